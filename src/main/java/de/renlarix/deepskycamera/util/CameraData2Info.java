/*
 * Builds a multi-line, human-readable report of the device and its camera capabilities from a
 * CameraData snapshot, localized strings in Resources and the sensor-size and crop settings.
 * getCameraData writes a device header, then appends capability sections chosen by flags in
 * CameraData: the Camera2 section unless the API selector is 3, the getHuaweiAPIData section when
 * isHuaweiAPI is set, and the SemCamera section when the selector is 3. Each section method fills
 * its own StringBuilder, which getCameraData appends in that order. Most lines are also mirrored
 * to the info log under the DeepSkyCamera tag. No state is kept between calls; every value comes
 * from the arguments or from Build.
 */
package de.renlarix.deepskycamera.util;

import static app.capture3.CaptureConstants.LINE_SEPARATOR;
import static app.capture3.CaptureConstants.NANOS_PER_SECOND;
import static app.capture3.CaptureConstants.ONE_MILLI_NANOS;
import static app.capture3.CaptureConstants.SPACE;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.text.NumberFormat;

/**
 * Has no fields, so one instance can serve any number of calls.
 */
public class CameraData2Info {
    /**
     * Writes the Camera2 section in this order: facing and hardware level, largest JPEG size, RAW
     * availability and size, ISO range, exposure range, focal lengths with crop-adjusted
     * equivalents, crop factors, the configured sensor size and apertures. It ends with a sensor
     * name read through vendor characteristic keys. getLargestJpegSensorSize must be non-null,
     * because it is dereferenced without a check.
     */
    private StringBuilder getCamera2APIData(
            final CameraData cameraData,
            final Resources resources,
            final SettingsSharedPreferences settingsPreferences) {
        final StringBuilder builder = new StringBuilder();
        builder.append(
                resources.getString(R.string.lens_facing_for_camera)
                        + " " + cameraData.getMainCameraFacingBack());
        // The log copy rebuilds the same string instead of reusing the appended text, so both must
        // be edited together to stay in step.
        Log.i("DeepSkyCamera", resources.getString(R.string.lens_facing_for_camera)
                + " " + cameraData.getMainCameraFacingBack());
        builder.append(LINE_SEPARATOR);
        builder.append(
                resources.getString(R.string.device_supports) + " "
                        + cameraData.getDeviceHardwareLevelAsString());
        Log.i("DeepSkyCamera", resources.getString(R.string.device_supports) + " "
                + cameraData.getDeviceHardwareLevelAsString());
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        builder.append(resources.getString(R.string.out_format_for_camera));
        Log.i("DeepSkyCamera", resources.getString(R.string.out_format_for_camera));
        builder.append(LINE_SEPARATOR);
        builder.append(resources.getString(R.string.output_size));
        builder.append(" ");
        builder.append(cameraData.getLargestJpegSensorSize().getWidth());
        builder.append("x");
        builder.append(cameraData.getLargestJpegSensorSize().getHeight());
        Log.i("DeepSkyCamera", resources.getString(R.string.output_size) + " "
                + cameraData.getLargestJpegSensorSize().getWidth()
                + "x"
                + cameraData.getLargestJpegSensorSize()
                .getHeight());
        builder.append(LINE_SEPARATOR);

        // RAW counts as supported when either flag is true; only both flags false gives the
        // not-available line.
        if (!cameraData.isSupportsCamera2RAW()
                && !cameraData.isRawModeFromCamera2API()) {
            builder.append(
                    resources.getString(R.string.raw_format_is_not_available_on_this_device));
            builder.append(LINE_SEPARATOR);
            Log.i("DeepSkyCamera",
                    resources.getString(R.string.raw_format_is_not_available_on_this_device));
        } else {
            builder.append(resources.getString(R.string.raw_format_is_supported_on_this_device));
            Log.i("DeepSkyCamera",
                    resources.getString(R.string.raw_format_is_supported_on_this_device));
            builder.append(LINE_SEPARATOR);
            builder.append(resources.getString(R.string.output_size));
            builder.append(" ");
            // Only the first RAW size is shown, and index 0 is read without a length check, so the
            // array must hold at least one size whenever either RAW flag is set.
            builder.append(cameraData.getCamera2RawSensorSizes()[0].getWidth());
            builder.append("x");
            builder.append(cameraData.getCamera2RawSensorSizes()[0].getHeight());

            Log.i("DeepSkyCamera", resources.getString(R.string.output_size) + " "
                    + cameraData.getCamera2RawSensorSizes()[0].getWidth()
                    + "x"
                    + cameraData.
                    getCamera2RawSensorSizes()[0].getHeight());
            builder.append(LINE_SEPARATOR);
        }

        builder.append(LINE_SEPARATOR);
        // When manual ISO is unsupported, a fixed German text is written instead of a string
        // resource, so that line is neither localized nor logged.
        if (cameraData.isSupportsCamera2ManualISO()) {
            builder.append("ISO: ");
            builder.append(cameraData.getCamera2IsoValueMin());
            builder.append(" - ");
            builder.append(cameraData.getCamera2IsoValueMax());
            builder.append(LINE_SEPARATOR);
            Log.i("DeepSkyCamera", "ISO: "
                    + cameraData.getCamera2IsoValueMin()
                    + " - "
                    + cameraData.getCamera2IsoValueMax());
        } else {
            builder.append("Manuelle ISO wird nicht unterstützt");
            builder.append(LINE_SEPARATOR);
        }

        builder.append(LINE_SEPARATOR);
        if (cameraData.isSupportsCamera2ManualExposureTime()) {
            builder.append(resources.getString(R.string.brush_time_min));
            builder.append(" ");
            builder.append(cameraData.getCamera2ManualsExposuretimeMin());
            builder.append(resources.getString(R.string.nanoseconds));
            builder.append(" = ");
            // Converts the minimum exposure to a shutter fraction: nanoseconds divided by
            // NANOS_PER_SECOND gives seconds, and the reciprocal is cast to int, which drops any
            // fraction. A minimum of one thousandth of NANOS_PER_SECOND prints 1/1000s. A zero
            // minimum divides to infinity, which the cast turns into Integer.MAX_VALUE.
            builder.append("1/"
                    + (int) (1.0
                    / ((double) cameraData.getCamera2ManualsExposuretimeMin() / NANOS_PER_SECOND))
                    + "s");
            builder.append(LINE_SEPARATOR);
            builder.append(resources.getString(R.string.brush_time_max));
            builder.append(" ");
            builder.append(cameraData.getCamera2ManualsExposuretimeMax());
            builder.append(resources.getString(R.string.nanoseconds));
            builder.append(" = ");


            // The maximum is shown as plain seconds instead of a fraction.
            final double secondsMax = ((double) cameraData.getCamera2ManualsExposuretimeMax()
                    / NANOS_PER_SECOND);
            //2 Stellen nach dem Komma sollen genügen.
            final NumberFormat nf = NumberFormat.getInstance();
            // NumberFormat.getInstance uses the default locale, so the decimal and grouping
            // separators follow the device language. A value of 32.456 seconds prints as 32.46 in
            // an English locale.
            nf.setMaximumFractionDigits(2);
            final String exposureTimeMaxSeconds = nf.format(secondsMax);
            builder.append(" ");
            builder.append(exposureTimeMaxSeconds);
            builder.append(" ");
            builder.append(resources.getString(R.string.exposure_time_max_seconds));
        } else {
            // Like the ISO fallback, this text is fixed, not localized and not logged.
            builder.append("Manuelle Belichtung wird nicht unterstützt");
        }
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);

