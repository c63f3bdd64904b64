/*
 * Draws a line graph of one sampled curve onto an Android Canvas, inside a fixed 350 by 100 box
 * placed from a horizontal centre and a top offset. The constructor fixes the box geometry and
 * paints. init then scales the samples to pixel positions and asks UpperLowerGraph for the local
 * extremes. draw renders the dashed grid with tick values, the axes, the axis titles, the graph
 * title and the curve. init can be called again with new arrays, and draw uses whatever it last
 * stored; if either array is null, draw paints nothing.
 */
package com.galravio.easybeamfree.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.calculations.UpperLowerGraph;

public class GraphCanvas {
	private Paint paint, plotPaint, loadPaint, textPaint; //define paint variable
	/**
	 * maxYValue and maxXValue are the raw data extremes; the Graph variants are the rounded axis
	 * limits that points and ticks scale against.
	 */
	private float pageHorizontalCenter, offset, screenWidth = 350, screenHeight = 100, maxYValue,maxXValue, maxYGraphValue = 0f, maxXGraphValue=0f, originX, originY;
	private float[] yActual;
	private float[] xActual;
	/**
	 * The plain increments are grid spacing in pixels; the Display increments are the data value
	 * each grid step stands for.
	 */
	private float dashedXIncrement=0, dashedYIncrement=0,dashedXDisplayIncrement=0,dashedYDisplayIncrement=0;
	/**
	 * originY is the box's vertical middle, where y = 0 sits; yAxisEndPoint is the top edge and
	 * yAxisStartPoint the bottom.
	 */
	private float xAxisEndPoint, yAxisEndPoint, yAxisStartPoint;
	private Context context;
	private boolean labels = false;
	private float [] xPoint,yPoint;
	/**
	 * Public offsets used only to place the peak and endpoint labels in draw.
	 */
	public float dpHTCpx5, dpHTCpx10, dpHTCpx15, dpHTCpx30, dpHTCpx50;
	private float plotWidth, plotHeight;
	private String xlabel="", ylabel="", title;
	private float axisTextSize = 12f,axisLabelsSize= 13f, titleSize = 18f;
	/**
	 * Parallel arrays from UpperLowerGraph: for extreme i, its sample index, whether its label
	 * goes above the point, and whether it is drawn to the right.
	 */
	private boolean[] isUpper,drawRight;
	private int[] indexOfLocalMaxMin;
	private Path mPath;
	private DashPathEffect dashedEffect;
	private Paint dashedLine;

	public GraphCanvas(Context context, float pageHorizontalCenter, float offset, float[] xActual, float[] yActual, String xlabel, String ylabel, String title){
		this.context = context;
		this.pageHorizontalCenter = pageHorizontalCenter;
		this.offset=offset;
		paint = new Paint();
		plotPaint = new Paint();
		loadPaint = new Paint();
		textPaint = new Paint();
		dashedLine = new Paint();
		dashedEffect = new DashPathEffect(new float[] { 10, 20 }, 0);
		mPath = new Path();


		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(axisTextSize);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
		dashedLine.setStyle(Paint.Style.STROKE);
		dashedLine.setStrokeWidth(0.2f);
		dashedLine.setColor(Color.GRAY);

		// With centre 300 and offset 50, the box runs from x 140 to 490 and y 50 to 150, and y = 0
		// maps to 100; the +15 shifts the whole box right.
		originX = pageHorizontalCenter - screenWidth/2+15;
		originY = offset + screenHeight/2;
		xAxisEndPoint = pageHorizontalCenter + screenWidth/2+15;
		yAxisEndPoint = originY- screenHeight/2;
		yAxisStartPoint = originY + screenHeight/2;
		// With the 350 by 100 box this gives five columns of 70 and four rows of 25.
		dashedXIncrement = (xAxisEndPoint-originX)/5;
		dashedYIncrement = (yAxisStartPoint-yAxisEndPoint)/4;
		plotWidth = xAxisEndPoint - originX;
		plotHeight = originY - yAxisEndPoint;
		this.xlabel = xlabel;
		this.ylabel = ylabel;
		this.title = title;

		init(xActual, yActual);
	}


