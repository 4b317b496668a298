/*
 * Reads a text file at the path held in currentDir on a background thread into a StringBuilder.
 * Then, on the UI thread, it sends a handler message whose bundle maps "LoadFile" to "FileLoaded".
 * The caller sets the path through the constructor or setCurrentDir and must call setHandler
 * before execute, because onPostExecute dereferences the handler. The text is read afterwards
 * through getContentLogFile. The message is sent even when reading failed, so the receiver cannot
 * tell success from the message alone.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Daten aus einer Datei lesen.
 */
public class LoadFileAsyncTask extends AsyncTask<Void, Integer, String> {

    // --- Instanzvariablen ---

    /** Klasseninternes Handle. */
    private Handler handler;

    /** Aktuelles Verzeichnis. */
    private String currentDir;

    /** Konstruktor. */
    public LoadFileAsyncTask(String currentDir) {
        this.currentDir = currentDir;
        this.handler = handler;
    }

    /** Anderes Verzeichnis setzen. */
    public void setCurrentDir(String currentDir) {
        this.currentDir = currentDir;
    }

    /** Inhalt der Datei. */
    private StringBuilder contentLogFile;

    /** Inhalt der Datei zurückliefern. */
    public StringBuilder getContentLogFile() {
        // Stays null until doInBackground has opened the file, so a file that cannot be opened
        // leaves it null.
        return contentLogFile;
    }

    // --- Konstruktor und Getter / Setter ---

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        File settingsFile = new File(currentDir);
        BufferedReader fileinput = null;

        try {
            fileinput = new BufferedReader(new FileReader(settingsFile));

            String str;
            // Created only after the reader opened, so a missing file gives null content rather
            // than an empty builder.
            contentLogFile = new StringBuilder();

            while ((str = fileinput.readLine()) != null) {
                contentLogFile.append(str);
                // Every line, including the last, ends with the platform separator; a file "a\nb"
                // yields "a" + separator + "b" + separator.
                contentLogFile.append(System.lineSeparator());
            }
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "loadSettingsAsJson Error: " + e.getMessage());
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "loadSettingsAsJson Error: " + e.getMessage());
        } finally {
            if (fileinput != null)
                try {
                    fileinput.close();
                } catch (IOException e) {
                    Log.e("DeepSkyCamera", "loadSettingsAsJson Error: " + e.getMessage());
                }
        }
        // The text travels through the field, not the result, so onPostExecute always receives
        // null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("LoadFile", "FileLoaded");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
