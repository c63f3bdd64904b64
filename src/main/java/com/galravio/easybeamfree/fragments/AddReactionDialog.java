package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a reaction Load and converts its location to meters. It then adds the load to AllLoads,
 * saves it and inserts a list section for it.
 */
public class AddReactionDialog extends DialogFragment {

	// This reaction
	private Load reaction;

	// the interface to the host activity
	private FragmentCommunication mCallback;

	// Text views and Spinners
	private Spinner reactionTypeSpinner;

	private EditText reactionLocationET;
	private Spinner unitsSpinner;

	// Misc.
	private SharedPreferences unitPreferences;

	private ArrayList<CharSequence> spinnerItems;
	private CharSequence inputId;
	private CharSequence outputId;

	private float reactionLoc;

	private Converter converter;

	private boolean reactionX;
	private boolean reactionY;
	private boolean reactionM;

	public static AddReactionDialog newInstance() {

		AddReactionDialog addReactionDialog = new AddReactionDialog();
		return addReactionDialog;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (FragmentCommunication) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// A fresh Load each time the dialog is built, so every confirmation adds a new reaction.
		reaction = new Load();
		reaction.setType("reaction");

		// Shared Preferences
		unitPreferences = getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);

		// Get array list of spinner items
		spinnerItems = UnitArrayListFiller.fillLength();
		// Reaction locations are always stored in "meters".
		outputId = "meters";

		// Inflate the layout
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.activity_add_reaction, null);

		reactionLocationET = (EditText) view.findViewById(R.id.reactionLocationEditText);
		reactionTypeSpinner = (Spinner) view.findViewById(R.id.reactionTypeSpinner);
		addItemSelectedListenerToSpinner();

		reactionLocationET.addTextChangedListener(locationWatcher);

		unitsSpinner = (Spinner) view.findViewById(R.id.unitsSpinner);

		// Creating adapter for spinner
		ArrayAdapter<CharSequence> spinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerItems);

		unitsSpinner.setAdapter(spinnerArrayAdapter);
		// Starts on the unit saved under "LENGTH", or item 0 when nothing is saved.
		unitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
		unitsSpinner.setOnItemSelectedListener(unitsSpinnerListener);

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view).setTitle("Add Reaction")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						AllLoads allLoads;

						// Create Converter Object
						Converter converter = new Converter(inputId.toString(), reactionLoc, outputId.toString());
						double location = converter.convertLength();
						reaction.setLocation((float) location);

						// The reaction is added before saving and before the reaction count is
						// read, so the count is taken with it already in the list.
						allLoads = mCallback.getAllLoads();
						allLoads.addLoad(reaction);
						mCallback.setAllLoads(allLoads);

						// Add to database
						mCallback.saveLoadToDatabase(reaction);

						// Create items for subheader
						List<String> childLabels = new ArrayList<String>();
						childLabels.add("Type = " + reaction.getReactionType());

						// Rounds to five significant digits through "%1.4e", so 1.234567 becomes
						// 1.2346e+00 and then 1.2346. String.format uses the default locale, which
						// may write a comma decimal, hence the comma-or-dot parse.
						double roundedLocation = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", location));

						childLabels.add("Location at x = ");

						List<Double> childrenLocation = new ArrayList<Double>();
						childrenLocation.add(5.0);
						childrenLocation.add(roundedLocation);

						// One layout per child row, in the same order as the entries of childLabels.
						int[] childLayouts = { R.layout.load_child, R.layout.load_child_length_spinner };

						// Get number of reactions for header label
						int reactionNumber = allLoads.getNumberOfReactions();

						mCallback.updateBeamCanvas();
						mCallback.removeGraphs();
						mCallback.insertSectionAboveMenuHeader("Reaction " + reactionNumber, "Current Loads", childLabels,
								childrenLocation, R.layout.expandable_list_item_edit_delete,
								R.id.lblListHeader, childLayouts, reaction.getId());

						// Send the positive button event back to the target
						// fragment
						sendResult(Activity.RESULT_OK);

					}
				});

		// Create the AlertDialog object and return it
		return builder.create();

	}

	/**
	 * Does nothing without a target fragment; otherwise reports resultCode with an empty Intent.
	 */
	private void sendResult(int resultCode) {
		// If there is no target, returns
		if (getTargetFragment() == null)
			return;

		// Create new intent
		Intent i = new Intent();

		// Pass the request code and result code to the target fragment
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
	}

	////////////////////////////////////////////////// Listeners //////////////////////////////////////////////////

	private AdapterView.OnItemSelectedListener unitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// Save text of spinner items, all are CharSequence
			inputId = (CharSequence) parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	};

	private TextWatcher locationWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence location, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// On a parse failure reactionLoc is 0, as in an untouched field, so clearing the
				// field when switching to pinned or roller leaves no previous number behind.
				reactionLoc = Float.parseFloat(reactionLocationET.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				reactionLoc = 0;
			}

		}

	};

	private void addItemSelectedListenerToSpinner() {
		reactionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

				// Fixed forces the location to 0 and locks the field; setText("0") also sets
				// reactionLoc through locationWatcher. Pinned and roller clear the field for
				// entry.
				switch (position) {
				case 0:
					// Fixed
					reaction.setReactionType("fixed");
					reactionLocationET.setFocusable(false);
					reactionLocationET.setText("0");
					reactionLocationET.setTextColor(getResources().getColor(R.color.gray));

					break;

				case 1:
					// Pinned
					reaction.setReactionType("pinned");
					// Setting focusable-in-touch-mode to true also makes the view focusable again,
					// undoing setFocusable(false) from the fixed case.
					reactionLocationET.setFocusableInTouchMode(true);
					reactionLocationET.setText("");
					reactionLocationET.setTextColor(getResources().getColor(R.color.cyan));
					break;

				case 2:
					// Roller
					reaction.setReactionType("roller");
					reactionLocationET.setFocusableInTouchMode(true);
					reactionLocationET.setText("");
					reactionLocationET.setTextColor(getResources().getColor(R.color.cyan));

					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}

}
