/*
 * Checks the start screen's jobs by driving them as a user would, with a fresh MainActivity built
 * and set up before each test. The tests reach the beam chooser fragment by its CHOOSE_BEAM tag
 * and press its help buttons. They click options-menu items through the activity shadow, then
 * inspect the dialog that opens, the stored preference or the next started activity's intent.
 */
package com.galravio.easybeamfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.fragments.ChooseBeamType;
import com.galravio.easybeamfree.help.ContinuousBeamHelpDialog;
import com.galravio.easybeamfree.help.CreateBeamHelpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start screen's jobs, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnTheChooserWithItsTwoBeams() {
        // The chooser is looked up by the tag used to add it, which shows it was the first
        // fragment shown.
        Fragment chooser = activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_BEAM");
        assertTrue(chooser instanceof ChooseBeamType);
        assertTrue(chooser.getView().findViewById(R.id.staticallyDeterminateImageView).isShown());
        assertTrue(chooser.getView().findViewById(R.id.continuousBeamImageView).isShown());
    }

    @Test
    public void eachHelpButtonOpensItsDialog() {
        Fragment chooser = activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_BEAM");
        chooser.getView().findViewById(R.id.detHelpButton).performClick();
        ShadowLooper.idleMainLooper();
        // The help dialog is added to the chooser's child fragment manager as its first fragment.
        DialogFragment help = (DialogFragment) chooser.getChildFragmentManager().getFragments().get(0);
        // The second clause rejects a continuous-beam help dialog, so wiring this button to the
        // wrong help fails.
        assertTrue(help instanceof CreateBeamHelpDialog && !(help instanceof ContinuousBeamHelpDialog));
        assertTrue(help.getDialog().isShowing());
        help.dismiss();
        // Idling after dismiss lets the first dialog's removal finish, so get(0) below finds the
        // newly opened one.
        ShadowLooper.idleMainLooper();

        chooser.getView().findViewById(R.id.contHelpButton).performClick();
        ShadowLooper.idleMainLooper();
        help = (DialogFragment) chooser.getChildFragmentManager().getFragments().get(0);
        assertTrue(help instanceof ContinuousBeamHelpDialog);
        assertTrue(help.getDialog().isShowing());
    }

    @Test
    public void unitPreferencesStoresTheChosenUnit() {
        shadowOf(activity).clickMenuItem(R.id.unitPreferences);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner force = dialog.findViewById(R.id.forceUnitsSpinner);
        force.setSelection(2);
        ShadowLooper.idleMainLooper();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default of -1 tells a missing entry apart from a stored 0; mode 0 is MODE_PRIVATE.
        assertEquals(2, activity.getSharedPreferences("unitPreferences", 0).getInt("FORCE", -1));
    }

    @Test
    public void rateAppOpensTheWebLink() {
        shadowOf(activity).clickMenuItem(R.id.rateApp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The started intent must open exactly the app's rate_app_web string as its data.
        assertEquals(activity.getString(R.string.rate_app_web), intent.getDataString());
    }

    @Test
    public void emailDeveloperOpensAChooserForSendto() {
        shadowOf(activity).clickMenuItem(R.id.emailDeveloper);
        // This item starts an activity straight away, with no dialog in between.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
