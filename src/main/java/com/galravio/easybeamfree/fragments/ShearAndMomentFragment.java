/*
 * Shows shear and moment diagrams for one beam, either a continuous beam or a created beam, and
 * lets the user read values at a chosen point and switch display units. onCreate picks the beam by
 * the BEAM_TYPE string from the arguments or saved state, falls back to the host activity or the
 * database when its x points are missing, and makes a display copy with newInstance. onCreateView
 * wires the canvases, seek bars, step buttons and unit spinners. The spinners write converted
 * arrays onto the display copy and point the canvases at it, and the seek bars index into that
 * copy's arrays.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.galravio.easybeamfree.canvas.MomentCanvas;
import com.galravio.easybeamfree.canvas.ShearCanvas;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;

/**
 * Holds two beam references per kind: the stored beam, whose arrays stay in metres, newtons and
 * newton-metres, and a display copy whose arrays the unit spinners replace. Only the pair matching
 * beamType is filled; the other stays null.
 */
public class ShearAndMomentFragment extends Fragment
{

    private ShearCanvas shearCanvas;
    private MomentCanvas momentCanvas;

    /**
     * Set in onAttach, which runs before onCreate, so the fallbacks in onCreate can call it.
     */
    private FragmentCommunication mCallback;

    private TextView shearTextView;
    private TextView shearXTextView;
    private TextView momentTextView;
    private TextView momentXTextView;

    private boolean buttonPressed = false;

    private SeekBar shearSeekBar;
    private SeekBar momentSeekBar;
    private ImageButton decreaseShearButton;
    private ImageButton increaseShearButton;
    private ImageButton decreaseMomentButton;
    private ImageButton increaseMomentButton;

    private SharedPreferences unitPreferences;
    private SharedPreferences pdfPrefs;
    /**
     * Either "CONTINUOUS" or "CREATE_BEAM"; the seek bar listeners branch on this string, while
     * the spinner listeners branch on whether beam is null.
     */
    private String beamType;
    private ContinuousBeam continuousBeam;
    private Beam beam;
    private DBTools dbTools;
    private ScrollView parentScrollView;

    private CharSequence forceInputId;
    private CharSequence forceOutputId;
    private CharSequence lengthInputId;
    private CharSequence lengthOutputId;
    private CharSequence momentInputId;
    private CharSequence momentOutputId;
    private Spinner lengthUitsSpinner;
    private Spinner forceUitsSpinner;
    private Spinner momentLengthUitsSpinner;
    private Spinner momentUitsSpinner;
    private ArrayList<CharSequence> lengthSpinnerItems;
    private ArrayList<CharSequence> forceSpinnerItems;
    private ArrayList<CharSequence> momentSpinnerItems;

