package de.renlarix.deepskycamera.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Helper class for the Android MediaStore.
 */
public class MediaStoreUtils {

    /**
     * Looks up the log file "deepskycamera_log.txt" in the MediaStore.
     *
     * @param contentResolver The ContentResolver for the MediaStore.
     * @return String with the Uri ID of the file, empty if it was not found.
     */
    public static String checkIfLogFileExists(ContentResolver contentResolver) {
        // Stays empty unless a matching row is found, so an empty result means "not found" or
        // "query failed".
        String uriIdLogFile = "";
        try {
            // Searches the whole external files collection by exact display name. If several rows
            // match, only the first row's id is used.
            Cursor cursor = contentResolver.query(Uri.parse("content://media/external/file/"), null, "_display_name = ? ", new String[]{"deepskycamera_log.txt"}, null);
            if (cursor != null) {
                // When nothing matches, moveToFirst returns false and getString then throws
                // CursorIndexOutOfBoundsException. The catch below turns that into the empty
                // result.
                try {
                    cursor.moveToFirst();
                    uriIdLogFile = cursor.getString(cursor.getColumnIndex("_id"));
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "checkIfLogFileExists log file check failed: "  + ex.getMessage());
        }
        return uriIdLogFile;
    }

    /**
     * Returns the Uri of the icon file "icon.jpg" in the media storage.
     *
     * @param contentResolver The ContentResolver for the MediaStore.
     * @return Uri of the icon file.
     */
    public static Uri getUriForImageIcon(ContentResolver contentResolver) {
        Uri uri = null;
        try {
            // This is assigned before the query, so a missing icon or a failed query returns this
            // collection Uri rather than null.
            uri = Uri.parse("content://media/external/images/media/");
            Cursor idCursor = contentResolver.query(uri, null, "_display_name = ? ", new String[]{"icon.jpg"}, null);
            if (idCursor != null) {
                try {
                    idCursor.moveToFirst();
                    String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                    uri = Uri.parse("content://media/external/images/media/" + id);
                } finally {
                    idCursor.close();
                }
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "checkIfIconFileInMediaStorerExists Error " + ex.getMessage());
        }
        return uri;
    }

    /**
     * Checks if the Hardware file exists in MediaStore.
     *
     * @param contentResolver The ContentResolver for the MediaStore
     * @return True if the hardware file exist.
     */
    public static boolean checkIfHardwareFileInMediaStorerExists(ContentResolver contentResolver) {
        // Only CursorIndexOutOfBoundsException is caught here. Any other exception from the query
        // reaches the caller.
        boolean result;
        try {
            Cursor idCursor = contentResolver.query(Uri.parse("content://media/external/file/"), null, "_display_name = ? ", new String[]{"deepskycamera_hardware_level.txt"}, null);
            if (idCursor != null) {
                // An empty result makes getString throw, which is how a missing file ends up as
                // false.
                try {
                    idCursor.moveToFirst();
                    String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                } finally {
                    idCursor.close();
                }
                result = true;
            } else {
                // A null cursor means the provider could not answer, which is reported the same as
                // "not found".
                result = false;
            }
        } catch (CursorIndexOutOfBoundsException ex) {
            result = false;
            Log.e("DeepSkyCamera", "deepskycamera_hardware_level.txt existiert nicht! " + ex.getMessage());
        }
        return result;
    }

    /**
     * Checks if the icon file exists in MediaStore.
     *
     * @param contentResolver The ContentResolver for the MediaStore
     * @return True if the icon file exist.
     */
    public static boolean checkIfIconFileInMediaStorerExists(ContentResolver contentResolver) {
        // Starts as false, so any caught exception reports the icon as missing.
        boolean result = false;
        try {
            // Only the images collection is searched, so a non-image file named "icon.jpg" is not
            // found.
            Cursor idCursor = contentResolver.query(Uri.parse("content://media/external/images/media/"), null, "_display_name = ? ", new String[]{"icon.jpg"}, null);
            if (idCursor != null) {
                try {
                    idCursor.moveToFirst();
                    String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                } finally {
                    idCursor.close();
                }
                result = true;
            }
        } catch (CursorIndexOutOfBoundsException ex) {
            Log.e("DeepSkyCamera", "deepskycamera_hardware_level.txt existiert nicht! " + ex.getMessage());
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "checkIfIconFileInMediaStorerExists Error "  + ex.getMessage());
        }
        return result;
    }

