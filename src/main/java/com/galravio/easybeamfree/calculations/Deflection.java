/*
 * Computes beam deflection from sampled bending moment by integrating it twice with Integrate's
 * trapezoidal rule and dividing by E times Ix. For a simply supported beam, a 2x2 Jama solve sets
 * the two constants so deflection is zero at both supports; for a cantilever both constants are
 * zero. Each deflection call also overwrites the shared slope array, so getSlopeData means
 * something only after one of them has run.
 */
package com.galravio.easybeamfree.calculations;

import Jama.Matrix;

public class Deflection {

    /**
     * Holds the running integral of M while a deflection method runs, and the slope divided by
     * E*Ix after it returns; it is null before any call.
     */
    float[] thetaBefore;
    double E, Ix;

    public Deflection(double E, double Ix) {
        this.E = E;
        this.Ix = Ix;
    }

    public float[] getSimplySupportedDeflection(float[] M, float[] x, float position1, float position2) {

        thetaBefore = new float[M.length];
        float[] v = new float[M.length];

        Integrate integrate = new Integrate();

        for (int i = 0; i < thetaBefore.length; i++) {
            thetaBefore[i] = integrate.trapezoidalIntegration(M, x, 0, x[i]);
        }

        float integrationOnThetaBefore1 = -integrate.trapezoidalIntegration(thetaBefore, x, 0, position1);
        float integrationOnThetaBefore2 = -integrate.trapezoidalIntegration(thetaBefore, x, 0, position2);

        // Rows require C1*p + C2 = -∫θ at each support, so deflection is zero there; e.g. supports
        // at 0 and L give C2 = -I(0) and C1 = (I(0) - I(L))/L. Equal positions leave the system
        // without a unique solution.
        double[][] a = new double[][]{
                {position1,1},
                {position2,1}
        };
        double[][] b = new double[][]{
                {integrationOnThetaBefore1},
                {integrationOnThetaBefore2}
        };
        Matrix aMat = new Matrix(a);
        Matrix bMat = new Matrix(b);
        Matrix xMat = aMat.solve(bMat);
        double[][] solution = xMat.getArray();

        float[] sol = new float[solution.length];
        for (int j = 0; j < solution.length; j++) {
            sol[j] = (float) solution[j][0];
        }

        float C1 = sol[0];
        float C2 = sol[1];

        for (int i = 0; i < v.length; i++) {
            float integrationOfThetaBefore = integrate.trapezoidalIntegration(thetaBefore, x, 0, x[i]);
            v[i] = (float) ((integrationOfThetaBefore + x[i]*(C1) + C2) / (E * Ix));
        }

        // Must run after the deflection loop, because that loop still needs the undivided integral
        // of M.
        for (int i = 0; i < thetaBefore.length; i++) {
            thetaBefore[i] = (float) ((thetaBefore[i] + C1) / (E * Ix));
        }


        return v;
    }

    public float[] getCantileverDeflection(float[] M, float[] x) {

        Integrate integrate = new Integrate();

        thetaBefore = new float[M.length];
        float[] v = new float[M.length];

        thetaBefore[0] = 0;
        for (int i = 1; i < thetaBefore.length; i++) {
            thetaBefore[i] = integrate.trapezoidalIntegration(M, x, 0, x[i]);
        }

        // Fixed end at x = 0: both integration constants are zero
        float C2 = 0;
        float C3 = 0;

        // Starts at 1, so v[0] keeps its default 0 at the fixed end.
        for (int i = 1; i < v.length; i++) {
            float integrationOfThetaBefore = integrate.trapezoidalIntegration(thetaBefore, x, 0, x[i]);
            v[i] = (float) ((integrationOfThetaBefore + x[i]*(C3) + C2) / (E * Ix));
        }

        for (int i = 0; i < thetaBefore.length; i++) {
            thetaBefore[i] = (float) ((thetaBefore[i] + C3) / (E * Ix));
        }

        return v;
    }

    public float[] getSlopeData() {
        return thetaBefore;
    }
}
