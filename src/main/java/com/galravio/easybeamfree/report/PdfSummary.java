/*
 * Draws one page of a beam-analysis PDF report onto a PdfDocument page. The constructor derives
 * every margin, column and box position from the page's width and height. drawTemplate draws the
 * header text, the three-row reference grid with its labels, and the lower border box. drawEntries
 * then writes the title-block strings stored through the setters into the grid cells, skipping any
 * that are null. The remaining draw methods build BeamCanvas, GraphCanvas or SectionCanvas and
 * paint them on the same page canvas, using unit choices read from the app-wide and PDF-specific
 * SharedPreferences.
 */
package com.galravio.easybeamfree.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.fragments.PdfInputDialog;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;

/**
 * Each instance is bound to a single page and its page number, and every draw method paints onto
 * that page's canvas.
 */
public class PdfSummary {

    private Context context;
    private PdfDocument.Page page;

    private SharedPreferences unitPreferences;
    private SharedPreferences pdfPrefs;

    /**
     * Coordinates are in the page's PDF units (PostScript points for PdfDocument), measured from
     * the top-left corner.
     */
    private int leftMargin = 40;
    /**
     * Set in the constructor to the page width minus 32, so the right margin is narrower than the
     * left one.
     */
    private int rightMargin;
    private int topMargin = 28;
    /**
     * Usable width between the two margins, not the full page width; for a 595-wide page this is
     * 563 - 40 = 523.
     */
    private int pageWidth;

    private int pageNumber;
    /**
     * Height of each of the three rows in the reference box, so the box spans from y = 28 to y =
     * 28 + 3 * 28 = 112.
     */
    private int rowSpacer = 28;

    /**
     * leftCol sits 25% and rightCol 80% of the way across the usable width; with width 523 these
     * are 170.75 and 458.4, leaving a middle span of 287.65.
     */
    private float pageCenter;
    private float leftCol;
    private float rightCol;
    float midSectionSpan;

    /**
     * Offset from a row's top line down to its 7-point label baseline, which keeps each label
     * inside the top of its cell.
     */
    private float textVerticalMargin = 7f;
    Paint boxPaint;
    /**
     * The lower box starts 10 below the reference box (28 + 84 + 10 = 122) and ends 35 above the
     * page bottom, for example at 807 on an 842-high page.
     */
    private float boxVerticalStart;
    private float boxVerticalEnd;
    /**
     * Header baselines: "Easy Beam Analysis" at y = 43 and the company name 24 lower, at y = 67.
     */
    private float easyBeamLogoVertical;
    private float companyNameVertical;
    private float leftAlignedText;
    /**
     * Text columns at x = 85, 245 and 385; they are not drawn with here and are exposed only
     * through the getters.
     */
    private float column2text;
    private float column3text;
    /**
     * Fixed x position for the version line, which does not scale with the page width.
     */
    private float beamAnalysisVersionHorizontal = 400f;


    //input variables
    private String section;
    private String calcBy;
    private String checkBy;
    private String calcDate;
    private String checkDate;
    private String jobRef;
    private String sheetNo;
    private String appdBy;
    private String appdByDate;
    private String projectName;
    private String companyName;
    private String companyStreet;
    private String companyCity;



    /**
     * The order of the steps matters, because rightMargin must be known before pageWidth, and
     * pageWidth before the centre, the columns and the span.
     */
    public PdfSummary(PdfDocument.Page page, Context context, int pageNumber){
        this.page = page;
        this.pageNumber = pageNumber;
        this.context = context;
        unitPreferences = context.getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        pdfPrefs = context.getSharedPreferences(PdfInputDialog.PDFPREFERENCES, Context.MODE_PRIVATE);
        PdfDocument.PageInfo pageInfo = page.getInfo();
        rightMargin = pageInfo.getPageWidth() - 32;
        pageWidth = rightMargin - leftMargin;
        // pageWidth is an int, so the division truncates: a width of 523 gives 261 + 40 = 301, not
        // 301.5.
        pageCenter = pageWidth /2 + leftMargin;
        leftCol = leftMargin + pageWidth * 0.25f;
        rightCol = leftMargin + pageWidth * 0.8f;
        midSectionSpan = rightCol - leftCol;
        boxPaint = new Paint();
        // The stroke width must be set before drawTemplate runs, because every label offset adds
        // boxPaint.getStrokeWidth().
        initBoxPaint();
        boxVerticalStart = topMargin + (rowSpacer * 3) + 10f;
        boxVerticalEnd = pageInfo.getPageHeight() - 35;
        easyBeamLogoVertical = topMargin + 15f;

        companyNameVertical = easyBeamLogoVertical + 24f;
        leftAlignedText = leftMargin + 45;
        column2text = leftAlignedText + 160;
        column3text = column2text + 140;
    }


