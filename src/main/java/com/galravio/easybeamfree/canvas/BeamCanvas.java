/*
 * Draws a beam diagram: a horizontal beam across the middle two thirds of the view, with supports,
 * point loads, moments and uniform or linearly varying distributed loads placed along it, plus
 * position and magnitude labels. Callers pass a load list through setAllLoads and the model length
 * through setBeamLength, and each setter calls invalidate. onDraw then walks the list, picks a
 * drawing helper by each load's type string, and maps every location to a pixel x as beamStart +
 * beamLength * location / lengthOfBeam. onSizeChanged fixes the beam's pixel ends and the peak
 * heights of sloped loads, which the view framework does on layout before drawing. Label units
 * come from two SharedPreferences files read on every draw, and values are converted through
 * Converter and rounded to five significant digits.
 */
package com.galravio.easybeamfree.canvas;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;

/**
 * Drawing state shared by all helpers: paints whose color, width and style the helpers change and
 * put back, pixel geometry set in onSizeChanged, and model values set by the public setters.
 */
public class BeamCanvas extends AppCompatImageView {
    public static String TAG = "Beam Canvas";
    boolean update = true;
    private Paint paint;
    private Paint reactionPaint;
    private float reactionPaintStrokeWidth;
    private Paint loadPaint;

    /**
     * Widths are kept in fields so that helpers which widen loadPaint for one shape can set it
     * back to loadPaintStrokeWidth, since every later shape draws with the same Paint.
     */
    private float pointLoadPaintStrokeWidth;
    private float momentLoadPaintStrokeWidth;
    private float loadPaintStrokeWidth;

    private Paint textPaint;
    /**
     * Beam length in the units of the load locations; onDraw divides each location by it to get
     * the fraction of the way along the beam. It stays 10 until setBeamLength runs, and a zero
     * here would put every shape at an infinite or NaN x.
     */
    private float lengthOfBeam;
    private float screenWidth;
    private float screenHeight;
    private ArrayList<Load> loadList;
    private Bitmap arrowBM;
    private Bitmap sideArrowBM;
    private Bitmap momentArrowBM;
    private Bitmap bigArrow;
    private Bitmap arrowLoadBM;
    private Bitmap upArrowLoadBM;
    /**
     * Size of the plain arrow drawable; onDraw uses it only to offset label positions, not to draw
     * the bitmap.
     */
    private float arrowWidth;
    private float arrowHeight;
    private float sideArrowWidth;
    private float sideArrowHeight;
    private float momentArrowWidth;
    private float momentArrowHeight;
    /**
     * Pixel x of the beam's left end; this field and beamEnd and beamLength stay 0 until
     * onSizeChanged runs.
     */
    private float beamStart;
    private float beamEnd;
    /**
     * Beam length shown after the right end of the beam, already converted and rounded by
     * setBeamLength; it is not the divisor used for positions.
     */
    private float displayLength;
    private String units;
    /**
     * Beam length in pixels, the multiplier that turns a location fraction into an x offset from
     * beamStart.
     */
    private float beamLength;
    /**
     * Raw pixel height of the decoded arrow_load bitmap; it sets the shaft length of
     * distributed-load arrows, the y of their connecting bars and the peak heights of sloped
     * loads.
     */
    private float loadArrowHeight;
    private float loadArrowWidth;

    /**
     * Y of the tall end of a sloped distributed load drawn above the beam; the UpsideDown field is
     * its mirror below the beam.
     */
    private float loadLongTailLength;
    /**
     * Scratch converters rebuilt for each label inside onDraw; lengthConverter also holds force
     * conversions.
     */
    private Converter lengthConverter;
    private Converter lengthConverter2;
    /**
     * The "units" preferences, read only for SPINNERPOSITION, the index of the per-length unit
     * used in distributed load labels.
     */
    private SharedPreferences beamLengthUnits;
    /**
     * The "unitPreferences" file, whose LENGTH and FORCE ints are indexes into lengthItems and
     * forceItems.
     */
    SharedPreferences unitPreferences;
    private Bitmap momentClockWiseBM;
    private Bitmap momentCounterClockWiseBM;
    private float clockwiseMomentHeight;
    private float clockwiseMomentWidth;
    private float loadLongTailLengthUpsideDown;

    /**
     * Unit names in a fixed order; the preferences store positions in these lists rather than the
     * names.
     */
    ArrayList<CharSequence> lengthItems;
    private ArrayList<CharSequence> forceItems;
    private String lengthUnitPref;
    String forceUnitPref;
    /**
     * Kept so the pixel conversion helpers can reach display metrics after construction.
     */
    private Context context;

    public BeamCanvas(Context context) {
        super(context);
        // The field must be set before init(), since init's pixel conversions and resource loads
        // read it.
        this.context = context;
        init();
    }