    /**
     * Returns the an Uri for the HardwareLevel info file.
     *
     * @param contentResolver The ContentResolver for the MediaStore
     * @return Uri for the HardwareLevel info file.
     */
    public static Uri loadHardwareInfoFile(ContentResolver contentResolver) {
        Uri uri = null;
        try {
            // Assigned before the query, so on "not found" the caller gets the bare collection
            // Uri, not null.
            uri = Uri.parse("content://media/external/file/");
            Cursor idCursor = contentResolver.query(uri, null, "_display_name = ? ", new String[]{"deepskycamera_hardware_level.txt"}, null);
            if (idCursor != null) {
                try {
                    idCursor.moveToFirst();
                    String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                    uri = Uri.parse("content://media/external/file/" + id);
                } finally {
                    idCursor.close();
                }
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "loadHardwareInfoFile; " + ex.getMessage());
        }
        return uri;
    }

    /**
     * Writes the icon or image to the media storage.
     *
     * @param bytes The encoded image which should be saved.
     * @param contentResolver The ContentResolver for the MediaStore
     * @param cameraCaptureData CameraCaptureData to pick the path of the file.
     */
    @Deprecated
    private void saveImageIconMediaStore(@NonNull byte[] bytes, ContentResolver contentResolver, CameraCaptureData cameraCaptureData) {
        Bitmap original = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
        Uri imageUri = null;
        // The existence check must run first so that an existing "icon.jpg" is overwritten instead
        // of a second entry being inserted with the same name.
        boolean findImageExists = checkIfIconFileInMediaStorerExists(contentResolver);
        if (findImageExists) {
            imageUri = getUriForImageIcon(contentResolver);
        } else {
            imageUri = writeNewUriForImageIcon(contentResolver, cameraCaptureData);
        }
        writeImageIcon(contentResolver, original, imageUri);
    }

