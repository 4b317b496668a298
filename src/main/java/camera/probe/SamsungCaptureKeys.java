/*
 * Builds CaptureRequest.Key objects by reflection for vendor-specific request entries named by
 * string, so callers can set those entries on a CaptureRequest.Builder. newCaptureRequestKey calls
 * the hidden CaptureRequest.Key(String, Class) constructor. initKeys fills the public fields
 * through it, via getKey, and from API level S also through CameraKeyFactory. Fields stay null
 * until initKeys runs, and any key whose creation fails stays null, so callers such as
 * applyShootingMode check for null before use. Several fields are assigned more than once, and the
 * last assignment in initKeys is the one kept.
 */
package camera.probe;

import android.annotation.SuppressLint;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;

import app.camera.sensor.CameraKeyFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Suppresses the lint warning for reflective access to the hidden key class and its constructor.
 */
@SuppressLint("PrivateApi")
public class SamsungCaptureKeys {
    /**
     * All fields are public and mutable. The fields from sensorFlipMode to capturePhysicalId, plus
     * cameraClient, colorTemperatureInt, requestHint, unihalEnableMode, samsungCamera and
     * exposureTable, are assigned only on API level S and above and stay null below it.
     */
    public CaptureRequest.Key sensorFlipMode;
    public CaptureRequest.Key lensDistortionCorrectionMode;
    public CaptureRequest.Key edgeMode;
    public CaptureRequest.Key externalDeviceConnected;
    public CaptureRequest.Key exposureTimeInternal;
    public CaptureRequest.Key sensitivityInternal;
    public CaptureRequest.Key unihalMode;
    public CaptureRequest.Key capturePhysicalId;
    public CaptureRequest.Key shootingMode;
    public CaptureRequest.Key dualCameraDisable;
    public CaptureRequest.Key meteringMode;
    public CaptureRequest.Key gain;
    public CaptureRequest.Key colorTemperature;
    public CaptureRequest.Key stillCaptureTrigger;
    public CaptureRequest.Key superNightShotMode;
    public CaptureRequest.Key wbLevel;
    public CaptureRequest.Key zoomInOutPhoto;
    public CaptureRequest.Key focusLensPos;
    public CaptureRequest.Key focusLensPosStall;
    public CaptureRequest.Key multiAfMode;
    public CaptureRequest.Key opticalStabilizationOperationMode;
    public CaptureRequest.Key zoomRatio;
    public CaptureRequest.Key streamType;
    public CaptureRequest.Key captureHint;
    public CaptureRequest.Key shootingModeInt;
    public CaptureRequest.Key cameraClient;
    public CaptureRequest.Key focusLensPosInt;
    public CaptureRequest.Key colorTemperatureInt;
    public CaptureRequest.Key rangeSensorMode;

    public CaptureRequest.Key repeatingRequestHint;
    public CaptureRequest.Key requestHint;
    public CaptureRequest.Key unihalEnableMode;
    /**
     * Typed with Byte, unlike its Integer-typed neighbours.
     */
    public CaptureRequest.Key samsungCamera;

    public CaptureRequest.Key exposureTable;

    /**
     * Static, so it can be used without an instance. It loads the nested Key class by name, makes
     * its two-argument declared constructor accessible and calls it. When a listed reflection step
     * fails it logs the failure and returns null. Exceptions outside that list, such as a runtime
     * exception from setAccessible, are not caught here and propagate to the caller.
     */
    public static CaptureRequest.Key newCaptureRequestKey(String keyName, Class type) {
        CaptureRequest.Key<?> tempRegKey = null;
        try {
            // The $ form is the binary name Class.forName needs for a nested class.
            Class regKeyClass = Class.forName("android.hardware.camera2.CaptureRequest$Key");
            Constructor<?> constructor = regKeyClass.getDeclaredConstructor(String.class, Class.class);
            if (constructor != null) {
                constructor.setAccessible(true);
            }
            // The type argument sets the value type the key declares, so Integer.TYPE and
            // Integer.class give two keys with the same name but different declared value types.
            tempRegKey = (CaptureRequest.Key<?>) constructor.newInstance(keyName, type);
        } catch (InstantiationException e2) {
            Log.e("DeepSkyCamera", "generateCaptureRequestKey InstantiationException: " + e2.getMessage());
        } catch (IllegalAccessException e3) {
            Log.e("DeepSkyCamera", "generateCaptureRequestKey IllegalAccessException: " + e3.getMessage());
        } catch (InvocationTargetException e4) {
            Log.e("DeepSkyCamera", "generateCaptureRequestKey InvocationTargetException: " + e4.getMessage());
        } catch (NoSuchMethodException e5) {
            Log.e("DeepSkyCamera", "generateCaptureRequestKey NoSuchMethodException: " + e5.getMessage());
        } catch (ClassNotFoundException e6) {
            Log.e("DeepSkyCamera", "generateCaptureRequestKey ClassNotFoundException: " + e6.getMessage());
        }


        return tempRegKey;
    }