    /**
     * drawTemplate later lowers this stroke to 0.5 and never restores it. Any drawEntries call
     * made after drawTemplate therefore offsets text by 0.5 rather than 1.
     */
    private void initBoxPaint(){
        boxPaint.setStrokeWidth(1f);
    }

    /**
     * The left cell (leftMargin to leftCol) spans all three rows for the company details. The
     * middle and right sections are split into rows; the bottom row is divided into quarters in
     * the middle section and into halves in the right section.
     */
    public void drawTemplate(){
        Canvas canvas = page.getCanvas();
        Paint textPaint = new Paint();

        //draw header
        boxPaint.setColor(Color.BLACK);
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(10);
        canvas.drawText("Easy Beam Analysis", leftMargin + 10f,
                easyBeamLogoVertical, textPaint);

        //REFERENCE BOX
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(7);
        //horizontal lines
        canvas.drawLine(leftMargin, topMargin, rightMargin, topMargin, boxPaint);
        // Left edge of the outer frame, running down the three rows.
        canvas.drawLine(leftMargin, topMargin, leftMargin, topMargin + (rowSpacer * 3), boxPaint); //vertical
        //horizontal
        canvas.drawLine(leftMargin, topMargin + (rowSpacer * 3), rightMargin,
                topMargin + (rowSpacer * 3), boxPaint);

        //vertical line
        canvas.drawLine(rightMargin, topMargin, rightMargin, topMargin + (rowSpacer * 3), boxPaint);
        //vertical line

        canvas.drawLine(leftCol, topMargin, leftCol, topMargin + (rowSpacer * 3), boxPaint);

        canvas.drawLine(rightCol, topMargin, rightCol, topMargin + (rowSpacer * 3), boxPaint);

        //horizontal line 1
        canvas.drawLine(leftCol, topMargin + (rowSpacer), rightMargin,
                topMargin + (rowSpacer), boxPaint);

        //horizonal line 2
        canvas.drawLine(leftCol, topMargin + (rowSpacer * 2), rightMargin,
                topMargin + (rowSpacer * 2), boxPaint);

        //second section dividers
        canvas.drawLine(leftCol + (midSectionSpan * 0.25f), topMargin + (rowSpacer * 2),
                leftCol + (midSectionSpan * 0.25f), topMargin + (rowSpacer * 3), boxPaint);
        canvas.drawLine(leftCol + (midSectionSpan * 0.5f), topMargin + (rowSpacer * 2),
                leftCol + (midSectionSpan * 0.5f), topMargin + (rowSpacer * 3), boxPaint);
        canvas.drawLine(leftCol + (midSectionSpan * 0.75f), topMargin + (rowSpacer * 2),
                leftCol + (midSectionSpan * 0.75f), topMargin + (rowSpacer * 3), boxPaint);

        //third section divider
        canvas.drawLine(rightCol + ((rightMargin - rightCol)/2f), topMargin + (rowSpacer * 2),
                rightCol + ((rightMargin - rightCol)/2f), topMargin + (rowSpacer * 3), boxPaint);


        //Add text labels
        canvas.drawText("Project", leftCol + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin, textPaint);
        canvas.drawText("Section", leftCol + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + rowSpacer, textPaint);
        canvas.drawText("Job Ref.", rightCol + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin,
                textPaint);
        canvas.drawText("Sheet no./rev.", rightCol + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + rowSpacer,
                textPaint);
        canvas.drawText("Calc. by", leftCol + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + (rowSpacer * 2),
                textPaint);
        canvas.drawText("Date", leftCol + (midSectionSpan * 0.25f) + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + (rowSpacer * 2),
                textPaint);
        canvas.drawText("Chk'd by", leftCol + (midSectionSpan * 0.5f) + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + (rowSpacer * 2),
                textPaint);
        canvas.drawText("Date", leftCol + (midSectionSpan * 0.75f) + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + (rowSpacer * 2),
                textPaint);
        canvas.drawText("App'd by", rightCol + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + (rowSpacer * 2),
                textPaint);
        canvas.drawText("Date ", rightCol + ((rightMargin - rightCol)/2f) + boxPaint.getStrokeWidth() + 2,
                topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + (rowSpacer * 2),
                textPaint);

        //DRAW LOWER BOX
        boxPaint.setStrokeWidth(0.5f);
        canvas.drawLine(leftMargin, boxVerticalStart, rightMargin, boxVerticalStart,
                boxPaint); //horizonal (top)
        canvas.drawLine(leftMargin, boxVerticalStart, leftMargin, boxVerticalEnd, boxPaint); //vertical (left)
        canvas.drawLine(leftMargin, boxVerticalEnd, rightMargin, boxVerticalEnd, boxPaint); //horizontal (bottom)
        canvas.drawLine(rightMargin, boxVerticalStart, rightMargin, boxVerticalEnd,
                boxPaint); //vertical (right)

        // Only the first page carries the version line.
        if(pageNumber == 1){
            try {
                // Reads versionName from the installed package. If the package lookup throws
                // NameNotFoundException, the catch block prints a fixed version string at the same
                // spot instead.
                canvas.drawText("Easy Beam Analysis version " + context.getPackageManager().
                                getPackageInfo(context.getPackageName(), 0).versionName,
                        beamAnalysisVersionHorizontal,
                        boxVerticalStart + 10f, textPaint);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                canvas.drawText("Easy Beam Analysis version 2.0",
                        beamAnalysisVersionHorizontal,
                        boxVerticalStart + 10f, textPaint);

            }
        }
    }

