/*
 * Exercises DBTools on a Robolectric application context. The current beam lives in one row named
 * "beam", and insertBeam must create that row before editBeam or addCrossSection change anything.
 * insertCustomBeam copies a beam, its loads and its unit preferences under a name, and
 * deleteFromBeam removes all three by that name.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The database rules the beam screen rests on: the current row "beam" and beams saved by name. */
@RunWith(RobolectricTestRunner.class)
public class DBToolsTest {
    /**
     * JUnit builds a new test object for each test, so each test opens its own DBTools on the
     * Robolectric application.
     */
    private final DBTools db = new DBTools(RuntimeEnvironment.getApplication());

    private static Load pointLoad(float x, double amount) {
        Load load = new Load();
        load.setType("point_load");
        load.setLocation(x);
        load.setAmount(amount);
        return load;
    }

    @Test
    public void currentBeamRowExistsOnlyOnceInserted() {
        assertNull(db.getBeam());
        HashMap<String, String> length = new HashMap<>();
        length.put("length", "7.5");
        // With no current row the edit changes nothing and returns 0; after insertBeam the same
        // map returns 1 and the length reads back as 7.5.
        assertEquals(0, db.editBeam(length));
        db.insertBeam();
        assertEquals(1, db.editBeam(length));
        assertEquals(7.5f, db.getBeam().getLength(), 0);
        assertEquals("beam", db.getBeam().getName());
    }

    @Test
    public void crossSectionStaysOnTheCurrentRowWhateverTheBeamIsCalled() {
        db.insertBeam();
        Beam beam = new Beam();
        beam.setName("Bridge");
        beam.setCrossSection(Beam.CrossSection.CIRCLE);
        beam.setDiameter(0.2);
        // The name "Bridge" plays no part here: the circle and its 0.2 diameter land on the
        // current row, as the next two reads show.
        db.addCrossSection(beam);
        assertEquals(Beam.CrossSection.CIRCLE, db.getBeam().getCrossSection());
        assertEquals(0.2, db.getBeam().getDiameter(), 0);
    }

    @Test
    public void savedBeamsKeepTheirDataUnderTheirNameUntilDeleted() {
        db.insertBeam();
        Beam beam = new Beam();
        beam.setLength(4);
        beam.setType("cantilever");
        beam.setxPoint(new float[]{0, 2, 4});
        beam.setShearData(new float[]{5, 5, 0});
        AllLoads loads = new AllLoads();
        Load load = pointLoad(2, 5);
        loads.addLoad(load);
        db.insertLoad(load);
        ContentValues units = new ContentValues();
        // All six unit keys are given, each set to 1, which is the value read back for "force"
        // below.
        for (String key : new String[]{"length", "force", "pressure", "moment", "inertia", "angle"}) units.put(key, 1);
        db.insertCustomBeam("Shelf", beam, loads, units);

        Beam saved = db.getBeam("Shelf");
        assertEquals(4, saved.getLength(), 0);
        assertArrayEquals(new float[]{5, 5, 0}, saved.getShearData(), 0);
        // No slope data was set on the beam, so the saved copy has none and the read gives null.
        assertNull(saved.getSlopeData());
        assertEquals(Integer.valueOf(1), db.getUnitPreferences("Shelf").get("force"));
        assertArrayEquals(new String[]{"Shelf"}, db.getListOfBeams());

        // The same load id lives under both names; edits and deletes touch one name only.
        HashMap<String, String> amount = new HashMap<>();
        amount.put("amount", "9.0");
        // Both copies share the load's id, yet only the current beam's copy changes: its amount
        // goes from 5 to 9 while Shelf keeps 5.
        db.editLoad(amount, load.getId().toString());
        assertEquals(9, db.getAllLoads().getLoad(0).getAmount(), 0);
        assertEquals(5, db.getAllLoads("Shelf").getLoad(0).getAmount(), 0);
        db.deleteLoad(load.getId().toString());
        assertEquals(0, db.getAllLoads().getLoadListLength());
        assertEquals(1, db.getAllLoads("Shelf").getLoadListLength());

        // Removing Shelf takes its beam row, its loads and its entry in the list of beams
        // together.
        db.deleteFromBeam("Shelf");
        assertNull(db.getBeam("Shelf"));
        assertEquals(0, db.getAllLoads("Shelf").getLoadListLength());
        assertEquals(0, db.getListOfBeams().length);
    }
}
