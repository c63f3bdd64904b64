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
import android.widget.ImageView;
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

public class CircularCrossSection extends Fragment implements CrossSectionMethods {
    
    /**
     * Bundle keys; the one named INERTIAINPUTID holds the chosen inertia output unit,
     * inertiaOutputId, not inertiaInputId.
     */
    private static String LENGTHINPUTID = "LENGTHINPUTID";
    private static String INERTIAINPUTID = "INERTIAINPUTID";

    /**
     * Holds the diameter in metres after calculateAreaMoment, which overwrites the typed number
     * with the converted one.
     */
    private double d;
    private double I;

    private CharSequence lengthInputId;
    private CharSequence inertiaOutputId;

    private CharSequence lengthOutputId;
    private CharSequence inertiaInputId;

    private Spinner lengthUnitsSpinner;
    private Spinner inertiaUnitsSpinner;

    private SharedPreferences unitPreferences;

    private EditText diameterEditText;
    private TextView IxTextView;
    private TextView IyTextView;
    private View theView;
    private ImageView circleImage;

    private ArrayList<CharSequence> lengthSpinnerItems;
    private ArrayList<CharSequence> inertiaSpinnerItems;

    private MultiTextWatcher diameterWatcher;

    private FragmentCommunication mCallback;

    /** Lifecycle methods ----------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.lengthSpinnerItems = UnitArrayListFiller.fillLength();
        this.inertiaSpinnerItems = UnitArrayListFiller.fillInertia();

        this.lengthOutputId = "m";
        this.inertiaInputId = "m4";

        // Restore the unit selections if recreating this fragment
        if(savedInstanceState != null){    
            // Both values come back under the same keys onSaveInstanceState wrote them with.
            this.lengthInputId = savedInstanceState.getCharSequence(LENGTHINPUTID);
            this.inertiaOutputId = savedInstanceState.getCharSequence(INERTIAINPUTID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putCharSequence(LENGTHINPUTID, this.lengthInputId);
        savedInstanceState.putCharSequence(INERTIAINPUTID, this.inertiaOutputId);
    }

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        // The host activity must implement FragmentCommunication, which supplies and takes back
        // the Beam in saveAreaMomentToBeam; otherwise attaching fails with a ClassCastException
        // naming the activity.
        try{
            this.mCallback = (FragmentCommunication) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        this.theView = inflator.inflate(R.layout.circular_cross_section, container, false);
        this.diameterEditText = (EditText)this.theView.findViewById(R.id.diameterEditText);
        this.circleImage = (ImageView)this.theView.findViewById(R.id.circularImage);
        this.IxTextView = (TextView)this.theView.findViewById(R.id.IxTextView);
        this.IyTextView = (TextView)this.theView.findViewById(R.id.IyTextView);

        this.lengthUnitsSpinner = (Spinner)this.theView.findViewById(R.id.lengthUnitsSpinner);
        this.inertiaUnitsSpinner = (Spinner)this.theView.findViewById(R.id.inertiaUnitsSpinner);

        ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter<CharSequence>(
                                    getActivity(), 
                                    android.R.layout.simple_spinner_dropdown_item,
                                    this.lengthSpinnerItems);
        this.lengthUnitsSpinner.setAdapter(lengthSpinnerAdapter);

        ArrayAdapter<CharSequence> inertiaSpinnerAdapter = new ArrayAdapter<CharSequence>(
                                    getActivity(), 
                                    android.R.layout.simple_spinner_dropdown_item,
                                    this.inertiaSpinnerItems);
        this.inertiaUnitsSpinner.setAdapter(inertiaSpinnerAdapter);

        // The stored ints are spinner positions, not unit names, and 0 selects the first unit when
        // nothing is stored.
        this.unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        this.lengthUnitsSpinner.setSelection(this.unitPreferences.getInt("LENGTH", 0));
        this.inertiaUnitsSpinner.setSelection(this.unitPreferences.getInt("INERTIA", 0));

        // These listeners are the only code that sets lengthInputId and inertiaOutputId from the
        // spinners.
        this.lengthUnitsSpinner.setOnItemSelectedListener(lengthUnitsSpinnerListener);
        this.inertiaUnitsSpinner.setOnItemSelectedListener(inertiaUnitsSpinnerListener);

        // The label starts non-empty, and the inertia listener tests for non-empty text before it
        // reformats.
        this.IxTextView.setText("I = ");
        this.IyTextView.setText("");

        // Set Image
        this.circleImage.setImageResource(R.drawable.circle);

        // Attach the Text Watcher
        this.diameterWatcher = new MultiTextWatcher();
        // diameterWatcher is where d comes from: calculateAreaMoment and saveAreaMomentToBeam read
        // its parsed value, not the EditText.
        this.diameterEditText.addTextChangedListener(this.diameterWatcher);

        return this.theView;
    }

    /** Spinner Listeners ----------------------------------------------------*/

