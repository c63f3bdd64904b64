/*
 * Robolectric tests drive the app the way a user would, through the beam chooser, drawer rows,
 * dialogs and the Create Cross Section screen, and then check moments of inertia, the half-height
 * y, saved beam fields and the stress read-outs. Every step that posts work is followed by idling
 * the main looper, so fragment transactions, spinner callbacks and dialog clicks have finished
 * before anything is read. Saved values are checked twice, on the activity's in-memory beam and on
 * a beam read back through DBTools, so each value must survive storage. The stress tests first
 * solve a 10 m simply supported beam with a 10 kN load at midspan.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galravio.easybeamfree.canvas.StressCanvas;
import com.galravio.easybeamfree.fragments.AddLoadDialog;
import com.galravio.easybeamfree.fragments.CreateCrossSection;
import com.galravio.easybeamfree.singletons.Beam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Cross sections and stress analysis, driven from the start screen as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CrossSectionTest {
    private MainActivity activity;
    private ExpandableListView drawer;

    /**
     * Builds the activity through its full lifecycle and picks the statically determinate beam, as
     * a user would. The drawer is looked up only after that click has been processed.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fm().findFragmentByTag("CHOOSE_BEAM").getView().findViewById(R.id.staticallyDeterminateImageView).performClick();
        idle();
        drawer = activity.findViewById(R.id.left_drawer);
    }

    /**
     * Runs the tasks queued on the main looper. Without this, the posted fragment changes and
     * selection callbacks would not have happened yet when the next line reads the views.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Passes a null view and uses the row as both position and id. Row numbers come from the
     * MainActivity constants.
     */
    private void tapDrawer(int row) {
        drawer.performItemClick(null, row, row);
        idle();
    }

    /**
     * Spinner selection callbacks are delivered through the looper, so the helper idles before any
     * result is read.
     */
    private static void choose(View spinner, int position) {
        ((Spinner) spinner).setSelection(position);
        idle();
    }

    /**
     * No idle is needed here, because TextWatchers run inside setText.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns null once the screen has closed, and the first test relies on that.
     */
    private CreateCrossSection sectionScreen() {
        return (CreateCrossSection) fm().findFragmentByTag("ADD_CROSS_SECTION");
    }

    /** Opens Create Cross Section, picks the section, and returns the view of its inputs. */
    private View section(int position) {
        // Spinner positions used by these tests: 0 rectangle, 1 hollow rectangle, 2 circle, 3
        // hollow circle, 4 I-beam, 5 custom.
        tapDrawer(MainActivity.createCrossSectionRow);
        choose(sectionScreen().getView().findViewById(R.id.crossSectionSpinner), position);
        // The inputs for the chosen shape belong to a child fragment, so field lookups go through
        // its view rather than the screen's.
        return sectionScreen().getChildFragment().getView();
    }

    /**
     * Calculate and Save are looked up on the outer section screen, not on the child inputs view.
     */
    private void press(int button) {
        sectionScreen().getView().findViewById(button).performClick();
        idle();
    }

    /**
     * Calls onKeyUp directly with a key-up event and sends no key-down.
     */
    private void back() {
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private Beam beam() {
        return activity.getBeam();
    }

    /**
     * Builds a new DBTools on each call, so the beam is read from storage rather than taken from
     * the activity.
     */
    private Beam storedBeam() {
        return new DBTools(activity).getBeam();
    }

    /** A 100 × 200 mm rectangle, calculated and saved. */
    private View saveRectangle() {
        View inputs = section(0);
        choose(inputs.findViewById(R.id.lengthUnitsSpinner), 2); // mm
        type(inputs.findViewById(R.id.baseEditText), "100");
        type(inputs.findViewById(R.id.heightEditText), "200");
        press(R.id.calculateButton);
        press(R.id.saveButton);
        return inputs;
    }

    /** 10 m simply supported beam, 10 kN at midspan, solved for shear and moment. */
    private void solvedBeam() {
        addReaction(1, "0");
        addReaction(2, "10");
        tapDrawer(MainActivity.addLoadRow);
        AddLoadDialog load = null;
        // Scans every fragment for the load dialog. If there is more than one, the last match is
        // used.
        for (Fragment f : fm().getFragments()) {
            if (f instanceof AddLoadDialog) load = (AddLoadDialog) f;
        }
        // The location and amount fields sit in a child fragment inside loadTypeContainer, not in
        // the dialog's own view.
        View options = load.getChildFragmentManager().findFragmentById(R.id.loadTypeContainer).getView();
        type(options.findViewById(R.id.loadLocationEditText), "5");
        type(options.findViewById(R.id.loadAmountEditText), "10");
        choose(options.findViewById(R.id.forceUitsSpinner), 1); // kN
        load.getView().findViewById(R.id.okTextView).performClick();
        idle();
        tapDrawer(MainActivity.solveReactionsRow);
        tapDrawer(MainActivity.shearAndMomentRow);
    }

    private void addReaction(int type, String x) {
        tapDrawer(MainActivity.addReactionRow);
        // The dialog shown most recently is the one the drawer row just opened.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        choose(d.findViewById(R.id.reactionTypeSpinner), type);
        type(d.findViewById(R.id.reactionLocationEditText), x);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String message() {
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    private View stressScreen() {
        return fm().findFragmentById(R.id.stressContainer).getView();
    }

    /**
     * Ix and Iy use a relative tolerance of 1e-4 because the expected values carry five
     * significant figures. y must match to within 1e-12.
     */
    private void assertSaved(Beam.CrossSection shape, double ix, double iy, double y) {
        for (Beam b : new Beam[]{beam(), storedBeam()}) {
            assertEquals(shape, b.getCrossSection());
            assertEquals(ix, b.getIx(), ix * 1e-4);
            assertEquals(iy, b.getIy(), iy * 1e-4);
            assertEquals(y, b.getY(), 1e-12);
        }
    }

    @Test
    public void rectangleIsSavedOnTheBeamAndKeptThroughSaveAndOpen() {
        View inputs = saveRectangle();
        assertEquals("Ix = 6.6667E-5", text(inputs.findViewById(R.id.IxTextView)));
        assertEquals("Iy = 1.6667E-5", text(inputs.findViewById(R.id.IyTextView)));
        assertNull(sectionScreen());
        assertTrue(fm().findFragmentByTag("CREATE_BEAM").isVisible());
        assertSaved(Beam.CrossSection.RECTANGULAR, 6.6667e-5, 1.6667e-5, 0.1);
        // 200 mm is stored as a height of 0.2 m.
        assertEquals(0.2, storedBeam().getHeight(), 1e-12);

        // Back leaves the section screen too; the beam is saved as "sect", given a circle, reopened.
        section(2);
        back();
        assertTrue(fm().findFragmentByTag("CREATE_BEAM").isVisible());
        tapDrawer(MainActivity.saveRow);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        type(save.findViewById(R.id.beamNameEditText), "sect");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A circle with D = 1 m gives π·1⁴/64 for both moments and y = 0.5.
        type(section(2).findViewById(R.id.diameterEditText), "1");
        press(R.id.saveButton);
        assertSaved(Beam.CrossSection.CIRCLE, Math.PI / 64, Math.PI / 64, 0.5);
        tapDrawer(MainActivity.openRow);
        ListView saved = ShadowDialog.getLatestDialog().findViewById(R.id.savedBeamsListView);
        // Opening the first saved entry brings back the rectangle that was stored under the name,
        // replacing the unsaved circle.
        saved.performItemClick(null, 0, 0);
        idle();
        assertSaved(Beam.CrossSection.RECTANGULAR, 6.6667e-5, 1.6667e-5, 0.1);

        // Out to the chooser and in again: the screen is built from the stored beam.
        back();
        // Picking the beam type again rebuilds the screen from the stored beam, and that beam
        // still holds the rectangle.
        fm().findFragmentByTag("CHOOSE_BEAM").getView().findViewById(R.id.staticallyDeterminateImageView).performClick();
        idle();
        assertSaved(Beam.CrossSection.RECTANGULAR, 6.6667e-5, 1.6667e-5, 0.1);
    }

    @Test
    public void stressAtMidspanOfASolvedBeam() {
        solvedBeam();
        saveRectangle();
        tapDrawer(MainActivity.stressAnalysisRow);
        View stress = stressScreen();
        assertEquals("Ix = 6.6667E-5", text(stress.findViewById(R.id.momentOfInertiaTextView)));
        SeekBar seek = stress.findViewById(R.id.stressSeekBar);
        // Progress 500 reads as x = 5.0 m, so one step is 0.01 m. The plus button gives 5.01, and
        // the minus button returns the bar to 500.
        seek.setProgress(500);
        assertEquals("x = 5.0", text(stress.findViewById(R.id.stressXTextView)));
        // The top fibre gives −M·y/I = −25000 × 0.1 / 6.6667e-5 = −3.75e7 Pa.
        assertEquals("σ = -3.75E7", text(stress.findViewById(R.id.stressTextView)));
        stress.findViewById(R.id.increaseButton).performClick();
        assertEquals("x = 5.01", text(stress.findViewById(R.id.stressXTextView)));
        stress.findViewById(R.id.decreaseButton).performClick();
        assertEquals(500, seek.getProgress());
    }

    /** The texts the stress graph draws. */
    private String graphText() {
        // The assertions below match pieces of this text between | marks.
        return DrawnText.of(((StressCanvas) stressScreen().findViewById(R.id.stressCanvas)).getGraph());
    }

    @Test
    public void eachSectionGivesItsMomentsInTheChosenUnits() {
        // Ix = (10·20³ − 8·18³)/12 = 33344/12 = 2778.7 cm⁴ and Iy = (20·10³ − 18·8³)/12 = 898.67
        // cm⁴. Length position 1 is cm and thickness position 2 is mm.
        View in = section(1); // hollow rectangle 10 × 20 cm, wall 10 mm, shown in cm4
        choose(in.findViewById(R.id.lengthUnitsSpinner), 1);
        choose(in.findViewById(R.id.thicknessUnitsSpinner), 2);
        choose(in.findViewById(R.id.inertiaUnitsSpinner), 1);
        type(in.findViewById(R.id.baseEditText), "10");
        type(in.findViewById(R.id.heightEditText), "20");
        type(in.findViewById(R.id.thicknessEditText), "10");
        press(R.id.calculateButton);
        assertEquals("Ix = 2778.7", text(in.findViewById(R.id.IxTextView)));
        assertEquals("Iy = 898.67", text(in.findViewById(R.id.IyTextView)));
        press(R.id.saveButton);
        // The beam stores values in m⁴ whatever unit is shown, so 2778.7 cm⁴ becomes 2.7787e-5.
        assertSaved(Beam.CrossSection.RECTANGULAR_HOLLOW, 2.7787e-5, 8.9867e-6, 0.1);
        assertEquals(0.01, storedBeam().getThickness(), 1e-12);

        in = section(2); // circle D = 100 mm: πD⁴/64, then shown in cm4
        choose(in.findViewById(R.id.lengthUnitsSpinner), 2);
        type(in.findViewById(R.id.diameterEditText), "100");
        press(R.id.calculateButton);
        assertEquals("Ix = 4.9087E-6", text(in.findViewById(R.id.IxTextView)));
        assertEquals("Iy = 4.9087E-6", text(in.findViewById(R.id.IyTextView)));
        // Changing the inertia unit rescales the shown result without another Calculate: 4.9087e-6
        // m⁴ × 1e8 = 490.87 cm⁴.
        choose(in.findViewById(R.id.inertiaUnitsSpinner), 1);
        assertEquals("Ix = 490.87", text(in.findViewById(R.id.IxTextView)));
        assertEquals("Iy = 490.87", text(in.findViewById(R.id.IyTextView)));
        press(R.id.saveButton);
        assertSaved(Beam.CrossSection.CIRCLE, 4.9087e-6, 4.9087e-6, 0.05);

        in = section(3); // hollow circle D = 100 mm, t = 10 mm: π(D⁴ − (D − 2t)⁴)/64
        choose(in.findViewById(R.id.lengthUnitsSpinner), 2);
        choose(in.findViewById(R.id.thicknessUnitsSpinner), 2);
        type(in.findViewById(R.id.diameterEditText), "100");
        type(in.findViewById(R.id.thicknessEditText), "10");
        press(R.id.calculateButton);
        // The inner diameter is 80 mm, so π(0.1⁴ − 0.08⁴)/64 = π × 5.904e-5 / 64 = 2.8981e-6 m⁴.
        assertEquals("Ix = 2.8981E-6", text(in.findViewById(R.id.IxTextView)));
        assertEquals("Iy = 2.8981E-6", text(in.findViewById(R.id.IyTextView)));
        press(R.id.saveButton);
        assertSaved(Beam.CrossSection.CIRCLE_HOLLOW, 2.8981e-6, 2.8981e-6, 0.05);

        in = section(4); // I-beam: flanges 100 × 20 mm, web 200 × 10 mm, then shown in mm4
        choose(in.findViewById(R.id.lengthUnitsSpinner), 2);
        choose(in.findViewById(R.id.thicknessUnitsSpinner), 2);
        type(in.findViewById(R.id.DEditText), "100");
        type(in.findViewById(R.id.HEditText), "200");
        type(in.findViewById(R.id.dEditText), "10");
        type(in.findViewById(R.id.hEditText), "20");
        press(R.id.calculateButton);
        // Each flange adds 0.1·0.02³/12 + 0.002·0.11² = 2.4267e-5 and the web adds 0.01·0.2³/12 =
        // 6.667e-6, for a total of 5.52e-5 m⁴. Total height is 0.2 + 2·0.02, so y = 0.12.
        assertEquals("Ix = 5.52E-5", text(in.findViewById(R.id.IxTextView)));
        assertEquals("Iy = 3.35E-6", text(in.findViewById(R.id.IyTextView)));
        choose(in.findViewById(R.id.inertiaUnitsSpinner), 2);
        // Inertia position 2 is mm⁴: 5.52e-5 × 1e12 = 5.52e7.
        assertEquals("Ix = 5.52E7", text(in.findViewById(R.id.IxTextView)));
        press(R.id.saveButton);
        assertSaved(Beam.CrossSection.I_BEAM, 5.52e-5, 3.35e-6, 0.12);

        in = section(5); // custom: height 30 cm, I = 5000 cm4
        choose(in.findViewById(R.id.lengthUnitsSpinner), 1);
        choose(in.findViewById(R.id.inertiaUnitsSpinner), 1);
        type(in.findViewById(R.id.heightEditText), "30");
        type(in.findViewById(R.id.IxEditText), "5000");
        press(R.id.saveButton);
        for (Beam b : new Beam[]{beam(), storedBeam()}) {
            assertEquals(Beam.CrossSection.CUSTOM, b.getCrossSection());
            assertEquals(5e-5, b.getIx(), 1e-12);
            // y is half the 30 cm height, and 5000 cm⁴ is stored as 5e-5 m⁴.
            assertEquals(0.15, b.getY(), 1e-12);
        }
    }

    @Test
    public void aClearedIBeamDimensionCountsAsZero() {
        View in = section(4); // I-beam in m: flanges 0.1 × 0.02, web 0.2 × 0.01
        type(in.findViewById(R.id.DEditText), "0.1");
        type(in.findViewById(R.id.HEditText), "0.2");
        type(in.findViewById(R.id.dEditText), "0.01");
        type(in.findViewById(R.id.hEditText), "0.02");
        // The flange thickness is still set, so y stays 0.12 and Iy is the web's alone, 0.2 ×
        // 0.01³/12 = 1.6667e-8.
        type(in.findViewById(R.id.DEditText), ""); // no flange width: the web alone, 0.01 × 0.2³ / 12
        press(R.id.calculateButton);
        assertEquals("Ix = 6.6667E-6", text(in.findViewById(R.id.IxTextView)));
        press(R.id.saveButton);
        assertSaved(Beam.CrossSection.I_BEAM, 6.6667e-6, 1.6667e-8, 0.12);
    }

    @Test
    public void stressAsksForASectionAndThenForMoments() {
        tapDrawer(MainActivity.stressAnalysisRow);
        // Stress analysis checks for a cross-section first and then for solved moments. It only
        // opens its screen when both exist.
        assertEquals("Please create a Cross-Section", message());
        saveRectangle();
        tapDrawer(MainActivity.stressAnalysisRow);
        assertEquals("Please solve Shear and Moment", message());
        assertNull(fm().findFragmentById(R.id.stressContainer));
    }

    @Test
    public void bottomFibreAndUnitsReachGraphAndReadOut() {
        solvedBeam();
        saveRectangle();
        tapDrawer(MainActivity.stressAnalysisRow);
        View stress = stressScreen();
        // Position 2 is MPa, so −3.75e7 Pa reads as −37.5.
        choose(stress.findViewById(R.id.stressUnitsSpinner), 2); // MPa
        // The full graph text is passed as the failure message so a mismatch shows what was drawn.
        assertTrue(graphText(), graphText().contains("|σ = -37.5|x = 5.0|"));
        choose(stress.findViewById(R.id.beamHeightSpinner), 1); // bottom: M·y/I = 25 kN·m × 0.1 m / 6.6667e-5 m⁴
        assertTrue(graphText(), graphText().contains("|σ = 37.5|x = 5.0|"));
        choose(stress.findViewById(R.id.lengthUnitsSpinner), 1); // cm
        choose(stress.findViewById(R.id.inertiaUnitsSpinner), 1); // cm4
        ((SeekBar) stress.findViewById(R.id.stressSeekBar)).setProgress(500);
        // Length in cm shows 5 m as 500.0. σ stays at 37.5 MPa because only the display units
        // change.
        assertEquals("x = 500.0", text(stress.findViewById(R.id.stressXTextView)));
        assertEquals("σ = 37.5", text(stress.findViewById(R.id.stressTextView)));
        assertEquals("Ix = 6666.7", text(stress.findViewById(R.id.momentOfInertiaTextView)));
        // The stored stress data stays in Pa, is indexed by seek step, and is positive at the
        // bottom fibre.
        assertEquals(3.75e7, beam().getStressData()[500], 1);
    }
}
