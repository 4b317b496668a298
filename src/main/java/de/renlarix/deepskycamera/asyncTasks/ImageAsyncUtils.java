/*
 * Static helpers for capture and gallery code: rotating bitmaps, building capture file names from
 * a running number, the clock and the settings in CameraCaptureData, writing the icon.jpg
 * thumbnail from a file or a content Uri, and announcing a saved file to the media scanner. The
 * class has no fields. Each method works only from its arguments, the current time and the storage
 * locations it asks FileUtils for. IconFileFromImageFileTask calls the icon writers and
 * rotateBitmap from its worker thread.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import suffix.UniqueSuffixFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Objects;

import app.capture3.CaptureConstants;

public class ImageAsyncUtils {

    /**
     * Returns a new, filtered bitmap rotated by angle degrees. Its size is the bounding box of the
     * rotated source, so 90 degrees turns an 80x50 bitmap into 50x80. A null source gives null.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (source != null) {
            return Bitmap.createBitmap(source, 0,
                    0, source.getWidth(), source.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    /**
     * Konstruiert den DateiNamen nach dem eingestellten Muster
     *
     * @param basePath    File
     * @param dateiNummer int
     * @param dateiName   String
     * @param extension   String
     * @param postFix     String
     * @param cameraCaptureData CameraCaptureData
     * @return File
     */
    public static File constructIndividualFileName(File basePath, int dateiNummer, String dateiName, String extension, String postFix, CameraCaptureData cameraCaptureData) {

        // mkdir creates only the last path element and its result is not checked, so the returned
        // File can point into a folder that does not exist.
        if (!basePath.exists()) {
            basePath.mkdir();
        }
        String name = "";
        if (cameraCaptureData.isFileNamePatternWithPraefix()) {
            name = "" + cameraCaptureData.getFileNamePatternPraefix();
        }
        // The number is padded to four digits: 7 gives 0007, 42 gives 0042 and 1234 stays 1234.
        // From 10000 up, the caller's dateiName is kept. A negative number falls into the first
        // branch, so -3 gives 000-3.
        if (cameraCaptureData.isFileNamePatternWithNumber()) {
            if (dateiNummer < 10) {
                dateiName = "000" + dateiNummer;
            }
            if (dateiNummer < 100 && dateiNummer >= 10) {
                dateiName = "00" + dateiNummer;
            }
            if (dateiNummer < 1000 && dateiNummer >= 100) {
                dateiName = "0" + dateiNummer;
            }
            if (dateiNummer < 10000 && dateiNummer >= 1000) {
                dateiName = "" + dateiNummer;
            }
            name += "_" + dateiName;
        }
        if (cameraCaptureData.isFileNamePatternWithDate()) {
            name += "_" + new SimpleDateFormat("yyyyMMdd").format(new GregorianCalendar().getTime());
        }
        // Without a pause, several frames can land in the same second, so milliseconds are added
        // (HHmmssSSS); with a pause, HHmmss is used.
        if (cameraCaptureData.isFileNamePatternWithTime()) {
            name = name + "_" + (cameraCaptureData.getPause() == 0 ? new SimpleDateFormat("HHmmssSSS") : new SimpleDateFormat("HHmmss")).
                    format(new GregorianCalendar().getTime());
        }
        // Every part begins with "_", so a name without a prefix starts with one and has it
        // stripped. For example, number 7 with only the number enabled and postFix ".dng" gives
        // "_0007.dng", then "0007.dng". postFix is appended as is and must carry any extension.
        dateiName = name + postFix;

        if (dateiName.startsWith("_")) {
            dateiName = dateiName.substring(1);
        }

        return new File(basePath.getAbsolutePath() + "/" + dateiName);
    }

    /**
     * Konstruiert den DateiNamen mit Zeit in der Datei
     *
     * @param basePath    File
     * @param dateiNummer int
     * @param dateiName   String
     * @param extension   String
     * @param postFix     String
     * @return File
     */
    public static File constructDefaultFileName(File basePath, int dateiNummer, String dateiName, String extension, String postFix) {

        if (!basePath.exists()) {
            basePath.mkdir();
        }
        // Same four-digit padding as in constructIndividualFileName, with the same handling of
        // numbers from 10000 up and of negative numbers.
        if (dateiNummer < 10) {
            dateiName = "000" + dateiNummer;
        }
        if (dateiNummer < 100 && dateiNummer >= 10) {
            dateiName = "00" + dateiNummer;
        }
        if (dateiNummer < 1000 && dateiNummer >= 100) {
            dateiName = "0" + dateiNummer;
        }
        if (dateiNummer < 10000 && dateiNummer >= 1000) {
            dateiName = "" + dateiNummer;
        }

        String name = "";
        // Here the extension argument serves as the leading label; e.g. "Light", number 42 and
        // postFix ".jpg" give Light_0042_<yyyyMMdd_HHmmss>.jpg.
        name = extension + "_" + dateiName + "_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new GregorianCalendar().getTime());
        dateiName = name + postFix;

        return new File(basePath.getAbsolutePath() + "/" + dateiName);
    }

    /**
     * Konstruiert den DateiNamen mit Zeit in der Datei
     *
     * @param basePath    File
     * @param dateiNummer int
     * @param dateiName   String
     * @param extension   String
     * @param postFix     String
     * @param data        CameraCaptureData
     * @return File
     */
    public static File constructDefaultFileName(File basePath, int dateiNummer, String dateiName, String extension, String postFix, CameraCaptureData data) {

        if (!basePath.exists()) {
            basePath.mkdir();
        }
        if (dateiNummer < 10) {
            dateiName = "000" + dateiNummer;
        }
        if (dateiNummer < 100 && dateiNummer >= 10) {
            dateiName = "00" + dateiNummer;
        }
        if (dateiNummer < 1000 && dateiNummer >= 100) {
            dateiName = "0" + dateiNummer;
        }
        if (dateiNummer < 10000 && dateiNummer >= 1000) {
            dateiName = "" + dateiNummer;
        }

        String name = "";
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new GregorianCalendar().getTime());
        // The timestamp resolves only to seconds, and exposures below 1 or bias frames can finish
        // several times per second, so these names get a unique suffix to keep them from
        // colliding.
        if (data.getBelichtungszeit() < 1 || data.getAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_BIAS)) {
            name = extension + "_" + dateiName + "_" + date + UniqueSuffixFactory.getInstance().nextSuffix();
        } else {
            name = extension + "_" + dateiName + "_" + date;
        }

        dateiName = name + postFix;

        return new File(basePath.getAbsolutePath() + "/" + dateiName);
    }


    /**
     * Speichert ein Icon, vom übergebenen Bild, in einer Datei
     *
     * @param originalFile File
     */

    public static void saveIconFromFile(File originalFile, CameraCaptureData cameraCaptureData, boolean isSemCam) {
        Log.i("DeepSkyCamera", "saveIconFromFile");

        // A missing or unreadable file leaves any existing icon untouched and logs nothing
        // further.
        if (originalFile.exists() && originalFile.canRead()) {
            String fileName = originalFile.getAbsolutePath();
            String path = cameraCaptureData.getPathToImages();

            String privPath = FileUtils.getPrivateStorageLocation();
            // Same save location rule as the byte array path: the private storage location from
            // Android 11 on, otherwise the image folder.
            path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? privPath : path;

            File iconFile = new File(path + "/icon.jpg");
            FileOutputStream fos;
            try {

                // Decodes with sampling toward an 80x50 target instead of loading the full image.
                Bitmap bmpIcon = BitmapUtils.decodeSampledBitmap(fileName, 80, 50);
                if (bmpIcon != null) {
                    // The suffix test is case-sensitive, so only a lowercase .dng icon is turned
                    // 90 degrees.
                    if (originalFile.getName().endsWith(".dng")) {
                        bmpIcon = rotateBitmap(bmpIcon, 90);
                    }
                    fos = new FileOutputStream(iconFile);
                    try {
                        // Unlike the byte array path (quality 50) and the Uri path (quality 70),
                        // this icon is saved at JPEG quality 100.
                        bmpIcon.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                } else {
                    Log.e("DeepSkyCamera", "saveIconFromFile: bmpIcon ist null!!!!");
                    Log.e("DeepSkyCamera", "Icon wird nicht gespeichert!!!!");
                }
                Log.i("DeepSkyCamera", "saveIconFromFile: Icon wurde erzeugt");
            } catch (IOException e) {
                Log.e("DeepSkyCamera", "saveIconFromFile: " + e.getMessage());
            }


        }
    }

    /**
     * Gibt die Datei der Gallery bekannt
     *
     * @param dng     String
     * @param context Context
     */
    public static void addImageToAGallery(final String dng, final Context context) {
        // The file is announced twice: once by the scan broadcast and once through
        // MediaScannerConnection.scanFile, whose callback only logs the resulting path and content
        // Uri.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(dng);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

        String[] paths = new String[1];
        paths[0] = dng;
        MediaScannerConnection.scanFile(context,
                paths, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("DeepSkyCamera", "Scanned " + path + ":");
                        Log.i("DeepSkyCamera", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Speichert ein Icon, vom übergebenen Bild, in einer Datei
     *
     * @param uri UrI
     */
    public static void saveIconFromFile(Uri uri, ContextWrapper contextWrapper) {

        try {
            // This variant always writes to the private storage location, whatever the SDK level,
            // unlike the file-based variant.
            File aktraw = new File(FileUtils.getPrivateStorageLocation() + "/icon.jpg");

            InputStream in = contextWrapper.getContentResolver().openInputStream(Objects.requireNonNull(uri));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            //do the downsizing and save to new file
            Bitmap b;
            try {
                // The stream is decoded at full size and closed in the finally block, even if
                // decoding throws.
                b = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // Scales to exactly 80x50 without filtering, so the aspect ratio is not kept; e.g. a
            // 4000x3000 image is squeezed to 80x50.
            Bitmap tempBitmap = Bitmap.createScaledBitmap(b, 80, 50, false);
            FileOutputStream fout = new FileOutputStream(aktraw);
            try {
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
                fout.flush();
            } finally {
                fout.close();
            }

        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "FileNotFoundException in ImageAsyncUtils saveIconFromFile(): " + e.getMessage());
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "IOException in ImageAsyncUtils saveIconFromFile(): " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("DeepSkyCamera", "NPE in ImageAsyncUtils saveIconFromFile(): " + e.getMessage());
            SettingsSharedPreferences settingsSharedPreferences =
                    new SettingsSharedPreferences(contextWrapper.getApplicationContext());
            Utils.logging(settingsSharedPreferences, e.getMessage(), "NPE in ImageAsyncUtils " +
                    "ImageAsyncUtils(): ");
        }

    }
}
