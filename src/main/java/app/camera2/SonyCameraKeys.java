/*
 * Builds camera2 metadata key objects for vendor-specific names by reflection and keeps them in
 * fields that the getters return. initKeys creates every key: characteristics keys come from
 * createCameraKey through the reflection helper, and request keys come from createCaptureKey,
 * which invokes the public CaptureRequest.Key(String, Class) constructor. Both factories log a
 * failure and return null, so each field holds either a built key or null, and callers must check
 * before use. The constructor creates nothing, so every getter returns null until initKeys has
 * run. Calling initKeys again replaces every field with newly built keys.
 */
package app.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import de.renlarix.deepskycamera.util.HuaweiReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Klasse, welche sich um das Auslesen von Keys für Sony-Mobile-Kameras handelt.
 */
public class SonyCameraKeys {

    /**
     * Passes the key name, the value class and CameraCharacteristics.Key.class to the helper's
     * getKeyClass2 and casts the result to a characteristics key. Any exception, whether from the
     * helper or from the cast, is caught and logged with the key name, and null is returned
     * instead of throwing.
     */
    private CameraCharacteristics.Key createCameraKey(String keyName, Class<?> keyClass) {
        CameraCharacteristics.Key key = null;
        try {
            key = (CameraCharacteristics.Key) HuaweiReflectionUtil
                    .getKeyClass2(keyName,
                            keyClass, CameraCharacteristics.Key.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + ex.getMessage());
        }
        return key;
    }

