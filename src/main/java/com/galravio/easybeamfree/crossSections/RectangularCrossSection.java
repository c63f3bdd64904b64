/*
 * Computes the second moments of area of a solid rectangle from two typed lengths, shows them in a
 * chosen unit and saves them to the shared beam and the database. onAttach binds the host activity
 * as FragmentCommunication, and onCreateView inflates the layout and calls setupViews, which wires
 * the fields and unit spinners. calculateAreaMoment fills b, h, Ix and Iy; displayResults and
 * saveAreaMomentToBeam only read those fields, so before a calculation they see 0. Lengths are
 * converted to metres as they are read and the moments are kept in m4, converting only for
 * display. RectangularHollow reuses this flow by overriding onCreateView, calculateAreaMoment and
 * setShape.
 */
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

import java.util.HashMap;

/**
 * Solid rectangle of base b and height h: Ix = b·h³/12 about the horizontal axis, Iy = h·b³/12.
 * RectangularHollow adds a wall thickness and subtracts the inner rectangle.
 */
public class RectangularCrossSection extends Fragment implements CrossSectionMethods {

    /** Base, height (and for the hollow section, thickness) in metres. */
    protected double b;
    protected double h;
    protected double Ix;
    protected double Iy;

    /** Units picked in the spinners; the results are kept in m and m4. */
    protected CharSequence lengthInputId;
    /**
     * Read by convertInertia on every display, so changing it only needs a fresh displayResults
     * call, not a new calculation.
     */
    private CharSequence inertiaOutputId;

    protected EditText baseEditText;
    protected EditText heightEditText;
    private TextView IxTextView;
    private TextView IyTextView;
    protected Spinner lengthUnitsSpinner;
    private Spinner inertiaUnitsSpinner;

    protected SharedPreferences unitPreferences;
    protected FragmentCommunication mCallback;

    /** Lifecycle methods ----------------------------------------------------*/

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try{
            // A host that does not implement FragmentCommunication fails here at attach time, with
            // a message naming the activity, rather than later when saving.
            this.mCallback = (FragmentCommunication) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflator.inflate(R.layout.rectangular_cross_section, container, false);
        ((ImageView) view.findViewById(R.id.rectangularImage)).setImageResource(R.drawable.rectangle);
        setupViews(view);
        return view;
    }

