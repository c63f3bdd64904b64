/*
 * Computes shear force V and bending moment M along a beam by the method of sections: at each
 * sample point it sums every point load, uniform pressure, linear pressure and pure moment that
 * lies at or left of that point. The constructor stores parallel input arrays. solveShearValues
 * then steps x from 0 to lengthOfBeam in equal steps and fills V, M and xPoints together. getShear
 * and getMoment return null until it has run, and every input array must be non-null even when
 * empty.
 */
package com.galravio.easybeamfree.calculations;

public class Shear {

    /**
     * loads[i] acts at loadLocations[i]; the other groups pair the same way, and each location row
     * holds start then end.
     */
    double[] loads;
    double[] loadLocations;
    double[] pressures;
    double[][] pressureLocations;
    double[][] linearPressures;
    double[][] linearPressureLocations;

    double lengthOfBeam;

    double[] moments;
    double[] momentLocations;

    float[] V;
    float[] M;

    double increments;

    int numberOfIncrements = 1000;

    /**
     * Sized when the object is built, so changing numberOfIncrements afterwards would not resize
     * it, while V and M would follow the new value.
     */
    private float[] xPoints = new float[numberOfIncrements + 1];

    private double x;

    public Shear() {

    }

    public Shear(double[] loads, double[] loadLocations, double[] pressures,
                 double[][] pressureLocations, double[][] linearPressures,
                 double[][] linearPressureLocations, double lengthOfBeam,
                 double[] moments, double[] momentLocations) {

        this.loads = loads;
        this.loadLocations = loadLocations;
        this.pressures = pressures;
        this.pressureLocations = pressureLocations;
        this.linearPressures = linearPressures;
        this.linearPressureLocations = linearPressureLocations;
        this.lengthOfBeam = lengthOfBeam;
        this.moments = moments;
        this.momentLocations = momentLocations;
    }

