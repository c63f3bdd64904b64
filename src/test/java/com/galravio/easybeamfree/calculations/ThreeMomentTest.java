package com.galravio.easybeamfree.calculations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The three-moment solver against textbook values (EI = 1, loads positive downward). */
public class ThreeMomentTest {
    private static final double W = 10000;

    private static ThreeMoment solve(double[] lengths, double[] w, double[] p, double[] at, int ends) {
        double[] inertia = new double[lengths.length];
        java.util.Arrays.fill(inertia, 1);
        ThreeMoment beam = new ThreeMoment(lengths, inertia, 1, w, p, at, ends);
        beam.solve();
        return beam;
    }

    private static ThreeMoment uniform(double[] lengths, int ends) {
        double[] w = new double[lengths.length];
        java.util.Arrays.fill(w, W);
        return solve(lengths, w, new double[0], new double[0], ends);
    }

    @Test
    public void supportMomentsAndReactionsUnderAUniformLoad() {
        // Two equal spans, pinned: -wL^2/8 over the middle support, reactions 3wL/8, 10wL/8, 3wL/8.
        ThreeMoment two = uniform(new double[]{4, 4}, ThreeMoment.PINNEDPINNED);
        assertArrayEquals(new double[]{0, -20000, 0}, two.getMomentAtReactions(), 1e-6);
        assertArrayEquals(new double[]{15000, 50000, 15000}, two.getReactionsForces(), 1e-6);
        // Three equal spans: -wL^2/10 over both inner supports.
        assertArrayEquals(new double[]{0, -16000, -16000, 0}, uniform(new double[]{4, 4, 4}, ThreeMoment.PINNEDPINNED).getMomentAtReactions(), 1e-6);
        // One span fixed at both ends: -wL^2/12 at each end, wL/2 each.
        ThreeMoment fixed = uniform(new double[]{4}, ThreeMoment.FIXEDFIXED);
        assertArrayEquals(new double[]{-40000.0 / 3, -40000.0 / 3}, fixed.getMomentAtReactions(), 1e-6);
        assertArrayEquals(new double[]{20000, 20000}, fixed.getReactionsForces(), 1e-6);
        // Propped cantilever: -wL^2/8 at the fixed end, reactions 5wL/8 and 3wL/8, either way round.
        ThreeMoment left = uniform(new double[]{4}, ThreeMoment.FIXEDPINNED);
        assertArrayEquals(new double[]{-20000, 0}, left.getMomentAtReactions(), 1e-6);
        assertArrayEquals(new double[]{25000, 15000}, left.getReactionsForces(), 1e-6);
        assertArrayEquals(new double[]{15000, 25000}, uniform(new double[]{4}, ThreeMoment.PINNEDFIXED).getReactionsForces(), 1e-6);
    }

    @Test
    public void pointLoadsShareByLeverArmAndOneOnASupportGoesToIt() {
        ThreeMoment span = solve(new double[]{10}, new double[]{0}, new double[]{10000}, new double[]{3}, ThreeMoment.PINNEDPINNED);
        assertArrayEquals(new double[]{7000, 3000}, span.getReactionsForces(), 1e-6);
        assertEquals(3, span.getxPoints()[300], 1e-4);
        assertEquals(21000, span.getMomentData()[300], 1);

        ThreeMoment onSupport = solve(new double[]{4, 4}, new double[]{0, 0}, new double[]{10000}, new double[]{4}, ThreeMoment.PINNEDPINNED);
        assertArrayEquals(new double[]{0, 10000, 0}, onSupport.getReactionsForces(), 1e-6);
        assertArrayEquals(new double[]{0, 0, 0}, onSupport.getMomentAtReactions(), 1e-6);
        ThreeMoment onEnd = solve(new double[]{4, 4}, new double[]{0, 0}, new double[]{10000}, new double[]{8}, ThreeMoment.PINNEDPINNED);
        assertArrayEquals(new double[]{0, 0, 10000}, onEnd.getReactionsForces(), 1e-6);
        assertArrayEquals(new double[]{0, 0, 0}, onEnd.getMomentAtReactions(), 1e-6);
    }

    @Test
    public void anOverhangHangsItsLoadsOnTheLastSupport() {
        // 4 m span and a 3 m overhang, w on both: M1 = -w*3^2/2; R1*4 = 7w*3.5, so R0 = 0.875w.
        ThreeMoment uniform = uniform(new double[]{4, 3}, ThreeMoment.PINNEDOVERHANG);
        assertArrayEquals(new double[]{0, -45000, 0}, uniform.getMomentAtReactions(), 1e-6);
        assertArrayEquals(new double[]{8750, 61250, 0}, uniform.getReactionsForces(), 1e-6);
        // P at the tip of a 2 m overhang: M1 = -2P, R0 = -P/2, R1 = 1.5P.
        ThreeMoment tip = solve(new double[]{4, 2}, new double[]{0, 0}, new double[]{10000}, new double[]{6}, ThreeMoment.PINNEDOVERHANG);
        assertArrayEquals(new double[]{0, -20000, 0}, tip.getMomentAtReactions(), 1e-6);
        assertArrayEquals(new double[]{-5000, 15000, 0}, tip.getReactionsForces(), 1e-6);
    }

    @Test
    public void slopesAndDeflectionsOfASimpleSpan() {
        // End slopes -/+ wL^3/24EI, midspan deflection -5wL^4/384EI.
        ThreeMoment span = uniform(new double[]{4}, ThreeMoment.PINNEDPINNED);
        assertArrayEquals(new double[]{-W * 64 / 24, W * 64 / 24}, span.getSlopeAtReactions(), 0.5);
        assertEquals(-5 * W * 256 / 384, span.getDeflectionData()[500], 1);
        // Central point load: -PL^3/48EI at midspan.
        ThreeMoment point = solve(new double[]{10}, new double[]{0}, new double[]{10000}, new double[]{5}, ThreeMoment.PINNEDPINNED);
        assertEquals(-10000 * 1000 / 48.0, point.getDeflectionData()[500], 50);
    }

    @Test
    public void spansShareTheSamplePointsEqually() {
        // 1000 steps are rounded up to 1002 for three spans: 335 points a span, x runs on to 12 m.
        float[] x = uniform(new double[]{4, 4, 4}, ThreeMoment.PINNEDPINNED).getxPoints();
        assertEquals(1005, x.length);
        assertEquals(4, x[334], 1e-4);
        assertEquals(12, x[1004], 1e-4);
    }
}
