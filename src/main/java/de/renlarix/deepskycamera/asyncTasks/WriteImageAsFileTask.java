/*
 * Saves one captured camera frame to storage on a background thread as a DNG or JPEG file, then
 * reports the written path through a Handler. Each constructor fills exactly one image source: an
 * ImageReader, an Image, or an encoded JPEG byte array. doInBackground picks the save method from
 * that source and the file extension. For burst shots, marked by a pause of 0, the picture number
 * is first read from a database column and the stored value is advanced. On Android R and later,
 * unless the saving type is 2, output from an Image or reader goes through a MediaStore Uri;
 * otherwise it is written to a File, and the chosen File is kept in a field that onPostExecute
 * reads.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.DngCreator;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.MediaStoreUtils;
import de.renlarix.deepskycamera.util.WriteExifData;
import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Runs as an AsyncTask with no input parameters and an Integer progress type that is not published
 * here. Its String result is null in every case, so the outcome travels through the file field and
 * Handler messages instead.
 */
@Deprecated
public class WriteImageAsFileTask extends AsyncTask<Void, Integer, String> {
    /**
     * Base directory handed unchanged to ImageAsyncUtils whenever a file name is built; the
     * MediaStore branches pass only the bare name and do not use it.
     */
    private File path;
    /**
     * Picture number used in the file name. For burst shots with a database manager, it is
     * replaced by the value read in getCurrentPicNumberInDatabaseForBurstShotOnly before any name
     * is built.
     */
    private int currentPicNumber;
    private String currentPicNumberAsString;
    /**
     * Passed through unchanged to the file name builders.
     */
    private String aufnahmeTyp;
    /**
     * Compared case-insensitively with ".dng" and ".jpg" in doInBackground and also passed on as
     * the file suffix. Any other value leaves every branch untaken, so nothing is written.
     */
    private String fileExtension;
    /**
     * Encoded JPEG bytes from the byte-array constructor; they are written to disk as they are,
     * without decoding.
     */
    private byte[] data;
    /**
     * Frame from the Image constructor; the Image save methods close it in their finally blocks
     * once the write has been tried.
     */
    private Image image;
    private CameraCharacteristics cameraCharacteristics;
    private CaptureResult captureResult;
    /**
     * Source from the reader constructors; the save methods take the newest frame from it when the
     * task runs, not when it is built.
     */
    private ImageReader reader;
    /**
     * Set only by the constructor that takes it. While it is null, the burst numbering lookup is
     * skipped and the numbers given to the constructor are used.
     */
    private DatabaseManager dbManager;
    private ImagingLogging imagingLogging;
    private CameraCaptureData cameraCaptureData;
    /**
     * May be null, in which case onPostExecute sends nothing.
     */
    private Handler handler;
    /**
     * Target chosen by the save method that ran. It is written on the background thread and read
     * in onPostExecute, which AsyncTask runs on the main thread after doInBackground has returned.
     */
    private File file;
    /**
     * Source of the ContentResolver for the MediaStore branches. The byte-array constructor does
     * not set it, and the byte-array save method has no MediaStore branch.
     */
    private ContextWrapper contextWrapper;

    static {
        // Loaded in a static initializer so the native library behind denoise is in place before
        // any instance can call it.
        System.loadLibrary("deepskycamera");
    }

    /**
     * Implemented in the native library. It returns nothing, so its effect reaches the saved JPEG
     * only through changes made to the Bitmap passed in.
     */
    public native void denoise(Bitmap bitmap);

