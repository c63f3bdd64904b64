/*
 * Draws one section of a beam PDF report onto an Android Canvas: a fixed-size sketch of the beam's
 * cross-section with labelled dimension arrows, then a text table of section properties and
 * analysis results. The constructor resolves display units from two SharedPreferences stores and
 * takes page layout positions from PdfSummary. draw() sends the sketch to one shape routine and
 * then writes text rows, moving a shared vertical cursor down by nextLine for each row. Every
 * number shown is converted from SI units by Converter, formatted to four decimals in scientific
 * notation, then parsed back to a double for display.
 */
package com.galravio.easybeamfree.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.fragments.PdfInputDialog;
import com.galravio.easybeamfree.singletons.Beam;

/**
 * One instance holds the paints, the fixed sketch sizes and the running text cursor, so the
 * drawing methods share and change these fields.
 */
public class SectionCanvas {
    
    private Context context;
    private SharedPreferences unitPreferences;
    private SharedPreferences pdfPrefs;
    private Converter converter;
    
    /**
     * Unit labels resolved once in the constructor; they are passed both to Converter as target
     * units and printed after each value.
     */
    private String lengthUnitPref;
    private String inertiaUnitPref;
    private String modulusUnitPref;
    private String stressUnitPref;
    private String momentUnitPref;
    private String forceUnitPref;
    private String deflectionUnitPref;
    
    private Paint crossSectionPaint;
    private Paint textPaint;
    private Paint arrowPaint;
    /**
     * Scratch rectangle reused by every text-measuring helper; each one fills it again before
     * reading it.
     */
    private Rect textBounds;
        
    /**
     * Sketch sizes are in canvas units and never scale with the beam's real dimensions; only the
     * text labels carry real values. drawCircle also uses rectangularWidth as the drawn diameter.
     */
    private float rectangularWidth = 100;
    private float rectangularHeight = 100;
    /**
     * Drawn flange width of the I-beam; iBeamThickness below is used for both the flange and the
     * web thickness.
     */
    private float iBeamWidth = 70;
    /**
     * Length and base of every arrowhead triangle.
     */
    private float triangleWidth = 8;
    /**
     * Length of the short tick drawn across each arrow tip; set to triangleWidth + 3 = 11 in the
     * constructor.
     */
    private float arrowLineLength;
    private float hollowThickness = 4;
    private float iBeamThickness = 10;
    /**
     * Length of the short arrows that point at thin walls from each side.
     */
    private float thicknessArrowLength = 20;
    /**
     * Vertical spacing between text rows.
     */
    private float nextLine= 15;
    private float textPaintSize = 11;
    
    private float crossSectionStart;
    /**
     * Running baseline for the text table; draw() advances it row by row and does not reset it.
     */
    private float textVeritcalPosition;
    private float leftAlignedText;
    private float column2text;
    private float column3text;
 
    private PdfSummary pdfSummary;

