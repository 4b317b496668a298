/*
 * Checks the log viewer. Two lines written to the log file appear as two rows, and confirming the
 * delete dialog empties the file, removes the rows and shows the no-entries text.
 */
package de.renlarix.deepskycamera.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ViewLogFileActivityTest {

    @Test
    public void showsTheLogLinesAndResetEmptiesTheLog() throws Exception {
        // Runs AsyncTask background work directly on the calling thread, so loading and deleting
        // the log finish while the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The viewer reads this file from the app's private storage location; its folder is
        // created first in case the test run has none.
        File log = new File(FileUtils.getPrivateStorageLocation(), "deepskycamera_log.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "01-02-2024 22:10:00 session start\n01-02-2024 22:10:30 image saved\n".getBytes(StandardCharsets.UTF_8));

        ViewLogFileActivity activity = Robolectric.buildActivity(ViewLogFileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView lines = activity.findViewById(R.id.logFileContentView);
        assertEquals(2, lines.getChildCount());
        // Rows follow the order of the lines, so child 1 holds the second line.
        assertEquals("01-02-2024 22:10:30 image saved", ((TextView) lines.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.deleteLogFileButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // File.length also returns 0 for a missing file, so this check passes whether the log was
        // emptied or removed.
        assertEquals(0, log.length());
        assertEquals(0, lines.getChildCount());
        assertEquals(activity.getString(R.string.noLogEntries), ((TextView) activity.findViewById(R.id.noLogEntryTextView)).getText().toString());
    }
}
