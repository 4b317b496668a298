/*
 * Looks up vendor capture-request keys by name through reflection helpers and keeps them in public
 * fields for building requests, together with some fixed Byte values to put into them. The
 * constructor does no work, so initKeys must run before any key field is read. initKeys probes one
 * key with two lookup strategies, keeps the one whose probe succeeded, with the second winning
 * when both do, and then fills the key set for that strategy. Every failed lookup logs and returns
 * null, and if neither probe succeeds no branch runs and every key stays null.
 */
package camera.huawei;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureRequest.Key;
import android.util.Log;
import android.util.Rational;

import de.renlarix.deepskycamera.util.HuaweiReflectionUtil;

import java.lang.reflect.Type;

/**
 * Ermittelt die Huawei spezifischen CaptureRequest Keys per Reflection,
 * je nach ROM ueber die Android 8.1 oder die Android 9 Variante.
 */

public class HuaweiRequestKeys {

    /**
     * Holds 3, the same number initDualCamera in HuaweiCameraCapabilities looks for in the
     * dual-primary list; initKeys never changes it.
     */
    public Byte dualCameraMode = 3;
    /**
     * Each key field is null until initKeys fills it and stays null when its lookup fails or the
     * chosen branch does not assign it, so callers should test a key for null before putting it
     * into a request. The fields use the raw Key type, so the value type is fixed only by the
     * class passed at lookup.
     */
    public Key cameraSaveRawMode;
    /**
     * This field and those down to extSceneMode, along with cameraSaveRawMode, relatedCameraId,
     * dualcamEnable and dualcamIsMain, are only assigned in the second branch of initKeys.
     */
    public Key hwInconsistentRawStream;
    public Key apiVersion;
    public Key hwCameraKitFlag;
    public Key postProcessForegroundReturnMode;
    public Key masterAIEnable;
    public Key aiUltraPhotoEnable;
    public Key highResolutionMode;
    public Key extSceneMode;
    public Key profFocusAssistFlashMode;
    public Key smileDetectionMode;
    public Key relatedCameraId;
    public Key dualcamEnable;
    public Key dualcamIsMain;
    public Key manualIsoValue;
    public Key manualExposureValue;
    public Key sensorIso;
    public Key sensorExposureTime;
    public Key allFocusMode;
    public Key professionalMode;
    public Key professionalFocusMode;
    public Key hwCamera2Flag;
    public Key proExposureTime;
    public Key dualSensorMode;
    public Key manualFocusMode;
    public Key manualFocusValue;
    public Key multiCameraMode;
    public Key apertureMode;
    public Key apertureValue;
    public Key monoMode;
    public Key apertureMonoMode;
    public Key dualPrimaryMonoMode;
    public Key fastShotMode;
    public Key exposureHintMode;
    public Key cameraSceneMode;
    public Key cameraSessionSceneMode;
    public Key sensorWbValue;

    public Key burstSnapshotMode;
    /**
     * iso is the one key that only the first branch of initKeys assigns; after the second branch
     * it stays null.
     */
    public Key iso;
    public Key imagePostProcessMode;
    public Key whiteBalance;
    public Key multicamConfigId;
    public Key amtRatioMode;
    public Key worldMode;
    public Key secondaryWorldMode;
    public Key aeModeFreeEnable;
    public Key manualEnable;
    public Key manualExposureTimeEnable;
    public Key manualExposureTimeValue;
    public Key exposureMode;
    public Key focusDepth;
    public Key focusReset;
    public Key slaveFocusReset;
    public Key freezeFrame;
    public Key rawCaptureEnable;
    public Key mmiMode;
    public Key takeModeMmi;
    /**
     * These Byte fields are plain values rather than keys and are never changed by initKeys;
     * valueOn, valueOnAlias, focusResetValue and exposureModeManual all hold 1.
     */
    public Byte valueOn = (byte)1;
    public Byte valueOff = (byte)0;
    public Byte valueOnAlias = (byte)1;
    public Byte valueTwo = (byte)2;
    public Byte exposureModeAuto = (byte)0;
    public Byte exposureModeManual = (byte)1;
    public Byte focusResetValue = (byte)1;

