/*
 * Shows a progress bar while a DialogShowImage for the given file is built and displayed.
 * onPreExecute makes the bar visible and starts a worker thread that cycles its progress.
 * doInBackground does no work, and onPostExecute constructs and shows the dialog on the UI thread,
 * handing over the same bar and handler. The cycling thread ends once the task status is FINISHED,
 * which AsyncTask sets after onPostExecute returns. Errors from the dialog or the bar are logged
 * and swallowed.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;

import de.renlarix.deepskycamera.dialog.DialogShowImage;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class ProgressBarLoading extends AsyncTask<Void, Void, Void> {

    // --- Instanzvariablen ---

    /** Klasseninternes Handle. */
    Handler handler;

    /** Achsensettings als SharedPreferences. */
    private SettingsSharedPreferences settingsSharedPreferences;

    /** Activity, die angezeigt wird. */
    private Activity activity;

    /** Display. */
    private Display display;

    /** FileName beachten. */
    private String fileName;

    /** Text Ueberschrift. */
    private String text1;

    /** Text Inhalt. */
    private String text2;

    /** ProgressBar. */
    private ProgressBar pb;

    /** display hier setzen. */
    public void setDisplay(Display display) {
        this.display = display;
    }

    /** settingsSharedPreferences hier setzen. */
    public void setSettingsSharedPreferences(
            SettingsSharedPreferences settingsSharedPreferences) {
        this.settingsSharedPreferences = settingsSharedPreferences;

    }

    // --- Konstruktor und Getter / Setter ---

    public ProgressBarLoading(Activity activity, SettingsSharedPreferences settingsSharedPreferences,
                              Display display, String fileName, String text1, String text2, ProgressBar pb,
                              Handler handler) {
        this.activity = activity;
        this.settingsSharedPreferences = settingsSharedPreferences;
        this.display = display;
        this.text1 = text1;
        this.text2 = text2;
        this.fileName = fileName;
        this.pb = pb;
        this.handler = handler;
    }



    @Override
    protected Void doInBackground(Void... params) {
        // Nothing runs in the background, so onPostExecute follows onPreExecute as soon as the
        // executor schedules the task.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // If construction throws, dsi keeps its previous value, null on a fresh task, and no
            // dialog is shown.
            constructDialog();
            if (dsi != null)
                dsi.show();
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "ProgressDialogLoading onPostExecute " + e.getMessage());
        }
    }

    /** Dialog zum Anzeigen des Bildes. */
    private DialogShowImage dsi;

    private void constructDialog() {
        try {
            dsi = new DialogShowImage(activity, settingsSharedPreferences, fileName, display, pb,
                    handler);
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "constructDialog " + e.getMessage());
        }
    }


    @Override
    protected void onPreExecute() {
        try {
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
                // Started only when a bar was given, because the posted updates use pb without a
                // null check.
                startThreadProgressBar();
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "ProgressDialogLoading onPreExecute " + e.getMessage());
        }
    }

    /**
     * Static accessor that the inner runnable uses to reach pb of the enclosing task.
     */
    static ProgressBar getPb(ProgressBarLoading progressDialogLoading) {
        return progressDialogLoading.pb;
    }

    // this is the method where
    // we actually manage
    // our progressbar it is called
    // in onPreExecute method
    private void startThreadProgressBar() {

        // Update the progress bar
        final Handler handler = new Handler();

        // The condition pStatus <= 100 always holds because the counter wraps before reaching 100,
        // so the loop stops only when the task status becomes FINISHED.
        new Thread(new Runnable() {

            // initalize a count of it
            // is complete
            int pStatus = 0;

            @Override
            public void run() {
                // Update the progress status
                while (pStatus <= 100
                        && ProgressBarLoading.this.getStatus() != AsyncTask.Status.FINISHED) {

                    // Update the progress bar

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressBar pb = ProgressBarLoading
                                    .getPb(ProgressBarLoading.this);
                            // Reads pStatus when the post runs, not when it was queued, so a
                            // delayed post may show a later value.
                            pb.setProgress(pStatus);
                        }
                    });

                    // try to sleep the thread for 10 milliseconds
                    try {
                        // One step every 10 ms, so a full sweep from 0 to 99 takes about one
                        // second before it restarts.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Log.e("DeepSkyCamera", "startThreadProgressBar " + e.getMessage());
                    }
                    // The counter runs 0 to 99: at 99 the increment gives 100, which is reset to
                    // 0, so the bar is never set to 100.
                    if (++pStatus == 100) {
                        // Fortschritt zuruecksetzen
                        pStatus = 0;
                    }
                }
            }

        }).start(); // Start the operation
    }

}