	public void init(float[] xActual, float[] yActual){

		this.yActual = yActual;
		this.xActual = xActual;

		// With a null array nothing is scaled, and draw skips the graph because it checks the same
		// fields.
		if(yActual!=null && xActual !=null){

			maxYValue = getAbsMax(this.yActual);
			// The last x is taken as the largest, so x must be non-empty and ascending.
			maxXValue = this.xActual[this.xActual.length - 1];

			maxYGraphValue = graphRoundUp(maxYValue, 5);

			// An x range that is already a multiple of 5 is kept, so 10 stays 10; 12 goes through
			// graphRoundUp to 15.
			if (maxXValue % 5 != 0) {
				maxXGraphValue = graphRoundUp(maxXValue, 5);
			} else {
				maxXGraphValue = maxXValue;
			}

			// The y axis spans -maxYGraphValue to +maxYGraphValue over four rows, so each row is
			// half the limit: with limit 40 the rows read 40, 20, 0, -20, -40. Each x column is a
			// fifth of the x limit.
			dashedYDisplayIncrement = 2*maxYGraphValue*dashedYIncrement/(yAxisStartPoint-yAxisEndPoint);
			dashedXDisplayIncrement = maxXGraphValue*dashedXIncrement/(xAxisEndPoint-originX);


			//LOGIC TO FIND PEAKS AND DRAW VALUES NEXT TO THEM
			UpperLowerGraph giveLabels = new UpperLowerGraph(this.xActual,this.yActual);
			giveLabels.findExtremes();
			indexOfLocalMaxMin = giveLabels.getIndices();
			isUpper = giveLabels.getIsUpper();
			drawRight = giveLabels.getDrawRight();



			xPoint = new float [this.xActual.length];
			yPoint = new float [this.yActual.length];


			for (int i=0;i<xPoint.length;i++){
				xPoint[i] =this.xActual[i];
				yPoint[i]  =this.yActual[i];

				// Linear map: x = 0 lands on originX and the x limit on the right end. Positive y
				// rises from originY, so +limit reaches the top edge and -limit the bottom.
				xPoint[i] = (xPoint[i]/maxXGraphValue)*( xAxisEndPoint - originX )+originX;
				yPoint[i] = originY - ((yPoint[i]/maxYGraphValue*(originY - yAxisEndPoint)));
			}
		}
	}

	/**
	 * Rounds a magnitude up to a step of roundTo tenths of its power of ten, leaving headroom. 37
	 * gives step 5 and ceil((35.52+2.5)/5)=8, so 40. 123 gives step 50, so 150. 4.8 gives step
	 * 0.5, so 5.0. Zero, which has no log, gives roundTo itself, so the axis stays finite.
	 */
	private float graphRoundUp(float num, float roundTo) {
		if (num == 0) return roundTo;
		float roundBy = (float) (roundTo * Math.pow(10,
				(int) Math.floor(Math.log(Math.abs(num)) / Math.log(10)) - 1));

		return (float)(roundBy * Math.ceil((num*.96 + roundBy / 2.0) / roundBy));
	}



	/**
	 * Returns the largest magnitude; an empty or all-zero array gives 0, which graphRoundUp turns
	 * into an axis limit of 5.
	 */
	private float getAbsMax(float[] array){
		float maxParameter = 0f;

		for(int i=0; i < array.length; i++) {
			if(Math.abs(array[i]) > maxParameter)
				maxParameter = Math.abs(array[i]);
		}
		return maxParameter;
	}

