/*
 * Shows a deflection graph for either a single beam or a continuous beam, chosen by the BEAM_TYPE
 * string, and lets the user probe it with a SeekBar. onCreate picks the beam from the arguments or
 * the saved state, falls back to the host activity or the database when its point data is missing,
 * and makes a display copy of it. onCreateView wires up the canvas, the SeekBar, the step buttons
 * and two unit spinners. The spinner listeners rewrite the display copy's x or deflection values
 * into the chosen unit and hand that copy to the canvas. The SeekBar listener reads the display
 * copy at the mapped index to fill the two text views, so the copy must exist before any of these
 * callbacks run.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.DBTools;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.SeekBarController;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.canvas.DeflectionCanvas;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;

/**
 * Only the beam or continuousBeam field matching beamType is assigned in onCreate. The unit
 * listeners choose between them by testing beam for null, while the SeekBar listener tests
 * beamType.
 */
public class DeflectionFragment extends Fragment {

    private SeekBar deflectionSeekBar;
    private TextView deflectionTextView, deflectionXTextView;
    private ImageButton decreaseButton, increaseButton;
    /**
     * Values last read at the SeekBar position, in the currently selected units.
     */
    private float xdeflectionDisplayValue, deflectionDisplayValue;
    private Spinner  lengthUitsSpinner, deflectionUitsSpinner;
    private ArrayList<CharSequence> lengthSpinnerItems;
    private CharSequence lengthInputId, lengthOutputId,
            deflectionOutputId, deflectionInputId;

    private String beamType;

    private SharedPreferences unitPreferences, pdfPrefs;

    /**
     * beam and continuousBeam keep their values in metres, while displayBeam and
     * displayContinuousBeam receive the converted arrays that are drawn and read out.
     */
    private Beam beam, displayBeam;
    private DBTools dbTools;
    private ContinuousBeam continuousBeam, displayContinuousBeam;
    private DeflectionCanvas deflectionCanvas;

    /**
     * Number of sampled points along the beam, taken from the source x array. The unit conversions
     * keep the same length, so it also bounds the indexes into the display arrays.
     */
    private int graphValueSize;

    private FragmentCommunication mCallback;

    /**
     * Android recreates fragments through this empty public constructor, so state arrives only
     * through the arguments or the saved Bundle.
     */
    public DeflectionFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement FragmentCommunication because it supplies the
        // continuous beam fallback and the parent ScrollView; otherwise attaching fails with a
        // message naming the activity.
        try{
            mCallback = (FragmentCommunication) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start reads the beam from the arguments, while a recreation reads what
        // onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            beamType = args.getString("BEAM_TYPE");

            if (args.getString("BEAM_TYPE").equals("CONTINUOUS")) {
                continuousBeam = args.getParcelable("CONTINUOUS_BEAM");
                // A parcelled beam without x points is treated as empty, so the continuous beam
                // held by the host activity is used instead.
                if (continuousBeam.getxPoint() == null) {
                    continuousBeam = mCallback.getContinuousBeam();
                    displayContinuousBeam = continuousBeam.newInstance();
                }

                // The display copy is made here after any fallback, so the listeners have an
                // object to write converted arrays into.
                displayContinuousBeam = continuousBeam.newInstance();

                graphValueSize = continuousBeam.getxPoint().length;
            } else if (args.getString("BEAM_TYPE").equals("CREATE_BEAM")) {
                beam = args.getParcelable("CREATE_BEAM");
                // A beam without x points is replaced by the primary beam stored in the database.
                if (beam.getxPoint() == null) {
                    // Get the primary beam from db
                    dbTools = new DBTools(getActivity());
                    beam = dbTools.getBeam();

                    displayBeam = beam.newInstance();
                }

                displayBeam = beam.newInstance();

                graphValueSize = beam.getxPoint().length;
            }

        } else {
            // Only the key matching beamType is read; the other parcel holds whatever its field
            // contained when saved, which is null.
            beamType = savedInstanceState.getString("BEAM_TYPE");

            if (beamType.equals("CONTINUOUS")) {
                continuousBeam = savedInstanceState.getParcelable("CONTINUOUS_BEAM");
                if (continuousBeam.getxPoint() == null) {
                    continuousBeam = mCallback.getContinuousBeam();
                    displayContinuousBeam = continuousBeam.newInstance();
                }
                displayContinuousBeam = continuousBeam.newInstance();

                graphValueSize = continuousBeam.getxPoint().length;
            } else if (beamType.equals("CREATE_BEAM")) {
                beam = savedInstanceState.getParcelable("CREATE_BEAM");
                if (beam.getxPoint() == null) {
                    // Get the primary beam from db
                    dbTools = new DBTools(getActivity());
                    beam = dbTools.getBeam();
                    displayBeam = beam.newInstance();
                }
                displayBeam = beam.newInstance();

                graphValueSize = beam.getxPoint().length;
            }
        }

