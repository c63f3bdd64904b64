/*
 * Builds an AlertDialog around an inflated help layout with a single OK button. onCreateDialog
 * asks getHelpLayout for the layout, so a subclass gives a new help screen by returning another
 * layout id.
 */
package com.galravio.easybeamfree.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;

/**
 * Explains the statically determinate beam; OK just dismisses.
 */
public class CreateBeamHelpDialog extends DialogFragment {

	public static CreateBeamHelpDialog newInstance() {
		return new CreateBeamHelpDialog();
	}

	/**
	 * The help text shown by this dialog.
	 */
	protected int getHelpLayout() {
		return R.layout.help_create_beam;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View theView = getActivity().getLayoutInflater().inflate(getHelpLayout(), null);
		// A null listener on the positive button still closes the dialog when OK is pressed.
		return new AlertDialog.Builder(getActivity()).setView(theView)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
