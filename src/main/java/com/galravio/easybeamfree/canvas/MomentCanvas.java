/*
 * Moment plot that feeds GraphView with moment values and their x positions from whichever beam
 * source was set last, continuous or determinate, labelled M and x. Set a beam, then call update()
 * to replot; until a beam is set, the data methods return null and GraphView draws nothing.
 */
package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.util.AttributeSet;

import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.singletons.Beam;

public class MomentCanvas extends GraphView {
    private static final String DETERMINATE = "DETERMINATE";
    private static final String CONTINUOUS = "CONTINUOUS";
    private String beamType = "";
    Context context;

    private ContinuousBeam continuousBeam;
    private Beam beam;

    float[] M;
    float testFloat;
    /**
     * This class's own copy of the x array last handed to GraphView, separate from GraphView's
     * private xPoint of pixel positions.
     */
    float[] xPoint;

    public MomentCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MomentCanvas(Context context) {
        super(context);

    }

    /**
     * Left empty because GraphView.onSizeChanged() lays out both children over the full view.
     */
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b){

    }

    public void setContinuousBeam(ContinuousBeam continuousBeam){
        this.continuousBeam = continuousBeam;
        beamType = CONTINUOUS;
    }

    public void setDetBeam(Beam beam){
        beamType = DETERMINATE;
        this.beam = beam;
    }
    @Override
    protected float[] setYActualData(){

        // Stores the returned array in M; with no beam set, beamType is empty and the previous M
        // (null at first) is returned.
        if(beamType.equals(CONTINUOUS)){ M = continuousBeam.getMomentData();}
        else if(beamType.equals(DETERMINATE)){M = beam.getMomentData();}

        return M;
    }
    @Override
    protected float[] setXData(){
        if(beamType.equals(CONTINUOUS)){xPoint = continuousBeam.getxPoint();}
        else if(beamType.equals(DETERMINATE)){ xPoint = beam.getxPoint();}
        return xPoint;
    }

    @Override
    protected String setYVarString(){
        return "M";
    }
    @Override
    protected String setXVarString(){
        return "x";
    }
    @Override
    protected boolean getLabels(){
        return labels;
    }

    /**
     * Turns the peak and end-point labels on or off, taking effect on the next redraw.
     */
    public void setLabels(boolean labels){
        this.labels = labels;
    }
    private boolean labels = true;


}