    /**
     * Constructor used when the view is inflated from layout XML; it runs the same setup.
     */
    public BeamCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Creates the paints, unit lists, preference handles and bitmaps and sets default model
     * values; after it only the pixel geometry from onSizeChanged is missing before a draw.
     */
    private void init() {
        paint = new Paint();
        textPaint = new Paint();
        loadPaint = new Paint();
        reactionPaint = new Paint();
        reactionPaint.setColor(Color.GREEN);
        // Sizes passed to convertMotoPxToAnyPx are pixels on a 480 dpi screen: 6 becomes 2 dp,
        // which is 6 px at 480 dpi and 4 px at 320 dpi.
        reactionPaintStrokeWidth = convertMotoPxToAnyPx(6);
        reactionPaint.setStrokeWidth(reactionPaintStrokeWidth);

        loadPaintStrokeWidth = convertMotoPxToAnyPx(3.5f);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);

        pointLoadPaintStrokeWidth = convertMotoPxToAnyPx(6);

        momentLoadPaintStrokeWidth = convertMotoPxToAnyPx(6);

        paint.setARGB(255, 0, 0, 255);
        // This width is in raw pixels and is not scaled with screen density.
        paint.setStrokeWidth(5);

        textPaint.setARGB(255, 0, 255, 255);
        // 11 sp, so text also grows with the user's font size setting.
        textPaint.setTextSize(spToPixels(11));

