/*
 * Reads a sensor's exposure range, name and parameter string from CameraCharacteristics through
 * Motorola vendor keys. The constructor builds and initializes its own MotoKeys first, because
 * every read asks it for a key. It then reads the exposure range, the name and the parameters, in
 * that order. Each read catches and logs its own failure, so a missing key leaves the matching
 * fields at their defaults.
 */
package app.camera.moto;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.camera.motorola.MotoKeys;

public class SensorCharacteristics {

    /**
     * Both strings start empty but are assigned straight from characteristics.get, so they become
     * null when the key has no value.
     */
    String sensorName = "";
    String cameraParameters="";

    private Long maxExposure;
    private double exposureSeconds;
    private Long minExposure;
    private int maxExposureSeconds;

    int unusedCounterH = 0;
    int unusedCounterI = 0;

    private MotoKeys motoKeys;

    public SensorCharacteristics(CameraCharacteristics characteristics) {
        this.motoKeys = new MotoKeys();
        this.motoKeys.initMotorolaKeys();
        readExposureRange(characteristics);
        readSensorName(characteristics);
        readCameraParameters(characteristics);
    }

    private void readExposureRange(CameraCharacteristics characteristics){
        try {
            // The range holds the minimum and then the maximum exposure in nanoseconds. A maximum
            // of 2.5 times NANOS_PER_SECOND gives exposureSeconds 2.5 and maxExposureSeconds 2.
            long[] range = (long[]) characteristics.get(motoKeys.getExposureTimeRangeKey());
            // With no range from either source, the exposure fields stay null and 0.
            if(range != null) {
                minExposure = range[0];
                maxExposure = range[1];
                exposureSeconds = (double)maxExposure / CaptureConstants.NANOS_PER_SECOND;
                maxExposureSeconds = (int) Math.floor(exposureSeconds);
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "characteristics.get(motoKeys.getSENSOR_INFO_EXPOSURE_TIME_RANGE_KEY()");
        }
        try {
            // This second source runs after the first and overwrites all four exposure fields when
            // it is present. Its array is in seconds, with the minimum first and the maximum last.
            double[] rangeMotAdv = (double[]) characteristics.get(motoKeys.sprdExposureLongTimeKey);
            if(rangeMotAdv != null) {
                minExposure = (long) (rangeMotAdv[0] * CaptureConstants.NANOS_PER_SECOND);
                // The multiplication happens before the cast to long, so a last element of 2.5
                // becomes 2.5 * NANOS_PER_SECOND, matching exposureSeconds of 2.5.
                maxExposure = (long) (rangeMotAdv[rangeMotAdv.length-1] * CaptureConstants.NANOS_PER_SECOND);
                exposureSeconds = rangeMotAdv[rangeMotAdv.length-1]; // set to max exposure value
                maxExposureSeconds = (int) Math.floor(exposureSeconds);
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "does not exist: characteristics.get(motoKeys.SENSOR_SPRD_EXPOSURE_LONG_TIME()");
        }
    }

    private void readCameraParameters(CameraCharacteristics characteristics){
        try {
            this.cameraParameters = (String) characteristics.get(motoKeys.getCameraParametersCharKey());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Kein Wert vorhanden für: characteristics.get(motoKeys.getMODS_CAMERA_PARAMETERS_KEY()");
        }
    }

    private void readSensorName(CameraCharacteristics characteristics){
        try {
            this.sensorName = (String) characteristics.get(motoKeys.getSensorInfoNameKey());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Kein Wert vorhanden für: sensorName= characteristics.get(motoKeys.getSENSOR_INFO_NAME_KEY());");
        }
    }


    public Long getMaxExposure() {
        return maxExposure;
    }

    public double getExposureSeconds() {
        return exposureSeconds;
    }

    public Long getMinExposure() {
        return minExposure;
    }

    public MotoKeys getMotoKeys() {
        return motoKeys;
    }

}