    public SectionCanvas(Context context, PdfSummary pdfSummary) {
	this.context = context;
	this.pdfSummary = pdfSummary;
	// Stored indexes pick an entry from the matching UnitArrayListFiller list; a missing key falls
	// back to index 0.
	this.unitPreferences = context.getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
	this.pdfPrefs = context.getSharedPreferences(PdfInputDialog.PDFPREFERENCES, Context.MODE_PRIVATE);
	lengthUnitPref = UnitArrayListFiller.fillLength().get(unitPreferences.getInt("LENGTH", 0)).toString();
	inertiaUnitPref = UnitArrayListFiller.fillInertia().get(unitPreferences.getInt("INERTIA", 0)).toString();
	// Elastic modulus always follows the general pressure unit and ignores the report-specific
	// choice.
	modulusUnitPref = UnitArrayListFiller.fillPressure().get(unitPreferences.getInt("PRESSURE", 0)).toString();
	// Report-specific units take priority; when the PDF preference key is absent, the general unit
	// preference is used as the default index.
	stressUnitPref = UnitArrayListFiller.fillPressure().get(pdfPrefs.getInt(PdfInputDialog.STRESSUNITS, unitPreferences.getInt("PRESSURE", 0))).toString();
	momentUnitPref = UnitArrayListFiller.fillMoment().get(pdfPrefs.getInt(PdfInputDialog.MOMENTUNITS, unitPreferences.getInt("MOMENT", 0))).toString();
	forceUnitPref = UnitArrayListFiller.fillForce().get(pdfPrefs.getInt(PdfInputDialog.SHEARUNITS, unitPreferences.getInt("FORCE", 0))).toString();
	deflectionUnitPref = UnitArrayListFiller.fillLength().get(pdfPrefs.getInt(PdfInputDialog.DEFLECTIONUNITS, unitPreferences.getInt("LENGTH", 0))).toString();
	
	crossSectionPaint = new Paint();
	crossSectionPaint.setColor(Color.GRAY);
	crossSectionPaint.setStyle(Paint.Style.FILL);
	
	textPaint = new Paint();
	textPaint.setColor(Color.BLACK);
	textPaint.setStrokeWidth(0.5f);
	textPaint.setTextSize(textPaintSize);
	
	arrowPaint = new Paint();
	arrowPaint.setColor(Color.BLACK);
	arrowPaint.setStrokeWidth(0.5f);
	
	textBounds = new Rect();
	
	// Depends on triangleWidth already being set by its field initializer.
	arrowLineLength = triangleWidth+3;
	
	// The sketch starts 20 below the report box's top, and the text table starts 150 below the
	// sketch top (100 of sketch height plus a 50 gap). For example, a box start of 200 puts the
	// sketch at 220 and the first text row at 370.
	crossSectionStart = pdfSummary.getBoxVerticalStart()+20;
	textVeritcalPosition = crossSectionStart+rectangularHeight+50;
	leftAlignedText = pdfSummary.getLeftAlignedText();
	column2text = pdfSummary.getColumn2text();
	column3text = pdfSummary.getColumn3text();
	
	
    }
    
