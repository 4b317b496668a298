/*
 * Holds vendor-specific camera2 keys, created by name at run time. Two are CameraCharacteristics
 * keys for the sensitivity and exposure-time ranges, and the rest are CaptureRequest keys. Each
 * key is built separately, so one failure only leaves that field null and does not stop the
 * others. initKeys must run before the getters, since every field starts as null. Only some of the
 * keys have public getters; the two range keys can also be read directly within the package.
 */
package app.xiaomi;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import de.renlarix.deepskycamera.util.HuaweiReflectionUtil;

import java.lang.reflect.Constructor;

public class XiaomiKeys {

    private CaptureRequest.Key jpegOrientationKey;
    private CaptureRequest.Key isoExpPriorityUseKey;
    private CaptureRequest.Key useIsoValueKey;
    private CaptureRequest.Key isoExpPrioritySelectKey;
    private CaptureRequest.Key aiSegmentKey;
    private CaptureRequest.Key aiSceneEnabledKey;
    private CaptureRequest.Key aiSceneAppliedKey;
    private CaptureRequest.Key aiSceneAvailableModesKey;
    private CaptureRequest.Key aiScenePeriodKey;
    private CaptureRequest.Key lensDirtyDetectKey;
    private CaptureRequest.Key superNightKey;
    private CaptureRequest.Key burstCaptureHintKey;
    /**
     * These two range fields have package access, unlike the CaptureRequest keys above, so other
     * classes in app.xiaomi can read them without the getters.
     */
    CameraCharacteristics.Key sensitivityRangeKey;
    CameraCharacteristics.Key exposureTimeRangeKey;

    private CaptureRequest.Key awbCctKey;
    private CaptureRequest.Key awbCctMtkKey;


    /**
     * Builds a characteristics key through HuaweiReflectionUtil.getKeyClass2. Any Exception is
     * logged and turned into a null return, so an unsupported key name yields null rather than an
     * exception.
     */
    private static CameraCharacteristics.Key createCharacteristicsKey(String keyName, Class type) {
        CameraCharacteristics.Key key = null;
        try {
            key =  (CameraCharacteristics.Key) HuaweiReflectionUtil.getKeyClass2(keyName, type, CameraCharacteristics.Key.class );
        }  catch (Exception ex)
        {
            Log.e("DeepSkyCamera", "getKeyClass nicht vorhanden: " + keyName);
            Log.e("DeepSkyCamera", "getKeyClass() Exception: " + ex.getMessage());
        }
        return key;
    }

    public CaptureRequest.Key getAiSegmentKey() {
        return aiSegmentKey;
    }

    public CaptureRequest.Key getIsoExpPrioritySelectKey() {
        return isoExpPrioritySelectKey;
    }
    public CaptureRequest.Key getIsoExpPriorityUseKey() {
        return isoExpPriorityUseKey;
    }
    public CaptureRequest.Key getUseIsoValueKey() {
        return useIsoValueKey;
    }
    public CaptureRequest.Key getAwbCctKey() {
        return awbCctKey;
    }
    public CaptureRequest.Key getAwbCctMtkKey() {
        return awbCctMtkKey;
    }
    /**
     * Null until initKeys has run, or when the exposure-time range key could not be created.
     */
    public CameraCharacteristics.Key getExposureTimeRangeKey() {
        return exposureTimeRangeKey;
    }
    public CameraCharacteristics.Key getSensitivityRangeKey() {
        return sensitivityRangeKey;
    }

    /**
     * Builds every key in turn, and each try block sets only its own field. A field whose creation
     * fails keeps its previous value, which is null on a fresh instance. Calling this a second
     * time rebuilds every key.
     */
    public void initKeys() {

        // createCharacteristicsKey already catches Exception and returns null, so a missing key
        // shows up as a null field, not through this catch.
        try {
            this.sensitivityRangeKey = createCharacteristicsKey("xiaomi.sensor.info.sensitivityRange", int[].class );
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "initXiaomiKeys: getKeyClass2: phone does not support xiaomi.sensor.info.sensitivityRange");
        }