    /**
     * Values are drawn at 9 points, 15 below their label baseline. With a stroke of 1, a value
     * sits 1 + 7 + 15 = 23 below the row top, which keeps it inside the 28-high row.
     */
    public void drawEntries() {
        Canvas canvas = page.getCanvas();
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(9);

        //draw text
        if(projectName != null){
            // Each value reuses the x position of its label's cell, so it lines up under that
            // label.
            canvas.drawText(projectName, leftCol + boxPaint.getStrokeWidth() + 2,
                    topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + 15f,
                    textPaint);
        }
        if(section != null){
            canvas.drawText(section, leftCol + boxPaint.getStrokeWidth() + 2,
                    topMargin + rowSpacer + boxPaint.getStrokeWidth() + textVerticalMargin + 15f,
                    textPaint);
        }
        if(calcBy != null){
            canvas.drawText(calcBy, leftCol + boxPaint.getStrokeWidth() + 2,
                    topMargin + (rowSpacer * 2) + boxPaint.getStrokeWidth() + textVerticalMargin
                            + 15f, textPaint);
        }
        if(calcDate != null){
            canvas.drawText(calcDate, leftCol + (midSectionSpan * 0.25f) + boxPaint.getStrokeWidth() + 2,
                    topMargin + (rowSpacer * 2) + boxPaint.getStrokeWidth() +
                            textVerticalMargin + 15f, textPaint);
        }

        if(checkBy != null){
            canvas.drawText(checkBy, leftCol + (midSectionSpan * 0.5f) + boxPaint.getStrokeWidth() + 2,
                    topMargin + (rowSpacer * 2) + boxPaint.getStrokeWidth() +
                            textVerticalMargin + 15f, textPaint);
        }

        if(checkDate != null){
            canvas.drawText(checkDate, leftCol + (midSectionSpan * 0.75f) + boxPaint.getStrokeWidth() + 2,
                    topMargin + (rowSpacer * 2) + boxPaint.getStrokeWidth() + textVerticalMargin
                            + 15f, textPaint);
        }

        if(jobRef != null){
            canvas.drawText(jobRef, rightCol + boxPaint.getStrokeWidth() + 2,
                    topMargin + boxPaint.getStrokeWidth() + textVerticalMargin + 15f, textPaint);
        }

        if(sheetNo != null){
            canvas.drawText(sheetNo, rightCol + boxPaint.getStrokeWidth() + 2,
                    topMargin + rowSpacer + boxPaint.getStrokeWidth() + textVerticalMargin + 15f, textPaint);
        }

        if(appdBy != null){
            canvas.drawText(appdBy, rightCol + boxPaint.getStrokeWidth() + 2,
                    topMargin + (rowSpacer * 2) + boxPaint.getStrokeWidth() + textVerticalMargin
                            + 15f, textPaint);
        }

        if(appdByDate != null){
            canvas.drawText(appdByDate, rightCol + ((rightMargin - rightCol)/2f) +
                            boxPaint.getStrokeWidth() + 2,
                    topMargin + (rowSpacer * 2) + boxPaint.getStrokeWidth() +
                            textVerticalMargin + 15f, textPaint);
        }

        //header
        if(companyName != null){
            // Centres the text in the left cell. The cell centre is 40 + (170.75 - 40) / 2 =
            // 105.4, and half the measured text width is subtracted from it.
            canvas.drawText(companyName, leftMargin + ((leftCol - leftMargin)/2f) -
                            (textPaint.measureText(companyName)/2f),
                    companyNameVertical , textPaint);
        }

        // The size is changed before measuring, so street and city are centred at their own
        // 8-point width. They sit 12 and 22 below the company name.
        textPaint.setTextSize(8);
        if(companyStreet != null){
            canvas.drawText(companyStreet, leftMargin + ((leftCol - leftMargin)/2f) -
                            (textPaint.measureText(companyStreet)/2f),
                    companyNameVertical + 12f, textPaint);
        }
        if(companyCity != null){
            canvas.drawText(companyCity, leftMargin + ((leftCol - leftMargin)/2f) -
                            (textPaint.measureText(companyCity)/2f),
                    companyNameVertical + 22f, textPaint);
        }
    }

