/*
 * Holds a beam's geometry and material values, together with computed shear, moment, stress,
 * deflection and slope arrays indexed by the xPoint positions. solveShearAndMomentData converts
 * the loads in an AllLoads into signed arrays for Shear and fills shearData, momentData and
 * xPoint. solveStressData and solveDeflection derive their results from momentData, so they do
 * nothing useful until that step has run. The min and max getters and the has checks all treat a
 * null or empty array as no data. Only mData goes through a Parcel.
 */
package com.galravio.easybeamfree.singletons;

import android.os.Parcel;
import android.os.Parcelable;

import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.calculations.Deflection;
import com.galravio.easybeamfree.calculations.Shear;

import java.util.ArrayList;
import java.util.Iterator;

public class Beam implements Parcelable
{
	private float length;
	private float[] xPoint;
	private float[] shearData;
	private float[] momentData;
	private float[] stressData;
	private float[] deflectionData;
	private float[] slopeData;
	private String type;
	private String name;
	private double Ix;
	private double Iy;
	private double y;
	private double elasticModulus;
	private double poissonsRatio;
	private double width;
	private double height;
	private double diameter;
	private double thickness;
	private double iBeamWidth;
	private double iBeamHeight;
	private double iBeamCenterThick;
	private double iBeamTopThick;
	/**
	 * Defaults to CUSTOM, and only the setCrossSection methods change it.
	 */
	private CrossSection crossSection = CrossSection.CUSTOM;

	// Parcelable stuff
	private int mData;

	public Beam()
	{
		// Empty constructor
	}

	/**
	 * Reads only mData, so a Beam rebuilt from a Parcel has every other field at its default.
	 */
	private Beam(Parcel in)
	{
		mData = in.readInt();
	}

	/**
	 * The arrays are passed by reference, so the new Beam and this one share them. crossSection is
	 * not passed, so the copy starts at CUSTOM.
	 */
	public Beam newInstance()
	{
		return new Beam(length, Ix, Iy, y, elasticModulus, poissonsRatio, xPoint, shearData, momentData
				, deflectionData, stressData, slopeData, type, name, width, height, diameter, thickness,
				iBeamWidth, iBeamHeight, iBeamCenterThick, iBeamTopThick);
	}

	public Beam(float length, double ix, double iy, double y,
				double elasticModulus, double poissonsRatio, float[] xPoint, float[] shearData,
				float[] momentData, float[] deflectionData, float[] stressData, float[] slopeData,
				String type, String name, double width, double height, double diameter, double thickness,
				double iBeamWidth, double iBeamHeight, double iBeamCenterThick, double iBeamTopThick)
	{
		this.length = length;
		Ix = ix;
		Iy = iy;
		this.y = y;
		this.elasticModulus = elasticModulus;
		this.poissonsRatio = poissonsRatio;
		this.xPoint = xPoint;
		this.shearData = shearData;
		this.momentData = momentData;
		this.deflectionData = deflectionData;
		this.stressData = stressData;
		this.slopeData = slopeData;
		this.type = type;
		this.name = name;
		this.width = width;
		this.height = height;
		this.diameter = diameter;
		this.thickness = thickness;
		this.iBeamWidth = iBeamWidth;
		this.iBeamHeight = iBeamHeight;
		this.iBeamCenterThick = iBeamCenterThick;
		this.iBeamTopThick = iBeamTopThick;
	}

	public float getLength()
	{
		return length;
	}