    /**
     * Performs no lookups; all key fields stay null until initKeys is called.
     */
    public HuaweiRequestKeys(){
    }

    /**
     * Asks HuaweiReflectionUtil.getKeyClass for a key with the given name and value class and
     * casts the result to CaptureRequest.Key. Any Exception, including a failed cast, is logged
     * with the key name and message and turned into a null result, so no Exception reaches the
     * caller and a null return is the only sign of failure.
     */
    private Key getKeyClass2(String pName, Class pType) {
        CaptureRequest.Key key = null;
        try {
            key = (CaptureRequest.Key)HuaweiReflectionUtil.getKeyClass(pName, pType, CaptureRequest.Key.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "Huawei getKeyClass nicht vorhanden: " + pName);
            Log.e("DeepSkyCamera", "getKeyClass() Exception: " + ex.getMessage());
            key = null;
        }
        return key;
    }

    /**
     * Same contract as getKeyClass2, but the key is built by
     * HuaweiReflectionUtil.generateCaptureRequestKey, which already returns a CaptureRequest.Key,
     * so no cast is needed; failures log the name and return null.
     */
    private Key generateKey(String pName, Class pType) {
        CaptureRequest.Key key = null;
        try {
            key = HuaweiReflectionUtil.generateCaptureRequestKey(pName, pType);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "Huawei getKeyClass4 nicht vorhanden: " + pName);
            Log.e("DeepSkyCamera", "getKeyClass4() Exception: " + ex.getMessage());
            key = null;
        }
        return key;
    }

    /**
     * Variant taking a java.lang.reflect.Type and calling HuaweiReflectionUtil.getKeyType; the
     * callers pass Class objects such as byte.class, which are Types. It logs and returns null on
     * failure like the other two helpers.
     */
    private Key getKeyType2(String pName, Type pType) {
        CaptureRequest.Key key = null;
        try {
            key = (CaptureRequest.Key) HuaweiReflectionUtil.getKeyType(pName, pType, CaptureRequest.Key.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "Huawei Key nicht vorhanden: " + pName);
            Log.e("DeepSkyCamera", "getKeyType() Exception: " + ex.getMessage());
            key = null;
        }
        return key;
    }

    /**
     * Chooses a lookup strategy by probing manualIsoValue, then fills the key set for that
     * strategy. Both probes run one after the other, so when both succeed huaweiType ends as
     * Android9 and the second branch is used. Example: if only getKeyType2 finds the key, the
     * first probe sets Android81, the second probe returns null and leaves huaweiType alone, and
     * the first branch runs.
     */
    public void initKeys() {
        Log.i("DeepSkyCamera", "******** HuaweiCameraRequestKeys initHuaweiParameters");
        Log.i("DeepSkyCamera", "Vorabpr\u00fcfung Android 81 oder 9+");

        // If neither probe finds the key, huaweiType keeps this initial value, matches neither
        // branch, and every key stays null.
        String huaweiType = "";
        try {
            Log.i("DeepSkyCamera", "Vorabpr\u00fcfung auf Android 8");
            // The helper already catches its own exceptions, so this probe reports failure through
            // a null result rather than through the surrounding catch.
            manualIsoValue = getKeyType2("com.huawei.capture.metadata.manualIsoValue", byte.class);
            //für Android 8 wurde eine Einstellung gefunden
            if (manualIsoValue != null) {
                huaweiType = "Android81";
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.capture.metadata.manualIsoValue");
        }
        Log.i("DeepSkyCamera", "Vorabpr\u00fcfung auf Android 8 beendet");
        try {
            Log.i("DeepSkyCamera", "Vorabpr\u00fcfung auf Android 9+");
            // Assigns manualIsoValue again whatever the result, so the field is null afterwards
            // whenever this strategy fails.
            manualIsoValue = generateKey("com.huawei.capture.metadata.manualIsoValue", byte.class);
            //für Android 9 wurde eine Einstellung gefunden
            if (manualIsoValue != null) {
                huaweiType = "Android9";
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.capture.metadata.manualIsoValue");
        }
        Log.i("DeepSkyCamera", "Vorabpr\u00fcfung auf Android 9+ beendet");

        Log.i("DeepSkyCamera", "Vorabpr\u00fcfung beendet");
        // This log line is the place to see which branch ran on a given device.
        Log.i("DeepSkyCamera", "HuaweiCameraParameterKeys initHuaweiParameters: huaweiType: " + huaweiType);

        //Keys für Android 8.1
        if (huaweiType.equals("Android81")) {

            // Looked up again because the second probe has overwritten manualIsoValue, with null
            // whenever only the first strategy works.
            manualIsoValue = getKeyType2("com.huawei.capture.metadata.manualIsoValue", byte.class);
            manualExposureValue = getKeyType2("com.huawei.capture.metadata.manualExposureValue", byte.class);
            allFocusMode = getKeyType2("com.huawei.capture.metadata.allFocusMode", byte.class);
            sensorIso = getKeyType2("com.huawei.capture.metadata.sensorIso", int.class);
            sensorExposureTime = getKeyType2("com.huawei.capture.metadata.sensorExposureTime", int.class);
            professionalMode = getKeyType2("com.huawei.capture.metadata.professionalMode", byte.class);
            professionalFocusMode = getKeyType2("com.huawei.capture.metadata.professionalFocusMode", byte.class);
            hwCamera2Flag = getKeyType2("com.huawei.capture.metadata.hwCamera2Flag", byte.class);
            // Only proExposureTime goes through getKeyClass2 with the Rational class in this
            // branch; every other key uses getKeyType2.
            proExposureTime = getKeyClass2("com.huawei.capture.metadata.proExposureTime", Rational.class);
            dualSensorMode = getKeyType2("com.huawei.capture.metadata.dualSensorMode", byte.class);
            manualFocusMode = getKeyType2("com.huawei.capture.metadata.manualFocusMode", byte.class);
            manualFocusValue = getKeyType2("com.huawei.capture.metadata.manualFocusValue", int.class);
            multiCameraMode = getKeyType2("com.huawei.capture.metadata.multiCameraMode", int.class);
            apertureMode = getKeyType2("com.huawei.capture.metadata.apertureMode", byte.class);
            apertureValue = getKeyType2("com.huawei.capture.metadata.apertureValue", int.class);
            apiVersion = getKeyType2("com.huawei.capture.metadata.apiVersion", int.class);
            monoMode = getKeyType2("com.huawei.capture.metadata.monoMode", byte.class);
            apertureMonoMode = getKeyType2("com.huawei.capture.metadata.apertureMonoMode", byte.class);
            dualPrimaryMonoMode = getKeyType2("com.huawei.capture.metadata.dualPrimaryMonoMode", byte.class);
            fastShotMode = getKeyType2("com.huawei.capture.metadata.fastShotMode", byte.class);
            exposureHintMode = getKeyType2("com.huawei.capture.metadata.exposureHintMode", byte.class);
            cameraSceneMode = getKeyType2("com.huawei.capture.metadata.cameraSceneMode", int.class);
            cameraSessionSceneMode = getKeyType2("com.huawei.capture.metadata.cameraSessionSceneMode", int.class);
            sensorWbValue = getKeyType2("com.huawei.capture.metadata.sensorWbValue", int.class);
            burstSnapshotMode = getKeyType2("com.huawei.capture.metadata.burstSnapshotMode", byte.class);
            iso = getKeyType2("com.huawei.capture.metadata.iso", byte.class);
            imagePostProcessMode = getKeyType2("com.huawei.capture.metadata.imagePostProcessMode", byte.class);
            profFocusAssistFlashMode = getKeyType2("com.huawei.capture.metadata.profFocusAssistFlashMode", byte.class);
            smileDetectionMode = getKeyType2("com.huawei.capture.metadata.smileDetectionMode", byte.class);
            whiteBalance = getKeyType2("com.huawei.capture.metadata.whiteBalance", int.class);
            multicamConfigId = getKeyType2("com.huawei.capture.metadata.multicamConfigId", byte.class);
            amtRatioMode = getKeyType2("com.huawei.capture.metadata.amtRatioMode", int.class);
            worldMode = getKeyType2("com.huawei.capture.metadata.worldMode", int.class);
            secondaryWorldMode = getKeyType2("com.huawei.capture.metadata.secondaryWorldMode", int.class);
            aeModeFreeEnable = getKeyType2("com.huawei.capture.metadata.aeModeFreeEnable", byte.class);
            manualEnable = getKeyType2("com.huawei.capture.metadata.manualEnable", byte.class);
            manualExposureTimeEnable = getKeyType2("com.huawei.capture.metadata.manualExposureTimeEnable", byte.class);
            manualExposureTimeValue = getKeyType2("com.huawei.capture.metadata.manualExposureTimeValue", int.class);
            exposureMode = getKeyType2("com.huawei.capture.metadata.exposureMode", byte.class);
            focusDepth = getKeyType2("com.huawei.capture.metadata.focusDepth", byte.class);
            focusReset = getKeyType2("com.huawei.capture.metadata.focusReset", byte.class);
            slaveFocusReset = getKeyType2("com.huawei.capture.metadata.slaveFocusReset", byte.class);
            freezeFrame = getKeyType2("com.huawei.capture.metadata.freezeFrame", byte.class);
            rawCaptureEnable = getKeyType2("com.huawei.capture.metadata.rawCaptureEnable", byte.class);
            mmiMode = getKeyType2("com.huawei.capture.metadata.mmiMode", byte.class);
            takeModeMmi = getKeyType2("com.huawei.capture.metadata.takeModeMmi", byte.class);
        }

        //Keys für Android 9
        else if (huaweiType.equals("Android9")) {

            // Same names as the first branch, but every key is built with generateKey, including
            // proExposureTime; this branch skips iso and adds the extra keys listed at the field
            // declarations.
            manualIsoValue = generateKey("com.huawei.capture.metadata.manualIsoValue", byte.class);
            manualExposureValue = generateKey("com.huawei.capture.metadata.manualExposureValue", byte.class);
            allFocusMode = generateKey("com.huawei.capture.metadata.allFocusMode", byte.class);
            sensorIso = generateKey("com.huawei.capture.metadata.sensorIso", int.class);
            sensorExposureTime = generateKey("com.huawei.capture.metadata.sensorExposureTime", int.class);
            professionalMode = generateKey("com.huawei.capture.metadata.professionalMode", byte.class);
            professionalFocusMode = generateKey("com.huawei.capture.metadata.professionalFocusMode", byte.class);
            hwCamera2Flag = generateKey("com.huawei.capture.metadata.hwCamera2Flag", byte.class);
            proExposureTime = generateKey("com.huawei.capture.metadata.proExposureTime", Rational.class);
            dualSensorMode = generateKey("com.huawei.capture.metadata.dualSensorMode", byte.class);
            manualFocusMode = generateKey("com.huawei.capture.metadata.manualFocusMode", byte.class);
            manualFocusValue = generateKey("com.huawei.capture.metadata.manualFocusValue", int.class);
            multiCameraMode = generateKey("com.huawei.capture.metadata.multiCameraMode", int.class);
            apertureMode = generateKey("com.huawei.capture.metadata.apertureMode", byte.class);
            apertureValue = generateKey("com.huawei.capture.metadata.apertureValue", int.class);
            apiVersion = generateKey("com.huawei.capture.metadata.apiVersion", int.class);
            monoMode = generateKey("com.huawei.capture.metadata.monoMode", byte.class);
            apertureMonoMode = generateKey("com.huawei.capture.metadata.apertureMonoMode", byte.class);
            dualPrimaryMonoMode = generateKey("com.huawei.capture.metadata.dualPrimaryMonoMode", byte.class);
            fastShotMode = generateKey("com.huawei.capture.metadata.fastShotMode", byte.class);
            exposureHintMode = generateKey("com.huawei.capture.metadata.exposureHintMode", byte.class);
            cameraSceneMode = generateKey("com.huawei.capture.metadata.cameraSceneMode", int.class);
            cameraSessionSceneMode = generateKey("com.huawei.capture.metadata.cameraSessionSceneMode", int.class);
            sensorWbValue = generateKey("com.huawei.capture.metadata.sensorWbValue", int.class);
            burstSnapshotMode = generateKey("com.huawei.capture.metadata.burstSnapshotMode", byte.class);
            imagePostProcessMode = generateKey("com.huawei.capture.metadata.imagePostProcessMode", byte.class);
            // These three names use a different prefix from the rest but are built the same way
            // and stay null if the device lacks them.
            relatedCameraId = generateKey("org.codeaurora.qcamera3.dualcam_link_meta_data.related_camera_id", int.class);
            dualcamEnable = generateKey("org.codeaurora.qcamera3.dualcam_link_meta_data.enable", byte.class);
            dualcamIsMain = generateKey("org.codeaurora.qcamera3.dualcam_link_meta_data.is_main", byte.class);
            cameraSaveRawMode = generateKey("com.huawei.capture.metadata.cameraSaveRawMode", int.class);
            // Unlike most keys here, these three pass the boxed Byte class rather than byte.class
            // as their value type.
            hwInconsistentRawStream = generateKey("com.huawei.capture.metadata.hwInconsisitentRawStream", Byte.class);
            profFocusAssistFlashMode = generateKey("com.huawei.capture.metadata.profFocusAssistFlashMode", Byte.class);
            smileDetectionMode = generateKey("com.huawei.capture.metadata.smileDetectionMode", Byte.class);

            hwCameraKitFlag = generateKey("com.huawei.capture.metadata.hwCameraKitFlag", byte.class);
            postProcessForegroundReturnMode = generateKey("com.huawei.capture.metadata.postProcessForegroundReturnMode", byte.class);
            masterAIEnable = generateKey("com.huawei.capture.metadata.masterAIEnable", byte.class);
            aiUltraPhotoEnable = generateKey("com.huawei.capture.metadata.aiUltraPhotoEnable", byte.class);
            highResolutionMode = generateKey("com.huawei.capture.metadata.highResolutionMode", byte.class);
            extSceneMode = generateKey("com.huawei.capture.metadata.extSceneMode", byte.class);
            whiteBalance = generateKey("com.huawei.capture.metadata.whiteBalance", int.class);
            multicamConfigId = generateKey("com.huawei.capture.metadata.multicamConfigId", byte.class);
            amtRatioMode = generateKey("com.huawei.capture.metadata.amtRatioMode", int.class);
            worldMode = generateKey("com.huawei.capture.metadata.worldMode", int.class);
            secondaryWorldMode = generateKey("com.huawei.capture.metadata.secondaryWorldMode", int.class);
            aeModeFreeEnable = generateKey("com.huawei.capture.metadata.aeModeFreeEnable", byte.class);
            manualEnable = generateKey("com.huawei.capture.metadata.manualEnable", byte.class);
            manualExposureTimeEnable = generateKey("com.huawei.capture.metadata.manualExposureTimeEnable", byte.class);
            manualExposureTimeValue = generateKey("com.huawei.capture.metadata.manualExposureTimeValue", int.class);
            exposureMode = generateKey("com.huawei.capture.metadata.exposureMode", byte.class);
            focusDepth = generateKey("com.huawei.capture.metadata.focusDepth", byte.class);
            focusReset = generateKey("com.huawei.capture.metadata.focusReset", byte.class);
            slaveFocusReset = generateKey("com.huawei.capture.metadata.slaveFocusReset", byte.class);
            freezeFrame = generateKey("com.huawei.capture.metadata.freezeFrame", byte.class);
            rawCaptureEnable = generateKey("com.huawei.capture.metadata.rawCaptureEnable", byte.class);
            mmiMode = generateKey("com.huawei.capture.metadata.mmiMode", byte.class);
            takeModeMmi = generateKey("com.huawei.capture.metadata.takeModeMmi", byte.class);
        }
    }
}
