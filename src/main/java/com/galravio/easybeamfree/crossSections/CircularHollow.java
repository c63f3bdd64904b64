package com.galravio.easybeamfree.crossSections;

import android.app.Activity;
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

public class CircularHollow extends Fragment implements CrossSectionMethods {

    /**
     * Bundle keys; INERTIAINPUTID stores inertiaOutputId, the chosen display unit for I.
     */
    private static String LENGTHINPUTID = "LENGTHINPUTID";
    private static String THICKNESSINPUTID = "THICKNESSINPUTID";
    private static String INERTIAINPUTID = "INERTIAINPUTID";

    /**
     * d and t hold metres once calculateAreaMoment or calculateIx overwrites the typed numbers;
     * smallerD is the inner diameter d − 2t.
     */
    private double d;
    private double t;
    private double smallerD;
    private double I;

    /**
     * Unit names from the three spinners; null until a spinner reports a selection or the bundle
     * restores them.
     */
    private CharSequence lengthInputId;
    private CharSequence thicknessInputId;
    private CharSequence inertiaOutputId;

    private CharSequence lengthOutputId;
    private CharSequence thicknessOutputId;
    private CharSequence inertiaInputId;

    private Spinner lengthUnitsSpinner;
    private Spinner thicknessUnitsSpinner;
    private Spinner inertiaUnitsSpinner;

    private SharedPreferences unitPreferences;

    private EditText diameterEditText;
    private EditText thicknessEditText;
    private TextView IxTextView;
    private TextView IyTextView;

    private ArrayList<CharSequence> lengthSpinnerItems;
    private ArrayList<CharSequence> inertiaSpinnerItems;

    private MultiTextWatcher diameterWatcher;
    private MultiTextWatcher thicknessWatcher;

    private FragmentCommunication mCallback;

