package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.calculations.Deflection;
import com.galravio.easybeamfree.calculations.Shear;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import org.junit.Test;

/** The rules the beam jobs rest on: unit conversion, shear and moment, slope and deflection. */
public class CalculationsTest {

    private static double convert(String from, double value, String to, String kind) {
        Converter c = new Converter(from, value, to);
        switch (kind) {
            case "length": return c.convertLength();
            case "force": return c.convertForce();
            case "moment": return c.convertMoment();
            case "pressure": return c.convertPressure();
            case "area": return c.convertArea();
            case "temperature": return c.convertTemp();
            case "energy": return c.convertEnergy();
            default: return c.convertInertia();
        }
    }

    @Test
    public void converterUnits() {
        assertEquals(6.096, convert("ft", 20, "m", "length"), 1e-9);
        assertEquals(3.28084, convert("meters", 1, "ft", "length"), 1e-9);
        assertEquals(1124.0447, convert("N", 5000, "lbf", "force"), 1e-4);
        assertEquals(10000, convert("kN", 10, "N", "force"), 1e-9);
        assertEquals(18439.053, convert("kN-m", 25, "ft-lbf", "moment"), 1e-3);
        assertEquals(2.1e11, convert("GPa", 210, "Pa", "pressure"), 1);
        assertEquals(1.99948e11, convert("ksi", 29000, "Pa", "pressure"), 1e6);
        assertEquals(2.5e-4, convert("mm2", 250, "m2", "area"), 1e-12);
        assertEquals(100, convert("°R", 671.67, "°C", "temperature"), 1e-9);
        assertEquals(1055.056, convert("Btu", 1, "J", "energy"), 1e-3);
        assertEquals(1.5, CommaFormat.parseFloatCommaOrDot("1,5"), 0); // a comma decimal, in a dot locale too
    }

    @Test
    public void converterInertiaUnits() {
        // 0.3048^4 = 0.0086309748 m4 in one ft4; 0.0254^4 = 4.16231e-7 m4 in one in4
        assertEquals(0.0086309748, convert("ft4", 1, "m4", "inertia"), 1e-12);
        assertEquals(115.8618, convert("m4", 1, "ft4", "inertia"), 1e-4);
        assertEquals(240.251, convert("m4", 1e-4, "in4", "inertia"), 1e-3);
        assertEquals(1e-4, convert("cm4", 10000, "m4", "inertia"), 1e-15);
        assertEquals(1e-4, convert("mm4", 1e8, "m4", "inertia"), 1e-15);
        assertEquals(1, convert("m4", convert("in4", 20736, "m4", "inertia"), "ft4", "inertia"), 1e-6); // 12^4 in4
    }

    private static final double[][] NONE2 = new double[0][2];
    private static final double[] NONE = new double[0];

    /** Shear with point forces (reactions up, loads down) and the beam length last in locations. */
    private static Shear solve(double length, double[] loads, double[] at, double[] pressures,
                               double[][] pressureAt, double[][] linear, double[][] linearAt) {
        double[] locations = new double[loads.length + 1];
        System.arraycopy(at, 0, locations, 0, at.length);
        locations[loads.length] = length;
        Shear shear = new Shear(loads, locations, pressures, pressureAt, linear, linearAt, length, NONE, NONE);
        shear.solveShearValues();
        return shear;
    }

    @Test
    public void shearAndMomentOfPointLoadsAndUniformPressure() {
        // 10 m, 10 kN at midspan: 5 kN each end, Mmax = PL/4 = 25 kN-m (x = i * 10/1000)
        Shear point = solve(10, new double[]{5000, -10000, 5000}, new double[]{0, 5, 10}, NONE, NONE2, NONE2, NONE2);
        assertEquals(5000, point.getShear()[100], 1e-3);
        assertEquals(-5000, point.getShear()[900], 1e-3);
        assertEquals(25000, point.getMoment()[500], 1e-2);
        assertEquals(10, point.getxPoints()[1000], 0);

        // 2 N/m over 10 m: 10 N each end, V(2.5) = 5, M(5) = wL^2/8 = 25
        Shear uniform = solve(10, new double[]{10, 10}, new double[]{0, 10}, new double[]{-2},
                new double[][]{{0, 10}}, NONE2, NONE2);
        assertEquals(5, uniform.getShear()[250], 1e-3);
        assertEquals(25, uniform.getMoment()[500], 1e-3);
    }

