/*
 * Operations each cross-section fragment provides: compute its area moment, display it, read it
 * and save it.
 */
package com.galravio.easybeamfree.crossSections;

public interface CrossSectionMethods {

    public void calculateAreaMoment(); 

    public void displayResults();

    public double getIx();

    public double getIy();

    public double getI();

    public void saveAreaMomentToBeam();
}
