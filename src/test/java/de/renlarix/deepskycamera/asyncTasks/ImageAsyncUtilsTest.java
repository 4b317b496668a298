/*
 * Checks the two file-name builders of ImageAsyncUtils against a temporary folder. The default
 * name joins the type, a four-digit number and two digit groups. The free pattern joins only the
 * parts switched on in the settings. Each call gets a CameraCaptureData made from the settings at
 * that moment, so each case builds a new one after changing the settings.
 */
package de.renlarix.deepskycamera.asyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageAsyncUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void defaultNamesCarryTypeNumberAndTimeAndStayApartWithinOneSecond() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setExposureTimeInSeconds(30);
        CameraCaptureData long30s = new CameraCaptureData(settings);
        long30s.setAufnahmeTyp("Lights");
        // Number 12 is padded to 0012, and a 30 s exposure gets no extra suffix.
        String name = ImageAsyncUtils.constructDefaultFileName(folder.getRoot(), 12, "", "Lights", ".dng", long30s).getName();
        assertTrue(name, name.matches("Lights_0012_\\d{8}_\\d{6}\\.dng"));

        // short frames: several can fall into the same second
        settings.setExposureTimeInSeconds(0.01);
        CameraCaptureData short10ms = new CameraCaptureData(settings);
        // Two calls with the same number in the same second must still give different names; short
        // exposures add a trailing underscore and digits.
        File first = ImageAsyncUtils.constructDefaultFileName(folder.getRoot(), 7, "", "Lights", ".jpg", short10ms);
        File second = ImageAsyncUtils.constructDefaultFileName(folder.getRoot(), 7, "", "Lights", ".jpg", short10ms);
        assertTrue(first.getName(), first.getName().matches("Lights_0007_\\d{8}_\\d{6}_\\d+\\.jpg"));
        assertNotEquals(first.getName(), second.getName());
    }

    @Test
    public void freePatternJoinsOnlyTheChosenParts() {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setFileNamePattern(1);
        settings.setFileNamePatternPraefix("M42");
        settings.setFileNamePatternWithDate(false);
        settings.setFileNamePatternWithTime(false);
        CameraCaptureData data = new CameraCaptureData(settings);
        // With date and time off and the prefix on, the name is the prefix and the padded number
        // joined by an underscore; the capture type is not part of it.
        assertEquals("M42_0450.jpg", ImageAsyncUtils.constructIndividualFileName(folder.getRoot(), 450, "", "Lights", ".jpg", data).getName());

        settings.setFileNamePatternWithPraefix(false);
        settings.setFileNamePatternWithDate(true);
        // With the prefix off and the date on, the name starts at the number, and the extension
        // follows the eight-digit group.
        String name = ImageAsyncUtils.constructIndividualFileName(folder.getRoot(), 3, "", "Lights", ".dng", new CameraCaptureData(settings)).getName();
        assertTrue(name, name.matches("0003_\\d{8}\\.dng"));
    }
}
