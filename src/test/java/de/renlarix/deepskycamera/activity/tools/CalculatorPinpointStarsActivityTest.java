/*
 * Checks the pinpoint-stars calculator. From the stored sensor size, focal length and rule, it
 * shows the longest exposure in whole seconds. Its Camera2 button stores that time as the
 * exposure, capped at the stored camera maximum. Both tests fill SettingsSharedPreferences before
 * the activity is built, start it with nightMode false, and run the main looper before the first
 * result is read.
 */
package de.renlarix.deepskycamera.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorPinpointStarsActivityTest {

    @Test
    public void ruleFocalLengthAndSensorGiveTheLongestExposureWhichTheButtonStores() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setCamera2API(true);
        settings.setCamera2ManualsExposuretimeMaxInSecondsAsDouble(30.0);
        // a 6.17 x 4.55 mm sensor: crop factor 5.64; 4 mm lens: 22.6 mm in 35 mm terms
        settings.setSensorSizeWidth(6.17f);
        settings.setSensorSizeHeight(4.55f);
        settings.setCurrentFocalLength(4.0f);
        CalculatorPinpointStarsActivity activity = Robolectric.buildActivity(CalculatorPinpointStarsActivity.class,
                new Intent().putExtra("nightMode", false)).setup().get();
        // Runs the posted main-looper work before the spinner and result text are read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner rule = activity.findViewById(R.id.spinnerRule);
        TextView result = activity.findViewById(R.id.textviewMaxShutterSpeedQuick);
        // the default rule 500: 500 / 22.6
        assertEquals("500", rule.getSelectedItem());
        // 500 / 22.6 = 22.1, which is shown truncated to 22.
        assertEquals("22", result.getText().toString());

        // Index 3 of the rule spinner holds "300". Selecting it stores the rule and recomputes:
        // 300 / 22.6 = 13.3, shown as 13.
        rule.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("300", settings.getRule());
        assertEquals("13", result.getText().toString());

        // 13 s is within the 30 s maximum, so the full value is stored and a toast confirms it.
        activity.findViewById(R.id.buttonSetShutterSpeedAsMaxExposureTimeCamera2Api).performClick();
        assertEquals(13.0, settings.getExposureTimeInSeconds(), 0.0);
        assertEquals(activity.getString(R.string.text_set_max_shutterspeed_as_exposuretime), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComputedTimeAboveTheCamerasMaximumStoresTheMaximum() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setCamera2API(true);
        settings.setCamera2ManualsExposuretimeMaxInSecondsAsDouble(30.0);
        settings.setSensorSizeWidth(6.17f);
        settings.setSensorSizeHeight(4.55f);
        // A 1 mm lens is 5.64 mm in 35 mm terms, so rule 600 gives 600 / 5.64 = 106.4, shown as
        // 106.
        settings.setCurrentFocalLength(1.0f);
        settings.setRule("600");
        CalculatorPinpointStarsActivity activity = Robolectric.buildActivity(CalculatorPinpointStarsActivity.class,
                new Intent().putExtra("nightMode", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("106", ((TextView) activity.findViewById(R.id.textviewMaxShutterSpeedQuick)).getText().toString());

        // 106 s is above the stored 30 s maximum, so the button stores 30 and explains this in a
        // dialog.
        activity.findViewById(R.id.buttonSetShutterSpeedAsMaxExposureTimeCamera2Api).performClick();
        assertEquals(30.0, settings.getExposureTimeInSeconds(), 0.0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text_dialog_set_max_shutterspeed_as_exposuretime),
                shadowOf(dialog).getMessage().toString());
    }
}
