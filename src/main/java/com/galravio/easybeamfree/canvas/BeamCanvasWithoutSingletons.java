package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;

/**
 * Draws a continuous beam. Its supports and span loads are turned into reaction and pressure
 * loads, which BeamCanvas draws together with the point loads, so both beams look the same.
 */
public class BeamCanvasWithoutSingletons extends BeamCanvas {
    private ContinuousBeam beam;
    private ArrayList<Load> loadList;
    /**
     * Filled again on every draw. BeamCanvas keeps a reference to this list, not a copy.
     */
    private ArrayList<Load> drawnLoads = new ArrayList<Load>();
    private float drawnLength;
    private String lengthUnits;
    private String drawnLengthUnits;

    public BeamCanvasWithoutSingletons(Context context) {
        super(context);
        init();
    }

    public BeamCanvasWithoutSingletons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * BeamCanvas takes its loads through AllLoads, used here only as a holder for drawnLoads.
     */
    private void init() {
        AllLoads allLoads = new AllLoads();
        allLoads.setLoadList(drawnLoads);
        setAllLoads(allLoads);
    }

    /**
     * Only the reference is kept. Span lengths, span loads and end conditions are read from it
     * when drawing.
     */
    public void setBeam(ContinuousBeam beam) {
        this.beam = beam;
        invalidate();
    }

    /**
     * Only the point loads of the list are drawn. Locations are in m and amounts in N, positive
     * downward.
     */
    public void setLoadList(ArrayList<Load> loadList) {
        this.loadList = loadList;
        invalidate();
    }

    /**
     * Lengths are in m. Until any span length is known only the support at x = 0 is drawn, and the
     * point loads are placed along a beam reaching the farthest of them.
     */
    @Override
    protected void onDraw(Canvas can) {
        double[] lengthOfSpans = beam == null ? null : beam.getLengthOfSpans();
        double[] distributedLoads = beam == null ? null : beam.getDistributedLoads();
        // -1 means not set yet, and the end supports are then drawn as rollers.
        int endConditions = beam == null ? -1 : beam.getEndConditions();

        float length = 0;
        if (lengthOfSpans != null) {
            for (double spanLength : lengthOfSpans) {
                length += spanLength;
            }
        }

        drawnLoads.clear();
        addSupport(0, endSupport(endConditions, endConditions == 1 || endConditions == 3));
        if (length > 0) {
            float spanEnd = 0;
            for (int span = 0; span < lengthOfSpans.length; ++span) {
                float spanStart = spanEnd;
                spanEnd += lengthOfSpans[span];
                // A span's load runs from one support to the next. Zero loads and zero-length
                // spans draw nothing.
                if (distributedLoads != null && span < distributedLoads.length && distributedLoads[span] != 0 && spanEnd > spanStart) {
                    Load distributedLoad = new Load();
                    distributedLoad.setType("pressure");
                    distributedLoad.setStartLocation(spanStart);
                    distributedLoad.setEndLocation(spanEnd);
                    distributedLoad.setAmount(distributedLoads[span]);
                    drawnLoads.add(distributedLoad);
                }
                // Supports between spans are rollers. Only the last one is the beam's right end.
                if (span < lengthOfSpans.length - 1) {
                    addSupport(spanEnd, "roller");
                } else {
                    addSupport(spanEnd, endSupport(endConditions, endConditions == 2 || endConditions == 3));
                }
            }
        }

        boolean spansHaveLength = length > 0;
        if (loadList != null) {
            for (Load load : loadList) {
                if (load.getType().equals("point_load")) {
                    drawnLoads.add(load);
                    if (!spansHaveLength) {
                        length = Math.max(length, load.getLocation());
                    }
                }
            }
        }

        // BeamCanvas reads the same preference when it draws the labels.
        lengthUnits = lengthItems.get(unitPreferences.getInt("LENGTH", 0)).toString();
        // BeamCanvas divides by the length, so a zero length keeps the last one set.
        if (length > 0 && (length != drawnLength || !lengthUnits.equals(drawnLengthUnits))) {
            drawnLength = length;
            drawnLengthUnits = lengthUnits;
            // This also invalidates, so the view is drawn once more with the same values.
            setBeamLength(length, lengthUnits);
        }

        super.onDraw(can);
    }

    /**
     * Reaction type of a beam end. Without end conditions the end is drawn as a roller.
     */
    private String endSupport(int endConditions, boolean fixed) {
        if (endConditions < 0) {
            return "roller";
        }
        return fixed ? "fixed" : "pinned";
    }

    /**
     * Adds a support as a reaction load, which BeamCanvas draws with its R and x labels.
     */
    private void addSupport(float location, String reactionType) {
        Load support = new Load();
        support.setType("reaction");
        support.setReactionType(reactionType);
        support.setLocation(location);
        drawnLoads.add(support);
    }

    /**
     * The arrow shows the direction, so the magnitude is printed, in the preferred force unit.
     */
    @Override
    String pointLoadLabel(int loadNumber, Load load) {
        double amount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", new Converter("N", Math.abs(load.getAmount()), forceUnitPref).convertForce()));
        return super.pointLoadLabel(loadNumber, load) + " = " + amount + forceUnitPref;
    }

    /**
     * Span loads are stored per m and shown per unit of the length preference.
     */
    @Override
    CharSequence perLengthUnit() {
        return lengthUnits;
    }
}
