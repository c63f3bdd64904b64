/*
 * Solves a 3x3 linear system a·x = b by building the inverse from cofactors divided by the
 * determinant, then multiplying it by b. Use the two-argument constructor, call invertSolveMat,
 * then read getX; the no-argument constructor leaves a and b null.
 */
package com.galravio.easybeamfree.calculations;

public class MatSolve {

    private double[][] a;
    private double[] b;
    private double[][] aInv = new double[3][3];
    private double[] x = new double[3];

    public MatSolve() {

    }

    public MatSolve(double[][] a, double[] b) {
        this.a = a;
        this.b = b;
    }

    public void invertSolveMat() {
        double det;

        aInv[0][0] = a[1][1]*a[2][2] - a[1][2]*a[2][1];
        aInv[0][1] = a[0][2]*a[2][1] - a[0][1]*a[2][2];
        aInv[0][2] = a[0][1]*a[1][2] - a[1][1]*a[0][2];

        aInv[1][0] = a[1][2]*a[2][0] - a[1][0]*a[2][2];
        aInv[1][1] = a[0][0]*a[2][2] - a[0][2]*a[2][0];
        aInv[1][2] = a[1][0]*a[0][2] - a[0][0]*a[1][2];

        aInv[2][0] = a[1][0]*a[2][1] - a[1][1]*a[2][0];
        aInv[2][1] = a[2][0]*a[0][1] - a[0][0]*a[2][1];
        aInv[2][2] = a[0][0]*a[1][1] - a[1][0]*a[0][1];

        det = a[0][0]*a[1][1]*a[2][2] + a[0][1]*a[1][2]*a[2][0] + a[0][2]*a[1][0]*a[2][1]
                - a[0][2]*a[1][1]*a[2][0] - a[0][1]*a[1][0]*a[2][2] - a[0][0]*a[1][2]*a[2][1];

        // A zero determinant yields infinite or NaN entries, because double division does not
        // throw.
        for (int i = 0; i < aInv.length; i++) {
            for (int j = 0; j < aInv.length; j++) {
                aInv[i][j] /= det;
            }
        }

        x[0] = aInv[0][0]*b[0] + aInv[0][1]*b[1] + aInv[0][2]*b[2];
        x[1] = aInv[1][0]*b[0] + aInv[1][1]*b[1] + aInv[1][2]*b[2];
        x[2] = aInv[2][0]*b[0] + aInv[2][1]*b[1] + aInv[2][2]*b[2];
    }

    /**
     * Returns the held array itself, so a later solve overwrites values a caller kept.
     */
    public double[] getX() {
        return x;
    }
}