    /**
     * The loads and the beam length are handed over before draw, so BeamCanvas can scale the loads
     * to the beam. It also receives this object for its layout values.
     */
    public void drawBeam(AllLoads allLoads, Beam beam){
        BeamCanvas beamCanvas = new BeamCanvas(context, this);
        beamCanvas.setAllLoads(allLoads, beam.getLength());
        beamCanvas.draw(page.getCanvas());
    }

    /**
     * Draws the deflection graph on a copy of the beam. X positions are converted from metres to
     * the app's length unit, and deflections from metres to the report's deflection unit.
     */
    public void drawDeflection(Beam beam){
        Beam convertedBeam = beam.newInstance();
        ArrayList<CharSequence> lengthUnits = UnitArrayListFiller.fillLength();
        // The stored index picks an entry from the fillLength list; index 0 is used when no
        // preference has been saved.
        CharSequence lengthUnit = lengthUnits.get(unitPreferences.getInt("LENGTH", 0));
        // If no deflection unit has been chosen for the PDF, the app's length index is used
        // instead, so both axes share one unit.
        CharSequence deflectionUnit = UnitArrayListFiller.fillLength().
                get(pdfPrefs.getInt(PdfInputDialog.DEFLECTIONUNITS, unitPreferences.getInt("LENGTH", 0)));

        if(beam != null){
            float[] xPoints = beam.getxPoint();
            float[] convertedXPoints = new float[xPoints.length];
            for (int i = 0; i < xPoints.length; i++) {
                Converter converter = new Converter("m", xPoints[i], lengthUnit.toString());
                convertedXPoints[i] = (float) converter.convertLength();
            }
            // The converted values go into new arrays on the copy; the passed beam's arrays are
            // only read here.
            convertedBeam.setxPoint(convertedXPoints);

            float[] deflection = beam.getDeflectionData();
            float[] convertedDeflection = new float[deflection.length];
            for (int j = 0; j < deflection.length; j++) {
                Converter converter = new Converter("m", deflection[j], deflectionUnit.toString());
                convertedDeflection[j] = (float) converter.convertLength();
            }
            convertedBeam.setDeflectionData(convertedDeflection);


            // The graph is drawn centred horizontally at pageCenter, with the converted data and
            // unit-labelled axis titles.
            GraphCanvas deflectionCanvas = new GraphCanvas(context,
                    pageCenter, 520f,
                    convertedBeam.getxPoint(),
                    convertedBeam.getDeflectionData(),
                    "Distance, " + lengthUnit,
                    "Deflection, " + deflectionUnit,
                    "Deflection Diagram");
            deflectionCanvas.draw(page.getCanvas());
        }
    }



