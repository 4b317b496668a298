package de.renlarix.deepskycamera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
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
import de.renlarix.deepskycamera.dialog.WhatsNewDialog;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;
import host.StandInCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.CharacteristicsShadow.class)
public class DeepSkyCameraTest {

    @Before
    public void camera() {
        StandInCamera.install(RuntimeEnvironment.getApplication());
    }

    private static DeepSkyCamera start(Intent intent) {
        return Robolectric.buildActivity(DeepSkyCamera.class, intent).setup().get();
    }

    /** The screens a start opens, the permission request left aside. */
    private static List<String> started(DeepSkyCamera camera) {
        List<String> screens = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(camera).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                screens.add(intent.getComponent().getClassName());
            }
        }
        return screens;
    }

    @Test
    public void firstStartShowsTheWelcomeScreenWhoseButtonLeadsBackForGood() {
        DeepSkyCamera first = start(null);
        assertEquals(List.of(WelcomeActivity.class.getName()), started(first));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.buttonWelcome).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeepSkyCamera.class.getName(), back.getComponent().getClassName());
        assertFalse(back.getBooleanExtra("showWelcome", true));

        assertTrue(started(start(back)).isEmpty());
        assertTrue(started(start(null)).isEmpty());
    }

    @Test
    public void eachMenuEntryOpensItsScreenWithItsExtras() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setShowWelcomeActivity(false);
        settings.setSupportedSmartphonesAsJson("{\"Smartphones\":[]}");
        DeepSkyCamera camera = start(null);
        started(camera);
        int[] items = {R.id.menuSettings, R.id.menuCalculator, R.id.menuLogFile, R.id.menuReportPhone, R.id.menuHandbook,
                R.id.menuHints, R.id.menuWhatsNew, R.id.menuFocusingHelp, R.id.menuPrivacy};
        Class<?>[] screens = {SettingsActivity.class, CalculatorPinpointStarsActivity.class, ViewLogFileActivity.class,
                ReportYourPhoneActivity.class, HandbookActivity.class, HelpHintsActivity.class, HelpWhatsNewActivity.class,
                HelpFocusingActivity.class, DatenschutzerklaerungActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(camera).clickMenuItem(items[i]));
            Intent intent = shadowOf(camera).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.hasExtra("nightMode"));
        }
        shadowOf(camera).clickMenuItem(R.id.menuFocusingHelp);
        assertEquals("{\"Smartphones\":[]}", shadowOf(camera).getNextStartedActivity().getStringExtra("unterstuetzteSmartphones"));
        shadowOf(camera).clickMenuItem(R.id.menuYoutube);
        assertEquals(Intent.ACTION_VIEW, shadowOf(camera).getNextStartedActivity().getAction());
    }

    @Test
    public void nightModeSwitchedInTheSettingsShowsWhenComingBackAndGoesToTheScreensItOpens() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setShowWelcomeActivity(false);
        ActivityController<DeepSkyCamera> controller = Robolectric.buildActivity(DeepSkyCamera.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.menuSettings);

        settings.setNightMode(true);
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        DeepSkyCamera camera = controller.get();
        TextView countdown = camera.findViewById(R.id.textViewCountdown);
        assertEquals(camera.getColor(R.color.nightModeTextColor), countdown.getCurrentTextColor());
        started(camera);
        shadowOf(camera).clickMenuItem(R.id.menuHandbook);
        assertTrue(shadowOf(camera).getNextStartedActivity().getBooleanExtra("nightMode", false));
    }

    private static WhatsNewDialog whatsNew() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof WhatsNewDialog && dialog.isShowing()) {
                return (WhatsNewDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void whatsNewShowsUntilItsDontShowAgainIsTicked() {
        new SettingsSharedPreferences(RuntimeEnvironment.getApplication()).setShowWelcomeActivity(false);
        start(null);
        WhatsNewDialog dialog = whatsNew();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.dismiss();
        ShadowDialog.reset();

        start(null);
        assertNull(whatsNew());
    }
}