        // Get the spinner items from the array list filler
        lengthSpinnerItems = UnitArrayListFiller.fillLength();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the beam state so the fragment can be recreated
        outState.putString("BEAM_TYPE", beamType);
        // Both keys are written, and the one that doesn't match beamType carries an unassigned
        // field that onCreate never reads.
        outState.putParcelable("CONTINUOUS_BEAM", continuousBeam);
        outState.putParcelable("CREATE_BEAM", beam);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // machinery adds the returned view itself.
        View view = inflater.inflate(R.layout.deflection_graph, container, false);

        deflectionCanvas = (DeflectionCanvas) view.findViewById(R.id.deflectionCanvas);

        deflectionSeekBar = (SeekBar) view.findViewById(R.id.deflectionSeekBar);
        deflectionSeekBar.setOnSeekBarChangeListener(deflectionSeekBarListener);

        deflectionXTextView = (TextView) view.findViewById(R.id.deflectionXTextView);
        deflectionTextView = (TextView) view.findViewById(R.id.deflectionTextView);
        deflectionTextView.setText("\u03B4" + " = ");

        decreaseButton = (ImageButton) view.findViewById(R.id.decreaseButton);
        increaseButton = (ImageButton) view.findViewById(R.id.increaseButton);

        decreaseButton.setOnClickListener(incrementListener);
        increaseButton.setOnClickListener(incrementListener);

        // Each step button gets a click listener for single steps and a SeekBarController touch
        // listener built with the SeekBar, a direction and the parent ScrollView.
        ScrollView svParent = mCallback.getParentScrollView();

        decreaseButton.setOnTouchListener(new SeekBarController(deflectionSeekBar, SeekBarController.DECREASE, svParent));
        increaseButton.setOnTouchListener(new SeekBarController(deflectionSeekBar, SeekBarController.INCREASE, svParent));

        lengthUitsSpinner = (Spinner) view.findViewById(R.id.lengthUnitsSpinner);
        deflectionUitsSpinner = (Spinner) view.findViewById(R.id.deflectionUnitsSpinner);

        // One adapter over the length unit list backs both spinners, so x positions and
        // deflections offer the same unit choices.
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
        lengthUitsSpinner.setAdapter(spinnerAdapter);
        deflectionUitsSpinner.setAdapter(spinnerAdapter);

