/*
 * Supplies shear-force values, labelled V against x, to the GraphView plot through its overridden
 * data hooks. The y values come from either a continuous beam or a determinate beam, and the
 * setter called last picks which one by writing beamType. The x values come from the same beam
 * unless custom x points were set, and those then take priority. If no beam was ever set, beamType
 * stays empty and both data hooks return null.
 */
package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.singletons.Beam;

public class ShearCanvas extends GraphView {
	private ContinuousBeam continuousBeam;
	private Beam beam;
	/**
	 * Holds the last shear array fetched, so setYActualData returns the previous result when
	 * beamType matches neither constant.
	 */
	private float[] V;
	private boolean xPointCustom = false;
	private float[] xCustomPoint;
	private String beamType = "";
	private static final String CONTINUOUS = "CONTINUOUS";
	private static final String DETERMINATE = "DETERMINATE";
	private boolean labels = true;

	public ShearCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShearCanvas(Context context) {
		super(context);
	}

	/**
	 * Builds a fresh canvas with the same beams and type. setDetBeam and setContinuousBeam each
	 * overwrite beamType, so the final setBeamType call is needed to restore the source's real
	 * type; without it every copy would read as CONTINUOUS. Custom x points and the labels flag
	 * are not carried over.
	 */
	public ShearCanvas newInstance(Context context) {
		ShearCanvas shearCanvas = new ShearCanvas(context);
		shearCanvas.setDetBeam(this.getBeam());
		shearCanvas.setContinuousBeam(this.getContinuousBeam());
		shearCanvas.setBeamType(this.getBeamType());
		return shearCanvas;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void setContinuousBeam(ContinuousBeam continuousBeam) {
		this.continuousBeam = continuousBeam;
		beamType = CONTINUOUS;
	}

	public void setDetBeam(Beam beam) {
		beamType = DETERMINATE;
		this.beam = beam;

	}

	public void setBeamType(String beamType) {
		this.beamType = beamType;
	}

	public String getBeamType() {
		return beamType;
	}

	public ContinuousBeam getContinuousBeam() {
		return continuousBeam;
	}

	public Beam getBeam() {
		return beam;
	}

	/**
	 * Once called, xPointCustom stays true for the life of this canvas, while the y values still
	 * come from the beam.
	 */
	public void setCustomXData(float[] xCustomPoint) {
		this.xCustomPoint = xCustomPoint;
		xPointCustom = true;
	}

	@Override
	protected float[] setYActualData() {
		if (beamType.equals(CONTINUOUS)) {
			V = continuousBeam.getShearData();
		} else if (beamType.equals(DETERMINATE)) {
			V = beam.getShearData();
		}
		return V;
	}

	@Override
	protected float[] setXData() {
		// Order of precedence: custom points first, then the continuous beam, then the determinate
		// beam, and null when beamType is empty or unknown.
		return (xPointCustom ? xCustomPoint : (beamType.equals(CONTINUOUS) ? continuousBeam.getxPoint() : (beamType.equals(DETERMINATE) ? beam.getxPoint() : null)));
	}

	@Override
	protected String setYVarString() {
		return "V";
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
