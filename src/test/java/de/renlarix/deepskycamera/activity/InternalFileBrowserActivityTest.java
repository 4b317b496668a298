/*
 * Robolectric tests for the file browser over a temporary image folder: listing, entering folders,
 * opening and deleting images, and sorting. setUp points the settings at that folder and makes
 * AsyncTasks run at once on the calling thread. Loading is still asynchronous through the main
 * looper, so each step is followed by settle, which idles the looper until the shown rows, files
 * or dialogs match. shownNames reads row titles from whichever list the gallery or delete screen
 * shows.
 */
package de.renlarix.deepskycamera.activity;

import static de.renlarix.deepskycamera.Taps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.dialog.DialogShowImage;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InternalFileBrowserActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File images;
    private SettingsSharedPreferences settings;

    @Before
    public void setUp() throws IOException {
        // Each AsyncTask runs at once on the thread that starts it, so file loading needs no
        // worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // TemporaryFolder deletes this folder after each test, so no files carry over.
        images = folder.newFolder("DeepSkyCamera");
        settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setPathToImages(images.getAbsolutePath());
        // the app's own folder: files are deleted from disk, not through the MediaStore
        settings.setSavingTypeImages(2);
    }

    /**
     * Each file gets three bytes and a set modification time, so sorting by time has a known
     * order.
     */
    private static File file(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        f.setLastModified(modified);
        return f;
    }

    /**
     * Up to 300 rounds, each advancing the main looper 20 ms and sleeping 5 ms, so about 6 s of
     * looper time; it returns silently on timeout and the next assertion reports the failure.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    private static List<String> shownNames(Activity activity) {
        // The delete screen shows its files in rv_deletefilelist, the gallery in rv_filelist.
        RecyclerView list = activity.findViewById(activity instanceof InternalFileBrowserDeleteActivity ? R.id.rv_deletefilelist : R.id.rv_filelist);
        List<String> names = new ArrayList<>();
        // Only rows laid out in the RecyclerView are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.titleView)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsImagesAndFoldersGoesIntoFolderAndOpensImage() throws Exception {
        // Four files and one folder are created, but only two of the files are expected in the
        // list: icon.jpg and notes.txt must not show.
        file(images, "m31.jpg", 1000);
        file(images, "m42.dng", 2000);
        file(images, "icon.jpg", 3000);
        file(images, "notes.txt", 4000);
        File sub = new File(images, "orion");
        sub.mkdir();
        file(sub, "m43.jpg", 5000);

        InternalFileBrowserActivity activity = Robolectric.buildActivity(InternalFileBrowserActivity.class).setup().get();
        settle(() -> shownNames(activity).size() == 3);
        // The two images come first and the folder orion comes after them.
        assertEquals(Arrays.asList("m31.jpg", "m42.dng", "orion"), shownNames(activity));

        tapRow(activity.findViewById(R.id.rv_filelist), "orion");
        settle(() -> shownNames(activity).equals(Arrays.asList("m43.jpg")));
        assertEquals(Arrays.asList("m43.jpg"), shownNames(activity));
        // Entering a folder also updates the path label to that folder's full path.
        assertEquals(sub.getAbsolutePath(), ((TextView) activity.findViewById(R.id.tv_currentPath)).getText().toString());

        tapRow(activity.findViewById(R.id.rv_filelist), "m43.jpg");
        // Tapping an image opens it in a DialogShowImage.
        settle(() -> ShadowDialog.getLatestDialog() instanceof DialogShowImage);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof DialogShowImage);
        assertTrue(viewer.isShowing());
    }

    @Test
    public void viewerDeletesTheImageAfterConfirming() throws Exception {
        File m31 = file(images, "m31.jpg", 1000);
        file(images, "m42.jpg", 2000);
        InternalFileBrowserActivity activity = Robolectric.buildActivity(InternalFileBrowserActivity.class).setup().get();
        settle(() -> shownNames(activity).size() == 2);

        tapRow(activity.findViewById(R.id.rv_filelist), "m31.jpg");
        settle(() -> ShadowDialog.getLatestDialog() instanceof DialogShowImage);
        // The viewer's delete button first opens a confirming AlertDialog and deletes nothing
        // until it is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(m31.exists());
        // background work waits until the screen has handled what the tap sent, as on a phone
        List<Runnable> background = new ArrayList<>();
        // From here background tasks are collected instead of run, so the looper handles what the
        // click posted before any deletion runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        settle(() -> {
            // The queue is copied and cleared before running, because running a task may queue
            // more; those run in the next round.
            List<Runnable> now = new ArrayList<>(background);
            background.clear();
            now.forEach(Runnable::run);
            // The round ends only when the file is gone from disk and the list has dropped to one
            // row.
            return !m31.exists() && shownNames(activity).size() == 1;
        });
        assertFalse(m31.exists());
        assertTrue(new File(images, "m42.jpg").exists());
        // the gallery no longer lists the deleted image
        assertEquals(Arrays.asList("m42.jpg"), shownNames(activity));
    }

    @Test
    public void viewerDeletesTheImageInTheSubfolderItShows() throws Exception {
        // The same name exists at the top and in subfolder M42, so deletion must hit the file
        // inside the folder being viewed.
        File top = file(images, "M42_stack.jpg", 1000);
        File sub = new File(images, "M42");
        sub.mkdir();
        File viewed = file(sub, "M42_stack.jpg", 2000);
        InternalFileBrowserActivity activity = Robolectric.buildActivity(InternalFileBrowserActivity.class).setup().get();
        settle(() -> shownNames(activity).size() == 2);
        tapRow(activity.findViewById(R.id.rv_filelist), "M42");
        settle(() -> shownNames(activity).equals(Arrays.asList("M42_stack.jpg")));

        tapRow(activity.findViewById(R.id.rv_filelist), "M42_stack.jpg");
        settle(() -> ShadowDialog.getLatestDialog() instanceof DialogShowImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        settle(() -> !viewed.exists());
        assertFalse(viewed.exists());
        // The top-level file with the same name must remain.
        assertTrue(top.exists());
    }

    @Test
    public void sortScreenChoiceOrdersTheGallery() throws Exception {
        // Names and times are in different orders: b 1000, a 2000, c 3000, so name order and time
        // order differ.
        file(images, "b.jpg", 1000);
        file(images, "c.dng", 3000);
        file(images, "a.jpg", 2000);
        ActivityController<InternalFileBrowserActivity> controller = Robolectric.buildActivity(InternalFileBrowserActivity.class).setup();
        InternalFileBrowserActivity gallery = controller.get();
        settle(() -> shownNames(gallery).size() == 3);
        // Before any choice the gallery is ordered by name.
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.dng"), shownNames(gallery));

        gallery.findViewById(R.id.button_sort).performClick();
        Intent sortIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SortActivity.class.getName(), sortIntent.getComponent().getClassName());
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, sortIntent).setup().get();
        ((RadioButton) sort.findViewById(R.id.radioButtonSortTimeDesc)).performClick();
        assertEquals(3, settings.getSortType());

        // back in the gallery: newest first
        controller.pause().resume();
        settle(() -> shownNames(gallery).get(0).equals("c.dng"));
        // By time descending: c (3000), a (2000), b (1000).
        assertEquals(Arrays.asList("c.dng", "a.jpg", "b.jpg"), shownNames(gallery));

        gallery.findViewById(R.id.button_delete).performClick();
        Intent deleteIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(InternalFileBrowserDeleteActivity.class.getName(), deleteIntent.getComponent().getClassName());
        // The delete screen receives the folder being shown as its "currentDir" extra.
        assertEquals(images.getAbsolutePath(), deleteIntent.getStringExtra("currentDir"));
        // the delete screen lists the files newest first too
        InternalFileBrowserDeleteActivity delete = Robolectric.buildActivity(InternalFileBrowserDeleteActivity.class, deleteIntent).setup().get();
        settle(() -> shownNames(delete).size() == 3);
        // The delete screen reads the same sort setting, so its order matches the gallery's.
        assertEquals(Arrays.asList("c.dng", "a.jpg", "b.jpg"), shownNames(delete));
    }
}
