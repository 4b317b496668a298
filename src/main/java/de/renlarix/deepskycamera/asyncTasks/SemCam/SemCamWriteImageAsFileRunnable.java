/*
 * Turns a captured JPEG byte array into an image file on a worker thread. The bytes are decoded,
 * rotated by 90 degrees, optionally denoised by native code and stamped with a time overlay. The
 * result is recompressed as JPEG at quality 100 and written to a file named from the path, picture
 * number, capture type and extension. After writing, EXIF text is added and the file is registered
 * with the gallery; depending on CameraCaptureData, an icon is created and a log entry written.
 * The end timestamp is taken when the runnable is constructed, not when it runs.
 */
package de.renlarix.deepskycamera.asyncTasks.SemCam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import de.renlarix.deepskycamera.asyncTasks.ImageAsyncUtils;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.WriteExifData;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

public class SemCamWriteImageAsFileRunnable implements Runnable {

    byte[] data;

    File path;

    int currentPicNumber;

    String aufnahmeTyp;

    String fileExtension;

    ImagingLogging imagingLogging;

    Context ctx;

    /**
     * Achsensettings als SharedPreferences.
     */
    SettingsSharedPreferences settingsSharedPreferences;

    private CameraCaptureData cameraCaptureData;

    // native Bibliothek fuer die Rauschunterdrueckung laden
    static {
        // Runs once when the class is initialised, before any native denoise call; if the library
        // cannot be loaded, the class cannot be used.
        System.loadLibrary("deepskycamera");
    }

    // --- Konstruktor und Getter / Setter ---

    public SemCamWriteImageAsFileRunnable(File path, int currentPicNumber, String aufnahmeTyp,
                                          String fileExtension, byte[] data, Context ctx,
                                          CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging) {
        this.path = path;
        this.currentPicNumber = currentPicNumber;
        this.aufnahmeTyp = aufnahmeTyp;
        this.fileExtension = fileExtension;
        this.data = data;
        this.ctx = ctx;
        this.imagingLogging = imagingLogging;

        this.cameraCaptureData = cameraCaptureData;
        // cameraCaptureData must be non-null; the end time recorded here feeds the timestamp
        // overlay in savePictureAsJPG.
        cameraCaptureData.setTimestampEnd(new GregorianCalendar());
    }

    @Override
    public void run() {
        // Only ".jpg" in any letter case is handled; any other extension, or null data, makes run
        // do nothing.
        if (fileExtension.equalsIgnoreCase(".jpg")) {
            if (data != null) {
                // speichere Bild als JPG - Datei
                savePictureAsJPG(path, currentPicNumber, aufnahmeTyp, fileExtension, data,
                        cameraCaptureData, imagingLogging);
            }
        }
    }

    /**
     * noise reduction mode 4.
     */
    public native void denoise(Bitmap b);

    /**
     * Implemented in the native library loaded above; both variants take the bitmap and return
     * nothing, so their effect lands in the bitmap itself.
     */
    public native void denoise5X5(Bitmap b);

    /**
     * payload of image format JPEG. Dieses Bild wird als JPG Datei abgespeichert! Als Metadaten
     * werden Exifdaten geschrieben.
     */
    public void savePictureAsJPG(File path, int currentPicNumber, String aufnahmeTyp,
                                 String fileExtension, byte[] data, CameraCaptureData cameraCaptureData,
                                 ImagingLogging imagingLogging) {

        File pictureFile = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, "", aufnahmeTyp, fileExtension);

        // Pattern 1 replaces the default name with one built from cameraCaptureData; any other
        // value keeps the default name.
        if (cameraCaptureData.getFileNamePattern() == 1) {
            pictureFile = ImageAsyncUtils.constructIndividualFileName(path, currentPicNumber, "", aufnahmeTyp, fileExtension,
                    cameraCaptureData);
        }

        Log.i("DeepSkyCamera", "savePictureAsJPG: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + pictureFile.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + pictureFile.getName());

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoded as mutable so that its pixels can be changed in place.
            options.inMutable = true;
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Bild um 90 Grad als Ausrichtung drehen
            bm = BitmapUtils.rotate(bm, 90);

            // Background processing. Here's where the denoise() will occur.

            if (cameraCaptureData.getCurrentNoiseReductionMode() == 4) {
                // Mode 4 and mode 5 pick different native filters; any other mode leaves the
                // pixels as decoded.
                denoise(bm);
            }
            else if (cameraCaptureData.getCurrentNoiseReductionMode() == 5) {
                denoise5X5(bm);
            }

            // A timestamp setting of 0 skips the overlay; any other value is passed on together
            // with the start and end times.
            if (cameraCaptureData.getTimestamp() != 0) {
                bm = BitmapUtils.integrateTimestamp(ctx, bm, cameraCaptureData.getTimestamp(), cameraCaptureData.getTimestampStart(),
                        cameraCaptureData.getTimestampEnd());
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The camera's own bytes are not written; the processed bitmap is recompressed at the
            // highest JPEG quality.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] byteArray = stream.toByteArray();

            stream.close();

            // finally closes the stream even when write throws, and the file is closed before the
            // EXIF step reopens it by path; a write exception still reaches the catches below.
            FileOutputStream os = new FileOutputStream(pictureFile);
            try {
                os.write(byteArray);
            } finally {
                os.close();
            }

            // schreibe Qualitäts Daten in die Exifdaten
            WriteExifData.write(pictureFile.getAbsolutePath(), cameraCaptureData.getExifStringApp());

            Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");

            // Füge das Bild der Gallerie hinzu.
            ImageAsyncUtils.addImageToAGallery(pictureFile.getAbsolutePath(), ctx);

            Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugef\u00fcgt!");

            // The icon is made synchronously on this thread from the file just written, with
            // isSemCam set to true.
            if (cameraCaptureData.isCreateThumbnailIcon())
                // Icon aus bereits vorhandenem Bild erzeugen.
                new SemCamIconFileFromImageFileRunnable(pictureFile, cameraCaptureData, true).run();

            // Logged only when the setting is on and a logger was passed.
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("image saved: " + pictureFile.getAbsolutePath());
            }

        } catch (FileNotFoundException e) {
            // Failures are only logged; an error after the file was written leaves it without
            // EXIF, gallery entry or icon.
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
        }

    }
}
