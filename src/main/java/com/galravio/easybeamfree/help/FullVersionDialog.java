/*
 * Builds a dialog that lists three extra diagram types and, when the positive button is pressed,
 * opens a link chosen by whether the package com.android.vending is installed. sendResult can pass
 * a result code back to a target fragment.
 */
package com.galravio.easybeamfree.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.galravio.easybeamfree.R;

public class FullVersionDialog extends DialogFragment {

	private TextView bullet1, bullet2, bullet3;
	public static FullVersionDialog newInstance() {
		
		FullVersionDialog fullVersionDialog = new FullVersionDialog();
		
		return fullVersionDialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		
		// The layout is inflated without a parent and is attached later through setView; it must
		// contain the three bullet ids, or setText fails.
		View theView = getActivity().getLayoutInflater().inflate(R.layout.full_version_notes, null);
		
		bullet1 = (TextView) theView.findViewById(R.id.bullet1);
		bullet2 = (TextView) theView.findViewById(R.id.bullet2);
		bullet3 = (TextView) theView.findViewById(R.id.bullet3);
		
		bullet1.setText("\u2022 Deflection Diagrams");
		bullet2.setText("\u2022 Slope Diagrams");
		bullet3.setText("\u2022 Stress Diagrams");
		
		
		return new AlertDialog.Builder(getActivity())
		.setView(theView)
		.setTitle("Full Version Benefits")
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				String uRL;
				// Use the store link when the Play Store app is installed, otherwise the web link
				try{
					// The returned info is discarded; the call matters only because it throws
					// NameNotFoundException when the package is absent, which selects the web
					// link.
					getActivity().getPackageManager().getPackageInfo("com.android.vending", 0);
					uRL = getResources().getString(R.string.see_pro_market);
				}
				catch (PackageManager.NameNotFoundException e){
					uRL = getResources().getString(R.string.see_pro_web);
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uRL)));
				}

			}
		)
		.setNegativeButton("No Thanks", null)
		.create();

		
	}
	/**
	 * Calls the target fragment's onActivityResult with its target request code, the given code
	 * and an empty Intent; returns at once if no target fragment is set.
	 */
	private void sendResult(int resultCode) {
		if (getTargetFragment() == null) {
			return;
		}
	
		Intent theIntent = new Intent();
	
		getTargetFragment()
		.onActivityResult(getTargetRequestCode(), 
				resultCode, 
				theIntent);
	}

}
