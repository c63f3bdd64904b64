package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.util.AttributeSet;

import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.singletons.Beam;

/**
 * Class for plotting deflection diagrams.
 * Inherits from the GraphView class.
 *
 * This class stores the specific deflection data for a given beam.
 *
 */
public class DeflectionCanvas extends GraphView{
    private Beam beam;
    private ContinuousBeam continuousBeam;
    private static final String CONTINUOUS = "CONTINUOUS";
    private static final String DETERMINATE = "DETERMINATE";
    /**
     * Empty until setContinuousBeam or setDetBeam runs. The latest call picks the data source, and
     * the other beam reference is kept but ignored.
     */
    private String beamType = "";
    private boolean labels = true;

    float[] xPoint;
    float[] deflection;

    public DeflectionCanvas(Context context) {
        super(context);
    }

    public DeflectionCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContinuousBeam(ContinuousBeam continuousBeam) {
        this.continuousBeam = continuousBeam;
        beamType = CONTINUOUS;
    }

    public void setDetBeam(Beam beam) {
        beamType = DETERMINATE;
        this.beam = beam;
    }

    /**
     * Get the beam deflection data from the appropriate library.
     * @return The beam's deflection data
     */
    @Override
    protected float[] setYActualData() {
        // If neither setter was called, this returns the previous deflection, which starts as
        // null.
        if (beamType.equals(CONTINUOUS)) {
            deflection = continuousBeam.getDeflectionData();
        } else if (beamType.equals(DETERMINATE)) {
            deflection = beam.getDeflectionData();
        }
        return deflection;
    }

    /**
     * Get the x-values for the data points
     * @return The beam's x point values
     */
    @Override
    protected float[] setXData() {
        // If neither setter was called, this returns the previous xPoint, which starts as null.
        if (beamType.equals(CONTINUOUS)) {
            xPoint = continuousBeam.getxPoint();
        } else if (beamType.equals(DETERMINATE)) {
            xPoint = beam.getxPoint();
        }
        return xPoint;
    }

    /**
     * @return a unicode representation of delta
     */
    @Override
    protected String setYVarString() {
        //delta
        return "\u03B4";
    }

    /**
     *
     * @return letter x for independent variable
     */
    @Override
    protected String setXVarString() {
        return "x";
    }

    @Override
    protected boolean getLabels() {
        return labels;
    }

    public void setLabels(boolean labels) {
        this.labels = labels;
    }

    /**
     * Overridden with an empty body, so this canvas does no work on layout passes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
