/*
 * Draws a beam result curve as a line chart on a dashed grid with scientific-notation tick labels,
 * plus a crosshair pointer over one plotted point. A subclass supplies the x and y arrays, the
 * variable names and a label switch. init() pulls these in, rounds the axes up to neat limits,
 * asks UpperLowerGraph for local peaks and converts every data point to pixels. onSizeChanged()
 * has to run before the scaling is meaningful, since it sets the origin, axis ends and grid
 * spacing that init() scales against. The Graph child draws the curve and labels from these shared
 * arrays, and the Pointer child draws the crosshair at pointerLocation.
 */
package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.calculations.UpperLowerGraph;

public abstract class GraphView extends ViewGroup {


    /**
     * Multiplies dp by densityDpi over DENSITY_DEFAULT (160); at 320 dpi, 20 dp becomes 40 px.
     */
    public float convertDpToPixel(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Inverse of convertDpToPixel: at 320 dpi, 40 px gives 20 dp.
     */
    public float convertPixelsToDp(float px, Context context){
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public float dpHTCpx5;
    public float dpHTCpx10;
    public float dpHTCpx15;
    public float dpHTCpx30;
    public float dpHTCpx50;

    /**
     * Sets the pixel offsets used to place labels and the crosshair, each a dp value times the
     * density factor, so 20 dp becomes 40 px at 320 dpi. It reads context, so every constructor
     * assigns context before calling this.
     */
    private void initHTClengths(){
        dpHTCpx5 = convertDpToPixel(3.3333f, context);
        dpHTCpx10 = convertDpToPixel(6.6666f, context);
        dpHTCpx15 = convertDpToPixel(10f, context);
        dpHTCpx30 = convertDpToPixel(20f, context);
        dpHTCpx50 = convertDpToPixel(33.3333f, context);
    }

    // absolute maximum value of the data, for the y-axis
    private float maxYValue;

    // maximum value of x-axis - plotted on maxXGraphValue's location
    private float maxXValue;

    // actual maximum value for the y-axis
    private float maxYGraphValue;

    // actual maximum value for the x-axis
    private float maxXGraphValue;

    // x and y point data for plots
    private float[] xPoint;
    private float[] yPoint;

    // x and y point data for labels
    private float[] xActual;
    private float[] yActual;

    private String xVar = "";
    private String yVar = "";

    // dimensions of screen
    private float screenWidth;
    private float screenHeight;

    // dimensions of graph on screen
    private float yAxisEndPoint;
    private float yAxisStartPoint;
    private float xAxisEndPoint;
    private float offset;
    private float originX;
    private float originY;

    private float plotWidth;
    private float plotHeight;

    /**
     * init() fills these three arrays from UpperLowerGraph, and they are read in parallel: entry i
     * of isUpper and drawRight describes the data index held in indexOfLocalMaxMin[i].
     */
    private int[] indexOfLocalMaxMin; // indices of local maxima and minima
    private boolean[] isUpper; // is it an upper or lower peak (true is upper, false is lower)
    private boolean[] drawRight; // flag to indicate which direction we should draw (+x - true, -x - false)

    public enum GraphBackgroundColor{
        transparent,
        white
    }

    private GraphBackgroundColor graphBackgroundColor;

    /**
     * Pixel spacing between dashed grid lines, set in onSizeChanged(): a fifth of the x axis
     * length and a tenth of the y axis height.
     */
    private float dashedXIncrement;
    private float dashedYIncrement;

    /**
     * Data-unit step between tick labels, set in init(). Both equal a fifth of the rounded axis
     * maximum, because the y axis runs from minus to plus maxYGraphValue over ten steps and the x
     * axis from zero to maxXGraphValue over five.
     */
    private float dashedYDisplayIncrement;
    private float dashedXDisplayIncrement;

    /**
     * Pattern of 10 px drawn and 20 px skipped, created in the Graph constructors.
     */
    private DashPathEffect dashedEffect;

    private Pointer pointer;
    private Graph graph;
    private Context context;
    private PointLocation pointerLocation;

    /**
     * Each constructor adds graph before pointer, so the crosshair is drawn over the curve, and
     * starts with a transparent background.
     */
    public GraphView(Context context)
    {
        super(context);
        this.context = context;
        pointerLocation = new PointLocation();
        pointer = new Pointer(context);
        graph = new Graph(context);
        addView(graph);
        addView(pointer);
        graphBackgroundColor = GraphBackgroundColor.transparent;
        initHTClengths();
    }

    public GraphView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        pointerLocation = new PointLocation();
        pointer = new Pointer(context);
        graph = new Graph(context);
        addView(graph);
        addView(pointer);
        graphBackgroundColor = GraphBackgroundColor.transparent;
        initHTClengths();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        pointerLocation = new PointLocation();
        pointer = new Pointer(context);
        graph = new Graph(context);
        addView(graph);
        addView(pointer);
        graphBackgroundColor = GraphBackgroundColor.transparent;
        initHTClengths();
    }

    /**
     * init() calls these on every size change and update; if either data method returns null,
     * init() leaves all plot state as it was. The x array must be sorted ascending and match the y
     * array in length, because init() takes its last element as the maximum and indexes both
     * arrays in one loop.
     */
    protected abstract float[] setYActualData();
    protected abstract float[] setXData();
    protected abstract String setYVarString();
    protected abstract String setXVarString();
    protected abstract boolean getLabels();

    public Graph getGraph(){
        return graph;
    }
    /**
     * Pixel position of the crosshair, shared by init(), updatePointer() and Pointer.onDraw().
     */
    private class PointLocation{
        public float x;
        public float y;
        public PointLocation(){

        }
    }
    /**
     * Only stored here; Graph.onDraw() reads it on the next draw, so call update() to see the
     * change.
     */
    public void setBackgroundColor(GraphBackgroundColor backgroundColor){
        graphBackgroundColor = backgroundColor;
    }
    /**
     * Reloads the data through init(), then redraws both the curve and the crosshair; call this
     * after the subclass data source changes.
     */
    public void update(){
        graph.update();
        pointer.invalidate();
    }
    /**
     * Moves the crosshair to the pixel position of data index pointIndex, which init() has already
     * computed. xPoint must exist for the current data, and pointIndex must be within its length.
     */
    public void updatePointer(int pointIndex){
        pointerLocation.x = xPoint[pointIndex];
        pointerLocation.y = yPoint[pointIndex];
        pointer.invalidate();
    }

    /**
     * Crosshair view, laid out over the whole GraphView.
     */
    private class Pointer extends View{

        private Paint pointerPaint;

        public Pointer(Context context){
            super(context);
            pointerPaint = new Paint();
        }
        @Override
        public void onDraw(Canvas canvas){

            pointerPaint.setStyle(Paint.Style.STROKE);
            pointerPaint.setStrokeWidth(2);
            pointerPaint.setColor(Color.WHITE);
            // Two white strokes cross at pointerLocation, each reaching dpHTCpx5 on either side of
            // the centre.
            canvas.drawLine(pointerLocation.x - dpHTCpx5, pointerLocation.y,
                    pointerLocation.x + dpHTCpx5, pointerLocation.y, pointerPaint);
            canvas.drawLine(pointerLocation.x, pointerLocation.y - dpHTCpx5,
                    pointerLocation.x, pointerLocation.y + dpHTCpx5, pointerPaint);

        }

    }

    public class Graph extends AppCompatImageView
    {
        private Paint paint;
        private Paint plotPaint;
        private Paint loadPaint;
        private Paint textPaint;
        private Paint dashedLine;
        private Path mPath;

        protected Graph(Context context, AttributeSet attrs){
            super(context, attrs);
            paint = new Paint();
            plotPaint = new Paint();
            loadPaint = new Paint();
            textPaint = new Paint();
            dashedLine = new Paint();
            dashedEffect = new DashPathEffect(new float[]{10, 20}, 0);
            mPath = new Path();
            setDrawingCacheEnabled(true);

        }

        /**
         * Sets up the cyan 11 sp label text and the gray 2 px axis and grid paints that onDraw()
         * uses.
         */
        public Graph(Context context){
            super(context);
            paint = new Paint();
            plotPaint = new Paint();
            loadPaint = new Paint();
            textPaint = new Paint();
            dashedLine = new Paint();
            dashedEffect = new DashPathEffect(new float[]{10, 20}, 0);
            mPath = new Path();
            setDrawingCacheEnabled(true);
            textPaint.setARGB(255, 0, 255, 255);
            textPaint.setTextSize(spToPixels(11));
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(2);
            dashedLine.setStyle(Paint.Style.STROKE);
            dashedLine.setStrokeWidth(2);
            dashedLine.setColor(Color.GRAY);
        }
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            super.onSizeChanged(width, height, oldw, oldh);
        }

        @Override
        protected void onDraw(Canvas canvas){
            super.onDraw(canvas);
            // Nothing is drawn until init() has received both data arrays.
            if(xActual != null && yActual != null){
                switch(graphBackgroundColor){
                    case transparent:
                        canvas.drawColor(Color.TRANSPARENT);
                        break;
                    case white:
                        canvas.drawColor(Color.WHITE);
                        break;
                }

                // Horizontal grid lines run down from the top of the y axis, and each is labelled
                // with the axis maximum minus one label step per line. With the example layout
                // (top 40, bottom 760, spacing 72) and maxYGraphValue 400, lines at 40, 112 … 688
                // read 400 down to -320, and the bottom label drawn after the loop reads -400.
                float yPosition = yAxisEndPoint;
                int yLabelIndex = 0;
                for(; yPosition < yAxisStartPoint; yPosition += dashedYIncrement){

                    canvas.drawLine(originX, yPosition, xAxisEndPoint, yPosition, dashedLine);
                    canvas.drawText("" + CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e", maxYGraphValue - yLabelIndex*dashedYDisplayIncrement)), originX - dpHTCpx50, yPosition + dpHTCpx5, textPaint);
                    yLabelIndex++;
                }
                // Vertical grid lines start one step right of the origin, so zero gets no tick.
                // Line i is labelled i times the x label step, e.g. 3, 6, 9, 12, 15 for
                // maxXGraphValue 15.
                float xPosition = originX + dashedXIncrement;
                for(int i = 1; xPosition <= xAxisEndPoint; xPosition += dashedXIncrement, i++){
                    canvas.drawLine(xPosition, yAxisEndPoint, xPosition, yAxisStartPoint, dashedLine);
                    canvas.drawText("" + CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e", i*dashedXDisplayIncrement)),
                            xPosition - dpHTCpx10, yAxisStartPoint + dpHTCpx15, textPaint);
                }

                // Solid axes: the x axis runs along the bottom of the plot area rather than
                // through originY, and the y axis stands at originX.
                canvas.drawLine(originX, yAxisStartPoint, xAxisEndPoint, yAxisStartPoint, paint);
                canvas.drawText("" + CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e", maxYGraphValue - yLabelIndex*dashedYDisplayIncrement)), originX - dpHTCpx50, yAxisStartPoint + dpHTCpx5, textPaint);
                canvas.drawLine(originX, yAxisStartPoint, originX, yAxisEndPoint, paint);

                plotPaint.setColor(Color.BLUE);
                plotPaint.setStrokeWidth(5);
                plotPaint.setStyle(Paint.Style.STROKE);

                // Joins the pixel points in data order into one blue 5 px polyline.
                try{
                    mPath.reset();
                    mPath.moveTo(xPoint[0], yPoint[0]);
                    for(int i = 1; i<xPoint.length; i++){
                        mPath.lineTo(xPoint[i], yPoint[i]);
                    }
                    canvas.drawPath(mPath, plotPaint);
                    // here we add the labels
                    if(getLabels()){

                        // Labels each extremum from UpperLowerGraph with its y and x values. Text
                        // for upper peaks stacks above the point (screen y grows downward) and for
                        // lower peaks below it. When drawRight is false, the text shifts left by
                        // dpHTCpx10 for each character of the formatted y value beyond the first;
                        // "3.47e+02" has eight characters, so the shift is 7 * dpHTCpx10.
                        for(int i = 0; i < indexOfLocalMaxMin.length; i++){
                            int index = indexOfLocalMaxMin[i];
                            if(isUpper[i]){
                                String yFormat = String.format("%1.2e", yActual[index]);
                                double yValue = CommaFormat.parseDoubleCommaOrDot(yFormat);
                                if(drawRight[i]){
                                    canvas.drawText(yVar + " = " + yValue, xPoint[index], yPoint[index] - dpHTCpx30, textPaint);
                                    canvas.drawText(xVar + " = " + xActual[index], xPoint[index], yPoint[index] - dpHTCpx15, textPaint);
                                }else{
                                    float textJustification = (yFormat.length() - 1) * dpHTCpx10;
                                    canvas.drawText(yVar + " = " + yValue, xPoint[index] - textJustification, yPoint[index] - dpHTCpx30, textPaint);
                                    canvas.drawText(xVar + " = " + xActual[index], xPoint[index] - textJustification, yPoint[index] - dpHTCpx15, textPaint);
                                }
                            }else{
                                String yFormat = String.format("%1.2e", yActual[index]);
                                double yValue = CommaFormat.parseDoubleCommaOrDot(yFormat);
                                if(drawRight[i]){
                                    canvas.drawText(yVar + " = " + yValue, xPoint[index], yPoint[index] + dpHTCpx15, textPaint);
                                    canvas.drawText(xVar + " = " + xActual[index], xPoint[index], yPoint[index] + dpHTCpx30, textPaint);
                                }else{
                                    float textJustification = (yFormat.length() - 1) * dpHTCpx10;
                                    canvas.drawText(yVar + " = " + yValue, xPoint[index] - textJustification, yPoint[index] + dpHTCpx15, textPaint);
                                    canvas.drawText(xVar + " = " + xActual[index], xPoint[index] - textJustification, yPoint[index] + dpHTCpx30, textPaint);
                                }
                            }
                        }
                        // add the label for the first point IF the initial data is not zero

                        double initialYValue = CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e", yActual[0]));
                        // The start label goes above the point when the curve falls away from it
                        // (first value greater than the second) and below otherwise; this reads
                        // yActual[1], so at least two points are assumed.
                        if(initialYValue != 0){
                            if(yActual[0] > yActual[1]){
                                canvas.drawText(yVar + " = " + initialYValue, xPoint[0], yPoint[0] - dpHTCpx30, textPaint);
                                canvas.drawText(xVar + " = " + xActual[0], xPoint[0], yPoint[0] - dpHTCpx15, textPaint);
                            }else{
                                canvas.drawText(yVar + " = " + initialYValue, xPoint[0], yPoint[0] + dpHTCpx15, textPaint);
                                canvas.drawText(xVar + " = " + xActual[0], xPoint[0], yPoint[0] + dpHTCpx30, textPaint);
                            }
                        }

                        // add the final point IF the last data point is not zero

                        double finalYValue = CommaFormat.parseDoubleCommaOrDot(String.format("%1.2e", yActual[yActual.length - 1]));
                        // Same placement rule for the last point, compared with the point before
                        // it.
                        if(yActual[yActual.length - 1] != 0){
                            if(yActual[yActual.length - 1] > yActual[yActual.length - 2]){
                                canvas.drawText(yVar + " = " + finalYValue, xPoint[yActual.length - 1], yPoint[yActual.length - 1] - dpHTCpx30, textPaint);
                                canvas.drawText(xVar + " = " + xActual[yActual.length - 1], xPoint[yActual.length - 1], yPoint[yActual.length - 1] - dpHTCpx15, textPaint);
                            }else{
                                canvas.drawText(yVar + " = " + finalYValue, xPoint[yActual.length - 1], yPoint[yActual.length - 1] + dpHTCpx15, textPaint);
                                canvas.drawText(xVar + " = " + xActual[yActual.length - 1], xPoint[yActual.length - 1], yPoint[yActual.length - 1] + dpHTCpx30, textPaint);
                            }
                        }
                    }

                }catch(NullPointerException exc){
                    // Drawing stops at the first null array reached, the stack trace is printed,
                    // and whatever was already drawn stays on the canvas.
                    exc.printStackTrace();
                }

            }
        }

        /**
         * Calls the enclosing GraphView's init() to reload and rescale the data, then schedules a
         * redraw.
         */
        public void update(){
            init();
            invalidate();
        }

        /**
         * Uses scaledDensity, so label text follows the user's font-size setting.
         */
        public float spToPixels(float sp){
            return context.getResources().getDisplayMetrics().scaledDensity * sp;
        }
    }

    /**
     * Takes the full offered width (or the padded minimum, if that is larger) and asks for a
     * square plus vertical padding, capped at the offered height.
     */
    @Override
    protected void onMeasure(int width, int height) {
        int finalWidth, finalHeight;

        finalWidth = Math.max(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), MeasureSpec.getSize(width));
        finalHeight = finalWidth + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(finalWidth, Math.min(MeasureSpec.getSize(height), finalHeight));

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh){
        super.onSizeChanged(width, height, oldw, oldh);
        // offsetPx is 20 dp rounded to the nearest pixel (the 0.5 added before the int cast), and
        // it is the gap above the y axis.
        final float scale = context.getResources().getDisplayMetrics().density;
        int offsetDp = 20;
        int offsetPx = (int) (offsetDp * scale + 0.5f);
        screenWidth = width;
        screenHeight = height;
        offset = 0;
        // Example: 800 x 800 px at density 2 gives originX 100, x axis end 700, x grid step 120;
        // originY 400, y axis from 40 to 760, y grid step 72; plotWidth 600 and plotHeight 360.
        originX = screenWidth/8f;
        originY = screenHeight/2f - offset;

        xAxisEndPoint = screenWidth*7f/8f;

        yAxisEndPoint = offsetPx;
        // Mirrors the top about originY, so a zero value sits at mid-height and the plot spans
        // plotHeight both above and below it.
        yAxisStartPoint = originY + originY - yAxisEndPoint;

        dashedXIncrement = (xAxisEndPoint - originX) / 5f;
        dashedYIncrement = (yAxisStartPoint - yAxisEndPoint) / 10f;

        plotWidth = xAxisEndPoint - originX;
        plotHeight = originY - yAxisEndPoint;

        // Rescales the data to the new dimensions; the two children are positioned here and both
        // cover the whole view.
        init();
        graph.layout(0, 0, width, height);
        pointer.layout(0, 0, width, height);
        init();

        // Needs xPoint from init(); while the subclass has no data yet, xPoint is null and the
        // pointer stays where it is.
        if(xPoint != null){
            pointerLocation.x = xPoint[0];
            pointerLocation.y = yPoint[0];
        }

    }

    /**
     * Pulls data from the subclass, derives axis limits and label steps, finds extremes and
     * converts the data to pixel coordinates. The y limit is symmetric, taken from the largest
     * absolute value, so negative values fit below originY. An x maximum that is already a
     * multiple of 5 is kept, so 10 stays 10 while 12 rounds to 15. Before onSizeChanged() sets
     * plotWidth and plotHeight, every point lands at the origin.
     */
    public void init(){
        // assuming x and y data are valid (same size, arrays)
        yActual = setYActualData();
        xActual = setXData();
        if(yActual != null && xActual != null){
            // set variable name
            yVar = setYVarString();
            xVar = setXVarString();

            maxYValue = getAbsMax(yActual);
            // x data is already ordered
            maxXValue = xActual[xActual.length - 1];
            // round up maxXValue/maxYValue for the axis limits
            maxYGraphValue = graphRoundUp(maxYValue, 5);
            if((maxXValue % 5f) != 0) maxXGraphValue = graphRoundUp(maxXValue, 5);
            else maxXGraphValue = maxXValue;
            // now we calculate increments based on pixel to data ratio
            dashedYDisplayIncrement = maxYGraphValue*2f*dashedYIncrement/(yAxisStartPoint - yAxisEndPoint);
            dashedXDisplayIncrement = maxXGraphValue*dashedXIncrement/(xAxisEndPoint - originX);
            // now we need to initialize finding the extreme values
            UpperLowerGraph upperLowerGraph = new UpperLowerGraph(xActual, yActual);
            upperLowerGraph.findExtremes();
            indexOfLocalMaxMin = upperLowerGraph.getIndices();
            isUpper = upperLowerGraph.getIsUpper();
            drawRight = upperLowerGraph.getDrawRight();

            // initialize size of pixel data array
            xPoint = new float[xActual.length];
            yPoint = new float[yActual.length];

            for(int i = 0; i < xPoint.length; i++){
                xPoint[i] = xActual[i];
                yPoint[i] = yActual[i];
                // Maps x from 0..maxXGraphValue onto originX..originX+plotWidth, and y upward from
                // originY. With the example layout and limits 15 and 400, the point (12, 347)
                // lands at x 580 and y 87.7.
                xPoint[i] = (xPoint[i]/maxXGraphValue)*(plotWidth) + originX;
                yPoint[i] = originY - (yPoint[i]/maxYGraphValue)*(plotHeight);
            }

            // Resets the crosshair to the first point on every reload.
            pointerLocation.x = xPoint[0];
            pointerLocation.y = yPoint[0];
        }

    }

    /**
     * Largest magnitude in the array; it returns 0 for an empty or all-zero array, which
     * graphRoundUp then turns into an axis limit of decSig.
     */
    private float getAbsMax(float[] dataArray){
        float currentMax = 0;
        for(int i = 0; i < dataArray.length; i++){
            if(Math.abs(dataArray[i]) > currentMax) currentMax = Math.abs(dataArray[i]);
        }
        return currentMax;
    }

    // rounds data up to a multiple of decSig times the power of ten one below its magnitude
    private float graphRoundUp(float data, float decSig){

        float roundedMax;
        // The step is decSig times ten to the power one below the magnitude: 347 gives 5*10 = 50,
        // and 12 gives 5*1 = 5. Zero data (no log) gives decSig itself, so the axis stays finite.
        if(data == 0) return decSig;
        float decLocation = (float) (decSig * Math.pow( 10, (int) Math.floor( Math.log(Math.abs(data)) / Math.log(10) ) - 1));
        // Scaling by 0.96 before adding half a step sets where the next step begins: 347 gives
        // ceil((333.12 + 25) / 50) * 50 = 400, which leaves headroom above the peak.
        double fudge = 0.96;
        roundedMax = (float) (Math.ceil((data*fudge + decLocation/2f)/decLocation)*decLocation);

        return roundedMax;
    }
}