    /**
     * Draws the cross-section sketch first, then the text rows in a fixed order. Each row label
     * advances textVeritcalPosition inline, and the value columns on the same row reuse that
     * updated position.
     */
    public void draw (Canvas canvas, Beam beam) {
	//draw cross section
	switch (beam.getCrossSection()) {
	case RECTANGULAR:
	    drawRectangular(canvas, beam);
	    break;
	case CIRCLE:
	    drawCircle(canvas, beam);
	    break;
	case CIRCLE_HOLLOW:
	    drawHollowCircle(canvas, beam);
	    break;
	case I_BEAM:
	    drawIBeam(canvas, beam);
	    break;
	case RECTANGULAR_HOLLOW:
	    drawHollowRectangular(canvas, beam);
	    break;
	// An unlisted section type draws no sketch, but the text table is still written below the
	// empty space.
	default:
	    break;
	}
	
	//section details 
	boldText(textPaint);
	canvas.drawText("Section Details", leftAlignedText, textVeritcalPosition, textPaint);
	normalText(textPaint);
	canvas.drawText("Section Type", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	// Turns the enum name into a label, e.g. CIRCLE_HOLLOW becomes "circle hollow" and then
	// "Circle hollow".
	String sectionType = beam.getCrossSection().toString().replace("_", " ").toLowerCase();
	sectionType = sectionType.substring(0, 1).toUpperCase() + sectionType.substring(1);
	canvas.drawText(sectionType, column2text, textVeritcalPosition, textPaint);	
	canvas.drawText("Second Moment of Area", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	// "%1.4e" turns, say, 0.000123456 into "1.2346e-04". String.format uses the default locale,
	// which may write a comma as the decimal mark, so CommaFormat reads either form. Concatenating
	// the resulting double then prints it in Java's own form, e.g. 1.2346E-4.
	double ix = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m4", beam.getIx(), inertiaUnitPref)).convertInertia()));
	canvas.drawText("Ix = "+ix+" "+inertiaUnitPref, column2text, textVeritcalPosition, textPaint);
	canvas.drawText("Modulus of elasticity", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	double e = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("Pa", beam.getElasticModulus(), modulusUnitPref)).convertPressure()));
	canvas.drawText("E = "+e+" "+modulusUnitPref, column2text, textVeritcalPosition, textPaint);
	
	//analysis summary 
	textVeritcalPosition += nextLine*2;
	boldText(textPaint);
	canvas.drawText("Analysis Results", leftAlignedText, textVeritcalPosition, textPaint);
	normalText(textPaint);
	
	//Max shear and min shear
	
	canvas.drawText("Maximum shear", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	// When a result was not computed, the value column shows "Not calculated" and the min column
	// stays empty. Maximum and minimum share one row, in column 2 and column 3.
	if (beam.hasShear()) {
	    float maxShear = beam.getMaxShear();
	    System.out.println("Max shear is "+maxShear+" N");
	    double max = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("N", maxShear, forceUnitPref)).convertForce()));
	    System.out.println("Max shear is "+max+" Lb");
	    // Html.fromHtml strips the sub and small tags, and toString keeps only the plain
	    // characters, so the label prints as "Vmax = …".
	    Spanned spanned = Html.fromHtml("V<sub><small>max</small></sub> = "+max+" "+forceUnitPref);
	    canvas.drawText(spanned.toString(), column2text, textVeritcalPosition, textPaint);
	    double min = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("N", beam.getMinShear(), forceUnitPref)).convertForce()));
	    Spanned spanned2 = Html.fromHtml("V<sub><small>min</small></sub> = "+min+" "+forceUnitPref);
	    // Uses the CharSequence overload over the whole span length, where the other rows convert
	    // to String first.
	    canvas.drawText(spanned2, 0, spanned2.length(), column3text, textVeritcalPosition, textPaint);
	} else {
	    canvas.drawText("Not calculated", column2text, textVeritcalPosition, textPaint);
	}
	
	
	//max moment and min moment
	canvas.drawText("Maximum moment", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	if (beam.hasMoment()) {
	    double maxMoment = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("N-m", beam.getMaxMoment(), momentUnitPref)).convertMoment()));
	    Spanned spanned = Html.fromHtml("M<sub><small>max</small></sub> = "+maxMoment+" "+momentUnitPref);
	    canvas.drawText(spanned.toString(), column2text, textVeritcalPosition, textPaint);
	    double minMoment = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("N-m", beam.getMinMoment(), momentUnitPref)).convertMoment()));
	    spanned = Html.fromHtml("M<sub><small>min</small></sub> = "+minMoment+" "+momentUnitPref);
	    canvas.drawText(spanned.toString(), column3text, textVeritcalPosition, textPaint);
	} else {
	    canvas.drawText("Not calculated", column2text, textVeritcalPosition, textPaint);
	}
	
	
	//max defl and min defl
	canvas.drawText("Maximum deflection", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	if (beam.hasDeflection()) {
	    double maxDefl = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getMaxDeflection(), deflectionUnitPref)).convertLength()));
	    Spanned spanned = Html.fromHtml("\u03b4<sub><small>max</small></sub> = "+maxDefl+" "+deflectionUnitPref);
	    canvas.drawText(spanned.toString(), column2text, textVeritcalPosition, textPaint);
	    double minDefl = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getMinDeflection(), deflectionUnitPref)).convertLength()));
	    spanned = Html.fromHtml("\u03b4<sub><small>min</small></sub> = "+minDefl+" "+deflectionUnitPref);
	    canvas.drawText(spanned.toString(), column3text, textVeritcalPosition, textPaint);
	} else {
	    canvas.drawText("Not calculated", column2text, textVeritcalPosition, textPaint);
	}
	
	//max stress
	canvas.drawText("Maximum stress", leftAlignedText, textVeritcalPosition+=nextLine, textPaint);
	if (beam.hasStress()) {
	    // The stress value is shown as a magnitude; only a maximum is reported.
	    double maxStress = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("Pa", Math.abs(beam.getAbsMaxStress()), stressUnitPref)).convertPressure()));
	    Spanned spanned = Html.fromHtml("\u03c3<sub><small>max</small></sub> = "+maxStress+" "+stressUnitPref);
	    canvas.drawText(spanned.toString(), column2text, textVeritcalPosition, textPaint);
	} else {
	    canvas.drawText("Not calculated", column2text, textVeritcalPosition, textPaint);
	}
	//increment vertical position 
	textVeritcalPosition+=nextLine;

    }
    
    /**
     * Fills an I-shaped outline 70 wide and 100 tall with 10-thick flanges and web. It then draws
     * three vertical dimension lines at 20, 50 and 80 to the left of the flange edge, plus a
     * horizontal web-thickness dimension.
     */
    private void drawIBeam(Canvas canvas, Beam beam) {
	Path path = new Path();
	// Traces the outline clockwise from the top-left corner of the top flange; the twelve segments
	// return to the start and form one closed shape for the fill.
	path.moveTo(pdfSummary.getPageCenter()-iBeamWidth/2, crossSectionStart);
	path.lineTo(pdfSummary.getPageCenter()+iBeamWidth/2, crossSectionStart);
	path.lineTo(pdfSummary.getPageCenter()+iBeamWidth/2, crossSectionStart+iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()+iBeamThickness/2, crossSectionStart+iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()+iBeamThickness/2, crossSectionStart+rectangularHeight-iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()+iBeamWidth/2, crossSectionStart+rectangularHeight-iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()+iBeamWidth/2, crossSectionStart+rectangularHeight);
	path.lineTo(pdfSummary.getPageCenter()-iBeamWidth/2, crossSectionStart+rectangularHeight);
	path.lineTo(pdfSummary.getPageCenter()-iBeamWidth/2, crossSectionStart+rectangularHeight-iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()-iBeamThickness/2, crossSectionStart+rectangularHeight-iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()-iBeamThickness/2, crossSectionStart+iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()-iBeamWidth/2, crossSectionStart+iBeamThickness);
	path.lineTo(pdfSummary.getPageCenter()-iBeamWidth/2, crossSectionStart);
	canvas.drawPath(path, crossSectionPaint);
	
	// The overall height label is the web height plus twice the top flange thickness.
	String totalHeightString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", (beam.getiBeamHeight()+2.0*beam.getiBeamTopThick()), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	float totalHeightLineX = pdfSummary.getPageCenter()-iBeamWidth/2-80;
	drawVerticalTextCentered(canvas, textPaint, totalHeightString, totalHeightLineX, crossSectionStart+rectangularHeight/2);
	// Rotated text takes up measureText of vertical space, so the two arrows start 2 units beyond
	// each end of the label and point out to the sketch's top and bottom edges.
	drawArrowLineEnd(canvas, totalHeightLineX, crossSectionStart+rectangularHeight/2-textPaint.measureText(totalHeightString)/2-2, totalHeightLineX, crossSectionStart);
	drawArrowLineEnd(canvas, totalHeightLineX, crossSectionStart+rectangularHeight/2+textPaint.measureText(totalHeightString)/2+2, totalHeightLineX, crossSectionStart+rectangularHeight);
	
	//top thickness dimension
	String topThickString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getiBeamTopThick(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	float topThickLineX = pdfSummary.getPageCenter()-iBeamWidth/2-20;
	// The label starts just above the upper arrow and runs upward from there.
	drawVerticalTextLeftAligned(canvas, textPaint, topThickString, topThickLineX, crossSectionStart+rectangularHeight-iBeamThickness-thicknessArrowLength-2);
	// The two arrows point in from above and below at the inner and outer faces of the bottom
	// flange.
	drawArrowLineEnd(canvas, topThickLineX, crossSectionStart+rectangularHeight-iBeamThickness-thicknessArrowLength, topThickLineX, crossSectionStart+rectangularHeight-iBeamThickness);
	drawArrowLineEnd(canvas, topThickLineX, crossSectionStart+rectangularHeight+thicknessArrowLength, topThickLineX, crossSectionStart+rectangularHeight);
	
	//center web thick 
	String centerThickString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getiBeamCenterThick(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	// The label sits 2 units right of the right-hand arrow's tail; the arrows then point inward at
	// both web faces from 20 units out.
	drawTextLeftAlignedVerticalCentered(canvas, textPaint, centerThickString, pdfSummary.getPageCenter()+iBeamThickness/2+thicknessArrowLength+2, crossSectionStart+rectangularHeight/2);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()+iBeamThickness/2+thicknessArrowLength, crossSectionStart+rectangularHeight/2, pdfSummary.getPageCenter()+iBeamThickness/2, crossSectionStart+rectangularHeight/2);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()-iBeamThickness/2-thicknessArrowLength, crossSectionStart+rectangularHeight/2, pdfSummary.getPageCenter()-iBeamThickness/2, crossSectionStart+rectangularHeight/2);
	
	//draw web height between the flanges
	
	String flangeHeightString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", (beam.getiBeamHeight()), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	float flangeHeightLineX = pdfSummary.getPageCenter()-iBeamWidth/2-50;
	drawVerticalTextCentered(canvas, textPaint, flangeHeightString, flangeHeightLineX, crossSectionStart+rectangularHeight/2);
	// Same scheme as the total height, but the arrows stop at the inner flange faces 10 units in
	// from the top and bottom.
	drawArrowLineEnd(canvas, flangeHeightLineX, crossSectionStart+rectangularHeight/2-textPaint.measureText(flangeHeightString)/2-2, flangeHeightLineX, crossSectionStart+iBeamThickness);
	drawArrowLineEnd(canvas, flangeHeightLineX, crossSectionStart+rectangularHeight/2+textPaint.measureText(flangeHeightString)/2+2, flangeHeightLineX, crossSectionStart+rectangularHeight-iBeamThickness);
	
	
    }
    
    
    /**
     * Fills a full circle, then paints a white circle of radius 50 − 4 = 46 over it, leaving a
     * ring.
     */
    private void drawHollowCircle(Canvas canvas, Beam beam) {
	drawCircle(canvas, beam);
	// The paint is left white after this method.
	crossSectionPaint.setColor(Color.WHITE);
	canvas.drawCircle(pdfSummary.getPageCenter(), crossSectionStart+rectangularHeight/2, rectangularWidth/2-hollowThickness, crossSectionPaint);
	
	//inside thickness line 
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()+rectangularWidth/2-hollowThickness-thicknessArrowLength, crossSectionStart+rectangularHeight/2, pdfSummary.getPageCenter()+rectangularWidth/2-hollowThickness, crossSectionStart+rectangularHeight/2);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()+rectangularWidth/2+thicknessArrowLength, crossSectionStart+rectangularHeight/2, pdfSummary.getPageCenter()+rectangularWidth/2, crossSectionStart+rectangularHeight/2);
	String thicknessString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getThickness(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	drawTextLeftAlignedVerticalCentered(canvas, textPaint, thicknessString, pdfSummary.getPageCenter()+rectangularWidth/2+thicknessArrowLength+5, crossSectionStart+rectangularHeight/2 );
    }

    private void drawCircle(Canvas canvas, Beam beam) {
	// Diameter is drawn as 100 (rectangularWidth), centred on the page centre and the sketch's
	// mid-height.
	canvas.drawCircle(pdfSummary.getPageCenter(), (crossSectionStart+rectangularHeight/2), rectangularWidth/2, crossSectionPaint);
	String widthString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getDiameter(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	// The vertical diameter label sits 10 units left of the circle, with arrows from its ends out
	// to the circle's top and bottom.
	drawVerticalTextCentered(canvas, textPaint, widthString, pdfSummary.getPageCenter()-rectangularWidth/2-10, (crossSectionStart+rectangularHeight/2));
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()-rectangularWidth/2-10, (crossSectionStart+rectangularHeight/2)-textPaint.measureText(widthString)/2-2, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()-rectangularWidth/2-10, (crossSectionStart+rectangularHeight/2)+textPaint.measureText(widthString)/2+2, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart+rectangularHeight);
    }

    /**
     * Builds on drawRectangular, so the inset hollow uses the box size after any aspect adjustment
     * there.
     */
    private void drawHollowRectangular(Canvas canvas, Beam beam) {
	//draw outline
	drawRectangular(canvas, beam);
	//draw inside of beam
	crossSectionPaint.setColor(Color.WHITE);
	// Inner rectangle inset by hollowThickness on every side, painted white to leave a 4-unit
	// wall.
	Path hollow = new Path();
	hollow.moveTo(pdfSummary.getPageCenter()-rectangularWidth/2+hollowThickness, crossSectionStart+hollowThickness);
	hollow.lineTo(pdfSummary.getPageCenter()+rectangularWidth/2-hollowThickness, crossSectionStart+hollowThickness);
	hollow.lineTo(pdfSummary.getPageCenter()+rectangularWidth/2-hollowThickness, crossSectionStart+rectangularHeight-hollowThickness);
	hollow.lineTo(pdfSummary.getPageCenter()-rectangularWidth/2+hollowThickness, crossSectionStart+rectangularHeight-hollowThickness);
	hollow.lineTo(pdfSummary.getPageCenter()-rectangularWidth/2+hollowThickness, crossSectionStart+hollowThickness);
	canvas.drawPath(hollow, crossSectionPaint);
	// Restores the fill colour for any later shape drawn with the same paint.
	crossSectionPaint.setColor(Color.GRAY);
	//draw thickness dimensions 
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()+rectangularWidth/2-hollowThickness-thicknessArrowLength, crossSectionStart+rectangularHeight/2, pdfSummary.getPageCenter()+rectangularWidth/2-hollowThickness, crossSectionStart+rectangularHeight/2);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()+rectangularWidth/2+thicknessArrowLength, crossSectionStart+rectangularHeight/2, pdfSummary.getPageCenter()+rectangularWidth/2, crossSectionStart+rectangularHeight/2);
	String thicknessString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getThickness(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	drawTextLeftAlignedVerticalCentered(canvas, textPaint, thicknessString, pdfSummary.getPageCenter()+rectangularWidth/2+thicknessArrowLength+5, crossSectionStart+rectangularHeight/2 );
    }
    
    /**
     * Draws a box that hints at the aspect ratio. It is 80×100 when the beam is narrower than
     * tall, 100×80 when wider than tall, and 100×100 when both are equal. The reduction is written
     * back to the fields, so later code in this instance sees the smaller size.
     */
    private void drawRectangular(Canvas canvas, Beam beam) {
	if (beam.getWidth() < beam.getHeight()) {
	    rectangularWidth = rectangularWidth-20;
	} else if (beam.getWidth() > beam.getHeight()) {
	    rectangularHeight = rectangularHeight-20;
	}
	Path path = new Path();
	path.moveTo(pdfSummary.getPageCenter()-rectangularWidth/2, crossSectionStart);
	path.lineTo(pdfSummary.getPageCenter()+rectangularWidth/2, crossSectionStart);
	path.lineTo(pdfSummary.getPageCenter()+rectangularWidth/2, crossSectionStart+rectangularHeight);
	path.lineTo(pdfSummary.getPageCenter()-rectangularWidth/2, crossSectionStart+rectangularHeight);
	path.lineTo(pdfSummary.getPageCenter()-rectangularWidth/2, crossSectionStart);
	canvas.drawPath(path, crossSectionPaint);
	
	String widthString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getWidth(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	// The width label is centred 10 below the box, and its arrows run from 2 units past each end
	// of the text out to the box's side edges.
	drawTextCentered(canvas, textPaint, widthString, pdfSummary.getPageCenter(), crossSectionStart+rectangularHeight+10);
	String heightString = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", (converter = new Converter("m", beam.getHeight(), lengthUnitPref)).convertLength()))+" "+lengthUnitPref;
	// The height label is rotated and placed 10 left of the box, with arrows from its ends to the
	// box's top and bottom.
	drawVerticalTextCentered(canvas, textPaint, heightString, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart+rectangularHeight/2);
	
	//draw arrow lines for width
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()+textPaint.measureText(widthString)/2+2, crossSectionStart+rectangularHeight+10, pdfSummary.getPageCenter()+rectangularWidth/2, crossSectionStart+rectangularHeight+10);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()-textPaint.measureText(widthString)/2-2, crossSectionStart+rectangularHeight+10, pdfSummary.getPageCenter()-rectangularWidth/2, crossSectionStart+rectangularHeight+10);
	
	//draw arrow lines for height 
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart+rectangularHeight/2-textPaint.measureText(heightString)/2-2, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart);
	drawArrowLineEnd(canvas, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart+rectangularHeight/2+textPaint.measureText(heightString)/2+2, pdfSummary.getPageCenter()-rectangularWidth/2-10, crossSectionStart+rectangularHeight);
    }
    
    /**
     * Draws a straight line and, at its end point only, a filled arrowhead plus a perpendicular
     * tick 11 long. A head is added only for horizontal or vertical lines, found by exact float
     * comparison; callers pass identical expressions for the shared coordinate so equality holds.
     * A diagonal or zero-length line gets no head, and the empty path fills nothing. For a
     * right-pointing end at (x, y), the triangle runs from (x−8, y−4) to the tip (x, y) to (x−8,
     * y+4).
     */
    private void drawArrowLineEnd(Canvas canvas, float startX, float startY, float endX, float endY) {
	canvas.drawLine(startX, startY, endX, endY, arrowPaint);
	Path arrow = new Path();
	//arrow end
	if (endX > startX && endY == startY) {
	    //arrowhead pointing right 
	    arrow.moveTo(endX-triangleWidth, endY-triangleWidth/2);
	    arrow.lineTo(endX, endY);
	    arrow.lineTo(endX-triangleWidth, endY+triangleWidth/2);
	    arrow.lineTo(endX-triangleWidth, endY-triangleWidth/2);
	    canvas.drawLine(endX, endY+arrowLineLength/2, endX, endY-arrowLineLength/2, arrowPaint);
	} else if (endX < startX && endY == startY) {
	    //arrowhead pointing left 
	    arrow.moveTo(endX+triangleWidth, endY+triangleWidth/2);
	    arrow.lineTo(endX+triangleWidth, endY-triangleWidth/2);
	    arrow.lineTo(endX, endY);
	    arrow.lineTo(endX+triangleWidth, endY+triangleWidth/2);
	    canvas.drawLine(endX, endY+arrowLineLength/2, endX, endY-arrowLineLength/2, arrowPaint);
	} else if (endX == startX && endY < startY) {
	    //arrowhead pointing up 
	    arrow.moveTo(endX-triangleWidth/2, endY+triangleWidth);
	    arrow.lineTo(endX, endY);
	    arrow.lineTo(endX+triangleWidth/2,  endY+triangleWidth);
	    arrow.lineTo(endX-triangleWidth/2, endY+triangleWidth);
	    canvas.drawLine(endX-arrowLineLength/2, endY, endX+arrowLineLength/2, endY, arrowPaint);
	} else if (endX == startX && endY > startY) {
	    //arrowhead pointing down 
	    arrow.moveTo(endX-triangleWidth/2, endY-triangleWidth);
	    arrow.lineTo(endX+triangleWidth/2,  endY-triangleWidth);
	    arrow.lineTo(endX, endY);
	    arrow.lineTo(endX-triangleWidth/2, endY-triangleWidth);
	    canvas.drawLine(endX-arrowLineLength/2, endY, endX+arrowLineLength/2, endY, arrowPaint);
	}
	
	// The line is drawn with the paint's current style, and the head needs FILL; the style is set
	// back to STROKE afterwards.
	arrowPaint.setStyle(Paint.Style.FILL);
	canvas.drawPath(arrow, arrowPaint);
	arrowPaint.setStyle(Paint.Style.STROKE);
    }
    
    /**
     * Text bounds are measured relative to the baseline start, so subtracting their exact centre
     * puts the text's visual centre on (cx, cy).
     */
    private void drawTextCentered(Canvas canvas, Paint paint, String text, float cx, float cy) {
	paint.getTextBounds(text, 0, text.length(), textBounds);
	canvas.drawText(text, cx-textBounds.exactCenterX(), cy-textBounds.exactCenterY(), paint);
    }
    
    /**
     * Draws text rotated to read bottom to top along an upward path ending at crossSectionStart.
     * Because of the rotation, the bounds' horizontal centre shifts y (the text starts half its
     * length below cy). The vertical centre, which is negative above the baseline, shifts x right
     * so the glyphs, which extend left of the path, are centred on cx.
     */
    private void drawVerticalTextCentered(Canvas canvas, Paint paint, String text, float cx, float cy) {
	paint.getTextBounds(text, 0, text.length(), textBounds);
	float x = cx-textBounds.exactCenterY();
	float y = cy+textBounds.exactCenterX();
	Path textPath = new Path();
	textPath.moveTo(x, y);
	textPath.lineTo(x, crossSectionStart);
	canvas.drawTextOnPath(text, textPath, 0,0, textPaint);
    }
    
    /**
     * Like drawVerticalTextCentered, but the text starts at cy and runs upward from there, with no
     * lengthwise centring.
     */
    private void drawVerticalTextLeftAligned (Canvas canvas, Paint paint, String text, float cx, float cy) {
	paint.getTextBounds(text, 0, text.length(), textBounds);
	float x = cx-textBounds.exactCenterY();
	float y = cy;
	Path textPath = new Path();
	textPath.moveTo(x, y);
	textPath.lineTo(x, crossSectionStart);
	canvas.drawTextOnPath(text, textPath, 0,0, textPaint);
    }
    
    /**
     * Text starts at cx and only its height is centred on cy.
     */
    private void drawTextLeftAlignedVerticalCentered(Canvas canvas, Paint paint, String text, float cx, float cy) {
	paint.getTextBounds(text, 0, text.length(), textBounds);
	canvas.drawText(text, cx, cy-textBounds.exactCenterY(), textPaint);
    }
    
    /**
     * Changes the shared text paint, so the bold face stays on until normalText is called.
     */
    private void boldText(Paint paint) {
	paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }
    
    private void normalText(Paint paint) {
	paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }
}
