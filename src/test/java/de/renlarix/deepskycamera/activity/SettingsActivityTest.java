/*
 * Checks the main settings screen against values written beforehand through
 * SettingsSharedPreferences. Each test stores settings, builds the activity so that its creation
 * reads them, and then inspects the shown texts or clicks views and reads the stored values back.
 * Clicks on rows are checked through the next started intent, switch clicks through the
 * preferences, and the night-mode switch through the text colour it applies to the open screen.
 */
package de.renlarix.deepskycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.activity.settings.ActionsActivity;
import de.renlarix.deepskycamera.activity.settings.DelayActivity;
import de.renlarix.deepskycamera.activity.settings.DigitalZoomActivity;
import de.renlarix.deepskycamera.activity.settings.EdgeModeActivity;
import de.renlarix.deepskycamera.activity.settings.FilenamePatternActivity;
import de.renlarix.deepskycamera.activity.settings.FocusActivity;
import de.renlarix.deepskycamera.activity.settings.HotPixelModeActivity;
import de.renlarix.deepskycamera.activity.settings.NoiseReductionActivity;
import de.renlarix.deepskycamera.activity.settings.SoundsActivity;
import de.renlarix.deepskycamera.activity.settings.StorageLocationActivity;
import de.renlarix.deepskycamera.activity.settings.TimestampActivity;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Preferences wrapper on the test application; the activity reads the same store, so values
     * written here are what the screen loads.
     */
    private SettingsSharedPreferences settings;

    @Before
    public void setUp() {
        settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs create, start and resume, so settings must be stored before this is called.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowShowsItsValueAndOpensItsScreen() {
        settings.setFocusType(2);
        // Stored as 10.0 but shown without decimals, as "10".
        settings.setDelayInSeconds(10.0);
        settings.setDigitalZoomType(1);
        settings.setTimestamp(1);
        settings.setActionAfterTakingImages(2);
        settings.setFileNamePattern(1);
        settings.setCurrentNoiseReductionMode(1);
        SettingsActivity activity = open();
        assertEquals("Autofocus once, then locked", text(activity, R.id.focusValue));
        assertEquals("10", text(activity, R.id.delayValue));
        assertEquals("2x", text(activity, R.id.digitalZoomValue));
        assertEquals("Julian date", text(activity, R.id.timeStampValue));
        assertEquals("Nothing", text(activity, R.id.actionsValue));
        assertEquals("Own pattern", text(activity, R.id.filenamePatternValue));
        // the codes of the noise reduction screen: 1 is fast
        assertEquals("Fast", text(activity, R.id.noiseReductionValue));

        // Parallel to screens, so index i pairs a clickable view with the screen it must open.
        // Some entries are title views and some are value views; each is clicked as given.
        int[] rows = {R.id.focusValue, R.id.delayTitle, R.id.digitalZoomValue, R.id.noiseReductionTitle, R.id.edgeModeValue,
                R.id.hotPixelModeTitle, R.id.actionsValue, R.id.playEndOfSeriesSound, R.id.filenamePatternTitle,
                R.id.storageLocationValue, R.id.timeStampTitle};
        Class<?>[] screens = {FocusActivity.class, DelayActivity.class, DigitalZoomActivity.class, NoiseReductionActivity.class,
                EdgeModeActivity.class, HotPixelModeActivity.class, ActionsActivity.class, SoundsActivity.class,
                FilenamePatternActivity.class, StorageLocationActivity.class, TimestampActivity.class};
        // getNextStartedActivity removes the intent it returns, so each round sees only the screen
        // started by its own click.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void switchesAreStoredAndLoggingErrorsNeedsTheImagingLog() {
        settings.setDisplayAlwaysOn(false);
        settings.setCreateThumbnailIcon(true);
        settings.setShowThumbnailIcon(false);
        settings.setUseImagingLogging(false);
        settings.setWriteErrorsInLogFile(false);
        SettingsActivity activity = open();
        Switch writeErrors = activity.findViewById(R.id.writeErrorsInLog);
        // Writing errors to the log file is disabled while imaging logging is off.
        assertFalse(writeErrors.isEnabled());

        // Each click flips one switch. imagingLogging comes before writeErrorsInLog, so that
        // switch is already enabled by the time it is clicked.
        for (int id : new int[]{R.id.displayAlwaysOn, R.id.createThumbnail, R.id.showThumbnail, R.id.imagingLogging, R.id.writeErrorsInLog}) {
            activity.findViewById(id).performClick();
        }
        assertTrue(writeErrors.isEnabled());
        // Every stored flag ends as the opposite of the value written before the screen opened.
        assertTrue(settings.isDisplayAlwaysOn());
        assertFalse(settings.isCreateThumbnailIcon());
        assertTrue(settings.isShowThumbnailIcon());
        assertTrue(settings.isUseImagingLogging());
        assertTrue(settings.isWriteErrorsInLogFile());
    }

    @Test
    public void withNoPreviewFocalLengthStoredTheFirstOfTheCamerasIsStoredAsIt() {
        // Two focal lengths are stored and no preview focal length is set. Opening the screen
        // stores the first one, 4.7, as the preview value, and the current focal length stays 0.
        settings.setFocalLengthsAsList("4.7,6.0");
        open();
        assertEquals(4.7f, settings.getCurrentFocalLengthPreview(), 0f);
        assertEquals(0f, settings.getCurrentFocalLength(), 0f);
    }

    @Test
    public void nightModeSwitchIsStoredAndReColoursTheOpenScreen() {
        settings.setNightMode(false);
        SettingsActivity activity = open();
        TextView focusTitle = activity.findViewById(R.id.focusTitle);
        Switch night = activity.findViewById(R.id.nightModeSwitch);

        // Each click toggles night mode in the preferences and recolours the titles straight away,
        // without reopening the activity.
        night.performClick();
        assertTrue(settings.isNightMode());
        assertEquals(activity.getColor(R.color.settings_values), focusTitle.getCurrentTextColor());

        night.performClick();
        assertFalse(settings.isNightMode());
        assertEquals(activity.getColor(R.color.black_overlay), focusTitle.getCurrentTextColor());
    }
}
