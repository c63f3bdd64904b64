/*
 * Draws a beam summary onto an Android Canvas for a PDF page. The drawing has an upper beam with
 * only its supports, a dimension line and the total length, then a lower beam at y 400 with
 * supports and applied loads, then a text table of reactions and loads. The constructor reads the
 * preferred length, force and moment units from the "unitPreferences" shared preferences and takes
 * the table column x positions from the PdfSummary. setAllLoads must supply the load list and the
 * beam length in metres before draw, or no support or load appears. draw maps each location in
 * metres to pixels along the middle half of the canvas and passes the geometry to private helpers.
 * It converts SI values to the preferred units, shows them to five significant figures, and moves
 * a shared row position down through nextLine after each table row.
 */
package com.galravio.easybeamfree.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;

/**
 * Its fields mix fixed layout constants in canvas units with state that draw rewrites on each
 * call: the beam pixel bounds, the current converters, paint settings and the table row position.
 */
public class BeamCanvas {

    private float screenHeight;

    private float screenWidth;

    /**
     * Beam length in metres from setAllLoads. Every location is divided by it to get a fraction of
     * the drawn beam, so a zero value gives non-finite pixel positions.
     */
    private float lengthOfBeam;

    boolean update = true;

    /**
     * Black pen for the beams, the dimension line and the support symbols. draw narrows its stroke
     * for the dimension line and restores beamStrokeSize afterwards.
     */
    private Paint paint;

    private Paint textPaint;

    /**
     * Red pen for distributed loads and moments. The point-load helpers switch it to magenta with
     * a 1.2 stroke, then restore red and loadPaintStrokeWidth but leave its style at FILL.
     */
    private Paint loadPaint;

    /**
     * Stays null until setAllLoads runs. While it is null, draw prints only the beams, the
     * dimension line and the support-conditions heading.
     */
    private ArrayList<Load> loadList;

    /**
     * Pixel bounds of the drawn beam, recomputed from the canvas width at the start of each draw.
     */
    private float beamStart;
    private float beamEnd;
    private float beamLength;
    private float displayLength;
    /**
     * Canvas y of the lower beam, which carries both supports and loads. Canvas y grows downward,
     * so subtracting from it moves up the page.
     */
    private float beamVertical = 400;
    /**
     * Canvas y of the upper beam, which shows only the supports. The dimension line sits 30 units
     * below it.
     */
    private float firstBeamVertical = 250;
    /**
     * Canvas y of the first table row; later rows follow 15 units apart through nextLine.
     */
    private float textStart = 500;
    /**
     * Shaft length of a point-load arrow, measured from the beam.
     */
    private float loadArrowLength = 40;
    /**
     * Shaft length of each small distributed-load arrow. The flat line over a uniform load is
     * drawn this far from the beam.
     */
    private float smallArrowLength = 8;
    private float loadLongTailLengthUpsideDown;
    private float loadPaintStrokeWidth = 0.5f;
    /**
     * Extra height added at the larger end of a linearly varying load. The sloped line falls from
     * this height to zero across the span.
     */
    private float linearLongTailLength = 20;
    private float beamStrokeSize = 1f;
    private float textPaintSize = 11f;

    private String units;
    private SharedPreferences beamLengthUnits;
    /**
     * Reused for every conversion in draw, whatever the quantity; only the latest Converter is
     * kept.
     */
    private Converter lengthConverter;
    /**
     * Converts one preferred length unit into metres. draw multiplies by this factor to turn
     * per-metre intensities into per-preferred-length values.
     */
    private Converter lengthConverter2;
    private Context context;

    /**
     * Unit labels, indexed by the integers stored in the unit preferences.
     */
    private ArrayList<CharSequence> lengthItems;
    private ArrayList<CharSequence> forceItems;
    private ArrayList<CharSequence> momentItems;

    private SharedPreferences unitPreferences;
    /**
     * Labels of the chosen units, read once in the constructor, so an existing instance does not
     * see later preference changes.
     */
    private String lengthUnitPref;
    private String forceUnitPref;
    private String momentUnitPref;

    public static String TAG = "Beam Canvas";

    /**
     * Decoded in the constructor; their pixel sizes fill the width and height fields below.
     */
    private Bitmap bigArrow;
    private Bitmap arrowBM;
    private Bitmap sideArrowBM;
    private Bitmap momentArrowBM;
    private Bitmap arrowLoadBM;
    private Bitmap upArrowLoadBM;
    private Bitmap momentClockWiseBM;
    private Bitmap momentCounterClockWiseBM;

