/*
 * Holds one continuous beam's inputs (span lengths, per-span distributed loads and I, point loads,
 * material values, end conditions) and its results (values at the supports, plus float arrays of x
 * positions with shear, moment, deflection, stress and slope). The setters and getters hand over
 * array references directly rather than copying them. setLengthOfSpans derives the cumulative span
 * positions through cumsum. setNumberOfSpans clears the span lengths and distributed loads, so the
 * span count must be set before those arrays. Parcelling carries only the mData int.
 */
package com.galravio.easybeamfree;

import android.os.Parcel;
import android.os.Parcelable;

public class ContinuousBeam implements Parcelable {

	private int mData;
	private String name;
	private int numberOfSpans;
	private double[] lengthOfSpans;
	private double[] distributedLoads;
	private double[] I;
	private double[] pointLoads;
	private double[] pointLoadLocations;
	private float length;
	private int endConditions;
	private double y;
	private double elasticModulus;
	private double poissonsRatio;
	
	//location of each reaction from start
	private double[] locationOfStartOfEachSpan;
	
	private double[] reactionForces;
	private double[] momentsAtReactions;
	private double[] slopeAtReactions;


	private float[] xPoint;
	private float[] shearData;
	private float[] momentData;
	private float[] deflectionData;
	private float[] stressData;
	private float[] slopeData;

	/**
	 * endConditions starts at -1 rather than 0, the same value the Parcel constructor uses; each
	 * point-load array starts with a single zero entry, so both are non-null while the other
	 * arrays are still null.
	 */
	public ContinuousBeam() {
		endConditions = -1;
		pointLoads = new double[1];
		pointLoadLocations = new double[1];
	};

	/**
	 * Builds a second object over the same array references, so changing an element through either
	 * object changes both. name, length and mData are not passed and keep their defaults (null, 0,
	 * 0), and endConditions is copied as is rather than reset to -1.
	 */
	public ContinuousBeam newInstance() {
		return new ContinuousBeam(y, elasticModulus, poissonsRatio,
				numberOfSpans, lengthOfSpans, distributedLoads, I, pointLoads,
				pointLoadLocations, locationOfStartOfEachSpan, endConditions,
				reactionForces, momentsAtReactions, slopeAtReactions, xPoint,
				shearData, momentData, deflectionData, stressData, slopeData);
	}

	/**
	 * locationOfStartOfEachSpan is stored as passed, not derived from lengthOfSpans the way
	 * setLengthOfSpans derives it, so callers must keep the two consistent.
	 */
	public ContinuousBeam(double y, double elasticModulus,
			double poissonsRatio, int numberOfSpans, double[] lengthOfSpans, double[] distributedLoads, double[] i,
			double[] pointLoads, double[] pointLoadLocations, double[] locationOfStartOfEachSpan, int endConditions,
			double[] reactionForces, double[] momentsAtReactions, double[] slopeAtReactions, float[] xPoint,
			float[] shearData, float[] momentData, float[] deflectionData, float[] stressData, float[] slopeData) {

		this.y = y;
		this.elasticModulus = elasticModulus;
		this.poissonsRatio = poissonsRatio;
		this.numberOfSpans = numberOfSpans;
		this.lengthOfSpans = lengthOfSpans;
		this.distributedLoads = distributedLoads;
		this.I = i;
		this.pointLoads = pointLoads;
		this.pointLoadLocations = pointLoadLocations;
		this.locationOfStartOfEachSpan = locationOfStartOfEachSpan;
		this.endConditions = endConditions;

		this.reactionForces = reactionForces;
		this.momentsAtReactions = momentsAtReactions;
		this.slopeAtReactions = slopeAtReactions;
		
		this.xPoint = xPoint;
		this.shearData = shearData;
		this.momentData = momentData;
		this.deflectionData = deflectionData;
		this.stressData = stressData;
		this.slopeData = slopeData;
	}

	/**
	 * Reads back only the single int that writeToParcel writes, in the same order; every array of
	 * the rebuilt beam stays null, and endConditions is -1.
	 */
	private ContinuousBeam(Parcel in) {
		endConditions = -1;
		mData = in.readInt();
	}

