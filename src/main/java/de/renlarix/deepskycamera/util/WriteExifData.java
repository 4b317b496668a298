package de.renlarix.deepskycamera.util;

import android.content.ContentResolver;
import android.hardware.camera2.CaptureResult;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import app.capture3.CaptureConstants;

import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * This class contains tools methods to write exif data into the image files
 *
 */
public class WriteExifData {

    /**
     * write EXIF data for image file
     *
     * @param fileLocation  path to image file
     * @param text          text to write into EXIF user comment
     * @param result        captured exposure metadata
     * @param cameraCaptureData camera capture configuration for manual exposure adjustments
     */
    public static void write(final String fileLocation, final String text, final CaptureResult result, final CameraCaptureData cameraCaptureData) {
        // Errors are only logged, so the caller gets no sign that the tags were not written.
        try {
            final ExifInterface exif = new ExifInterface(fileLocation);
            setExifData(text, result, exif, cameraCaptureData);
            // Nothing reaches the file until saveAttributes() rewrites it.
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "WriteExifData write error: " + e.getMessage());
        }
    }

    /**
     * write EXIF data for image uri
     *
     * @param text               text to write into EXIF user comment
     * @param result             captured exposure metadata
     * @param contentResolver    the Android content resolver
     * @param contentUri         the uri of the image file
     * @param cameraCaptureData  camera capture configuration for manual exposure adjustments
     */
    public static void write(final String text, final CaptureResult result, final ContentResolver contentResolver, final Uri contentUri, final CameraCaptureData cameraCaptureData) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // Opened "rw" because saveAttributes() rewrites the image through this same
            // descriptor.
            parcelFileDescriptor = contentResolver.openFileDescriptor(contentUri, "rw");
            final ExifInterface exif = new ExifInterface(parcelFileDescriptor.getFileDescriptor());
            setExifData(text, result, exif, cameraCaptureData);
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "WriteExifData write error: " + e.getMessage());
        } finally {
            // Stays null if openFileDescriptor threw; otherwise the descriptor is closed after
            // both success and failure.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    Log.e("DeepSkyCamera", "WriteExifData write error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * write text into EXIF user comment
     *
     * @param fileLocation path to image file
     * @param text         text to write into EXIF user comment
     */
    public static void write(final String fileLocation, final String text) {
        try {
            final ExifInterface exif = new ExifInterface(fileLocation);
            // Only these two tags change; every other tag already in the file is kept as it is.
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, text);
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, text);
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e("DeepSkyCamera", "WriteExifData write error: " + e.getMessage());
        }
    }

    /**
     * set main EXIF data for image file
     *
     * @param text       text for user comment
     * @param result     captured exposure metadata
     * @param exif       exif data interface for file
     * @param cameraCaptureData  camera capture configuration for manual exposure adjustments
     */
    private static void setExifData(String text, CaptureResult result, ExifInterface exif, CameraCaptureData cameraCaptureData) {
        exif.setAttribute(ExifInterface.TAG_SOFTWARE, text);
        exif.setAttribute(ExifInterface.TAG_USER_COMMENT, text);

        // iso
        Integer isoValue = result.get(CaptureResult.SENSOR_SENSITIVITY);
        // On these devices, if the requested ISO is higher than the one reported in the result,
        // the requested value is recorded instead.
        if (Utils.isRealme9Pro() || Build.MODEL.contains("23049PCD8")) {
            if (cameraCaptureData.getIso() > isoValue) {
                isoValue = cameraCaptureData.getIso();
            }
        }
        // The same value goes into several ISO tags so that readers checking any one of them find
        // it.
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED, String.valueOf(isoValue));
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, String.valueOf(isoValue));
        exif.setAttribute("ISO", String.valueOf(isoValue));
        exif.setAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, String.valueOf(isoValue));

        // exposure time
        final Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        if (exposureTime != null) {
            String exposureString = String.valueOf((double) exposureTime / CaptureConstants.NANOS_PER_SECOND);
            final double shutterSpeedApex = -Math.log((double) exposureTime / CaptureConstants.NANOS_PER_SECOND) / Math.log(2);
            exif.setAttribute(ExifInterface.TAG_SHUTTER_SPEED_VALUE, Math.round(shutterSpeedApex * 1000) + "/1000");
            exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureString);
        }

        // f-stop
        final Float aperture = result.get(CaptureResult.LENS_APERTURE);
        if (aperture != null) {
            final double apertureApex = 2 * Math.log(aperture) / Math.log(2);
            exif.setAttribute(ExifInterface.TAG_APERTURE_VALUE, Math.round(apertureApex * 1000) + "/1000");
        }
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, String.valueOf(aperture));

        // focal length
        exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, String.valueOf(result.get(CaptureResult.LENS_FOCAL_LENGTH)));

        // Manufacturer & Model
        exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, Build.MANUFACTURER);
        exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
        exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);

        // date time
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        final Calendar calendar = new GregorianCalendar();
        simpleDateFormat.setCalendar(calendar);
        final String dateString = simpleDateFormat.format(calendar.getTime());
        exif.setAttribute(ExifInterface.TAG_DATETIME, dateString);
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateString);
        exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, dateString);
        final String subSecString = String.format(Locale.US, "%03d", calendar.get(Calendar.MILLISECOND));
        exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, subSecString);
        exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED, subSecString);
        exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL, subSecString);
    }

}