    /**
     * Wraps newCaptureRequestKey so that runtime exceptions are also caught. It logs the key name
     * and returns null, which lets initKeys go through every key without aborting.
     */
    private CaptureRequest.Key getKey(String keyName, Class type) {
        CaptureRequest.Key<?> tempKey = null;
        try {
            tempKey = newCaptureRequestKey(keyName, type);
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "getKeyClass4: Key nicht vorhanden: " + keyName);
            Log.e("DeepSkyCamera", "getKeyClass4() Exception: " + e.getMessage());
        }
        return tempKey;
    }

    public CaptureRequest.Key getShootingMode() {
        return this.shootingMode;
    }

    public CaptureRequest.Key getShootingModeInt() {
        return this.shootingModeInt;
    }

    public CaptureRequest.Key getUnihalEnableMode() {
        return this.unihalEnableMode;
    }

    public CaptureRequest.Key getFocusLensPos() {
        return this.focusLensPos;
    }

    public CaptureRequest.Key getFocusLensPosInt() {
        return this.focusLensPosInt;
    }

    public CaptureRequest.Key getZoomRatio() {
        return this.zoomRatio;
    }

    /**
     * Order matters here. The first block builds keys on every version. The API level S block then
     * replaces wbLevel, captureHint, shootingModeInt, opticalStabilizationOperationMode, zoomRatio
     * and gain with boxed-type keys from CameraKeyFactory. The final block runs last on every
     * version.
     */
    public void initKeys() {
        // Typed with the primitive int class; shootingModeInt below uses Integer for the same
        // name, and applyShootingMode sets both.
        this.shootingMode = getKey("samsung.android.control.shootingMode", Integer.TYPE);
        this.dualCameraDisable = getKey("samsung.android.control.dualCameraDisable", Boolean.TYPE);
        this.meteringMode = getKey("samsung.android.control.meteringMode", Integer.TYPE);
        this.gain = getKey("samsung.android.sensor.gain", Integer.TYPE);
        this.colorTemperature = getKey("samsung.android.control.colorTemperature", Integer.TYPE);
        this.stillCaptureTrigger = getKey("samsung.android.control.stillCaptureTrigger", Integer.TYPE);
        this.superNightShotMode = getKey("samsung.android.control.superNightShotMode", Integer.TYPE);
        this.wbLevel = getKey("samsung.android.control.wbLevel", Integer.TYPE);
        this.zoomInOutPhoto = getKey("samsung.android.control.zoomInOutPhoto", Integer.TYPE);
        this.focusLensPos = getKey("samsung.android.lens.focusLensPos", Integer.TYPE);
        this.focusLensPosStall = getKey("samsung.android.lens.focusLensPosStall", Integer.TYPE);
        this.multiAfMode = getKey("samsung.android.control.multiAfMode", Integer.TYPE);
        this.opticalStabilizationOperationMode = getKey("samsung.android.lens.opticalStabilizationOperationMode", Integer.TYPE);
        // The only floating-point key in this method, typed with the primitive float class until
        // the API level S block replaces it with a Float key.
        this.zoomRatio = getKey("samsung.android.scaler.zoomRatio", Float.TYPE);
        this.streamType = getKey("samsung.android.sensor.streamType", Integer.TYPE);
        this.captureHint = getKey("samsung.android.control.captureHint", Integer.TYPE);
        this.shootingModeInt = getKey("samsung.android.control.shootingMode", Integer.class);
        // Below API level S this block is skipped, so the keys that only it assigns stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.colorTemperatureInt = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.colorTemperature", Integer.class);
            this.wbLevel = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.wbLevel", Integer.class);
            this.requestHint = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.requestHint", Integer.class);
            this.repeatingRequestHint = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.repeatingRequestHint", Integer.class);
            this.captureHint = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.captureHint", Integer.class);
            this.samsungCamera = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.samsungCamera", Byte.class);
            this.cameraClient = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.cameraClient", Integer.class);
            // Replaces the getKey result assigned above with the factory's key of the same name
            // and boxed type.
            this.shootingModeInt = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.shootingMode", Integer.class);
            this.exposureTable = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.exposureTable", Integer.class);
            this.sensorFlipMode = CameraKeyFactory.createCaptureRequestKey("samsung.android.sensor.sensorFlipMode", Integer.class);
            this.lensDistortionCorrectionMode = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.lensDistortionCorrectionMode", Integer.class);
            this.edgeMode = CameraKeyFactory.createCaptureRequestKey("samsung.android.edge.mode", Integer.class);
            this.opticalStabilizationOperationMode = CameraKeyFactory.createCaptureRequestKey("samsung.android.lens.opticalStabilizationOperationMode", Integer.class);
            this.zoomRatio = CameraKeyFactory.createCaptureRequestKey("samsung.android.scaler.zoomRatio", Float.class);
            this.externalDeviceConnected = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.externalDeviceConnected", Integer.class);
            this.gain = CameraKeyFactory.createCaptureRequestKey("samsung.android.sensor.gain", Integer.class);
            this.unihalEnableMode = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.unihalEnableMode", Integer.class);
            this.sensitivityInternal = CameraKeyFactory.createCaptureRequestKey("samsung.android.sensor.sensitivityInternal", Integer.class);
            // The only key typed with Long.
            this.exposureTimeInternal = CameraKeyFactory.createCaptureRequestKey("samsung.android.sensor.exposureTimeInternal", Long.class);
            this.unihalMode = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.unihalMode", Integer.class);
            this.capturePhysicalId = CameraKeyFactory.createCaptureRequestKey("samsung.android.control.capturePhysicalId", Integer.class);

        }

        // Runs after the API level S block on every version. As a result repeatingRequestHint and
        // captureHint end up as getKey results even where the factory set them, and
        // superNightShotMode and streamType switch from primitive-typed to Integer-typed keys.
        // focusLensPosInt pairs with focusLensPos the same way shootingModeInt pairs with
        // shootingMode.
        this.focusLensPosInt = getKey("samsung.android.lens.focusLensPos", Integer.class);
        this.rangeSensorMode = getKey("samsung.android.control.rangeSensorMode", Integer.class);
        this.repeatingRequestHint = getKey("samsung.android.control.repeatingRequestHint", Integer.class);
        this.superNightShotMode = getKey("samsung.android.control.superNightShotMode", Integer.class);
        this.streamType = getKey("samsung.android.sensor.streamType", Integer.class);
        this.captureHint = getKey("samsung.android.control.captureHint", Integer.class);
    }
}