    /**
     * Writes the image icon into the media storage.
     *
     * @param contentResolver The ContentResolver for the MediaStore
     * @param original Which image should be saved.
     * @param imageUri Uri for saving the image
     */
    @Deprecated
    public static void writeImageIcon(ContentResolver contentResolver, Bitmap original, Uri imageUri) {
        try {
            Log.i("DeepSkyCamera", "imageUri: " + imageUri.toString());
            OutputStream imageOut = contentResolver.openOutputStream(imageUri);
            // Re-encodes the decoded bitmap as JPEG at quality 100, the highest setting.
            original.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
            Objects.requireNonNull(imageOut);
            imageOut.close();
        } catch (FileNotFoundException e) {
            Log.e("DeepSkyCamera", "saveImageJPEGMediaStore; " + e.getMessage());
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "saveImageJPEGMediaStore; " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "saveImageJPEGMediaStore; " + e.getMessage());
        }
    }

    /**
     * Writes a new file for the icon.
     *
     * @param contentResolver The ContentResolver for the MediaStore
     * @param cameraCaptureData CameraCaptureData to pick the path och the file.
     */
    public static Uri writeNewUriForImageIcon(ContentResolver contentResolver,
                                      CameraCaptureData cameraCaptureData) {
        Uri imageUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "icon.jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            // A separator is added only when it is missing, e.g. "A" + "/B" and "A" + "B" both
            // give "A/B".
            StringBuilder path = new StringBuilder(cameraCaptureData.getStorageLocationAndroid11());
            if (cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher().length() > 0) {
                if (!cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher().startsWith("/")) {
                    path.append("/");
                }
                path.append(cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher());
            }
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path.toString());
            // Returns null if the insert fails or throws.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "checkIfIconFileInMediaStorerExists Error "  + ex.getMessage());
        }
        return imageUri;
    }

    /**
     * Delete icon file
     *
     * @param contentResolver the contentResolver for the MediaStore
     */
    public static void deleteIcon(ContentResolver contentResolver) {
        try {
            Cursor idCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,"_display_name = ? ", new String[]{"icon.jpg"}, null);
            if (idCursor != null) {
                // Only the first row matching the name is removed, even if more exist.
                try {
                    idCursor.moveToFirst();
                    String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                    Uri fileUri = Uri.parse("content://media/external/images/media/" + id);
                    // The row must match both the id in the Uri and the display name to be deleted.
                    contentResolver.delete(fileUri, "_display_name = ? ", new String[]{"icon.jpg"});
                } finally {
                    idCursor.close();
                }
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "deleteIcon delete file failed: " + ex.getMessage());
        }
    }

    /**
     * Delete image file
     *
     * @param fileName name for the image file to be deleted
     */
    public static void deleteImage(ContentResolver contentResolver, String fileName) {
        // A null or empty name does nothing.
        if (fileName != null && fileName.length() > 0) {
            // DISPLAY_NAME holds a bare file name, so one leading slash is stripped, e.g. "/a.jpg"
            // becomes "a.jpg". "//a.jpg" keeps one slash.
            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1);
            }
            try {
                Cursor idCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_display_name = ? ", new String[]{fileName}, null);
                if (idCursor != null) {
                    try {
                        idCursor.moveToFirst();
                        String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                        Uri fileUri = Uri.parse("content://media/external/images/media/" + id);
                        contentResolver.delete(fileUri, "_display_name = ? ", new String[]{fileName});
                    } finally {
                        idCursor.close();
                    }
                }
            } catch (Exception ex) {
                Log.e("DeepSkyCamera", "deleteImage delete file failed: " + ex.getMessage());
            }
        }
    }

    /**
     * Create an image in the MediaStore and returns the Uri to record images.
     *
     * @param fileName name of the image file
     * @param cameraCaptureData  CameraCaptureData to pick the path och the file.
     * @return Uri for storing the image.
     */
    public static Uri writeImageFileJpeg(ContentResolver contentResolver, String fileName,
                                         CameraCaptureData cameraCaptureData) {
        // Creates a pending JPEG entry and returns its Uri. Exceptions from the getters or the
        // insert are not caught here.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        StringBuilder path = new StringBuilder(cameraCaptureData.getStorageLocationAndroid11());
        if (cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher().length() > 0) {
            // A separator is added only when it is missing, e.g. location "DCIM/X" with sub dir
            // "M31" or "/M31" both give "DCIM/X/M31". An empty sub dir leaves the location
            // unchanged.
            if (!cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher().startsWith("/")) {
                path.append("/");
            }
            path.append(cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher());
        }
        values.put(MediaStore.Images.Media.RELATIVE_PATH, path.toString());
        Uri fileUri;
        // For an SD card, the collection Uri and VOLUME_NAME both name the same volume, so the row
        // is created on that card and not on primary storage.
        if (cameraCaptureData.isSaveOnSdCardAndroid11AndHigher()) {
            fileUri = MediaStore.Images.Media.getContentUri(cameraCaptureData.getVolumeNameOfSdCardAndroid11AndHigher());
            values.put(MediaStore.Images.Media.VOLUME_NAME, cameraCaptureData.getVolumeNameOfSdCardAndroid11AndHigher());
        } else {
            fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // insert returns null when the provider refuses the row, and callers get that null
        // unchanged.
        fileUri = contentResolver.insert(fileUri, values);
        return fileUri;
    }

    /**
     * Create an image in the MediaStore and returns the Uri to save dng images.
     *
     * @param fileName name of the image file
     * @param cameraCaptureData  CameraCaptureData to pick the path och the file.
     * @return Uri for storing the image.
     */
    public static Uri writeImageFileDng(ContentResolver contentResolver, String fileName,
                                        CameraCaptureData cameraCaptureData) {
        // Same path and volume rules as writeImageFileJpeg; only the MIME type differs.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/dng");
        StringBuilder path = new StringBuilder(cameraCaptureData.getStorageLocationAndroid11());
        if (cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher().length() > 0) {
            if (!cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher().startsWith("/")) {
                path.append("/");
            }
            path.append(cameraCaptureData.getStorageLocationSubDirAndroid11AndHigher());
        }
        values.put(MediaStore.Images.Media.RELATIVE_PATH, path.toString());
        Uri fileUri;
        if (cameraCaptureData.isSaveOnSdCardAndroid11AndHigher()) {
            fileUri = MediaStore.Images.Media.getContentUri(cameraCaptureData.getVolumeNameOfSdCardAndroid11AndHigher());
            values.put(MediaStore.Images.Media.VOLUME_NAME, cameraCaptureData.getVolumeNameOfSdCardAndroid11AndHigher());
        } else {
            fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        fileUri = contentResolver.insert(fileUri, values);
        return fileUri;
    }


    /**
     * Retuns the names of available volume names like primary card or other sd card
     * @return List of available volumes
     */
    public static Set<String> getExternalVolumeNames(Context context) {
        Set<String> ret = null;
        // MediaStore.getExternalVolumeNames requires Android 11 (R), so older devices get null
        // instead of a set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ret = MediaStore.getExternalVolumeNames(context);
        }
        return ret;
    }

    /**
     * Returns the sd card volume name for saving images on a sd car at Android 11 and higher.
     * @param context current context
     * @return the volume name
     */
    public static String getSDCardExternalVolumeName(Context context) {
        String ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Set<String> result = MediaStore.getExternalVolumeNames(context);
            if (result != null && result.size() > 0) {
                Iterator<String> stor = result.iterator();
                while (stor.hasNext()) {
                    String vol = stor.next();
                    // Every volume whose name contains "primary" is skipped. If several other
                    // volumes exist, the last one in iteration order wins.
                    if (vol.contains("primary") == false) {
                        ret = vol;
                    }
                }
            }
        }
        // null below Android 11 or when only the primary volume is present.
        return ret;
    }

    /**
     * Get the Uri to the hardware info file.
     *
     * @param contentResolver the contentResolver for the MediaStore
     * @return Uri to hardware info file.
     */
    public static Uri getHardwareLevelInfoFile(ContentResolver contentResolver) {
        Uri fileUri = null;
        try {
            // Assigned before the query, so the base files collection Uri is returned when no file
            // is found.
            fileUri = Uri.parse("content://media/external/file/");
            Cursor idCursor = contentResolver.query(fileUri, null, "_display_name = ? ",
                    new String[]{"deepskycamera_hardware_level.txt"}, null);
            if (idCursor != null) {
                try {
                    idCursor.moveToFirst();
                    String id = idCursor.getString(idCursor.getColumnIndex("_id"));
                    fileUri = Uri.parse("content://media/external/file/" + id);
                } finally {
                    idCursor.close();
                }
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "getHardwareLevelInfoFile Error " + ex.getMessage());
        }
        return fileUri;
    }

    /**
     * Reads the LogFile from the media storage
     * @param contentResolver contentResolver for the MediaStore
     * @param uriIdLogFile id of the log file
     * @return content of the log file
     */
    @Deprecated
    private StringBuffer readLogFile(ContentResolver contentResolver, String uriIdLogFile) {
        InputStream is = null;
        BufferedReader reader = null;
        StringBuffer logFile = new StringBuffer();
        try {
            is = contentResolver.openInputStream(Uri.parse("content://media/external/file/" + uriIdLogFile));
            //read the log entries line by line
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            if (is != null) {
                while ((line = reader.readLine()) != null) {
                    // A newline is appended after every line, so the result always ends with '\n'
                    // unless the file is empty.
                    logFile.append(line);
                    logFile.append('\n');
                }
            }
        } catch (FileNotFoundException ex) {
            Log.e("DeepSkyCamera", "ImagingLogging Error: " + ex.getMessage());
        } catch (IOException ex) {
            Log.e("DeepSkyCamera", "ImagingLogging Error: " + ex.getMessage());
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "ImagingLogging Error: " + ex.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("DeepSkyCamera", "ImagingLogging Error: " + e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("DeepSkyCamera", "ImagingLogging Error: " + e.getMessage());
                }
            }
        }
        return logFile;
    }

    /**
     * Save the LogFile in the filesystem
     * @param contentResolver contentResolver for the MediaStore
     * @param uriIdLogFile id of the log file
     * @param content content for the LogFile
     */
    @Deprecated
    public static void writeLogFile(ContentResolver contentResolver, String uriIdLogFile, String content) {
        OutputStream writer = null;
        try {
            Uri uri = Uri.parse("content://media/external/file/" + uriIdLogFile);
            // Mode "wa" opens for writing in append mode, so each call adds to the end of the log
            // instead of replacing it.
            writer = contentResolver.openOutputStream(Objects.requireNonNull(uri), "wa");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            writer.write(content.getBytes());
            writer.flush();
        } catch (FileNotFoundException ex) {
            Log.e("DeepSkyCamera", "writeLogFile; " + ex.getMessage());
        } catch (IOException ex) {
            Log.e("DeepSkyCamera", "writeLogFile; " + ex.getMessage());
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "writeLogFile; " + ex.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    Log.e("DeepSkyCamera", "writeLogFile; " + ex.getMessage());
                }
            }
        }
    }
}
