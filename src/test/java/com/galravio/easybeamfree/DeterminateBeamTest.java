package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.fragments.AddLoadDialog;
import com.galravio.easybeamfree.fragments.CreateBeamFragment;
import com.galravio.easybeamfree.singletons.Beam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The statically determinate beam's jobs, driven from the start screen as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DeterminateBeamTest {
    private MainActivity activity;
    private ExpandableListView drawer;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openBeamScreen();
    }

    private void openBeamScreen() {
        Fragment chooser = activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_BEAM");
        chooser.getView().findViewById(R.id.staticallyDeterminateImageView).performClick();
        idle();
        drawer = activity.findViewById(R.id.left_drawer);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private CreateBeamFragment screen() {
        return (CreateBeamFragment) activity.getSupportFragmentManager().findFragmentByTag("CREATE_BEAM");
    }

    private <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    private void tapDrawer(int row) {
        drawer.performItemClick(null, row, row);
        idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Add Reaction: type 0 fixed, 1 pinned, 2 roller; from the drawer row or the menu button. */
    private void addReaction(boolean fromMenu, int type, String x) {
        if (fromMenu) {
            shadowOf(activity).clickMenuItem(R.id.addReactionButton);
            idle();
        } else {
            tapDrawer(MainActivity.addReactionRow);
        }
        AlertDialog d = dialog();
        choose(d.findViewById(R.id.reactionTypeSpinner), type);
        type(d.findViewById(R.id.reactionLocationEditText), x);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Add Load: type as on loadTypeSpinner, then its fields in layout order, direction Up if up. */
    private void addLoad(boolean fromMenu, int type, boolean up, int[] fields, String... values) {
        if (fromMenu) {
            shadowOf(activity).clickMenuItem(R.id.addLoadButton);
            idle();
        } else {
            tapDrawer(MainActivity.addLoadRow);
        }
        AddLoadDialog d = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddLoadDialog) d = (AddLoadDialog) f;
        }
        choose(d.getView().findViewById(R.id.loadTypeSpinner), type);
        View options = d.getChildFragmentManager().findFragmentById(R.id.loadTypeContainer).getView();
        for (int i = 0; i < fields.length; i++) {
            View field = options.findViewById(fields[i]);
            if (field instanceof EditText) type(field, values[i]);
            else field.performClick();
        }
        if (up) choose(options.findViewById(R.id.directionSpinner), 1);
        d.getView().findViewById(R.id.okTextView).performClick();
        idle();
    }

    private void pointLoad(String x, String p) {
        addLoad(false, 0, false, new int[]{R.id.loadLocationEditText, R.id.loadAmountEditText}, x, p);
    }

    /** The titles of the drawer's groups, top to bottom. */
    private List<String> drawerTitles() {
        ExpandableListAdapter a = drawer.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.getGroupCount(); i++) titles.add((String) a.getGroup(i));
        return titles;
    }

    /** Expands the drawer row with this title and returns what its child rows show. */
    private List<String> drawerRow(String title) {
        int group = drawerTitles().indexOf(title);
        drawer.expandGroup(group);
        drawer.setSelectedGroup(group);
        idle();
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < drawer.getChildCount(); k++) {
            long packed = drawer.getExpandableListPosition(drawer.getFirstVisiblePosition() + k);
            if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    || ExpandableListView.getPackedPositionGroup(packed) != group) continue;
            View child = drawer.getChildAt(k);
            TextView value = child.findViewById(R.id.childValueTextView);
            String text = ((TextView) child.findViewById(R.id.loadChildTextView)).getText().toString();
            shown.add(value == null ? text : text + value.getText());
        }
        drawer.collapseGroup(group);
        idle();
        return shown;
    }

    /** The texts the beam canvas draws. */
    private String canvasText() {
        View canvas = view(R.id.beamCanvas);
        Canvas c = new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888));
        canvas.draw(c);
        ShadowLegacyCanvas shadow = Shadow.extract(c);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) text.append(shadow.getDrawnTextEvent(i).text).append('|');
        return text.toString();
    }

    private Beam storedBeam() {
        return new DBTools(activity).getBeam();
    }

    @Test
    public void lengthIsKeptInTheChosenUnit() {
        assertEquals("10.0", ((EditText) view(R.id.lengthOfBeamEditText)).getText().toString());
        type(view(R.id.lengthOfBeamEditText), "20");
        choose(view(R.id.unitsSpinner), 4); // ft
        assertEquals(6.096, storedBeam().getLength(), 1e-4);
        assertTrue(canvasText().contains("x=20.0 ft"));

        // Back to the chooser and in again: the screen is built from the database.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        openBeamScreen();
        assertEquals("20.0", ((EditText) view(R.id.lengthOfBeamEditText)).getText().toString());
        assertEquals("ft", ((Spinner) view(R.id.unitsSpinner)).getSelectedItem().toString());
        assertEquals(6.096, storedBeam().getLength(), 1e-4);
    }

    @Test
    public void reactionsFromDrawerAndMenuShowInDrawerAndOnCanvas() {
        addReaction(false, 1, "0");
        addReaction(true, 2, "10");
        List<String> titles = drawerTitles();
        assertEquals(titles.indexOf("Current Reactions") + 1, titles.indexOf("Reaction 1"));
        assertEquals(titles.indexOf("Reaction 1") + 1, titles.indexOf("Reaction 2"));
        assertEquals(titles.indexOf("Reaction 2") + 1, titles.indexOf("Current Loads"));
        assertEquals(List.of("Type = pinned", "Location at x = 0.0"), drawerRow("Reaction 1"));
        assertEquals(List.of("Type = roller", "Location at x = 10.0"), drawerRow("Reaction 2"));
        String drawn = canvasText();
        assertTrue(drawn, drawn.contains("R1") && drawn.contains("R2") && drawn.contains("x=10.0 m"));
        assertEquals(2, new DBTools(activity).getAllLoads().getNumberOfReactions());
    }

    @Test
    public void eachLoadTypeShowsItsRowAndIsStored() {
        addLoad(true, 0, false, new int[]{R.id.loadLocationEditText, R.id.loadAmountEditText}, "5", "10");
        addLoad(false, 1, true, new int[]{R.id.loadStartPositionEditText, R.id.loadEndPositionEditText,
                R.id.loadAmountEditText}, "1", "3", "2");
        addLoad(false, 2, false, new int[]{R.id.loadStartPositionEditText, R.id.loadEndPositionEditText,
                R.id.loadStartAmountEditText, R.id.loadEndAmountEditText}, "0", "4", "1", "3");
        addLoad(false, 3, false, new int[]{R.id.loadLocationEditText, R.id.loadAmountEditText,
                R.id.clockwiseCheckBox}, "8", "6");

        List<String> titles = drawerTitles();
        assertEquals(List.of("Current Loads", "Load 1", "Load 2", "Load 3", "Load 4"),
                titles.subList(titles.indexOf("Current Loads"), titles.size()));
        assertEquals(List.of("Type = Point Load", "Location at x = 5.0", "P = 10.0"), drawerRow("Load 1"));
        assertEquals(List.of("Type = Pressure", "Start at x = 1.0", "End at x = 3.0", "w = 2.0"), drawerRow("Load 2"));
        assertEquals(List.of("Type = Linear Pressure", "Start at x = 0.0", "End at x = 4.0", "w start = 1.0",
                "w end = 3.0"), drawerRow("Load 3"));
        assertEquals(List.of("Type = Moment", "Location at x = 8.0", "M = 6.0"), drawerRow("Load 4"));
        String drawn = canvasText();
        assertTrue(drawn, drawn.contains("P1") && drawn.contains("M2") && drawn.contains("w = 2.0N/m"));

        List<Load> stored = new DBTools(activity).getAllLoads().getLoadList();
        assertEquals(4, stored.size());
        assertEquals(10, stored.get(0).getAmount(), 0);
        assertEquals(-2, stored.get(1).getAmount(), 0);
        assertEquals(3, stored.get(2).getEndAmount(), 0);
        assertTrue(stored.get(3).getIsClockwise());
    }
}