        loadPaint.setColor(Color.RED);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);

        lengthItems = UnitArrayListFiller.fillLength();
        forceItems = UnitArrayListFiller.fillForce();

        unitPreferences = context.getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        beamLengthUnits = context.getSharedPreferences("units", Context.MODE_PRIVATE);

        // The widths and heights read below are those of the decoded bitmaps in pixels, and later
        // offsets use them directly.
        arrowBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
        sideArrowBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.side_arrow);
        momentArrowBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.moment_arrow);
        arrowLoadBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_load);
        momentClockWiseBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.moment2_arrow);
        momentCounterClockWiseBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.moment2_arrow_counter_clockwise);

        arrowWidth = arrowBM.getWidth();
        arrowHeight = arrowBM.getHeight();

        sideArrowWidth = sideArrowBM.getWidth();
        sideArrowHeight = sideArrowBM.getHeight();

        momentArrowWidth = momentArrowBM.getWidth();
        momentArrowHeight = momentArrowBM.getHeight();

        loadArrowWidth = arrowLoadBM.getWidth();
        loadArrowHeight = arrowLoadBM.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        upArrowLoadBM = Bitmap.createBitmap(arrowLoadBM, 0, 0, arrowLoadBM.getWidth(), arrowLoadBM.getHeight(), matrix, true);

        clockwiseMomentHeight = momentClockWiseBM.getHeight();
        clockwiseMomentWidth = momentClockWiseBM.getWidth();

        // Defaults until setBeamLength is called; a nonzero lengthOfBeam keeps the position
        // division in onDraw finite.
        lengthOfBeam = 10;
        displayLength = 10;
        units = "meters";
    }

    /**
     * Stores the list returned by getLoadList and requests a redraw; until this is called onDraw
     * draws only the beam and its end labels.
     */
    public void setAllLoads(AllLoads allLoads) {
        loadList = allLoads.getLoadList();
        invalidate();
    }

    /**
     * lengthOfBeam keeps the value exactly as passed, for position ratios, while displayLength
     * holds the converted figure for the right-hand label.
     */
    public void setBeamLength(float length, String units) {
        Converter converter = new Converter("meters", length, units);
        lengthOfBeam = length;
        displayLength = (float) converter.convertLength();
        // Rounds to five significant digits: 3.280839 formats as 3.2808e+00 and parses back to
        // 3.2808. String.format follows the default locale, so the decimal mark may be a comma,
        // and the text is read back by CommaFormat.parseDoubleCommaOrDot.
        displayLength = (float) CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", displayLength));
        this.units = units;
        invalidate();
    }

    /**
     * Changes only the unit text after displayLength; the number is not reconverted, so
     * setBeamLength is the call that keeps value and unit in step.
     */
    public void setUnits(String units) {
        this.units = units;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        screenWidth = w;
        screenHeight = h;

        // For a 1200 px wide view the beam runs from x 200 to 1000, giving beamLength 800.
        beamStart = screenWidth / 6;
        beamEnd = 5 * screenWidth / 6;
        beamLength = beamEnd - beamStart;

        // Y grows downward, so for an 800 px tall view with a 30 px load arrow the upper peak is
        // at 280 and the lower at 520, each 120 px from the beam at 400.
        loadLongTailLength = (screenHeight / 2) - (loadArrowHeight * 4);
        loadLongTailLengthUpsideDown = (screenHeight / 2) + (loadArrowHeight * 4);
    }

    /**
     * densityDpi / 160 is the pixels per dp; 300 px at 480 dpi gives 100 dp.
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Inverse of convertPixelsToDp: 10 dp at 480 dpi gives 30 px.
     */
    public float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Divides by 3 before the dp conversion, so 70 becomes 23.3 dp, which is about 46.7 px at 320
     * dpi and 70 px at 480 dpi.
     */
    private float convertMotoPxToAnyPx(float motoPx) {
        float anyPx;
        anyPx = convertDpToPixel(motoPx / 3f, context);
        return anyPx;
    }

    /**
     * (middle, top) is the support's point on the beam; the support is an upward arrow below the
     * beam whose filled tip sits 5 units under it.
     */
    private void drawRollerReaction(Canvas canvas, float middle, float top) {
        //Draw the vertical line
        reactionPaint.setStyle(Paint.Style.STROKE);
        reactionPaint.setStrokeWidth(reactionPaintStrokeWidth);

        // The tail runs from 70 to 10 units below the beam, so its top end is hidden under the
        // triangle, which spans 5 to 26.
        canvas.drawLine(middle, top + convertMotoPxToAnyPx(70), middle, top + convertMotoPxToAnyPx(10), reactionPaint);

        //Draw the arrow
        reactionPaint.setStyle(Paint.Style.FILL);
        Path arrow = new Path();
        arrow.moveTo(middle, top + convertMotoPxToAnyPx(5));
        arrow.lineTo(middle + convertMotoPxToAnyPx(19), top + convertMotoPxToAnyPx(26));
        arrow.lineTo(middle - convertMotoPxToAnyPx(19), top + convertMotoPxToAnyPx(26));
        arrow.lineTo(middle, top + convertMotoPxToAnyPx(5));
        canvas.drawPath(arrow, reactionPaint);

        // Leaves reactionPaint in STROKE style at the end.
        reactionPaint.setStrokeWidth(loadPaintStrokeWidth);
        reactionPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A pinned support is a roller plus a horizontal arrow on the left pointing right at the
     * support along the beam line.
     */
    private void drawPinnedReaction(Canvas canvas, float middle, float top) {
        drawRollerReaction(canvas, middle, top);

        //Draw the horizontal line
        reactionPaint.setStyle(Paint.Style.STROKE);
        reactionPaint.setStrokeWidth(reactionPaintStrokeWidth);

        // Tail from 10 to 70 units left of the support, at the beam's height.
        canvas.drawLine(middle - convertMotoPxToAnyPx(10), top, middle - convertMotoPxToAnyPx(70), top, reactionPaint);

        //Draw the arrow
        reactionPaint.setStyle(Paint.Style.FILL);
        Path arrow = new Path();
        arrow.moveTo(middle - convertMotoPxToAnyPx(5), top);
        arrow.lineTo(middle - convertMotoPxToAnyPx(26), top - convertMotoPxToAnyPx(19));
        arrow.lineTo(middle - convertMotoPxToAnyPx(26), top + convertMotoPxToAnyPx(19));
        arrow.lineTo(middle - convertMotoPxToAnyPx(5), top);
        canvas.drawPath(arrow, reactionPaint);

        reactionPaint.setStrokeWidth(loadPaintStrokeWidth);
        reactionPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Leaves reactionPaint in FILL style; each reaction helper sets its own style before drawing,
     * and labels use textPaint.
     */
    private void drawReactionMoment(Canvas canvas, float middle, float top) {

        //A fixed support is drawn as a pinned reaction plus a reaction moment
        drawPinnedReaction(canvas, middle, top);

        //Shift the semicircle to the left of the support
        middle = middle - convertMotoPxToAnyPx(30);

        //Draw the semicircle
        reactionPaint.setStyle(Paint.Style.STROKE);
        reactionPaint.setStrokeWidth(reactionPaintStrokeWidth);

        Path path = new Path();
        path.moveTo(middle, top);
        float semiCircleWidth = convertMotoPxToAnyPx(40);
        float semiCircleHeight = convertMotoPxToAnyPx(45);
        // This local arrowWidth hides the field of the same name within this method.
        float arrowWidth = convertMotoPxToAnyPx(15);
        RectF rectF = new RectF(middle - semiCircleWidth, top - semiCircleHeight, middle + semiCircleWidth, top + semiCircleHeight);

        Path arrowPath = new Path();
        // Canvas angles run clockwise from the positive x axis because y grows downward, so
        // starting at 90 (bottom) and sweeping 180 traces the left half of an ellipse 40 units
        // wide and 45 tall, ending at its top.
        path.arcTo(rectF, 90, 180, true);
        canvas.drawPath(path, reactionPaint);

        reactionPaint.setStyle(Paint.Style.FILL);
        // Filled arrowhead at the top end of the arc pointing right, so the arc reads as turning
        // clockwise around the support.
        arrowPath.moveTo(middle, top - semiCircleHeight - arrowWidth);
        arrowPath.lineTo(middle, top - semiCircleHeight + arrowWidth);
        arrowPath.lineTo(middle + arrowWidth, top - semiCircleHeight);
        arrowPath.lineTo(middle, top - semiCircleHeight - arrowWidth);
        canvas.drawPath(arrowPath, reactionPaint);
    }

    /**
     * Draws a 270 degree arc of radius 40 units around the load's point on the beam with an
     * arrowhead at its bottom, the gap and the arrow direction set by getIsClockwise.
     */
    private void drawMoment(Canvas canvas, Load load, float middle, float top) {
        loadPaint.setStyle(Paint.Style.STROKE);
        loadPaint.setStrokeWidth(momentLoadPaintStrokeWidth);

        Path path = new Path();
        path.moveTo(middle, top);
        float semiCircleWidth = convertMotoPxToAnyPx(40);
        float arrowWidth = convertMotoPxToAnyPx(15);
        RectF rectF = new RectF(middle - semiCircleWidth, top - semiCircleWidth, middle + semiCircleWidth, top + semiCircleWidth);

        Path arrowPath = new Path();

        if (load.getIsClockwise()) {
            // Starts at the left, sweeps clockwise over the top and right to the bottom; the
            // arrowhead there points left, the way clockwise travel moves at the bottom of a
            // circle on screen.
            path.arcTo(rectF, -180, 270, true);
            canvas.drawPath(path, loadPaint);

            loadPaint.setStyle(Paint.Style.FILL);
            arrowPath.moveTo(middle, top + semiCircleWidth - arrowWidth);
            arrowPath.lineTo(middle, top + semiCircleWidth + arrowWidth);
            arrowPath.lineTo(middle - arrowWidth, top + semiCircleWidth);
            arrowPath.lineTo(middle, top + semiCircleWidth - arrowWidth);
        } else {
            // Starts at the bottom and sweeps over the left and top to the right; the arrowhead at
            // the bottom points right, showing counterclockwise travel.
            path.arcTo(rectF, 90, 270, true);
            canvas.drawPath(path, loadPaint);

            loadPaint.setStyle(Paint.Style.FILL);
            arrowPath.moveTo(middle, top + semiCircleWidth - arrowWidth);
            arrowPath.lineTo(middle, top + semiCircleWidth + arrowWidth);
            arrowPath.lineTo(middle + arrowWidth, top + semiCircleWidth);
            arrowPath.lineTo(middle, top + semiCircleWidth - arrowWidth);
        }
        canvas.drawPath(arrowPath, loadPaint);
        // Only the width is put back; loadPaint stays in FILL style and keeps its color.
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);
    }

    /**
     * The triangle's tip touches the beam and its base is 40 units above, with the tail running
     * from 20 to 200 units above the beam.
     */
    private void drawDownwardPointLoad(Canvas canvas, float middle, float top) {
        loadPaint.setColor(Color.MAGENTA);
        loadPaint.setStrokeWidth(pointLoadPaintStrokeWidth);

        canvas.drawLine(middle, top - convertMotoPxToAnyPx(20), middle, top - convertMotoPxToAnyPx(200), loadPaint);

        Path arrow = new Path();
        arrow.moveTo(middle, top);
        arrow.lineTo(middle + convertMotoPxToAnyPx(20), top - convertMotoPxToAnyPx(40));
        arrow.lineTo(middle - convertMotoPxToAnyPx(20), top - convertMotoPxToAnyPx(40));
        arrow.lineTo(middle, top);

        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrow, loadPaint);

        // Point loads temporarily turn loadPaint magenta and wider, so both are put back for the
        // distributed loads drawn with the same Paint; the FILL style is left set.
        loadPaint.setColor(Color.RED);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);
    }

    /**
     * Mirror of drawDownwardPointLoad below the beam, with the tip touching the beam from
     * underneath.
     */
    private void drawUpwardPointLoad(Canvas canvas, float middle, float top) {
        loadPaint.setColor(Color.MAGENTA);
        loadPaint.setStrokeWidth(pointLoadPaintStrokeWidth);
        canvas.drawLine(middle, top + convertMotoPxToAnyPx(20), middle, top + convertMotoPxToAnyPx(200), loadPaint);

        Path arrow = new Path();
        arrow.moveTo(middle, top);
        arrow.lineTo(middle + convertMotoPxToAnyPx(20), top + convertMotoPxToAnyPx(40));
        arrow.lineTo(middle - convertMotoPxToAnyPx(20), top + convertMotoPxToAnyPx(40));
        arrow.lineTo(middle, top);

        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrow, loadPaint);

        loadPaint.setColor(Color.RED);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);
    }

    private void drawDownwardLoadArrow(Canvas canvas, float middle, float top) {
        // The shaft top is at top - loadArrowHeight - 4 in raw pixels, the same y as the bar drawn
        // across a downward uniform load, so the arrows meet it; the two short lines form the open
        // head at the beam.
        canvas.drawLine(middle, top, middle, top - loadArrowHeight - 5 + 1, loadPaint);
        canvas.drawLine(middle, top, middle - convertMotoPxToAnyPx(10), top - convertMotoPxToAnyPx(20), loadPaint);
        canvas.drawLine(middle, top, middle + convertMotoPxToAnyPx(10), top - convertMotoPxToAnyPx(20), loadPaint);
    }

    private void drawUpwardLoadArrow(Canvas canvas, float middle, float top) {
        // Mirror of the downward arrow below the beam, with a shaft 70 scaled units long and its
        // open head touching the beam from underneath.
        canvas.drawLine(middle, top, middle, top + convertMotoPxToAnyPx(70), loadPaint);
        canvas.drawLine(middle, top, middle - convertMotoPxToAnyPx(10), top + convertMotoPxToAnyPx(20), loadPaint);
        canvas.drawLine(middle, top, middle + convertMotoPxToAnyPx(10), top + convertMotoPxToAnyPx(20), loadPaint);
    }

    /**
     * Text drawn above or below a point load's arrow. Subclasses may add to it, for example the
     * load's value.
     */
    String pointLoadLabel(int loadNumber, Load load) {
        // onDraw passes a number shared between point loads and moments, so it is not a count of
        // point loads alone.
        return "P" + loadNumber;
    }

    /**
     * Length unit that distributed load values are given per, written after the "/" of their
     * labels. It is the one the beam length spinner saved under SPINNERPOSITION in the "units"
     * preferences.
     */
    CharSequence perLengthUnit() {
        // getInt falls back to 0, the first length unit, when nothing was saved; an index outside
        // lengthItems makes get throw IndexOutOfBoundsException, which the uniform load branch of
        // onDraw catches.
        return lengthItems.get(beamLengthUnits.getInt("SPINNERPOSITION", 0));
    }

    /**
     * Draws the beam line, then every load in list order, then the two end labels; later shapes
     * paint over earlier ones where they overlap.
     */
    @Override
    protected void onDraw(Canvas can) {
        super.onDraw(can);
        can.drawColor(Color.TRANSPARENT);

        //Get the unit preferences
        lengthUnitPref = lengthItems.get(unitPreferences.getInt("LENGTH", 0)).toString();
        forceUnitPref = forceItems.get(unitPreferences.getInt("FORCE", 0)).toString();

        //Draw the beam
        can.drawLine(beamStart, screenHeight / 2, beamEnd, screenHeight / 2, paint);

        // Reactions count separately, while point loads and moments share loadNumber and
        // distributed loads take no number; a list of point, moment, reaction, point is labelled
        // P1, M2, R1, P3.
        int reactionNumber = 0;
        int loadNumber = 0;

        // Null until setAllLoads is called.
        if (loadList != null) {
            for (Load load : loadList) {
                // Types are matched as exact strings, and a type matching none of the branches is
                // not drawn. A reaction whose type is not fixed, pinned or roller still gets its
                // labels and a number.
                if (load.getType().equals("reaction")) {
                    if (load.getReactionType().equals("fixed")) {
                        // With beamStart 200, beamLength 800 and lengthOfBeam 10, a location of
                        // 2.5 lands at x = 200 + 800 * 0.25 = 400.
                        drawReactionMoment(can, beamStart + beamLength * (load.getLocation() / lengthOfBeam), screenHeight / 2);
                    } else if (load.getReactionType().equals("pinned")) {
                        drawPinnedReaction(can, beamStart + beamLength * (load.getLocation() / lengthOfBeam), screenHeight / 2);
                    } else if (load.getReactionType().equals("roller")) {
                        drawRollerReaction(can, beamStart + beamLength * (load.getLocation() / lengthOfBeam), screenHeight / 2);
                    }
                    //Draw the x-position text
                    can.drawText("x=" + CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",
                            (lengthConverter = new Converter("m", load.getLocation(), lengthUnitPref)).convertLength())) + " " + lengthUnitPref,
                            beamStart + beamLength * (load.getLocation() / lengthOfBeam) - arrowWidth / 2, screenHeight / 2 + arrowHeight * 3, textPaint);
                    //Draw the reaction text
                    ++reactionNumber;
                    // Two label rows under the beam: the position, converted from m into the
                    // LENGTH unit and rounded to five digits, three arrow heights down, and the R
                    // number two arrow heights down.
                    can.drawText("R" + reactionNumber, beamStart + beamLength * (load.getLocation() / lengthOfBeam) - arrowWidth / 2, screenHeight / 2 + arrowHeight * 2, textPaint);
                } else if (load.getType().equals("point_load")) {

                    // Point loads and moments share this counter.
                    ++loadNumber;
                    // A zero amount counts as downward; the label sits 210 units above the beam,
                    // just past the end of the 200 unit tail.
                    if (load.getAmount() >= 0) {
                        can.drawText(pointLoadLabel(loadNumber, load), beamStart + beamLength * (load.getLocation() / lengthOfBeam) - arrowWidth / 2, screenHeight / 2 - convertMotoPxToAnyPx(210), textPaint);
                        drawDownwardPointLoad(can, beamStart + beamLength * (load.getLocation() / lengthOfBeam), screenHeight / 2);
                    } else {
                        // Negative loads are drawn below the beam with the label 210 units under
                        // it.
                        can.drawText(pointLoadLabel(loadNumber, load), beamStart + beamLength * (load.getLocation() / lengthOfBeam) - loadArrowWidth / 2, screenHeight / 2 + convertMotoPxToAnyPx(210), textPaint);
                        drawUpwardPointLoad(can, beamStart + beamLength * (load.getLocation() / lengthOfBeam), screenHeight / 2);
                    }
                } else if (load.getType().equals("moment")) {

                    loadNumber++;

                    // The label sits above the moment's circle, at the same height as uniform load
                    // labels.
                    drawMoment(can, load, beamStart + beamLength * (load.getLocation() / lengthOfBeam), screenHeight / 2);
                    try {
                        can.drawText("M" + loadNumber, beamStart + beamLength * (load.getLocation() / lengthOfBeam) - arrowWidth / 2, screenHeight / 2 - loadArrowHeight - 8, textPaint);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                } else if (load.getType().equals("pressure")) {

                    //Subtracted one arrow width because the last arrow isn't included in the loop
                    float width = beamStart + beamLength * (load.getEndLocation() / lengthOfBeam) - loadArrowWidth - (beamStart + beamLength * (load.getStartLocation() / lengthOfBeam));
                    //Let's make this more flexible by always making the last arrow flush with the end
                    //point of the distributed load.
                    float numOfArrows = (float) Math.floor((double) width / loadArrowWidth);
                    // With beamStart 200, beamLength 800, lengthOfBeam 10, a load from 2 to 6 and
                    // a 30 px arrow: the ends are at 360 and 680, width is 290, floor(290/30)
                    // gives 9 arrows, and the interval is about 32.2. When the span is under two
                    // arrow widths, numOfArrows is 0 or negative, so the loops below never run and
                    // the infinite or NaN interval is never used.
                    float interval = width / numOfArrows;

                    if (load.getAmount() >= 0) {

                        drawDownwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam), screenHeight / 2);
                        drawDownwardLoadArrow(can, beamStart + beamLength * (load.getEndLocation() / lengthOfBeam), screenHeight / 2);

                        // The inner arrows sit at start + k * interval for k from 1 to
                        // numOfArrows, so the last lands one arrow width before the end arrow, 650
                        // in that example.
                        for (int x = 0; x < numOfArrows; ++x) {
                            drawDownwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2);
                        }
                        try {
                            // The bar joins the shaft tops, reaching 1 px before the start arrow
                            // and 3 px past the end one.
                            can.drawLine(beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) - 1, screenHeight / 2 - loadArrowHeight - 5 + 1,
                                    beamStart + beamLength * (load.getEndLocation() / lengthOfBeam) + 3, screenHeight / 2 - loadArrowHeight - 5 + 1, loadPaint);
                            // The amount goes from N to the FORCE unit and is multiplied by one
                            // per-length unit expressed in m, giving force per that unit; with N
                            // and a per-length unit 0.01 m long, 1000 becomes 10. Rounded to five
                            // digits like the other labels.
                            lengthConverter = new Converter("N", load.getAmount(), forceUnitPref);
                            lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                            double loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                            // The value and its "/unit" text both use perLengthUnit(), not
                            // lengthUnitPref. If its index is out of range, the label is skipped
                            // but the bar is still drawn.
                            String perUnits = "/" + String.valueOf(perLengthUnit());
                            // Centered over the midpoint of the load's span.
                            can.drawText("w = " + loadAmount + forceUnitPref + perUnits, beamStart + beamLength * ((load.getStartLocation() + load.getEndLocation()) / 2 / lengthOfBeam) - arrowWidth / 2, screenHeight / 2 - loadArrowHeight - 8, textPaint);

                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Negative amounts put the arrows, bar and label below the beam.
                        drawUpwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam), screenHeight / 2);
                        drawUpwardLoadArrow(can, beamStart + beamLength * (load.getEndLocation() / lengthOfBeam), screenHeight / 2);

                        for (int x = 0; x < numOfArrows; ++x) {
                            drawUpwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2);
                        }

                        try {
                            // The bar sits loadArrowHeight + 5 px below the beam.
                            can.drawLine(beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) - 1, screenHeight / 2 + 5 + loadArrowHeight,
                                    beamStart + beamLength * (load.getEndLocation() / lengthOfBeam) + 3, screenHeight / 2 + 5 + loadArrowHeight, loadPaint);
                            lengthConverter = new Converter("N", load.getAmount(), forceUnitPref);
                            lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                            double loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                            String perUnits = "/" + String.valueOf(perLengthUnit());
                            // Math.abs drops the sign, so only the arrow direction shows that the
                            // load is upward.
                            can.drawText("w = " + Math.abs(loadAmount) + forceUnitPref + perUnits, beamStart + beamLength * ((load.getStartLocation() + load.getEndLocation()) / 2 / lengthOfBeam) - arrowWidth / 2, screenHeight / 2 + loadArrowHeight * 2, textPaint);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }


                } else if (load.getType().equals("linear_pressure")) {
                    // Locals for the span ends and the intensity at each end.
                    float startingLocation = load.getStartLocation();
                    float endingLocation = load.getEndLocation();
                    double startLoad = load.getStartAmount();
                    double endLoad = load.getEndAmount();

                    //Subtracted one arrow width because the last arrow isn't included in the loop
                    float width = beamStart + beamLength * (load.getEndLocation() / lengthOfBeam) - loadArrowWidth - (beamStart + beamLength * (load.getStartLocation() / lengthOfBeam));
                    //Let's make this more flexible by always making the last arrow flush with the end
                    //point of the distributed load.
                    float numOfArrows = (float) Math.floor((double) width / loadArrowWidth);
                    float interval = width / numOfArrows;

                    // Only when both ends are non-negative is the load drawn downward. Equal
                    // intensities take the first inner branch.
                    if (startLoad >= 0 && endLoad >= 0) {

                        if ((startLoad >= endLoad)) {
                            drawDownwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam), screenHeight / 2);
                            drawDownwardLoadArrow(can, beamStart + beamLength * (load.getEndLocation() / lengthOfBeam), screenHeight / 2);
                            // The tall end always reaches loadLongTailLength and the short end
                            // always stops at the shaft top, so the outline shows which end is
                            // larger but not by how much: intensities 10 and 9 draw the same shape
                            // as 10 and 0.
                            can.drawLine(beamStart + beamLength * (startingLocation / lengthOfBeam), screenHeight / 2 - loadArrowHeight + 1,
                                    beamStart + beamLength * (startingLocation / lengthOfBeam), loadLongTailLength, loadPaint);
                            can.drawLine(beamStart + beamLength * (startingLocation / lengthOfBeam), loadLongTailLength,
                                    beamStart + beamLength * (endingLocation / lengthOfBeam), screenHeight / 2 - loadArrowHeight - 5 + 1, loadPaint);

                            //Draw the start load text
                            lengthConverter = new Converter("N", load.getStartAmount(), forceUnitPref);
                            lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                            double loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                            String perUnits = "/" + String.valueOf(perLengthUnit());
                            // The start label sits above the peak, the end label just above the
                            // low end of the slope.
                            can.drawText("w = " + loadAmount + forceUnitPref + perUnits, beamStart + beamLength * (startingLocation / lengthOfBeam) - loadArrowWidth / 2, loadLongTailLength - loadArrowHeight - 10, textPaint);

                            //Draw the end load text
                            lengthConverter = new Converter("N", load.getEndAmount(), forceUnitPref);
                            lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                            loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                            can.drawText("w = " + loadAmount + forceUnitPref + perUnits, beamStart + beamLength * (endingLocation / lengthOfBeam) - loadArrowWidth / 2, screenHeight / 2 - loadArrowHeight * 2 - 15, textPaint);


                            for (int x = 0; x < numOfArrows; ++x) {
                                drawDownwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2);
                                // Each inner shaft is stretched up to the sloped line by linear
                                // interpolation. With the beam at 400, a 30 px arrow and the peak
                                // at 280, the shaft base is 370; at offset 160 of a 320 px span
                                // the top is 370 - 90 * 160 / 320 = 325.
                                can.drawLine(beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 - loadArrowHeight + 1,
                                        beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 - loadArrowHeight - (screenHeight / 2 - loadArrowHeight - loadLongTailLength) * (width + loadArrowWidth - (x + 1) * interval) / (width + loadArrowWidth), loadPaint);
                            }

                        } else if (startLoad < endLoad) {

                            drawDownwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam), screenHeight / 2);
                            drawDownwardLoadArrow(can, beamStart + beamLength * (load.getEndLocation() / lengthOfBeam), screenHeight / 2);
                            // Mirror of the branch above: the vertical edge and the peak are at
                            // the end of the span.
                            can.drawLine(beamStart + beamLength * (endingLocation / lengthOfBeam), screenHeight / 2 - loadArrowHeight + 1,
                                    beamStart + beamLength * (endingLocation / lengthOfBeam), loadLongTailLength, loadPaint);
                            can.drawLine(beamStart + beamLength * (endingLocation / lengthOfBeam), loadLongTailLength,
                                    beamStart + beamLength * (startingLocation / lengthOfBeam), screenHeight / 2 - loadArrowHeight - 5 + 1, loadPaint);

                            //Draw the start load text
                            lengthConverter = new Converter("N", load.getStartAmount(), forceUnitPref);
                            lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                            double loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                            String perUnits = "/" + String.valueOf(perLengthUnit());
                            // The start label is lifted 10 px more than the matching label in the
                            // branch above.
                            can.drawText("w = " + loadAmount + forceUnitPref + perUnits, beamStart + beamLength * (startingLocation / lengthOfBeam) - loadArrowWidth / 2, screenHeight / 2 - loadArrowHeight * 2 - 15 - 10, textPaint);

                            //Draw the end load text
                            lengthConverter = new Converter("N", load.getEndAmount(), forceUnitPref);
                            lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                            loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                            can.drawText("w = " + loadAmount + forceUnitPref + perUnits, beamStart + beamLength * (endingLocation / lengthOfBeam) - loadArrowWidth / 2, loadLongTailLength - 10 - loadArrowHeight, textPaint);


                            for (int x = 0; x < numOfArrows; ++x) {
                                drawDownwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2);
                                // The height now grows with the offset from the start, so the
                                // shaft at the end of the span would reach the peak.
                                can.drawLine(beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 - loadArrowHeight + 1,
                                        beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 - loadArrowHeight - (screenHeight / 2 - loadArrowHeight - loadLongTailLength) * ((x + 1) * interval) / (width + loadArrowWidth), loadPaint);
                            }
                        }

                    } else if ((Math.abs(startLoad) >= Math.abs(endLoad))) {

                        // Any negative intensity sends the load here, and magnitudes are compared.
                        // For example, start 5 and end -2 is drawn upward, tallest at the start.
                        // Equal magnitudes are drawn here too.
                        drawUpwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam), screenHeight / 2);
                        drawUpwardLoadArrow(can, beamStart + beamLength * (load.getEndLocation() / lengthOfBeam), screenHeight / 2);
                        // Upward version of the start-heavy case: lines hang below the beam and
                        // the tall end reaches loadLongTailLengthUpsideDown.
                        can.drawLine(beamStart + beamLength * (startingLocation / lengthOfBeam), screenHeight / 2 + loadArrowHeight - 1,
                                beamStart + beamLength * (startingLocation / lengthOfBeam), loadLongTailLengthUpsideDown, loadPaint);
                        can.drawLine(beamStart + beamLength * (startingLocation / lengthOfBeam), loadLongTailLengthUpsideDown,
                                beamStart + beamLength * (endingLocation / lengthOfBeam), screenHeight / 2 + 5 + loadArrowHeight, loadPaint);

                        //Draw the start load text
                        lengthConverter = new Converter("N", load.getStartAmount(), forceUnitPref);
                        lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                        double loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                        String perUnits = "/" + String.valueOf(perLengthUnit());
                        // Both labels use Math.abs and sit below the beam.
                        can.drawText("w = " + Math.abs(loadAmount) + forceUnitPref + perUnits, beamStart + beamLength * (startingLocation / lengthOfBeam) - loadArrowWidth / 2, loadLongTailLengthUpsideDown + loadArrowHeight + 10, textPaint);

                        //Draw the end load text
                        lengthConverter = new Converter("N", load.getEndAmount(), forceUnitPref);
                        lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                        loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                        can.drawText("w = " + Math.abs(loadAmount) + forceUnitPref + perUnits, beamStart + beamLength * (endingLocation / lengthOfBeam) - loadArrowWidth / 2, screenHeight / 2 + loadArrowHeight * 2 + 15, textPaint);


                        for (int x = 0; x < numOfArrows; ++x) {
                            drawUpwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2);
                            // The full extra length is screenHeight / 2 - loadArrowHeight -
                            // loadLongTailLength, which equals 3 * loadArrowHeight, so at offset 0
                            // a shaft would end at screenHeight / 2 + 4 * loadArrowHeight, the
                            // lower peak. With the beam at 400 and a 30 px arrow, offset 160 of
                            // 320 ends at 430 + 45 = 475.
                            can.drawLine(beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 + loadArrowHeight - 1,
                                    beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 + loadArrowHeight + (screenHeight / 2 - loadArrowHeight - loadLongTailLength) * (width + loadArrowWidth - (x + 1) * interval) / (width + loadArrowWidth), loadPaint);
                        }

                    } else if (Math.abs(startLoad) < Math.abs(endLoad)) {

                        drawUpwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam), screenHeight / 2);
                        drawUpwardLoadArrow(can, beamStart + beamLength * (load.getEndLocation() / lengthOfBeam), screenHeight / 2);
                        // Mirror of the branch above: the tall edge hangs below the end of the
                        // span.
                        can.drawLine(beamStart + beamLength * (endingLocation / lengthOfBeam), screenHeight / 2 + loadArrowHeight - 1,
                                beamStart + beamLength * (endingLocation / lengthOfBeam), loadLongTailLengthUpsideDown, loadPaint);
                        can.drawLine(beamStart + beamLength * (endingLocation / lengthOfBeam), loadLongTailLengthUpsideDown,
                                beamStart + beamLength * (startingLocation / lengthOfBeam), screenHeight / 2 + 5 + loadArrowHeight, loadPaint);

                        //Draw the start load text
                        lengthConverter = new Converter("N", load.getStartAmount(), forceUnitPref);
                        lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                        double loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                        String perUnits = "/" + String.valueOf(perLengthUnit());
                        can.drawText("w = " + Math.abs(loadAmount) + forceUnitPref + perUnits, beamStart + beamLength * (startingLocation / lengthOfBeam) - loadArrowWidth / 2, screenHeight / 2 + loadArrowHeight * 2 + 15 + 10, textPaint);

                        //Draw the end load text
                        lengthConverter = new Converter("N", load.getEndAmount(), forceUnitPref);
                        lengthConverter2 = new Converter(String.valueOf(perLengthUnit()), 1, "m");
                        loadAmount = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthConverter.convertForce() * lengthConverter2.convertLength()));
                        can.drawText("w = " + Math.abs(loadAmount) + forceUnitPref + perUnits, beamStart + beamLength * (endingLocation / lengthOfBeam) - loadArrowWidth / 2, loadLongTailLengthUpsideDown + 10 + loadArrowHeight, textPaint);


                        for (int x = 0; x < numOfArrows; ++x) {
                            drawUpwardLoadArrow(can, beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2);
                            // As in the downward end-heavy case, the shaft grows with the offset
                            // from the start.
                            can.drawLine(beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 + loadArrowHeight - 1,
                                    beamStart + beamLength * (load.getStartLocation() / lengthOfBeam) + (x + 1) * interval, screenHeight / 2 + loadArrowHeight + (screenHeight / 2 - loadArrowHeight - loadLongTailLength) * ((x + 1) * interval) / (width + loadArrowWidth), loadPaint);
                        }
                    }
                }
            }
        }

        //Draw the x-position text
        can.drawText("x=0", beamStart - 5, screenHeight / 2 - 10, textPaint);
        // This label uses displayLength and units from the setters, not the LENGTH preference that
        // the reaction position labels follow, so the two may show different units.
        can.drawText("x=" + displayLength + " " + units, beamEnd + 5, screenHeight / 2, textPaint);

    }

    /**
     * scaledDensity includes the user's font size setting; 11 sp at a scaledDensity of 3 gives 33
     * px.
     */
    public float spToPixels(float sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float pixels = (sp * displayMetrics.scaledDensity);
        return pixels;
    }
}
