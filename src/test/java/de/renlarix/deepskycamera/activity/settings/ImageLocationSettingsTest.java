/*
 * Tests where images are saved: StorageLocationActivity chooses between DCIM and the app's private
 * directory, and ChooseDirectoryActivity picks a subfolder under DCIM/DeepSkyCamera. setUp stores
 * DCIM as the saving type and path before each test. Each test then changes the choice through a
 * screen and checks the path and the Android 11+ location values written to the preferences.
 */
package de.renlarix.deepskycamera.activity.settings;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLocationSettingsTest {

    private SettingsSharedPreferences settings;
    private String dcim;

    @Before
    public void setUp() {
        settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        // Robolectric's public DCIM directory plus DeepSkyCamera; the subfolder tests create their
        // folders under this path.
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/DeepSkyCamera";
        // Type 0 and the DCIM path form the starting choice, which the first test expects to see
        // shown with the dcim button checked.
        settings.setSavingTypeImages(0);
        settings.setPathToImages(dcim);
    }

    @Test
    public void choosingTheAppDirectoryStoresItAsPlaceForImages() {
        StorageLocationActivity activity = Robolectric.buildActivity(StorageLocationActivity.class).setup().get();
        // the stored choice is shown without being written again
        assertEquals(true, ((RadioButton) activity.findViewById(R.id.dcim)).isChecked());

        ((RadioButton) activity.findViewById(R.id.privat)).performClick();

        assertEquals(false, ((RadioButton) activity.findViewById(R.id.dcim)).isChecked());
        // Choosing the private directory stores type 2, the private storage path and "Private" as
        // the Android 11+ location.
        assertEquals(2, settings.getSavingTypeImages());
        assertEquals(FileUtils.getPrivateStorageLocation(), settings.getPathToImages());
        assertEquals("Private", settings.getStorageLocationAndroid11AndHigher());
    }

    @Test
    public void choosingASubfolderStoresItAsPlaceForImages() {
        // This is the only folder under the base, so the list must have exactly one row.
        new File(dcim, "M42").mkdirs();
        ChooseDirectoryActivity activity = Robolectric.buildActivity(ChooseDirectoryActivity.class).setup().get();

        LinearLayout folders = activity.findViewById(R.id.acdia_linearlayout_subdir);
        assertEquals(1, folders.getChildCount());
        View m42 = folders.getChildAt(0);
        assertEquals("M42", ((TextView) m42).getText().toString());
        m42.performClick();

        // Selecting the folder stores its absolute path, DCIM as the Android 11+ location, and the
        // subfolder path relative to DCIM.
        assertEquals(dcim + "/M42", settings.getPathToImages());
        assertEquals(Environment.DIRECTORY_DCIM, settings.getStorageLocationAndroid11AndHigher());
        assertEquals("DeepSkyCamera/M42", settings.getStorageLocationSubDirAndroid11AndHigher());
    }

    @Test
    public void theDcimButtonListsEachFolderOnce() {
        new File(dcim, "M31").mkdirs();
        new File(dcim, "M42").mkdirs();
        ChooseDirectoryActivity activity = Robolectric.buildActivity(ChooseDirectoryActivity.class).setup().get();

        activity.findViewById(R.id.acdia_button_dcim_gallery_android14).performClick();

        // The list is read after pressing the DCIM button; comparing the whole list in order fails
        // if a folder appears twice or is missing.
        LinearLayout folders = activity.findViewById(R.id.acdia_linearlayout_subdir);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            names.add(((TextView) folders.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("M31", "M42"), names);
    }
}
