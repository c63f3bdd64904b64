/*
 * Robolectric end-to-end test of the continuous beam screen of MainActivity. Each test opens the
 * screen from the start image, then drives the drawer rows, the dialogs they open and the span
 * editors. It checks the beam held by the CreateContinuousBeam fragment, the drawer text, the
 * stored database row and the texts drawn on the beam canvas. Each helper idles the main looper
 * after an action, so posted work and fragment transactions have run before anything is checked.
 * twoSpans sets up the hand-checked case of the class comment, which the solve tests compare
 * against.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.fragments.CreateContinuousBeam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The continuous beam's jobs, driven from the start screen as a user drives them. Hand values: two
 * equal spans L = 4 m, w = 10 kN/m, pinned ends: support moments 0, -wL^2/8 = -20 kN-m, 0;
 * reactions 3wL/8 = 15, 10wL/8 = 50, 15 kN; end slope -(wL^3/24 - M L/6)/EI = -wL^3/48EI and
 * midspan deflection 5wL^4/384EI - M L^2/16EI, both 6.3492e-4 with EI = 210 GPa * 1e-4 m4.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuousBeamTest {
    /**
     * Kept so a test can recreate the activity and read the new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ExpandableListView drawer;

    @Before
    public void openTheContinuousBeam() {
        // setup() runs create, start and resume, so the start screen's views exist before the
        // click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        openScreen();
    }

    private void openScreen() {
        activity.findViewById(R.id.continuousBeamImageView).performClick();
        // Lets the fragment transaction commit before the drawer is looked up.
        ShadowLooper.idleMainLooper();
        // Looked up on every open because each open rebuilds the drawer.
        drawer = activity.findViewById(R.id.left_drawer);
    }

    /** Back to the start screen and into the continuous beam again: the drawer is rebuilt. */
    private void reopenScreen() {
        // The back key returns to the start screen; openScreen then enters the continuous beam
        // again.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        openScreen();
    }

    private CreateContinuousBeam screen() {
        // Null when the continuous beam screen is not showing, and beam() would then throw.
        return (CreateContinuousBeam) activity.getSupportFragmentManager().findFragmentByTag("CONTINUOUS_BEAM");
    }

    private ContinuousBeam beam() {
        return screen().getBeam();
    }

    private void tap(int row) {
        // The row index serves as both position and id; the MainActivity row constants give the
        // indexes.
        drawer.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog dialog() {
        // Always the most recently shown dialog, so after a tap that opens none it still returns
        // an older one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog dialog) {
        // Idles so the dialog's result is applied before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text; whatever reads the field does so later, on OK or save.
     */
    private void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private void choose(View parent, int id, int position) {
        ((Spinner) parent.findViewById(id)).setSelection(position);
        // Idles so the spinner's selection callback has run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private void spans(String count) {
        tap(MainActivity.numSpansRow);
        // The field lives in the dialog's window, so it is found from its decor view, not from the
        // activity.
        type(dialog().getWindow().getDecorView(), R.id.numberOfSpansEditText, count);
        ok(dialog());
    }

    private void endConditions(int position) {
        tap(MainActivity.endConditionsRow);
        choose(dialog().getWindow().getDecorView(), R.id.endConditionsSpinner, position);
        ok(dialog());
    }

    /**
     * Fills the span rows of the lengths, inertias or distributed loads screen in the unit at
     * position unit and saves. One value with "make all the same" ticked fills every row.
     */
    private void perSpan(int row, int unit, String... values) {
        perSpan(row, unit, -1, values);
    }

    /** As above, clearing the row at cleared (if not -1) again, after any tick, before saving. */
    private void perSpan(int row, int unit, int cleared, String... values) {
        tap(row);
        // The inertia editor has its own layout, checkbox and save button; span lengths and
        // distributed loads use the same span-length views.
        boolean inertias = row == MainActivity.momentsOfInertiaRow;
        LinearLayout rows = activity.findViewById(inertias ? R.id.spanInertiasLinearLayout : R.id.spanLengthsLinearLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The unit is chosen on every row, even rows that get no value.
            choose(rows.getChildAt(i), R.id.unitsSpinner, unit);
        }
        for (int i = 0; i < values.length; i++) {
            type(rows.getChildAt(i), R.id.spanLengthEditText, values[i]);
        }
        if (values.length == 1) {
            ((CheckBox) activity.findViewById(inertias ? R.id.sameSpanInertiasCheckBox : R.id.sameSpanLengthsCheckBox)).setChecked(true);
        }
        if (cleared >= 0) {
            // Emptied after typing and ticking, so the save sees the blank field.
            type(rows.getChildAt(cleared), R.id.spanLengthEditText, "");
        }
        activity.findViewById(inertias ? R.id.saveSpanInertiasButton : R.id.saveSpanLengthsButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void steel() {
        tap(MainActivity.modulusRow);
        // Position 11 must give 2.1e11 Pa, as youngsModulusPresetOrTypedInAChosenUnit checks.
        choose(dialog().getWindow().getDecorView(), R.id.materialTypeSpinner, 11);
        ok(dialog());
    }

    /** A point load in kN at x m, direction 0 down, 1 up. */
    private void pointLoad(String x, String kN, int direction) {
        tap(MainActivity.addPointLoadRow);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The load editor is the fragment added last.
        View load = fragments.get(fragments.size() - 1).getView();
        type(load, R.id.loadLocationEditText, x);
        type(load, R.id.loadAmountEditText, kN);
        // Force unit position 1 is kN, so 20 is stored as 20000 N.
        choose(load, R.id.forceUitsSpinner, 1);
        // Direction 0 stores the amount as positive and 1 as negative, as addPointLoadsDownAndUp
        // checks.
        choose(load, R.id.directionSpinner, direction);
        load.findViewById(R.id.okTextView).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Two pinned spans of 4 m, I = 10000 cm4, steel, 10 kN/m on each. */
    private void twoSpans() {
        spans("2");
        endConditions(0);
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        perSpan(MainActivity.momentsOfInertiaRow, 1, "10000");
        steel();
        // Two values, so the same-value tick is not used; 10 kN per metre is stored as 10000 on
        // each span.
        perSpan(MainActivity.distLoadsRow, 1, "10", "10");
    }

    private String title(int group) {
        // The group's title, as the drawer shows it.
        return (String) drawer.getExpandableListAdapter().getGroup(group);
    }

    private int group(String title) {
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroup(i).equals(title)) return i;
        }
        // −1 when no group has the title, which the tests use to show that a group is gone.
        return -1;
    }

    /** A drawer row as the user reads it: its text and the value its unit spinner shows. */
    private String shown(String section, int child) {
        int group = group(section);
        // Expanding and selecting the child makes its row view exist before it is read.
        drawer.expandGroup(group);
        drawer.setSelectedChild(group, child, true);
        ShadowLooper.idleMainLooper();
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = drawer.getChildAt(flat - drawer.getFirstVisiblePosition());
        TextView value = row.findViewById(R.id.childValueTextView);
        // A row without a value view adds nothing after its label.
        return ((TextView) row.findViewById(R.id.loadChildTextView)).getText() + (value == null ? "" : value.getText().toString());
    }

    private void deleteLoad(String section) {
        int group = group(section);
        drawer.setSelectedGroup(group);
        ShadowLooper.idleMainLooper();
        // The group header's own view, which holds its delete button.
        View row = drawer.getChildAt(drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - drawer.getFirstVisiblePosition());
        row.findViewById(R.id.deleteImageButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts the beam canvas draws. */
    private String drawn() {
        return DrawnText.of(activity.findViewById(R.id.beamCanvas));
    }

    /** A column of the current beam's row in the database. */
    private String column(String name) {
        Cursor cursor = new ContinuousBeamDB(activity).getReadableDatabase()
                .rawQuery("SELECT " + name + " FROM continuousBeam WHERE beamName=?", new String[]{"continuousBeam"});
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    private String graph(int seekBar, int progress, int text) {
        ((SeekBar) activity.findViewById(seekBar)).setProgress(progress);
        // Read right after setProgress, so the test expects the seek bar listener to update the
        // text without the looper running.
        return ((TextView) activity.findViewById(text)).getText().toString();
    }

    private int ratingPrompts() {
        int prompts = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Counts every dialog titled "Rate App!" shown since the test began, not just the
            // latest.
            if (shown instanceof AlertDialog && "Rate App!".equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle()))) prompts++;
        }
        return prompts;
    }

    private void saveAs(int row, String name) {
        tap(row);
        type(dialog().getWindow().getDecorView(), R.id.beamNameEditText, name);
        ok(dialog());
    }

    private ListView openDialogList() {
        tap(MainActivity.openRow);
        // The list of saved beams inside the Open dialog.
        return dialog().findViewById(R.id.savedBeamsListView);
    }

    @Test
    public void numberOfSpansAddsSpanAndSupportRowsAndReopensWithTheCount() {
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        assertEquals("Number of Spans = 2", title(MainActivity.numSpansRow));
        assertTrue(group("Span 2") > 0 && group("Reaction 3") > 0 && group("Span 3") < 0);
        assertEquals(2, beam().getNumberOfSpans());
        assertEquals("2", column("numberOfSpans"));

        tap(MainActivity.numSpansRow);
        assertEquals("2", ((EditText) dialog().findViewById(R.id.numberOfSpansEditText)).getText().toString());
        // Confirming the same count keeps the span lengths; a different count, below, clears them
        // to null and an empty column.
        ok(dialog());
        assertArrayEquals(new double[]{4, 4}, beam().getLengthOfSpans(), 0);
        // Stored as comma-joined values with a trailing comma.
        assertEquals("4.0,4.0,", column("lengthOfSpans"));

        spans("3");
        assertTrue(group("Span 3") > 0 && group("Reaction 4") > 0);
        assertNull(beam().getLengthOfSpans());
        assertEquals("", column("lengthOfSpans"));
    }

    @Test
    public void endConditionsAreStoredAndShown() {
        spans("1");
        // Position 3 is shown as "Fixed-Fixed" and stored as 3.
        endConditions(3);
        assertEquals("Fixed-Fixed", title(MainActivity.endConditionsRow));
        assertEquals(3, beam().getEndConditions());
        assertEquals("3", column("endConditions"));
    }

    @Test
    public void spanLengthsMadeAllTheSameInAChosenUnit() {
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 1 /* cm */, "400");
        assertArrayEquals(new double[]{4, 4}, beam().getLengthOfSpans(), 1e-12);
        assertEquals("Span Length = 4.0", shown("Span 1", 0));
        assertEquals("Span Length = 4.0", shown("Span 2", 0));
        assertEquals("4.0,4.0,", column("lengthOfSpans"));
        // DrawnText joins the drawn texts with "|"; support 2 is drawn at 4 m and support 3 at 8
        // m.
        assertTrue(drawn().contains("x=4.0 m|R2|"));
        assertTrue(drawn().contains("x=8.0 m|R3|"));
    }

    @Test
    public void spanRowsAreNotRestoredWithTheLastRowsText() {
        spans("2");
        tap(MainActivity.momentsOfInertiaRow);
        LinearLayout rows = activity.findViewById(R.id.spanInertiasLinearLayout);
        type(rows.getChildAt(0), R.id.spanLengthEditText, "10000");
        type(rows.getChildAt(1), R.id.spanLengthEditText, "20000");
        // After recreation the rows must come back empty rather than with the last row's text, so
        // saving reports the inertia error.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        rows = activity.findViewById(R.id.spanInertiasLinearLayout);
        assertEquals("", ((EditText) rows.getChildAt(0).findViewById(R.id.spanLengthEditText)).getText().toString());
        activity.findViewById(R.id.saveSpanInertiasButton).performClick();
        assertEquals("Span Inertia cannot be 0 or less than 0", shadowOf(dialog()).getMessage());
    }

    @Test
    public void momentsOfInertiaInAChosenUnit() {
        spans("2");
        perSpan(MainActivity.momentsOfInertiaRow, 1 /* cm4 */, "10000", "20000");
        // 10000 cm4 is 1e-4 m4, and 20000 cm4 is 2e-4 m4.
        assertArrayEquals(new double[]{1e-4, 2e-4}, beam().getI(), 1e-18);
        assertEquals("Span I = 1.0E-4", shown("Span 1", 1));
        assertEquals("Span I = 2.0E-4", shown("Span 2", 1));
        assertEquals("1.0E-4,2.0E-4,", column("I"));
    }

    @Test
    public void youngsModulusPresetOrTypedInAChosenUnit() {
        steel();
        assertEquals(2.1e11, beam().getElasticModulus(), 1);
        assertEquals("2.1E11", column("elasticModulus"));

        tap(MainActivity.modulusRow);
        View dialog = dialog().getWindow().getDecorView();
        type(dialog, R.id.elasticModulusEditText, "70");
        choose(dialog, R.id.pressureUitsSpinner, 3 /* GPa */);
        // 70 GPa is stored as 7e10 Pa.
        ok(dialog());
        assertEquals(7e10, beam().getElasticModulus(), 1);
        assertEquals("7.0E10", column("elasticModulus"));
    }

    @Test
    public void distributedLoadsPerSpan() {
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        perSpan(MainActivity.distLoadsRow, 1 /* kN */, "10", "5");
        assertArrayEquals(new double[]{10000, 5000}, beam().getDistributedLoads(), 1e-9);
        assertEquals("Span Load = 10000.0", shown("Span 1", 2));
        assertEquals("Span Load = 5000.0", shown("Span 2", 2));
        assertEquals("10000.0,5000.0,", column("distributedLoads"));
        // The canvas prints each span load per metre, the unit chosen by the length preference.
        assertTrue(drawn().contains("w = 10000.0N/m"));
        assertTrue(drawn().contains("w = 5000.0N/m"));
    }

    @Test
    public void aClearedSpanFieldCountsAsEmpty() {
        spans("2");
        // Clears the first row, then the second: lengths and inertias refuse to save and stay
        // null, while distributed loads below take a cleared row as 0.
        for (int cleared = 0; cleared < 2; cleared++) {
            perSpan(MainActivity.spanLengthsRow, 0, cleared, "4", "5");
            assertEquals("Span Length cannot be 0 or less than 0", shadowOf(dialog()).getMessage());
            assertNull(beam().getLengthOfSpans());
            perSpan(MainActivity.momentsOfInertiaRow, 1, cleared, "10000", "20000");
            assertEquals("Span Inertia cannot be 0 or less than 0", shadowOf(dialog()).getMessage());
            assertNull(beam().getI());
        }
        perSpan(MainActivity.distLoadsRow, 1, 0, "10", "5");
        assertArrayEquals(new double[]{0, 5000}, beam().getDistributedLoads(), 1e-9);
        perSpan(MainActivity.distLoadsRow, 1, 1, "10", "5");
        assertArrayEquals(new double[]{10000, 0}, beam().getDistributedLoads(), 1e-9);
        // One ticked value with the first row cleared afterwards is expected to leave both spans
        // at 0.
        perSpan(MainActivity.distLoadsRow, 1, 0, "10");
        assertArrayEquals(new double[]{0, 0}, beam().getDistributedLoads(), 1e-9);
    }

    @Test
    public void addPointLoadsDownAndUp() {
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        pointLoad("2", "20", 0);
        // Direction 1 stores −5000, while the drawer and canvas show the magnitude 5000.
        pointLoad("6", "5", 1);
        assertEquals(20000, screen().getAllLoads().getLoad(0).getAmount(), 0);
        assertEquals(-5000, screen().getAllLoads().getLoad(1).getAmount(), 0);
        assertEquals("Location at x = 2.0", shown("Load 1", 1));
        assertEquals("P = 20000.0", shown("Load 1", 2));
        assertEquals("Location at x = 6.0", shown("Load 2", 1));
        assertEquals("P = 5000.0", shown("Load 2", 2));
        Load stored = new ContinuousBeamDB(activity).getAllLoads().getLoad(1);
        assertEquals(6.0, stored.getLocation(), 0);
        assertEquals(-5000, stored.getAmount(), 0);
        assertTrue(drawn().contains("P1 = 20000.0N|P2 = 5000.0N"));
    }

    @Test
    public void pointLoadFieldsReadACommaAndAClearedAmountAsNone() {
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        tap(MainActivity.addPointLoadRow);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View load = fragments.get(fragments.size() - 1).getView();
        type(load, R.id.loadLocationEditText, "3");
        // Typing again replaces the text, so the comma decimal 2,5 is read as 2.5 and the cleared
        // amount as 0.
        type(load, R.id.loadLocationEditText, "2,5");
        type(load, R.id.loadAmountEditText, "20");
        type(load, R.id.loadAmountEditText, "");
        load.findViewById(R.id.okTextView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2.5, screen().getAllLoads().getLoad(0).getLocation(), 0);
        assertEquals(0, screen().getAllLoads().getLoad(0).getAmount(), 0);
    }

    @Test
    public void deleteAPointLoadFromItsRow() {
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        pointLoad("2", "20", 0);
        pointLoad("6", "5", 0);
        // Reopening rebuilds the drawer from the stored loads before one is deleted.
        reopenScreen();
        assertTrue(group("Load 1") > 0 && group("Load 2") > 0);

        deleteLoad("Load 1");
        // The remaining load is renumbered, so it now appears as Load 1 and no Load 2 group is
        // left.
        assertEquals(-1, group("Load 2"));
        assertEquals("P = 5000.0", shown("Load 1", 2));
        assertEquals(1, screen().getAllLoads().getLoadListLength());
        assertEquals(5000, new ContinuousBeamDB(activity).getAllLoads().getLoad(0).getAmount(), 0);
        assertTrue(drawn().contains("P1 = 5000.0N"));
        assertFalse(drawn().contains("20000"));
    }

    @Test
    public void solveNamesTheFirstMissingInput() {
        // With nothing set the dialog is titled "No Spans"; once spans and lengths exist, the next
        // missing input is the moment of inertia.
        tap(MainActivity.solveGraphRow);
        assertEquals("No Spans", shadowOf(dialog()).getTitle());
        spans("2");
        perSpan(MainActivity.spanLengthsRow, 0, "4");
        tap(MainActivity.solveGraphRow);
        assertEquals("Moment of Inertia", shadowOf(dialog()).getTitle());
    }

    @Test
    public void solveShowsReactionsSlopesAndGraphs() {
        twoSpans();
        tap(MainActivity.solveGraphRow);
        // These are the hand values of the class comment: reactions of 15, 50 and 15 kN.
        assertEquals("Reaction = 15000.0", shown("Reaction 1", 0));
        assertEquals("Reaction = 50000.0", shown("Reaction 2", 0));
        assertEquals("Moment = -20000.0", shown("Reaction 2", 1));
        assertEquals("Reaction = 15000.0", shown("Reaction 3", 0));
        assertEquals("Slope = -6.3492E-4", shown("Reaction 1", 2));
        assertEquals("15000.0,50000.0,15000.0,", column("reactionForces"));
        // Progress 500 lands on x = 4 m, the middle support, where M = −wL²/8.
        assertEquals("M = -20000.0", graph(R.id.momentSeekBar, 500, R.id.momentTextView));
        assertEquals("x = 4.0", ((TextView) activity.findViewById(R.id.momentXTextView)).getText().toString());
        // Just left of the middle support, V = 15 − 10 · 4 = −25 kN.
        assertEquals("V = -25000.0", graph(R.id.shearSeekBar, 500, R.id.shearTextView));
        // Progress 250 is x = 2 m, midspan of the first span.
        assertEquals("\u03B4 = -6.3492E-4", graph(R.id.deflectionSeekBar, 250, R.id.deflectionTextView));
        // Moved to 1 first so that the move back to 0 changes the progress and updates the text.
        graph(R.id.slopeSeekBar, 1, R.id.slopeTextView);
        assertEquals("\u03B8 = -6.3492E-4", graph(R.id.slopeSeekBar, 0, R.id.slopeTextView));
    }

    @Test
    public void everyFifthSolveShowsTheRatingPromptUntilNever() {
        twoSpans();
        // Four solves show no prompt, the fifth shows one, and after its negative button ten more
        // solves show none.
        for (int solve = 1; solve <= 4; solve++) tap(MainActivity.solveGraphRow);
        assertEquals(0, ratingPrompts());
        tap(MainActivity.solveGraphRow);
        assertEquals(1, ratingPrompts());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int solve = 1; solve <= 10; solve++) tap(MainActivity.solveGraphRow);
        assertEquals(1, ratingPrompts());
    }

    @Test
    public void saveAndSaveAsStoreTheBeamUnderItsName() {
        twoSpans();
        pointLoad("2", "20", 0);
        tap(MainActivity.solveGraphRow);
        // Save on an unnamed beam asks for a name, which then appears in the Save row's title.
        saveAs(MainActivity.saveRow, "two spans");
        assertEquals("Save two spans", title(MainActivity.saveRow));
        ContinuousBeamDB db = new ContinuousBeamDB(activity);
        ContinuousBeam saved = db.getContinuousBeam("two spans");
        assertArrayEquals(new double[]{4, 4}, saved.getLengthOfSpans(), 0);
        // M1 from 4L*M1 = -wL^3/2 - P*a*(L^2-a^2)/L: -27.5 kN-m; R1 = wL/2 + M1/L + P/2.
        assertEquals(23125, saved.getReactionForces()[0], 1e-6);
        assertEquals(20000, db.getAllLoads("two spans").getLoad(0).getAmount(), 0);

        saveAs(MainActivity.saveAsRow, "copy");
        assertArrayEquals(new String[]{"two spans", "copy"}, db.getListOfBeams());
        // After Save As "copy" the screen works on "copy", so the next Save writes only there and
        // "two spans" keeps its single load.
        pointLoad("6", "5", 0);
        tap(MainActivity.saveRow);
        assertEquals("copy saved", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getAllLoads("copy").getLoadListLength());
        assertEquals(1, db.getAllLoads("two spans").getLoadListLength());
    }

    @Test
    public void openShowsTheSavedBeamAndLongPressDeletesIt() {
        twoSpans();
        pointLoad("2", "20", 0);
        tap(MainActivity.solveGraphRow);
        saveAs(MainActivity.saveAsRow, "two spans");
        spans("1");
        perSpan(MainActivity.spanLengthsRow, 0, "5");
        pointLoad("1", "7", 0);
        saveAs(MainActivity.saveAsRow, "one span");

        ListView saved = openDialogList();
        // Item 0 is "two spans", the first beam saved.
        saved.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Number of Spans = 2", title(MainActivity.numSpansRow));
        assertEquals(-1, group("Load 2"));
        assertEquals("P = 20000.0", shown("Load 1", 2));
        assertTrue(drawn().contains("P1 = 20000.0N"));
        // Opening replaces the loads on screen, so the one-span beam's 7 kN load is no longer
        // drawn.
        assertFalse(drawn().contains("7000"));
        assertEquals("Reaction = 23125.0", shown("Reaction 1", 0));
        // slope at support 1: -(wL^3/24 + M1*L/6 + P*b*(L^2-b^2)/(6L))/EI with b = 2 m
        assertEquals("Slope = -0.0013492", shown("Reaction 1", 2));
        // The saved results come back with the beam, so the graphs show without solving again.
        assertTrue(activity.findViewById(R.id.momentSeekBar).isShown());
        tap(MainActivity.solveGraphRow);
        assertEquals(23125, beam().getReactionForces()[0], 1e-6);

        saved = openDialogList();
        // Long-pressing item 1, "one span", and confirming deletes it from both the list and the
        // database.
        saved.getOnItemLongClickListener().onItemLongClick(saved, null, 1, 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, saved.getAdapter().getCount());
        assertArrayEquals(new String[]{"two spans"}, new ContinuousBeamDB(activity).getListOfBeams());
    }
}