        //2 Stellen nach dem Komma sollen genügen.
        final NumberFormat nf = NumberFormat.getInstance();
        // This formatter is shared by the equivalent focal lengths and the crop factors below, so
        // both show at most two fraction digits.
        nf.setMaximumFractionDigits(2);

        // Requiring at least one focal length means each loop below appends at least one entry, so
        // the two-character trim after it always has text to cut.
        if (null != cameraData.getCamera2FocalLenghts()
                && cameraData.getCamera2FocalLenghts().length > 0) {
            builder.append(resources.getString(R.string.focal_length));
            builder.append(" ");
            String focalLengths = "";
            // Raw focal lengths use String.valueOf, so they print with the float's full text, for
            // example 4.25mm, while the equivalents below are rounded by nf.
            for (float focalLength : cameraData.getCamera2FocalLenghts()) {
                focalLengths = focalLengths + String.valueOf(focalLength) + "mm," + SPACE;
            }
            // Cuts the last two characters to trim the separator after the final entry; each entry
            // is at least three characters long, so the cut stays inside the string.
            focalLengths = focalLengths.substring(0, focalLengths.length() - 2);
            builder.append(focalLengths);
            builder.append(LINE_SEPARATOR);
            builder.append(resources.getString(R.string.equivalent_focal_length));
            // Starts with one space, which becomes the gap after the label, since no separate
            // space is appended after this label.
            String eqFocalLenghtStr = " ";
            for (float focalLength : cameraData.getCamera2FocalLenghts()) {
                // Each equivalent length comes from applyCropFactor with the user's settings and
                // is rounded to two fraction digits by nf.
                eqFocalLenghtStr = eqFocalLenghtStr
                        + nf.format(FocalLengthCalculator.INSTANCE
                        .applyCropFactor(focalLength, settingsPreferences))
                        + "mm," + SPACE;
            }
            eqFocalLenghtStr = eqFocalLenghtStr
                    .substring(0, eqFocalLenghtStr.length() - 2);
            builder.append(eqFocalLenghtStr);
            builder.append(LINE_SEPARATOR);
        } else {
            Log.i("DeepSkyCamera", resources.getString(R.string.focal_length)
                    + " Brennweite wird nicht unterstützt oder ist nicht verfuegbar");
        }