    /**
     * Follows the same pattern as drawDeflection for two graphs. Shear is converted from N and
     * moment from N-m, each to its PDF unit, and distances to the app's length unit.
     */
    public void drawShear(Beam beam){
        Beam convertedBeam = beam.newInstance();
        ArrayList<CharSequence> lengthUnits = UnitArrayListFiller.fillLength();
        ArrayList<CharSequence> forceUnits = UnitArrayListFiller.fillForce();
        ArrayList<CharSequence> momentUnits = UnitArrayListFiller.fillMoment();
        CharSequence lengthUnit = lengthUnits.get(unitPreferences.getInt("LENGTH", 0));
        // The PDF shear and moment units fall back to the app's FORCE and MOMENT indices when they
        // are unset.
        CharSequence shearUnit = forceUnits.get(pdfPrefs.getInt(PdfInputDialog.SHEARUNITS, unitPreferences.getInt("FORCE", 0)));
        CharSequence momentUnit = momentUnits.get(pdfPrefs.getInt(PdfInputDialog.MOMENTUNITS, unitPreferences.getInt("MOMENT", 0)));

        if(beam != null){
            float[] xPoints = beam.getxPoint();
            float[] convertedXPoints = new float[xPoints.length];
            for (int i = 0; i < xPoints.length; i++) {
                Converter converter = new Converter("m", xPoints[i], lengthUnit.toString());
                convertedXPoints[i] = (float) converter.convertLength();
            }
            convertedBeam.setxPoint(convertedXPoints);

            float[] shears = beam.getShearData();
            float[] convertedShears = new float[shears.length];
            for (int i = 0; i < shears.length; i++) {
                Converter converter = new Converter("N", shears[i],
                        shearUnit.toString());
                convertedShears[i] = (float) converter.convertForce();
            }
            convertedBeam.setShearData(convertedShears);

            // Moments are converted with convertMoment and shears with convertForce; both use the
            // matching unit list.
            float[] moments = beam.getMomentData();
            float[] convertedMoments = new float[moments.length];
            for (int i = 0; i < moments.length; i++) {
                Converter converter = new Converter("N-m", moments[i], momentUnit.toString());
                convertedMoments[i] = (float) converter.convertMoment();
            }
            convertedBeam.setMomentData(convertedMoments);
        }

        // Both graphs use the same converted x array and the same page centre, and differ only in
        // their data, labels and vertical argument (240 and 480).
        GraphCanvas shearCanvas = new GraphCanvas(context, pageCenter, 240f,
                convertedBeam.getxPoint(), convertedBeam.getShearData(),
                "Distance, " + lengthUnit, "Shear, " + shearUnit,
                "Shear Force Diagram");

        GraphCanvas momentCanvas = new GraphCanvas(context, pageCenter, 480f ,
                convertedBeam.getxPoint(), convertedBeam.getMomentData(),
                "Distance, " + lengthUnit, "Moment, " + momentUnit,
                "Bending Moment Diagram");

        // The graphs are painted in order onto the one page canvas, shear first and moment second.
        shearCanvas.draw(page.getCanvas());
        momentCanvas.draw(page.getCanvas());
    }

    public void drawSection(Beam beam){
        // SectionCanvas receives this object as well as the beam, so it can use the page layout
        // shown by the getters.
        SectionCanvas sectionCanvas = new SectionCanvas(context, this);
        sectionCanvas.draw(page.getCanvas(), beam);
    }



    //SETTERS---------------------------------------------------------------------------------------
    public void setSection(String section) {
        // drawEntries reads these fields only when it runs, so the setters must be called before
        // it. A value that is null or was never set leaves its cell blank.
        this.section = section;
    }

    public void setCalcBy(String calcBy) {
        this.calcBy = calcBy;
    }

    public void setCheckBy(String checkBy) {
        this.checkBy = checkBy;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setJobRef(String jobRef) {
        this.jobRef = jobRef;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public void setAppdBy(String appdBy) {
        this.appdBy = appdBy;
    }

    public void setAppdByDate(String appdByDate) {
        this.appdByDate = appdByDate;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyStreet(String companyStreet) {
        this.companyStreet = companyStreet;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    //GETTERS---------------------------------------------------------------------------------------
    public int getLeftMargin() {
        // These values are fixed once the constructor has run, and give other canvases the same
        // margins and columns as the template.
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public float getPageCenter() {
        return pageCenter;
    }

    public float getTextVerticalMargin() {
        return textVerticalMargin;
    }

    public float getBoxVerticalStart() {
        return boxVerticalStart;
    }

    public float getLeftAlignedText() {
        return leftAlignedText;
    }

    public float getColumn2text() {
        return column2text;
    }

    public float getColumn3text() {
        return column3text;
    }

    public String getJobRef() {
        // Returns whatever was last set, which is null until setJobRef is called.
        return jobRef;
    }
}