    /**
     * Loads CaptureRequest.Key by name, asks for its constructor taking (String, Class) and
     * invokes it with the name and the value class. On success the new key is returned from inside
     * the try. Each failure path only logs and falls through to the final return, where key was
     * never assigned and is still null.
     */
    private CaptureRequest.Key createCaptureKey(String keyName, Class<?> keyClass) {
        CaptureRequest.Key key = null;
        try {
            // Class.forName needs the binary name, in which a nested class follows a dollar sign;
            // a dotted name would not resolve to the nested Key class.
            Class<?> xxx = Class
                    .forName("android.hardware.camera2.CaptureRequest$Key");
            // getConstructor finds only public constructors, so a non-public (String, Class)
            // constructor ends in NoSuchMethodException and a null key.
            Constructor<?> ctor = xxx.getConstructor(new Class[]{String.class, Class.class});
            // Anything the constructor itself throws arrives wrapped, in the
            // InvocationTargetException handler.
            Object capturKey = (Object) ctor.newInstance(
                    keyName, keyClass);
            return (CaptureRequest.Key) capturKey;
        } catch (ClassNotFoundException e) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + e.getMessage());
        } catch (RuntimeException e) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("DeepSkyCamera", "Sony getCameraCharacteristicsKeyClass nicht vorhanden: "
                    + keyName);
            Log.e("DeepSkyCamera", "getCameraCharacteristicsKeyClass() Exception: "
                    + e.getMessage());
        }
        // Reached only after a caught failure, so the result is null.
        return key;
    }

    /**
     * Null before initKeys or when creation failed; the key was built with long[].class, which
     * SensorInfoReader relies on when it casts the value it reads.
     */
    public CameraCharacteristics.Key getExposureTimeRangeKey() {
        return exposureTimeRangeKey;
    }

    /**
     * Built with int[].class; SensorInfoReader casts the value it reads to int[] and uses it only
     * when the array has exactly two entries.
     */
    public CameraCharacteristics.Key getSensitivityRangeKey() {
        return sensitivityRangeKey;
    }

    public CaptureRequest.Key getAeModeKey() {
        return aeModeKey;
    }

    public CaptureRequest.Key getAeRegionModeKey() {
        return aeRegionModeKey;
    }

    public CaptureRequest.Key getAfRegionModeKey() {
        return afRegionModeKey;
    }

    public CaptureRequest.Key getAwbColorCompensationAbKey() {
        return awbColorCompensationAbKey;
    }

    public CaptureRequest.Key getAwbColorCompensationGmKey() {
        return awbColorCompensationGmKey;
    }

    public CaptureRequest.Key getPowerSaveModeKey() {
        return powerSaveModeKey;
    }

    /**
     * Returns the same field as hdrModeKey further down, so both accessors always yield the same
     * key object.
     */
    public CaptureRequest.Key getStillHdrModeKey() {
        return stillHdrModeKey;
    }

    public CaptureRequest.Key getStillSkinSmoothLevelKey() {
        return stillSkinSmoothLevelKey;
    }

    /**
     * Built with String.class; its value is stored as read, null included.
     */
    public CameraCharacteristics.Key getSensorNameKey() {
        return sensorNameKey;
    }

    /**
     * Built with long.class, while the sensitivity hint beside it uses int.class.
     */
    public CaptureRequest.Key getExposureTimeHintKey() {
        return exposureTimeHintKey;
    }

    public CaptureRequest.Key getSensitivityHintKey() {
        return sensitivityHintKey;
    }

    /**
     * Shares its field with conditionDetectModeKey; the prefixed and unprefixed accessors return
     * the same object.
     */
    public CaptureRequest.Key getConditionDetectModeKey() {
        return conditionDetectModeKey;
    }

    public CaptureRequest.Key getEyeDetectModeKey() {
        return eyeDetectModeKey;
    }

    public CaptureRequest.Key getFaceSelectTriggerKey() {
        return faceSelectTriggerKey;
    }

    public CaptureRequest.Key getFaceSmileScoresModeKey() {
        return faceSmileScoresModeKey;
    }

    public CaptureRequest.Key getObjectSelectTriggerKey() {
        return objectSelectTriggerKey;
    }

    /**
     * Same field as sceneDetectModeKey further down.
     */
    public CaptureRequest.Key getSceneDetectModeKey() {
        return sceneDetectModeKey;
    }

    /**
     * The request keys as SonyCaptureRequests reads them; hdrModeKey is the still HDR mode key.
     */
    public CaptureRequest.Key beautyModeKey() {
        return beautyModeKey;
    }

    public CaptureRequest.Key burstModeKey() {
        return burstModeKey;
    }

    public CaptureRequest.Key conditionDetectModeKey() {
        return conditionDetectModeKey;
    }

    public CaptureRequest.Key exposureCompensationKey() {
        return exposureCompensationKey;
    }

    public CaptureRequest.Key exposureModeKey() {
        return exposureModeKey;
    }

    /**
     * Built with long.class, the only long-typed key among the unprefixed accessors, so any value
     * paired with it must be a long rather than an int.
     */
    public CaptureRequest.Key exposureTimeKey() {
        return exposureTimeKey;
    }

    /**
     * Its name differs from its field: it returns stillHdrModeKey, the same key getStillHdrModeKey
     * returns.
     */
    public CaptureRequest.Key hdrModeKey() {
        return stillHdrModeKey;
    }

    public CaptureRequest.Key intelligentActiveModeKey() {
        return intelligentActiveModeKey;
    }

    public CaptureRequest.Key isoKey() {
        return isoKey;
    }

    public CaptureRequest.Key meteringModeKey() {
        return meteringModeKey;
    }

    public CaptureRequest.Key motionDetectModeKey() {
        return motionDetectModeKey;
    }

    public CaptureRequest.Key multiFrameNoiseReductionKey() {
        return multiFrameNoiseReductionKey;
    }

    public CaptureRequest.Key objectTrackingModeKey() {
        return objectTrackingModeKey;
    }

    public CaptureRequest.Key sceneDetectModeKey() {
        return sceneDetectModeKey;
    }

    public CaptureRequest.Key snapshotPreparationKey() {
        return snapshotPreparationKey;
    }

    public CaptureRequest.Key stillSmoothingKey() {
        return stillSmoothingKey;
    }

    /**
     * Characteristics keys, each null until initKeys runs and still null if createCameraKey
     * failed.
     */
    private CameraCharacteristics.Key exposureTimeRangeKey;
    private CameraCharacteristics.Key sensitivityRangeKey;
    private CameraCharacteristics.Key sensorNameKey;
    private CameraCharacteristics.Key minExposureTimeLimitKey;

    /**
     * Request keys built by createCaptureKey; the limit and the exposure hint were created with
     * long.class and the sensitivity hint with int.class.
     */
    private CaptureRequest.Key exposureTimeLimitKey;
    private CaptureRequest.Key exposureTimeHintKey;
    private CaptureRequest.Key sensitivityHintKey;

    /**
     * All request keys from here on stay null when createCaptureKey fails.
     */
    private CaptureRequest.Key aeModeKey;
    private CaptureRequest.Key aeRegionModeKey;
    private CaptureRequest.Key afRegionModeKey;

    private CaptureRequest.Key awbColorCompensationAbKey;
    private CaptureRequest.Key awbColorCompensationGmKey;

    private CaptureRequest.Key fusionModeKey;

    private CaptureRequest.Key highQualitySnapshotModeKey;
    private CaptureRequest.Key intelligentActiveTriggerKey;
    private CaptureRequest.Key powerSaveModeKey;
    private CaptureRequest.Key stillHdrModeKey;
    private CaptureRequest.Key superSlowModeKey;
    private CaptureRequest.Key vagueControlModeKey;

    private CaptureRequest.Key targetStreamSourceKey;

    private CaptureRequest.Key logicalMultiCameraModeKey;

    /**
     * These keys carry statistics names, yet they are built as CaptureRequest keys like the
     * control ones.
     */
    private CaptureRequest.Key conditionDetectModeKey;
    private CaptureRequest.Key eyeDetectModeKey;
    private CaptureRequest.Key faceSelectTriggerKey;
    private CaptureRequest.Key faceSmileScoresModeKey;
    private CaptureRequest.Key objectSelectTriggerKey;
    private CaptureRequest.Key rgbcirMeasureModeKey;
    private CaptureRequest.Key sceneDetectModeKey;

    private CaptureRequest.Key stillSkinSmoothLevelKey;

    /**
     * Fields read through the unprefixed accessors; stillHdrModeKey above also serves hdrModeKey.
     */
    private CaptureRequest.Key beautyModeKey;
    private CaptureRequest.Key burstModeKey;
    private CaptureRequest.Key exposureCompensationKey;
    private CaptureRequest.Key exposureModeKey;
    private CaptureRequest.Key exposureTimeKey;
    private CaptureRequest.Key intelligentActiveModeKey;
    private CaptureRequest.Key isoKey;
    private CaptureRequest.Key meteringModeKey;
    private CaptureRequest.Key motionDetectModeKey;
    private CaptureRequest.Key multiFrameNoiseReductionKey;
    private CaptureRequest.Key objectTrackingModeKey;
    private CaptureRequest.Key snapshotPreparationKey;
    private CaptureRequest.Key stillSmoothingKey;

    /**
     * Builds each key independently, so one failure only logs and leaves that field null while the
     * later keys are still built. The three characteristics keys come first, then the request
     * keys. The value classes chosen here fix the types that callers cast to: SensorInfoReader
     * casts the exposure range to long[] and the sensitivity range to int[], matching long[].class
     * and int[].class.
     */
    public void initKeys() {
        // SONYMOBILE_SENSOR_INFO_EXPOSURE_TIME_RANGE
        this.exposureTimeRangeKey = this.createCameraKey(
                "com.sonymobile.sensor.info.exposureTimeRange",
                long[].class);

        // SONYMOBILE_SENSOR_INFO_SENSITIVITY_RANGE
        this.sensitivityRangeKey = this.createCameraKey(
                "com.sonymobile.sensor.info.sensitivityRange",
                int[].class);
        // SONYMOBILE_INFO_SENSOR_NAME
        this.sensorNameKey = this.createCameraKey(
                "com.sonymobile.info.sensorName",
                String.class);

        // A characteristics key despite its control-style name, so it goes through
        // createCameraKey, with the scalar long.class rather than an array type.
        this.minExposureTimeLimitKey = this.createCameraKey(
                "com.sonymobile.control.minExposureTimeLimit",
                long.class);
        // One of three request keys built with long.class, together with exposureTimeHint and the
        // later exposureTime.
        this.exposureTimeLimitKey = this.createCaptureKey(
                "com.sonymobile.control.exposureTimeLimit",
                long.class);

        this.exposureTimeHintKey = this.createCaptureKey(
                "com.sonymobile.sensor.exposureTimeHint",
                long.class);

        // Built with int.class, the first int-typed request key.
        this.sensitivityHintKey = this.createCaptureKey(
                "com.sonymobile.sensor.sensitivityHint",
                int.class);

        // From here on, every request key is declared with int as its value type, exposureTime
        // below aside (long).
        this.aeModeKey = this.createCaptureKey("com.sonymobile.control.aeMode",
                int.class);

        this.aeRegionModeKey = this.createCaptureKey(
                "com.sonymobile.control.aeRegionMode",
                int.class);

        this.afRegionModeKey = this.createCaptureKey(
                "com.sonymobile.control.afRegionMode",
                int.class);

        this.awbColorCompensationAbKey = this.createCaptureKey(
                "com.sonymobile.control.awbColorCompensationAb",
                int.class);

        this.awbColorCompensationGmKey = this.createCaptureKey(
                "com.sonymobile.control.awbColorCompensationGm",
                int.class);

        this.fusionModeKey = this.createCaptureKey(
                "com.sonymobile.control.fusionMode",
                int.class);

        this.highQualitySnapshotModeKey = this.createCaptureKey(
                "com.sonymobile.control.highQualitySnapshotMode",
                int.class);

        this.intelligentActiveTriggerKey = this.createCaptureKey(
                "com.sonymobile.control.intelligentActiveTrigger",
                int.class);

        this.powerSaveModeKey = this.createCaptureKey(
                "com.sonymobile.control.powerSaveMode",
                int.class);

        this.stillHdrModeKey = this.createCaptureKey(
                "com.sonymobile.control.stillHdrMode",
                int.class);

        this.superSlowModeKey = this.createCaptureKey(
                "com.sonymobile.control.superSlowMode",
                int.class);

        this.vagueControlModeKey = this.createCaptureKey(
                "com.sonymobile.control.vagueControlMode",
                int.class);

        // These two request keys use their own name prefixes rather than the control prefix.
        this.targetStreamSourceKey = this.createCaptureKey(
                "com.sonymobile.dualCamera.targetStreamSource",
                int.class);

        this.logicalMultiCameraModeKey = this.createCaptureKey(
                "com.sonymobile.logicalMultiCamera.mode",
                int.class);

        // The statistics group, through sceneDetectMode, shares the int value type with the
        // control keys.
        this.conditionDetectModeKey = this.createCaptureKey(
                "com.sonymobile.statistics.conditionDetectMode",
                int.class);

        this.eyeDetectModeKey = this.createCaptureKey(
                "com.sonymobile.statistics.eyeDetectMode",
                int.class);

        this.faceSelectTriggerKey = this.createCaptureKey(
                "com.sonymobile.statistics.faceSelectTrigger",
                int.class);

        this.faceSmileScoresModeKey = this.createCaptureKey(
                "com.sonymobile.statistics.faceSmileScoresMode",
                int.class);

        this.objectSelectTriggerKey = this.createCaptureKey(
                "com.sonymobile.statistics.objectSelectTrigger",
                int.class);

        this.rgbcirMeasureModeKey = this.createCaptureKey(
                "com.sonymobile.statistics.rgbcirMeasureMode",
                int.class);

        this.sceneDetectModeKey = this.createCaptureKey(
                "com.sonymobile.statistics.sceneDetectMode",
                int.class);

        // Built separately from stillSmoothing further down; the two are different keys with
        // different names.
        this.stillSkinSmoothLevelKey = this.createCaptureKey(
                "com.sonymobile.control.stillSkinSmoothLevel",
                int.class);

        this.beautyModeKey = this.createCaptureKey(
                "com.sonymobile.control.beautyMode",
                int.class);

        this.burstModeKey = this.createCaptureKey(
                "com.sonymobile.control.burstMode",
                int.class);

        this.exposureCompensationKey = this.createCaptureKey(
                "com.sonymobile.control.exposureCompensation",
                int.class);

        this.exposureModeKey = this.createCaptureKey(
                "com.sonymobile.control.exposureMode",
                int.class);

        this.exposureTimeKey = this.createCaptureKey(
                "com.sonymobile.control.exposureTime",
                long.class);

        this.intelligentActiveModeKey = this.createCaptureKey(
                "com.sonymobile.control.intelligentActiveMode",
                int.class);

        this.isoKey = this.createCaptureKey(
                "com.sonymobile.control.iso",
                int.class);

        this.meteringModeKey = this.createCaptureKey(
                "com.sonymobile.control.meteringMode",
                int.class);

        this.motionDetectModeKey = this.createCaptureKey(
                "com.sonymobile.control.motionDetectMode",
                int.class);

        this.multiFrameNoiseReductionKey = this.createCaptureKey(
                "com.sonymobile.control.multiFrameNoiseReduction",
                int.class);

        this.objectTrackingModeKey = this.createCaptureKey(
                "com.sonymobile.control.objectTrackingMode",
                int.class);

        this.snapshotPreparationKey = this.createCaptureKey(
                "com.sonymobile.control.snapshotPreparation",
                int.class);

        this.stillSmoothingKey = this.createCaptureKey(
                "com.sonymobile.control.stillSmoothing",
                int.class);

    }
}
