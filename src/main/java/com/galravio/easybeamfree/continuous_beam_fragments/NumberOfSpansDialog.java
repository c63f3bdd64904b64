/*
 * Asks for a number of spans, starting from the count passed into newInstance. The count is stored
 * in the arguments Bundle and pre-filled into the field. A text watcher re-parses the field on
 * each change. OK sends the new count to the target fragment only when it differs from the
 * starting one, and Cancel sends nothing.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;

public class NumberOfSpansDialog extends DialogFragment {
	private EditText numberOfSpansEditText;
	private int numberOfSpans;
	public static final String NUMBER_OF_SPANS = "com.galravio.easybeam.number_of_spans";

	public static NumberOfSpansDialog newInstance(int numberOfSpans) {
		NumberOfSpansDialog frag = new NumberOfSpansDialog();
		Bundle args = new Bundle();
		args.putSerializable(NUMBER_OF_SPANS, numberOfSpans);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedParentInstance) {

		// Reset from the arguments each time the dialog is built, so edits from a discarded dialog
		// do not carry over.
		numberOfSpans = (Integer) getArguments().getSerializable(NUMBER_OF_SPANS);

		View v = getActivity().getLayoutInflater().inflate(R.layout.num_of_spans_dialog, null);

		numberOfSpansEditText = (EditText) v.findViewById(R.id.numberOfSpansEditText);
		numberOfSpansEditText.addTextChangedListener(numberOfSpansWatcher);
		fillNumOfSpansTextView();

		return new AlertDialog.Builder(getActivity()).setView(v).setTitle(R.string.number_of_spans)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendResult(Activity.RESULT_OK);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
	}


	/**
	 * Zero counts as "not yet set", so the field is left empty rather than showing 0. setText
	 * fires the watcher, which re-parses the same number.
	 */
	public void fillNumOfSpansTextView() {
		if (numberOfSpans != 0) {
			numberOfSpansEditText.setText(Integer.toString(numberOfSpans));
		}
	}

	private void sendResult(int resultCode) {
		// An unchanged count is not sent, since it would wipe the span values and results.
		if (getTargetFragment() == null || numberOfSpans == (Integer) getArguments().getSerializable(NUMBER_OF_SPANS)) {
			return;
		}

		Intent i = new Intent();
		i.putExtra(NUMBER_OF_SPANS, numberOfSpans);
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
	}

	private TextWatcher numberOfSpansWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// If parsing fails, for example on an empty field, the last parsed count is kept. OK
			// then compares and sends that earlier value.
			try {
				numberOfSpans = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};
}