    /**
     * Last values read at the seek bar positions, already in the units chosen on the spinners,
     * since they come from the display copies.
     */
    private float shearDisplayValue;
    private float momentDisplayValue;
    private float xShearDisplayValue;
    private float xMomentDisplayValue;
    private ContinuousBeam displayContinuousBeam;
    private Beam displayBeam;
    /**
     * Number of x points in the stored beam; the seek bars scale their progress onto indices 0 to
     * graphValueSize - 1.
     */
    int graphValueSize;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast with a message naming the activity, because every later lifecycle step
        // reaches the host through this callback.
        try {
            mCallback = (FragmentCommunication)activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh start reads the arguments, and a recreation reads the state written by
        // onSaveInstanceState. Both paths recover the beam in the same way.
        if(savedInstanceState == null)
        {
            Bundle args = getArguments();

            beamType = args.getString("BEAM_TYPE");

            // A BEAM_TYPE other than the two handled strings leaves both beams null, and
            // onCreateView would then draw nothing.
            if(args.getString("BEAM_TYPE").equals("CONTINUOUS"))
            {
                continuousBeam = args.getParcelable("CONTINUOUS_BEAM");

                // A parcel without x points is treated as having no results, so the beam is taken
                // from the host activity, which is already attached here.
                if(continuousBeam.getxPoint() == null)
                {
                    continuousBeam = mCallback.getContinuousBeam();
                    displayContinuousBeam = continuousBeam.newInstance();
                }
                else
                {
                    displayContinuousBeam = continuousBeam.newInstance();
                }

                // get the size of the vector used to hold the x--point data
                graphValueSize = continuousBeam.getxPoint().length;
            }
            else if(args.getString("BEAM_TYPE").equals("CREATE_BEAM"))
            {
                beam = args.getParcelable("CREATE_BEAM");
                // The created-beam case falls back to the beam stored through DBTools rather than
                // to the activity.
                if(beam.getxPoint() == null)
                {
                    dbTools = new DBTools(getActivity());
                    beam = dbTools.getBeam();
                    displayBeam = beam.newInstance();
                }
                else
                {
                    displayBeam = beam.newInstance();
                }

                // The x point array must be non-null by now, or this line throws.
                graphValueSize = beam.getxPoint().length;
            }
        }
        else
        {
            beamType = savedInstanceState.getString("BEAM_TYPE");

            if(beamType.equals("CONTINUOUS"))
            {

                continuousBeam = savedInstanceState.getParcelable("CONTINUOUS_BEAM");
                if (continuousBeam.getxPoint() == null) {
                    continuousBeam = mCallback.getContinuousBeam();
                    displayContinuousBeam = continuousBeam.newInstance();
                } else {
                    displayContinuousBeam = continuousBeam.newInstance();
                }
                // get the size of the vector used to hold the x--point data
                graphValueSize = continuousBeam.getxPoint().length;
            }
            else if(beamType.equals("CREATE_BEAM"))
            {
                // Restores the beam written under the same key by onSaveInstanceState; the key for
                // the other beam kind holds null.
                beam = savedInstanceState.getParcelable("CREATE_BEAM");
                if (beam.getxPoint() == null) {
                    dbTools = new DBTools(getActivity());
                    beam = dbTools.getBeam();
                    displayBeam = beam.newInstance();
                } else {
                    displayBeam = beam.newInstance();
                }

                graphValueSize = beam.getxPoint().length;
            }
        }

        // These lists back the spinner adapters, so spinner positions index into them. The saved
        // preference positions in onCreateView assume the same order.
        lengthSpinnerItems = UnitArrayListFiller.fillLength();
        forceSpinnerItems = UnitArrayListFiller.fillForce();
        momentSpinnerItems = UnitArrayListFiller.fillMoment();
        // The spinner listeners pass their own unit strings to Converter, and those strings match
        // these base units.
        lengthInputId = "m";
        forceInputId = "N";
        momentInputId = "N-m";

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Both beams are written even though one is null, so onCreate only needs beamType to know
        // which key to read back.
        outState.putString("BEAM_TYPE", beamType);
        outState.putParcelable("CONTINUOUS_BEAM",continuousBeam);
        outState.putParcelable("CREATE_BEAM", beam);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view handles found below are kept in fields because the listeners, which are created
        // with the fragment, reach them only through those fields.
        View v = inflater.inflate(R.layout.diagrams_nonscrolling, container, false);

        // get the canvas views
        shearCanvas = (ShearCanvas) v.findViewById(R.id.shearCanvas);
        momentCanvas = (MomentCanvas) v.findViewById(R.id.momentCanvas);

        // set up the shear diagram seek bar
        shearSeekBar = (SeekBar) v.findViewById(R.id.shearSeekBar);
        shearSeekBar.setOnSeekBarChangeListener(shearSeekBarListener);

        // set up the moment diagram seek bar
        momentSeekBar = (SeekBar) v.findViewById(R.id.momentSeekBar);
        momentSeekBar.setOnSeekBarChangeListener(momentSeekBarListener);

        // get the text views that display the x-value and the shear and moment values below the graphs
        shearXTextView = (TextView) v.findViewById(R.id.shearXTextView);
        shearTextView = (TextView) v.findViewById(R.id.shearTextView);

        momentXTextView = (TextView) v.findViewById(R.id.momentXTextView);
        momentTextView = (TextView) v.findViewById(R.id.momentTextView);

        // set up the increment buttons below the shear graph
        // get the buttons
        decreaseShearButton = (ImageButton) v.findViewById(R.id.decreaseShearButton);
        increaseShearButton = (ImageButton) v.findViewById(R.id.increaseShearButton);

        // set an on click listener to the buttons
        decreaseShearButton.setOnClickListener(incrementListener);
        increaseShearButton.setOnClickListener(incrementListener);

        // The host's scroll view is passed to each SeekBarController so that holding a step button
        // can work alongside the page's scrolling.
        ScrollView parentScrollView = mCallback.getParentScrollView();

        // set an on touch listener to the buttons
        decreaseShearButton.setOnTouchListener(new SeekBarController(shearSeekBar, SeekBarController.DECREASE, parentScrollView));
        // Each step button gets both this touch controller and the click listener. The click
        // listener steps one tick, and the controller handles the touch on the same seek bar.
        increaseShearButton.setOnTouchListener(new SeekBarController(shearSeekBar, SeekBarController.INCREASE, parentScrollView));

        // set up the increment buttons below the moment graph
        // get the buttons
        decreaseMomentButton = (ImageButton) v.findViewById(R.id.decreaseMomentButton);
        increaseMomentButton = (ImageButton) v.findViewById(R.id.increaseMomentButton);

        // set an on click listener to the buttons
        decreaseMomentButton.setOnClickListener(incrementListener);
        increaseMomentButton.setOnClickListener(incrementListener);

        // set an on touch listener to the buttons
        decreaseMomentButton.setOnTouchListener(new SeekBarController(momentSeekBar, SeekBarController.DECREASE, parentScrollView));
        increaseMomentButton.setOnTouchListener(new SeekBarController(momentSeekBar, SeekBarController.INCREASE, parentScrollView));

        // set up the spinners and the spinner listeners
        lengthUitsSpinner = (Spinner) v.findViewById(R.id.lengthUnitsSpinner);
        forceUitsSpinner = (Spinner) v.findViewById(R.id.forceUnitsSpinner);

        momentLengthUitsSpinner = (Spinner) v.findViewById(R.id.momentLengthUnitsSpinner);
        momentUitsSpinner = (Spinner) v.findViewById(R.id.momentUnitsSpinner);

        // create a length adapter for the diagram spinners
        ArrayAdapter lengthAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
        // The shear and moment length spinners share one adapter, so a position means the same
        // unit on both. The listeners rely on this when they copy positions between the two.
        lengthUitsSpinner.setAdapter(lengthAdapter);
        momentLengthUitsSpinner.setAdapter(lengthAdapter);

        // create a force adapter for the shear diagram spinner
        ArrayAdapter forceAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, forceSpinnerItems);
        forceUitsSpinner.setAdapter(forceAdapter);

