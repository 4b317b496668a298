/*
 * Sends a phone report through the activity's upload code to a local HTTP server and checks what
 * arrives. The test seeds the app's private directory with the hardware-level and log files,
 * points the activity at the server through the "deepskycamera.report.url" system property, fills
 * the three text fields and presses send. It then reads the report back from files in the
 * temporary folder, one per field. The finally block stops the server and clears the property so
 * that later tests do not upload to a closed port.
 */
package de.renlarix.deepskycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.FileUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servers.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class ReportYourPhoneActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads one received field, stored as a file named after that field inside the report folder;
     * Files.readString decodes it as UTF-8.
     */
    private static String field(File report, String name) throws Exception {
        return Files.readString(new File(report, name).toPath());
    }

    @Test
    public void filledInReportArrivesWithItsSixFieldsAndReturnsToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = FileUtils.getPrivateDirectory(app);
        dir.mkdirs();
        // Written with a CRLF break and no trailing newline, while the expected file field has an
        // LF break and a final newline, so the check covers how lines are rewritten on upload.
        Files.writeString(new File(dir, "deepskycamera_hardware_level.txt").toPath(), "App version 1\r\nLevel FULL");
        Files.writeString(new File(dir, "deepskycamera_log.txt").toPath(), "log line\n");
        // The port is read back from the server's address, so the URL matches whichever port the
        // server bound.
        HttpServer server = ReportServer.start(0, folder.getRoot());
        System.setProperty("deepskycamera.report.url", "http://localhost:" + server.getAddress().getPort() + "/report");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the upload ends before the click returns
        try {
            ReportYourPhoneActivity activity = Robolectric.buildActivity(ReportYourPhoneActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.editTextPhoneName)).setText("My phone");
            ((EditText) activity.findViewById(R.id.editTextEmail)).setText("me@example.org");
            ((EditText) activity.findViewById(R.id.editTextCommentary)).setText("Stars, ümlauts");
            activity.findViewById(R.id.buttonSend).performClick();

            // The first report received is expected in a folder named 1, holding exactly six
            // fields.
            File report = new File(folder.getRoot(), "1");
            assertEquals(6, report.list().length);
            // The device field is built from the Robolectric Build values, so the expected text
            // uses the same constants.
            assertEquals(Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE, field(report, "device"));
            assertEquals("My phone", field(report, "name"));
            assertEquals("me@example.org", field(report, "mail"));
            assertEquals("Stars, ümlauts", field(report, "commentary"));
            assertEquals("App version 1\nLevel FULL\n", field(report, "file"));
            assertEquals("log line\n", field(report, "logfile"));

            // After a successful send the activity finishes itself and starts the main screen.
            assertTrue(activity.isFinishing());
            assertEquals("de.renlarix.deepskycamera.main.DeepSkyCamera",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
            System.clearProperty("deepskycamera.report.url");
        }
    }
}
