/*
 * A fragment that computes the second moments of area of an I-section from four dimensions: D and
 * H in the length unit, d and h in the thickness unit. Each EditText has its own MultiTextWatcher
 * holding the parsed number. calculateAreaMoment reads these, converts them to m and fills Ix and
 * Iy, which displayResults converts to the selected inertia unit and shows, and which
 * saveAreaMomentToBeam stores on the Beam and in the database. calculateAreaMoment has to run
 * before the other two, since they use the Ix, Iy, D and d fields it sets, and the unit input ids
 * must have been set by the spinners or restored from saved state.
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

public class IBeamCrossSection extends Fragment implements CrossSectionMethods {

    /**
     * One watcher per EditText, created in onCreateView; calling calculateAreaMoment or
     * saveAreaMomentToBeam before then dereferences null.
     */
    private MultiTextWatcher dWatcher;
    private MultiTextWatcher hWatcher;
    private MultiTextWatcher DWatcher;
    private MultiTextWatcher HWatcher;

    private EditText DEditText;
    private EditText dEditText;
    private EditText HEditText;
    private EditText hEditText;

    private TextView IxTextView;
    private TextView IyTextView;

    private View theView;

    /**
     * Dimensions after conversion in calculateAreaMoment, in the lengthOutputId and
     * thicknessOutputId units, both m.
     */
    private double D;
    private double d;
    private double H;
    private double h;

    /**
     * Results in m4, left unconverted so every later unit change converts from the same base.
     */
    private double Ix;
    private double Iy;

    private FragmentCommunication mCallback;
    private Spinner lengthUnitsSpinner;
    private Spinner inertiaUnitsSpinner;
    private Spinner thicknessUnitsSpinner;

    private ArrayList<CharSequence> lengthSpinnerItems;
    private ArrayList<CharSequence> inertiaSpinnerItems;

    /**
     * For length and thickness the spinners set the input ids; for inertia the spinner sets the
     * output id, and the input id stays at m4, the unit Ix and Iy are computed in.
     */
    private CharSequence lengthInputId;
    private CharSequence inertiaInputId;
    private CharSequence thicknessInputId;

    private CharSequence lengthOutputId;
    private CharSequence inertiaOutputId;
    private CharSequence thicknessOutputId;

    private SharedPreferences unitPreferences;

    /**
     * Bundle keys for the unit selections kept across recreation.
     */
    private static String LENGTHINPUTID = "LENGTHINPUTID";
    private static String INERTIAINPUTID = "INERTIAINPUTID";
    private static String THICKNESSINPUTID = "THICKNESSINPUTID";

    /**
     * Holds the last value parsed from one EditText, so calculations read the watchers rather than
     * the views. The value is 0.0 until the field is edited, and it is 0.0 again when parsing
     * throws NumberFormatException, e.g. for a cleared field.
     */
    private class MultiTextWatcher implements TextWatcher {

        private double value;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the watchers in the custom section, a failed parse resets value to 0.0
            // instead of keeping the previous number.
            try {
                value = CommaFormat.parseDoubleCommaOrDot(s.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                value = 0;
            }
        }

        public double getEditTextValue() {
            return value;
        }
    }

    private AdapterView.OnItemSelectedListener lengthUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Records the length unit used for D and H.
            lengthInputId = (CharSequence) parent.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener thicknessUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Records the thickness unit used for d and h.
            thicknessInputId = (CharSequence) parent.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Changing the inertia unit re-renders results already shown by converting the stored m4
     * values into the new unit; while the Ix TextView is empty only the selection is recorded.
     */
    private AdapterView.OnItemSelectedListener inertiaUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            inertiaOutputId = (CharSequence) parent.getItemAtPosition(position);

            String numA = IxTextView.getText().toString();

            if(numA.length() > 0) {

                Converter IxConverter = new Converter(inertiaInputId.toString(), Ix, inertiaOutputId.toString());

                // %1.4e keeps five significant digits and the parse turns it back into a double,
                // so 5.52e-5 shows as "Ix = 5.52E-5"; String.format uses the default locale, so
                // the separator in the string may be a comma.
                String numAString = String.format("%1.4e", IxConverter.convertInertia());

                double numADouble = CommaFormat.parseDoubleCommaOrDot(numAString);

                IxTextView.setText("Ix = " + numADouble);

                Converter IyConverter = new Converter(inertiaInputId.toString(), Iy, inertiaOutputId.toString());

                String numBString = String.format("%1.4e", IyConverter.convertInertia());

                double numBDouble = CommaFormat.parseDoubleCommaOrDot(numBString);

                IyTextView.setText("Iy = " + numBDouble);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Throws a ClassCastException naming the activity when the host does not implement
     * FragmentCommunication, since the Beam is reached only through mCallback.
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

        lengthSpinnerItems = UnitArrayListFiller.fillLength();
        inertiaSpinnerItems = UnitArrayListFiller.fillInertia();

        // Lengths and thicknesses are converted into m, so Ix and Iy come out in m4, matching the
        // fixed inertiaInputId.
        lengthOutputId = "m";
        thicknessOutputId = "m";
        inertiaInputId = "m4";

        // On a fresh start the input ids stay null until the spinners report their selections;
        // calculateAreaMoment calls toString on them.
        if(savedInstanceState != null) {
            lengthInputId = savedInstanceState.getCharSequence(LENGTHINPUTID);
            thicknessInputId = savedInstanceState.getCharSequence(THICKNESSINPUTID);
            inertiaOutputId = savedInstanceState.getCharSequence(INERTIAINPUTID);
        }

    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saves the unit selections, including the inertia output unit, for restoration in
        // onCreate.
        savedInstanceState.putCharSequence(LENGTHINPUTID, lengthInputId);
        savedInstanceState.putCharSequence(INERTIAINPUTID, inertiaOutputId);
        savedInstanceState.putCharSequence(THICKNESSINPUTID, thicknessInputId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        theView = inflater.inflate(R.layout.i_beam, container, false);

        DEditText = (EditText) theView.findViewById(R.id.DEditText);
        dEditText = (EditText) theView.findViewById(R.id.dEditText);
        HEditText = (EditText) theView.findViewById(R.id.HEditText);
        hEditText = (EditText) theView.findViewById(R.id.hEditText);

        IxTextView = (TextView) theView.findViewById(R.id.IxTextView);

        IyTextView = (TextView) theView.findViewById(R.id.IyTextView);

        dWatcher = new MultiTextWatcher();
        DWatcher = new MultiTextWatcher();
        hWatcher = new MultiTextWatcher();
        HWatcher = new MultiTextWatcher();

        DEditText.addTextChangedListener(DWatcher);
        dEditText.addTextChangedListener(dWatcher);
        HEditText.addTextChangedListener(HWatcher);
        hEditText.addTextChangedListener(hWatcher);

        lengthUnitsSpinner = (Spinner) theView.findViewById(R.id.lengthUnitsSpinner);

        inertiaUnitsSpinner = (Spinner) theView.findViewById(R.id.inertiaUnitsSpinner);

        thicknessUnitsSpinner = (Spinner) theView.findViewById(R.id.thicknessUnitsSpinner);

        ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);

        lengthUnitsSpinner.setAdapter(lengthSpinnerAdapter);

        // The thickness spinner shares the length adapter, so both offer the same units, and both
        // take their default from the LENGTH preference.
        thicknessUnitsSpinner.setAdapter(lengthSpinnerAdapter);

        ArrayAdapter<CharSequence> inertiaSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, inertiaSpinnerItems);

        inertiaUnitsSpinner.setAdapter(inertiaSpinnerAdapter);

        // Default positions come from the private unitPreferences file, falling back to position 0
        // when a key is missing.
        unitPreferences = getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);

        int default_position = unitPreferences.getInt("LENGTH", 0);
        lengthUnitsSpinner.setSelection(default_position);

        int default_position_2 = unitPreferences.getInt("LENGTH", 0);
        thicknessUnitsSpinner.setSelection(default_position_2);

        int default_position_3 = unitPreferences.getInt("INERTIA", 0);
        inertiaUnitsSpinner.setSelection(default_position_3);

        // Listeners are attached after setSelection; the spinners still report their selections
        // once laid out, which fills the unit ids.
        lengthUnitsSpinner.setOnItemSelectedListener(lengthUnitsSpinnerListener);

        thicknessUnitsSpinner.setOnItemSelectedListener(thicknessUnitsSpinnerListener);

        inertiaUnitsSpinner.setOnItemSelectedListener(inertiaUnitsSpinnerListener);

        return theView;
    }

    /**
     * Reads the four watcher values, 0.0 for a field not yet edited or unparseable, and converts
     * them to m before applying the formulas, so Ix and Iy are in m4.
     */
    @Override
    public void calculateAreaMoment() {

        d = dWatcher.getEditTextValue();
        D = DWatcher.getEditTextValue();
        h = hWatcher.getEditTextValue();
        H = HWatcher.getEditTextValue();

        Converter DConverter = new Converter(lengthInputId.toString(), D, lengthOutputId.toString());

        D = DConverter.convertLength();

        Converter HConverter = new Converter(lengthInputId.toString(), H, lengthOutputId.toString());

        H = HConverter.convertLength();

        Converter dConverter = new Converter(thicknessInputId.toString(), d, thicknessOutputId.toString());

        d = dConverter.convertLength();

        Converter hConverter = new Converter(thicknessInputId.toString(), h, thicknessOutputId.toString());

        h = hConverter.convertLength();

        // one web plus two flanges (own moment plus parallel-axis term)
        Ix = ((d*Math.pow(H, 3))/12) + 2*(((D*Math.pow(h, 3))/12) + ((D*h*Math.pow((h + H), 2))/4));

        // About the vertical axis: web d³H/12 plus two flanges D³h/12. With D=0.1, H=0.2, d=0.01,
        // h=0.02 m, Ix = 6.67e-6 + 2(6.67e-8 + 2.42e-5) = 5.52e-5 m4, the flange term using the
        // centroid distance (h+H)/2, and Iy = 1.67e-8 + 3.33e-6 = 3.35e-6 m4.
        Iy = ((Math.pow(d, 3))*H)/12 + 2*(((Math.pow(D, 3))*h)/12);
    }

    /**
     * Converts from the m4 base into the selected inertia unit and rounds through the same
     * format-and-parse step as the inertia spinner listener.
     */
    @Override
    public void displayResults() {

        Converter IxConverter = new Converter(inertiaInputId.toString(), Ix, inertiaOutputId.toString());

        String numAString = String.format("%1.4e", IxConverter.convertInertia());

        double numADouble = CommaFormat.parseDoubleCommaOrDot(numAString);

        IxTextView.setText("Ix = " + numADouble);

        Converter IyConverter = new Converter(inertiaInputId.toString(), Iy, inertiaOutputId.toString());

        String numBString = String.format("%1.4e", IyConverter.convertInertia());

        double numBDouble = CommaFormat.parseDoubleCommaOrDot(numBString);

        IyTextView.setText("Iy = " + numBDouble);

    }

    @Override
    public double getIx() {
        return Ix;
    }

    @Override
    public double getIy() {
        return Iy;
    }

    /**
     * Returns Ix, the same value as getIx.
     */
    @Override
    public double getI() {
        return Ix;
    }

    /**
     * Recomputes height and flange thickness from the H and h watchers rather than the fields,
     * while Ix, Iy, D and d are the values last set by calculateAreaMoment.
     */
    @Override
    public void saveAreaMomentToBeam() {

        Beam currentBeam = mCallback.getBeam();

        Converter heightConverter = new Converter(lengthInputId.toString(), HWatcher.getEditTextValue(), lengthOutputId.toString());

        double height = heightConverter.convertLength();

        Converter thicknessConverter = new Converter(thicknessInputId.toString(), hWatcher.getEditTextValue(), thicknessOutputId.toString());

        double thickness = thicknessConverter.convertLength();

        currentBeam.setIx(Ix);
        currentBeam.setIy(Iy);

        // Distance from the centroid to the outer face: half the web height plus one flange, e.g.
        // H=0.2 and h=0.02 give y = 0.12.
        double y = height/2.0 + thickness;

        currentBeam.setY(y);

        DBTools dbTools = new DBTools(getActivity());

        // editBeam receives Ix, Iy and y as strings under those keys.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("Ix", Double.toString(Ix));
        params.put("Iy", Double.toString(Iy));
        params.put("y", Double.toString(y));

        dbTools.editBeam(params);

        // The stored geometry mixes sources: d and D come from calculateAreaMoment, height and
        // thickness from the conversions above.
        currentBeam.setiBeamCenterThick(d);
        currentBeam.setiBeamHeight(height);
        currentBeam.setiBeamTopThick(thickness);
        currentBeam.setiBeamWidth(D);
        currentBeam.setCrossSection(Beam.CrossSection.I_BEAM);

        dbTools.addCrossSection(currentBeam);

        // The updated beam is handed back to the host after its cross-section is added to the
        // database.
        mCallback.setBeam(currentBeam);
    }
}
