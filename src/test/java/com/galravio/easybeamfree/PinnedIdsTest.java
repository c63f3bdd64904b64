/*
 * Walks every nested class of R by reflection and looks up each field by name and type in the
 * packaged resources. Wherever that lookup resolves, the runtime id must equal the compiled
 * constant. Ids are compared as hex strings so a failure names the entry and shows readable ids.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Every R.java entry whose resource the project has resolves to the id R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void existingResourcesKeepTheirIds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                int actual = res.getIdentifier(f.getName(), type.getSimpleName(), pkg);
                // getIdentifier returns 0 when no resource of that name and type exists, so such
                // entries are skipped rather than failed.
                if (actual == 0) continue;
                assertEquals(type.getSimpleName() + "/" + f.getName(),
                        Integer.toHexString(f.getInt(null)), Integer.toHexString(actual));
                checked++;
            }
        }
        // Guards against a vacuous pass where nearly every lookup returned 0 and almost nothing
        // was compared.
        assertTrue(checked > 50);
    }
}
