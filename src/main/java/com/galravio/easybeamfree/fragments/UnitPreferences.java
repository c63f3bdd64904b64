/*
 * Dialog where the user picks units for length, force, pressure, moment, inertia and angle, saving
 * each spinner's position to the "unitPreferences" SharedPreferences under LENGTH, FORCE,
 * PRESSURE, MOMENT, INERTIA and ANGLE. A value is saved as soon as a spinner reports a selection,
 * so the OK button stores nothing itself; it only calls the target fragment's onActivityResult.
 * StressFragment reads the LENGTH, PRESSURE and INERTIA keys to set its own spinners. The stored
 * values are indexes into the UnitArrayListFiller lists, and they keep their meaning only while
 * those lists keep their order.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;

import java.util.ArrayList;

public class UnitPreferences extends DialogFragment{

	public static final int REQUEST_UNITS = 5;
	private SharedPreferences unitPreferences;

	private Spinner lengthUnitsSpinner,		forceUnitsSpinner,		pressureUnitsSpinner,
	momentUnitsSpinner,		inertiaUnitsSpinner,	angleUnitsSpinner;

	private ArrayList<CharSequence> lengthSpinnerItems, forceSpinnerItems, pressureSpinnerItems, momentSpinnerItems, inertiaSpinnerItems, angleSpinnerItems;

	public static UnitPreferences newInstance(){
		return new UnitPreferences();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//Get the arrays for the spinner items from UnitArrayListFiller
		lengthSpinnerItems	= UnitArrayListFiller.fillLength();
		forceSpinnerItems	= UnitArrayListFiller.fillForce();
		pressureSpinnerItems	= UnitArrayListFiller.fillPressure();
		momentSpinnerItems	= UnitArrayListFiller.fillMoment();
		inertiaSpinnerItems	= UnitArrayListFiller.fillInertia();
		angleSpinnerItems	= UnitArrayListFiller.fillAngle();
		unitPreferences	= getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		// Inflated with a null parent because the AlertDialog supplies the container through
		// setView.
		View mView	= getActivity().getLayoutInflater().inflate(R.layout.unit_preferences, null);

		lengthUnitsSpinner 	= (Spinner)mView.findViewById(R.id.lengthUnitsSpinner);
		forceUnitsSpinner 	= (Spinner)mView.findViewById(R.id.forceUnitsSpinner);
		pressureUnitsSpinner 	= (Spinner)mView.findViewById(R.id.pressureUnitsSpinner);
		momentUnitsSpinner 	= (Spinner)mView.findViewById(R.id.momentUnitsSpinner);	
		inertiaUnitsSpinner 	= (Spinner)mView.findViewById(R.id.inertiaUnitsSpinner);
		angleUnitsSpinner 	= (Spinner)mView.findViewById(R.id.angleUnitsSpinner);

		ArrayAdapter<CharSequence> lengthAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,lengthSpinnerItems);
		lengthUnitsSpinner.setAdapter(lengthAdapter);

		ArrayAdapter<CharSequence> forceAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,forceSpinnerItems);
		forceUnitsSpinner.setAdapter(forceAdapter);

		ArrayAdapter<CharSequence> pressureAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,pressureSpinnerItems);
		pressureUnitsSpinner.setAdapter(pressureAdapter);

		ArrayAdapter<CharSequence> momentAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,momentSpinnerItems);
		momentUnitsSpinner.setAdapter(momentAdapter);

		ArrayAdapter<CharSequence> inertiaAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,inertiaSpinnerItems);
		inertiaUnitsSpinner.setAdapter(inertiaAdapter);

		ArrayAdapter<CharSequence> angleAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,angleSpinnerItems);
		angleUnitsSpinner.setAdapter(angleAdapter);

		// Listeners are attached before the saved positions are restored, so when the spinners
		// report those restored positions the listener writes the same values back, and opening
		// the dialog leaves the preferences as they were.
		lengthUnitsSpinner.setOnItemSelectedListener(spinnerListener);
		forceUnitsSpinner.setOnItemSelectedListener(spinnerListener);
		pressureUnitsSpinner.setOnItemSelectedListener(spinnerListener);
		momentUnitsSpinner.setOnItemSelectedListener(spinnerListener);
		inertiaUnitsSpinner.setOnItemSelectedListener(spinnerListener);
		angleUnitsSpinner.setOnItemSelectedListener(spinnerListener);

		// A missing key defaults to position 0, the first item of each list.
		lengthUnitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
		forceUnitsSpinner.setSelection(unitPreferences.getInt("FORCE", 0));
		pressureUnitsSpinner.setSelection(unitPreferences.getInt("PRESSURE", 0));
		momentUnitsSpinner.setSelection(unitPreferences.getInt("MOMENT", 0));
		inertiaUnitsSpinner.setSelection(unitPreferences.getInt("INERTIA", 0));
		angleUnitsSpinner.setSelection(unitPreferences.getInt("ANGLE", 0));

		// No negative button is set; the dialog can still be dismissed, but because selections are
		// saved at once, dismissing does not undo them.
		return new AlertDialog.Builder(getActivity())
		.setView(mView)
		.setTitle("Unit Preferences")
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendResult(Activity.RESULT_OK);
			}

		})
		.create();
	}

	/**
	 * One listener serves all six spinners and picks the preference key from the spinner's view
	 * id; an id that matches none of them writes nothing, though apply() still runs.
	 */
	private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			SharedPreferences.Editor unitEditor = unitPreferences.edit();
			int parentId = parent.getId();

			if(parentId == R.id.lengthUnitsSpinner){
				unitEditor.putInt("LENGTH", position);
			}else if(parentId == R.id.forceUnitsSpinner){
				unitEditor.putInt("FORCE", position);
			}else if(parentId == R.id.pressureUnitsSpinner){
				unitEditor.putInt("PRESSURE", position);
			}else if(parentId == R.id.momentUnitsSpinner){
				unitEditor.putInt("MOMENT", position);
			}else if(parentId == R.id.inertiaUnitsSpinner){
				unitEditor.putInt("INERTIA", position);
			}else if(parentId == R.id.angleUnitsSpinner){
				unitEditor.putInt("ANGLE", position);
			}
			// apply() updates the in-memory preferences at once and writes them to disk
			// asynchronously.
			unitEditor.apply();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};


	private void sendResult(int resultCode){
		// With no target fragment the result is dropped; otherwise the target gets its request
		// code, the result code and an empty Intent, since the chosen units are already in
		// SharedPreferences.
		if(getTargetFragment() == null){
			return;
		}else{
			Intent i = new Intent();
			getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
		}
	}

	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu){
        // Hides every item in the menu passed in, then lets the superclass finish preparing it.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
	}
}