    /**
     * Finds the fields and spinners shared by both rectangles and selects the preferred units.
     */
    protected void setupViews(View view)
    {
        this.baseEditText = (EditText) view.findViewById(R.id.baseEditText);
        this.heightEditText = (EditText) view.findViewById(R.id.heightEditText);
        this.IxTextView = (TextView) view.findViewById(R.id.IxTextView);
        this.IyTextView = (TextView) view.findViewById(R.id.IyTextView);
        this.lengthUnitsSpinner = (Spinner) view.findViewById(R.id.lengthUnitsSpinner);
        this.inertiaUnitsSpinner = (Spinner) view.findViewById(R.id.inertiaUnitsSpinner);

        this.lengthUnitsSpinner.setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, UnitArrayListFiller.fillLength()));
        this.inertiaUnitsSpinner.setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, UnitArrayListFiller.fillInertia()));

        // Stored ints are spinner positions, 0 (m, m4) when nothing is stored.
        this.unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        this.lengthUnitsSpinner.setSelection(this.unitPreferences.getInt("LENGTH", 0));
        this.inertiaUnitsSpinner.setSelection(this.unitPreferences.getInt("INERTIA", 0));
        // Taken straight from the spinners so both units hold a value even before any selection
        // callback has run.
        this.lengthInputId = (CharSequence) this.lengthUnitsSpinner.getSelectedItem();
        this.inertiaOutputId = (CharSequence) this.inertiaUnitsSpinner.getSelectedItem();

        this.lengthUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only stored; the typed lengths are reinterpreted in the new unit at the next
                // calculateAreaMoment, and the shown results are not recalculated now.
                lengthInputId = (CharSequence) adapterView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.inertiaUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                inertiaOutputId = (CharSequence) adapterView.getItemAtPosition(position);
                // Shows the results already calculated in the newly chosen unit.
                if (IxTextView.getText().length() > 0) {
                    // Empty text means no result has been shown yet, so picking a unit before
                    // calculating does not print moments of 0.
                    displayResults();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * A field's value converted from the unit chosen in its spinner to metres; 0 when it doesn't
     * parse.
     */
    protected double readLength(EditText editText, CharSequence unit)
    {
        double value;
        try{
            // A NumberFormatException counts the field as 0, so a blank or bad entry gives a zero
            // moment instead of an error.
            value = CommaFormat.parseDoubleCommaOrDot(editText.getText().toString());
        }catch(NumberFormatException e){
            value = 0;
        }
        // Converts from the spinner's unit to metres, for example 20 ft becomes 6.096 m.
        return (new Converter(unit.toString(), value, "m")).convertLength();
    }

    /** CrossSectionMethods -----------------------------------------------------*/

    @Override
    public void calculateAreaMoment()
    {
        this.b = readLength(this.baseEditText, this.lengthInputId);
        this.h = readLength(this.heightEditText, this.lengthInputId);
        // For b = 0.1 m and h = 0.2 m: Ix = 0.1 · 0.008 / 12 = 6.667e-5 m4 and Iy = 0.2 · 0.001 /
        // 12 = 1.667e-5 m4.
        this.Ix = this.b * Math.pow(this.h, 3) / 12;
        this.Iy = this.h * Math.pow(this.b, 3) / 12;
    }

    @Override
    public void displayResults()
    {
        // The conversion is done only for the text, so Ix and Iy stay in m4 for getters and
        // saving.
        IxTextView.setText("Ix = " + convertInertia(this.Ix));
        IyTextView.setText("Iy = " + convertInertia(this.Iy));
    }

    /**
     * m4 to the chosen unit, rounded to five significant digits as the other sections show it.
     */
    private double convertInertia(double inertia)
    {
        // "%1.4e" keeps four decimals in scientific form, so 6.666667e-5 is shown as 6.6667e-5; a
        // locale that writes a comma decimal is read back by parseDoubleCommaOrDot.
        return CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",
                (new Converter("m4", inertia, this.inertiaOutputId.toString())).convertInertia()));
    }

    /** Getters ----------------------------------------------------------------*/

    @Override
    public double getIx()
    {
        return this.Ix;
    }

    @Override
    public double getIy()
    {
        return this.Iy;
    }

    @Override
    public double getI()
    {
        // Gives the same value as getIx, the moment about the horizontal axis.
        return this.Ix;
    }

    /** Save Methods ---------------------------------------------------------------------*/

    @Override
    public void saveAreaMomentToBeam()
    {
        // The beam is changed in place and handed back to the host through setBeam at the end.
        Beam beam = mCallback.getBeam();
        beam.setIx(this.Ix);
        beam.setIy(this.Iy);
        // The outer fibre lies half the height from the centroid.
        beam.setY(this.h / 2);

        // Ix, Iy and y are written as strings to the beam row before the cross-section row is
        // added.
        DBTools dbTools = new DBTools(getActivity());
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("Ix", Double.toString(this.Ix));
        data.put("Iy", Double.toString(this.Iy));
        data.put("y", Double.toString(this.h / 2));
        dbTools.editBeam(data);

        beam.setWidth(this.b);
        beam.setHeight(this.h);
        // setShape must run before addCrossSection so the stored row carries the section type and,
        // for the hollow section, the thickness.
        setShape(beam);
        dbTools.addCrossSection(beam);

        // Passes the updated beam back to the host activity.
        mCallback.setBeam(beam);
    }

    /**
     * Sets the cross-section type (and the hollow section's thickness) before it is stored.
     */
    protected void setShape(Beam beam)
    {
        // Overridden by RectangularHollow, which also sets the thickness.
        beam.setCrossSection(Beam.CrossSection.RECTANGULAR);
    }
}