	public void draw(Canvas canvas){
		// The title below leaves the paint at its size, so each draw starts at the tick size.
		textPaint.setTextSize(axisTextSize);
		if (xActual != null && yActual != null) {
			//DRAWING DASHED LINES
			float axisLabelXPosition = originX;
			int row = 0;

			// Walks the five horizontal grid lines from top to bottom; row counts them so each
			// label steps down by dashedYDisplayIncrement.
			for(float i = yAxisEndPoint; i<= yAxisStartPoint; i+=dashedYIncrement){
				canvas.drawLine(originX,i,xAxisEndPoint,i,dashedLine);
				double yLabel;

				// Formatting with %1.2e and parsing back keeps three significant digits, so
				// 12345.6 is drawn as 12300.0.
				yLabel = CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e",

						(maxYGraphValue-(row*dashedYDisplayIncrement))));
				// Keeps the leftmost start of any tick label so the y title can be placed clear of
				// the widest one.
				if(originX -textPaint.measureText(Double.toString(yLabel))-2 < axisLabelXPosition)
					axisLabelXPosition = originX -textPaint.measureText(Double.toString(yLabel))-2;
				// Right-aligns the value 2 units left of the axis, with its baseline on the grid
				// line.
				canvas.drawText(""+ yLabel,originX -textPaint.measureText(Double.toString(yLabel))-2,i,textPaint);
				row++;
			}
			//COLUMNS
			for(float i = originX + dashedXIncrement,j = 1; i<= xAxisEndPoint; i+=dashedXIncrement,j++){
				canvas.drawLine(i,yAxisEndPoint,i,yAxisStartPoint,dashedLine);
				double xLabel = CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e",(j*dashedXDisplayIncrement)));
				canvas.drawText(""+ xLabel ,i-textPaint.measureText(Double.toString(xLabel))/2,yAxisStartPoint+textPaint.getTextSize()+2,textPaint);
			}

			/////////////////////WRITE AXES//////////////////////////////////////////////////////////////////////////////////////////////////////////
			canvas.drawLine(originX,yAxisStartPoint,xAxisEndPoint,yAxisStartPoint,paint);
			canvas.drawLine(originX,yAxisStartPoint,originX,yAxisEndPoint,paint);

			textPaint.setTextSize(axisLabelsSize);
			textPaint.setTextAlign(Paint.Align.CENTER);

			// The path runs upward, so the y title reads bottom to top, 10 units left of the
			// widest tick label.
			Path fontPath = new Path();
			fontPath.moveTo(axisLabelXPosition - 10 ,originY+200);
			fontPath.lineTo(axisLabelXPosition - 10,originY-200);
			canvas.drawTextOnPath(ylabel,fontPath,0,0,textPaint);
			textPaint.setTextSize(axisLabelsSize);
			canvas.drawText(xlabel,pageHorizontalCenter,yAxisStartPoint + 30,textPaint);
			textPaint.setTextSize(titleSize);
			canvas.drawText(title,pageHorizontalCenter,yAxisEndPoint - 40,textPaint);
			// Alignment goes back to LEFT for the value labels, but the text size stays at the
			// title size.
			textPaint.setTextAlign(Paint.Align.LEFT);




