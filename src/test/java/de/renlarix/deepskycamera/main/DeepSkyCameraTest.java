/*
 * Drives the DeepSkyCamera main activity under Robolectric and checks what a start opens: the
 * welcome screen on a first start, the screen and extras each menu entry starts, night mode
 * carried over after the settings, and the startup dialogs chosen by manufacturer, model, camera
 * hardware level and stored "don't show again" ticks. Preferences written through
 * SettingsSharedPreferences before a start decide which screens and dialogs appear. Helpers drain
 * the started activities and look up showing dialogs through ShadowDialog. The tests that change
 * the camera remove the one registered before each test and register a legacy-level one.
 */
package de.renlarix.deepskycamera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.activity.DatenschutzerklaerungActivity;
import de.renlarix.deepskycamera.activity.HandbookActivity;
import de.renlarix.deepskycamera.activity.HelpFocusingActivity;
import de.renlarix.deepskycamera.activity.HelpHintsActivity;
import de.renlarix.deepskycamera.activity.HelpWhatsNewActivity;
import de.renlarix.deepskycamera.activity.ReportYourPhoneActivity;
import de.renlarix.deepskycamera.activity.SettingsActivity;
import de.renlarix.deepskycamera.activity.WelcomeActivity;
import de.renlarix.deepskycamera.activity.tools.CalculatorPinpointStarsActivity;
import de.renlarix.deepskycamera.activity.tools.ViewLogFileActivity;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupGooglePixel7Dialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupLegacyDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupMotorolaDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupSamsungAndroid12TwoFocusSystemsDialog;
import de.renlarix.deepskycamera.dialog.ImportantNewsDialog;
import de.renlarix.deepskycamera.dialog.ProVersionAvailableDialog;
import de.renlarix.deepskycamera.dialog.WhatsNewDialog;
import de.renlarix.deepskycamera.util.ui.StartupDialogs;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;
import host.StandInCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.CharacteristicsShadow.class)
public class DeepSkyCameraTest {

    /**
     * Registers the StandInCamera back camera with the application before each test;
     * installLegacyCamera later removes it again by StandInCamera.BACK_CAMERA_ID.
     */
    @Before
    public void camera() {
        StandInCamera.install(RuntimeEnvironment.getApplication());
    }

    private static DeepSkyCamera start(Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so startup
        // screens and dialogs have been requested by the time it returns; a null intent lets
        // Robolectric build a default one.
        return Robolectric.buildActivity(DeepSkyCamera.class, intent).setup().get();
    }

    /** The screens a start opens, the permission request left aside. */
    private static List<String> started(DeepSkyCamera camera) {
        List<String> screens = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent from the queue, so this loop empties
        // it, and a second call on the same activity returns an empty list.
        for (Intent intent; (intent = shadowOf(camera).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component; they are skipped rather than added as a null
            // name.
            if (intent.getComponent() != null) {
                screens.add(intent.getComponent().getClassName());
            }
        }
        return screens;
    }

    @Test
    public void firstStartShowsTheWelcomeScreenWhoseButtonLeadsBackForGood() {
        DeepSkyCamera first = start(null);
        // With fresh preferences the start opens exactly one screen, and it is the welcome screen.
        assertEquals(List.of(WelcomeActivity.class.getName()), started(first));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.buttonWelcome).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeepSkyCamera.class.getName(), back.getComponent().getClassName());
        // The default true means this fails when the extra is missing as well as when it is true.
        assertFalse(back.getBooleanExtra("showWelcome", true));