    /** Lifecycle methods ---------------------------------------------------- */

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        // The host must implement FragmentCommunication, which supplies the Beam and takes it back
        // in saveAreaMomentToBeam.
        try{
            // Instantiate the mCallback so we can send events to the host
            mCallback = (FragmentCommunication) activity;
        }catch(ClassCastException exception){
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Thickness has no list of its own; its spinner shows the length items through the shared
        // adapter.
        this.lengthSpinnerItems = UnitArrayListFiller.fillLength();
        this.inertiaSpinnerItems = UnitArrayListFiller.fillInertia();

        this.lengthOutputId = "m";
        this.thicknessOutputId = "m";
        this.inertiaInputId = "m4";

        // Restore the unit selections if recreating this fragment
        if(savedInstanceState != null){
            this.lengthInputId = savedInstanceState.getCharSequence(LENGTHINPUTID);
            this.thicknessInputId = savedInstanceState.getCharSequence(THICKNESSINPUTID);
            this.inertiaOutputId = savedInstanceState.getCharSequence(INERTIAINPUTID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
    {
        super.onSaveInstanceState(savedInstanceState);
        // The three puts match the gets in onCreate key by key, so their order does not matter.
        savedInstanceState.putCharSequence(LENGTHINPUTID, this.lengthInputId);
        savedInstanceState.putCharSequence(INERTIAINPUTID, this.inertiaOutputId);
        savedInstanceState.putCharSequence(THICKNESSINPUTID, this.thicknessInputId);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) 
    {
        View view = inflator.inflate(R.layout.hollow_circle, container, false);

        // Get the EditTexts
        this.diameterEditText = (EditText)view.findViewById(R.id.diameterEditText);
        this.thicknessEditText = (EditText)view.findViewById(R.id.thicknessEditText);

        // Get the TextViews
        this.IxTextView = (TextView)view.findViewById(R.id.IxTextView);
        this.IyTextView = (TextView)view.findViewById(R.id.IyTextView);
        // The non-empty starting label is what the inertia listener tests before it reformats.
        this.IxTextView.setText("I = ");
        this.IyTextView.setText("");

        // Instantiate the TextWatchers
        this.diameterWatcher = new MultiTextWatcher();
        // Separate watchers let each field keep its own last parsed value.
        this.thicknessWatcher = new MultiTextWatcher();

        // Add the TextWatchers to EditTexts
        this.diameterEditText.addTextChangedListener(this.diameterWatcher);
        this.thicknessEditText.addTextChangedListener(this.thicknessWatcher);

        // Get the Spinners
        this.lengthUnitsSpinner = (Spinner)view.findViewById(R.id.lengthUnitsSpinner);
        this.inertiaUnitsSpinner = (Spinner)view.findViewById(R.id.inertiaUnitsSpinner);
        this.thicknessUnitsSpinner = (Spinner)view.findViewById(R.id.thicknessUnitsSpinner);

        // Create the Array Adapters
        ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter<CharSequence>(
            getActivity(),
            android.R.layout.simple_spinner_dropdown_item,
            this.lengthSpinnerItems);
        this.lengthUnitsSpinner.setAdapter(lengthSpinnerAdapter);
        // Both length spinners share one adapter and so offer the same units.
        this.thicknessUnitsSpinner.setAdapter(lengthSpinnerAdapter);

        ArrayAdapter<CharSequence> inertiaSpinnerAdapter = new ArrayAdapter<CharSequence>(
            getActivity(),
            android.R.layout.simple_spinner_dropdown_item,
            this.inertiaSpinnerItems);
        this.inertiaUnitsSpinner.setAdapter(inertiaSpinnerAdapter);

        // Get the unit preferences
        this.unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);

        // Set the Spinner Selections
        this.lengthUnitsSpinner.setSelection(this.unitPreferences.getInt("LENGTH", 0));
        // The thickness spinner also starts at the saved LENGTH position, because there is no
        // separate thickness preference.
        this.thicknessUnitsSpinner.setSelection(this.unitPreferences.getInt("LENGTH", 0));
        this.inertiaUnitsSpinner.setSelection(this.unitPreferences.getInt("INERTIA", 0));

        // Setup the Spinner Listeners
        this.lengthUnitsSpinner.setOnItemSelectedListener(this.lengthUnitsSpinnerListener);
        this.thicknessUnitsSpinner.setOnItemSelectedListener(this.thicknessUnitsSpinnerListener);
        this.inertiaUnitsSpinner.setOnItemSelectedListener(this.inertiaUnitsSpinnerListener);

        return view;
    }

    /** Spinner Listeners -----------------------------------------------------------*/

    private AdapterView.OnItemSelectedListener lengthUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Records the diameter unit only; nothing is recalculated until calculateAreaMoment
            // runs.
            lengthInputId = (CharSequence) adapterView.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do nothing
        }

    };

