/*
 * Loads an image file into a dialog off the UI thread, then fills in the dialog's views.
 * doInBackground picks the file to decode, turning a .dng into a temporary JPEG on certain device
 * models, and keeps the decoded bitmap in a field. onPostExecute, which AsyncTask runs on the UI
 * thread afterwards, shows the dialog, hides the progress bar, sets the image and draws the
 * histogram. A later click on the image deletes the temporary conversion folder and closes the
 * dialog.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.renlarix.deepskycamera.dialog.DialogShowImage;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.util.file.WriteImageAsFile;
import de.renlarix.deepskycamera.util.ui.Histogram;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.ArrayUtils;

import app.concurrent.DirectExecutor;

import app.capture3.DeviceModelLists;

/**
 * The String[] result carries nothing; the decoded image reaches the UI thread through the bitmap
 * field instead.
 */
public class DecodeBitmap  extends AsyncTask<String, Integer, String[]> {
    /**
     * Written by doInBackground and read by onPostExecute; it stays null if decodeSampledBitmap
     * returns null, and then no view is touched.
     */
    private Bitmap bitmap;
    private SettingsSharedPreferences settingsSharedPreferences;
    private String fileName;
    private Display display;
    private ImageView imageView;
    private DialogShowImage dialogShowImage;
    private ProgressBar pb;
    private ImageButton iconHistogramButton;
    private ImageButton histogram;
    private LinearLayout iconLeiste;

    /**
     * Konstruktor mit Mitgabe von allen Daten
     * @param settingsSharedPreferences die SettingsShaerdPref
     * @param fileName der Dateiname als String
     * @param display das aktuelle Display
     * @param imageView die ImageView
     * @param dialogShowImage der gezeigte Dialog DialogShowImage
     * @param pb die ProgressBar
     * @param iconHistogramButton der ImageButton iconHistogramButton
     * @param histogram der ImageButton Histogram
     * @param iconLeiste die IconLeist in der im DialogShowImage
     */
    public DecodeBitmap(SettingsSharedPreferences settingsSharedPreferences, String fileName, Display display, ImageView imageView, DialogShowImage dialogShowImage, ProgressBar pb, ImageButton iconHistogramButton, ImageButton histogram, LinearLayout iconLeiste){
        this.settingsSharedPreferences = settingsSharedPreferences;
        this.fileName = fileName;
        this.display = display;
        this.imageView = imageView;
        this.dialogShowImage = dialogShowImage;
        this.pb = pb;
        this.iconHistogramButton = iconHistogramButton;
        this.histogram = histogram;
        this.iconLeiste = iconLeiste;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected String[] doInBackground(String... strings) {
        // The path that is actually decoded. The .dng test ignores case, so IMG_1.DNG also
        // qualifies, and the converted copy is named by appending ".jpg", e.g. IMG_1.dng becomes
        // <conversion dir>/IMG_1.dng.jpg.
        String fName;
        // A .dng file is converted to JPEG first only on models in REALME_RMX3890_MODELS or whose model
        // contains "23129RA5FL". All other files and models decode fileName directly.
        if(fileName.toLowerCase().endsWith(".dng")){
            String[] vals = DeviceModelLists.REALME_RMX3890_MODELS;
            if(ArrayUtils.contains(vals, Build.MODEL) || Build.MODEL.contains("23129RA5FL")){
                String privateStorageLocationForDNG14Conversion = FileUtils.getPrivateStorageLocationForDNG14Conversion(
                        dialogShowImage.getContext());
                File fFileName = new File(fileName);
                // The conversion runs synchronously on this worker thread, so the JPEG exists
                // before the decode below reads it from the same path.
                WriteImageAsFile.convertDngToJpeg(fileName, privateStorageLocationForDNG14Conversion + "/" + fFileName.getName() + ".jpg", 1);
                fName = privateStorageLocationForDNG14Conversion + "/" + fFileName.getName() + ".jpg";
            } else {
                fName = fileName;
            }
        } else {
            fName = fileName;
        }
        // The strings passed to execute are ignored; only the constructor's fileName is decoded.
        bitmap = BitmapUtils.decodeSampledBitmap(fName, display);
        return new String[0];
    }

    @Override
    protected void onPostExecute(String[] s) {
        // Both must be non-null or nothing happens at all: the dialog is not shown and the
        // progress bar stays visible.
        if (imageView != null && bitmap != null) {
            if (dialogShowImage != null) {
                // A failure to show the dialog is only logged; the image and histogram are still
                // set on the views.
                try {
                    dialogShowImage.show();
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "DecodeBitmap onPostExecute " + e.getMessage());
                }
            }
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
            try {
                imageView.setImageBitmap(bitmap);
                // Only an INVISIBLE icon bar is switched on; a GONE one is left as it is.
                if (iconLeiste != null && iconLeiste.getVisibility() == View.INVISIBLE) {
                    iconLeiste.setVisibility(View.VISIBLE);
                }
                if (histogram != null) {
                    new DirectExecutor();
                    Histogram histo = new Histogram();
                    histo.mTarget = new WeakReference<>(dialogShowImage.getActivity());
                    // Before layout the button measures 0x0, so the histogram is skipped rather
                    // than drawn at zero size, and it is not retried later.
                    if (histogram.getWidth() > 0 && histogram.getHeight() > 0) {
                        histo.doHistogram(histogram, histogram.getWidth(), histogram.getHeight(), bitmap);
                    }
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "DecodeBitmap onPostExecute " + e.getMessage());
            }
            // Closing the dialog through the image is also the point where the temporary DNG
            // conversion output is removed.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // DialogShowImage schließen
                    String tempPath = FileUtils.getPrivateStorageLocationForDNG14Conversion(dialogShowImage.getContext());
                    File filePath = tempPath != null ? new File(tempPath) : null;
                    // The folder is deleted only when it exists and has entries; an empty or
                    // missing folder is left alone.
                    if (filePath != null && filePath.exists()) {
                        File[] children = filePath.listFiles();
                        if (children != null && children.length > 0) {
                            FileUtils.deleteRecursive(filePath);
                        }
                    }
                    // The dialog is cancelled, dismissed and hidden in that order.
                    dialogShowImage.cancel();
                    dialogShowImage.dismiss();
                    dialogShowImage.hide();
                }
            });
        }

    }
}
