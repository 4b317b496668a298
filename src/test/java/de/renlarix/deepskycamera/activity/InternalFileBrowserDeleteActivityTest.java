/*
 * Drives the delete browser through Robolectric on a temporary folder of small files. Each test
 * builds the activity with the folder passed in the "currentDir" extra, waits for the list to
 * fill, taps rows and buttons, and then checks which files remain on disk or how rows are
 * coloured. AsyncTask work is forced onto the calling thread, and settle advances the paused main
 * looper until a condition holds, so listing and deleting finish before the assertions. Each test
 * gets a fresh folder from the rule and builds its own activity.
 */
package de.renlarix.deepskycamera.activity;

import static de.renlarix.deepskycamera.Taps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InternalFileBrowserDeleteActivityTest {

    /**
     * A new empty directory per test, removed afterwards, so files made by one test never appear
     * in another test's list.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes three bytes so the file is not empty; the content itself is never checked.
     */
    private static File file(File dir, String name) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    /**
     * Polls at most 300 times, each round advancing the main looper by 20 ms of simulated time and
     * sleeping 5 ms of real time. It returns without failing when time runs out, so callers assert
     * afterwards. With an always-false supplier it runs all 300 rounds, about six simulated
     * seconds.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void deletesTheTappedFilesAfterConfirmingAndKeepsTheOthers() throws Exception {
        // Runs AsyncTask bodies inline, so directory listing and deletion happen synchronously
        // rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = folder.newFolder("DeepSkyCamera");
        File m31 = file(dir, "m31.jpg"), m42 = file(dir, "m42.dng"), m45 = file(dir, "m45.jpg"), m51 = file(dir, "m51.dng");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalFileBrowserDeleteActivity.class)
                .putExtra("currentDir", dir.getAbsolutePath());
        InternalFileBrowserDeleteActivity activity = Robolectric.buildActivity(InternalFileBrowserDeleteActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_deletefilelist);
        // Rows appear only after the looper has been idled, so the count is awaited before it is
        // asserted.
        settle(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());

        tapRow(list, "m31.jpg");
        tapRow(list, "m51.dng");
        activity.findViewById(R.id.button_delete).performClick();
        // Files are deleted only after the confirmation dialog's positive button is pressed, so
        // the test presses it on the latest dialog shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until both files are gone and the list has been rebuilt with the two that remain.
        settle(() -> !m31.exists() && !m51.exists() && list.getChildCount() == 2);
        assertFalse(m31.exists());
        assertFalse(m51.exists());
        assertTrue(m42.exists());
        assertTrue(m45.exists());
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void selectAllDeletesThePhotosStillSelectedAndLeavesFoldersAndOtherFiles() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = folder.newFolder("DeepSkyCamera");
        // Four entries are listed: two photos, a text file and the folder orion made below, which
        // is why the wait looks for four rows.
        File m31 = file(dir, "m31.jpg"), m42 = file(dir, "m42.dng"), notes = file(dir, "notes.txt");
        File orion = new File(dir, "orion");
        orion.mkdir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalFileBrowserDeleteActivity.class)
                .putExtra("currentDir", dir.getAbsolutePath());
        InternalFileBrowserDeleteActivity activity = Robolectric.buildActivity(InternalFileBrowserDeleteActivity.class, intent).setup().get();
        settle(() -> ((RecyclerView) activity.findViewById(R.id.rv_deletefilelist)).getChildCount() == 4);

        activity.findViewById(R.id.button_selectAll).performClick();
        // The always-false condition simply lets the looper run for the full settle time, so
        // select-all has taken effect before rows are tapped.
        settle(() -> false);
        RecyclerView list = activity.findViewById(R.id.rv_deletefilelist);
        // a photo taken out of the selection and put back in
        tapRow(list, "m31.jpg");
        tapRow(list, "m31.jpg");
        activity.findViewById(R.id.button_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After deleting with everything selected, the text file and the folder must still exist.
        settle(() -> !m31.exists() && !m42.exists());
        assertFalse(m31.exists());
        assertFalse(m42.exists());
        assertTrue(notes.exists());
        assertTrue(orion.exists());
    }

    /**
     * Finds the visible row whose title text equals name exactly and returns its background
     * colour. It expects the background to be a ColorDrawable, and throws AssertionError when no
     * child shows the name.
     */
    private static int background(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.titleView)).getText().toString().equals(name)) {
                return ((ColorDrawable) row.getBackground()).getColor();
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void aTappedRowStandsOutUntilTappedAgainByDayAndByNight() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = folder.newFolder("DeepSkyCamera");
        file(dir, "m31.jpg");
        file(dir, "am31.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalFileBrowserDeleteActivity.class)
                .putExtra("currentDir", dir.getAbsolutePath());
        // Night mode is written to the preferences before each activity is built, so the day or
        // night colours are read when the activity is created.
        for (boolean night : new boolean[]{false, true}) {
            new SettingsSharedPreferences(RuntimeEnvironment.getApplication()).setNightMode(night);
            InternalFileBrowserDeleteActivity activity = Robolectric.buildActivity(InternalFileBrowserDeleteActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_deletefilelist);
            settle(() -> list.getChildCount() == 2);
            int plain = activity.getColor(night ? R.color.delete_browser_background_night : R.color.delete_browser_background_day);
            // the colour "select all" marks a row with
            int selected = activity.getColor(night ? R.color.delete_browser_row_selected_night : R.color.delete_browser_row_selected_day);
            // Before any tap, a row has the plain background of the current mode.
            assertEquals(plain, background(list, "m31.jpg"));

            tapRow(list, "m31.jpg");
            assertEquals(selected, background(list, "m31.jpg"));
            // am31.jpg ends with the tapped name but keeps the plain colour, so rows are matched
            // by their whole name.
            assertEquals(plain, background(list, "am31.jpg"));

            tapRow(list, "m31.jpg");
            assertEquals(plain, background(list, "m31.jpg"));

            // a name that ends a selected file's name is a file of its own
            tapRow(list, "am31.jpg");
            tapRow(list, "m31.jpg");
            // After both taps, both rows carry the selected colour at the same time.
            assertEquals(selected, background(list, "am31.jpg"));
            assertEquals(selected, background(list, "m31.jpg"));
        }
    }
}