    private PdfSummary pdf;
    private float arrowWidth;
    private float arrowHeight;
    private float sideArrowWidth;
    private float sideArrowHeight;
    private float momentArrowWidth;
    private float momentArrowHeight;
    /**
     * Fixed at 15 instead of taken from a bitmap. draw uses it as the target pixel step between
     * distributed-load arrows.
     */
    private float loadArrowWidth;
    private float loadArrowHeight;
    private float clockwiseMomentHeight;
    private float clockwiseMomentWidth;
    /**
     * Set to firstBeamVertical + 30, the y of the dimension line under the upper beam.
     */
    private float beamMeasurementVertical;
    /**
     * Baseline y of the next table row, advanced by nextLine. Only the constructor resets it, so a
     * second draw on the same instance starts its table below where the first ended.
     */
    private float textVeritcalPosition;
    /**
     * Column x positions copied from the PdfSummary so the table lines up with the rest of the
     * page.
     */
    private float leftAlignedText;
    private float column2text;
    private float column3text;


    /**
     * Prepares the paints, unit labels and bitmaps and copies the column positions. pdf must be
     * non-null, because its getters are called here.
     */
    public BeamCanvas(Context context, PdfSummary pdf){
        this.context=context;
        this.pdf = pdf;
        paint = new Paint();
        textPaint = new Paint();
        loadPaint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(beamStrokeSize);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textPaintSize);

