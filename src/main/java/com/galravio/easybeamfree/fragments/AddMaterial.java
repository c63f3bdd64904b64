/*
 * Sets the beam's elastic modulus from a typed value or a preset material, read in a pressure unit
 * the user picks. A text watcher and two spinner listeners keep elasticModulus and pressureInputId
 * current. On Save the value is converted to Pa and set on the Beam from the host activity. It is
 * also written to the database through DBTools.editBeam, and a toast confirms it. The host
 * activity must implement FragmentCommunication. onCreate fills the unit list that onCreateDialog
 * later hands to the spinner's adapter.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.DBTools;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.calculations.MaterialProperties;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;
import java.util.HashMap;

public class AddMaterial extends DialogFragment {

	// The interface to the host activity
	private FragmentCommunication mCallback;

	// Text views and Spinners
	private EditText elasticModulusEditText;
	private Spinner materialTypeSpinner;
	
	private Spinner pressureUitsSpinner;
	/**
	 * Target unit of the conversion at Save; fixed to "Pa" in onCreate.
	 */
	private CharSequence pressureOutputId;
	/**
	 * Unit the entered modulus is read in, taken from the unit spinner's selected text.
	 */
	private CharSequence pressureInputId;
	private ArrayList<CharSequence> pressureSpinnerItems;

	// Shared Preferences
	private SharedPreferences unitPreferences;

	/**
	 * Holds the value in the input unit until Save, where it is overwritten with the value
	 * converted to Pa.
	 */
	private double elasticModulus;


	public static AddMaterial newInstance() {

		AddMaterial addMaterial = new AddMaterial();
		return addMaterial;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateDialog, so the list exists when the adapter is built.
		pressureSpinnerItems = UnitArrayListFiller.fillPressure();
		
		pressureOutputId = "Pa";
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.add_material, null);

		// Set textviews and such
		materialTypeSpinner = (Spinner) view.findViewById(R.id.materialTypeSpinner);
		
		elasticModulusEditText = (EditText) view.findViewById(R.id.elasticModulusEditText);
		elasticModulusEditText.addTextChangedListener(modulusWatcher);
		
		pressureUitsSpinner = (Spinner) view.findViewById(R.id.pressureUitsSpinner);

		ArrayAdapter<CharSequence> spinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, pressureSpinnerItems);
		pressureUitsSpinner.setAdapter(spinnerArrayAdapter);

		unitPreferences = getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);
		// Starts at the saved "PRESSURE" index from the "unitPreferences" file, or item 0 when
		// none is stored.
		pressureUitsSpinner.setSelection(unitPreferences.getInt("PRESSURE", 0));
		pressureUitsSpinner.setOnItemSelectedListener(pressureUitsSpinnerListener);
		// Read directly because the listener's first callback only arrives after layout; without
		// it pressureInputId would be null if Save were pressed first.
		pressureInputId = pressureUitsSpinner.getSelectedItem().toString();
		
		materialTypeSpinner.setOnItemSelectedListener(materialSpinnerListener);
		
		// Final so the Save listener can use it; the Beam is fetched once, when the dialog is
		// built.
		final Beam beam = mCallback.getBeam();

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view)
				.setTitle(R.string.add_material)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Converts from the selected unit to Pa.
						Converter converter = new Converter(pressureInputId.toString(), elasticModulus, pressureOutputId.toString());
						elasticModulus = converter.convertPressure();

						beam.setElasticModulus(elasticModulus);
						mCallback.setBeam(beam);

						DBTools dbTools = new DBTools(getActivity());

						HashMap<String, String> queryValues = new HashMap<String, String>();
						// Stored as a decimal string under the column key "elasticModulus".
						queryValues.put("elasticModulus", Double.toString(elasticModulus));

						dbTools.editBeam(queryValues);

						Toast.makeText(getActivity(), R.string.material_saved, Toast.LENGTH_SHORT).show();
					}
				}); // end of builder

		// Create the AlertDialog object and return it
		return builder.create();
	}

	private TextWatcher modulusWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence modulus, int start, int before,
				int count) {
			try {
				// On a parse failure, such as an empty field, elasticModulus is 0, as in an
				// untouched field, and not the last value that parsed.
				elasticModulus = CommaFormat.parseDoubleCommaOrDot(modulus.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				elasticModulus = 0;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};
	
	private AdapterView.OnItemSelectedListener pressureUitsSpinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Save text of spinner items, all are CharSequence
			pressureInputId = (CharSequence) parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	private AdapterView.OnItemSelectedListener materialSpinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// All but item 0
			if(position > 0){
				// Item 0 is not a material, so positions are shifted down by one: position 2 reads
				// MaterialProperties index 1.
				elasticModulus = MaterialProperties.getElasticModulus(position - 1);
				// setText fires modulusWatcher, which parses the text and sets elasticModulus
				// again.
				elasticModulusEditText.setText(Double.toString(elasticModulus));
				
				// Preset values are read in unit item 3. pressureInputId is set here as well
				// because the listener's callback from setSelection comes later.
				pressureUitsSpinner.setSelection(3);
				pressureInputId = (CharSequence) pressureUitsSpinner.getItemAtPosition(3);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	
	};

}
