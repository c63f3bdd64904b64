/*
 * Robolectric test of ContinuousBeamDB run against the application context. Helpers build a
 * two-span beam whose first span length varies, point loads at x = 2 with the given amounts,
 * random span and reaction ids, and a unit map with every unit at 1 except length. One test
 * stores, reads back, replaces and deletes a named beam; the other sets and edits the current
 * beam's row. Both start with insertContinuousBeam.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.os.ParcelUuid;

import com.galravio.easybeamfree.singletons.AllLoads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/** The continuous beam store: the current beam under "continuousBeam", saved beams by name. */
@RunWith(RobolectricTestRunner.class)
public class ContinuousBeamDBTest {
    /**
     * Built afresh for each test, since JUnit makes a new instance per test method.
     */
    private final ContinuousBeamDB db = new ContinuousBeamDB(RuntimeEnvironment.getApplication());

    /**
     * Only the first span length varies, so a replaced beam can be told from the one it replaced.
     */
    private static ContinuousBeam beam(double length) {
        ContinuousBeam beam = new ContinuousBeam();
        beam.setNumberOfSpans(2);
        beam.setLengthOfSpans(new double[]{length, 5});
        beam.setI(new double[]{1e-4, 2e-4});
        beam.setDistributedLoads(new double[]{10000, 0});
        beam.setElasticModulus(2.1e11);
        beam.setPoissonsRatio(0.3);
        beam.setEndConditions(1);
        beam.setReactionForces(new double[]{1, 2, 3});
        // Shear and stress data are set but moment data is not, so the round trip also checks that
        // a never-set array comes back null.
        beam.setShearData(new float[]{1.5f, -2f});
        beam.setStressData(new float[]{3e6f, -4e6f});
        return beam;
    }

    private static AllLoads loads(double... amounts) {
        AllLoads all = new AllLoads();
        for (double amount : amounts) {
            Load load = new Load();
            load.setType("point_load");
            load.setLocation(2);
            load.setAmount(amount);
            all.addLoad(load);
        }
        return all;
    }

    private static ArrayList<ParcelUuid> ids(int count) {
        ArrayList<ParcelUuid> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) ids.add(new ParcelUuid(UUID.randomUUID()));
        return ids;
    }

    private static ContentValues units(int length) {
        ContentValues units = new ContentValues();
        // Every unit is 1 except length, which gets its own value so the test can tell which save
        // is read back.
        for (String unit : new String[]{"length", "force", "pressure", "moment", "inertia", "angle"}) units.put(unit, 1);
        units.put("length", length);
        return units;
    }

    @Test
    public void aSavedBeamComesBackUnderItsNameAndIsReplacedOrDeletedWhole() {
        db.insertContinuousBeam();
        ArrayList<ParcelUuid> spanIds = ids(2);
        // Beam A is stored with one load of −5000, two span ids, three reaction ids and a length
        // unit of 4.
        db.insertCustomBeam("A", beam(4), loads(-5000), spanIds, ids(3), units(4));

        ContinuousBeam saved = db.getContinuousBeam("A");
        assertEquals(2, saved.getNumberOfSpans());
        assertArrayEquals(new double[]{4, 5}, saved.getLengthOfSpans(), 0);
        assertArrayEquals(new double[]{1e-4, 2e-4}, saved.getI(), 0);
        assertArrayEquals(new double[]{10000, 0}, saved.getDistributedLoads(), 0);
        assertEquals(2.1e11, saved.getElasticModulus(), 0);
        assertEquals(0.3, saved.getPoissonsRatio(), 0);
        assertEquals(1, saved.getEndConditions());
        assertArrayEquals(new double[]{1, 2, 3}, saved.getReactionForces(), 0);
        assertArrayEquals(new float[]{1.5f, -2f}, saved.getShearData(), 0);
        assertArrayEquals(new float[]{3e6f, -4e6f}, saved.getStressData(), 0);
        // Moment data was never set, so it must not come back as an empty array.
        assertNull(saved.getMomentData());
        assertEquals(-5000, db.getAllLoads("A").getLoad(0).getAmount(), 0);
        // The span ids must come back equal to the list that was saved, in the same order.
        assertEquals(spanIds, db.getSpanIdListWrapper("A"));
        assertEquals(3, db.getReactionIdListWrapper("A").size());
        assertEquals(Integer.valueOf(4), db.getUnitPreferences("A").get("length"));
        assertArrayEquals(new String[]{"A"}, db.getListOfBeams());

        // Saving under the same name replaces the whole beam: the name appears once and the load
        // count is the new 2, not 3.
        db.insertCustomBeam("A", beam(6), loads(1, 2), ids(2), ids(3), units(2));
        assertArrayEquals(new String[]{"A"}, db.getListOfBeams());
        assertEquals(6, db.getContinuousBeam("A").getLengthOfSpans()[0], 0);
        assertEquals(2, db.getAllLoads("A").getLoadListLength());
        assertEquals(Integer.valueOf(2), db.getUnitPreferences("A").get("length"));

        // Deleting the name removes the beam and its loads, so loading A then gives null and an
        // empty load list.
        db.deleteFromBeam("A");
        assertArrayEquals(new String[0], db.getListOfBeams());
        assertNull(db.getContinuousBeam("A"));
        assertEquals(0, db.getAllLoads("A").getLoadListLength());
    }

    @Test
    public void theCurrentBeamIsEditedAndReplacedInPlace() {
        db.insertContinuousBeam();
        // Before any beam is set the span id list is null but the reaction id list is empty, so
        // the two readers treat absence differently.
        assertNull(db.getSpanIdListWrapper());
        assertEquals(0, db.getReactionIdListWrapper().size());

        AllLoads first = loads(1, 2);
        // The second call replaces the first, so only its single load of 3 remains.
        db.setCurrentBeam(beam(4), first, ids(2), ids(3));
        db.setCurrentBeam(beam(7), loads(3), ids(2), ids(3));
        assertEquals(7, db.getContinuousBeam().getLengthOfSpans()[0], 0);
        assertEquals(1, db.getAllLoads().getLoadListLength());
        assertEquals(3, db.getAllLoads().getLoad(0).getAmount(), 0);
        assertEquals(2, db.getSpanIdListWrapper().size());

        HashMap<String, String> cleared = new HashMap<>();
        cleared.put("lengthOfSpans", "");
        cleared.put("shearData", "");
        // Empty strings clear the array columns, which then read back as null; the test expects 1,
        // matching the single current-beam row.
        assertEquals(1, db.editBeam(cleared));
        assertNull(db.getContinuousBeam().getLengthOfSpans());
        assertNull(db.getContinuousBeam().getShearData());

        // Inserting a load and deleting it again leaves only the load from the second
        // setCurrentBeam, and the current beam never appears among the saved names.
        db.insertLoad(first.getLoad(0));
        db.deleteLoad(first.getLoad(0).getId().toString());
        assertEquals(1, db.getAllLoads().getLoadListLength());
        assertArrayEquals(new String[0], db.getListOfBeams());
    }
}
