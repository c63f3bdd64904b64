/*
 * Shows a spinner of end-condition choices in an alert dialog and stores the selected position as
 * an int. When OK is pressed, that position is sent to the target fragment's onActivityResult
 * under END_CONDITIONS. Dismissing the dialog any other way sends nothing.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;

public class EndConditions extends DialogFragment {
	private Spinner endConditionsSpinner;
	/**
	 * Defaults to 0, the first spinner item, so a value is sent even if the listener has not fired
	 * yet.
	 */
	private int endConditions = 0;
	public static final String END_CONDITIONS = "com.galravio.easybeam.end_conditions";

	public static EndConditions newInstance() {
		EndConditions frag = new EndConditions();
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedParentInstance) {

		View v = getActivity().getLayoutInflater().inflate(R.layout.end_conditions, null);

		endConditionsSpinner = (Spinner) v.findViewById(R.id.endConditionsSpinner);
		endConditionsSpinner.setOnItemSelectedListener(endConditionsListener);

		return new AlertDialog.Builder(getActivity()).setView(v).setTitle(R.string.end_conditions)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						sendResult(Activity.RESULT_OK);
					}
				}).create();
	}

	/**
	 * Returns without sending when no target fragment is set. The request code comes from the
	 * target set by the caller.
	 */
	private void sendResult(int resultCode) {
		if (getTargetFragment() == null) {
			return;
		}

		Intent i = new Intent();
		i.putExtra(END_CONDITIONS, endConditions);
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
	}

	private AdapterView.OnItemSelectedListener endConditionsListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The raw spinner position is the value sent, so the order of the spinner's items
			// decides what each number means.
			endConditions = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

}