	public static final Parcelable.Creator<ContinuousBeam> CREATOR = new Parcelable.Creator<ContinuousBeam>() {
		public ContinuousBeam createFromParcel(Parcel in) {
			return new ContinuousBeam(in);
		}

		public ContinuousBeam[] newArray(int size) {
			return new ContinuousBeam[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mData);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberOfSpans() {
		return numberOfSpans;
	}

	public void setNumberOfSpans(int numberOfSpans) {
		this.numberOfSpans = numberOfSpans;
		this.lengthOfSpans = null;
		this.distributedLoads = null;

	}

	public double[] getLengthOfSpans() {
		return lengthOfSpans;
	}

	/**
	 * A null argument clears the lengths but leaves the earlier cumulative positions in place.
	 */
	public void setLengthOfSpans(double[] lengthOfSpans) {
		this.lengthOfSpans = lengthOfSpans;
		if(lengthOfSpans!=null){
			// create the locationOfStartOfEachSpan array
			locationOfStartOfEachSpan = cumsum(lengthOfSpans);	
		}
		
	}

	public double[] getDistributedLoads() {
		return distributedLoads;
	}

	public void setDistributedLoads(double[] distributedLoads) {
		this.distributedLoads = distributedLoads;
	}

	public double[] getI() {
		return I;
	}

	public void setI(double[] i) {
		this.I = i;
	}

	public double[] getPointLoads() {
		return pointLoads;
	}

	public void setPointLoads(double[] pointLoads) {
		this.pointLoads = pointLoads;
	}

	public double[] getPointLoadLocations() {
		return pointLoadLocations;
	}

	public void setPointLoadLocations(double[] pointLoadLocations) {
		this.pointLoadLocations = pointLoadLocations;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public int getEndConditions() {
		return endConditions;
	}

	public void setEndConditions(int endConditions) {
		this.endConditions = endConditions;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getElasticModulus() {
		return elasticModulus;
	}

	public void setElasticModulus(double elasticModulus) {
		this.elasticModulus = elasticModulus;
	}

	public double getPoissonsRatio() {
		return poissonsRatio;
	}

	public void setPoissonsRatio(double poissonsRatio) {
		this.poissonsRatio = poissonsRatio;
	}

	public double[] getReactionForces() {
		return reactionForces;
	}

	public void setReactionForces(double[] reactionForces) {
		this.reactionForces = reactionForces;
	}

	public double[] getMomentsAtReactions() {
		return momentsAtReactions;
	}

	public void setMomentsAtReactions(double[] momentsAtReactions) {
		this.momentsAtReactions = momentsAtReactions;
	}

	public double[] getSlopeAtReactions() {
		return slopeAtReactions;
	}

	public void setSlopeAtReactions(double[] slopeAtReactions) {
		this.slopeAtReactions = slopeAtReactions;
	}

	public float[] getStressData() {
		return stressData;
	}

	public void setStressData(float[] stressData) {
		this.stressData = stressData;
	}

	public float[] getxPoint() {
		return xPoint;
	}

	public void setxPoint(float[] xPoint) {
		this.xPoint = xPoint;
	}

	public float[] getShearData() {
		return shearData;
	}

	public void setShearData(float[] shearData) {
		this.shearData = shearData;
	}

	public float[] getMomentData() {
		return momentData;
	}

	public void setMomentData(float[] momentData) {
		this.momentData = momentData;
	}

	public float[] getDeflectionData() {
		return deflectionData;
	}

	public void setDeflectionData(float[] deflectionData) {
		this.deflectionData = deflectionData;
	}

	public float[] getSlopeData() {
		return slopeData;
	}

	public void setSlopeData(float[] slopeData) {
		this.slopeData = slopeData;
	}

	public double[] getLocationOfStartOfEachSpan() {
		return locationOfStartOfEachSpan;
	}

		
	/**
	 * Running total: entry i is the sum of inputs 0 through i, so spans {2, 3, 4} give {2, 5, 9}.
	 * The input needs at least one element; an empty array throws on the first write.
	 */
	private double[] cumsum(double[] inputData){
		
		double[] outputData = new double[inputData.length];
		outputData[0] = inputData[0];
		for (int i = 1; i < inputData.length; i++) {
			// outputData[i] is still 0 at this point, so the line adds the current span to the
			// previous total.
			outputData[i] = outputData[i] + inputData[i] + outputData[i-1];
		}
		return outputData;
	}
}
