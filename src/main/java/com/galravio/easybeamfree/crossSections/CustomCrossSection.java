/*
 * A fragment where the user types a section height and a moment of inertia directly, each with a
 * unit chosen from a spinner, and stores them on the shared Beam. Text watchers and spinner
 * listeners keep the latest parsed numbers and selected unit labels in fields.
 * saveAreaMomentToBeam re-reads the views, passes both values to Converter with m and m4 as
 * targets, derives y as half the height, and writes Ix and y both to the Beam obtained from the
 * host activity and to the database. The host must implement FragmentCommunication, and
 * saveAreaMomentToBeam needs onCreateView to have run, since it reads the spinners and EditTexts.
 */
package com.galravio.easybeamfree.crossSections;

import android.app.Activity;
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

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.DBTools;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomCrossSection extends Fragment {

    private EditText heightEditText;
    private EditText IxEditText;

    private TextView IxTextView;

    private FragmentCommunication mCallback;
    private Spinner lengthUnitsSpinner;
    private Spinner inertiaUnitsSpinner;

    private ArrayList<CharSequence> lengthSpinnerItems;
    private ArrayList<CharSequence> inertiaSpinnerItems;

    /**
     * Unit labels: the input ids follow the spinner selections, while the output ids name the
     * units the values are converted into.
     */
    private CharSequence lengthInputId;
    private CharSequence lengthOutputId;

    private CharSequence inertiaInputId;
    private CharSequence inertiaOutputId;

    /**
     * Last values parsed by the watchers; saveAreaMomentToBeam overwrites both with the converted
     * values it computes itself.
     */
    private double height;
    private double I;

    private SharedPreferences unitPreferences;

    /**
     * Bundle keys under which the unit selections are kept across fragment recreation.
     */
    private static String LENGTHINPUTID = "LENGTHINPUTID";
    private static String INERTIAINPUTID = "INERTIAINPUTID";

    private TextWatcher IxWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                I = CommaFormat.parseDoubleCommaOrDot(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher heightWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Same pattern as IxWatcher: height keeps its previous value when the new text fails to
        // parse.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                height = CommaFormat.parseDoubleCommaOrDot(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private AdapterView.OnItemSelectedListener lengthUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Records the selected length unit label, e.g. the text of the chosen spinner item.
            lengthInputId = (CharSequence) parent.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener inertiaUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            inertiaInputId = (CharSequence) parent.getItemAtPosition(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Fails fast with a ClassCastException naming the activity when the host does not implement
     * FragmentCommunication, since getBeam and setBeam are reached only through mCallback.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (FragmentCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentCommunication");
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The unit lists are built here so they exist before onCreateView hands them to the
        // adapters.
        lengthSpinnerItems = UnitArrayListFiller.fillLength();
        inertiaSpinnerItems = UnitArrayListFiller.fillInertia();

        // Target units for conversion; these match the "m" and "m4" passed to Converter in
        // saveAreaMomentToBeam.
        lengthOutputId = "m";
        inertiaOutputId = "m4";

        // On recreation the stored labels replace these fields; on a fresh start lengthInputId
        // stays null until the spinner reports a selection.
        if (savedInstanceState != null) {
            lengthInputId = savedInstanceState.getCharSequence(LENGTHINPUTID);
            inertiaOutputId = savedInstanceState.getCharSequence(INERTIAINPUTID);
        }

    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stores the current unit labels so onCreate can restore them after recreation.
        savedInstanceState.putCharSequence(LENGTHINPUTID, lengthInputId);
        savedInstanceState.putCharSequence(INERTIAINPUTID, inertiaOutputId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View theView = inflater.inflate(R.layout.custom_cross_section, container, false);

        heightEditText = (EditText) theView.findViewById(R.id.heightEditText);

        IxEditText = (EditText) theView.findViewById(R.id.IxEditText);

        IxTextView = (TextView) theView.findViewById(R.id.IxTextView);

        lengthUnitsSpinner = (Spinner) theView.findViewById(R.id.lengthUnitsSpinner);

        inertiaUnitsSpinner = (Spinner) theView.findViewById(R.id.inertiaUnitsSpinner);

        ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);

        lengthUnitsSpinner.setAdapter(lengthSpinnerAdapter);

        ArrayAdapter<CharSequence> inertiaSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, inertiaSpinnerItems);

        inertiaUnitsSpinner.setAdapter(inertiaSpinnerAdapter);

        // Default spinner positions come from the private unitPreferences file under the keys
        // LENGTH and INERTIA, falling back to position 0 when a key is missing.
        unitPreferences = getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);

        int default_position = unitPreferences.getInt("LENGTH", 0);
        lengthUnitsSpinner.setSelection(default_position);

        int default_position_2 = unitPreferences.getInt("INERTIA", 0);
        inertiaUnitsSpinner.setSelection(default_position_2);

        // Listeners are attached after setSelection; the spinner still reports its selection once
        // laid out, which fills the input ids.
        lengthUnitsSpinner.setOnItemSelectedListener(lengthUnitsSpinnerListener);

        inertiaUnitsSpinner.setOnItemSelectedListener(inertiaUnitsSpinnerListener);

        IxTextView.setText("I = ");

        heightEditText.addTextChangedListener(heightWatcher);
        IxEditText.addTextChangedListener(IxWatcher);

        return theView;
    }

    /**
     * Reads the EditTexts and spinners directly instead of the watcher fields, so the result
     * follows the current text and selected units. The parses here are not wrapped in a try, so a
     * NumberFormatException from either field reaches the caller before anything is stored on the
     * Beam or in the database.
     */
    public void saveAreaMomentToBeam() {

        Beam currentBeam = mCallback.getBeam();

        Converter lengthConverter = new Converter(lengthUnitsSpinner.getSelectedItem().toString(), CommaFormat.parseDoubleCommaOrDot(heightEditText.getText().toString()), "m");

        height = lengthConverter.convertLength();

        Converter inertiaConverter = new Converter(inertiaUnitsSpinner.getSelectedItem().toString(), CommaFormat.parseDoubleCommaOrDot(IxEditText.getText().toString()), "m4");

        I = inertiaConverter.convertInertia();

        currentBeam.setIx(I);

        // Half the converted height, e.g. a height of 0.3 in m gives y = 0.15.
        double y = height/2.0;

        currentBeam.setY(y);


        //save to DB
        DBTools dbTools = new DBTools(getActivity());

        // editBeam receives the values as strings keyed Ix and y.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("Ix", Double.toString(I));
        params.put("y", Double.toString(y));

        dbTools.editBeam(params);


        // The cross-section kind is set before the beam is passed to addCrossSection and then
        // handed back to the host with setBeam.
        currentBeam.setCrossSection(Beam.CrossSection.CUSTOM);

        dbTools.addCrossSection(currentBeam);

        mCallback.setBeam(currentBeam);
    }
}
