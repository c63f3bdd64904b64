/*
 * Extends the solid rectangle with a wall thickness field and its own unit spinner, inflated into
 * a separate layout. calculateAreaMoment first takes the parent's solid result and then subtracts
 * the inner rectangle; setShape adds the thickness and the hollow type, so the parent's save path
 * stores them with no other change.
 */
package com.galravio.easybeamfree.crossSections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.singletons.Beam;

/**
 * Rectangular tube of outer base b, outer height h and wall thickness t: the solid rectangle's
 * moments less those of the inner (b − 2t) × (h − 2t) rectangle.
 */
public class RectangularHollow extends RectangularCrossSection {

    private double t;
    private CharSequence thicknessInputId;
    private EditText thicknessEditText;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflator.inflate(R.layout.hollow_rectangle, container, false);
        ((ImageView) view.findViewById(R.id.rectangularHollowImage)).setImageResource(R.drawable.hollow_rectangle);
        setupViews(view);

        this.thicknessEditText = (EditText) view.findViewById(R.id.thicknessEditText);
        Spinner thicknessUnitsSpinner = (Spinner) view.findViewById(R.id.thicknessUnitsSpinner);
        // Thickness shares the length units and the LENGTH preference.
        thicknessUnitsSpinner.setAdapter(this.lengthUnitsSpinner.getAdapter());
        thicknessUnitsSpinner.setSelection(this.unitPreferences.getInt("LENGTH", 0));
        this.thicknessInputId = (CharSequence) thicknessUnitsSpinner.getSelectedItem();
        thicknessUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                thicknessInputId = (CharSequence) adapterView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return view;
    }

    @Override
    public void calculateAreaMoment()
    {
        // The parent fills b, h, Ix and Iy first; the subtraction below depends on that order.
        super.calculateAreaMoment();
        this.t = readLength(this.thicknessEditText, this.thicknessInputId);
        double innerB = this.b - 2 * this.t;
        double innerH = this.h - 2 * this.t;
        // For b = 0.1, h = 0.2 and t = 0.01 m the inner rectangle is 0.08 × 0.18, giving 0.08 ·
        // 0.005832 / 12 = 3.888e-5, so Ix = 6.667e-5 − 3.888e-5 = 2.779e-5 m4.
        this.Ix -= innerB * Math.pow(innerH, 3) / 12;
        this.Iy -= innerH * Math.pow(innerB, 3) / 12;
    }

    @Override
    protected void setShape(Beam beam)
    {
        // The thickness is stored only for this section type.
        beam.setThickness(this.t);
        beam.setCrossSection(Beam.CrossSection.RECTANGULAR_HOLLOW);
    }
}
