/*
 * Checks what LoadFocusValues stores after downloading the supported-phones list from a local
 * HTTPS server, and how the focusing help shows that list. Before each test, a server starts on
 * the port taken from the app's list URL and serves files from the temporary folder; after each
 * test it is stopped. download runs the task to completion. The stored JSON is then handed to
 * HelpFocusingActivity as an intent extra.
 */
package de.renlarix.deepskycamera.asyncTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.activity.HelpFocusingActivity;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.SupportedPhonesServer;

@RunWith(RobolectricTestRunner.class)
public class LoadFocusValuesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsSharedPreferences settings;
    private HttpsServer server;

    @Before
    public void startServer() throws Exception {
        settings = new SettingsSharedPreferences(app);
        // The port comes from the URL string resource, so the task's request reaches this server
        // without any change to the app.
        int port = new URL(app.getString(R.string.unterstuetzte_smartphones_url)).getPort();
        server = SupportedPhonesServer.start(port, folder.getRoot());
    }

    @After
    public void stopServer() {
        // Stops with no waiting time, so the next test's server can bind the same port.
        server.stop(0);
    }

    private void download() throws Exception {
        LoadFocusValues task = new LoadFocusValues();
        task.setResources(app.getResources());
        task.setSettingsSharedPreferences(settings);
        // get blocks until the background work has finished, so the preferences are read only
        // after the download.
        task.execute().get();
    }

    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void downloadStoresListAndFocusingHelpListsItsPhones() throws Exception {
        // The served file takes its name from the last path segment of the list URL, so the
        // request finds it in the folder.
        String name = new File(new URL(app.getString(R.string.unterstuetzte_smartphones_url)).getPath()).getName();
        Files.writeString(new File(folder.getRoot(), name).toPath(), "{\n \"Smartphones\": [\n"
                + "  {\"hersteller\": \"Example\", \"modell\": \"Phone A\", \"modell2\": \"EXA-1\", \"fokusposition\": \"2.5\"},\n"
                + "  {\"hersteller\": \"Example\", \"modell\": \"Phone B\", \"fokusposition\": \"0\"}\n ]\n}\n");

        download();

        String stored = settings.getSupportedSmartphonesAsJson();
        assertTrue(stored.startsWith("{\"Smartphones\":[{\"hersteller\":\"Example\","));
        assertFalse(stored.contains("\n")); // stored compactly, not as served

        HelpFocusingActivity help = Robolectric.buildActivity(HelpFocusingActivity.class,
                new Intent(app, HelpFocusingActivity.class).putExtra("unterstuetzteSmartphones", stored)).setup().get();
        TableLayout table = help.findViewById(R.id.fmainTable_focusPos_Tabelle);
        // There are three rows: the first row plus one per phone, so the phones sit in rows 1 and
        // 2.
        assertEquals(3, table.getChildCount());
        // Column 0 joins maker and model with a space and column 1 holds the focus position; a
        // position of "0" shows the not-tested text instead.
        assertEquals("Example Phone A", cell(table, 1, 0));
        assertEquals("2.5", cell(table, 1, 1));
        assertEquals("Example Phone B", cell(table, 2, 0));
        assertEquals(app.getString(R.string.nicht_getestet), cell(table, 2, 1));

        // a phone's row opens its details
        table.getChildAt(1).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message includes the second model name from the first phone's entry.
        assertTrue(shadowOf(details).getMessage().toString().contains("EXA-1"));
    }

    @Test
    public void answerOtherThan200KeepsStoredList() throws Exception {
        settings.setSupportedSmartphonesAsJson("{\"Smartphones\":[]}");

        download(); // the folder holds no list: the server answers 404

        // A failed download leaves the list stored before unchanged.
        assertEquals("{\"Smartphones\":[]}", settings.getSupportedSmartphonesAsJson());
    }
}
