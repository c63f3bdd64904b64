/*
 * Drives MainActivity as a user would, under native graphics on a tall screen. Small helpers tap
 * drawer rows, pick spinner items and fill the latest AlertDialog. solvedBeam builds and solves a
 * 10 m simply supported beam with one point load; each test then triggers Generate Report. The PDF
 * at target/print/print_output.pdf is read back with PDFBox to check the kept header preferences,
 * page count, A4 size and printed values. The first test also calls ReportDocumentAdapter directly
 * to check a cancelled write followed by a single-page write; the second checks that zero shear
 * and moment print no NaN.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.fragments.AddLoadDialog;
import com.galravio.easybeamfree.fragments.CreateCrossSection;
import com.galravio.easybeamfree.report.ReportDocumentAdapter;
import com.galravio.easybeamfree.stubs.ShadowPrintManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Generate Report, driven from the start screen as a user drives it; the PDF is read back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest {
    /**
     * Set only by solvedBeam, so it must run before tapDrawer or addReaction.
     */
    private MainActivity activity;

    private void tapDrawer(int row) {
        ((ExpandableListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    private static void choose(View spinner, int position) {
        ((Spinner) spinner).setSelection(position);
        // Idling lets any posted selection callback run before the dialog is read or submitted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * No idle is needed here; the next step reads the text directly from the field.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Fills the latest dialog's fields (id, text pairs) and presses its positive button. */
    private static void fillAndOk(Object... idsAndTexts) {
        // Acts on whatever dialog opened most recently, so the caller must have just opened the
        // intended one.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Arguments must come as id, text pairs; an odd count makes the i + 1 lookup throw.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(d.findViewById((Integer) idsAndTexts[i]), (String) idsAndTexts[i + 1]);
        }
        // After the positive button, idling lets the dialog's handler finish its work, such as
        // writing the report, before any assertion.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * type is the reaction spinner's position and x the location text. The drawer row and dialog
     * are both reached through the shared activity.
     */
    private void addReaction(int type, String x) {
        tapDrawer(MainActivity.addReactionRow);
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.reactionTypeSpinner), type);
        fillAndOk(R.id.reactionLocationEditText, x);
    }

    /** A 10 m beam, pinned at 0, roller at 10, 10 kN down at x; shear and moment solved. */
    private void solvedBeam(File pdf, String x) {
        // Deleting first means a PDF left over from an earlier run cannot satisfy the read-back.
        pdf.delete();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chooser fragment is found by its tag; tapping the statically determinate image moves
        // on to building that beam.
        activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_BEAM").getView()
                .findViewById(R.id.staticallyDeterminateImageView).performClick();
        ShadowLooper.idleMainLooper();
        addReaction(1, "0");
        addReaction(2, "10");
        tapDrawer(MainActivity.addLoadRow);
        AddLoadDialog load = null;
        // Scans every fragment for the add-load dialog; if none is found, load stays null and the
        // next lookup throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddLoadDialog) load = (AddLoadDialog) f;
        }
        // The location and amount fields live in a child fragment inside loadTypeContainer, not in
        // the dialog's own view.
        View options = load.getChildFragmentManager().findFragmentById(R.id.loadTypeContainer).getView();
        type(options.findViewById(R.id.loadLocationEditText), x);
        type(options.findViewById(R.id.loadAmountEditText), "10000");
        // This dialog confirms through its own okTextView, not an AlertDialog button, so fillAndOk
        // cannot be used.
        load.getView().findViewById(R.id.okTextView).performClick();
        ShadowLooper.idleMainLooper();
        // Selecting shear and moment solves the beam, which the report pages rely on.
        tapDrawer(MainActivity.shearAndMomentRow);
    }

    @Test
    public void generateReportLeavesAThreePagePdfOfTheSolvedBeam() throws Exception {
        File pdf = new File("target/print/print_output.pdf");
        solvedBeam(pdf, "5");

        // a 0.1 × 0.2 m rectangle, steel, then stress, slope and deflection
        tapDrawer(MainActivity.createCrossSectionRow);
        // Base and height are typed into the section's child fragment. Calculate runs before save
        // so the computed section properties exist when it is stored.
        CreateCrossSection section = (CreateCrossSection) activity.getSupportFragmentManager()
                .findFragmentByTag("ADD_CROSS_SECTION");
        type(section.getChildFragment().getView().findViewById(R.id.baseEditText), "0.1");
        type(section.getChildFragment().getView().findViewById(R.id.heightEditText), "0.2");
        section.getView().findViewById(R.id.calculateButton).performClick();
        section.getView().findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();
        tapDrawer(MainActivity.materialRow);
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.materialTypeSpinner), 11); // steel, 210 GPa
        // With no pairs, this just presses OK on the material dialog.
        fillAndOk();
        tapDrawer(MainActivity.stressAnalysisRow);
        tapDrawer(MainActivity.slopeAndDeflectionRow);

        tapDrawer(MainActivity.generateReport);
        fillAndOk(R.id.projectEditText, "Footbridge", R.id.initialsEditText, "AB",
                R.id.companyEditText, "Acme Ltd", R.id.streetEditText, "1 Main St",
                R.id.cityEditText, "Springfield", R.id.jobRefEditText, "J-42");

        // the header details but the project are kept for the next report
        SharedPreferences kept = activity.getSharedPreferences("pdf_preferences", Context.MODE_PRIVATE);
        // Joining the five kept values gives one assertion that shows all of them; a missing key
        // contributes an empty string.
        assertEquals("AB Acme Ltd 1 Main St Springfield J-42", kept.getString("INITIALS", "") + " "
                + kept.getString("COMPANY", "") + " " + kept.getString("STREET", "") + " "
                + kept.getString("CITY", "") + " " + kept.getString("JOBREF", ""));
        // The project name must not be stored under any key.
        assertFalse(kept.getAll().containsValue("Footbridge"));

        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(3, document.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            String[] pages = new String[3];
            for (int i = 0; i < 3; i++) {
                PDPage page = document.getPage(i);
                // A4 in points
                assertEquals(595, page.getMediaBox().getWidth(), 0);
                assertEquals(842, page.getMediaBox().getHeight(), 0);
                // PDFTextStripper counts pages from 1, so page index i maps to i + 1.
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                pages[i] = stripper.getText(document);
                // The newline anchors make each item match a whole line. This checks the header on
                // every page and the page's own number on a line by itself, e.g. "\n2\n" on the
                // second page.
                assertContains(pages[i], "\nFootbridge\n", "\nAB ", "\nJ-42\n", "\n" + (i + 1) + "\n",
                        "\nAcme Ltd\n1 Main St\nSpringfield\n");
            }
            // reactions PL/2 = 5 kN; Mmax = PL/4 = 25 kN·m; Ix = bh³/12 = 6.6667e-5 m4;
            // δ = PL³/48EI = 1e7 / (48 × 2.1e11 × 6.6667e-5) = 0.014881 m; σ = My/I = 3.75e7 Pa
            assertContains(pages[0], "10.0m", "Reaction 1 x = 0.0 m Ry = 5000.0 N",
                    "Reaction 2 x = 10.0 m Ry = 5000.0 N", "Load 1 x = 5.0 m P = 10000.0 N");
            assertContains(pages[1], "Shear Force Diagram", "Bending Moment Diagram", "5500.0", "30000.0");
            assertContains(pages[2], "Section Type Rectangular", "Ix = 6.6667E-5 m4", "E = 2.1E11 Pa",
                    "Vmax = 5000.0 N Vmin = -5000.0 N", "Mmax = 25000.0 N-m",
                    "\u03b4min = -0.014881 m", "\u03c3max = 3.75E7 Pa", "Deflection Diagram");
        }

        // The spooler cancels a write after its first page is started, then asks for page 2
        // alone without a new layout (the preview's page selection changed).
        ReportDocumentAdapter adapter = new ReportDocumentAdapter(activity, activity.getBeam(), activity.getAllLoads());
        // Callbacks that override nothing simply drop the layout result. onLayout runs once, and
        // both writes below depend on it.
        adapter.onLayout(null, ShadowPrintManager.A4, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {}, new Bundle());
        CancellationSignal cancelled = new CancellationSignal();
        // Cancelled before use, so the first write is told to stop.
        cancelled.cancel();
        File page2 = new File("target/print/page2.pdf");
        // Opened with truncate, and the same descriptor serves both writes, so the file finally
        // holds the last write's output.
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(page2, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            PrintDocumentAdapter.WriteResultCallback callback = new PrintDocumentAdapter.WriteResultCallback() {};
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, cancelled, callback);
            // PageRange indices are zero-based, so (1, 1) asks for the second page only.
            adapter.onWrite(new PageRange[] {new PageRange(1, 1)}, out, new CancellationSignal(), callback);
        }
        try (PDDocument document = Loader.loadPDF(page2)) {
            // Exactly one page must result, showing the retried write stands on its own after the
            // cancelled one.
            assertEquals(1, document.getNumberOfPages());
            assertContains(new PDFTextStripper().getText(document), "Shear Force Diagram");
        }
    }

    @Test
    public void reportOfZeroShearAndMomentHasFiniteGraphScales() throws Exception {
        File pdf = new File("target/print/print_output.pdf");
        solvedBeam(pdf, "0"); // the load on the pin: no shear or moment along the beam
        tapDrawer(MainActivity.generateReport);
        fillAndOk(R.id.projectEditText, "Empty");
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // The second page carries the shear and bending moment diagrams.
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            String page = stripper.getText(document);
            assertContains(page, "Shear Force Diagram", "Bending Moment Diagram");
            // With zero shear and moment the graphs have no range to scale by, so their labels
            // must still come out as numbers.
            assertFalse(page, page.contains("NaN"));
        }
    }

    private static void assertContains(String page, String... texts) {
        // The page text goes into the failure message so a missing item can be seen in context.
        for (String text : texts) assertTrue(text + " in:\n" + page, page.contains(text));
    }
}
