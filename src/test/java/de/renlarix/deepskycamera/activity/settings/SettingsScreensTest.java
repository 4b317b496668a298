/*
 * Checks the settings screens that write straight into SettingsSharedPreferences. Each test stores
 * a value through the preferences object made in setUp, opens a screen with Robolectric and
 * asserts which choice is checked. It then clicks or chooses another choice and reads the stored
 * value back. The helpers shown and built turn a radio group into a list of labels with the
 * checked one starred, so a screen's whole offer and its state are compared in one assertion.
 * Screens that build their group at run time are reached through built, and the others by their
 * layout id.
 */
package de.renlarix.deepskycamera.activity.settings;

import static de.renlarix.deepskycamera.Taps.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screens opened from the settings overview (which passes no extras). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Read and written by both the tests and the screens, so a value set here before open is the
     * one the screen loads.
     */
    private SettingsSharedPreferences settings;

    @Before
    public void setUp() {
        settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the screen through create, start and resume with no intent extras, so its views exist
     * and its listeners are attached before the test clicks.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static boolean checked(Activity activity, int id) {
        // The cast to CompoundButton lets one helper read radio buttons, check boxes and switches
        // alike.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /** The texts of the radio buttons in a group; the checked one is marked with "*". */
    private static List<String> shown(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child is cast to RadioButton, so a group holding any other kind of view fails
            // here with a ClassCastException.
            RadioButton button = (RadioButton) group.getChildAt(i);
            // Only the checked button gets the "*" prefix: a stored delay of 5.0 shows as "*5"
            // among unmarked labels.
            texts.add((button.isChecked() ? "*" : "") + button.getText());
        }
        return texts;
    }

    /** The radio group that a screen builds at run time into its container. */
    private static RadioGroup built(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        // Assumes the group added at run time is the container's last child, after any views that
        // come from the layout.
        return (RadioGroup) container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void actionsScreenShowsAndStoresTheActionAfterTheSeries() {
        // A stored 1 must show the bias-frames button checked, and clicking the "nothing" button
        // must store 2.
        settings.setActionAfterTakingImages(1);
        ActionsActivity activity = open(ActionsActivity.class);
        assertTrue(checked(activity, R.id.radioButtonActionBiasFrames));
        activity.findViewById(R.id.radioButtonActionNothing).performClick();
        assertEquals(2, settings.getActionAfterTakingImages());
    }

    @Test
    public void delayScreenChecksTheStoredSecondsAndStoresTheChosenLabel() {
        // A stored 5.0 seconds appears as the label "5"; choosing the label "30" must store
        // exactly 30.0, compared with zero tolerance.
        settings.setDelayInSeconds(5.0);
        DelayActivity activity = open(DelayActivity.class);
        RadioGroup group = activity.findViewById(R.id.radioGroup);
        assertEquals(List.of("0", "2", "*5", "10", "15", "30", "60"), shown(group));
        choose(group, "30");
        assertEquals(30.0, settings.getDelayInSeconds(), 0.0);
    }

    @Test
    public void digitalZoomScreenShowsAndStoresTheZoom() {
        // Zoom type 1 checks radioButton_Zoom2, and clicking radioButton_Zoom4 stores 2.
        settings.setDigitalZoomType(1);
        DigitalZoomActivity activity = open(DigitalZoomActivity.class);
        assertTrue(checked(activity, R.id.radioButton_Zoom2));
        activity.findViewById(R.id.radioButton_Zoom4).performClick();
        assertEquals(2, settings.getDigitalZoomType());
    }

    @Test
    public void timestampScreenShowsAndStoresTheKindOfDate() {
        // Timestamp 2 checks the modified Julian date button, and the "none" button stores 3.
        settings.setTimestamp(2);
        TimestampActivity activity = open(TimestampActivity.class);
        assertTrue(checked(activity, R.id.radiobuttonTimestampModifiedJulianDate));
        activity.findViewById(R.id.radiobuttonTimestampNone).performClick();
        assertEquals(3, settings.getTimestamp());
    }

    @Test
    public void soundsScreenShowsAndStoresBothSwitches() {
        settings.setPlayShutterSound(true);
        settings.setPlayEndSound(false);
        SoundsActivity activity = open(SoundsActivity.class);
        Switch shutter = activity.findViewById(R.id.playSoundCheckBox);
        Switch end = activity.findViewById(R.id.playEndSoundCheckBox);
        assertTrue(shutter.isChecked());
        assertFalse(end.isChecked());
        // Each click toggles one switch and is stored right away, so both stored values flip with
        // no separate save step.
        shutter.performClick();
        end.performClick();
        assertFalse(settings.isPlayShutterSound());
        assertTrue(settings.isPlayEndSound());
    }

    @Test
    public void edgeModeScreenOffersTheCameraModesInNightColours() {
        settings.setNightMode(true);
        // Only the modes in the stored list 0,2,3 are offered, in that order. The current mode 2
        // is the checked "High quality", and because night mode is on, the labels use the night
        // accent colour.
        settings.setAllEdgeModes("0,2,3");
        settings.setCurrentEdgeMode(2);
        EdgeModeActivity activity = open(EdgeModeActivity.class);
        RadioGroup group = built(activity, R.id.linearLayout);
        assertEquals(List.of("Off", "*High quality", "Zero shutter lag"), shown(group));
        assertEquals(activity.getColor(R.color.colorAccent_Night), ((RadioButton) group.getChildAt(0)).getCurrentTextColor());
        choose(group, "Off");
        assertEquals(0, settings.getCurrentEdgeMode());
    }

    @Test
    public void hotPixelScreenAlwaysOffersOffAndStoresTheMode() {
        // The stored list 1,2 has no 0, yet "Off" still heads the group; modes 1 and 2 appear as
        // "Fast" and "High quality".
        settings.setAllHotPixelModes("1,2");
        settings.setCurrentHoptPixelMode(1);
        HotPixelModeActivity activity = open(HotPixelModeActivity.class);
        RadioGroup group = built(activity, R.id.activity_settings_camera_hotpixel_mode_linear_layout);
        assertEquals(List.of("Off", "*Fast", "High quality"), shown(group));
        choose(group, "High quality");
        assertEquals(2, settings.getCurrentHoptPixelMode());
    }

    @Test
    public void noiseReductionScreenOffersTheCameraModesThenTheAppsOwn() {
        settings.setCamera2API(true);
        // Camera modes 0,1,3 give the first three labels, and the app's own off and on follow
        // them. The stored mode 5 checks "On", and choosing "Minimal" stores camera mode 3.
        settings.setAllNoiseReductionModes("0,1,3");
        settings.setCurrentNoiseReductionMode(5);
        NoiseReductionActivity activity = open(NoiseReductionActivity.class);
        RadioGroup group = built(activity, R.id.activity_settings_camera_noise_reduction_linear_layout);
        assertEquals(List.of("Off (camera)", "Fast", "Minimal", "Off (in the app)", "*On"), shown(group));
        choose(group, "Minimal");
        assertEquals(3, settings.getCurrentNoiseReductionMode());

        // Huawei's interface reads no list: only off, then the app's own two
        settings.setHuaweiAPI(true);
        // A new screen is opened so that the changed flag is read while the group is built.
        activity = open(NoiseReductionActivity.class);
        assertEquals(List.of("Off (camera)", "Off (in the app)", "On"),
                shown(built(activity, R.id.activity_settings_camera_noise_reduction_linear_layout)));
    }

    @Test
    public void focusScreenStoresTheModeAndLongPressDeletesTheCustomInfinityValue() {
        settings.setCamera2API(true);
        settings.setCustomInfinityFocusValuePositionOnSeekBar(420);
        // Focus type 5 together with a stored custom position makes "Custom infinity" appear and
        // be checked; choosing the third option stores 2.
        settings.setFocusType(5);
        FocusActivity activity = open(FocusActivity.class);
        RadioGroup group = activity.findViewById(R.id.activity_settings_camera_focus_group);
        // Camera2 has no lock; Samsung's stall focus is off
        assertEquals(List.of("Infinity", "Lens focus (Samsung)", "Autofocus once, then locked", "*Custom infinity"), shown(group));
        choose(group, "Autofocus once, then locked");
        assertEquals(2, settings.getFocusType());

        View custom = activity.findViewById(R.id.activity_settings_camera_infinity_focus_custom_value);
        // performLongClick returns true only when a long-click listener handled the click, so this
        // also asserts that a listener is attached.
        assertTrue(custom.performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.content_settings_infinity_focus_value_delete_question), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button before the group is checked again.
        shadowOf(Looper.getMainLooper()).idle();

        // The same group object loses the custom option. The stored position becomes -10000 and
        // the focus type falls back to 0, which checks "Infinity".
        assertEquals(List.of("*Infinity", "Lens focus (Samsung)", "Autofocus once, then locked"), shown(group));
        assertEquals(-10000, settings.getCustomInfinityFocusValuePositionOnSeekBar());
        assertEquals(0, settings.getFocusType());

        // Camera2 LEGACY: only the locked focus is left, and shown as chosen
        settings.setCamera2APILegacy(true);
        activity = open(FocusActivity.class);
        assertEquals(List.of("*Locked"), shown(activity.findViewById(R.id.activity_settings_camera_focus_group)));
    }

    @Test
    public void ownFileNamePatternShowsALiveExampleAndWarnsBelowTwoParts() {
        // the parts stored before: the date alone
        settings.setFileNamePatternWithPraefix(false);
        settings.setFileNamePatternWithNumber(false);
        settings.setFileNamePatternWithTime(false);
        // With no prefix, number or time stored, the screen opens on the timestamp pattern and
        // hides the check boxes for the parts.
        FilenamePatternActivity activity = open(FilenamePatternActivity.class);
        View parts = activity.findViewById(R.id.linearLayoutCheckboxenFileNamePattern);
        TextView example = activity.findViewById(R.id.textViewFileNamePatternExample);
        assertTrue(checked(activity, R.id.radioButtonTimeStampPattern));
        assertEquals(View.GONE, parts.getVisibility());

        // Choosing the free pattern shows the parts, stores pattern 1 and builds the example from
        // the date part alone.
        activity.findViewById(R.id.radioButtonFreeFileNamePattern).performClick();
        assertEquals(View.VISIBLE, parts.getVisibility());
        assertEquals(1, settings.getFileNamePattern());
        assertEquals("20200102.jpg", example.getText().toString());

        // Two clicks turn time on and then off again. The example is back to the date alone, and
        // dropping below two parts raises the recommendation dialog.
        activity.findViewById(R.id.checkboxTimeFileNamePattern).performClick();
        activity.findViewById(R.id.checkboxTimeFileNamePattern).performClick();
        assertEquals("20200102.jpg", example.getText().toString());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.freeFileNamePatternRecommendationText), shadowOf(warning).getMessage().toString());
        // The warning is dismissed here so that the later check finds this dialog no longer
        // showing.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.checkboxPraefixFileNamePattern).performClick();
        ((EditText) activity.findViewById(R.id.editTextFileNamePraefix)).setText("M42");
        assertEquals("M42_20200102.jpg", example.getText().toString());
        // two parts: no new warning
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The screen itself, not the test, has written the prefix text, its flag and the date
        // flag.
        assertEquals("M42", settings.getFileNamePatternPraefix());
        assertTrue(settings.isFileNamePatternWithPraefix());
        assertTrue(settings.isFileNamePatternWithDate());
    }
}