        // Repeats the focal-length check, so the crop line appears only when a lens list exists.
        if (cameraData.getCamera2FocalLenghts() != null
                && cameraData.getCamera2FocalLenghts().length > 0) {
            builder.append(resources.getString(R.string.crop_factor));
            builder.append(" ");
            String crops = "";
            // Writes one crop entry per focal length, each formatted from getCropFactor with the
            // same settings argument.
            for (float f : cameraData.getCamera2FocalLenghts()) {
                crops = crops
                        + nf.format(FocalLengthCalculator.INSTANCE
                        .getCropFactor(settingsPreferences)) + ","
                        + SPACE;
            }
            crops = crops.substring(0, crops.length() - 2);
            builder.append(crops);
            builder.append(LINE_SEPARATOR);
        } else {
            Log.i("DeepSkyCamera", resources.getString(R.string.focal_length)
                    + " Brennweite wird nicht unterstützt oder ist nicht verfuegbar");
        }

        builder.append(resources.getString(R.string.sensor_size));
        builder.append(" ");
        // Sensor size comes from settingsPreferences, not from CameraData.
        builder.append(settingsPreferences.getSensorSizeWidth() + "mm x "
                + settingsPreferences.getSensorSizeHeight() + "mm");
        builder.append(LINE_SEPARATOR);

