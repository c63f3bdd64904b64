package com.galravio.easybeamfree.calculations;

/**
 * Integrates sampled values on a uniform grid. The step h comes from x[0] and x[1], so x needs at
 * least two points.
 */
public class Integrate {

    double indexTolerance = .001;
    double attemptToFindIndexIndex = 0;
    
    public Integrate() {

        
    }

    public float simpsonIntegration(float[] f, float[] x, float a, float b){
        //x is a vector that contains points. f is the associated function to be integrated
        //a and b are the limits of integration
        int start = findIndexOfStartPoint(x,a);
        float h;
        h = x[1] - x[0];
        float sum;
        sum = f[start];
        int i;
        for (i = start + 1; (i < f.length-1) && !(x[i]>=b); i++){
            if ((i - start) % 2 == 1){
                sum = sum + 4*f[i];
            } else{
                sum = sum + 2*f[i];
            }
        }
        sum = sum + f[i];
        sum = h*sum/3;
        return sum;
    }

    /**
     * The upper limit snaps to the first point with x >= b, or to the last point. For example,
     * f={1,1,1}, x={0,1,2}, a=0, b=2 gives (1+2+1)*1/2 = 2. At least one interval is always
     * summed.
     */
    public float trapezoidalIntegration(float[] f, float[] x, float a, float b) {
        //x is a vector that contains points. f is the associated function to be integrated
        //a and b are the limits of integration
        int start = findIndexOfStartPoint(x, a);
        float h;
        h = x[1] - x[0];
        float sum;
        sum = f[start];
        int i;
        for (i = start + 1; (i < f.length-1) && !(x[i]>=b); i++){
            sum = sum + 2*f[i];
        }
        sum = sum + f[i];
        sum = h*sum/2;
        return sum;
    }

    /**
     * Tries tolerances .001, .005, then .01, and returns 0 if nothing matches. A match resets the
     * tolerance, which is per-instance state.
     */
    private int findIndexOfStartPoint(float[] array, float startPoint){
        for (int i = 0; i < array.length; i++) {
            if (Math.abs(array[i] - startPoint) < indexTolerance) {
                attemptToFindIndexIndex = 0;
                indexTolerance = .001;
                return i;
            }
        }

        attemptToFindIndexIndex++;
        if (attemptToFindIndexIndex == 1){
            indexTolerance = .005;
            return findIndexOfStartPoint(array, startPoint);
        } else if (attemptToFindIndexIndex == 2) {
            indexTolerance = .01;
            return findIndexOfStartPoint(array, startPoint);
        }else {
            return 0;
        }

    }

}