        // Get the unit shared preferences
        unitPreferences = getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);

        // Initialise the preferences used for storing PDF data
        pdfPrefs = getActivity().getSharedPreferences(PdfInputDialog.PDFPREFERENCES, getActivity().MODE_PRIVATE);

        // Both spinners start at the saved LENGTH unit index, defaulting to index 0, and their
        // listeners are attached only after this.
        lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
        deflectionUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));

        lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
        deflectionUitsSpinner.setOnItemSelectedListener(deflectionUitsSpinnerListener);

        // The canvas is first given the source beam in metres; the unit listeners later replace it
        // with the display copy.
        if (beamType.equals("CONTINUOUS")) {
            if (continuousBeam.getxPoint() == null) {
                continuousBeam = mCallback.getContinuousBeam();
                displayContinuousBeam = continuousBeam.newInstance();
            }

            deflectionCanvas.setContinuousBeam(continuousBeam);
            deflectionCanvas.update();
        } else if (beamType.equals("CREATE_BEAM")) {
            // This branch checks for missing deflection data rather than missing x points before
            // loading the primary beam from the database, and it rebuilds the display copy to
            // match.
            if (beam.getDeflectionData() == null) {
                // Get the primary beam from db
                dbTools = new DBTools(getActivity());
                beam = dbTools.getBeam();
                displayBeam = beam.newInstance();
            }

            deflectionCanvas.setDetBeam(beam);
            deflectionCanvas.update();
        }

        return view;
    }

    private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The selected spinner item is used directly as the target unit name for Converter.
            lengthOutputId = (CharSequence) parent.getItemAtPosition(position);

            if (beam != null) {


                // Each x value is converted from metres into a new array. Reading from beam and
                // writing only to displayBeam keeps the source in metres, so repeated unit changes
                // each convert from metres instead of compounding earlier conversions.
                float[] displayArray = beam.getxPoint();
                float[] newDisplayArray = new float[displayArray.length];

                for (int i = 0; i < displayArray.length; i++) {
                    // Convert value from default length ("m") to the unit selected by the user
                    Converter converter = new Converter("m", displayArray[i], lengthOutputId.toString());
                    double convertedValue = converter.convertLength();
                    newDisplayArray[i] = (float) convertedValue;
                }

                // Only the copy's x array changes; its deflection array keeps whatever unit the
                // deflection spinner last applied.
                displayBeam.setxPoint(newDisplayArray);
                deflectionCanvas.setDetBeam(displayBeam);
            } else {
                // Reached whenever beam is null, which for a CONTINUOUS fragment means the
                // continuous beam's x values are converted instead.
                float[] displayArray = continuousBeam.getxPoint();
                float[] newDisplayArray = new float[displayArray.length];

                for (int i = 0; i < displayArray.length; i++) {
                    // Convert value from default length ("m") to the unit selected by the user
                    Converter converter = new Converter("m", displayArray[i], lengthOutputId.toString());
                    double convertedValue = converter.convertLength();
                    newDisplayArray[i] = (float) convertedValue;
                }

                displayContinuousBeam.setxPoint(newDisplayArray);
                deflectionCanvas.setContinuousBeam(displayContinuousBeam);
            }

            // The canvas is redrawn once, after the whole array has been replaced.
            deflectionCanvas.update();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener deflectionUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            deflectionOutputId = (CharSequence) parent.getItemAtPosition(position);
            // The chosen unit position is stored under PdfInputDialog.DEFLECTIONUNITS in the PDF
            // preferences before any conversion; apply writes it asynchronously.
            SharedPreferences.Editor editor = pdfPrefs.edit();
            editor.putInt(PdfInputDialog.DEFLECTIONUNITS, position);
            editor.apply();


            // This is the same metre-based conversion as the length listener, applied to the
            // deflection values, and it leaves the copy's x array untouched.
            if (beam != null) {

                // Make display deflection array
                float[] displayArray = beam.getDeflectionData();
                float[] newDisplayArray = new float[displayArray.length];

                for (int i = 0; i < displayArray.length; i++) {
                    // Convert value from default length ("m") to the unit selected by the user
                    Converter converter = new Converter("m", displayArray[i], deflectionOutputId.toString());
                    double convertedValue = converter.convertLength();
                    newDisplayArray[i] = (float) convertedValue;
                }

                displayBeam.setDeflectionData(newDisplayArray);
                deflectionCanvas.setDetBeam(displayBeam);
            } else {
                // Make display deflection array
                float[] displayArray = continuousBeam.getDeflectionData();
                float[] newDisplayArray = new float[displayArray.length];

                for (int i = 0; i < displayArray.length; i++) {
                    // Convert value from default length ("m") to the unit selected by the user
                    Converter converter = new Converter("m", displayArray[i], deflectionOutputId.toString());
                    double convertedValue = converter.convertLength();
                    newDisplayArray[i] = (float) convertedValue;
                }

                displayContinuousBeam.setDeflectionData(newDisplayArray);
                deflectionCanvas.setContinuousBeam(displayContinuousBeam);
            }

            deflectionCanvas.update();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // The two increment buttons used for incrementing the SeekBar location
    // on the canvas
    private View.OnClickListener incrementListener = new View.OnClickListener() {

        // Each click moves the SeekBar by one step and is ignored at either end, so progress stays
        // between 0 and the SeekBar maximum. setProgress then triggers onProgressChanged, which
        // updates the pointer and the text views.
        @Override
        public void onClick(View v) {

            // if the decrease button is pressed
            if (v.getId() == R.id.decreaseButton) {
                // if the SeekBar is in a valid range
                if (deflectionSeekBar.getProgress() > 0) {
                    deflectionSeekBar.setProgress(deflectionSeekBar.getProgress() - 1);
                }
            }
            // if the increase button is pressed
            else if (v.getId() == R.id.increaseButton) {
                // if the SeekBar is in a valid range
                if (deflectionSeekBar.getProgress() < deflectionSeekBar.getMax()) {
                    deflectionSeekBar.setProgress(deflectionSeekBar.getProgress() + 1);
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener deflectionSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Map the SeekBar progress onto an index of the graph values
            int indexLocation = (int) (seekBar.getProgress() * .001 * (graphValueSize - 1));
            // For example, with 101 graph points a progress of 500 gives 500 × 0.001 × 100 = 50,
            // the middle point, and the int cast truncates fractional positions downward. The
            // values are read from the display copy, so they are already in the chosen units.
            if (beamType.equals("CONTINUOUS")) {
                xdeflectionDisplayValue = displayContinuousBeam.getxPoint()[indexLocation];
                deflectionDisplayValue = displayContinuousBeam.getDeflectionData()[indexLocation];
            } else if (beamType.equals("CREATE_BEAM")) {
                xdeflectionDisplayValue = displayBeam.getxPoint()[indexLocation];
                deflectionDisplayValue = displayBeam.getDeflectionData()[indexLocation];
            }

            // Update SeekBar canvas pointer location
            deflectionCanvas.updatePointer(indexLocation);

            // Set text views
            String x = String.format("%1.3e", xdeflectionDisplayValue);
            // These scientific formats round x to four significant digits and deflection to five.
            // String.format follows the default locale and may print a decimal comma, which is why
            // CommaFormat parses the result.
            String d = String.format("%1.4e", deflectionDisplayValue);

            // set the position and deflection text views in the selected units
            deflectionXTextView.setText("x" + " = " + Double.toString(CommaFormat.parseDoubleCommaOrDot(x)));
            // Printing the parsed double with Double.toString drops the exponent form for moderate
            // values. For example, a deflection of 0.0012345678 becomes "1.2346e-03" and is then
            // shown as 0.0012346.
            deflectionTextView.setText("\u03B4" + " = " + Double.toString(CommaFormat.parseDoubleCommaOrDot(d)));
        }
    };
}
