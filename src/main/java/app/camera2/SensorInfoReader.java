/*
 * Reads vendor-specific sensor limits from CameraCharacteristics once, inside the constructor. It
 * builds a SonyCameraKeys, runs initKeys, then uses those keys to read the exposure-time range,
 * the sensor name and the ISO range. Each read catches and logs its own exceptions, so a missing
 * value leaves only that field at its default and construction still succeeds. The getters return
 * the stored values, so the boxed ones can be null.
 */
package app.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import app.capture3.CaptureConstants;

public class SensorInfoReader {
    String sensorName = "";
    private Long minExposureTime;
    private Long maxExposureTime;
    /**
     * Derived only from the maximum exposure time; this field and exposureSteps stay 0 when no
     * range is read.
     */
    private double exposureValue;
    private int exposureSteps;
    private Integer minIso;
    private Integer maxIso;
    private SonyCameraKeys keys;

    public SensorInfoReader(CameraCharacteristics characteristics) {
        super();
        keys = new SonyCameraKeys();
        // Must run before the reads below, because every key field is null until initKeys has run
        // and each read fetches its key through keys.
        keys.initKeys();
        readExposureRange(characteristics);
        readSensorName(characteristics);
        readSensitivityRange(characteristics);
    }

    /**
     * RangeValue : MinWert, MaxWert
     */
    private void readExposureRange(CameraCharacteristics characteristics) {
        try {
            final long[] exposureTimeRange = (long[]) characteristics
                    .get(keys.getExposureTimeRangeKey());
            // A null result leaves all four exposure fields untouched; otherwise index 0 is taken
            // as the minimum and index 1 as the maximum, and any exception from the lookup, the
            // cast or the indexing is caught below.
            if (exposureTimeRange != null) {
                this.minExposureTime = new Long(exposureTimeRange[0]);
                this.maxExposureTime = new Long(exposureTimeRange[1]);
                // Divides as a double and then floors: if NANOS_PER_SECOND were 1,000,000,000, a
                // maximum of 32,500,000,000 gives exposureValue 32.5 and exposureSteps 32.
                this.exposureValue = maxExposureTime.doubleValue() / CaptureConstants.NANOS_PER_SECOND;
                this.exposureSteps = (int) Math.floor(exposureValue);
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera",
                    "characteristics.get(sonyKeys.getSONYMOBILE_SENSOR_INFO_EXPOSURE_TIME_RANGE()");
        }
    }

    /**
     * SensitivityWert : MinIso, MaxIso
     */
    private void readSensitivityRange(CameraCharacteristics characteristics) {
        try {
            final int[] sensitivityRange = (int[]) characteristics.get(keys
                    .getSensitivityRangeKey());
            // An array whose length is not exactly two is ignored, so minIso and maxIso stay null.
            if (sensitivityRange != null && sensitivityRange.length == 2) {
                this.minIso = new Integer(sensitivityRange[0]);
                this.maxIso = new Integer(sensitivityRange[1]);
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera",
                    "Kein Wert vorhanden für: sensorName= characteristics.get(sonyKeys.getSONYMOBILE_SENSOR_INFO_SENSITIVITY_RANGE()");
        }
    }

    /**
     * Bezeichnung des eingebauten Sensors
     */
    private void readSensorName(CameraCharacteristics characteristics) {
        try {
            // Assigned directly, so a lookup that returns null replaces the initial empty string
            // with null.
            this.sensorName = (String) characteristics.get(keys.getSensorNameKey());
        } catch (Exception e) {
            Log.e("DeepSkyCamera",
                    "Kein Wert vorhanden für: sensorName= characteristics.get(sonyKeys.getSONYMOBILE_INFO_SENSOR_NAME()");
        }
    }

    public Long getMaxExposureTime() {
        return maxExposureTime;
    }

    public double getExposureValue() {
        return exposureValue;
    }

    public int getExposureSteps() {
        return exposureSteps;
    }

    public Long getMinExposureTime() {
        return minExposureTime;
    }

    public Integer getMaxIso() {
        return maxIso;
    }

    public Integer getMinIso() {
        return minIso;
    }

    public SonyCameraKeys getKeys() {
        return keys;
    }
}
