/*
 * Drives MainActivity under Robolectric on a tall 400x1600dp screen. Each test picks the
 * statically determinate beam on the chooser, then works the drawer rows, menu buttons, dialogs
 * and graph fragments as a user would. It then checks what the drawer, the beam canvas, the graph
 * text views and the database hold. Helpers find fragments by tag or by class and idle the main
 * looper after each click, so fragment transactions and dialog changes finish before the next step
 * reads the screen. The drawer field must be looked up again whenever the activity is rebuilt.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.canvas.GraphView;
import com.galravio.easybeamfree.fragments.AddLoadDialog;
import com.galravio.easybeamfree.fragments.CreateBeamFragment;
import com.galravio.easybeamfree.fragments.CreateCrossSection;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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
        // setup() takes the activity through create, start and resume, so the chooser fragment is
        // attached before openBeamScreen looks for it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openBeamScreen();
    }

    private void openBeamScreen() {
        Fragment chooser = activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_BEAM");
        // Tapping the determinate image swaps in the CREATE_BEAM fragment; the idle that follows
        // lets that transaction run before the drawer is looked up.
        chooser.getView().findViewById(R.id.staticallyDeterminateImageView).performClick();
        idle();
        drawer = activity.findViewById(R.id.left_drawer);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment commits and posted listener
        // calls; most helpers call it after a click or a selection.
        ShadowLooper.idleMainLooper();
    }

    private CreateBeamFragment screen() {
        return (CreateBeamFragment) activity.getSupportFragmentManager().findFragmentByTag("CREATE_BEAM");
    }

    /**
     * The return type is inferred from the caller, so a wrong id type shows up as a
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    private void tapDrawer(int row) {
        // Passes the row as both flat position and id. The flat position equals the group index
        // only while no group above it is expanded, which is why drawerRow collapses its group
        // again.
        drawer.performItemClick(null, row, row);
        idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(Spinner spinner, int position) {
        // The idle lets the spinner's selection listener run; the load dialog, for one, swaps its
        // field fragment on that callback.
        spinner.setSelection(position);
        idle();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Add Reaction: type 0 fixed, 1 pinned, 2 roller; from the drawer row or the menu button. */
    private void addReaction(boolean fromMenu, int type, String x) {
        if (fromMenu) {
            activity.findViewById(R.id.addReactionButton).performClick(); // the action bar button
            idle();
        } else {
            tapDrawer(MainActivity.addReactionRow);
        }
        // Either route opens the same dialog, which is the latest one shown.
        AlertDialog d = dialog();
        choose(d.findViewById(R.id.reactionTypeSpinner), type);
        type(d.findViewById(R.id.reactionLocationEditText), x);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Add Load: type as on loadTypeSpinner, then its fields in layout order, direction Up if up. */
    private void addLoad(boolean fromMenu, int type, boolean up, int[] fields, String... values) {
        if (fromMenu) {
            activity.findViewById(R.id.addLoadButton).performClick(); // the action bar button
            idle();
        } else {
            tapDrawer(MainActivity.addLoadRow);
        }
        AddLoadDialog d = null;
        // The add-load dialog is a DialogFragment, so it is found by class among the fragments
        // rather than through ShadowDialog; if none is attached, d stays null and the next line
        // fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddLoadDialog) d = (AddLoadDialog) f;
        }
        choose(d.getView().findViewById(R.id.loadTypeSpinner), type);
        // The fields for the chosen load type live in a child fragment in loadTypeContainer, which
        // exists only after the type spinner's listener has run.
        View options = d.getChildFragmentManager().findFragmentById(R.id.loadTypeContainer).getView();
        // Fields and values are walked by the same index, so a checkbox consumes no value and must
        // come after every text field. The moment call passes 3 fields and 2 values, with the
        // checkbox last.
        for (int i = 0; i < fields.length; i++) {
            View field = options.findViewById(fields[i]);
            if (field instanceof EditText) type(field, values[i]);
            else field.performClick();
        }
        // Position 1 is Up; an up pressure of 2 is later read back from the database as -2.
        if (up) choose(options.findViewById(R.id.directionSpinner), 1);
        d.getView().findViewById(R.id.okTextView).performClick();
        idle();
    }

    private void pointLoad(String x, String p) {
        // Type 0 is a point load, pointing down, entered through the drawer row.
        addLoad(false, 0, false, new int[]{R.id.loadLocationEditText, R.id.loadAmountEditText}, x, p);
    }

    /** The titles of the drawer's groups, top to bottom. */
    private List<String> drawerTitles() {
        ExpandableListAdapter a = drawer.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        // Group titles are read straight from the adapter, so collapsed groups count too.
        for (int i = 0; i < a.getGroupCount(); i++) titles.add((String) a.getGroup(i));
        return titles;
    }

    /** Expands the drawer row with this title and returns what its child rows show. */
    private List<String> drawerRow(String title) {
        // Collapsed groups show no children, so the group is expanded and scrolled into view; only
        // rows on screen exist as child views.
        int group = drawerTitles().indexOf(title);
        drawer.expandGroup(group);
        drawer.setSelectedGroup(group);
        idle();
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < drawer.getChildCount(); k++) {
            // Each on-screen row is mapped back to a packed position, and only child rows of this
            // group are kept; headers and other groups are skipped.
            long packed = drawer.getExpandableListPosition(drawer.getFirstVisiblePosition() + k);
            if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    || ExpandableListView.getPackedPositionGroup(packed) != group) continue;
            View child = drawer.getChildAt(k);
            TextView value = child.findViewById(R.id.childValueTextView);
            String text = ((TextView) child.findViewById(R.id.loadChildTextView)).getText().toString();
            // A row with a separate value view has that value appended with no separator, so the
            // label's own spacing decides the joined text compared in the tests.
            shown.add(value == null ? text : text + value.getText());
        }
        drawer.collapseGroup(group);
        idle();
        return shown;
    }

    /** The values the drawer's visible rows show. */
    private List<String> shownValues() {
        List<String> values = new ArrayList<>();
        for (int k = 0; k < drawer.getChildCount(); k++) {
            // Only rows with a value view contribute, whatever their group, so headers are
            // skipped.
            TextView value = drawer.getChildAt(k).findViewById(R.id.childValueTextView);
            if (value != null) values.add(value.getText().toString());
        }
        return values;
    }

    /** The texts the beam canvas draws. */
    private String canvasText() {
        return DrawnText.of(view(R.id.beamCanvas));
    }

    private Beam storedBeam() {
        // A fresh DBTools reads the current beam row as the screen last stored it.
        return new DBTools(activity).getBeam();
    }

    @Test
    public void lengthIsKeptInTheChosenUnit() {
        // A new beam starts at length 10.0.
        assertEquals("10.0", ((EditText) view(R.id.lengthOfBeamEditText)).getText().toString());
        type(view(R.id.lengthOfBeamEditText), "20");
        // Position 4 is ft: 20 ft is stored as 20 × 0.3048 = 6.096 m, while the canvas keeps
        // showing 20.0 ft.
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
    public void beamScreenComesBackFromItsParcelledState() {
        pointLoad("5", "10");
        // What the app keeps when Android stops its process goes through a Parcel; a new activity starts from it.
        Bundle state = new Bundle();
        activity.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The bundle read back from the parcel goes to setup, so the new activity restores from
        // parcelled state alone.
        activity = Robolectric.buildActivity(MainActivity.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
        // The old drawer belonged to the discarded activity.
        drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(List.of("Type = Point Load", "Location at x = 5.0", "P = 10.0"), drawerRow("Load 1"));

        // The screen's loads keep their values through a Parcel too.
        parcel = Parcel.obtain();
        // Writes and reads back through AllLoads.CREATOR, checking that id, location and amount
        // survive the round trip.
        screen().getAllLoads().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Load load = AllLoads.CREATOR.createFromParcel(parcel).getLoad(0);
        assertEquals(screen().getAllLoads().getLoad(0).getId(), load.getId());
        assertEquals(5, load.getLocation(), 0);
        assertEquals(10, load.getAmount(), 0);
    }

    @Test
    public void reactionsFromDrawerAndMenuShowInDrawerAndOnCanvas() {
        // The first reaction comes from the drawer row (type 1, pinned, at 0), the second from the
        // menu button (type 2, roller, at 10).
        addReaction(false, 1, "0");
        addReaction(true, 2, "10");
        List<String> titles = drawerTitles();
        // The reaction rows must sit between the two header rows, in the order they were added.
        assertEquals(titles.indexOf("Current Reactions") + 1, titles.indexOf("Reaction 1"));
        assertEquals(titles.indexOf("Reaction 1") + 1, titles.indexOf("Reaction 2"));
        assertEquals(titles.indexOf("Reaction 2") + 1, titles.indexOf("Current Loads"));
        assertEquals(List.of("Type = pinned", "Location at x = 0.0"), drawerRow("Reaction 1"));
        assertEquals(List.of("Type = roller", "Location at x = 10.0"), drawerRow("Reaction 2"));
        String drawn = canvasText();
        assertTrue(drawn, drawn.contains("R1") && drawn.contains("R2") && drawn.contains("x=10.0 m"));
        // Reactions are stored with the loads; getNumberOfReactions counts the two added.
        assertEquals(2, new DBTools(activity).getAllLoads().getNumberOfReactions());
    }

    @Test
    public void eachLoadTypeShowsItsRowAndIsStored() {
        // Types 0 to 3 are point, pressure, linear pressure and moment. Only the pressure goes up,
        // and only the moment has its clockwise box ticked.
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
        // The upward pressure is stored as -2 but shown in the drawer as 2.0.
        assertEquals(-2, stored.get(1).getAmount(), 0);
        assertEquals(3, stored.get(2).getEndAmount(), 0);
        assertTrue(stored.get(3).getIsClockwise());

        // With the beam in ft, a pressure shows per ft, in the drawer as on the canvas: 2 N/m = 0.6096 N/ft.
        choose(view(R.id.unitsSpinner), 4);
        assertEquals(List.of("Type = Pressure", "Start at x = 1.0", "End at x = 3.0", "w = 0.6096"), drawerRow("Load 2"));
        assertTrue(canvasText().contains("w = 0.6096N/ft"));

        // A linear pressure with equal ends is drawn with its two labels.
        addLoad(false, 2, false, new int[]{R.id.loadStartPositionEditText, R.id.loadEndPositionEditText,
                R.id.loadStartAmountEditText, R.id.loadEndAmountEditText}, "5", "8", "5", "5");
        // Equal ends must still give two labels, one for each end, each between the canvas text
        // separators.
        assertTrue(canvasText().contains("|w = 5.0N/ft|w = 5.0N/ft|"));
    }

    /** A simply supported 10 m beam: pinned at 0, roller at 10, 10 kN down at midspan. */
    private void simplySupportedWithMidspanLoad() {
        // Statics give 5000 N at each support and 25000 N·m at midspan, values the graph and
        // deflection tests rely on.
        addReaction(false, 1, "0");
        addReaction(false, 2, "10");
        pointLoad("5", "10000");
    }

    /** Create Cross Section: a rectangle b x h in mm, calculated and saved. */
    private void rectangleSaved(String b, String h) {
        tapDrawer(MainActivity.createCrossSectionRow);
        CreateCrossSection section = (CreateCrossSection) activity.getSupportFragmentManager()
                .findFragmentByTag("ADD_CROSS_SECTION");
        // Spinner position 0 is the rectangle, and position 2 of its units spinner is mm. The
        // inputs sit in a child fragment that only exists after the shape is chosen.
        choose(section.getView().findViewById(R.id.crossSectionSpinner), 0);
        View inputs = section.getChildFragment().getView();
        choose(inputs.findViewById(R.id.lengthUnitsSpinner), 2); // mm
        type(inputs.findViewById(R.id.baseEditText), b);
        type(inputs.findViewById(R.id.heightEditText), h);
        // Calculate runs before Save, each followed by an idle.
        section.getView().findViewById(R.id.calculateButton).performClick();
        idle();
        section.getView().findViewById(R.id.saveButton).performClick();
        idle();
    }

    private void material(int preset, int unit, String modulus) {
        tapDrawer(MainActivity.materialRow);
        AlertDialog d = dialog();
        // A preset of 0 or less, a unit below 0 and a null modulus each leave that control as the
        // dialog opened it. An empty string is typed, which clears the field.
        if (preset > 0) choose(d.findViewById(R.id.materialTypeSpinner), preset);
        if (unit >= 0) choose(d.findViewById(R.id.pressureUitsSpinner), unit);
        if (modulus != null) type(d.findViewById(R.id.elasticModulusEditText), modulus);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String read(Fragment graph, int id) {
        return ((TextView) graph.getView().findViewById(id)).getText().toString();
    }

    private void deleteRow(String title) {
        int group = drawerTitles().indexOf(title);
        // Selecting the group scrolls its header into view. Its flat position minus the first
        // visible position then indexes the on-screen child that holds the delete button.
        drawer.setSelectedGroup(group);
        idle();
        View row = drawer.getChildAt(drawer.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(group)) - drawer.getFirstVisiblePosition());
        row.findViewById(R.id.deleteImageButton).performClick();
        idle();
    }

    @Test
    public void deletingRowsRenumbersTheRowsAfterThem() {
        addReaction(false, 0, "0");
        addReaction(false, 2, "10");
        pointLoad("2", "100");
        pointLoad("7", "300");
        // The fixed support and the load at 2 go; the roller and the load at 7 become Reaction 1
        // and Load 1.
        deleteRow("Reaction 1");
        deleteRow("Load 1");
        List<String> titles = drawerTitles();
        assertEquals(List.of("Current Reactions", "Reaction 1", "Current Loads", "Load 1"),
                titles.subList(titles.indexOf("Current Reactions"), titles.size()));
        assertEquals(List.of("Type = roller", "Location at x = 10.0"), drawerRow("Reaction 1"));
        assertEquals(List.of("Type = Point Load", "Location at x = 7.0", "P = 300.0"), drawerRow("Load 1"));
        List<Load> stored = new DBTools(activity).getAllLoads().getLoadList();
        assertEquals(2, stored.size());
        // The stored list holds reactions and loads together, the reaction first.
        assertEquals("roller", stored.get(0).getReactionType());
        assertEquals(7, stored.get(1).getLocation(), 0);
    }

    @Test
    public void solveReactionsShowsRxRyRMOrTheMessage() {
        // A fixed support at 0 with 10000 N down at x = 2 gives Ry = 10000 and a fixed-end moment
        // of magnitude 10000 × 2 = 20000, shown as -20000.
        addReaction(false, 0, "0");
        pointLoad("2", "10000");
        tapDrawer(MainActivity.solveReactionsRow);
        assertEquals(List.of("Type = fixed", "Location at x = 0.0", "Rx = 0.0", "Ry = 10000.0", "RM = -20000.0"),
                drawerRow("Reaction 1"));
        Load fixed = new DBTools(activity).getAllLoads().getLoad(0);
        assertTrue(fixed.isReactionHasAnswer());
        assertEquals(-20000, fixed.getMAmount(), 1e-6);

        // A roller added to the fixed support makes the beam indeterminate, so solving shows the
        // not-determinate message instead.
        addReaction(true, 2, "10");
        tapDrawer(MainActivity.solveReactionsRow);
        assertEquals(activity.getString(R.string.not_determinate_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shearAndMomentGraphsReadOffValues() throws InterruptedException {
        simplySupportedWithMidspanLoad();
        tapDrawer(MainActivity.shearAndMomentRow);
        assertEquals(List.of("Type = pinned", "Location at x = 0.0", "Rx = 0.0", "Ry = 5000.0"), drawerRow("Reaction 1"));
        assertEquals(List.of("Type = roller", "Location at x = 10.0", "Ry = 5000.0"), drawerRow("Reaction 2"));

        Fragment graphs = activity.getCurrentFragment(R.id.shearContainer);
        SeekBar shear = graphs.getView().findViewById(R.id.shearSeekBar);
        SeekBar moment = graphs.getView().findViewById(R.id.momentSeekBar);
        // On this 10 m beam progress counts hundredths of the length: 100 is x = 1.0 and 900 is x
        // = 9.0. The shear is +5000 left of the load and -5000 right of it.
        shear.setProgress(100);
        assertEquals("V = 5000.0", read(graphs, R.id.shearTextView));
        shear.setProgress(900);
        assertEquals("x = 9.0", read(graphs, R.id.shearXTextView));
        assertEquals("V = -5000.0", read(graphs, R.id.shearTextView));
        moment.setProgress(500);
        assertEquals("x = 5.0", read(graphs, R.id.momentXTextView));
        // At midspan the moment is 5000 N × 5 m = 25000 N·m.
        assertEquals("M = 25000.0", read(graphs, R.id.momentTextView));
        graphs.getView().findViewById(R.id.increaseMomentButton).performClick();
        // Each button tap steps the bar by one unit of progress: 501 reads x = 5.01. The decrease
        // tap then brings it back to 500.
        assertEquals(501, moment.getProgress());
        assertEquals("x = 5.01", read(graphs, R.id.momentXTextView));
        graphs.getView().findViewById(R.id.decreaseMomentButton).performClick();
        choose(graphs.getView().findViewById(R.id.momentUnitsSpinner), 3); // kN-m
        // Setting the progress it already has fires no SeekBar change, so the bar moves off 500
        // and back to refresh the reading in kN-m: 25.0.
        moment.setProgress(499);
        moment.setProgress(500);
        assertEquals("M = 25.0", read(graphs, R.id.momentTextView));
        // Position 1 is cm. Progress 100 is 1 m, shown as 100.0 cm, where M = 5000 × 1 = 5000 N·m
        // = 5.0 kN-m.
        choose(graphs.getView().findViewById(R.id.lengthUnitsSpinner), 1); // cm, on both graphs
        moment.setProgress(100);
        assertEquals("x = 100.0", read(graphs, R.id.momentXTextView));
        assertEquals("M = 5.0", read(graphs, R.id.momentTextView));
        // The stored maximum stays in N·m whatever unit the graph shows.
        assertEquals(25000, storedBeam().getMaxMoment(), 1e-2);

        // Pressed and cancelled (a parent took the gesture), pressed again 0.5 s later and
        // cancelled 0.5 s after that: no press is held 800 ms, so the bar does not step.
        View increase = graphs.getView().findViewById(R.id.increaseMomentButton);
        touch(increase, MotionEvent.ACTION_DOWN);
        touch(increase, MotionEvent.ACTION_CANCEL);
        Thread.sleep(500);
        touch(increase, MotionEvent.ACTION_DOWN);
        Thread.sleep(500);
        touch(increase, MotionEvent.ACTION_CANCEL);
        Thread.sleep(500);
        // The bar still holds the 100 set before the touches.
        assertEquals(100, moment.getProgress());
    }

    private static void touch(View view, int action) {
        // Builds an event with down time, event time, x, y and meta state all 0; only the action
        // matters to the checks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void graphsOfAZeroShearHaveAFiniteScale() {
        addReaction(false, 1, "0");
        addReaction(false, 2, "10");
        // The load sits on the pin, so the pin carries all 10 N and the roller none.
        pointLoad("0", "10"); // on the pin: no shear or moment along the beam
        tapDrawer(MainActivity.shearAndMomentRow);
        GraphView shear = activity.getCurrentFragment(R.id.shearContainer).getView().findViewById(R.id.shearCanvas);
        String drawn = DrawnText.of(shear.getGraph()); // the graph itself: the view draws it from a cache
        // With zero shear everywhere the graph's texts must contain no NaN and must begin with 5.0
        // then 4.0.
        assertTrue(drawn, drawn.startsWith("5.0|4.0|") && !drawn.contains("NaN"));
    }

    @Test
    public void everyFifthSolveAsksForARatingUntilNever() {
        simplySupportedWithMidspanLoad();
        // Clears the latest-dialog record, so any dialog found later came from the solves below.
        ShadowAlertDialog.reset();
        for (int i = 1; i <= 4; i++) tapDrawer(MainActivity.shearAndMomentRow);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        tapDrawer(MainActivity.shearAndMomentRow);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App!", shadowOf(rate).getTitle().toString());
        // The negative button is Never; after it, ten more solves open no dialog.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Never
        idle();
        ShadowAlertDialog.reset();
        for (int i = 1; i <= 10; i++) tapDrawer(MainActivity.shearAndMomentRow);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void materialStoresAPresetOrATypedModulus() {
        material(11, -1, null); // Steel, 210 GPa
        // Preset 11 sets the modulus on the activity's beam and on the stored row alike.
        assertEquals(2.1e11, activity.getBeam().getElasticModulus(), 1e3);
        assertEquals(2.1e11, storedBeam().getElasticModulus(), 1e3);
        material(0, 5, "29000"); // 29000 ksi
        // Unit position 5 is ksi: 29000 × 6.894757e6 Pa is about 2.0e11 Pa.
        assertEquals(29000 * 6.894757e6, storedBeam().getElasticModulus(), 1e6);
        material(11, -1, ""); // Steel, then the field cleared: no modulus
        // The preset fills the field; clearing it stores a modulus of 0.
        assertEquals(0, storedBeam().getElasticModulus(), 0);
    }

    @Test
    public void aMomentSavedTwiceIsConvertedOnce() {
        tapDrawer(MainActivity.addLoadRow);
        AddLoadDialog d = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddLoadDialog) d = (AddLoadDialog) f;
        }
        choose(d.getView().findViewById(R.id.loadTypeSpinner), 3);
        View options = d.getChildFragmentManager().findFragmentById(R.id.loadTypeContainer).getView();
        // Position 1 of the length units is cm and position 3 of the moment units is kN-m. So 500
        // cm is stored as 5 m and 6 kN-m as 6000 N·m.
        choose(options.findViewById(R.id.lengthUitsSpinner), 1); // cm
        choose(options.findViewById(R.id.momentUitsSpinner), 3); // kN-m
        type(options.findViewById(R.id.loadLocationEditText), "500");
        type(options.findViewById(R.id.loadAmountEditText), "6");
        d.getView().findViewById(R.id.okTextView).performClick();
        // Both taps store a load, and each must be converted exactly once; a second conversion
        // would give 0.05 m and 6000000.
        d.getView().findViewById(R.id.okTextView).performClick(); // a second tap before the dialog is gone
        idle();
        List<Load> stored = new DBTools(activity).getAllLoads().getLoadList();
        assertEquals(2, stored.size());
        for (Load m : stored) {
            assertEquals(5, m.getLocation(), 1e-6);
            assertEquals(6000, m.getAmount(), 1e-3);
        }
    }

    @Test
    public void slopeAndDeflectionAfterShearSectionAndMaterial() {
        simplySupportedWithMidspanLoad();
        tapDrawer(MainActivity.slopeAndDeflectionRow);
        // Slope and deflection before shear and moment have been solved open the Data Missing
        // dialog.
        assertEquals("Data Missing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tapDrawer(MainActivity.shearAndMomentRow);
        // 150 × 200 mm is 0.15 × 0.2 m.
        rectangleSaved("150", "200"); // Ix = 0.15 * 0.2^3 / 12 = 1e-4 m4
        material(11, -1, null);
        tapDrawer(MainActivity.slopeAndDeflectionRow);

        // PL^3/48EI = 10000 * 1000 / (48 * 2.1e11 * 1e-4) = 0.0099206 m at midspan,
        // PL^2/16EI = 10000 * 100 / (16 * 2.1e7) = 0.0029762 rad at the supports.
        Fragment deflection = activity.getCurrentFragment(R.id.deflectionContainer);
        ((SeekBar) deflection.getView().findViewById(R.id.deflectionSeekBar)).setProgress(500);
        assertEquals("x = 5.0", read(deflection, R.id.deflectionXTextView));
        String delta = read(deflection, R.id.deflectionTextView);
        assertEquals(-0.0099206, Double.parseDouble(delta.substring(delta.indexOf('=') + 1)), 2e-6);
        Fragment slope = activity.getCurrentFragment(R.id.slopeContainer);
        ((SeekBar) slope.getView().findViewById(R.id.slopeSeekBar)).setProgress(1000);
        String theta = read(slope, R.id.slopeTextView);
        assertEquals(0.0029762, Math.abs(Double.parseDouble(theta.substring(theta.indexOf('=') + 1))), 2e-6);
        assertEquals(-0.0099206, storedBeam().getMinDeflection(), 2e-6);

        // A new load takes the graphs away, and a save made then carries no old slope.
        pointLoad("1", "10");
        // A new load removes the slope graph fragment.
        assertEquals(null, activity.getCurrentFragment(R.id.slopeContainer));
        saveAs("After");
        assertEquals(null, new DBTools(activity).getBeam("After").getSlopeData());
        // Deleting a load clears the stored slope of the current beam too.
        tapDrawer(MainActivity.slopeAndDeflectionRow);
        tapDrawer(MainActivity.shearAndMomentRow);
        tapDrawer(MainActivity.slopeAndDeflectionRow);
        assertNotNull(storedBeam().getSlopeData());
        deleteRow("Load 2");
        assertEquals(null, storedBeam().getSlopeData());
    }

    private void saveAs(String name) {
        tapDrawer(MainActivity.saveAsRow);
        // Types the name into the latest dialog and confirms it.
        AlertDialog d = dialog();
        type(d.findViewById(R.id.beamNameEditText), name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private ListView openDialogList() {
        tapDrawer(MainActivity.openRow);
        return dialog().findViewById(R.id.savedBeamsListView);
    }

    private List<String> listed(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the names from the adapter, so rows off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    @Test
    public void saveSaveAsOpenAndDeleteThroughTheDatabase() {
        addReaction(false, 0, "0");
        pointLoad("4", "500");
        // Ix = 0.06 × 0.1³ / 12 = 5e-6 m⁴.
        rectangleSaved("60", "100"); // Ix = 5e-6 m4, and no shear and moment yet
        tapDrawer(MainActivity.saveRow); // an unnamed beam goes through the Save dialog
        AlertDialog d = dialog();
        type(d.findViewById(R.id.beamNameEditText), "Bridge");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Once named, the save row's title carries the beam's name.
        assertEquals("Save Bridge", drawerTitles().get(MainActivity.saveRow));

        saveAs("Copy");
        // After Save As the current beam is Copy. The new section, 0.12 × 0.1³ / 12 = 1e-5 m⁴,
        // goes on the current row.
        rectangleSaved("120", "100"); // the section of the current beam stays on its row
        assertEquals(Beam.CrossSection.RECTANGULAR, storedBeam().getCrossSection());
        assertEquals(0.12, storedBeam().getWidth(), 1e-9);
        assertEquals(1e-5, storedBeam().getIx(), 1e-12);
        type(view(R.id.lengthOfBeamEditText), "12");
        pointLoad("9", "700");
        // Save now writes under the current name, Copy: the reaction and two loads, and length 12.
        // Bridge keeps its reaction and one load.
        tapDrawer(MainActivity.saveRow); // saved at once under its name
        assertEquals(2, new DBTools(activity).getAllLoads("Bridge").getLoadListLength());
        assertEquals(3, new DBTools(activity).getAllLoads("Copy").getLoadListLength());
        assertEquals(12, new DBTools(activity).getBeam("Copy").getLength(), 1e-6);

        ListView list = openDialogList();
        assertEquals(List.of("Bridge", "Copy"), listed(list));
        // Opening Bridge brings back its length, its single load and its 0.06 m section into the
        // current row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("10.0", ((EditText) view(R.id.lengthOfBeamEditText)).getText().toString());
        assertEquals("Save Bridge", drawerTitles().get(MainActivity.saveRow));
        assertEquals(List.of("Type = Point Load", "Location at x = 4.0", "P = 500.0"), drawerRow("Load 1"));
        assertEquals(-1, drawerTitles().indexOf("Load 2"));
        assertEquals(5e-6, storedBeam().getIx(), 1e-12);
        assertEquals(0.06, storedBeam().getWidth(), 1e-9);

        list = openDialogList();
        // A long press on Copy asks for confirmation; the positive button deletes it from the list
        // and from the database.
        list.getChildAt(1).performLongClick();
        d = dialog();
        assertEquals("Delete Copy?", ((TextView) d.findViewById(R.id.openBeamTextView)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Bridge"), listed(list));
        assertEquals(List.of("Bridge"), List.of(new DBTools(activity).getListOfBeams()));
    }

    @Test
    public void unitPreferencesShowOnTheDrawerAndCanvas() {
        simplySupportedWithMidspanLoad();
        // Solving fills Reaction 2 with Ry = 5000.0, which is checked while that group is
        // expanded.
        tapDrawer(MainActivity.solveReactionsRow);
        int group = drawerTitles().indexOf("Reaction 2");
        drawer.expandGroup(group);
        drawer.setSelectedGroup(group);
        idle();
        assertTrue(shownValues().contains("5000.0"));
        shadowOf(activity).clickMenuItem(R.id.unitPreferences);
        idle();
        AlertDialog d = dialog();
        choose(d.findViewById(R.id.lengthUnitsSpinner), 4); // ft
        choose(d.findViewById(R.id.forceUnitsSpinner), 2); // lbf
        // The flag is cleared before OK, so the check below proves the OK itself redraws the
        // canvas.
        shadowOf((View) view(R.id.beamCanvas)).clearWasInvalidated();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The canvas is redrawn, and no drawer row goes on showing the old 5000 N.
        assertTrue(shadowOf((View) view(R.id.beamCanvas)).wasInvalidated());
        // After the change, no visible row still shows the old 5000.0.
        assertFalse(shownValues().contains("5000.0"));
        // 5000 N = 1124.04 lbf, 10 m = 32.808 ft
        assertEquals(List.of("Type = roller", "Location at x = 32.808", "Ry = 1124.0"), drawerRow("Reaction 2"));
        // The canvas shows 10 m as 32.808 ft.
        assertTrue(canvasText().contains("x=32.808 ft"));
    }
}