	public void setLength(float length)
	{
		this.length = length;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public double getIx()
	{
		return Ix;
	}

	public void setIx(double ix)
	{
		Ix = ix;
	}

	public double getIy()
	{
		return Iy;
	}

	public void setIy(double iy)
	{
		Iy = iy;
	}

	public double getY()
	{
		return y;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public double getElasticModulus()
	{
		return elasticModulus;
	}

	public void setElasticModulus(double elasticModulus)
	{
		this.elasticModulus = elasticModulus;
	}

	public double getPoissonsRatio()
	{
		return poissonsRatio;
	}

	public void setPoissonsRatio(double poissonsRatio)
	{
		this.poissonsRatio = poissonsRatio;
	}

	public float[] getxPoint()
	{
		return xPoint;
	}

	public void setxPoint(float[] xPoint)
	{
		this.xPoint = xPoint;
	}

	public float[] getShearData()
	{
		return shearData;
	}

	public void setShearData(float[] shearData)
	{
		this.shearData = shearData;
	}

	public float[] getMomentData()
	{
		return momentData;
	}

	public void setMomentData(float[] momentData)
	{
		this.momentData = momentData;
	}

	public float[] getDeflectionData()
	{
		return deflectionData;
	}

	public void setDeflectionData(float[] deflectionData)
	{
		this.deflectionData = deflectionData;
	}

	public float[] getSlopeData()
	{
		return slopeData;
	}

	public void setSlopeData(float[] slopeData)
	{
		this.slopeData = slopeData;
	}

	/**
	 * Returns 0 when there is no moment data, so a 0 result does not by itself show whether data
	 * exists; use hasMoment for that.
	 */
	public float getMaxMoment()
	{
		float returnData = 0;
		if (momentData != null)
		{
			if (momentData.length > 0)
			{
				returnData = findMax(momentData);
			}
		}
		return returnData;
	}

	public float getMaxShear()
	{
		float returnData = 0;
		// Like the other getters, this returns 0 for null or empty data, but it also prints a
		// console message in that case.
		if (shearData != null && shearData.length > 0)
		{
			returnData = findMax(shearData);
		}
		else
			System.out.println("shear data was null in getMax");

		return returnData;
	}

	public float getMaxDeflection()
	{
		float returnData = 0;
		if (deflectionData != null)
		{
			if (deflectionData.length > 0)
			{
				returnData = findMax(deflectionData);
			}
		}
		return returnData;
	}

	public float getMinMoment()
	{
		float returnData = 0;
		if (momentData != null)
		{
			if (momentData.length > 0)
			{
				returnData = findMin(momentData);
			}
		}
		return returnData;
	}

	public float getMinShear()
	{
		float returnData = 0;
		if (shearData != null)
		{
			if (shearData.length > 0)
			{
				returnData = findMin(shearData);
			}
		}
		return returnData;
	}

	public float getMinDeflection()
	{
		float returnData = 0;
		if (deflectionData != null)
		{
			if (deflectionData.length > 0)
			{
				returnData = findMin(deflectionData);
			}
		}
		return returnData;
	}

	public float getMaxStress()
	{
		float returnData = 0;
		if (stressData != null)
		{
			if (stressData.length > 0)
				returnData = findMax(stressData);
		}
		return returnData;
	}

	/**
	 * Returns the largest magnitude, which is never negative. For example, {3, -7, 5} gives 7,
	 * while getMaxStress would give 5.
	 */
	public float getAbsMaxStress()
	{
		float returnData = 0;
		if (stressData != null)
		{
			if (stressData.length > 0)
				returnData = findAbsMax(stressData);
		}
		return returnData;
	}

	public float getMinStress()
	{
		float returnData = 0;
		if (stressData != null)
		{
			if (stressData.length > 0)
				returnData = findMin(stressData);
		}
		return returnData;
	}

	/**
	 * Reads index 0 without a check. Every caller shown here checks that the array is non-empty
	 * first.
	 */
	private float findAbsMax(float[] array)
	{
		float absMax = Math.abs(array[0]);
		for (int i = 1; i < array.length; i++)
		{
			if (Math.abs(array[i]) > Math.abs(absMax))
			{
				absMax = Math.abs(array[i]);
			}
		}
		return absMax;
	}


	/**
	 * A linear scan that starts from the first element. For example, {2, 9, -4} gives 9, and
	 * findMin on the same array gives -4.
	 */
	private float findMax(float[] array)
	{
		float currentMax = array[0];
		for (int i = 1; i < array.length; i++)
		{
			if (array[i] > currentMax)
			{
				currentMax = array[i];
			}
		}
		return currentMax;
	}

	private float findMin(float[] array)
	{
		float currentMin = array[0];
		for (int i = 1; i < array.length; i++)
		{
			if (array[i] < currentMin)
			{
				currentMin = array[i];
			}
		}
		return currentMin;
	}

	/**
	 * These checks match the null and empty guards in the getters: true only when the array exists
	 * and has at least one entry.
	 */
	public boolean hasShear()
	{
		return shearData != null && shearData.length > 0;
	}

	public boolean hasSlope()
	{
		return slopeData != null && slopeData.length > 0;
	}

	public boolean hasMoment()
	{
		return momentData != null && momentData.length > 0;
	}

	public boolean hasStress()
	{
		return stressData != null && stressData.length > 0;
	}

	public boolean hasDeflection()
	{
		return deflectionData != null && deflectionData.length > 0;
	}

	/**
	 * Returns false when any reaction has no answer yet. By then shearData, momentData and xPoint
	 * have already been cleared, so the earlier results are gone.
	 */
	public boolean solveShearAndMomentData(AllLoads allLoads)
	{
		// Go through the list of loads and sort them into the arrays for the constructor
		AllLoads loadsToCalculate = allLoads;
		ArrayList<Load> loadArray = new ArrayList<>();
		shearData = null;
		momentData = null;
		xPoint = null;
		loadArray = loadsToCalculate.getLoadList();
		float beamLength = length;
		loadsToCalculate.getNumberOfReactions();

		// Check that every reaction has been solved
		Iterator<Load> itr1 = loadArray.iterator();
		while (itr1.hasNext())
		{
			Load currentObject = itr1.next();

			if (currentObject.getType().equals("reaction"))
			{
				if (currentObject.isReactionHasAnswer() == false)
				{
					return false;
				}
			}
		}

		// Work out how many cells in each array
		int numberOfPoints = 0;
		int numberOfPressures = 0;
		int numberOfLinearPressures = 0;
		int numberOfMoments = 0;
		Iterator<Load> itr2 = loadArray.iterator();
		while (itr2.hasNext())
		{
			Load currentObject = itr2.next();
			// Roller and pinned reactions fall through to the final else and count as one point
			// each. A fixed reaction is sorted by type like an applied load. Two rollers and one
			// point load, for example, give numberOfPoints = 3.
			if (!currentObject.getType().equals("reaction")
					|| currentObject.getReactionType().equals("fixed"))
			{
				if (!currentObject.getType().equals("point_load"))
				{
					if (currentObject.getType().equals("pressure"))
					{
						numberOfPressures++;
					}
					else if (currentObject.getType().equals("linear_pressure"))
					{
						numberOfLinearPressures++;
					}
					else if (currentObject.getType().equals("reaction"))
					{
						// A fixed reaction gives both a point reaction and a moment
						numberOfMoments++;
						numberOfPoints++;
					}
					else if (currentObject.getType().equals("moment"))
					{
						numberOfMoments++;
					}
				}
				else
				{
					numberOfPoints++;
				}
			}
			else
			{
				numberOfPoints++;
			}

		}

		// Create arrays for the constructor
		double[] pointLoad = new double[numberOfPoints];
		// Has one more slot than pointLoad, because the last entry holds the beam length, which is
		// set after the loop.
		double[] pointLoadLocation = new double[numberOfPoints + 1];
		double[] pressureLoad = new double[numberOfPressures];
		double[][] pressureLoadLocation = new double[numberOfPressures][2];
		double[][] linearPressureLoad = new double[numberOfLinearPressures][2];
		double[][] linearPressureLoadLocation = new double[numberOfLinearPressures][2];
		double[] justMoment = new double[numberOfMoments];
		double[] justMomentLocation = new double[numberOfMoments];

		// Load the arrays
		int pointPosition = 0;
		int pressurePosition = 0;
		int linearPressurePosition = 0;
		int momentPosition = 0;
		Iterator<Load> itr5 = loadArray.iterator();
		while (itr5.hasNext())
		{
			Load currentObject = itr5.next();
			if (currentObject.getType().equals("reaction"))
			{
				// Roller reactions use getAmount, while pinned and fixed reactions use getyAmount.
				// Reactions keep their sign, and the applied loads below are negated.
				if (currentObject.getReactionType().equals("roller"))
				{
					pointLoad[pointPosition] = currentObject.getAmount();
					pointLoadLocation[pointPosition] = currentObject.getLocation();
					pointPosition++;
				}
				else if (currentObject.getReactionType().equals("pinned"))
				{
					pointLoad[pointPosition] = currentObject.getyAmount();
					pointLoadLocation[pointPosition] = currentObject.getLocation();
					pointPosition++;
				}

				else if (currentObject.getReactionType().equals("fixed"))
				{
					// Reaction y
					pointLoad[pointPosition] = currentObject.getyAmount();
					pointLoadLocation[pointPosition] = currentObject.getLocation();
					pointPosition++;

					// Reaction moment
					justMoment[momentPosition] = currentObject.getMAmount();
					justMomentLocation[momentPosition] = currentObject.getLocation();
					momentPosition++;
				}

			}
			else if (currentObject.getType().equals("point_load"))
			{
				// Applied point loads and pressures are negated, so they reach Shear with the
				// opposite sign to the reaction values.
				pointLoad[pointPosition] = -currentObject.getAmount();
				pointLoadLocation[pointPosition] = currentObject.getLocation();
				pointPosition++;
			}
			else if (currentObject.getType().equals("pressure"))
			{
				pressureLoad[pressurePosition] = -currentObject.getAmount();
				pressureLoadLocation[pressurePosition][0] = currentObject.getStartLocation();
				pressureLoadLocation[pressurePosition][1] = currentObject.getEndLocation();

				pressurePosition++;
			}
			else if (currentObject.getType().equals("linear_pressure"))
			{
				linearPressureLoadLocation[linearPressurePosition][0] = currentObject.getStartLocation();
				linearPressureLoadLocation[linearPressurePosition][1] = currentObject.getEndLocation();
				// Both ends of a linear pressure are negated in the same way as uniform pressures.
				linearPressureLoad[linearPressurePosition][0] = -currentObject.getStartAmount();
				linearPressureLoad[linearPressurePosition][1] = -currentObject.getEndAmount();
				System.out.println("Start amount is " + currentObject.getStartAmount());
				System.out.println("End amount is " + currentObject.getEndAmount());
				linearPressurePosition++;
			}
			else if (currentObject.getType().equals("moment"))
			{
				// Clockwise moments keep their sign and anticlockwise ones are negated. A fixed
				// reaction's moment is passed as stored, without this adjustment.
				if (currentObject.getIsClockwise())
				{
					justMoment[momentPosition] = currentObject.getAmount();
				}
				else
				{
					justMoment[momentPosition] = -currentObject.getAmount();
				}
				justMomentLocation[momentPosition] = currentObject.getLocation();
				momentPosition++;
			}
		}
		// For example, two supports and one point load on a beam of length 6 give a
		// pointLoadLocation of four entries, the last being 6.
		pointLoadLocation[numberOfPoints] = beamLength;
		Shear shear = new Shear(pointLoad, pointLoadLocation, pressureLoad, pressureLoadLocation, linearPressureLoad,
				linearPressureLoadLocation, beamLength, justMoment, justMomentLocation);
		shear.solveShearValues();
		shearData = shear.getShear();
		momentData = shear.getMoment();
		// These three arrays come from the same Shear result, so later steps index them together.
		xPoint = shear.getxPoints();
		return true;
	}

	/**
	 * Stress is -M * y / Ix at each x point. For example, M = 10, y = 0.1 and Ix = 0.001 give
	 * -1000. When Ix is 0 or momentData is null or empty, stressData is left unchanged.
	 */
	public void solveStressData(double yDistance)
	{
		if (Ix != 0)
		{
			if (momentData != null && momentData.length > 0)
			{
				// The array is sized by xPoint and indexes momentData with the same i, so
				// momentData needs at least as many entries as xPoint. solveShearAndMomentData
				// fills both from one Shear result.
				stressData = new float[xPoint.length];
				for (int i = 0; i < xPoint
						.length; i++)
				{
					stressData[i] = (float) (-momentData[i] * yDistance / Ix);
				}
			}
		}
	}

	/**
	 * Stress is computed lazily on the first request, using the stored y. If Ix is 0 or there is
	 * no moment data, the result stays null.
	 */
	public float[] getStressData()
	{
		if (stressData == null)
			solveStressData(y);
		return stressData;
	}

	/**
	 * xPoint is kept, and stress is recomputed the next time getStressData is called.
	 */
	public void resetGraphData()
	{
		shearData = null;
		momentData = null;
		stressData = null;
		deflectionData = null;
		slopeData = null;
	}

	public void setStressData(float[] stressData)
	{
		this.stressData = stressData;
	}

	/**
	 * Needs a non-zero elasticModulus, a non-zero Ix and moment data. Otherwise, or when the type
	 * is neither "cantilever" nor "simply_supported", deflectionData and slopeData keep their
	 * previous values.
	 */
	public void solveDeflection(AllLoads allLoads)
	{
		Deflection deflection = new Deflection(elasticModulus, Ix);
		if (elasticModulus != 0)
		{
			if (Ix != 0)
			{
				if (momentData != null && momentData.length > 0)
				{
					if (type.equals("cantilever"))
					{
						deflectionData = deflection.getCantileverDeflection(momentData, xPoint);
						// The slope is read from the same Deflection object after the deflection
						// call, so the two arrays stay paired.
						slopeData = deflection.getSlopeData();
					}
					else if (type.equals("simply_supported"))
					{
						float[] supportLocation = new float[2];

						// Takes the locations of the first two reactions in list order as the
						// supports. Any further reactions are counted but ignored. With fewer than
						// two reactions, a missing location stays 0.
						int i = 0;
						Iterator<Load> itr1 = allLoads.getLoadList().iterator();
						while (itr1.hasNext())
						{
							Load currentObject = itr1.next();
							if (currentObject.getType().equals("reaction"))
							{
								i++;
								if (i <= 2)
									supportLocation[i - 1] = currentObject.getLocation();

							}
						}
						deflectionData = deflection.getSimplySupportedDeflection(momentData, xPoint, supportLocation[0], supportLocation[1]);
						slopeData = deflection.getSlopeData();
					}
				}
			}
		}
	}

	public double getWidth()
	{
		return width;
	}

	public void setWidth(double width)
	{
		this.width = width;
	}

	public double getHeight()
	{
		return height;
	}

	public void setHeight(double height)
	{
		this.height = height;
	}

	public double getDiameter()
	{
		return diameter;
	}

	public void setDiameter(double diameter)
	{
		this.diameter = diameter;
	}

	public double getThickness()
	{
		return thickness;
	}

	public void setThickness(double thickness)
	{
		this.thickness = thickness;
	}

	public double getiBeamWidth()
	{
		return iBeamWidth;
	}

	public void setiBeamWidth(double iBeamWidth)
	{
		this.iBeamWidth = iBeamWidth;
	}

	public double getiBeamHeight()
	{
		return iBeamHeight;
	}

	public void setiBeamHeight(double iBeamHeight)
	{
		this.iBeamHeight = iBeamHeight;
	}

	public double getiBeamCenterThick()
	{
		return iBeamCenterThick;
	}

	public void setiBeamCenterThick(double iBeamCenterThick)
	{
		this.iBeamCenterThick = iBeamCenterThick;
	}

	public double getiBeamTopThick()
	{
		return iBeamTopThick;
	}

	public void setiBeamTopThick(double iBeamTopThick)
	{
		this.iBeamTopThick = iBeamTopThick;
	}

	public CrossSection getCrossSection()
	{
		return crossSection;
	}

	public void setCrossSection(CrossSection crossSection)
	{
		this.crossSection = crossSection;
	}

	public void setCrossSection(String crossSection)
	{
		// valueOf needs the exact constant name, such as "I_BEAM", and throws
		// IllegalArgumentException for any other string.
		this.crossSection = CrossSection.valueOf(crossSection);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Writes only mData, which matches what the private constructor reads.
		out.writeInt(mData);
	}

	public static final Creator<Beam> CREATOR
			= new Creator<Beam>()
	{
		public Beam createFromParcel(Parcel in)
		{
			return new Beam(in);
		}

		public Beam[] newArray(int size)
		{
			return new Beam[size];
		}
	};

	public enum CrossSection
	{
		CIRCLE, CIRCLE_HOLLOW, RECTANGULAR, RECTANGULAR_HOLLOW, I_BEAM, CUSTOM
	}
}
