/*
 * Saves one captured camera frame as a DNG or JPEG, either to a plain file under a directory or
 * into a MediaStore entry through a content Uri. Each of three constructors fills the shared
 * fields from one source (an Image, an ImageReader or a JPEG byte array), and write() then picks
 * the save routine from fileExtension and from whichever source field is non-null. For the two
 * camera sources, write() first takes the picture number from a per-format database counter and
 * increments it, but only when pause is 0 and a DatabaseManager is set. Every save routine builds
 * the target name into the field file, which write() reads afterwards to post a FileWritten
 * message to the handler. JPEG paths decode to a bitmap, rotate landscape frames, may run native
 * denoise filters and a timestamp overlay, then re-encode and add EXIF; DNG paths use DngCreator,
 * and one device branch also rewrites the DNG natively before copying it out.
 */
package de.renlarix.deepskycamera.util.file;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.asyncTasks.IconFileFromImageFileTask;
import de.renlarix.deepskycamera.asyncTasks.ImageAsyncUtils;
import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.MediaStoreUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.WriteExifData;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.capture3.CaptureConstants;

/**
 * Each instance is filled by one of three constructors and consumed by write(); the source fields
 * a constructor does not set (reader, image or data) stay null, and write() relies on exactly that
 * to tell the sources apart.
 */
public class WriteImageAsFile {

    static {
        // Loading the library in the static initializer links denoise, denoise5X5, convertToDNG14
        // and convertDngToJpeg before any of them can be called; if it cannot be loaded, class
        // initialization fails and no instance can be created.
        System.loadLibrary("deepskycamera");
    }

    /**
     * Directory handed to the ImageAsyncUtils name builders; MediaStore entries are created from
     * the built file name only, not from this directory.
     */
    private File path;
    /**
     * Set only by the ImageReader constructor; a non-null reader makes write() take the
     * reader-based save routines, which acquire the frame themselves.
     */
    private ImageReader reader;
    /**
     * Target of the most recent save routine; write() reads it for the handler message and
     * saveImageJPEGMediaStore logs its path, so a save routine must have set it before either of
     * them runs.
     */
    private File file;

    /**
     * Picture number used in file names; for the camera sources write() may overwrite it from the
     * database counter just before saving.
     */
    private int currentPicNumber;
    /**
     * Text form of the picture number; stays null with the byte-array constructor, whose save
     * routine passes "" in its place.
     */
    private String currentPicNumberAsString;
    /**
     * Passed unchanged to the file-name builders.
     */
    private String aufnahmeTyp;
    /**
     * Compared case-insensitively with ".dng" and ".jpg" in write(); any other value selects no
     * save routine.
     */
    private String fileExtension;
    /**
     * JPEG-encoded bytes from the byte-array constructor; write() saves them only when
     * fileExtension is ".jpg".
     */
    private byte[] data;
    /**
     * DngCreator input; saveImageDNGMediaStore reads this field rather than a parameter, so it
     * must describe the same frame as captureResult.
     */
    private CameraCharacteristics cameraCharacteristics;
    /**
     * Used by DngCreator and passed to WriteExifData; it stays null with the byte-array
     * constructor, so that save routine hands null to WriteExifData.
     */
    private CaptureResult captureResult;
    /**
     * Set only by the Image constructor; ownership passes to the Image-based save routines, which
     * close it after a successful DngCreator write and on every outcome of the direct JPEG file
     * path.
     */
    private Image image;

    /**
     * Optional log; each use checks both isUseImagingLogging() and non-null, so a null logger only
     * silences these messages while Logcat still gets them.
     */
    private ImagingLogging imagingLogging;
    /**
     * Receives the FileWritten status at the end of write(); when it is null, no message is sent.
     */
    private Handler handler;

    /**
     * Settings read throughout to pick names, branches, filters and thumbnails; write() also uses
     * its pause value to choose the message key.
     */
    private CameraCaptureData cameraCaptureData;

    /**
     * Supplies the content resolver, string resources and application context; the byte-array
     * constructor needs it too, for the timestamp overlay.
     */
    private ContextWrapper contextWrapper;

    /**
     * Null with the byte-array constructor; getCurrentPicNumberInDatabaseForBurstShotOnly skips
     * the counter when it is null.
     */
    private DatabaseManager dbManager;

    //für Image
    public WriteImageAsFile(File pPath, int pCurrentPicNumber, String pCurrentPicNumberAsString, String pAufnahmeTyp,
                            String pFileExtension, Image pImage, CameraCharacteristics pCameraCharacteristics,
                            CaptureResult pCaptureResult, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging,
                            Handler pHandler, DatabaseManager pDbManager, ContextWrapper pContextWrapper) {
        // Image constructor: reader and data stay null, so write() reaches only the Image branches
        // for the given extension; nothing is written until write() runs.
        path = pPath;
        currentPicNumber = pCurrentPicNumber;
        currentPicNumberAsString = pCurrentPicNumberAsString;
        aufnahmeTyp = pAufnahmeTyp;
        fileExtension = pFileExtension;
        image = pImage;
        cameraCharacteristics = pCameraCharacteristics;
        captureResult = pCaptureResult;
        imagingLogging = pImagingLogging;
        handler = pHandler;
        cameraCaptureData = pCameraCaptureData;
        dbManager = pDbManager;
        contextWrapper = pContextWrapper;
        Log.i("DeepSkyCamera", "WriteImageAsFile  currentPicNumber 4: " + pCurrentPicNumber);
        Log.i("DeepSkyCamera", "WriteImageAsFile  currentPicNumberAsString 4: " + pCurrentPicNumberAsString);
    }

    /*
     * Writes image as file in internal storage or external file
     */
    //für DNG mit Image
    public void savePictureAsDNG(File pPath, int pCurrentPicNumber, String pCurrentPicNumberAsString, String pAufnahmeTyp,
                                 String pFileExtension, Image pImage, CameraCharacteristics pCameraCharacteristics,
                                 CaptureResult pCaptureResult, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging) {
        // Create a file name:
        if (pCameraCaptureData.getPause() == 0) {
            // Pause 0 uses the builder overload that also receives the capture data; any other
            // pause value uses the shorter overload.
            file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension);
        }

