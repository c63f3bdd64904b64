/*
 * Collects a point load's location, amount, direction and units in a dialog with a custom layout.
 * On OK it builds a "point_load" Load and passes it to the host activity. The host must implement
 * FragmentCommunication, which onAttach checks. onCreateDialog fills the unit lists that
 * onCreateView hands to the spinner adapters, which relies on DialogFragment calling
 * onCreateDialog before onCreateView. The text watchers and spinner listeners keep the typed
 * values and unit labels in fields. The OK handler converts location to "m" and force to "N",
 * flips the sign for the second direction, and then dismisses the dialog.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

import java.util.ArrayList;

public class PointLoadDialog extends DialogFragment {
	/**
	 * Kept so the OK listener can dismiss the same dialog that onCreateDialog returned.
	 */
	private Dialog dialog;
	private TextView okTextView;
	private EditText loadLocationET;
	private EditText loadAmountET;
	private Spinner directionSpinner;
	private Spinner lengthUitsSpinner;
	private Spinner forceUitsSpinner;
	private ArrayList<CharSequence> lengthSpinnerItems;
	/**
	 * Null until the length spinner reports a selection, because, unlike ElasticModulusDialog,
	 * nothing here reads the initial selection directly.
	 */
	private CharSequence lengthInputId;
	private CharSequence lengthOutputId;
	private ArrayList<CharSequence> forceSpinnerItems;
	private CharSequence forceInputId;
	private CharSequence forceOutputId;
	/**
	 * Both values hold raw input in the chosen units until OK, which overwrites them in place with
	 * the converted values.
	 */
	private float loadLocation;
	private float loadAmount;
	private FragmentCommunication mCallback;
	private SharedPreferences unitPreferences;

	public static PointLoadDialog newInstance() {
		PointLoadDialog frag = new PointLoadDialog();
		return frag;
	}

	/**
	 * Connects interface to activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// On a failed cast, the exception is rethrown with a message naming the activity, so
			// the dialog cannot run without the callback.
			mCallback = (FragmentCommunication) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the base dialog and only sets its title, while the content view comes from
		// onCreateView.
		dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(R.string.add_load);
		lengthSpinnerItems = UnitArrayListFiller.fillLength();
		forceSpinnerItems = UnitArrayListFiller.fillForce();
		// Fixed target units, so each saved Load is in metres and newtons whatever units were
		// typed.
		lengthOutputId = "m";
		forceOutputId = "N";

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.continuous_beam_point_load, null);

		okTextView = (TextView) rootView.findViewById(R.id.okTextView);
		okTextView.setOnClickListener(okListener);

		loadLocationET = (EditText) rootView.findViewById(R.id.loadLocationEditText);
		loadAmountET = (EditText) rootView.findViewById(R.id.loadAmountEditText);

		lengthUitsSpinner = (Spinner) rootView.findViewById(R.id.lengthUitsSpinner);
		forceUitsSpinner = (Spinner) rootView.findViewById(R.id.forceUitsSpinner);
		directionSpinner = (Spinner) rootView.findViewById(R.id.directionSpinner);


		ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
		lengthUitsSpinner.setAdapter(lengthSpinnerAdapter);

		ArrayAdapter<CharSequence> forceSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, forceSpinnerItems);
		forceUitsSpinner.setAdapter(forceSpinnerAdapter);

		unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);

		// Each spinner starts on the unit index saved under "LENGTH" or "FORCE" in
		// "unitPreferences", and on index 0 when none is saved.
		int index = unitPreferences.getInt("LENGTH", 0);
		lengthUitsSpinner.setSelection(index);
		index = unitPreferences.getInt("FORCE", 0);
		forceUitsSpinner.setSelection(index);


		// The listeners are attached after setSelection. The input unit labels are filled in when
		// each spinner reports its selection.
		lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
		forceUitsSpinner.setOnItemSelectedListener(forceUitsSpinnerListener);

		loadLocationET.addTextChangedListener(loadLocationWatcher);
		loadAmountET.addTextChangedListener(loadAmountWatcher);

		return rootView;

	}







	private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Load newLoad = new Load();

			// Location and amount are converted separately, each from its own input unit, and the
			// results are stored back into the fields that Load reads.
			Converter tempConverter = new Converter(lengthInputId.toString(), loadLocation, lengthOutputId.toString());
			loadLocation = (float) tempConverter.convertLength();
			tempConverter = new Converter(forceInputId.toString(), loadAmount, forceOutputId.toString());
			loadAmount = (float) tempConverter.convertForce();

			// Item 1 of the direction spinner flips the sign after conversion, so a converted
			// amount of 10 is saved as -10.
			if (directionSpinner.getSelectedItemPosition() == 1) {
				loadAmount *= -1;
			}

			newLoad.setType("point_load");
			newLoad.setLocation(loadLocation);
			newLoad.setAmount(loadAmount);
			// The host activity receives the Load before the dialog closes.
			mCallback.saveCustomPointLoad(newLoad);

			dialog.dismiss();
		}
	};

	private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			lengthInputId = (CharSequence) parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	private AdapterView.OnItemSelectedListener forceUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			forceInputId = (CharSequence) parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Only afterTextChanged does any work. It reads the EditText itself instead of the Editable
	 * argument, and both hold the same text at that point.
	 */
	private TextWatcher loadLocationWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A comma decimal separator is read too. Empty or unparsable text gives 0, the value
			// an untouched field starts with.
			try {
				loadLocation = (float) CommaFormat.parseDoubleCommaOrDot(loadLocationET.getText().toString());
			} catch (NumberFormatException e) {
				loadLocation = 0;
				e.printStackTrace();
			}
		}
	};

	/**
	 * Matches loadLocationWatcher, but for the load amount field.
	 */
	private TextWatcher loadAmountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// As with location, a failed parse gives 0.
				loadAmount = (float) CommaFormat.parseDoubleCommaOrDot(loadAmountET.getText().toString());
			} catch (NumberFormatException e) {
				loadAmount = 0;
				e.printStackTrace();
			}
		}
	};
}
