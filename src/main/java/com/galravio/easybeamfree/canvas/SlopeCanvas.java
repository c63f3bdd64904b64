/*
 * Supplies slope values, labelled θ against x, to the GraphView plot. Both arrays are read fresh
 * on each call from whichever beam, continuous or determinate, was set last. Neither hook caches
 * anything, and with no beam set both return null because beamType stays empty.
 */
package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.util.AttributeSet;

import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.singletons.Beam;

public class SlopeCanvas extends GraphView {
	private ContinuousBeam continuousBeam;
	private Beam beam;
	private String beamType = "";
	private static final String CONTINUOUS = "CONTINUOUS";
	private static final String DETERMINATE = "DETERMINATE";
	private boolean labels = true;

	public SlopeCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlopeCanvas(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}


	/**
	 * Each setter overwrites beamType, so the later call decides the data source. The other beam
	 * field keeps its reference but is ignored.
	 */
	public void setContinuousBeam(ContinuousBeam continuousBeam) {
		this.continuousBeam = continuousBeam;
		beamType = CONTINUOUS;
	}

	public void setDetBeam(Beam beam) {
		beamType = DETERMINATE;
		this.beam = beam;

	}

	@Override
	protected float[] setYActualData() {
		// The beam type is checked on every call, so switching beams takes effect on the next read
		// without any extra reset.
		return (beamType.equals(CONTINUOUS) ? continuousBeam.getSlopeData() : (beamType.equals(DETERMINATE) ? beam.getSlopeData() : null));
	}

	@Override
	protected float[] setXData() {
		return (beamType.equals(CONTINUOUS) ? continuousBeam.getxPoint() : (beamType.equals(DETERMINATE) ? beam.getxPoint() : null));
	}

	@Override
	protected String setYVarString() {
		return "θ";
	}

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

}
