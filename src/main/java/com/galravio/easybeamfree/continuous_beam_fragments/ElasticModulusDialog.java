/*
 * Lets the user type an elastic modulus or pick a material that fills it in, with a spinner for
 * the pressure unit of the value. A text watcher and the material spinner both write
 * elasticModulus, and the unit spinner and the material spinner both write pressureInputId. On OK
 * the value is converted from the chosen unit to "Pa" and sent to the target fragment's
 * onActivityResult under ELASTIC_MODULUS.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.calculations.MaterialProperties;

import java.util.ArrayList;

public class ElasticModulusDialog extends DialogFragment {
	private EditText elasticModulusEditText;
	private Spinner materialTypeSpinner;
	/**
	 * Held in the unit chosen on screen until sendResult replaces it with the converted value.
	 */
	private double elasticModulus;
	private Spinner pressureUitsSpinner;
	private CharSequence pressureInputId;
	private CharSequence pressureOutputId;
	private ArrayList<CharSequence> pressureSpinnerItems;
	private SharedPreferences unitPreferences;
	public static final String ELASTIC_MODULUS = "com.galravio.easybeam.elastic_modulus";

	public static ElasticModulusDialog newInstance() {
		ElasticModulusDialog frag = new ElasticModulusDialog();
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pressureSpinnerItems = UnitArrayListFiller.fillPressure();
		// The target unit is fixed, so the delivered result is always expressed in "Pa" whatever
		// unit was chosen.
		pressureOutputId = "Pa";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedParentInstance) {

		View v = getActivity().getLayoutInflater().inflate(R.layout.elastic_modulus_dialog, null);

		elasticModulusEditText = (EditText) v.findViewById(R.id.elasticModulusEditText);
		materialTypeSpinner = (Spinner) v.findViewById(R.id.materialTypeSpinner);
		elasticModulusEditText.addTextChangedListener(elasticModulusWatcher);

		pressureUitsSpinner = (Spinner) v.findViewById(R.id.pressureUitsSpinner);

		ArrayAdapter<CharSequence> pressureSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, pressureSpinnerItems);
		pressureUitsSpinner.setAdapter(pressureSpinnerAdapter);
		unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
		// Starts the spinner on the pressure unit index saved under "PRESSURE", or on the first
		// unit if nothing has been saved.
		int index = unitPreferences.getInt("PRESSURE", 0);
		pressureUitsSpinner.setSelection(index);

		materialTypeSpinner.setOnItemSelectedListener(materialSpinnerListener);
		pressureUitsSpinner.setOnItemSelectedListener(pressureUitsSpinnerListener);
		// Read straight away so pressureInputId is not null if OK is pressed before the unit
		// listener has reported a selection.
		pressureInputId = pressureUitsSpinner.getSelectedItem().toString();

		return new AlertDialog.Builder(getActivity()).setView(v).setTitle(R.string.elastic_modulus)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendResult(Activity.RESULT_OK);
					}
				}).create();
	}

	/**
	 * Does nothing when no target fragment was set. The converter takes the current input unit and
	 * writes the converted value back into elasticModulus before it goes into the Intent.
	 */
	private void sendResult(int resultCode) {
		if (getTargetFragment() == null) {
			return;
		}

		Converter converter = new Converter(pressureInputId.toString(), elasticModulus, pressureOutputId.toString());
		elasticModulus = converter.convertPressure();
		Intent i = new Intent();
		i.putExtra(ELASTIC_MODULUS, elasticModulus);

		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
	}

	private TextWatcher elasticModulusWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Parsed on every keystroke, and both comma and dot decimals are accepted. If parsing
			// throws NumberFormatException, the last good value is kept.
			try {
				elasticModulus = CommaFormat.parseDoubleCommaOrDot(s.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	private AdapterView.OnItemSelectedListener materialSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// Item 0 selects no material, and the later items map to material indexes shifted by
			// one, so position 2 reads index 1. setText fires the text watcher, which re-parses
			// the same value.
			if (position > 0) {
				elasticModulus = MaterialProperties.getElasticModulus(position - 1);
				elasticModulusEditText.setText(Double.toString(elasticModulus));

				// Switches the unit spinner to item 3 and sets pressureInputId directly, so the
				// material's value is read in that unit even before the unit listener fires.
				pressureUitsSpinner.setSelection(3);
				pressureInputId = (CharSequence) pressureUitsSpinner.getItemAtPosition(3);

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

    private AdapterView.OnItemSelectedListener pressureUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            // Records the chosen unit label, which sendResult passes to Converter as the source
            // unit.
            pressureInputId = (CharSequence) parent.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


}