    private AdapterView.OnItemSelectedListener thicknessUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Records the thickness unit separately from the diameter unit, so the two fields can
            // be typed in different units.
            thicknessInputId = (CharSequence) adapterView.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do nothing
        }

    };

    private AdapterView.OnItemSelectedListener inertiaUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            inertiaOutputId = (CharSequence)adapterView.getItemAtPosition(position);
            // Converts the stored m4 value into the new unit without reading the text fields. The
            // label starts as "I = ", so this check passes whenever the view exists.
            if(IxTextView.getText().length() > 0){
                // Display Results
                // Parse String to Double
                double I = CommaFormat.parseDoubleCommaOrDot(
                    String.format("%1.4e", 
                    (new Converter(inertiaInputId.toString(), CircularHollow.this.I, inertiaOutputId.toString())).convertInertia()));

                // Display the Text
                IxTextView.setText("Ix = " + I);
                IyTextView.setText("Iy = " + I);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do nothing
        }

    };

    /** CrossSectionMethods ---------------------------------------------------------*/

    // Inertia about x axis
    public double calculateIx()
    {
        // Repeats the conversion steps of calculateAreaMoment and updates d, t and smallerD, but
        // returns the moment without storing it in I. It multiplies by the constant 3.14, where
        // calculateAreaMoment uses Math.PI.
        this.d = this.diameterWatcher.getEditTextValue();
        this.t = this.thicknessWatcher.getEditTextValue();
        Converter converter = new Converter(lengthInputId.toString(), d, lengthOutputId.toString());
        this.d = converter.convertLength();
        converter = new Converter(thicknessInputId.toString(), t, thicknessOutputId.toString());
        this.t = converter.convertLength();
        smallerD = d - 2 * t;
        return 3.14 * (Math.pow(d, 4) - Math.pow(smallerD, 4)) / 64;
    }

    // Inertia about y axis
    public double calculateIy()
    {
        // Returns 0.0 whatever the input; getIy reports the stored I.
        return 0.0;
    }

    @Override
    public void calculateAreaMoment()
    {
        // The numbers the fields show, 0 where a field holds no valid number. Both are converted
        // to metres before subtracting, so the two fields may use different units.
        this.d = this.diameterWatcher.getEditTextValue();
        this.t = this.thicknessWatcher.getEditTextValue();
        // The diameter converts from lengthInputId and the thickness from thicknessInputId, each
        // to "m".
        Converter converter = new Converter(this.lengthInputId.toString(), this.d, this.lengthOutputId.toString());
        this.d = converter.convertLength();
        converter = new Converter(this.thicknessInputId.toString(), this.t, this.thicknessOutputId.toString());
        this.t = converter.convertLength();
        smallerD = d - 2 * t;

        // Outer minus inner term: 0.1⁴ − 0.08⁴ = 1e-4 − 4.096e-5 = 5.904e-5, and times π/64
        // this is about 2.898e-6 m4.
        I = Math.PI * (Math.pow(d, 4) - Math.pow(smallerD, 4)) / 64;
    }

    public void displayResults()
    {
        // Parse String to Double
        double I = CommaFormat.parseDoubleCommaOrDot(
            String.format("%1.4e",
            (new Converter(this.inertiaInputId.toString(), this.I, this.inertiaOutputId.toString()).convertInertia()))
        );

        // Display the Text
        this.IxTextView.setText("Ix = " + I);
        this.IyTextView.setText("Iy = " + I);
    }

    /** Getters ---------------------------------*/

    public double getIx()
    {
        return this.I;
    }

    public double getIy()
    {
        return this.I;
    }

    public double getI()
    {
        return this.I;
    }

    /** Save Methods ---------------------------*/

    @Override
    public void saveAreaMomentToBeam()
    {
        // Get the beam
        Beam beam = mCallback.getBeam();
        // Setup the beam
        // Set Y
        double outerDiameter = (new Converter(this.lengthInputId.toString(), this.diameterWatcher.getEditTextValue(), this.lengthOutputId.toString())).convertLength();
        beam.setIx(this.I);
        beam.setIy(this.I);
        // Y is the distance to the outer surface, half the outer diameter: 0.1 m gives 0.05 m.
        double beamY = outerDiameter/2;
        beam.setY(beamY);

        DBTools dbTools = new DBTools(getActivity());
        HashMap<String, String> data = new HashMap<String, String>();
        // Put Ix
        data.put("Ix", Double.toString(this.I));
        // Put Iy
        data.put("Iy", Double.toString(this.I));
        // Put Y
        data.put("y", Double.toString(beamY));
        // Add Area Moment to Database
        dbTools.editBeam(data);

        // Set Diameter
        beam.setDiameter(this.d);

        // Set thickness
        beam.setThickness(this.t);

        // Set CrossSection
        beam.setCrossSection(Beam.CrossSection.CIRCLE_HOLLOW);
        // Add CrossSection to Database
        dbTools.addCrossSection(beam);

        // Update the beam
        mCallback.setBeam(beam);

    }

    /** TextWatcher ----------------------------*/

    private class MultiTextWatcher implements TextWatcher 
    {
        /**
         * Last parsed value, 0 until a number parses and after text that does not parse.
         */
        private double value;

        MultiTextWatcher()
        {
        
        }

        @Override
        public void afterTextChanged(Editable editable) 
        {
            // Runs after every edit, so value follows the field's latest text.
            try{
                // On NumberFormatException value is 0, as in an untouched field, so a cleared
                // or unparseable entry does not leave the last valid number in use.
                value = CommaFormat.parseDoubleCommaOrDot(editable.toString());
            }catch(NumberFormatException e){
                e.printStackTrace();
                value = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        /**
         * Returns the number in the field's selected unit; callers convert it to metres.
         */
        public double getEditTextValue()
        {
            return this.value;
        }
    }
}