    @Test
    public void shearAndMomentOfLinearPressures() {
        // 3 N/m at both ends over 0..4 on a 10 m beam: 12 N at x = 2, reactions 9.6 and 2.4
        Shear equal = solve(10, new double[]{9.6, 2.4}, new double[]{0, 10}, NONE, NONE2,
                new double[][]{{-3, -3}}, new double[][]{{0, 4}});
        assertEquals(3.6, equal.getShear()[200], 1e-4);
        assertEquals(-2.4, equal.getShear()[900], 1e-4);
        assertEquals(14.4, equal.getMoment()[400], 1e-3);

        // 0 to 6 N/m over a 3 m beam: 9 N at x = 2, reactions 3 and 6; V(x) = 3 - x^2, M = 3x - x^3/3
        Shear rising = solve(3, new double[]{3, 6}, new double[]{0, 3}, NONE, NONE2,
                new double[][]{{0, -6}}, new double[][]{{0, 3}});
        assertEquals(0.75, rising.getShear()[500], 1e-4);
        assertEquals(3.375, rising.getMoment()[500], 1e-4);

        // 6 to 0 N/m: reactions 6 and 3; V(x) = 6 - 6x + x^2, M = 6x - 3x^2 + x^3/3
        Shear falling = solve(3, new double[]{6, 3}, new double[]{0, 3}, NONE, NONE2,
                new double[][]{{-6, 0}}, new double[][]{{0, 3}});
        assertEquals(-0.75, falling.getShear()[500], 1e-4);
        assertEquals(3.375, falling.getMoment()[500], 1e-4);
    }

    @Test
    public void slopeAndDeflection() {
        // Cantilever fixed at 0, 1000 N at the 2 m tip, EI = 2e11 * 5e-6 = 1e6:
        // tip deflection -PL^3/3EI = -0.0026667 m, tip slope -PL^2/2EI = -0.002
        double[] locations = {0, 2, 2};
        Shear cantilever = new Shear(new double[]{1000, -1000}, locations, NONE, NONE2, NONE2, NONE2, 2,
                new double[]{-2000}, new double[]{0});
        cantilever.solveShearValues();
        Deflection d = new Deflection(2e11, 5e-6);
        float[] v = d.getCantileverDeflection(cantilever.getMoment(), cantilever.getxPoints());
        assertEquals(-0.0026667, v[1000], 3e-6);
        assertEquals(-0.002, d.getSlopeData()[1000], 3e-6);

        // Simply supported 10 m, 2 N/m, EI = 1e6: midspan 5wL^4/384EI = 2.6042e-4 m, end slope wL^3/24EI
        Shear uniform = solve(10, new double[]{10, 10}, new double[]{0, 10}, new double[]{-2},
                new double[][]{{0, 10}}, NONE2, NONE2);
        Deflection s = new Deflection(2e11, 5e-6);
        v = s.getSimplySupportedDeflection(uniform.getMoment(), uniform.getxPoints(), 0, 10);
        assertEquals(-2.6042e-4, v[500], 3e-7);
        assertEquals(0, v[0], 1e-9);
        assertEquals(-8.3333e-5, s.getSlopeData()[0], 3e-7);

        // A beam with E and Ix but no moments solved yet gets no deflection.
        Beam unsolved = new Beam();
        unsolved.setElasticModulus(2e11);
        unsolved.setIx(5e-6);
        unsolved.solveDeflection(new AllLoads());
        assertNull(unsolved.getDeflectionData());
    }
}
