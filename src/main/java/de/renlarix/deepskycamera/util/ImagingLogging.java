package de.renlarix.deepskycamera.util;

import android.util.Log;

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logging mechanism for the session logging.
 */
public class ImagingLogging {
    private String startlog;
    private boolean logFile;

    /**
     * This method writes into the session log.
     * @param settingssharedpreferences For decide if the Message should write.
     * @param message log message
     */
    public void log(SettingsSharedPreferences settingssharedpreferences, String message) {
        // Only this overload checks the setting, while log(String) always writes.
        if (settingssharedpreferences.isUseImagingLogging()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String currentDateAndTime = sdf.format(new Date());
            logging(currentDateAndTime + " " + message);
        }
    }

    /**
     * This method writes into the session log.
     * @param message log message
     */
    public void log(String message) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateAndTime = sdf.format(new Date());
        logging(currentDateAndTime + " " + message);
    }

    /**
     * constructor for class ImagingLogging.
     * @param startlog path of the log file.
     */
    public ImagingLogging(String startlog) {
        this.startlog = startlog;
        this.logFile = true;
    }

    /**
     * This method writes into the session log.
     * @param message log message
     */
    private void logging(String message) {
        // The log path must name a parent directory, because a null parent makes new File(path)
        // throw NullPointerException, which the IOException catch does not handle.
        File f = new File(startlog);

        FileWriter fwriter = null;
        BufferedWriter bwriter = null;
        PrintWriter outstream = null;
        try {
            String path = f.getParent();
            File fpath = new File(path);
            if (!fpath.exists()) {
                // mkdir creates only the last directory level and its result is ignored, so a
                // missing grandparent surfaces as an IOException when the writer opens.
                fpath.mkdir();
            }
            // A missing file is created and an existing one is appended to, so each call adds
            // exactly one line.
            if (f.exists() == false) {
                fwriter = new FileWriter(f);
            } else {
                fwriter = new FileWriter(f, true);
            }
            bwriter = new BufferedWriter(fwriter);
            outstream = new PrintWriter(bwriter);
            outstream.println(message);
        } catch (IOException ex) {
            // Write failures are only reported to logcat and the message is dropped.
            Log.e("DeepSkyCamera", "log; " + ex.getMessage());
        } finally {
            try {

                // The outermost writer is closed first so buffered text is flushed before the file
                // is released.
                if (outstream != null) {
                    outstream.close();
                }
                if (bwriter != null) {
                    bwriter.close();
                }
                if (fwriter != null) {
                    fwriter.close();
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "log; " + e.getMessage());
            }
        }
    }

    public boolean isLogFile() {
        return logFile;
    }

    public void setLogFile(boolean logFile) {
        this.logFile = logFile;
    }
}