    /**
     * Only defers to the superclass; nothing is prepared before the background work.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The argument is the null that doInBackground returns, so the path is taken from the file
     * field. A burst shot (pause 0) sends one message under the key BurstShotStatus. Any other
     * pause sends two messages under Status: first FileWritten with the path, then ShowPauseBar,
     * in that order. For a file at /a/b/5.dng, the first text is "FileWritten:/a/b/5.dng".
     */
    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        if (cameraCaptureData.getPause() == 0) {
            // The null check comes before file is read, so with no handler the file field is not
            // touched at all.
            if (handler == null) return;
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("BurstShotStatus", "FileWritten:" + file.getAbsolutePath());
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            if (handler == null) return;
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("Status", "FileWritten:" + file.getAbsolutePath());
            message.setData(bundle);
            handler.sendMessage(message);
            // A Message that has been sent belongs to the handler's queue, so a fresh Message and
            // Bundle are obtained for the second status.
            message = handler.obtainMessage();
            bundle = new Bundle();
            bundle.putString("Status", "ShowPauseBar");
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * The five checks are separate if statements. Each constructor sets only one of reader, image
     * and data, and the extension has one value, so at most one branch runs for a task built here.
     * Example: extension ".DNG" with a reader set matches only the first branch, because
     * equalsIgnoreCase ignores case.
     */
    @Override
    protected String doInBackground(Void... voids) {
        Log.i("DeepSkyCamera", "WriteImageAsFileTask doInBackground ");
        if ((fileExtension.equalsIgnoreCase(".dng") && reader != null)) {
            // The lookup must come first: the arguments of the next call are read from the fields
            // after it has replaced currentPicNumber and currentPicNumberAsString.
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_DNG");
            savePictureAsDNG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension,
                    reader, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        // Same as the reader branch, but the frame was handed to the constructor, so no acquire
        // happens inside the task.
        if ((fileExtension.equalsIgnoreCase(".dng") && image != null)) {
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_DNG");
            savePictureAsDNG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension,
                    image, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        // JPEG burst shots count in their own column, separate from the DNG counter, so the two
        // formats number independently.
        if ((fileExtension.equalsIgnoreCase(".jpg") && reader != null)) {
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_JPEG");
            savePictureAsJPG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension,
                    reader, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        if ((fileExtension.equalsIgnoreCase(".jpg") && image != null)) {
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_JPEG");
            savePictureAsJPG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension,
                    image, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }

        // The byte-array branch does no database lookup and keeps the number given to the
        // constructor.
        if ((fileExtension.equalsIgnoreCase(".jpg") && data != null)) {
            savePictureAsJPG(path, currentPicNumber, aufnahmeTyp, fileExtension, data, cameraCaptureData, imagingLogging);
        }
        return null;
    }

    /**
     * Runs only for burst shots (pause 0) that have a database manager. It reads every row the
     * query returns, keeps the currentnumber of the last one, uses that as the picture number, and
     * stores the value plus one. Example: a stored 41 gives file number 41 and leaves 42 in the
     * column; with no rows the number stays -1 and 0 is stored.
     */
    private void getCurrentPicNumberInDatabaseForBurstShotOnly(String column) {
        // Ermittelt die aktuelle Bildnummer aus der Datenbank und erhöht sie
        if (cameraCaptureData.getPause() == 0) {
            if (dbManager != null) {
                // Starts at -1 so an empty query result still yields a defined number.
                int index = -1;
                final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
                final Lock r = rwl.readLock();
                final Lock w = rwl.writeLock();
                r.lock();
                Cursor cursor = dbManager.query(column);
                while (cursor.moveToNext()) {
                    index = cursor.getInt(cursor.getColumnIndexOrThrow("currentnumber"));
                    // getColumnIndexOrThrow throws IllegalArgumentException if the id column is
                    // missing; the value read is not kept.
                    cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                }
                cursor.close();
                r.unlock();
                currentPicNumber = index;
                currentPicNumberAsString = String.valueOf(index);
                Log.i("DeepSkyCamera", "WriteImageAsFileTask getCurrentPicNumberInDatabaseForBurstShotOnly currentPicNumber:" + currentPicNumber);
                Log.i("DeepSkyCamera", "WriteImageAsFileTask getCurrentPicNumberInDatabaseForBurstShotOnly currentPicNumberAsString:" + currentPicNumberAsString);
                // Incremented only after the number has been copied into the fields, so the stored
                // value is the one the next burst frame will use.
                index++;
                w.lock();
                dbManager.update(column, index);
                w.unlock();
            }
        }
    }

    /**
     * Creates a MediaStore entry through MediaStoreUtils and writes the DNG into a stream opened
     * on its Uri. With a null Image nothing happens; with a null Uri the error is logged and
     * nothing is written. When a thumbnail is requested, the Image is handed to
     * IconFileFromImageFileTask instead of being closed here; otherwise it is closed as soon as
     * the DNG is written.
     */
    private void saveImageDNGMediaStore(@NonNull Image image, @NonNull String filename)
            throws IOException {
        Log.i("DeepSkyCamera", "saveImageDNGMediaStore aufgerufen!");
        Log.i("DeepSkyCamera", "Name: " + filename);
        if (image != null) {
            Uri imageUri;
            imageUri = MediaStoreUtils.writeImageFileDng(
                    contextWrapper.getContentResolver(),
                    filename,
                    cameraCaptureData);
            if (imageUri != null) {
                // DngCreator takes the characteristics and capture result from the fields.
                // Orientation 6 is the EXIF value for a 90 degree clockwise rotation.
                DngCreator dngCreator = new DngCreator(cameraCharacteristics, captureResult);
                dngCreator.setOrientation(6);
                Log.i("DeepSkyCamera", "DNG erzeugt!");
                OutputStream imageOutputStream = contextWrapper.getContentResolver().openOutputStream(imageUri);
                // The finally closes the stream even when writeImage throws; the exception then
                // leaves this method and is caught by the calling save method.
                try {
                    dngCreator.writeImage(imageOutputStream, image);
                    imageOutputStream.flush();
                } finally {
                    imageOutputStream.close();
                }
                Log.i("DeepSkyCamera", "MediaStore DNG wurde gespeichert!");
                Log.i("DeepSkyCamera", "MediaStore DNG Image geclosed");
                if (cameraCaptureData.isCreateThumbnailIcon()) {
                    Log.i("DeepSkyCamera", "MediaStore savePictureAsDNG: Icon wird erzeugt!!");
                    IconFileFromImageFileTask iconFileFromImageFileTask =
                            new IconFileFromImageFileTask(image, cameraCaptureData, contextWrapper);
                    iconFileFromImageFileTask.execute();
                } else {
                    image.close();
                    Log.i("DeepSkyCamera", "MediaStore DNG Image geclosed");
                }
            } else {
                Log.e("DeepSkyCamera", "saveImageDNGMediaStore error saving file: Uri is null");
                // Messages go to imagingLogging only when logging is enabled in cameraCaptureData
                // and a logger was supplied; logcat gets them in every case.
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageDNGMediaStore error saving file: Uri is null");
                }
            }
        }
    }

    /**
     * Decodes the JPEG bytes to a Bitmap, optionally denoises it in native code, and encodes it
     * again at quality 100 into a new MediaStore entry. The saved bytes are therefore a
     * re-encoding, not the camera's own bytes. Unlike the callers' direct-file branch, this path
     * writes no EXIF data and starts no thumbnail task. The Image is not closed here.
     */
    private void saveImageJPEGMediaStore(@NonNull Image image, @NonNull String filename)
            throws IOException {

        Log.i("DeepSkyCamera", "Name: " + filename);
        if (image != null) {
            // Plane 0 of a JPEG image holds the encoded bytes. Only the bytes between position
            // and limit are copied, as in the file-based path.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] byteBuffer = new byte[buffer.remaining()];
            buffer.get(byteBuffer);
            // Decoding to pixels is needed because denoise works on a Bitmap, not on compressed
            // JPEG bytes.
            Bitmap myBitmap = BitmapFactory.decodeByteArray(byteBuffer, 0, byteBuffer.length, null);
            // Only noise reduction mode 4 triggers the native step; with any other mode the
            // decoded pixels are saved unchanged.
            if (cameraCaptureData.getCurrentNoiseReductionMode() == 4) {
                // Bild denoisen mit Native Code
                this.denoise(myBitmap);
            }
            // writeImageFileJpeg returns the Uri of the new entry or null, and only a non-null Uri
            // is written to.
            Uri imageUri = MediaStoreUtils.writeImageFileJpeg(
                    contextWrapper.getContentResolver(),
                    filename,
                    cameraCaptureData);
            if (imageUri != null) {
                Log.i("DeepSkyCamera", "imageUri: " + imageUri.toString());
                OutputStream imageOutputStream = contextWrapper.getContentResolver().openOutputStream(imageUri);
                // Write data from the Bitmap to the OutputStream
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutputStream);
                // Close the output stream
                Objects.requireNonNull(imageOutputStream).close();
            } else {
                Log.e("DeepSkyCamera", "saveImageDNGMediaStore error saving file: Uri is null");
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageDNGMediaStore error saving file: Uri is null");
                }
            }
        }
    }

    /**
     * Saves a JPEG from an Image. For burst shots the name comes from the builder that also takes
     * cameraCaptureData, otherwise from the shorter one, and fileNamePattern 1 replaces either.
     * The parameters characteristics and captureResult are not read; EXIF uses the captureResult
     * field. The Image is closed in finally on every path, including errors.
     */
    public void savePictureAsJPG(File path, int currentPicNumber,
                                 String currentPicNumberAsString, String aufnahmeTyp,
                                 String suffix, final Image image, CameraCharacteristics characteristics,
                                 CaptureResult captureResult, CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging) {
        if (cameraCaptureData.getPause() == 0) {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix);
        }
        // Checked after the default name, so pattern 1 overrides both default forms.
        if (cameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsJPG: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());
        try {
            // Saving type 2 forces the direct-file branch even on Android R and later; below R,
            // the direct-file branch is taken for every saving type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && cameraCaptureData.getSavingTypeImages() != 2) {
                // Only the file name is passed; where the entry lands is decided by
                // MediaStoreUtils, so path plays no part on this branch.
                saveImageJPEGMediaStore(image, file.getName());
            } else {
                Log.i("DeepSkyCamera", "Image erhalten!");
                // The plane bytes are the camera's encoded JPEG and are written unchanged, so no
                // decode or re-encode happens on this branch.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                // FileOutputStream creates the file or truncates an existing one, so a repeated
                // picture number overwrites the earlier picture.
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(bytes);
                    output.flush();
                } finally {
                    output.close();
                }
                // The thumbnail task gets the same byte array that was written, not the file.
                if (cameraCaptureData.isCreateThumbnailIcon()) {
                    IconFileFromImageFileTask iconFileFromImageFileTask =
                            new IconFileFromImageFileTask(bytes, cameraCaptureData);
                    iconFileFromImageFileTask.execute();
                }
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("image saved: " + file.getAbsolutePath());
                }
                Log.i("DeepSkyCamera", "JPG wurde gespeichert!");
                // EXIF is written after the stream is closed, because WriteExifData works on the
                // file through its path.
                WriteExifData.write(file.getAbsolutePath(), cameraCaptureData.getExifStringApp(), this.captureResult, cameraCaptureData);
                Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
            }
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + outOfMemoryError.getMessage());
        } finally {
            // Closing the Image hands its buffer back to its producer; this runs whether the save
            // succeeded or threw.
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Saves a DNG from an Image, with the same naming rules and MediaStore choice as the JPEG
     * methods. Every failure is caught and logged, including AssertionError and any other
     * Exception, so doInBackground completes and onPostExecute still runs. On the direct-file
     * branch, the thumbnail task reads the written file rather than the Image.
     */
    public void savePictureAsDNG(File path, int currentPicNumber, String currentPicNumberAsString,
                                 String aufnahmeTyp, String suffix,
                                 final Image image, CameraCharacteristics cameraCharacteristics,
                                 CaptureResult captureResult, CameraCaptureData cameraCaptureData,
                                 ImagingLogging imagingLogging) {
        if (cameraCaptureData.getPause() == 0) {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix);
        }
        if (cameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsDNG: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && cameraCaptureData.getSavingTypeImages() != 2) {
                saveImageDNGMediaStore(image, file.getName());
            } else {
                // The DNG is built from the characteristics and capture result passed as
                // parameters, which shadow the fields of the same name.
                DngCreator dngCreator = new DngCreator(cameraCharacteristics, captureResult);
                dngCreator.setOrientation(6);
                Log.i("DeepSkyCamera", "DNG erzeugt!");

                // The finally closes the file stream even if writeImage throws; the exception then
                // reaches the catch blocks below.
                FileOutputStream output = new FileOutputStream(file);
                try {
                    dngCreator.writeImage(output, image);
                    output.flush();
                } finally {
                    output.close();
                }
                Log.i("DeepSkyCamera", "2 DNG wurde gespeichert!");
                if (cameraCaptureData.isCreateThumbnailIcon()) {
                    Log.i("DeepSkyCamera", "2 savePictureAsDNG: Icon wird erzeugt!!");
                    IconFileFromImageFileTask iconFileFromImageFileTask =
                            new IconFileFromImageFileTask(file, cameraCaptureData);
                    iconFileFromImageFileTask.execute();
                }
                Log.i("DeepSkyCamera", "2 savePictureAsDNG: Icon wurde erzeugt!!");
            }
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (AssertionError assertionError) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + assertionError.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("No DNG file written!");
                imagingLogging.log("error saving file: " + assertionError.getMessage());
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } finally {
            // Runs after both branches, so the Image is closed here whichever branch ran.
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Saves a DNG from the newest frame of an ImageReader; acquireLatestImage drops older queued
     * frames, so only the newest is written. If no frame is waiting, it returns null: the
     * MediaStore branch then writes nothing, and the direct-file branch throws inside the try,
     * where a catch block logs it. IllegalArgumentException, which DngCreator.writeImage throws
     * for an unsuitable Image, is logged like the I/O errors.
     */
    public void savePictureAsDNG(File path, int currentPicNumber, String currentPicNumberAsString,
                                 String aufnahmeTyp, String suffix,
                                 final ImageReader reader, CameraCharacteristics cameraCharacteristics,
                                 CaptureResult captureResult, CameraCaptureData cameraCaptureData,
                                 ImagingLogging imagingLogging) {
        if (cameraCaptureData.getPause() == 0) {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix);
        }
        if (cameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsDNG: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());
        Image image = null;
        try {
            // Acquired inside the try, so an IllegalStateException, raised when the reader already
            // has its maximum number of images acquired, is caught by the Exception handler.
            image = reader.acquireLatestImage();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && cameraCaptureData.getSavingTypeImages() != 2) {
                saveImageDNGMediaStore(image, file.getName());
            } else {
                Log.i("DeepSkyCamera", "Image erhalten!");
                DngCreator dngCreator = new DngCreator(cameraCharacteristics, captureResult);
                dngCreator.setOrientation(6);
                Log.i("DeepSkyCamera", "DNG erzeugt!");

                FileOutputStream output = new FileOutputStream(file);
                try {
                    dngCreator.writeImage(output, image);
                    output.flush();
                } finally {
                    output.close();
                }
                Log.i("DeepSkyCamera", "1 DNG wurde gespeichert!");
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("image saved: " + file.getAbsolutePath());
                }
                // The thumbnail task reads the DNG back from the written file, after its stream
                // has been closed.
                if (cameraCaptureData.isCreateThumbnailIcon()) {
                    Log.i("DeepSkyCamera", "1 savePictureAsDNG: Icon erzeugen");
                    IconFileFromImageFileTask iconFileFromImageFileTask =
                            new IconFileFromImageFileTask(file, cameraCaptureData);
                    iconFileFromImageFileTask.execute();
                    Log.i("DeepSkyCamera", "1 savePictureAsDNG: Icon erzeugt!!");
                }
            }
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IllegalArgumentException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (AssertionError assertionError) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + assertionError.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("No DNG file written!");
                imagingLogging.log("error saving file: " + assertionError.getMessage());
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } finally {
            if (image != null) {
                image.close();
            }
            // For two manufacturer names, and only outside burst mode (pause not 0), the reader
            // itself is closed after the save, so it delivers no further frames. In burst mode it
            // stays open for the next frame.
            String Manufacturer = Build.MANUFACTURER;
            if (Manufacturer.equalsIgnoreCase("xiaomi") || Manufacturer.equalsIgnoreCase("blackshark")) {
                if (cameraCaptureData.getPause() != 0) {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }
    }

    /**
     * Saves a JPEG from the newest frame of an ImageReader, following the same naming and branch
     * rules as the Image overload. A null frame on the direct-file branch raises
     * NullPointerException at getPlanes, which has its own handler that logs it.
     * IllegalStateException from acquiring, and OutOfMemoryError, are logged to logcat only.
     */
    public void savePictureAsJPG(File path, int currentPicNumber, String currentPicNumberAsString,
                                 String aufnahmeTyp, String suffix,
                                 final ImageReader reader, CameraCharacteristics characteristics,
                                 CaptureResult captureResult, CameraCaptureData cameraCaptureData,
                                 ImagingLogging imagingLogging) {
        if (cameraCaptureData.getPause() == 0) {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix);
        }
        if (cameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, suffix, cameraCaptureData);
        }
        Log.i("DeepSkyCamera", "onImageAvailable Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());
        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && cameraCaptureData.getSavingTypeImages() != 2) {
                saveImageJPEGMediaStore(image, file.getName());
            } else {
                Log.i("DeepSkyCamera", "Image erhalten!");
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(bytes);
                    output.flush();
                } finally {
                    output.close();
                }
                if (cameraCaptureData.isCreateThumbnailIcon()) {
                    IconFileFromImageFileTask iconFileFromImageFileTask =
                            new IconFileFromImageFileTask(bytes, cameraCaptureData);
                    iconFileFromImageFileTask.execute();
                }
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("image saved: " + file.getAbsolutePath());
                }
                Log.i("DeepSkyCamera", "JPG wurde gespeichert!");
                WriteExifData.write(file.getAbsolutePath(), cameraCaptureData.getExifStringApp(),
                        this.captureResult, cameraCaptureData);
                Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
            }
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (NullPointerException e) {
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + outOfMemoryError.getMessage());
        } finally {
            if (image != null) {
                image.close();
            }
            // Same reader release rule as in the reader DNG overload: closed only for the two
            // listed manufacturers and only outside burst mode.
            String Manufacturer = Build.MANUFACTURER;
            if (Manufacturer.equalsIgnoreCase("xiaomi") || Manufacturer.equalsIgnoreCase("blackshark")) {
                if (cameraCaptureData.getPause() != 0) {
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }
    }

    /**
     * Saves already encoded JPEG bytes. It has no MediaStore branch and no pause check: the name
     * comes from the builder without cameraCaptureData, or from the individual builder when
     * fileNamePattern is 1. Errors reach logcat only.
     */
    public void savePictureAsJPG(File path, int currentPicNumber, String aufnahmeTyp,
                                 String suffix, final byte[] bytes, CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging) {
        file = ImageAsyncUtils.constructDefaultFileName(path, currentPicNumber, "", aufnahmeTyp, suffix);
        if (cameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(path, currentPicNumber, "", aufnahmeTyp, suffix, cameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsJPG: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());
        FileOutputStream output = null;
        try {
            // The inner try closes the stream even when write throws. The exception then reaches
            // the outer catch blocks, so EXIF, the thumbnail and the success log are skipped.
            output = new FileOutputStream(file);
            try {
                output.write(bytes);
            } finally {
                output.close();
            }
            // EXIF is added after the stream is closed because WriteExifData opens the file by
            // path; captureResult here is the field, which the byte-array constructor leaves null.
            WriteExifData.write(file.getAbsolutePath(), cameraCaptureData.getExifStringApp(),
                    this.captureResult, cameraCaptureData);
            Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
            Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
            if (cameraCaptureData.isCreateThumbnailIcon()) {
                IconFileFromImageFileTask iconFileFromImageFileTask =
                        new IconFileFromImageFileTask(file, cameraCaptureData, true);
                iconFileFromImageFileTask.execute();
            }
            if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                imagingLogging.log("image saved: " + file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + outOfMemoryError.getMessage());
        }
    }

    /**
     * The only constructor that takes a DatabaseManager, so only tasks built with it replace the
     * given numbers for burst shots. It sets reader as the source; image and data stay null.
     */
    public WriteImageAsFileTask(File path, int currentPicNumber,
                                String currentPicNumberAsString,
                                String aufnahmeTyp, String fileExtension,
                                final ImageReader reader, CameraCharacteristics cameraCharacteristics,
                                CaptureResult captureResult, CameraCaptureData cameraCaptureData,
                                ImagingLogging imagingLogging, Handler handler,
                                DatabaseManager dbManager, ContextWrapper contextWrapper) {
        this.path = path;
        this.currentPicNumber = currentPicNumber;
        this.currentPicNumberAsString = currentPicNumberAsString;
        this.aufnahmeTyp = aufnahmeTyp;
        this.fileExtension = fileExtension;
        this.reader = reader;
        this.cameraCharacteristics = cameraCharacteristics;
        this.captureResult = captureResult;
        this.imagingLogging = imagingLogging;
        this.handler = handler;
        this.cameraCaptureData = cameraCaptureData;
        this.dbManager = dbManager;
        this.contextWrapper = contextWrapper;
        Log.i("DeepSkyCamera", "WriteImageAsFileTask  currentPicNumber 2: " + this.currentPicNumber);
        Log.i("DeepSkyCamera", "WriteImageAsFileTask  currentPicNumberAsString 2: " + this.currentPicNumberAsString);
    }

    /**
     * Same as the previous constructor but without a DatabaseManager, so burst shots keep the
     * numbers given here.
     */
    public WriteImageAsFileTask(File path, int currentPicNumber,
                                String currentPicNumberAsString,
                                String aufnahmeTyp, String fileExtension,
                                final ImageReader reader,
                                CameraCharacteristics cameraCharacteristics,
                                CaptureResult captureResult, CameraCaptureData cameraCaptureData,
                                ImagingLogging imagingLogging, Handler handler,
                                ContextWrapper contextWrapper) {
        this.path = path;
        this.currentPicNumber = currentPicNumber;
        this.currentPicNumberAsString = currentPicNumberAsString;
        this.aufnahmeTyp = aufnahmeTyp;
        this.fileExtension = fileExtension;
        this.reader = reader;
        this.cameraCharacteristics = cameraCharacteristics;
        this.captureResult = captureResult;
        this.imagingLogging = imagingLogging;
        this.handler = handler;
        this.cameraCaptureData = cameraCaptureData;
        this.contextWrapper = contextWrapper;
        Log.i("DeepSkyCamera", "WriteImageAsFileTask  currentPicNumber 1: " + this.currentPicNumber);
        Log.i("DeepSkyCamera", "WriteImageAsFileTask  currentPicNumberAsString 1: " + this.currentPicNumberAsString);
    }

    /**
     * Takes an Image as the source. Without a DatabaseManager, the numbers given here are used as
     * they are.
     */
    public WriteImageAsFileTask(File path, int currentPicNumber,
                                String currentPicNumberAsString,
                                String aufnahmeTyp,
                                String fileExtension, final Image image,
                                CameraCharacteristics cameraCharacteristics,
                                CaptureResult captureResult, CameraCaptureData cameraCaptureData,
                                ImagingLogging imagingLogging, Handler handler,
                                ContextWrapper contextWrapper) {
        this.path = path;
        this.currentPicNumber = currentPicNumber;
        this.currentPicNumberAsString = currentPicNumberAsString;
        this.aufnahmeTyp = aufnahmeTyp;
        this.fileExtension = fileExtension;
        this.image = image;
        this.cameraCharacteristics = cameraCharacteristics;
        this.captureResult = captureResult;
        this.imagingLogging = imagingLogging;
        this.handler = handler;
        this.cameraCaptureData = cameraCaptureData;
        this.contextWrapper = contextWrapper;
        Log.i("DeepSkyCamera", "WriteImageAsFileTask  currentPicNumber 3: " + this.currentPicNumber);
        Log.i("DeepSkyCamera", "WriteImageAsFileTask  currentPicNumberAsString 3: " + this.currentPicNumberAsString);
    }

    /**
     * Takes encoded JPEG bytes. It sets no characteristics, capture result, number text, database
     * manager or ContextWrapper. Of these, the byte-array save path reads only the captureResult
     * field, which stays null when passed to WriteExifData.
     */
    public WriteImageAsFileTask(File path, int currentPicNumber,
                                String aufnahmeTyp, String fileExtension, final byte[] data,
                                CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging, Handler handler) {
        this.path = path;
        this.currentPicNumber = currentPicNumber;
        this.aufnahmeTyp = aufnahmeTyp;
        this.fileExtension = fileExtension;
        this.data = data;
        this.imagingLogging = imagingLogging;
        this.cameraCaptureData = cameraCaptureData;
        this.handler = handler;
    }


}