    public void solveShearValues(){
        increments = lengthOfBeam/numberOfIncrements;

        V = new float[numberOfIncrements + 1];
        M = new float[numberOfIncrements + 1];

        x = 0;
        int index = 0;

        // x grows by repeated addition, so rounding can leave it just above lengthOfBeam after
        // 1000 steps; the loop then stops with 1000 samples, and getxPoints fills in the last x.
        while (x <= lengthOfBeam){

            double v = 0;
            double m = 0;

            //Forces
            if (loads.length > 0) {
                for (int i = 0; i < loads.length; i++) {
                    // A load counts at its own location; e.g. 10 at 1 gives v = 10 and m =
                    // 10*(3-1) = 20 at x = 3.
                    if (x >= loadLocations[i]) {
                        v += loads[i];
                        m += loads[i]*(x - loadLocations[i]);
                    }
                }
            }

            //Uniform Pressure
            if (pressures.length > 0) {
                for (int i = 0; i < pressures.length; i++) {
                    // Inside the span, the loaded part is x - start, with its resultant at its
                    // middle; e.g. 5 on [1,3] gives v = 5 and m = 2.5 at x = 2, and v = 10 and m =
                    // 10*(4-3+1) = 20 at x = 4.
                    if (x > pressureLocations[i][0] && x < pressureLocations[i][1]) {
                        v += pressures[i] * (x - pressureLocations[i][0]);
                        m += pressures[i] * (x - pressureLocations[i][0]) * ((x - pressureLocations[i][0])/2);
                    } else if (x >= pressureLocations[i][1]) {
                        v += pressures[i] * (pressureLocations[i][1] - pressureLocations[i][0]);
                        m += pressures[i] * (pressureLocations[i][1] - pressureLocations[i][0])
                                *(x - pressureLocations[i][1] + ((pressureLocations[i][1] - pressureLocations[i][0])/2));

                    }
                }
            }

            //Linear Pressure
            if (linearPressures.length > 0) {
                for (int i = 0; i < linearPressures.length; i++) {
                    double length = linearPressureLocations[i][1] -
                                linearPressureLocations[i][0];
                    if (x > linearPressureLocations[i][0] && x < linearPressureLocations[i][1]) {

                        // Rising (or uniform) load: a rectangle of the start value plus a triangle
                        // whose centroid is triDist/3 from the cut.
                        if (Math.abs(linearPressures[i][0]) <= Math.abs(linearPressures[i][1])) {
                            // Both branches give the exact integral of the straight line for any
                            // signs, so the absolute-value test only chooses how the load is
                            // split; b1 is the triangle's zero start height.
                            double slope1 = (linearPressures[i][1]-linearPressures[i][0])
                                    /(length);
                            double b1 = 0;
                            double triDist = (x - linearPressureLocations[i][0]);

                            double vtemp1 = 0.5 * triDist * (slope1 * triDist + b1);
                            v += vtemp1;
                            m += vtemp1 * 1*(triDist)/3;

                            double vtemp2 = triDist*linearPressures[i][0];
                            v += vtemp2;
                            m += vtemp2*triDist/2;
                        } else if (Math.abs(linearPressures[i][0]) > Math.abs(linearPressures[i][1])){
                            // The falling load w0 - slope*d splits into a rectangle of the current
                            // height and a triangle of height slope*d whose centroid is 2d/3 from
                            // the cut; e.g. 6 to 0 over [0,3] at x = 2 gives v = 4 + 4 = 8 and m =
                            // 16/3 + 4 = 28/3.
                            double slope1 = (linearPressures[i][0]-linearPressures[i][1])
                                    /(linearPressureLocations[i][1]-linearPressureLocations[i][0]);
                            double triDist = (x - linearPressureLocations[i][0]);

                            double vtemp1 = 0.5 * triDist *triDist * (slope1);
                            v += vtemp1;
                            m += vtemp1 * 2*(triDist)/3;

                            double vtemp2 = triDist*(linearPressures[i][0] - slope1*triDist);
                            v += vtemp2;
                            m += vtemp2*triDist/2;
                        }

                    } else if (x >= linearPressureLocations[i][1]) {
                        // Past the load, the rising triangle's centroid sits 2/3 of the length
                        // from the start. Equal ends take this branch with no triangle.
                        if (Math.abs(linearPressures[i][0]) <= Math.abs(linearPressures[i][1])) {
                            double slope1 = (linearPressures[i][1] - linearPressures[i][0])
                                    / ((linearPressureLocations[i][1]-linearPressureLocations[i][0]));
                            double vtemp1 = 0.5 * (linearPressureLocations[i][1]-linearPressureLocations[i][0])
                                    * (linearPressureLocations[i][1]-linearPressureLocations[i][0])*(slope1);
                            v += vtemp1;
                            // The factor *2/3 is evaluated left to right on a double, so no
                            // integer division occurs.
                            m += vtemp1
                                    * (x - (linearPressureLocations[i][0] +
                                    (linearPressureLocations[i][1]-linearPressureLocations[i][0])*2/3));

                            double vtemp2 = (linearPressureLocations[i][1]-linearPressureLocations[i][0])*linearPressures[i][0];
                            v += vtemp2;
                            m += vtemp2
                                    * (x - (linearPressureLocations[i][0] +
                                    (linearPressureLocations[i][1]-linearPressureLocations[i][0])/2));


                        } else if (Math.abs(linearPressures[i][0]) > Math.abs(linearPressures[i][1])) {
                            // The falling triangle's resultant lies a third of the length from the
                            // start, and the rectangle's height b1 - slope*length equals the end
                            // value; e.g. 6 to 0 over [0,3] at x = 5 gives v = 9 and m = 9*4 = 36.
                            double slope1 = (linearPressures[i][0] - linearPressures[i][1])
                                    / ((linearPressureLocations[i][1]-linearPressureLocations[i][0]));
                            double b1 = linearPressures[i][0];
                            double vtemp1 = 0.5 * (linearPressureLocations[i][1]-linearPressureLocations[i][0])
                                    * (linearPressureLocations[i][1]-linearPressureLocations[i][0])*(slope1);
                            v += vtemp1;
                            m += vtemp1
                                    * (x - (linearPressureLocations[i][0] +
                                    (linearPressureLocations[i][1]-linearPressureLocations[i][0])*1/3));

                            double vtemp2 = (linearPressureLocations[i][1]-linearPressureLocations[i][0])*(
                                    b1 - slope1*(linearPressureLocations[i][1]-linearPressureLocations[i][0]));
                            v += vtemp2;
                            m += vtemp2
                                    * (x - (linearPressureLocations[i][0] +
                                    (linearPressureLocations[i][1]-linearPressureLocations[i][0])/2));
                        }
                    }
                }
            }

            //Pure Moment
            if (moments.length > 0) {
                for (int i = 0; i < moments.length; i++) {
                    // Applied moments add only to m, with their given sign, from their location
                    // onward.
                    if (x >= momentLocations[i]) {
                        m += moments[i];
                    }
                }
            }

            // Sums that cancel can leave rounding residue, so values under 1e-6 are cleared to an
            // exact zero.
            if (Math.abs(v) < 1e-6) {
                v = 0;
            }
            if (Math.abs(m) < 1e-6) {
                m = 0;
            }

            V[index] = (float)v;
            M[index] = (float)m;
            xPoints[index] = (float)x;
            x += increments;
            index++;

        }
    }

    public float[] getxPoints() {

        // Forces the last sample to exactly lengthOfBeam to cover rounding in the repeated
        // additions; V and M are not recomputed.
        if (xPoints[xPoints.length - 1] != lengthOfBeam) {
            xPoints[xPoints.length - 1] = (float)lengthOfBeam;
        }

        return xPoints;
    }

    public float[] getShear() {

        return V;
    }

    public float[] getMoment() {

        return M;
    }

}