        try {
            this.exposureTimeRangeKey = createCharacteristicsKey("xiaomi.sensor.info.exposureTimeRange", long[].class );
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "initXiaomiKeys: getKeyClass2: phone does not support xiaomi.sensor.info.sensitivityRange");
        }

        // Looks up by reflection the public CaptureRequest.Key constructor that takes a name and a
        // value type. If the lookup throws, ctor stays null and the failure is logged.
        Constructor<CaptureRequest.Key> ctor = null;
        try {
            ctor = CaptureRequest.Key.class.getConstructor(String.class, Class.class);
        } catch (Throwable t) {
            Log.e(XiaomiKeys.class.getSimpleName(), "Failed to create Constructor<Key> ctor", t);
        }

        // This block, like several below, runs only when the constructor was found. If it was not,
        // the field is left null and nothing is logged for it.
        if(ctor != null){
            try {
                this.aiSegmentKey = ctor.newInstance("xiaomi.ai.segment.enabled", Byte.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request CAMERA_AI_30", e);
            }
        }

        // This block has no null check. If ctor is null, the call throws, the Throwable catch logs
        // it, and aiSceneAppliedKey stays null.
        try {
            this.aiSceneAppliedKey = ctor.newInstance("xiaomi.ai.asd.sceneApplied", String.class);
        }catch (Throwable e) {
            Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request AI_SCENE_APPLY", e);
        }

        try {
            this.aiSceneAvailableModesKey = ctor.newInstance("xiaomi.ai.asd.availableSceneMode", int[].class);
        }catch (Throwable e) {
            Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request AI_SCENE_AVAILABLE_MODES", e);
        }

        try {
            this.aiScenePeriodKey = ctor.newInstance("xiaomi.ai.asd.period", Integer.class);
        }catch (Throwable e) {
            Log.e("DeepSkyCamera","Failed to create key for capture request AI_SCENE_PERIOD", e);
        }

        if(ctor != null){
            try {
                // The three priority keys use different value types: Integer, Integer, then Long.
                // Values set on a request must match the type given here.
                this.isoExpPrioritySelectKey = ctor.newInstance("org.codeaurora.qcamera3.iso_exp_priority.select_priority", Integer.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request ISO_EXPOSURETIME_PRIORITY", e);
            }
        }

        if(ctor != null){
            try {
                this.useIsoValueKey = ctor.newInstance("org.codeaurora.qcamera3.iso_exp_priority.use_iso_value", Integer.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request USE_ISO_VALUE", e);
            }
        }

        if(ctor != null){
            try {
                this.isoExpPriorityUseKey = ctor.newInstance("org.codeaurora.qcamera3.iso_exp_priority.use_iso_exp_priority", Long.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request ISO_EXP", e);
            }
        }

        if(ctor != null){
            try {
                this.aiSceneEnabledKey = ctor.newInstance("xiaomi.ai.asd.enabled", Boolean.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request AI_SCENE", e);
            }
        }

        if(ctor != null){
            try {
                this.lensDirtyDetectKey = ctor.newInstance("xiaomi.ai.add.enabled", Boolean.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request LENS_DIRTY_DETECT", e);
            }
        }

        // This and the next key both hold an Integer colour temperature under different names.
        // Callers choose between them through getAwbCctKey and getAwbCctMtkKey.
        try {
            this.awbCctKey = ctor.newInstance("com.qti.stats.awbwrapper.AWBCCT", Integer.class);
        }catch (Throwable e) {
            Log.e("DeepSkyCamera","Failed to create key for capture request  USE_CUSTOM_WB", e);
        }

        try {
            this.awbCctMtkKey = ctor.newInstance("xiaomi.camera.awb.cct", Integer.class);
        }catch (Throwable e) {
            Log.e("DeepSkyCamera","Failed to create key for capture request USE_CUSTOM_WB_MTK", e);
        }

        // As with the AWB keys, this block has no null check on ctor, so a missing constructor
        // ends in the catch and superNightKey stays null.
        try {
            this.superNightKey = ctor.newInstance("xiaomi.supernight.enabled", Boolean.class);
        }catch (Throwable e) {
            Log.e("DeepSkyCamera","Failed to create key for capture request USE_CUSTOM_WB_MTK", e);
        }

        if(ctor != null){
            try {
                this.burstCaptureHintKey = ctor.newInstance("xiaomi.burst.captureHint", Integer.class);
            }catch (Throwable e) {
                Log.e(XiaomiKeys.class.getSimpleName(),"Failed to create key for capture request BURST_CAPTURE_HINT", e);
            }
        }

        // jpegOrientationKey has no getter, so only code inside this class can use it.
        try {
            this.jpegOrientationKey = ctor.newInstance("xiaomi.jpeg.orientation", Integer.class);
        }catch (Throwable e) {
            Log.e("DeepSkyCamera","Failed to create key for capture request  XIAOMI_JPEG_ORIENTATION", e);
        }
    }



}
