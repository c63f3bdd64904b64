/*
 * Holds a cross-section label and the dimensions of several shapes: solid and hollow rectangles,
 * solid and hollow circles, and an I-beam described by four sizes. Dimensions are set one at a
 * time through setters and stay 0.0 until set. The label can be given at construction or replaced
 * later.
 */
package com.galravio.easybeamfree.calculations;

public class MomentOfInertia {

    private String crossSection;

    private double rectBase, rectHeight;
    private double hollowRectBase, hollowRectHeight, hollowRectThickness;
    private double circDiameter;
    private double hollowCircDiameter, hollowCircThickness;
    private double iBeamD, iBeamd, iBeamH, iBeamh;
    private double Ix, Iy;

    public MomentOfInertia(String crossSection) {
        this.crossSection = crossSection;
    }

    /**
     * Calls equals on the label, so the label must be non-null here or a NullPointerException is
     * thrown.
     */
    public void calculate() {
        crossSection.equals("RECTANGLE");
    }

    public void setRectBase(double rectBase) {
        this.rectBase = rectBase;
    }

    public void setRectHeight(double rectHeight) {
        this.rectHeight = rectHeight;
    }

    public void setHollowRectBase(double hollowRectBase) {
        this.hollowRectBase = hollowRectBase;
    }

    public void setHollowRectHeight(double hollowRectHeight) {
        this.hollowRectHeight = hollowRectHeight;
    }

    public void setHollowRectThickness(double hollowRectThickness) {
        this.hollowRectThickness = hollowRectThickness;
    }

    public void setCircDiameter(double circDiameter) {
        this.circDiameter = circDiameter;
    }

    public void setHollowCircDiameter(double hollowCircDiameter) {
        this.hollowCircDiameter = hollowCircDiameter;
    }

    public void setHollowCircThickness(double hollowCircThickness) {
        this.hollowCircThickness = hollowCircThickness;
    }

    public void setiBeamH(double iBeamH) {
        this.iBeamH = iBeamH;
    }

    public void setiBeamh(double iBeamh) {
        this.iBeamh = iBeamh;
    }

    public void setiBeamD(double iBeamD) {
        this.iBeamD = iBeamD;
    }

    public void setiBeamd(double iBeamd) {
        this.iBeamd = iBeamd;
    }

    /**
     * Replaces the label given to the constructor; the dimension fields are kept, so switching
     * shapes leaves the other shapes' values in place.
     */
    public void setCrossSection(String crossSection) {
        this.crossSection = crossSection;
    }
}
