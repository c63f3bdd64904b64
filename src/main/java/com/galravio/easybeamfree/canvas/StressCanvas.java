/*
 * Supplies bending-stress values, labelled σ against x, to the GraphView plot, and accepts only a
 * determinate beam. Both data hooks copy the beam's arrays into fields and return those fields, so
 * they return null until setDetBeam has been called.
 */
package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.util.AttributeSet;

import com.galravio.easybeamfree.singletons.Beam;

public class StressCanvas extends GraphView {
	private Beam beam;
	private float[] stress;
	private String beamType = "";
	private static final String DETERMINATE = "DETERMINATE";
	private boolean labels = true;
	private float[] xPoint;

	public StressCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StressCanvas(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void setDetBeam(Beam beam) {
		beamType = DETERMINATE;
		this.beam = beam;
	}

	/**
	 * The array is re-read from the beam on every call, so changes to the beam's data show up on
	 * the next draw.
	 */
	@Override
	protected float[] setYActualData() {
		if (beamType.equals(DETERMINATE)) {
			stress = beam.getStressData();
		}
		return stress;
	}

	@Override
	protected float[] setXData() {
		if (beamType.equals(DETERMINATE)) {
			xPoint = beam.getxPoint();
		}
		return xPoint;
	}

	@Override
	protected String setYVarString() {
		return "σ";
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