        // Neither the intent from the welcome button nor a later plain start opens anything, so
        // the choice is stored and not only carried in the extra.
        assertTrue(started(start(back)).isEmpty());
        assertTrue(started(start(null)).isEmpty());
    }

    @Test
    public void eachMenuEntryOpensItsScreenWithItsExtras() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setShowWelcomeActivity(false);
        // This is the exact string the focusing-help check below expects to be passed on
        // unchanged.
        settings.setSupportedSmartphonesAsJson("{\"Smartphones\":[]}");
        DeepSkyCamera camera = start(null);
        // Drains whatever the start opened, so the loop below sees only intents from menu clicks.
        started(camera);
        // items and screens are parallel arrays of nine each: the entry at index i must open the
        // screen at index i.
        int[] items = {R.id.menuSettings, R.id.menuCalculator, R.id.menuLogFile, R.id.menuReportPhone, R.id.menuHandbook,
                R.id.menuHints, R.id.menuWhatsNew, R.id.menuFocusingHelp, R.id.menuPrivacy};
        Class<?>[] screens = {SettingsActivity.class, CalculatorPinpointStarsActivity.class, ViewLogFileActivity.class,
                ReportYourPhoneActivity.class, HandbookActivity.class, HelpHintsActivity.class, HelpWhatsNewActivity.class,
                HelpFocusingActivity.class, DatenschutzerklaerungActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the menu holds the item and the click was
            // handled.
            assertTrue(shadowOf(camera).clickMenuItem(items[i]));
            Intent intent = shadowOf(camera).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.hasExtra("nightMode"));
        }
        shadowOf(camera).clickMenuItem(R.id.menuFocusingHelp);
        // Focusing help passes the stored smartphone list on under "unterstuetzteSmartphones".
        assertEquals("{\"Smartphones\":[]}", shadowOf(camera).getNextStartedActivity().getStringExtra("unterstuetzteSmartphones"));
        shadowOf(camera).clickMenuItem(R.id.menuYoutube);
        // The YouTube entry starts an ACTION_VIEW intent instead of one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(camera).getNextStartedActivity().getAction());
    }

    @Test
    public void nightModeSwitchedInTheSettingsShowsWhenComingBackAndGoesToTheScreensItOpens() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setShowWelcomeActivity(false);
        ActivityController<DeepSkyCamera> controller = Robolectric.buildActivity(DeepSkyCamera.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.menuSettings);

        // Night mode is written while the settings screen is open, as that screen would store it.
        settings.setNightMode(true);
        // Leaving and coming back runs onRestart and onResume, where the stored night mode has to
        // be read again; idle() then runs the work they post.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        DeepSkyCamera camera = controller.get();
        TextView countdown = camera.findViewById(R.id.textViewCountdown);
        // The countdown text taking the night color shows the switch reached the main screen
        // without a new activity.
        assertEquals(camera.getColor(R.color.nightModeTextColor), countdown.getCurrentTextColor());
        started(camera);
        shadowOf(camera).clickMenuItem(R.id.menuHandbook);
        // Screens opened after the switch get nightMode true in their intent.
        assertTrue(shadowOf(camera).getNextStartedActivity().getBooleanExtra("nightMode", false));
    }

    /**
     * Returns the first recorded dialog of the type that is still showing, or null, so dismissed
     * dialogs are ignored.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static DeepSkyCamera startWithoutWelcome() {
        new SettingsSharedPreferences(RuntimeEnvironment.getApplication()).setShowWelcomeActivity(false);
        return start(null);
    }

    /**
     * Replaces the default back camera with one reporting INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
     * the removal comes first so the new camera is the only one registered.
     */
    private static void installLegacyCamera() {
        ShadowCameraManager cameras = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class));
        cameras.removeCamera(StandInCamera.BACK_CAMERA_ID);
        StandInCamera.install(RuntimeEnvironment.getApplication(), CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
    }

    @Test
    public void whatsNewShowsUntilItsDontShowAgainIsTicked() {
        startWithoutWelcome();
        WhatsNewDialog dialog = shown(WhatsNewDialog.class);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // The tick must be set before dismiss, because the stored choice is checked by the next
        // start.
        dialog.dismiss();
        // Clears the recorded dialogs so shown() after the second start sees only dialogs that
        // start created.
        ShadowDialog.reset();

        start(null);
        assertNull(shown(WhatsNewDialog.class));
    }

    @Test
    public void proVersionNoticeShowsUntilItsDontShowAgainIsTicked() {
        startWithoutWelcome();
        ProVersionAvailableDialog dialog = shown(ProVersionAvailableDialog.class);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.dismiss();
        ShadowDialog.reset();

        start(null);
        assertNull(shown(ProVersionAvailableDialog.class));
    }

    @Test
    public void aMotorolaPhoneStartsWithItsNotice() {
        ShadowBuild.setManufacturer("motorola");
        ShadowBuild.setModel("moto g 5G");
        startWithoutWelcome();
        assertNotNull(shown(DeepSkyCameraStartupMotorolaDialog.class));
    }

    @Test
    public void aLegacyCameraGetsItsLegacyNoticeAndNoExitNotice() {
        installLegacyCamera();
        startWithoutWelcome();
        assertNotNull(shown(DeepSkyCameraStartupLegacyDialog.class));
        // Besides the legacy notice, no AlertDialog or subclass of it is showing.
        assertNull(shown(AlertDialog.class));
    }

    @Test
    public void importantNewsOpensTheLinkItShows() {
        startWithoutWelcome();
        TableLayout rows = shown(ImportantNewsDialog.class).findViewById(R.id.important_news);
        // The link is the first child of the table's last row; the test relies on that order.
        TextView link = (TextView) ((TableRow) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(0);
        link.performClick();
        // The click starts an intent whose data is exactly the text the row shows.
        assertEquals(link.getText().toString(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDeviceNoticesShowTheirWholeText() {
        // A Pixel 7 with a legacy camera makes the start show both the Pixel 7 and the legacy
        // notices; the Motorola and Samsung ones are shown directly below, giving four to measure.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        installLegacyCamera();
        DeepSkyCamera camera = startWithoutWelcome();
        SettingsSharedPreferences settings = new SettingsSharedPreferences(camera);
        StartupDialogs.showStartupDialogMotorola(camera.getResources(), camera, settings);
        StartupDialogs.showStartupDialogSamsungAndroid12TwoFocusSystems(camera.getResources(), camera, settings);
        // Runs the posted layout passes, so the four dialogs have real widths and text layouts
        // under native graphics.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog[] notices = {shown(DeepSkyCameraStartupGooglePixel7Dialog.class), shown(DeepSkyCameraStartupMotorolaDialog.class),
                shown(DeepSkyCameraStartupLegacyDialog.class), shown(DeepSkyCameraStartupSamsungAndroid12TwoFocusSystemsDialog.class)};
        for (Dialog notice : notices) {
            // The notices use one of two layouts, told apart by which text id exists; the same
            // choice is made for the OK button.
            TextView text = notice.findViewById(notice.findViewById(R.id.txtShortDialogText) != null ? R.id.txtShortDialogText : R.id.tv_dialog_text);
            Button ok = notice.findViewById(notice.findViewById(R.id.button_ok) != null ? R.id.button_ok : R.id.btn_ok);
            // The text being wider than its button catches a layout where the text column
            // collapses.
            assertTrue(text.getWidth() > ok.getWidth());
            // The bottom of the last text line must fit inside the view's height minus its
            // padding, so no line of the text is cut off.
            assertTrue(text.getLayout().getLineBottom(text.getLineCount() - 1) <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
    }
}