        loadPaint.setColor(Color.RED);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);


        lengthItems = UnitArrayListFiller.fillLength();
        forceItems = UnitArrayListFiller.fillForce();
        momentItems = UnitArrayListFiller.fillMoment();
        // Each stored preference is an index into the matching unit list and defaults to 0 when
        // unset. An index past the end of the list makes get throw IndexOutOfBoundsException.
        unitPreferences = context.getSharedPreferences("unitPreferences",Context.MODE_PRIVATE);

        lengthUnitPref = lengthItems.get(unitPreferences.getInt("LENGTH",0)).toString();
        forceUnitPref = forceItems.get(unitPreferences.getInt("FORCE",0)).toString();
        momentUnitPref = momentItems.get(unitPreferences.getInt("MOMENT",0)).toString();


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
        loadArrowWidth = 15;
        loadArrowHeight = arrowLoadBM.getHeight();
        // A 180 degree rotation matrix yields an upside-down copy of the load-arrow bitmap; the
        // filter argument true smooths the resampling.
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        upArrowLoadBM = Bitmap.createBitmap(arrowLoadBM,0,0,arrowLoadBM.getWidth(), arrowLoadBM.getHeight(),matrix,true);
        clockwiseMomentHeight = momentClockWiseBM.getHeight();
        clockwiseMomentWidth = momentClockWiseBM.getWidth();
        beamMeasurementVertical = firstBeamVertical+30;

        //Notes from PDF summary
        textVeritcalPosition = textStart;
        leftAlignedText = pdf.getLeftAlignedText();
        column2text = pdf.getColumn2text();
        column3text = pdf.getColumn3text();

    }

    /**
     * Stores the load list and the beam length in metres that draw scales locations against. draw
     * reads both fields but checks only the list for null, so this call must come before draw.
     */
    public void setAllLoads(AllLoads allLoads, float lengthOfBeam){
        loadList = allLoads.getLoadList();
        this.lengthOfBeam = lengthOfBeam;
    }

    /**
     * Draws in a fixed order: upper beam and dimension, lower beam, support heading, reaction
     * rows, loads heading, then applied-load rows. Each text row is drawn at textVeritcalPosition
     * and followed by nextLine, so the table grows downward as loads are processed.
     */
    public void draw(Canvas canvas){

        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();

        // The beam spans the middle half of the canvas width. On a 612-wide canvas, beamStart is
        // 153, beamEnd 459 and beamLength 306, so a location of 2 m on a 6 m beam lands at 153 +
        // (2/6)*306 = 255.
        beamStart = screenWidth/4;
        beamEnd = screenWidth*3/4;
        beamLength = beamEnd-beamStart;
        loadLongTailLengthUpsideDown = -200;

        // Upper beam. Only support symbols are added to it, which gives an unloaded view of the
        // supports.
        canvas.drawLine(beamStart,firstBeamVertical,beamEnd,firstBeamVertical,paint);
        // Thin stroke for the dimension line and its end ticks, which reach 5 units above and
        // below. It is restored to beamStrokeSize before the lower beam is drawn.
        paint.setStrokeWidth(0.5f);
        canvas.drawLine(beamStart, beamMeasurementVertical, beamEnd, beamMeasurementVertical, paint);
        canvas.drawLine(beamStart, beamMeasurementVertical-5, beamStart, beamMeasurementVertical+5, paint);
        canvas.drawLine(beamEnd, beamMeasurementVertical-5, beamEnd, beamMeasurementVertical+5, paint);
        // The Converter pattern used throughout is source unit, value, then the preferred unit;
        // here it turns the beam length from metres into the preferred length unit.
        lengthConverter = new Converter("m", lengthOfBeam, lengthUnitPref);
        double lengthOfBeamRounded = lengthConverter.convertLength();
        // Formatting with %1.4e keeps five significant figures, and parsing back to a double lets
        // string concatenation print plain decimals: 12.34567 becomes "1.2346e+01" and then
        // 12.346. String.format uses the default locale, whose decimal separator may be a comma.
        // Double printing still uses E notation below 10^-3 and from 10^7 up.
        double lengthOfBeamRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", lengthOfBeamRounded));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centred under the beam, 45 units below it. The number and the unit label are joined with
        // no space between them.
        canvas.drawText(""+(lengthOfBeamRoundedExp+lengthUnitPref), beamStart+ (beamEnd-beamStart)/2, firstBeamVertical+45,textPaint);
        paint.setStrokeWidth(beamStrokeSize);

        // The table text below is placed by its left edge at the column x values, so the alignment
        // must go back to LEFT after the centred length label.
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawLine(beamStart,beamVertical,beamEnd,beamVertical,paint);

        //Notes
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText("Support Conditions", leftAlignedText, textVeritcalPosition, textPaint);
        canvas.drawText("Location", column2text, textVeritcalPosition, textPaint);
        canvas.drawText("Load", column3text, textVeritcalPosition, textPaint);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));

        // Moves past the heading so that the first reaction row sits 15 units lower.
        nextLine();

        if (loadList != null) {

            int countReactions = 1;

            for (Load l : loadList) {

                // This first pass handles only loads of type "reaction", so every support is
                // listed before the applied loads that the second loop adds.
                if (l.getType().equals("reaction")) {

                    if (l.getReactionType().equals("fixed")) {

                        // Fixed supports are drawn on both beams at the same x, with the hatching
                        // to the left of the point.
                        drawFixed(canvas, beamStart + (l.getLocation() / lengthOfBeam) * beamLength, firstBeamVertical);
                        drawFixed(canvas, beamStart + (l.getLocation() / lengthOfBeam) * beamLength, beamVertical);

                        //Notes
                        canvas.drawText("Reaction "+countReactions, leftAlignedText, textVeritcalPosition, textPaint);

                        //Rounds to five significant figures
                        lengthConverter = new Converter("N", l.getyAmount(), forceUnitPref);
                        double forceAmountRounded = lengthConverter.convertForce();
                        double forceAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", forceAmountRounded));

                        lengthConverter = new Converter("N-m", l.getMAmount(), momentUnitPref);
                        double mAmountRounded = lengthConverter.convertMoment();
                        double mAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", mAmountRounded));

                        lengthConverter = new Converter("m", l.getLocation(), lengthUnitPref);
                        double locationRounded = lengthConverter.convertLength();
                        double locationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",locationRounded));

                        // x is the support location converted from metres to the preferred length
                        // unit.
                        canvas.drawText("x = "+ (locationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                        canvas.drawText("Ry = "+forceAmountRoundedExp+" "+forceUnitPref, column3text, textVeritcalPosition, textPaint);
                        nextLine();
                        // Fixed supports take two rows: Ry on the first and RM under it in the
                        // load column, so this entry advances the row twice.
                        canvas.drawText("RM = "+mAmountRoundedExp+" "+momentUnitPref, column3text, textVeritcalPosition, textPaint);
                        nextLine();

                    } else if (l.getReactionType().equals("pinned")) {

                        // Pinned supports use the triangle symbol on both beams and one table row
                        // showing only the vertical force.
                        drawPin(canvas, beamStart + (l.getLocation() / lengthOfBeam) * beamLength, firstBeamVertical);
                        drawPin(canvas, beamStart + (l.getLocation() / lengthOfBeam) * beamLength, beamVertical);

                        //Notes
                        canvas.drawText("Reaction "+countReactions, leftAlignedText, textVeritcalPosition, textPaint);

                        //Rounds to five significant figures
                        lengthConverter = new Converter("N", l.getyAmount(), forceUnitPref);
                        double forceAmountRounded = lengthConverter.convertForce();
                        double forceAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", forceAmountRounded));

                        lengthConverter = new Converter("m", l.getLocation(), lengthUnitPref);
                        double locationRounded = lengthConverter.convertLength();
                        double locationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",locationRounded));

                        canvas.drawText("x = "+ (locationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                        canvas.drawText("Ry = "+forceAmountRoundedExp+" "+forceUnitPref, column3text, textVeritcalPosition, textPaint);
                        nextLine();

                    } else if(l.getReactionType().equals("roller")){

                        // Roller supports are drawn with the same triangle as pinned supports.
                        drawPin(canvas, beamStart+ (l.getLocation()/lengthOfBeam)*beamLength, firstBeamVertical);
                        drawPin(canvas, beamStart+ (l.getLocation()/lengthOfBeam)*beamLength, beamVertical);

                        //Notes
                        canvas.drawText("Reaction "+countReactions, leftAlignedText, textVeritcalPosition, textPaint);

                        //Rounds to five significant figures
                        lengthConverter = new Converter("N", l.getAmount(), forceUnitPref);
                        double forceAmountRounded = lengthConverter.convertForce();
                        double forceAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", forceAmountRounded));

                        lengthConverter = new Converter("m", l.getLocation(), lengthUnitPref);
                        double locationRounded = lengthConverter.convertLength();
                        double locationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",locationRounded));

                        canvas.drawText("x = "+ (locationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                        canvas.drawText("Ry = "+forceAmountRoundedExp+" "+forceUnitPref, column3text, textVeritcalPosition, textPaint);
                        nextLine();

                    }
                    // Incremented after the type checks. A reaction whose type is none of fixed,
                    // pinned or roller still uses up a number without drawing anything.
                    countReactions++;
                }
            }

            // The extra nextLine leaves a blank row between the reactions and the applied-loading
            // heading.
            nextLine();
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            canvas.drawText("Applied Loading", leftAlignedText, textVeritcalPosition, textPaint);
            canvas.drawText("Location", column2text, textVeritcalPosition, textPaint);
            canvas.drawText("Load", column3text, textVeritcalPosition, textPaint);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
            nextLine();

            //Counts applied loads (i.e. loads of all types - reactions)
            int countAppliedLoads = 0;

            // Second pass over the same list. Reactions match none of the four type checks and are
            // skipped. Each type has its own if rather than else-if, but one type string can match
            // only one of them.
            for (Load l : loadList){

                //Draws arrows for point loads
                if (l.getType().equals("point_load")) {
                    ++countAppliedLoads;
                    // Zero and positive amounts draw a downward arrow above the lower beam, and
                    // negative amounts draw an upward arrow below it. The arrow size does not
                    // depend on the magnitude.
                    if (l.getAmount() >= 0) {

                        drawDownwardPointLoad(canvas, beamStart + (l.getLocation() / lengthOfBeam) * beamLength, beamVertical);

                    } else {

                        drawUpwardPointLoad(canvas, beamStart + (l.getLocation() / lengthOfBeam) * beamLength, beamVertical);

                    }

                    //Updates notes
                    //Rounds to five significant figures
                    lengthConverter = new Converter("N", l.getAmount(), forceUnitPref);
                    double forceAmountRounded = lengthConverter.convertForce();
                    double forceAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", forceAmountRounded));

                    lengthConverter = new Converter("m", l.getLocation(), lengthUnitPref);
                    double locationRounded = lengthConverter.convertLength();
                    double locationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",locationRounded));

                    canvas.drawText("Load "+ countAppliedLoads, leftAlignedText, textVeritcalPosition, textPaint);
                    canvas.drawText("x = "+ (locationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                    canvas.drawText("P = "+forceAmountRoundedExp+" "+forceUnitPref, column3text, textVeritcalPosition, textPaint);
                    nextLine();
                }

                // The turning direction comes from the load's clockwise flag, not from the sign of
                // its amount.
                if (l.getType().equals("moment")) {

                    ++countAppliedLoads;

                    drawMoment(canvas, l, beamStart+(l.getLocation()/lengthOfBeam)*beamLength , beamVertical);
                    //Rounds to five significant figures
                    lengthConverter = new Converter("N-m", l.getAmount(), momentUnitPref);
                    double momentAmountRounded = lengthConverter.convertMoment();
                    double momentAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", momentAmountRounded));

                    lengthConverter = new Converter("m", l.getLocation(), lengthUnitPref);
                    double locationRounded = lengthConverter.convertLength();
                    double locationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",locationRounded));

                    canvas.drawText("Load "+ countAppliedLoads, leftAlignedText, textVeritcalPosition, textPaint);
                    canvas.drawText("x = "+ (locationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                    canvas.drawText("M = "+momentAmountRoundedExp+" "+momentUnitPref, column3text, textVeritcalPosition, textPaint);
                    nextLine();
                }

                // Uniform loads are drawn as a row of small arrows about loadArrowWidth apart from
                // the start location to the end location.
                if (l.getType().equals("pressure")){

                    ++countAppliedLoads;

                    //Pixel length to draw all the arrows
                    float loadArrowDrawingLength = (beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength-loadArrowWidth) - (beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength );
                    //Number of spaces between arrows
                    float numberSpaces = (float) Math.floor(((double) loadArrowDrawingLength/loadArrowWidth));

                    // The end arrows are drawn separately, so the step is stretched to fill the
                    // span less one arrow width. A 153-unit span gives 138 / 15 = 9.2, so 9 steps
                    // of 15.33, with inner arrows from 15.33 to 138 units past the start. A span
                    // under 30 units makes numberSpaces 0 or negative, so the loop draws no inner
                    // arrows and loadSpacing goes unused.
                    float loadSpacing = loadArrowDrawingLength/numberSpaces;


                    //Locations to draw the load arrow and downward arrows for uniformly distributed loads
                    if (l.getAmount() >= 0) {

                        // Zero and positive intensities draw arrows above the beam pointing down,
                        // joined by a flat line over their tails. Negative intensities draw arrows
                        // below pointing up, joined by a line under their tails.
                        drawDownwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength, beamVertical);
                        drawDownwardLoadArrow(canvas,beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength, beamVertical);

                        for(int i=0; i<numberSpaces;i++){
                            drawDownwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical);
                        }

                        try {
                            canvas.drawLine(beamStart + (l.getStartLocation() / lengthOfBeam) * beamLength-1, beamVertical - smallArrowLength, beamStart + (l.getEndLocation() / lengthOfBeam) * beamLength+3, beamVertical - smallArrowLength, loadPaint);
                        } catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    } else {

                        drawUpwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength, beamVertical);
                        drawUpwardLoadArrow(canvas,beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength, beamVertical);

                        for(int i=0; i<numberSpaces;i++){
                            drawUpwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical);
                        }

                        try {
                            canvas.drawLine(beamStart + (l.getStartLocation() / lengthOfBeam) * beamLength, beamVertical + smallArrowLength, beamStart + (l.getEndLocation() / lengthOfBeam) * beamLength, beamVertical + smallArrowLength, loadPaint);
                        }catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }

                    }

                    canvas.drawText("Load "+ countAppliedLoads, leftAlignedText, textVeritcalPosition, textPaint);

                    lengthConverter = new Converter("N", l.getAmount(), forceUnitPref);
                    // Converting one preferred length unit to metres gives the per-length factor.
                    // With kN as the force unit and a length unit of 0.3048 m, 1000 N/m becomes 1
                    // * 0.3048 = 0.3048 kN per length unit.
                    lengthConverter2 = new Converter(lengthUnitPref, 1.0, "m");
                    double amountRounded = (lengthConverter.convertForce())*(lengthConverter2.convertLength());
                    double amountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", amountRounded));

                    lengthConverter = new Converter("m", l.getStartLocation(), lengthUnitPref);
                    double startLocationRounded = lengthConverter.convertLength();
                    double startLocationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",startLocationRounded));

                    lengthConverter = new Converter("m", l.getEndLocation(), lengthUnitPref);
                    double endLocationRounded = lengthConverter.convertLength();
                    double endLocationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",endLocationRounded));

                    canvas.drawText("x = "+ (startLocationRoundedExp+" "+lengthUnitPref)+" to x = "+(endLocationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                    // The unit label is the force unit, a slash and the length unit.
                    canvas.drawText("w = "+amountRoundedExp+" "+forceUnitPref+"/"+lengthUnitPref, column3text, textVeritcalPosition, textPaint);
                    nextLine();
                }

                // Linear loads use the same arrow spacing as uniform loads, plus a sloped line
                // whose tall end marks the larger intensity.
                if (l.getType().equals("linear_pressure")){

                    ++countAppliedLoads;

                    //Coordinates of linear loads
                    float startLocation = l.getStartLocation();
                    // startLocation and endLocation are the same values as the getters used
                    // elsewhere in this branch; both forms appear in the pixel formulas.
                    float endLocation = l.getEndLocation();

                    //Load intensities at the start and end
                    double startLoad = l.getStartAmount();
                    // Both intensities zero or above take the downward branches. Any negative
                    // intensity takes the upward branches, which compare magnitudes, so a load
                    // changing sign is drawn entirely upward. Equal start and end values, or equal
                    // magnitudes, take the first inner branch.
                    double endLoad = l.getEndAmount();

                    //Pixel length to draw all the arrows
                    float loadArrowDrawingLength = (beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength-loadArrowWidth) - (beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength );
                    //Number of spaces between arrows
                    float numberSpaces = (float) Math.floor(((double) loadArrowDrawingLength/loadArrowWidth));
                    // Same spacing rule as the uniform case; a span under 30 units leaves only the
                    // two end arrows.
                    float loadSpacing = loadArrowDrawingLength/numberSpaces;

                    //Draws the arrows subject to the startAmount and endAmount conditions
                    //Both start and end loads are positive
                    if (startLoad >= 0 && endLoad >= 0) {

                        //Drawing the downward arrows
                        if (startLoad >= endLoad){

                            //Draws the end arrows
                            drawDownwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength, beamVertical);
                            // The shape shows only which end is larger. The tall end always stands
                            // linearLongTailLength above the arrow tails and the other end always
                            // sits at the tails, whatever the ratio of the two intensities.
                            drawDownwardLoadArrow(canvas,beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength, beamVertical);

                            //Draws the tall end line and the sloped top line
                            canvas.drawLine(beamStart+startLocation*beamLength/lengthOfBeam,beamVertical-smallArrowLength,beamStart+startLocation*beamLength/lengthOfBeam,beamVertical-linearLongTailLength-smallArrowLength,loadPaint);
                            canvas.drawLine(beamStart+ startLocation*beamLength/lengthOfBeam,beamVertical-linearLongTailLength-smallArrowLength,beamStart+beamLength*endLocation/lengthOfBeam,beamVertical-smallArrowLength,loadPaint);

                            //Draws the smaller arrows between the end arrows
                            for(int i=0; i<numberSpaces;i++){

                                drawDownwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical);

                                // Each inner tail is lengthened so that its top meets the sloped
                                // line: extra = (span - offset) * 20 / span, where span is
                                // loadArrowDrawingLength + loadArrowWidth. On a 153-unit span the
                                // first inner arrow, 15.33 in, gets (153 - 15.33) * 20 / 153 =
                                // 18.0, and the heights fall toward the end.
                                canvas.drawLine(beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical-smallArrowLength, beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical-smallArrowLength-((loadArrowDrawingLength+loadArrowWidth)-(i+1)*loadSpacing)*linearLongTailLength/(loadArrowDrawingLength+loadArrowWidth), loadPaint);
                            }

                        } else if (startLoad < endLoad){

                            drawDownwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength, beamVertical);
                            // In this branch the tall line stands at the end location and slopes
                            // back down to the start.
                            drawDownwardLoadArrow(canvas,beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength, beamVertical);

                            //Draws the tall end line and the sloped top line
                            canvas.drawLine(beamStart+endLocation*beamLength/lengthOfBeam,beamVertical-smallArrowLength,beamStart+endLocation*beamLength/lengthOfBeam,beamVertical-linearLongTailLength-smallArrowLength,loadPaint);
                            canvas.drawLine(beamStart+ endLocation*beamLength/lengthOfBeam,beamVertical-linearLongTailLength-smallArrowLength,beamStart+beamLength*startLocation/lengthOfBeam,beamVertical-smallArrowLength,loadPaint);

                            //Draws the smaller arrows between the end arrows
                            for(int i=0; i<numberSpaces;i++){

                                drawDownwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical);

                                // Rising version of the tail rule, extra = offset * 20 / span. On
                                // a 153-unit span the first inner arrow gets 15.33 * 20 / 153 =
                                // 2.0, and the heights grow toward the end.
                                canvas.drawLine(beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical-smallArrowLength, beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical-smallArrowLength-((i+1)*loadSpacing)*linearLongTailLength/(loadArrowDrawingLength+loadArrowWidth), loadPaint);
                            }
                        }
                        //At least one of the loads is negative
                    } else  {

                        //Drawing the upward loads. First checks which load is greater
                        if (Math.abs(startLoad) >= Math.abs(endLoad)){

                            //Upward end arrows
                            drawUpwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength, beamVertical);
                            // Same geometry as the downward branch mirrored below the beam: the
                            // tails and the sloped line hang under the beam, with the tall end at
                            // the start location.
                            drawUpwardLoadArrow(canvas,beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength, beamVertical);

                            //Long thin lines
                            canvas.drawLine(beamStart+startLocation*beamLength/lengthOfBeam,beamVertical+smallArrowLength,beamStart+startLocation*beamLength/lengthOfBeam,beamVertical+linearLongTailLength+smallArrowLength,loadPaint);
                            canvas.drawLine(beamStart+ startLocation*beamLength/lengthOfBeam,beamVertical+linearLongTailLength+smallArrowLength,beamStart+beamLength*endLocation/lengthOfBeam,beamVertical+smallArrowLength,loadPaint);


                            //Draws the smaller arrows between the end arrows
                            for(int i=0; i<numberSpaces;i++){

                                drawUpwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical);

                                // Same height rule as the downward falling case, (span - offset) *
                                // 20 / span, added below the tail.
                                canvas.drawLine(beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical+smallArrowLength, beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical+smallArrowLength+((loadArrowDrawingLength+loadArrowWidth)-(i+1)*loadSpacing)*linearLongTailLength/(loadArrowDrawingLength+loadArrowWidth), loadPaint);
                            }

                        } else if (Math.abs(startLoad) < Math.abs(endLoad)){
                            //Upward end arrows
                            drawUpwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength, beamVertical);
                            // Here the tall line hangs at the end location, and the inner tails
                            // lengthen with the offset as offset * 20 / span.
                            drawUpwardLoadArrow(canvas,beamStart+ (l.getEndLocation()/lengthOfBeam)*beamLength, beamVertical);

                            //Long thin lines
                            canvas.drawLine(beamStart+endLocation*beamLength/lengthOfBeam,beamVertical+smallArrowLength,beamStart+endLocation*beamLength/lengthOfBeam,beamVertical+smallArrowLength+linearLongTailLength,loadPaint);
                            canvas.drawLine(beamStart+ endLocation*beamLength/lengthOfBeam,beamVertical+smallArrowLength+linearLongTailLength,beamStart+beamLength*startLocation/lengthOfBeam,beamVertical+smallArrowLength,loadPaint);


                            //Draws the smaller arrows between the end arrows
                            for(int i=0; i<numberSpaces;i++){

                                drawUpwardLoadArrow(canvas,beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical);

                                canvas.drawLine(beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical+smallArrowLength, beamStart+ (l.getStartLocation()/lengthOfBeam)*beamLength+(i+1)*loadSpacing, beamVertical+smallArrowLength+((i+1)*loadSpacing)*linearLongTailLength/(loadArrowDrawingLength+loadArrowWidth), loadPaint);
                            }
                        }
                    }

                    canvas.drawText("Load "+ countAppliedLoads, leftAlignedText, textVeritcalPosition, textPaint);

                    lengthConverter = new Converter("N", l.getStartAmount(), forceUnitPref);
                    lengthConverter2 = new Converter(lengthUnitPref, 1.0, "m");
                    double amountRounded = (lengthConverter.convertForce())*(lengthConverter2.convertLength());
                    double amountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", amountRounded));

                    // The end intensity reuses the per-length factor that lengthConverter2
                    // computed for the start value, so both ends are scaled alike.
                    lengthConverter = new Converter("N", l.getEndAmount(), forceUnitPref);
                    double endAmountRounded = (lengthConverter.convertForce())*(lengthConverter2.convertLength());
                    double endAmountRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", endAmountRounded));

                    lengthConverter = new Converter("m", l.getStartLocation(), lengthUnitPref);
                    double startLocationRounded = lengthConverter.convertLength();
                    double startLocationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",startLocationRounded));

                    lengthConverter = new Converter("m", l.getEndLocation(), lengthUnitPref);
                    double endLocationRounded = lengthConverter.convertLength();
                    double endLocationRoundedExp = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",endLocationRounded));

                    canvas.drawText("x = "+ (startLocationRoundedExp+" "+lengthUnitPref)+" to x = "+(endLocationRoundedExp+" "+lengthUnitPref),column2text, textVeritcalPosition, textPaint);
                    // The row shows the start and end intensities in force per preferred length,
                    // each to five significant figures.
                    canvas.drawText("w = "+amountRoundedExp+" "+forceUnitPref+"/"+lengthUnitPref+" to "+endAmountRoundedExp+" "+forceUnitPref+"/"+lengthUnitPref, column3text, textVeritcalPosition, textPaint);
                    nextLine();


                }
            }
        }
    }

    /**
     * Draws a magenta shaft from the beam point up by loadArrowLength, with a filled triangle
     * whose tip touches the beam and whose base is 8 units wide and 8 units above. Red and the
     * thin stroke are restored afterwards, but the style stays FILL.
     */
    private void drawDownwardPointLoad (Canvas canvas, float xLocation, float yLocation){
        loadPaint.setColor(Color.MAGENTA);
        loadPaint.setStrokeWidth(1.2f);
        canvas.drawLine(xLocation, yLocation, xLocation, yLocation-loadArrowLength, loadPaint);
        Path downArrow = new Path();
        downArrow.moveTo(xLocation,yLocation);
        downArrow.lineTo(xLocation+4,yLocation-8);
        downArrow.lineTo(xLocation-4,yLocation-8);
        downArrow.lineTo(xLocation,yLocation);
        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(downArrow,loadPaint);
        loadPaint.setColor(Color.RED);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);

    }

    /**
     * Mirror image below the beam: the shaft hangs loadArrowLength down and the triangle tip
     * touches the beam from underneath.
     */
    private void drawUpwardPointLoad (Canvas canvas, float xLocation, float yLocation){
        loadPaint.setColor(Color.MAGENTA);
        loadPaint.setStrokeWidth(1.2f);
        canvas.drawLine(xLocation, yLocation, xLocation, yLocation+loadArrowLength, loadPaint);
        Path upArrow = new Path();
        upArrow.moveTo(xLocation,yLocation);
        upArrow.lineTo(xLocation+4,yLocation+8);
        upArrow.lineTo(xLocation-4,yLocation+8);
        upArrow.lineTo(xLocation,yLocation);
        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(upArrow,loadPaint);
        loadPaint.setColor(Color.RED);
        loadPaint.setStrokeWidth(loadPaintStrokeWidth);
    }

    /**
     * Draws a 270 degree arc of radius 10 centred on the point, plus a filled arrowhead at the
     * bottom of the circle. Android arc angles start at 3 o'clock, and positive sweeps turn
     * clockwise on screen because y grows downward.
     */
    private void drawMoment(Canvas canvas, Load load, float xLocation, float yLocation){
        // STROKE is set first because the point-load helpers leave loadPaint in FILL, which would
        // fill the arc's area instead of outlining it.
        loadPaint.setStyle(Paint.Style.STROKE);

        if(load.getIsClockwise()){
            RectF oval = new RectF(xLocation-10,yLocation-10,xLocation+10,yLocation+10);

            Path p = new Path();
            p.moveTo(xLocation,yLocation);

            // forceMoveTo true starts the arc as a new contour, so no line joins the centre to the
            // arc. Starting at -180 (left) and sweeping 270 ends at the bottom, which leaves the
            // lower-left quarter open.
            p.arcTo(oval,-180,270,true);

            canvas.drawPath(p,loadPaint);
            loadPaint.setStyle(Paint.Style.FILL);

            //Arrow head at the bottom of the arc
            Path clockwiseArrow = new Path();
            clockwiseArrow.moveTo(xLocation,yLocation+5);
            clockwiseArrow.lineTo(xLocation,yLocation+15);
            // The head points left at the bottom of the circle, the way a clockwise turn moves
            // there.
            clockwiseArrow.lineTo(xLocation-5,yLocation+10);
            clockwiseArrow.lineTo(xLocation,yLocation+5);

            canvas.drawPath(clockwiseArrow,loadPaint);

        } else {
            RectF oval = new RectF(xLocation-10,yLocation-10,xLocation+10,yLocation+10);

            Path p = new Path();
            p.moveTo(xLocation,yLocation);

            // Starts at the bottom (90) and sweeps 270 to the right side, which leaves the
            // lower-right quarter open. The head at the bottom points right, the way a
            // counterclockwise turn moves there.
            p.arcTo(oval,90,270,true);

            canvas.drawPath(p,loadPaint);
            loadPaint.setStyle(Paint.Style.FILL);

            //Arrow head at the bottom of the arc
            Path counterClockwiseArrow = new Path();
            counterClockwiseArrow.moveTo(xLocation,yLocation+5);
            counterClockwiseArrow.lineTo(xLocation,yLocation+15);
            counterClockwiseArrow.lineTo(xLocation+5,yLocation+10);
            counterClockwiseArrow.lineTo(xLocation,yLocation+5);

            canvas.drawPath(counterClockwiseArrow,loadPaint);
        }
    }

    private void drawFixed(Canvas canvas, float xLocation, float yLocation){
        canvas.drawLine(xLocation,yLocation-20,xLocation,yLocation+20,paint);
        canvas.drawLine(xLocation, yLocation-20,xLocation-6,yLocation-14,paint);
        canvas.drawLine(xLocation, yLocation-10,xLocation-6,yLocation-4,paint);
        canvas.drawLine(xLocation, yLocation,xLocation-6,yLocation+6,paint);
        canvas.drawLine(xLocation, yLocation+10,xLocation-6,yLocation+16,paint);
        canvas.drawLine(xLocation, yLocation+20,xLocation-6,yLocation+26,paint);
    }

    /**
     * Draws a triangle with its apex on the beam point and a 12-unit base 6 units below it; pinned
     * and roller supports both use it.
     */
    private void drawPin(Canvas canvas, float xLocation, float yLocation){
        canvas.drawLine(xLocation,yLocation,xLocation-6,yLocation+6,paint);
        canvas.drawLine(xLocation,yLocation,xLocation+6,yLocation+6,paint);
        canvas.drawLine(xLocation-6,yLocation+6,xLocation+6,yLocation+6,paint);
    }

    //Draws a load arrow pointed downwards, used when the load is pushed downwards

    private void drawDownwardLoadArrow(Canvas canvas, float xLocation, float yLocation){
        // FILL does not affect drawLine. The arrow is an 8-unit shaft above the point with two
        // short head strokes, 2 across and 4 up, meeting at the point.
        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(xLocation,yLocation,xLocation, yLocation-smallArrowLength, loadPaint);
        canvas.drawLine(xLocation,yLocation,xLocation-2, yLocation-4, loadPaint);
        canvas.drawLine(xLocation,yLocation,xLocation+2, yLocation-4, loadPaint);
    }

    //Draws an arrow pointed upwards, used when the load is pushed upwards

    private void drawUpwardLoadArrow(Canvas canvas, float xLocation, float yLocation){
        // Mirror of the downward arrow: the shaft extends smallArrowLength below the point and the
        // head strokes meet at the point from below.
        loadPaint.setStyle(Paint.Style.FILL);
        canvas.drawLine(xLocation,yLocation,xLocation, yLocation+smallArrowLength, loadPaint);
        canvas.drawLine(xLocation,yLocation,xLocation-2, yLocation+4, loadPaint);
        canvas.drawLine(xLocation,yLocation,xLocation+2, yLocation+4, loadPaint);
    }

    /**
     * Moves the table baseline down 15 units. The heading at 500 puts the first reaction at 515,
     * and a fixed support then takes 515 and 530, leaving the next row at 545.
     */
    private void nextLine(){
        textVeritcalPosition = textVeritcalPosition + 15;
    }


}