        // create a moment adapter for the moment diagram spinner
        ArrayAdapter momentAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, momentSpinnerItems);
        momentUitsSpinner.setAdapter(momentAdapter);

        unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        // The force and moment listeners write the chosen positions into these PDF preferences.
        // They only read the unit preferences for the starting positions.
        pdfPrefs = getActivity().getSharedPreferences(PdfInputDialog.PDFPREFERENCES, Context.MODE_PRIVATE);


        // Both length spinners start at the same saved position, defaulting to the first entry, so
        // the two diagrams begin with matching length units.
        lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
        momentLengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
        forceUitsSpinner.setSelection(unitPreferences.getInt("FORCE", 0));
        momentUitsSpinner.setSelection(unitPreferences.getInt("MOMENT", 0));

        // The listeners are attached after the starting positions are set. Any later selection
        // change converts the arrays and redraws.
        lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
        forceUitsSpinner.setOnItemSelectedListener(forceUitsSpinnerListener);
        momentLengthUitsSpinner.setOnItemSelectedListener(momentLengthUitsSpinnerListener);
        momentUitsSpinner.setOnItemSelectedListener(momentUitsSpinnerListener);


        // Before any unit is applied, the canvases are given the stored beam itself rather than
        // the display copy, so they start in base units.
        if(beamType.equals("CONTINUOUS"))
        {
            // This check repeats the one in onCreate because the saved state may hold a continuous
            // beam without x points.
            if(continuousBeam.getxPoint() == null)
            {
                continuousBeam = mCallback.getContinuousBeam();
                displayContinuousBeam = continuousBeam.newInstance();
            }

            shearCanvas.setContinuousBeam(continuousBeam);
            momentCanvas.setContinuousBeam(continuousBeam);

            updateShearAndMomentCanvas();
        }
        else if(beamType.equals("CREATE_BEAM"))
        {
            // For a created beam, missing shear data on either the stored beam or its copy
            // triggers a reload from the database and a new display copy.
            if(beam.getShearData() == null || displayBeam.getShearData() == null)
            {
                dbTools = new DBTools(getActivity());
                beam = dbTools.getBeam();
                displayBeam = beam.newInstance();
            }


            shearCanvas.setDetBeam(beam);
            momentCanvas.setDetBeam(beam);

            updateShearAndMomentCanvas();

        }

        return v;
    }

    /**
     * Hands the given beam straight to both canvases. The unit spinners are left as they are, so
     * these graphs show the given values unconverted; the seek bars read the same values and
     * points.
     */
    public void drawGraphs(ContinuousBeam continuousBeam)
    {
        // Replaces the stored beam and rebuilds the display copy and the index range, so the seek
        // bars read the new beam from their next change.
        this.continuousBeam = continuousBeam;
        displayContinuousBeam = continuousBeam.newInstance();
        // This must be updated together with the beam, or seek bar indices would be scaled to the
        // old point count.
        graphValueSize = continuousBeam.getxPoint().length;
        shearCanvas.setContinuousBeam(continuousBeam);
        momentCanvas.setContinuousBeam(continuousBeam);

        updateShearAndMomentCanvas();
    }

    /**
     * Redraws both diagrams from whichever beam objects the canvases were last given.
     */
    public void updateShearAndMomentCanvas()
    {
        shearCanvas.update();
        momentCanvas.update();
    }

    public ShearCanvas getShearCanvas()
    {
        return shearCanvas;
    }

    /**
     * Handles the length spinner under the shear diagram. A change rescales the x axis of both
     * diagrams, because they share the same x points.
     */
    private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // This field is shared with the moment length listener, and the last spinner changed
            // sets it.
            lengthOutputId = (CharSequence) parent.getItemAtPosition(position);

            // A non-null beam marks the created-beam case, and otherwise the continuous beam is
            // used.
            if(beam != null)
            {
                // convert the x values to the new units
                float[] xPoints = beam.getxPoint();
                // Each value is converted from the stored metre values into a new array, not from
                // the display copy. Switching units several times therefore never compounds:
                // choosing one unit and then another gives the same result as choosing the second
                // directly.
                float[] convertedValues = new float[xPoints.length];

                for(int j = 0; j < xPoints.length; j++)
                {
                    double displayValue = new Converter("m", xPoints[j], lengthOutputId.toString()).convertLength();
                    convertedValues[j] = (float) displayValue;
                }
                // Only the display copy's x points change, and its shear and moment data keep
                // whatever units the other spinners last set.
                displayBeam.setxPoint(convertedValues);
                shearCanvas.setDetBeam(displayBeam);
                momentCanvas.setDetBeam(displayBeam);
            }
            else
            {
                // convert the x values to the new units
                float[] xPoints = continuousBeam.getxPoint();
                float[] convertedValues = new float[xPoints.length];

                for(int j = 0; j < xPoints.length; j++)
                {
                    double displayValue = new Converter("m", xPoints[j], lengthOutputId.toString()).convertLength();
                    convertedValues[j] = (float) displayValue;
                }
                displayContinuousBeam.setxPoint(convertedValues);
                shearCanvas.setContinuousBeam(displayContinuousBeam);
                momentCanvas.setContinuousBeam(displayContinuousBeam);
            }

            // Copies this position to the moment length spinner, whose listener copies it back.
            // Setting a spinner to the position it already has does not report a new selection, so
            // the exchange ends after one round.
            momentLengthUitsSpinner.setSelection(lengthUitsSpinner.getSelectedItemPosition());

            // Both canvases are redrawn because both were given the display copy with new x
            // points.
            shearCanvas.update();
            momentCanvas.update();
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Handles the force units spinner under the shear diagram and affects only the shear curve.
     */
    private AdapterView.OnItemSelectedListener forceUitsSpinnerListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            forceOutputId = (CharSequence) parent.getItemAtPosition(position);
            // save the shear unit selection
            SharedPreferences.Editor editor = pdfPrefs.edit();
            // The position is stored for the PDF dialog under its shear units key. apply writes it
            // in the background.
            editor.putInt(PdfInputDialog.SHEARUNITS, position);
            editor.apply();

            if(beam != null)
            {
                // convert the y values to the new units
                float[] shearData = beam.getShearData();
                // Converts each stored shear value from newtons, so the display array always comes
                // from base units however many changes came before.
                float[] convertedValues = new float[shearData.length];

                for(int j = 0; j < shearData.length; j++)
                {
                    double displayValue = new Converter("N", shearData[j], forceOutputId.toString()).convertForce();
                    convertedValues[j] = (float) displayValue;
                }
                // The new array replaces only the display copy's shear data, leaving its x points
                // in the chosen length unit.
                displayBeam.setShearData(convertedValues);
                shearCanvas.setDetBeam(displayBeam);
            }
            else
            {

                // convert the y values to the new units
                float[] shearData = continuousBeam.getShearData();
                float[] convertedValues = new float[shearData.length];

                for(int j = 0; j < shearData.length; j++)
                {
                    double displayValue = new Converter("N", shearData[j], forceOutputId.toString()).convertForce();
                    convertedValues[j] = (float) displayValue;
                }
                displayContinuousBeam.setShearData(convertedValues);
                shearCanvas.setContinuousBeam(displayContinuousBeam);
            }

            // Only the shear canvas is redrawn, since moment data is unchanged.
            shearCanvas.update();
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Mirror of the shear length listener for the spinner under the moment diagram. It converts
     * the same x points and sets both canvases, then syncs the shear length spinner.
     */
    private AdapterView.OnItemSelectedListener momentLengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            lengthOutputId = (CharSequence) parent.getItemAtPosition(position);

            if(beam != null)
            {
                // convert the x values to the new units
                float[] xPoints = beam.getxPoint();
                float[] convertedValues = new float[xPoints.length];

                for(int j = 0; j < xPoints.length; j++)
                {
                    double displayValue = new Converter("m", xPoints[j], lengthOutputId.toString()).convertLength();
                    convertedValues[j] = (float) displayValue;
                }
                displayBeam.setxPoint(convertedValues);
                shearCanvas.setDetBeam(displayBeam);
                momentCanvas.setDetBeam(displayBeam);
            }
            else
            {
                // convert the x values to the new units
                float[] xPoints = continuousBeam.getxPoint();
                float[] convertedValues = new float[xPoints.length];

                for(int j = 0; j < xPoints.length; j++)
                {
                    double displayValue = new Converter("m", xPoints[j], lengthOutputId.toString()).convertLength();
                    convertedValues[j] = (float) displayValue;
                }
                displayContinuousBeam.setxPoint(convertedValues);
                shearCanvas.setContinuousBeam(displayContinuousBeam);
                momentCanvas.setContinuousBeam(displayContinuousBeam);
            }

            // Copies the position back to the shear length spinner. The same-position rule stops
            // the two listeners from calling each other endlessly.
            lengthUitsSpinner.setSelection(momentLengthUitsSpinner.getSelectedItemPosition());

            shearCanvas.update();
            momentCanvas.update();
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Handles the moment units spinner. It converts stored newton-metre values into the display
     * copy's moment data and saves the position for the PDF dialog.
     */
    private AdapterView.OnItemSelectedListener momentUitsSpinnerListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            momentOutputId = (CharSequence) parent.getItemAtPosition(position);
            // save the moment units selection
            SharedPreferences.Editor editor = pdfPrefs.edit();
            // The position is stored under the moment units key, separate from the shear units
            // key.
            editor.putInt(PdfInputDialog.MOMENTUNITS, position);
            editor.apply();

            if(beam != null)
            {

                // convert the y values to the new units
                float[] momentData = beam.getMomentData();
                float[] convertedValues = new float[momentData.length];

                for(int j = 0; j < momentData.length; j++)
                {
                    double displayValue = new Converter("N-m", momentData[j], momentOutputId.toString()).convertMoment();
                    convertedValues[j] = (float) displayValue;
                }
                displayBeam.setMomentData(convertedValues);
                momentCanvas.setDetBeam(displayBeam);
            }
            else
            {
                // Logs at error level every time the continuous branch is taken, then carries on
                // normally.
                Log.e("ShearAndMoment", "Thinks it's a continuous beam");

                // convert the y values to the new units
                float[] momentData = continuousBeam.getMomentData();
                float[] convertedValues = new float[momentData.length];

                for(int j = 0; j < momentData.length; j++)
                {
                    double displayValue = new Converter("N-m", momentData[j], momentOutputId.toString()).convertMoment();
                    convertedValues[j] = (float) displayValue;
                }
                displayContinuousBeam.setMomentData(convertedValues);
                momentCanvas.setContinuousBeam(displayContinuousBeam);
            }

            // Both canvases are redrawn here, although only moment data changed.
            shearCanvas.update();
            momentCanvas.update();
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Steps the matching seek bar by one tick and checks against 0 and getMax, so presses at
     * either end leave the progress unchanged. The resulting progress change then runs the seek
     * bar listener, which updates the pointer and texts.
     */
    private View.OnClickListener incrementListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The four buttons share this listener, so they are told apart by view id.
            int id = v.getId();

            // step the matching seek bar by one, staying within its range
            if(id == R.id.decreaseShearButton)
            {
                if(shearSeekBar.getProgress() > 0)
                    shearSeekBar.setProgress(shearSeekBar.getProgress() - 1);
            }
            else if(id == R.id.increaseShearButton)
            {
                if(shearSeekBar.getProgress() < shearSeekBar.getMax())
                    shearSeekBar.setProgress(shearSeekBar.getProgress() + 1);
            }
            else if(id == R.id.decreaseMomentButton)
            {
                if(momentSeekBar.getProgress() > 0)
                    momentSeekBar.setProgress(momentSeekBar.getProgress() - 1);
            }
            else if(id == R.id.increaseMomentButton)
            {
                if(momentSeekBar.getProgress() < momentSeekBar.getMax())
                    momentSeekBar.setProgress(momentSeekBar.getProgress() + 1);
            }
        }
    };

    /**
     * Maps the shear seek bar position to a data index, moves the canvas pointer there and shows x
     * and V at that point.
     */
    private SeekBar.OnSeekBarChangeListener shearSeekBarListener = new SeekBar.OnSeekBarChangeListener()
    {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Scales progress by 0.001 onto 0 to graphValueSize - 1 and truncates toward zero.
            // With 201 points, a progress of 500 gives (int)(0.5 * 200) = 100, and 1000 gives 200,
            // the last index.
            int value = (int) (0.001 * seekBar.getProgress() * (graphValueSize - 1));

            // Reads the display copy, so the numbers are in the units chosen on the spinners, not
            // in base units.
            if(beamType.equals("CONTINUOUS"))
            {
                xShearDisplayValue = displayContinuousBeam.getxPoint()[value];
                shearDisplayValue = displayContinuousBeam.getShearData()[value];
            }
            else if(beamType.equals("CREATE_BEAM"))
            {
                xShearDisplayValue = displayBeam.getxPoint()[value];
                shearDisplayValue = displayBeam.getShearData()[value];
            }

            // The pointer takes the index, not the x value, so it stays on the same data point
            // whatever length unit is shown.
            shearCanvas.updatePointer(value);

            // Rounds x to four significant digits and V to five, in scientific notation. For
            // example, 12.34567 formats as 1.235e+01.
            String xShearString = String.format("%1.3e", xShearDisplayValue);
            String vString = String.format("%1.4e", shearDisplayValue);

            // String.format follows the default locale, which may write a comma as the decimal
            // mark. Parsing through CommaFormat accepts either mark, so 1.235e+01 becomes 12.35.
            double xShearDoubleValue = CommaFormat.parseDoubleCommaOrDot(xShearString);
            double vDoubleValue = CommaFormat.parseDoubleCommaOrDot(vString);

            // Double.toString prints the rounded value in plain form, such as 12.35, but it
            // switches to E notation at or above 1e7 and below 1e-3, for example 1.2345E7.
            shearXTextView.setText("x = " + Double.toString(xShearDoubleValue));
            shearTextView.setText("V = " + Double.toString(vDoubleValue));

        }

    };

    /**
     * Same mapping as the shear listener, applied to the moment seek bar, the moment canvas and
     * the moment data of the display copy.
     */
    private SeekBar.OnSeekBarChangeListener momentSeekBarListener = new SeekBar.OnSeekBarChangeListener()
    {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Uses the same 0.001 scale as the shear seek bar. Both seek bars share
            // graphValueSize, so equal progress selects the same x point on both diagrams.
            int value = (int) (0.001 * seekBar.getProgress() * (graphValueSize - 1));

            if(beamType.equals("CONTINUOUS"))
            {
                xMomentDisplayValue = displayContinuousBeam.getxPoint()[value];
                momentDisplayValue = displayContinuousBeam.getMomentData()[value];
            }
            else if(beamType.equals("CREATE_BEAM"))
            {
                xMomentDisplayValue = displayBeam.getxPoint()[value];
                momentDisplayValue = displayBeam.getMomentData()[value];
            }

            // Moves the moment canvas pointer to the same index used for the text values below.
            momentCanvas.updatePointer(value);

            // Rounds x to four significant digits and M to five before the values are parsed back
            // into doubles.
            String xMomentString = String.format("%1.3e", xMomentDisplayValue);
            String mString = String.format("%1.4e", momentDisplayValue);

            double xMomentDoubleValue = CommaFormat.parseDoubleCommaOrDot(xMomentString);
            double mDoubleValue = CommaFormat.parseDoubleCommaOrDot(mString);

            // The labels show the rounded doubles in the units currently chosen on the moment
            // diagram's spinners.
            momentXTextView.setText("x = " + Double.toString(xMomentDoubleValue));
            momentTextView.setText("M = " + Double.toString(mDoubleValue));

        }

    };
}