        // File-name pattern 1 replaces the default name built just above, so in that case the
        // default name is computed but not used.
        if (pCameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsDNG 1: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());

        // Logging here needs both the setting and a logger; if either is missing, only Logcat gets
        // the message.
        if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null)
            pImagingLogging.log("savePictureAsDNG 1: Bild wird gespeichert. Pfad: " + file.getAbsolutePath() + " Name: " + file.getName());


        // Three ways to write: the device branch writes through a private temporary DNG, API 30+
        // with a saving type other than 2 goes to MediaStore, and everything else writes the DNG
        // straight to file. Exceptions, assertion errors and out-of-memory errors from any branch
        // are caught and logged below.
        try {
            // Taken only when both Utils device checks hold and the platform is TIRAMISU (API 33)
            // or newer; the DNG is written to app-private storage first, rewritten natively, and
            // then copied to its final place.
            if (Utils.isSamsungModelWithDNG16() && Utils.isExynos() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The temporary file uses the same name as the target, so pathIn, the MediaStore
                // entry and the plain-file copy all share one file name.
                String appFilesDirPath = FileUtils.getPrivateStorageLocationForDNG14Conversion(contextWrapper);
                DngCreator dngCreator = new DngCreator(pCameraCharacteristics, pCaptureResult);
                // Every DngCreator in this class gets orientation value 6, so DNGs from all
                // writing paths carry the same orientation tag.
                dngCreator.setOrientation(6);
                Log.i("DeepSkyCamera", "DNG erzeugt!");
                // FileOutputStream creates or truncates the temporary file; a
                // FileNotFoundException here goes to its own catch below.
                FileOutputStream output = new FileOutputStream(appFilesDirPath + "/" + file.getName());
                try {
                    dngCreator.writeImage(output, pImage);
                    output.flush();
                } finally {
                    output.close();
                    // DngCreator.writeImage needs the image still open. It is closed only after the
                    // stream has been closed.
                    if (pImage != null) {
                        pImage.close();
                        Log.i("DeepSkyCamera", "2 DNG Image geclosed");
                    }
                }
                Log.i("DeepSkyCamera", "2 DNG wurde gespeichert!");
                // The native converter takes an array of paths; here it holds exactly one entry,
                // the same path as pathIn.
                String[] files = {appFilesDirPath + "/" + file.getName()};
                String pathIn = appFilesDirPath + "/" + file.getName();

                // Names the temporary DNG, which is read for the copy and then deleted.
                File originalFile = new File(pathIn);

                double realBelichtungszeit;
                // A stored exposure of -2 takes the preview's current exposure in seconds instead;
                // for example, -2 with a preview value of 0.25 passes 0.25, while a stored 30
                // passes 30.0.
                if (pCameraCaptureData.getBelichtungszeit() == -2) {
                    realBelichtungszeit = pCameraCaptureData.getCurrentPreviewExposureTimeValueInSeconds();
                } else {
                    realBelichtungszeit = pCameraCaptureData.getBelichtungszeit();
                }

                convertToDNG14(files, Build.MODEL, Build.MANUFACTURER, pCameraCaptureData.getIso(),
                        pCameraCaptureData.getCurrentAperture(), realBelichtungszeit
                        , pCameraCaptureData.getCurrentFocalLength(), contextWrapper.getResources().getString(R.string.pref_title_journals) + CaptureConstants.EMPTY + contextWrapper.getResources().getString(R.string.pref_title_images), contextWrapper.getResources().getString(R.string.pref_title_journals) + CaptureConstants.EMPTY + contextWrapper.getResources().getString(R.string.pref_title_images), Build.MANUFACTURER, Build.MODEL);
                // Saving type 2 copies the converted DNG to the plain target file; any other type
                // copies it into a new MediaStore entry.
                if (pCameraCaptureData.getSavingTypeImages() != 2) {
                    // The entry is created from the file name only; a null Uri makes
                    // Objects.requireNonNull on the next line throw NullPointerException, which
                    // the generic Exception catch logs.
                    Uri imageUri = MediaStoreUtils.writeImageFileDng(contextWrapper.getContentResolver(), file.getName(), cameraCaptureData);
                    //DNG Daten in file schreiben
                    OutputStream imageOutput = contextWrapper.getContentResolver().openOutputStream(Objects.requireNonNull(imageUri));
                    try {
                        // Files.copy streams the converted bytes into the entry; the finally
                        // closes the resolver stream even when the copy fails.
                        Files.copy(originalFile.toPath(), imageOutput);
                        imageOutput.flush();
                    } finally {
                        imageOutput.close();
                    }
                    Log.i("DeepSkyCamera", "MediaStore DNG wurde gespeichert!");
                    if (pCameraCaptureData.isCreateThumbnailIcon()) {
                        Log.i("DeepSkyCamera", "MediaStore savePictureAsDNG: Icon wird erzeugt!!");
                        // The thumbnail task gets the Uri and the context, because this branch has
                        // no plain file path to give it.
                        new IconFileFromImageFileTask(imageUri, pCameraCaptureData, contextWrapper).execute();
                    }
                } else {
                    // Without copy options, Files.copy throws FileAlreadyExistsException, an
                    // IOException, when file already exists; the IOException catch then logs it
                    // and the delete below is skipped.
                    Files.copy(originalFile.toPath(), file.toPath());
                    Log.i("DeepSkyCamera", "DNG-Datei wurde kopiert!");
                    if (pCameraCaptureData.isCreateThumbnailIcon()) {
                        Log.i("DeepSkyCamera", "2 savePictureAsDNG: Icon wird erzeugt!!");
                        new IconFileFromImageFileTask(file, pCameraCaptureData).execute();
                    }
                }
                //Die neue DNG wird wieder gelöscht
                originalFile.delete();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pCameraCaptureData.getSavingTypeImages() != 2) {
                // Saves through MediaStore using the fields cameraCharacteristics, captureResult
                // and cameraCaptureData rather than this method's parameters; write() passes those
                // same fields, so they match there.
                saveImageDNGMediaStore(pImage, file.getName());
            } else {
                // Direct-file path, used below API 30 or with saving type 2, whenever the device
                // branch does not apply.
                DngCreator dngCreator = new DngCreator(pCameraCharacteristics, pCaptureResult);
                dngCreator.setOrientation(6);
                Log.i("DeepSkyCamera", "DNG erzeugt!");
                // Opens or truncates the target file; the finally closes the image after the
                // stream, also when writeImage throws.
                FileOutputStream output = new FileOutputStream(file);
                try {
                    dngCreator.writeImage(output, pImage);
                    output.flush();
                } finally {
                    output.close();
                    if (pImage != null) {
                        pImage.close();
                        Log.i("DeepSkyCamera", "2 DNG Image geclosed");
                    }
                }
                Log.i("DeepSkyCamera", "2 DNG wurde gespeichert!");
                // The thumbnail task reads the finished DNG from file, which is complete because
                // the stream was closed above.
                if (pCameraCaptureData.isCreateThumbnailIcon()) {
                    Log.i("DeepSkyCamera", "2 savePictureAsDNG: Icon wird erzeugt!!");
                    new IconFileFromImageFileTask(file, pCameraCaptureData).execute();
                }
            }
        } catch (FileNotFoundException e) {
            // Each catch here only logs and nothing is rethrown, so write() goes on and still
            // posts its FileWritten message after a failed save.
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (AssertionError er) {
            // AssertionError is caught as well; with logging on, "No DNG file written!" is logged
            // before the error text.
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + er.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("No DNG file written!");
                pImagingLogging.log("error saving file: " + er.getMessage());
            }
        } catch (OutOfMemoryError ee) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + ee.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + ee.getMessage());
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        }
    }

    /*
     * Writes image as file in internal storage aus Image
     */
    //für JPEG mit Image
    public void savePictureAsJPG(File pPath, int pCurrentPicNumber, String pCurrentPicNumberAsString, String pAufnahmeTyp,
                                 String pFileExtension, Image pImage, CameraCharacteristics pCameraCharacteristics,
                                 CaptureResult pCaptureResult, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging) {
        // JPEG from an Image: on API 30+ with a saving type that is neither 2 nor 4, the frame
        // goes through saveImageJPEGMediaStore; otherwise it is decoded, processed and written to
        // file here.
        Log.i("DeepSkyCamera", "savePictureAsJPG 2");
        // Create a file name:
        if (pCameraCaptureData.getPause() == 0) {
            // Same naming rule as the DNG routines: pause decides which default-builder overload
            // is used, and pattern 1 replaces the result.
            file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension);
        }
        if (pCameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsJPG: Bild wird gespeichert. ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pCameraCaptureData.getSavingTypeImages() != 2
                && pCameraCaptureData.getSavingTypeImages() != 4) {
            // The original bytes returned here are not used; the entry itself was written from the
            // processed bitmap.
            saveImageJPEGMediaStore(pImage, file.getName(), pCameraCaptureData);
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("image saved: " + file.getAbsolutePath());
            }
            Log.i("DeepSkyCamera", "JPG wurde gespeichert!");
            //Exif Daten werden in Datei eingetragen und gespeichert
            WriteExifData.write(file.getAbsolutePath(), pCameraCaptureData.getExifStringApp(), captureResult, pCameraCaptureData);
            Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
            Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
            // Whether this path closes the image depends on Utils device checks similar to those
            // in the finally of saveImageJPEGMediaStore; this list also has two checks that the
            // other one lacks.
            if (Utils.isOnePlus8Phone() || Utils.isOnePlus9AndHigherPhone() || Utils.isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54() ||
                    Utils.isGooglePixel7OrHigher() || Utils.isMotorola_G52_G32() || Utils.isXiaomiRedmiNote12And13() || Utils.isPhoneXiaomiRedmiNote11() || Utils.isFairphone4OrHigher() || Utils.isSonyXperia_1_III_OrHigher() || Utils.isRealme5ProPhone() || Utils.isRealmeGT_C67Phone() || Utils.isZteNubiaWithUnisocPhone()) {
                pImage.close();
            }
        } else {
            Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
            Log.i("DeepSkyCamera", "Name: " + file.getName());

            FileOutputStream output = null;
            try {
                Log.i("DeepSkyCamera", "Image erhalten!");
                // A JPEG Image carries its whole compressed stream in plane 0; remaining() sizes
                // the copy, for example 4,194,304 bytes for a 4 MiB frame.
                ByteBuffer buffer = pImage.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // denoise and denoise5X5 return nothing, so they must change the bitmap they
                // receive; inMutable asks the decoder for a bitmap whose pixels can be changed.
                opt.inMutable = true;
                final Bitmap decodedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
                // An undecodable buffer gives null; then nothing is written or logged, and the
                // finally still closes the image.
                if (decodedImage != null) {
                    Bitmap bitmap = decodedImage;
                    // Only landscape frames are turned 90 degrees, and only on API 24+; 4000 wide
                    // by 3000 high qualifies, while 3000 by 3000 does not.
                    if (decodedImage.getHeight() < decodedImage.getWidth()
                            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                        bitmap = BitmapUtils.rotate(decodedImage, 90);
                    }
                    // Noise reduction mode 4 runs denoise and mode 5 runs denoise5X5 on the
                    // possibly rotated bitmap; any other mode leaves the pixels untouched.
                    if (pCameraCaptureData.getCurrentNoiseReductionMode() == 4) {
                        denoise(bitmap);
                    } else if (pCameraCaptureData.getCurrentNoiseReductionMode() == 5) {
                        denoise5X5(bitmap);
                    }
                    // A timestamp setting of 0 leaves the bitmap as is; otherwise bitmap is
                    // replaced by what integrateTimestamp returns.
                    if (pCameraCaptureData.getTimestamp() != 0) {
                        // Add timestamp to bitmap
                        bitmap = BitmapUtils.integrateTimestamp(contextWrapper.getApplicationContext(), bitmap,
                                pCameraCaptureData.getTimestamp(),
                                pCameraCaptureData.getTimestampStart(), pCameraCaptureData.getTimestampEnd());
                    }
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The file gets the re-encoded bitmap at quality 100, not the camera's bytes,
                    // so the camera's own metadata is not carried over; EXIF is added afterwards
                    // by WriteExifData.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    bytes = stream.toByteArray();
                    stream.close();
                    // Creates or truncates file; the inner finally closes it even when the write
                    // fails.
                    output = new FileOutputStream(file);
                    try {
                        output.write(bytes);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    if (pCameraCaptureData.isCreateThumbnailIcon()) {
                        // The thumbnail task gets the re-encoded bytes, so it sees the rotated,
                        // filtered and stamped picture.
                        new IconFileFromImageFileTask(bytes, pCameraCaptureData).execute();
                    }
                    if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                        pImagingLogging.log("image saved: " + file.getAbsolutePath());
                    }
                    Log.i("DeepSkyCamera", "JPG wurde gespeichert!");
                    //Exif Daten werden in Datei eingetragen und gespeichert
                    WriteExifData.write(file.getAbsolutePath(), pCameraCaptureData.getExifStringApp(), captureResult, pCameraCaptureData);
                    Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                    Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError from decoding, rotating or encoding a large frame is caught
                // and logged like an I/O error.
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("error saving file: " + e.getMessage());
                }
            } catch (FileNotFoundException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("error saving file: " + e.getMessage());
                }
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("error saving file: " + e.getMessage());
                }
            } finally {
                // The image is closed on every outcome of this direct-file branch, including a
                // failed decode.
                if (pImage != null) {
                    pImage.close();
                }
            }
        }
    }

    /*
     * Writes image as file in internal storage or external file mit ImageReader
     */
    public WriteImageAsFile(File pPath, int pCurrentPicNumber, String pCurrentPicNumberAsString, String pAufnahmeTyp,
                            String pFileExtension, ImageReader pReader, CameraCharacteristics pCameraCharacteristics,
                            CaptureResult pCaptureResult, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging,
                            Handler pHandler, DatabaseManager pDbManager, ContextWrapper pContextWrapper) {
        // ImageReader constructor: image and data stay null, so write() reaches only the reader
        // branches; no frame is acquired until a save routine runs.
        path = pPath;
        currentPicNumber = pCurrentPicNumber;
        currentPicNumberAsString = pCurrentPicNumberAsString;
        aufnahmeTyp = pAufnahmeTyp;
        fileExtension = pFileExtension;
        reader = pReader;
        cameraCharacteristics = pCameraCharacteristics;
        captureResult = pCaptureResult;
        imagingLogging = pImagingLogging;
        handler = pHandler;
        cameraCaptureData = pCameraCaptureData;
        dbManager = pDbManager;
        contextWrapper = pContextWrapper;
        Log.i("DeepSkyCamera", "WriteImageAsFile  currentPicNumber 2: " + pCurrentPicNumber);
        Log.i("DeepSkyCamera", "WriteImageAsFile  currentPicNumberAsString 2: " + pCurrentPicNumberAsString);
    }

    /*
     * Writes image as file in internal storage aus imageReader
     */
    //für DNG mit ImageReader
    public void savePictureAsDNG(File pPath, int pCurrentPicNumber, String pCurrentPicNumberAsString, String pAufnahmeTyp,
                                 String pFileExtension, ImageReader pReader, CameraCharacteristics pCameraCharacteristics,
                                 CaptureResult pCaptureResult, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging) {

        // Declared outside the try so the finally can close whatever was acquired, on success or
        // failure; unlike the Image variant, naming happens inside the try, so its failures are
        // caught too.
        Image image = null;
        try {
            // Create a file name:
            if (pCameraCaptureData.getPause() == 0) {
                file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                        pAufnahmeTyp, pFileExtension, pCameraCaptureData);
            } else {
                file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                        pAufnahmeTyp, pFileExtension);
            }
            if (pCameraCaptureData.getFileNamePattern() == 1) {
                file = ImageAsyncUtils.constructIndividualFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                        pAufnahmeTyp, pFileExtension, pCameraCaptureData);
            }
            Log.i("DeepSkyCamera", "savePictureAsDNG 2: Bild wird gespeichert. ");
            Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
            Log.i("DeepSkyCamera", "Name: " + file.getName());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null)
                pImagingLogging.log("savePictureAsDNG 2: Bild wird gespeichert. Pfad: " + file.getAbsolutePath() + " Name: " + file.getName());

            // acquireLatestImage returns the newest queued frame and drops older ones, or null
            // when none is queued; saveImageDNGMediaStore ignores a null frame, while the direct
            // path throws NullPointerException on it, which the Exception catch logs.
            image = pReader.acquireLatestImage();

            // API 30+ with a saving type other than 2 writes through MediaStore; otherwise the DNG
            // goes straight to file, and there is no native-conversion branch here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pCameraCaptureData.getSavingTypeImages() != 2) {
                saveImageDNGMediaStore(image, file.getName());
            } else {
                image.getHeight();
                image.getWidth();

                Log.i("DeepSkyCamera", "Image erhalten!");
                DngCreator dngCreator = new DngCreator(pCameraCharacteristics, pCaptureResult);
                dngCreator.setOrientation(6);
                Log.i("DeepSkyCamera", "DNG erzeugt!");
                FileOutputStream output = new FileOutputStream(file);
                try {
                    // writeImage reads the still-open frame, so the frame is closed only after the
                    // stream has been closed.
                    dngCreator.writeImage(output, image);
                    output.flush();
                } finally {
                    output.close();
                }

                Log.i("DeepSkyCamera", "1 DNG wurde gespeichert!");
                if (pCameraCaptureData.isCreateThumbnailIcon()) {
                    Log.i("DeepSkyCamera", "1 savePictureAsDNG: Icon erzeugen");
                    // The thumbnail task starts after the DNG file is closed and complete.
                    new IconFileFromImageFileTask(file, pCameraCaptureData).execute();
                    image.close();
                } else {
                    image.close();
                }
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("image saved: " + file.getAbsolutePath());
                }
                Log.i("DeepSkyCamera", "1 savePictureAsDNG: Icon erzeugt!!");
            }

        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IllegalArgumentException er) {
            // IllegalArgumentException is caught separately here; DngCreator raises it for an
            // image or metadata it cannot use.
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + er.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + er.getMessage());
            }
        } catch (AssertionError ass) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + ass.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("No DNG file written!");
                pImagingLogging.log("error saving file: " + ass.getMessage());
            }
        } catch (OutOfMemoryError om) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + om.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + om.getMessage());
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "savePictureAsDNG; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } finally {
            // The finally closes the acquired frame on every outcome, which returns its buffer to
            // the reader.
            if (image != null) {
                image.close();
            }
            // With either of the two manufacturer strings and a pause other than 0, the reader
            // itself is closed too and can deliver no further frames after this save.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("blackshark")) {
                if (pCameraCaptureData.getPause() != 0) {
                    if (pReader != null) {
                        pReader.close();
                    }
                }
            }
        }
    }

    /*
     * Writes image as file in internal storage or external file aus ImageReader
     */
    //für JPEG mit ImageReader
    public void savePictureAsJPG(File pPath, int pCurrentPicNumber, String pCurrentPicNumberAsString, String pAufnahmeTyp,
                                 String pFileExtension, ImageReader pReader, CameraCharacteristics pCameraCharacteristics,
                                 CaptureResult pCaptureResult, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging) {
        // JPEG from an ImageReader: the same MediaStore and direct-file split as the Image
        // variant, but the frame is acquired here and the reader may be closed afterwards.
        Log.i("DeepSkyCamera", "savePictureAsJPG 3");
        // Create a file name:
        if (pCameraCaptureData.getPause() == 0) {
            file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        } else {
            file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension);
        }

        if (pCameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(pPath, pCurrentPicNumber, pCurrentPicNumberAsString,
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        }
        Log.i("DeepSkyCamera", "onImageAvailable Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());
        Image image = null;
        try {
            // A null result reaches saveImageJPEGMediaStore, which then does nothing, or fails on
            // the direct path with NullPointerException, which is caught below.
            image = pReader.acquireLatestImage();
            Log.i("DeepSkyCamera", "Image erhalten!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && pCameraCaptureData.getSavingTypeImages() != 2
                    && pCameraCaptureData.getSavingTypeImages() != 4) {
                saveImageJPEGMediaStore(image, file.getName(), pCameraCaptureData);
            } else {
                ByteBuffer buffer;
                buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inMutable = true;
                final Bitmap decodedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

                // A failed decode writes nothing and sends no log line; the finally still closes
                // the frame.
                if (decodedImage != null) {
                    Bitmap bitmap = decodedImage;
                    if (decodedImage.getHeight() < decodedImage.getWidth()
                            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                        bitmap = BitmapUtils.rotate(decodedImage, 90);
                    }
                    if (pCameraCaptureData.getCurrentNoiseReductionMode() == 4) {
                        denoise(bitmap);
                    } else if (pCameraCaptureData.getCurrentNoiseReductionMode() == 5) {
                        denoise5X5(bitmap);
                    }
                    if (pCameraCaptureData.getTimestamp() != 0) {
                        // Add timestamp to bitmap
                        bitmap = BitmapUtils.integrateTimestamp(contextWrapper.getApplicationContext(), bitmap,
                                pCameraCaptureData.getTimestamp(),
                                pCameraCaptureData.getTimestampStart(), pCameraCaptureData.getTimestampEnd());
                    }
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    bytes = stream.toByteArray();
                    stream.close();
                    // Creates or truncates file; the inner finally closes the stream before the
                    // thumbnail and EXIF steps read the file.
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        output.write(bytes);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    if (pCameraCaptureData.isCreateThumbnailIcon()) {
                        new IconFileFromImageFileTask(bytes, pCameraCaptureData).execute();
                    }
                    if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                        pImagingLogging.log("image saved: " + file.getAbsolutePath());
                    }
                    Log.i("DeepSkyCamera", "JPG wurde gespeichert!");

                    //Exif Daten werden in Datei eingetragen und gespeichert
                    WriteExifData.write(file.getAbsolutePath(), pCameraCaptureData.getExifStringApp(), captureResult, pCameraCaptureData);
                    Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                    Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
                }
            }

        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + e.getMessage());
            }
        } catch (NullPointerException ne) {
            // NullPointerException is caught here, which also covers a null frame from
            // acquireLatestImage on the direct path.
            Log.e("DeepSkyCamera", "onImageAvailable; " + ne.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + ne.getMessage());
            }
        } catch (IllegalStateException e) {
            // IllegalStateException goes to Logcat only, not to the imaging log.
            Log.e("DeepSkyCamera", "onImageAvailable; " + e.getMessage());
        } catch (OutOfMemoryError oe) {
            Log.e("DeepSkyCamera", "savePictureAsJPG; " + oe.getMessage());
            if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                pImagingLogging.log("error saving file: " + oe.getMessage());
            }
        } finally {
            if (image != null) {
                image.close();
            }
            // The reader is closed in three cases: either manufacturer string with a pause other
            // than 0, or one of two further Utils device checks; otherwise it stays open for the
            // next frame.
            if ((Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("blackshark"))
                    && pCameraCaptureData.getPause() != 0) {
                if (pReader != null) {
                    pReader.close();
                }
            } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Utils.isPhoneXiaomiRedmiNote7()) {
                if (pReader != null) {
                    pReader.close();
                }
            } else if (Utils.isGooglePixel7OrHigher()) {
                if (pReader != null) {
                    pReader.close();
                }
            }
        }
    }

    /**
     * Byte-array variant. dbManager, cameraCharacteristics, captureResult and
     * currentPicNumberAsString stay null, so write() takes only the byte-array path; the context
     * serves the timestamp.
     */
    public WriteImageAsFile(File pPath, int pCurrentPicNumber, String pAufnahmeTyp,
                            String pFileExtension, byte[] pData, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging,
                            Handler pHandler, ContextWrapper pContextWrapper) {

        path = pPath;
        currentPicNumber = pCurrentPicNumber;
        aufnahmeTyp = pAufnahmeTyp;
        fileExtension = pFileExtension;
        data = pData;
        imagingLogging = pImagingLogging;
        cameraCaptureData = pCameraCaptureData;
        handler = pHandler;
        contextWrapper = pContextWrapper;
    }

    /**
     * JPEG from a byte array, always written with FileOutputStream and never through MediaStore.
     * The name uses "" for the number text and the short default builder whatever the pause value;
     * pattern 1 still replaces it. Modes 4 and 5 decode, filter, stamp and re-encode; any other
     * mode writes pData unchanged, without the timestamp overlay.
     */
    public void savePictureAsJPG(File pPath, int pCurrentPicNumber, String pAufnahmeTyp,
                                 String pFileExtension, byte[] pData, CameraCaptureData pCameraCaptureData, ImagingLogging pImagingLogging) {
        Log.i("DeepSkyCamera", "savePictureAsJPG 1");
        // Create a file name:
        file = ImageAsyncUtils.constructDefaultFileName(pPath, pCurrentPicNumber, "",
                pAufnahmeTyp, pFileExtension);

        if (pCameraCaptureData.getFileNamePattern() == 1) {
            file = ImageAsyncUtils.constructIndividualFileName(pPath, pCurrentPicNumber, "",
                    pAufnahmeTyp, pFileExtension, pCameraCaptureData);
        }
        Log.i("DeepSkyCamera", "savePictureAsJPG: Bild wird gespeichert. ");
        Log.i("DeepSkyCamera", "Pfad: " + file.getAbsolutePath());
        Log.i("DeepSkyCamera", "Name: " + file.getName());

        // Mutable decoding is needed because the native filters change the bitmap in place;
        // decoding happens only in the two filter branches.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inMutable = true;

        if (pCameraCaptureData.getCurrentNoiseReductionMode() == 4) {
            // Decoding, filtering, stamping and encoding run before the try, so an
            // OutOfMemoryError from them is not caught by the catches below and leaves this
            // method.
            Bitmap bitmap = BitmapFactory.decodeByteArray(pData, 0, pData.length, opt);
            denoise(bitmap);
            if (pCameraCaptureData.getTimestamp() != 0) {
                // Add timestamp to bitmap
                bitmap = BitmapUtils.integrateTimestamp(contextWrapper.getApplicationContext(), bitmap,
                        pCameraCaptureData.getTimestamp(),
                        pCameraCaptureData.getTimestampStart(), pCameraCaptureData.getTimestampEnd());
            }
            // The filtered bitmap is encoded as JPEG again before it is written.
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // This local holds the re-encoded bytes and hides the field of the same name; the
            // field keeps the camera's bytes.
            byte[] data = stream.toByteArray();

            try {
                // close() flushes the stream, and EXIF is written only after it, so WriteExifData
                // edits a complete file.
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(data);
                } finally {
                    output.close();
                }
                //Exif Daten werden in Datei eingetragen und gespeichert
                WriteExifData.write(file.getAbsolutePath(), pCameraCaptureData.getExifStringApp(), captureResult, pCameraCaptureData);
                Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
                if (pCameraCaptureData.isCreateThumbnailIcon()) {
                    // This thumbnail call passes the file and a true flag, unlike the byte-based
                    // calls in the other JPEG routines.
                    new IconFileFromImageFileTask(file, pCameraCaptureData, true).execute();
                }
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("image saved: " + file.getAbsolutePath());
                }
            } catch (OutOfMemoryError e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("error saving file: " + e.getMessage());
                }
            } catch (FileNotFoundException e) {
                // A missing or unwritable target is logged to Logcat only, not to the imaging log.
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            }
        } else if (pCameraCaptureData.getCurrentNoiseReductionMode() == 5) {
            // Same steps as the mode 4 branch, with denoise5X5 as the filter.
            Bitmap bitmap = BitmapFactory.decodeByteArray(pData, 0, pData.length, opt);
            denoise5X5(bitmap);
            if (pCameraCaptureData.getTimestamp() != 0) {
                // Add timestamp to bitmap
                bitmap = BitmapUtils.integrateTimestamp(contextWrapper.getApplicationContext(), bitmap,
                        pCameraCaptureData.getTimestamp(),
                        pCameraCaptureData.getTimestampStart(), pCameraCaptureData.getTimestampEnd());
            }
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] data = stream.toByteArray();

            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(data);
                } finally {
                    output.close();
                }
                //Exif Daten werden in Datei eingetragen und gespeichert
                WriteExifData.write(file.getAbsolutePath(), pCameraCaptureData.getExifStringApp(), captureResult, pCameraCaptureData);
                Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
                if (pCameraCaptureData.isCreateThumbnailIcon()) {
                    new IconFileFromImageFileTask(file, pCameraCaptureData, true).execute();
                }
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("image saved: " + file.getAbsolutePath());
                }
            } catch (OutOfMemoryError e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("error saving file: " + e.getMessage());
                }
            } catch (FileNotFoundException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            }
        } else {
            try {
                // Any other mode writes pData byte for byte, so the timestamp setting has no
                // effect here and the camera's own JPEG metadata stays in the file until
                // WriteExifData edits it.
                FileOutputStream output = new FileOutputStream(file);
                try {
                    output.write(pData);
                } finally {
                    output.close();
                }
                //Exif Daten werden in Datei eingetragen und gespeichert
                WriteExifData.write(file.getAbsolutePath(), pCameraCaptureData.getExifStringApp(), captureResult, pCameraCaptureData);
                Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
                if (pCameraCaptureData.isCreateThumbnailIcon()) {
                    new IconFileFromImageFileTask(file, pCameraCaptureData, true).execute();
                }
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("image saved: " + file.getAbsolutePath());
                }
            } catch (OutOfMemoryError e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && pImagingLogging != null) {
                    pImagingLogging.log("error saving file: " + e.getMessage());
                }
            } catch (FileNotFoundException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "savePictureAsJPG; " + e.getMessage());
            }
        }
    }

    /**
     * A native method that is implemented by the 'deepskycamera' native library, which
     * is packaged with this application.
     */
    public static native void convertDngToJpeg(String pathInput, String pathOutput, int quality);

    //Liest die Bildnummer aus der Datenbank
    private void getCurrentPicNumberInDatabaseForBurstShotOnly(String starArtFolder) {
        // Runs only with pause 0 and a DatabaseManager: it reads the counter for the given key,
        // uses it as this frame's number and stores the number plus one. For example, a stored 17
        // names the file with 17 and leaves 18 in the database; an empty result gives -1 here and
        // stores 0. The lock pair is created inside each call and is not shared with any other
        // call or instance.
        if (cameraCaptureData.getPause() == 0) {
            if (dbManager != null) {
                ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
                Lock read = rwl.readLock();
                Lock write = rwl.writeLock();
                read.lock();
                Cursor c2 = dbManager.query(starArtFolder);
                int currentpictureNumberChanged = -1;
                // When several rows match, the value from the last row is the one kept.
                while (c2.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                    // missing, and nothing here catches it.
                    currentpictureNumberChanged = c2.getInt(c2.getColumnIndexOrThrow("currentnumber"));
                    c2.getInt(c2.getColumnIndexOrThrow("id"));
                }
                // The cursor is closed before the read lock is released.
                c2.close();
                read.unlock();
                // Both number fields change here, so the save routine that write() calls next uses
                // the database value.
                currentPicNumber = currentpictureNumberChanged;
                currentPicNumberAsString = String.valueOf(currentpictureNumberChanged);
                Log.i("DeepSkyCamera", "WriteImageAsFile getCurrentPicNumberInDatabaseForBurstShotOnly currentPicNumber:" + currentPicNumber);
                Log.i("DeepSkyCamera", "WriteImageAsFile getCurrentPicNumberInDatabaseForBurstShotOnly currentPicNumberAsString:" + currentPicNumberAsString);
                //Hier wird die Bildnummer in der Datenbank um eins erhöht
                currentpictureNumberChanged += 1;
                // The stored value is the one just handed out plus one.
                write.lock();
                dbManager.update(starArtFolder, currentpictureNumberChanged);
                write.unlock();
            }
        }
    }

    /**
     * Reads the cameraCharacteristics, captureResult and cameraCaptureData fields, not the
     * caller's parameters, so those fields must describe the same frame. A null image writes
     * nothing. When MediaStore returns no Uri, only an error is logged. The image is closed once
     * the DNG has been written. The listed devices also close it in
     * finally, whatever the outcome.
     */
    private void saveImageDNGMediaStore(@NonNull Image image, @NonNull String filename) {
        Log.i("DeepSkyCamera", "saveImageDNGMediaStore aufgerufen!");
        Log.i("DeepSkyCamera", "Name: " + filename);
        // @NonNull is not enforced at run time, so this check still guards against a null frame
        // from acquireLatestImage.
        if (image != null) {
            Uri imageUri;
            DngCreator dngCreator;
            try {
                // The entry is created before anything is written, and its Uri is the only target
                // for the DNG bytes.
                imageUri = MediaStoreUtils.writeImageFileDng(contextWrapper.getContentResolver(), filename, cameraCaptureData);
                if (imageUri != null) {
                    dngCreator = new DngCreator(cameraCharacteristics, captureResult);
                    dngCreator.setOrientation(6);
                    Log.i("DeepSkyCamera", "DNG erzeugt!");

                    OutputStream imageOutput = contextWrapper.getContentResolver().openOutputStream(imageUri);
                    try {
                        // writeImage reads the still-open image; it is closed only after the
                        // stream has been closed.
                        dngCreator.writeImage(imageOutput, image);
                        imageOutput.flush();
                    } finally {
                        imageOutput.close();
                    }

                    Log.i("DeepSkyCamera", "MediaStore DNG wurde gespeichert!");
                    // The thumbnail starts only when the capture format is exactly "RAW"; a null
                    // format throws NullPointerException here, which the generic Exception catch
                    // logs.
                    if (cameraCaptureData.isCreateThumbnailIcon() && cameraCaptureData.getFormat().equals("RAW")) {
                        Log.i("DeepSkyCamera", "MediaStore savePictureAsDNG: Icon wird erzeugt!!");
                        new IconFileFromImageFileTask(imageUri, cameraCaptureData, contextWrapper).execute();
                        image.close();
                    } else {
                        image.close();
                        Log.i("DeepSkyCamera", "MediaStore DNG Image geclosed");
                    }
                    // Releases the creator only after a successful write; a failure skips this
                    // line.
                    dngCreator.close();
                } else {
                    Log.e("DeepSkyCamera", "saveImageDNGMediaStore error saving file: Uri is null");
                    if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                        imagingLogging.log("saveImageDNGMediaStore error saving file: Uri is null");
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("DeepSkyCamera", "saveImageDNGMediaStore; " + e.getMessage());
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageDNGMediaStore error saving file: " + e.getMessage());
                }
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "saveImageDNGMediaStore; " + e.getMessage());
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageDNGMediaStore error saving file: " + e.getMessage());
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "saveImageDNGMediaStore; " + e.getMessage());
                if (cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageDNGMediaStore error saving file: " + e.getMessage());
                }
            } finally {
                if (Utils.isOnePlus8Phone() || Utils.isOnePlus9AndHigherPhone() || Utils.isMotorola_G52_G32() || Utils.isXiaomiRedmiNote12And13()
                        || Utils.isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54()
                        || Utils.isPhoneXiaomiRedmiNote11() || Utils.isFairphone4OrHigher()
                        || Utils.isSonyXperia_1_III_OrHigher() || Utils.isRealmeGT_C67Phone() || Utils.isZteNubiaWithUnisocPhone()) {
                    image.close();
                }
            }
        }
    }

    /**
     * Returns the camera's original JPEG bytes, taken before rotation, filtering and timestamping,
     * or null for a null image. The copy is sized by remaining(), the bytes between position and
     * limit. The saved picture is re-encoded from the processed bitmap, not from these bytes.
     */
    private byte[] saveImageJPEGMediaStore(@NonNull Image image, @NonNull String filename, @NonNull CameraCaptureData pCameraCaptureData) {
        Log.i("DeepSkyCamera", "Name: " + filename);
        byte[] bytes = null;
        if (image != null) {
            Uri imageUri;
            try {
                ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
                bytes = new byte[byteBuffer.remaining()];
                byteBuffer.get(bytes);
                final BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inMutable = true;
                final Bitmap decodedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
                // Records whether the bitmap was turned; the thumbnail task gets this flag
                // together with the original, unrotated bytes.
                boolean rotated = false;
                if (decodedImage != null) {
                    Bitmap bitmap = decodedImage;
                    if (decodedImage.getHeight() < decodedImage.getWidth()
                            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
                        bitmap = BitmapUtils.rotate(decodedImage, 90);
                        rotated = true;
                    }
                    // The entry is created after rotation and before filtering; a null Uri skips
                    // the write, but filtering and stamping still run.
                    imageUri = MediaStoreUtils.writeImageFileJpeg(contextWrapper.getContentResolver(), filename, cameraCaptureData);
                    if (pCameraCaptureData.getCurrentNoiseReductionMode() == 4) {
                        denoise(bitmap);
                    } else if (pCameraCaptureData.getCurrentNoiseReductionMode() == 5) {
                        denoise5X5(bitmap);
                    }
                    if (pCameraCaptureData.getTimestamp() != 0) {
                        bitmap = BitmapUtils.integrateTimestamp(contextWrapper.getApplicationContext(), bitmap,
                                pCameraCaptureData.getTimestamp(),
                                pCameraCaptureData.getTimestampStart(), pCameraCaptureData.getTimestampEnd());
                    }

                    if (imageUri != null) {
                        Log.i("DeepSkyCamera", "imageUri: " + imageUri.toString());
                        OutputStream imageOutput = contextWrapper.getContentResolver().openOutputStream(imageUri);
                        // Bitmap.compress encodes straight into the resolver stream at quality
                        // 100, and the stream is closed right after.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutput);
                        Objects.requireNonNull(imageOutput).close();

                        if (pCameraCaptureData.isCreateThumbnailIcon()) {
                            new IconFileFromImageFileTask(bytes, pCameraCaptureData, contextWrapper, rotated).execute();
                        }
                        if (pCameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                            // Logs the path of the field file built by the caller, not the content
                            // Uri that was written.
                            imagingLogging.log("image saved: " + file.getAbsolutePath());
                        }
                        Log.i("DeepSkyCamera", "JPG wurde gespeichert!");
                        //Exif Daten werden in Datei eingetragen und gespeichert
                        WriteExifData.write(pCameraCaptureData.getExifStringApp(), captureResult, contextWrapper.getContentResolver(), imageUri, pCameraCaptureData);
                        Log.i("DeepSkyCamera", "Exif Daten wurden gespeichert!");
                        Log.i("DeepSkyCamera", "Bild wurde zur Gallerie hinzugefügt!");
                    } else {
                        Log.e("DeepSkyCamera", "saveImageDNGMediaStore error saving file: Uri is null");
                        if (pCameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                            imagingLogging.log("saveImageDNGMediaStore error saving file: Uri is null");
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // Only FileNotFoundException and IOException are caught here; any other exception
                // leaves this method after the finally has run.
                Log.e("DeepSkyCamera", "saveImageJPEGMediaStore; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageJPEGMediaStore error saving file: " + e.getMessage());
                }
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "saveImageJPEGMediaStore; " + e.getMessage());
                if (pCameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                    imagingLogging.log("saveImageJPEGMediaStore error saving file: " + e.getMessage());
                }
            } finally {
                if (Utils.isOnePlus8Phone() || Utils.isOnePlus9AndHigherPhone() || Utils.isMotorola_G52_G32() || Utils.isXiaomiRedmiNote12And13()
                        || Utils.isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54()
                        || Utils.isPhoneXiaomiRedmiNote11() || Utils.isFairphone4OrHigher()
                        || Utils.isSonyXperia_1_III_OrHigher() || Utils.isRealmeGT_C67Phone() || Utils.isZteNubiaWithUnisocPhone()) {
                    image.close();
                }
            }
        }
        return bytes;
    }

    /**
     * convert RAW to DNG1.4
     */
    public native void convertToDNG14(String[] files, String dng14Model, String dng14MakerNote, int iso, float aperture, double exposure, float focalLength, String userName, String copyrights, String manufacture, String make);

    /**
     * A native method that is implemented by the 'deepskycamera' native library, which
     * is packaged with this application.
     */
    public native void denoise(Bitmap bitmap);

    /**
     * Native in-place filter chosen by noise reduction mode 5; like denoise it returns nothing, so
     * callers pass mutable bitmaps.
     */
    public native void denoise5X5(Bitmap bitmap);

    /**
     * Dispatches by extension, compared case-insensitively so ".DNG" also matches, and by which
     * source field is set. The checks are separate ifs, but each constructor sets only one source
     * field, so with a non-null source one branch runs. For Image and reader sources the database
     * counter is read and incremented first, under BURST_SHOT_DNG or BURST_SHOT_JPEG. Afterwards
     * the handler gets the path of file, set by the save routine that just ran.
     */
    public void write() {
        Log.i("DeepSkyCamera", "WriteImageAsFile write - jetzt wird geschrieben ");
        //Aktuelle Bildnummer aus Datenbank einlesen und um 1 erhöhen
        if (fileExtension.equalsIgnoreCase(".dng") && reader != null) {
            // The counter call must come before the save call, because it replaces
            // currentPicNumber and currentPicNumberAsString, which are passed on.
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_DNG");
            savePictureAsDNG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension, reader, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        if (fileExtension.equalsIgnoreCase(".dng") && image != null) {
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_DNG");
            savePictureAsDNG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension, image, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        if (fileExtension.equalsIgnoreCase(".jpg") && reader != null) {
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_JPEG");
            savePictureAsJPG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension, reader, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        if (fileExtension.equalsIgnoreCase(".jpg") && image != null) {
            getCurrentPicNumberInDatabaseForBurstShotOnly("BURST_SHOT_JPEG");
            savePictureAsJPG(path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, fileExtension, image, cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging);
        }
        if (fileExtension.equalsIgnoreCase(".jpg") && data != null) {
            // The byte-array branch skips the database counter and keeps the constructor's number.
            savePictureAsJPG(path, currentPicNumber, aufnahmeTyp, fileExtension, data, cameraCaptureData, imagingLogging);
        }

        // Pause 0 posts under the key "BurstShotStatus" and any other pause under "Status"; both
        // values are "FileWritten:" followed by the absolute path, and only the pause 0 branch
        // also logs it.
        if (cameraCaptureData.getPause() == 0) {
            if (handler != null) {
                // obtainMessage takes a Message from the global pool already targeted at this
                // handler; sendMessage queues it for the handler's own thread.
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("BurstShotStatus", "FileWritten:" + file.getAbsolutePath());
                message.setData(bundle);
                handler.sendMessage(message);
                Log.i("DeepSkyCamera", "BurstShotStatus FileWritten Message gesendet: " + file.getAbsolutePath());
            }
        } else {
            if (handler != null) {
                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("Status", "FileWritten:" + file.getAbsolutePath());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }
}