    private AdapterView.OnItemSelectedListener lengthUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() 
    {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) 
        {
            lengthInputId = (CharSequence) adapterView.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) 
        {
            //do nothing
        }
    };

    private AdapterView.OnItemSelectedListener inertiaUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() 
    {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) 
        {
            inertiaOutputId = (CharSequence) adapterView.getItemAtPosition(position);
            // Converts the stored m4 value into the newly chosen unit without reading the diameter
            // field. The label holds "I = " from onCreateView on, so this check passes whenever
            // the view exists.
            if(IxTextView.getText().length() > 0){
                // Parse String to Double
                double I = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (new Converter(inertiaInputId.toString(), CircularCrossSection.this.I, inertiaOutputId.toString())).convertInertia()));

                // Display the Text
                IxTextView.setText("Ix = " + I);
                IyTextView.setText("Iy = " + I);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) 
        {
            //do nothing
        }
    };

    /** CrossSectionMethods -----------------------------------------------------*/

    @Override
    public void calculateAreaMoment()
    {
        // The number the field shows, or 0 if it holds no valid number.
        this.d = this.diameterWatcher.getEditTextValue();
        Converter converter = new Converter(this.lengthInputId.toString(), this.d, this.lengthOutputId.toString());
        this.d = converter.convertLength();
        // With d = 0.1 m: 0.1⁴ = 1e-4, and times π/64 this gives about 4.9087e-6 m4.
        I = Math.PI * Math.pow(d, 4) / 64;
    }

    @Override
    public void displayResults()
    {
        // Parse String to Double
        double I = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (new Converter(this.inertiaInputId.toString(), this.I, this.inertiaOutputId.toString())).convertInertia()));

        // Display the Text
        IxTextView.setText("Ix = " + I);
        IyTextView.setText("Iy = " + I);
    }

    /** Getters ----------------------------------------------------------------*/

    @Override
    public double getIx()
    {
        return this.I;
    }

    @Override
    public double getIy()
    {
        return this.I;
    }

    @Override
    public double getI()
    {
        return this.I;
    }

    /** Save Methods ---------------------------------------------------------------------*/

    @Override
    public void saveAreaMomentToBeam()
    {
        // calculateAreaMoment must run first, since Ix and Iy come from the stored I. The beam is
        // fetched from the host, filled in, written to the database and handed back through
        // setBeam.
        Beam beam = mCallback.getBeam();
        // Setup Beam
        // Set Ix
        beam.setIx(this.I);
        // Set Iy
        beam.setIy(this.I);
        // Set Y
        double beamY = (new Converter(this.lengthInputId.toString(), this.diameterWatcher.getEditTextValue(), this.lengthOutputId.toString())).convertLength()/2;
        // Y is half the diameter, re-read from the field's current text with the current length
        // unit rather than taken from the stored d; 0.2 m gives Y = 0.1 m.
        beam.setY(beamY);

        // editBeam receives the moments and y as Double.toString strings under the keys Ix, Iy and
        // y. The diameter and the CIRCLE tag are set on the beam afterwards but before
        // addCrossSection, which takes the whole beam.
        DBTools dbTools = new DBTools(getActivity());
        HashMap<String, String> data = new HashMap<String, String>();

        // Put Ix
        data.put("Ix", Double.toString(I));
        // Put Iy
        data.put("Iy", Double.toString(I));
        // Put y
        data.put("y", Double.toString(beamY));

        // Add to Database
        dbTools.editBeam(data);

        // Set diameter
        beam.setDiameter(this.d);

        // Set cross section
        beam.setCrossSection(Beam.CrossSection.CIRCLE);

        // Add to Database
        dbTools.addCrossSection(beam);

        // Update Beam
        mCallback.setBeam(beam);
    }

    /** TextWatcher -----------------------------------------------------------------*/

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
        public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) 
        {
            //does nothing
        }
    
        @Override
        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) 
        {
            //do nothing
        }
    
        /**
         * Runs after every edit, so value follows the field's latest text.
         */
        @Override
        public void afterTextChanged(Editable arg0)
        {
            try{
                // On NumberFormatException value is 0, as in an untouched field, so a cleared
                // or unparseable entry does not leave the last valid number in use.
                this.value = CommaFormat.parseDoubleCommaOrDot(arg0.toString());
            }catch(NumberFormatException e){
                e.printStackTrace();
                this.value = 0;
            }         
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
