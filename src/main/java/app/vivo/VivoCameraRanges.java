/*
 * Reads vendor exposure and ISO limits from CameraCharacteristics once, at construction, through
 * the custom keys in VivoKeys. It keeps them for the getters. Boxed fields stay null when a key is
 * absent or its lookup fails, so callers can tell "not reported" from a real value.
 */
package app.vivo;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import app.capture3.CaptureConstants;

public class VivoCameraRanges {

    private Integer isoMax;
    private Integer isoMin;
    private Long exposureTimeMax;
    private double exposureTimeMaxSeconds;
    private Long exposureTimeMin;
    private int exposureTimeMaxWhole;
    private VivoKeys keys = new VivoKeys();

    /**
     * The two reads are independent of each other. Each sets only its own fields, so their order
     * does not matter.
     */
    public VivoCameraRanges(CameraCharacteristics characteristics) {
        readExposureRange(characteristics);
        readIsoRange(characteristics);
    }

    private void readExposureRange(CameraCharacteristics characteristics) {

        // Each key has its own try block, so a failure on one key is logged and does not keep the
        // next key from being read.
        try {
            Long val = (Long) characteristics.get(VivoKeys.VIVO_EXPTIME_MAX);
            if (val != null) {
                exposureTimeMax = val;
                // The maximum exposure is converted to seconds, and the whole-second part is kept
                // separately. For example, a maximum of 3.5 × NANOS_PER_SECOND gives 3.5 seconds
                // and 3 whole seconds.
                this.exposureTimeMaxSeconds = (double) exposureTimeMax / CaptureConstants.NANOS_PER_SECOND;
                double wholeNumber = Math.floor(this.exposureTimeMaxSeconds);
                this.exposureTimeMaxWhole = (int) wholeNumber;
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "characteristics.get(vivoKeys.VIVO_EXPTIME_MAX " + e.getMessage() );
        }

        try {
            Long val = (Long) characteristics.get(VivoKeys.VIVO_EXPTIME_MIN);
            if (val != null) {
                exposureTimeMin = val;
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "characteristics.get(vivoKeys.VIVO_EXPTIME_MIN " + e.getMessage() );
        }
    }

    private void readIsoRange(CameraCharacteristics characteristics) {
        try {
            Integer val = (Integer) characteristics.get(VivoKeys.VIVO_ISO_MAX);
            if (val != null) {
                isoMax = val;
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "characteristics.get(vivoKeys.VIVO_ISO_MAX " + e.getMessage() );
        }

        try {
            Integer val = (Integer) characteristics.get(VivoKeys.VIVO_ISO_MIN);
            if (val != null) {
                isoMin = val;
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "characteristics.get(vivoKeys.VIVO_EXPTIME_MIN " + e.getMessage() );
        }
    }


    /**
     * Null when the maximum-exposure key was missing or failed.
     */
    public Long getExposureTimeMax() {
        return exposureTimeMax;
    }

    /**
     * Stays 0.0 rather than null when the maximum was not read, so 0.0 here means "unknown".
     */
    public double getExposureTimeMaxSeconds() {
        return exposureTimeMaxSeconds;
    }

    public Long getExposureTimeMin() {
        return exposureTimeMin;
    }

    public Integer getIsoMax() {
        return isoMax;
    }

    public Integer getIsoMin() {
        return isoMin;
    }

}