			/////////////////////WRITE PLOT USING-----------PATH - LINETO ----------------------------------
			plotPaint.setColor(Color.BLUE);
			plotPaint.setStrokeWidth(0.55f);
			plotPaint.setStyle(Paint.Style.STROKE);
			// A NullPointerException in the curve or label drawing is caught and printed; the grid
			// and axes already drawn remain.
			try{
				mPath.reset();
				// Joins the samples in array order with one straight segment each.
				mPath.moveTo(xPoint[0], yPoint[0]);
				for (int i = 1; i < xPoint.length; i++) {
					mPath.lineTo(xPoint[i], yPoint[i]);
				}

				canvas.drawPath(mPath, plotPaint);

				// Upper extremes get their value and x drawn above the point, 30 and 15 up; lower
				// ones get them below, 15 and 30 down. When drawRight is false the text shifts
				// left by dpHTCpx10 per character of the formatted value after the first, so
				// "1.23e+04" shifts 7 steps.
				if (labels){
					for (int i = 0; i < indexOfLocalMaxMin.length; i++){
						int indexToShow = indexOfLocalMaxMin[i];
						if (isUpper[i]){
							String valueString = String.format("%1.2e",yActual[indexToShow]);
							double valueNum = CommaFormat.parseDoubleCommaOrDot(valueString);
							if (drawRight[i]){
								canvas.drawText(""+valueNum,xPoint[indexToShow],yPoint[indexToShow]-dpHTCpx30,textPaint);
								canvas.drawText("x = "+xActual[indexToShow],xPoint[indexToShow],yPoint[indexToShow]-dpHTCpx15,textPaint);
							} else {
								float lengthOfValue = (valueString.length()-1)*dpHTCpx10;
								canvas.drawText(""+valueNum,xPoint[indexToShow]-lengthOfValue,yPoint[indexToShow]-dpHTCpx30,textPaint);
								canvas.drawText(""+xActual[indexToShow],xPoint[indexToShow]-lengthOfValue,yPoint[indexToShow]-dpHTCpx15,textPaint);
							}
						} else {
							String valueString = String.format("%1.2e",yActual[indexToShow]);
							double valueNum = CommaFormat.parseDoubleCommaOrDot(valueString);
							if (drawRight[i]){
								canvas.drawText(""+valueNum,xPoint[indexToShow],yPoint[indexToShow]+dpHTCpx15,textPaint);
								canvas.drawText(""+xActual[indexToShow],xPoint[indexToShow],yPoint[indexToShow]+dpHTCpx30,textPaint);
							} else {
								float lengthOfValue = (valueString.length()-1)*dpHTCpx10;
								canvas.drawText(""+valueNum,xPoint[indexToShow]-lengthOfValue,yPoint[indexToShow]+dpHTCpx15,textPaint);
								canvas.drawText(""+xActual[indexToShow],xPoint[indexToShow]-lengthOfValue,yPoint[indexToShow]+dpHTCpx30,textPaint);
							}
						}
					}
					// The first sample is also labelled when its rounded value is nonzero: above
					// if it exceeds the next sample, below otherwise. Reading yActual[1] needs at
					// least two samples.
					double initialYValue = CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e",yActual[0]));
					if (initialYValue != 0) {
						if (yActual[0] > yActual[1]) {
							canvas.drawText("" + initialYValue, xPoint[0], yPoint[0] - dpHTCpx30, textPaint);
							canvas.drawText("" + xActual[0], xPoint[0], yPoint[0] - dpHTCpx15, textPaint);
						} else {
							canvas.drawText("" + initialYValue, xPoint[0], yPoint[0] + dpHTCpx15, textPaint);
							canvas.drawText("" + xActual[0], xPoint[0], yPoint[0] + dpHTCpx30, textPaint);
						}
					}
					// The same rule applies to the last sample against the one before it, but here
					// the raw value is tested against zero.
					double finalYValue = CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e",yActual[yActual.length-1]));
					if (yActual[yActual.length-1] != 0) {
						if (yActual[yActual.length - 1] > yActual[yActual.length - 2]) {
							canvas.drawText("" + finalYValue, xPoint[yActual.length - 1], yPoint[yActual.length - 1] - dpHTCpx30, textPaint);
							canvas.drawText("" + xActual[yActual.length - 1], xPoint[yActual.length - 1], yPoint[yActual.length - 1] - dpHTCpx15, textPaint);
						} else {
							canvas.drawText("" + finalYValue, xPoint[yActual.length - 1], yPoint[yActual.length - 1] + dpHTCpx15, textPaint);
							canvas.drawText("" + xActual[yActual.length - 1], xPoint[yActual.length - 1], yPoint[yActual.length - 1] + dpHTCpx30, textPaint);
						}
					}
				}
			} catch(NullPointerException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Multiplies by the display's scaledDensity, which includes the user's font scale; at 2.0, 12
	 * sp gives 24 px.
	 */
	public float spToPixels(float sp){
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
}