        // Apertures are written only when the support flag is set and the array is non-empty; both
        // other paths log the same message and write nothing. No separator follows the list
        // itself; the two below end the section.
        if (cameraData.isSupportsCamera2Apertures()) {
            if (cameraData.getCamera2Apertures() != null && cameraData
                    .getCamera2Apertures().length > 0) {
                builder.append(resources.getString(R.string.apertures));
                builder.append(" ");
                String apertures = "";
                for (float aperture : cameraData.getCamera2Apertures()) {
                    apertures = apertures
                            + String.valueOf(aperture) + ","
                            + SPACE;
                }

                apertures = apertures.substring(0, apertures.length() - 2);
                builder.append(apertures);
                Log.i("DeepSkyCamera", resources.getString(R.string.apertures) + " "
                        + apertures);
            } else {
                Log.i("DeepSkyCamera", resources.getString(R.string.apertures)
                        + " Blendenwert wird nicht unterstützt oder ist nicht verfuegbar");
            }
        } else {
            Log.i("DeepSkyCamera", resources.getString(R.string.apertures)
                    + " Blendenwert wird nicht unterstützt oder ist nicht verfuegbar");
        }

        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);

        // When SemCamera characteristics exist, their sensor-name key is used and the getSonyKeys
        // path is never tried; otherwise getSonyKeys supplies the key.
        if (cameraData.getSemCameraCharacteristics() != null) {
            // A missing key ends the method early; the builder returned is the same one the normal
            // end would return.
            if (null == cameraData.getSemCameraCharacteristics().getSensorName()) {
                return builder;
            }
            try {

                // The value under this key is cast to a String array; a different type raises
                // ClassCastException, which the catch below logs, leaving the report without a
                // name.
                final String[] sensorName = (String[]) cameraData.getMainBackCameraCharacteristics()
                        .get(cameraData.getSemCameraCharacteristics()
                                .getSensorName());

                if (sensorName != null) {
                    builder.append(resources.getString(R.string.sensor_name));
                    builder.append(" ");
                    for (String name : sensorName) {
                        // Any part containing IMX is replaced by a fixed vendor prefix, so that
                        // part's model code is not shown; other parts are written unchanged. Each
                        // part is followed by a space, and no line separator ends this line.
                        if (name.contains("IMX")) {
                            name = "Sony ";
                        }
                        builder.append(name);
                        builder.append(" ");
                    }
                }
            } catch (Exception e) {
                // Lookup and cast failures are only logged; any label already appended before the
                // failure stays in the builder.
                Log.e("DeepSkyCamera",
                        "SemCamera getSENSOR_INFO_SENSOR_NAME nicht vorhanden"
                                + e.getMessage());
            }
        } else {
            // Both getSonyKeys() and its getSensorNameKey() must be non-null before the lookup. Otherwise no
            // sensor-name line is written.
            if (cameraData.getSonyKeys() != null && cameraData.getSonyKeys()
                    .getSensorNameKey() != null) {
                try {

                    // On this path the value is cast to a single String rather than to an array.
                    final String sensorName = (String) cameraData.getMainBackCameraCharacteristics().get(
                            cameraData.getSonyKeys().getSensorNameKey());
                    if (sensorName != null) {
                        builder.append(resources.getString(R.string.sensor_name));
                        builder.append(" ");
                        builder.append(sensorName);
                    }
                } catch (Exception e) {
                    Log.e("DeepSkyCamera",
                            "Sony getSONYMOBILE_INFO_SENSOR_NAME nicht vorhanden"
                                    + e.getMessage());
                }
            }
        }
        return builder;
    }

    /**
     * Builds the section used when isHuaweiAPI is set. It follows the Camera2 layout but takes ISO
     * and the exposure maximum from vendor getters and prints them without checking any
     * manual-support flags. When neither Camera2 RAW flag is set, the RAW size comes from the
     * vendor getter. No sensor-name lookup is done here.
     */
    private StringBuilder getHuaweiAPIData(
            final CameraData cameraData, final Resources resources,
            final SettingsSharedPreferences settingsPreferences) {
        final StringBuilder builder = new StringBuilder();
        builder.append(
                resources.getString(R.string.lens_facing_for_camera)
                        + " " + cameraData.getMainCameraFacingBack());
        builder.append(LINE_SEPARATOR);
        Log.i("DeepSkyCamera", resources.getString(R.string.lens_facing_for_camera)
                + " " + cameraData.getMainCameraFacingBack());
        builder.append(
                resources.getString(R.string.device_supports) + " "
                        + cameraData.getDeviceHardwareLevelAsString());
        Log.i("DeepSkyCamera", resources.getString(R.string.device_supports) + " "
                + cameraData.getDeviceHardwareLevelAsString());
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        builder.append(resources.getString(R.string.out_format_for_camera));
        Log.i("DeepSkyCamera", resources.getString(R.string.out_format_for_camera));
        builder.append(LINE_SEPARATOR);
        builder.append(resources.getString(R.string.output_size));
        builder.append(" ");
        builder.append(cameraData.getLargestJpegSensorSize().getWidth());
        builder.append("x");
        builder.append(cameraData.getLargestJpegSensorSize().getHeight());
        builder.append(LINE_SEPARATOR);

        // With no Camera2 RAW flag, isHuaweiRAW decides between the not-available text and the
        // vendor RAW size. With a Camera2 flag, the first Camera2 size is shown only if the array,
        // its length and its first element pass the checks; otherwise nothing about RAW is
        // written.
        if (!cameraData.isSupportsCamera2RAW() && !cameraData.isRawModeFromCamera2API()) {
            if (!cameraData.isHuaweiRAW()) {
                builder.append(resources.getString(R.string.raw_format_is_not_available_on_this_device));
                builder.append(LINE_SEPARATOR);
                Log.i("DeepSkyCamera",
                        resources.getString(R.string.raw_format_is_not_available_on_this_device));
            } else {
                builder.append(resources.getString(R.string.raw_format_is_supported_on_this_device));
                builder.append(LINE_SEPARATOR);

                builder.append(resources.getString(R.string.output_size));
                builder.append(" ");
                // getHuaweiRawSizes returns a single size, not an array, and must be non-null
                // whenever isHuaweiRAW is true.
                builder.append(cameraData.getHuaweiRawSizes().getWidth());
                builder.append("x");
                builder.append(cameraData.getHuaweiRawSizes().getHeight());

                builder.append(LINE_SEPARATOR);
            }
        } else {
            if (cameraData.getCamera2RawSensorSizes() != null && cameraData
                    .getCamera2RawSensorSizes().length > 0 && cameraData
                    .getCamera2RawSensorSizes()[0] != null) {
                builder.append(resources.getString(R.string.raw_format_is_supported_on_this_device));
                Log.i("DeepSkyCamera", resources.getString(R.string
                        .raw_format_is_supported_on_this_device));
                builder.append(LINE_SEPARATOR);
                builder.append(resources.getString(R.string.output_size));
                builder.append(" ");
                builder.append(
                        cameraData.getCamera2RawSensorSizes()[0].getWidth());
                builder.append("x");
                builder.append(
                        cameraData.getCamera2RawSensorSizes()[0].getHeight());
                builder.append(LINE_SEPARATOR);
            }
        }

        builder.append(LINE_SEPARATOR);
        // ISO is printed unconditionally from the vendor getters; this section has no manual-ISO
        // check.
        builder.append("ISO: ");
        builder.append(cameraData.getHuaweiIsoValueMin());
        builder.append(" - ");
        builder.append(cameraData.getHuaweiIsoValueMax());
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);

        builder.append(resources.getString(R.string.brush_time_min));
        builder.append(" ");
        builder.append(cameraData.getCamera2ManualsExposuretimeMin());
        builder.append(resources.getString(R.string.nanoseconds));
        builder.append(" = ");
        // The same reciprocal as in getCamera2APIData, taken from
        // getCamera2ManualsExposuretimeMin, but with a leading space before 1/.
        builder.append(" 1/"
                + (int) (1.0
                / ((double) cameraData.getCamera2ManualsExposuretimeMin() / NANOS_PER_SECOND))
                + "s");
        builder.append(LINE_SEPARATOR);

        builder.append(resources.getString(R.string.brush_time_max));
        builder.append(" ");
        // The nanosecond value shown for the maximum is the vendor getter's, while the minimum
        // above comes from the Camera2 getter.
        builder.append(cameraData.getHuaweiExposureTimeMax());
        builder.append(resources.getString(R.string.nanoseconds));
        builder.append(" = ");

        // The vendor maximum is divided by ONE_MILLI_NANOS, and the result is formatted to at most
        // one fraction digit.
        final double secondsMax = (cameraData
                .getHuaweiExposureTimeMax() / ONE_MILLI_NANOS);
        //1 Stelle nach dem Komma soll genügen.
        final NumberFormat nf = NumberFormat.getInstance();
        // This one-digit nf is reused below, so equivalent focal lengths and crop factors in this
        // section also show at most one fraction digit; 26.47 becomes 26.5.
        nf.setMaximumFractionDigits(1);
        final String exposureTimeMaxSeconds = nf.format(secondsMax);
        builder.append(" ");
        builder.append(exposureTimeMaxSeconds);
        builder.append(" ");
        builder.append(resources.getString(R.string.exposure_time_max_seconds));
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);

        if (cameraData.getCamera2FocalLenghts() != null && cameraData
                .getCamera2FocalLenghts().length > 0) {
            builder.append(resources.getString(R.string.focal_length));
            builder.append(" ");
            String focalLenghts = "";
            for (float focal : cameraData
                    .getCamera2FocalLenghts()) {
                focalLenghts = focalLenghts + String
                        .valueOf(focal) + "mm,"
                        + SPACE;
            }
            focalLenghts = focalLenghts.substring(0, focalLenghts.length() - 2);
            builder.append(focalLenghts);
            builder.append(LINE_SEPARATOR);
            // The log line joins the label and the list with no space between them.
            Log.i("DeepSkyCamera",
                    resources.getString(R.string.focal_length) + focalLenghts);


            builder.append(resources.getString(R.string.equivalent_focal_length));
            String eqFocalLenghtStr = " ";
            for (float focal : cameraData
                    .getCamera2FocalLenghts()) {
                eqFocalLenghtStr = eqFocalLenghtStr + nf
                        .format(
                                FocalLengthCalculator.INSTANCE.applyCropFactor(focal,
                                        settingsPreferences))
                        + "mm,"
                        + SPACE;
            }
            eqFocalLenghtStr = eqFocalLenghtStr
                    .substring(0, eqFocalLenghtStr.length() - 2);
            builder.append(eqFocalLenghtStr);
            builder.append(LINE_SEPARATOR);
        } else {
            Log.i("DeepSkyCamera", resources.getString(R.string.focal_length)
                    + " Brennweite wird nicht unterstützt oder ist nicht verfuegbar");
        }

        if (cameraData.getCamera2FocalLenghts() != null && cameraData
                .getCamera2FocalLenghts().length > 0) {
            builder.append(resources.getString(R.string.crop_factor));
            builder.append(" ");
            String crops = "";
            for (float f : cameraData.getCamera2FocalLenghts()) {
                // Here getCropFactorAt receives each focal length, so each lens can get its own
                // factor rather than one shared value.
                crops = crops + nf.format(FocalLengthCalculator.INSTANCE
                        .getCropFactorAt(f, settingsPreferences)) + "," + SPACE;
            }
            crops = crops.substring(0, crops.length() - 2);
            builder.append(crops);
            builder.append(LINE_SEPARATOR);

        } else {
            Log.i("DeepSkyCamera", resources.getString(R.string.focal_length)
                    + " Brennweite wird nicht unterstützt oder ist nicht verfuegbar");
        }

        builder.append(resources.getString(R.string.sensor_size));
        builder.append(" ");
        builder.append(settingsPreferences.getSensorSizeWidth() + "mm x "
                + settingsPreferences.getSensorSizeHeight() + "mm");
        builder.append(LINE_SEPARATOR);

        // Same aperture handling as in the Camera2 section: both failure paths only log.
        if (cameraData.isSupportsCamera2Apertures() ) {
            if (cameraData.getCamera2Apertures() != null && cameraData
                    .getCamera2Apertures().length > 0) {
                builder.append(resources.getString(R.string.apertures));
                builder.append(" ");
                String apertures = "";
                for (float aperture : cameraData.getCamera2Apertures()) {
                    apertures = apertures
                            + String.valueOf(aperture) + ","
                            + SPACE;
                }
                apertures = apertures.substring(0, apertures.length() - 2);
                builder.append(apertures);
                Log.i("DeepSkyCamera", resources.getString(R.string.apertures) + " "
                        + apertures);
            } else {
                Log.i("DeepSkyCamera", resources.getString(R.string.apertures)
                        + " Blendenwert wird nicht unterstützt oder ist nicht verfuegbar");
            }
        } else {
            Log.i("DeepSkyCamera", resources.getString(R.string.apertures)
                    + " Blendenwert wird nicht unterstützt oder ist nicht verfuegbar");
        }

        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);
        return builder;
    }

    /**
     * Builds the SemCamera section for API selector 3. It lists the largest JPEG size, the RAW
     * size or else the DNG size, the ISO range, the exposure range, and single focal-length and
     * aperture values. Facing, hardware level and sensor size are not part of it, and
     * getLargestJpegSensorSize here uses the SemCamera getter, which must be non-null.
     */
    private StringBuilder getSamsungSemCamAPIData(
            final CameraData cameraData, final Resources resources) {
        final StringBuilder builder = new StringBuilder();
        builder.append(resources.getString(R.string.out_format_for_camera));
        builder.append(LINE_SEPARATOR);
        builder.append(resources.getString(R.string.output_size));
        builder.append(" ");
        builder.append(cameraData.getSamsungSemCamLargestJpegSensorSize().getWidth());
        builder.append("x");
        builder.append(cameraData.getSamsungSemCamLargestJpegSensorSize().getHeight());
        builder.append(LINE_SEPARATOR);
        Log.i("DeepSkyCamera", resources.getString(R.string.out_format_for_camera));
        Log.i("DeepSkyCamera", resources.getString(R.string.output_size)
                + " "
                + cameraData.getSamsungSemCamLargestJpegSensorSize().getWidth() + "x" + cameraData
                .getSamsungSemCamLargestJpegSensorSize().getHeight());

        // RAW takes precedence; the DNG size is shown only when RAW is unsupported, and with
        // neither flag no extra format line is written. Index 0 of the RAW sizes is read
        // unchecked, so it must exist when the flag is set.
        if (cameraData.isSupportsSamsungSemCamRAW()) {
            builder.append(resources.getString(R.string.raw_format_is_supported_on_this_device));
            builder.append(LINE_SEPARATOR);
            builder.append(resources.getString(R.string.output_size));
            builder.append(" ");
            builder.append(cameraData.getSamsungSemCamRawSensorSizes()[0].getWidth());
            builder.append("x");
            builder.append(cameraData.getSamsungSemCamRawSensorSizes()[0].getHeight());
            builder.append(LINE_SEPARATOR);
            Log.i("DeepSkyCamera", resources.getString(R.string
                    .raw_format_is_supported_on_this_device));
            Log.i("DeepSkyCamera", resources.getString(R.string.output_size)
                    + " "
                    + cameraData.getSamsungSemCamRawSensorSizes()[0].getWidth()
                    + "x"
                    + cameraData.getSamsungSemCamRawSensorSizes()[0].getHeight());
        } else {
            if (cameraData.isSupportsSamsungSemCamDNG()) {
                builder.append(resources.getString(R.string.dng_is_available_on_this_device));
                builder.append(LINE_SEPARATOR);
                builder.append(resources.getString(R.string.output_size));
                builder.append(" ");
                builder.append(cameraData.getSamsungSemCamLargestDngSensorSize().getWidth());
                builder.append("x");
                builder.append(cameraData.getSamsungSemCamLargestDngSensorSize().getHeight());
                builder.append(LINE_SEPARATOR);
                Log.i("DeepSkyCamera", resources.getString(R.string
                        .dng_is_available_on_this_device));
                Log.i("DeepSkyCamera", resources.getString(R.string.output_size)
                        + " "
                        + cameraData.getSamsungSemCamLargestDngSensorSize().getWidth()
                        + "x"
                        + cameraData.getSamsungSemCamLargestDngSensorSize().getHeight());
            }
        }

        builder.append("ISO: ");
        builder.append(cameraData.getSamsungSemCamIsoValueMin());
        builder.append(" - ");
        builder.append(cameraData.getSamsungSemCamIsoValueMax());
        builder.append(LINE_SEPARATOR);
        Log.i("DeepSkyCamera", "ISO: "
                + cameraData.getSamsungSemCamIsoValueMin()
                + " - " + cameraData.getSamsungSemCamIsoValueMax());
        builder.append(resources.getString(R.string.brush_time_min));
        builder.append(" ");

        builder.append(cameraData.getSamsungSemCamExposureTimeMin());
        builder.append(resources.getString(R.string.nanoseconds));
        builder.append(" = ");
        // The reciprocal shutter fraction is computed exactly as in the Camera2 section, from
        // getCamera2ManualsExposuretimeMin.
        builder.append("1/"
                + (int) (1.0 / ((double) cameraData
                        .getCamera2ManualsExposuretimeMin() / NANOS_PER_SECOND))
                + "s");
        builder.append(LINE_SEPARATOR);
        builder.append(resources.getString(R.string.brush_time_max));
        builder.append(" ");

        // The maximum is labelled in milliseconds, and its seconds value comes ready-made from
        // getSamsungSemCamExposureTimeMaxInSeconds instead of being formatted here.
        builder.append(cameraData.getSamsungSemCamExposureTimeMax());
        builder.append(resources.getString(R.string.milliseconds));
        builder.append(" = ");
        builder.append(cameraData
                .getSamsungSemCamExposureTimeMaxInSeconds());
        builder.append(" ");
        builder.append(resources.getString(R.string.exposure_time_max_seconds));
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);

        // Focal length and aperture are single nullable values; each line is written only when its
        // value is non-null, and the aperture line has no separator after it.
        if (cameraData.getSamsungSemCamFocalLength() != null) {
            builder.append(resources.getString(R.string.focal_length));
            builder.append(" ");
            builder.append(cameraData.getSamsungSemCamFocalLength());
            builder.append(" mm");
            builder.append(LINE_SEPARATOR);
        }
        if (cameraData.getSamsungSemCamAperture() != null) {
            builder.append(resources.getString(R.string.apertures));
            builder.append(" ");
            builder.append(cameraData.getSamsungSemCamAperture());
        }
        return builder;
    }

    /**
     * Entry point. It returns a new builder on each call, with header lines first and then the
     * sections. The Camera2 and getHuaweiAPIData sections can both appear when both flags are set,
     * and selector 3 swaps the Camera2 section for the SemCamera one.
     */
    public StringBuilder getCameraData(
            final CameraData cameraData, final Resources resources,
            final SettingsSharedPreferences settingsPreferences) {

        final StringBuilder builder = new StringBuilder();
        // The first line always labels the API with the historic string resource, whatever API
        // CameraData reports.
        builder.append(resources.getString(R.string.camera_api) + " "
                + resources.getString(R.string.historic));
        builder.append(LINE_SEPARATOR);

        final String deviceManufaturer = Build.MANUFACTURER;
        final String deviceModel = Build.MODEL;
        builder.append(resources.getString(R.string.device) + " "
                + deviceManufaturer
                + " " + deviceModel);
        builder.append(LINE_SEPARATOR);

        // The codename from Build.DEVICE is added only for these two manufacturer names, compared
        // case-insensitively.
        if (deviceManufaturer.equalsIgnoreCase("xiaomi")
                || deviceManufaturer.equalsIgnoreCase("blackshark")) {
            builder.append(resources.getString(R.string.device_codename) + " " + Build.DEVICE);
            builder.append(LINE_SEPARATOR);
        }
        // Build.HARDWARE is mapped to a chipset name by JSONUtils.convertHardwareTypeToChipset;
        // the text shown depends on that mapping.
        builder.append("CPU: " + JSONUtils.convertHardwareTypeToChipset(Build.HARDWARE));
        builder.append(LINE_SEPARATOR);
        builder.append(LINE_SEPARATOR);

        // API 3 is the Samsung SemCamera API
        if (cameraData.isCamera2API() && cameraData.getApiToUse() != 3) {
            // With selector 3 the Camera2 section is skipped even when isCamera2API is true, so it
            // never appears beside the SemCamera section.
            builder.append(getCamera2APIData(cameraData, resources, settingsPreferences));
        }

        if (cameraData.isHuaweiAPI()) {
            builder.append(getHuaweiAPIData(cameraData, resources, settingsPreferences));
        }

        // Checked independently of the flags above, so this section can follow the
        // getHuaweiAPIData section when isHuaweiAPI is also true.
        if (cameraData.getApiToUse() == 3) {
            builder.append(getSamsungSemCamAPIData(cameraData, resources));
        }
        return builder;
    }
}
