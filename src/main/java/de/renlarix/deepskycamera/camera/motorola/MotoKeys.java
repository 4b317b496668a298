/*
 * Creates, by name string, camera metadata keys that the public camera2 API does not declare, so
 * other code can read device characteristics and set request fields on phones that have them. A
 * static initializer loads the native library, which supplies six key names through the native
 * getters at the end. initMotorolaKeys must run before the getters or public fields are used.
 * Until then the fields are null, and so is any key whose creation fails or that the current
 * Android version's branch does not create. The keys before the final Android Q block each sit in
 * their own try block, so one missing key does not stop the rest. The Q block has no try block of
 * its own, so an exception there reaches the caller and leaves the later keys in that block null.
 */
package de.renlarix.deepskycamera.camera.motorola;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;

import de.renlarix.deepskycamera.util.HuaweiReflectionUtil;

import app.camera.sensor.CharacteristicsKeyFactory;
import app.camera.sensor.CameraKeyFactory;
import app.camera.sensor.ReflectionUnlocker;
import app.camera.sensor.HiddenApiExemptions;

public class MotoKeys {

    // Sensor Info Keys
    public CameraCharacteristics.Key exposureTimeRangeKey;
    /**
     * Both are read with CameraCharacteristics.get; exposureTimeRangeKey is created with long[]
     * and sensorInfoNameKey with String.
     */
    public CameraCharacteristics.Key sensorInfoNameKey;

    // ISO / exposure priority
    private CaptureRequest.Key isoExpSelectPriorityKey;
    /**
     * The three qcamera3 priority keys are created on every Android version through
     * createRequestKey with primitive types, unlike the Lenovo keys that split at Android S.
     */
    private CaptureRequest.Key isoExpUsePriorityKey;
    private CaptureRequest.Key isoExpUseIsoValueKey;
    /**
     * Created with long for the two priority keys and byte for long exposure below Android S, and
     * with the boxed Long and Byte from S on.
     */
    public CaptureRequest.Key exposurePriorityKey;
    public CaptureRequest.Key isoPriorityKey;
    public CaptureRequest.Key longExposureCaptureKey;

    // sensor modes
    public CaptureRequest.Key sensorModeInfoKey;
    public CaptureRequest.Key sensorCurrentModeKey;

    /**
     * clientCurrentModeKey and sessionModeKey split at Android S as well: int and byte below it,
     * Integer and Byte from it on.
     */
    public CaptureRequest.Key clientCurrentModeKey ;
    public CaptureRequest.Key sessionModeKey ;
    public CaptureRequest.Key motModCameraKey;
    /**
     * initProModeKey is created only below Android S and isProModeKey only from S on, so after
     * initMotorolaKeys at most one of the two is non-null.
     */
    public CaptureRequest.Key initProModeKey;
    public CaptureRequest.Key isProModeKey;

    // mf.still.capture
    public CaptureRequest.Key mfStillCaptureKey;

    // Panorama
    public CaptureRequest.Key panoShotKey;

    /**
     * isDualCaptureKey is created only from Android S on and stays null below it.
     */
    public CaptureRequest.Key isDualCaptureKey;
    public CaptureRequest.Key isMotCamera2Key;

    public CaptureRequest.Key proLevelerKey;
  /**
   * Uses the same name string as cameraParametersCharKey, but as a request key instead of a
   * characteristics key.
   */
  public CaptureRequest.Key cameraParametersRequestKey;

  public CameraCharacteristics.Key cameraParametersCharKey;

    // SPRD / UNISOC keys, names supplied by the native library
    public CameraCharacteristics.Key sprdExposureLongTimeKey; // double[]
    /**
     * The six SPRD / UNISOC keys are created only on Android Q and later and stay null below it.
     */
    public CameraCharacteristics.Key awbCtRangeKey; // int[]
    public CaptureRequest.Key realtimeNanoKey; //long nanotime
    public CaptureRequest.Key sprdAppModeKey;
    public CaptureRequest.Key sprdAwbCtValueKey; // int
    public CaptureRequest.Key sprdIsoModeKey; // int

    static {
        // Runs when the class is first initialized, before any instance exists, so the native name
        // getters are bound by the time initMotorolaKeys calls them; if loading throws, the class
        // cannot be initialized at all.
        System.loadLibrary("deepskycamera");
    }
    /**
     * Asks HuaweiReflectionUtil.getKeyClass2 for a characteristics key with the given name and
     * value type and casts the result; any exception is logged and turned into a null return, so a
     * missing key shows up as null rather than as an exception.
     */
    private static CameraCharacteristics.Key createCharacteristicsKey(String name, Class type) {
        CameraCharacteristics.Key key = null;
        try {

          key = (CameraCharacteristics.Key) HuaweiReflectionUtil.getKeyClass2(name, type,
              CameraCharacteristics.Key.class);


        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "Motorola getKeyClass nicht vorhanden: "+name);
            Log.e("DeepSkyCamera", "getKeyClass() Exception: "+ ex.getMessage());
        }
        return key;
    }


    /**
     * Delegates to HuaweiReflectionUtil.generateCaptureRequestKey and, like
     * createCharacteristicsKey, logs and returns null on any exception; it is an instance method
     * but uses no instance state.
     */
    private CaptureRequest.Key createRequestKey(String name, Class type) {
        CaptureRequest.Key key = null;
        try {
            key = HuaweiReflectionUtil.generateCaptureRequestKey(name, type);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "Moto getKeyClass4 nicht vorhanden: "+name);
            Log.e("DeepSkyCamera", "getKeyClass4() Exception: "+ ex.getMessage());
        }
        return key;
    }

    /**
     * Each getter returns the field exactly as initMotorolaKeys left it, which is null before that
     * method runs or when the key could not be created.
     */
    public CaptureRequest.Key getExposurePriorityKey() {
        return exposurePriorityKey;
    }

  public CaptureRequest.Key getIsoPriorityKey() {
    return isoPriorityKey;
  }

  public CaptureRequest.Key getLongExposureCaptureKey() {
        return longExposureCaptureKey;
    }

    public CaptureRequest.Key getSessionModeKey() {
        return sessionModeKey;
    }

    public CaptureRequest.Key getClientCurrentModeKey() {
        return clientCurrentModeKey;
    }

    public CaptureRequest.Key getInitProModeKey() {
        return initProModeKey;
    }

    /**
     * Returns isProModeKey, which is set only from Android S on; the key created below S is
     * returned by getInitProModeKey instead.
     */
    public CaptureRequest.Key getProModeKey() {
        return isProModeKey;
    }

    public CaptureRequest.Key getMotCamera2Key() {
        return isMotCamera2Key;
    }


    public CameraCharacteristics.Key getCameraParametersCharKey() {
        return cameraParametersCharKey;
    }

  public CaptureRequest.Key getProLevelerKey() {
    return proLevelerKey;
  }

  public CameraCharacteristics.Key getExposureTimeRangeKey () {
    return exposureTimeRangeKey;
  }

  public CameraCharacteristics.Key getSensorInfoNameKey () {
    return sensorInfoNameKey;
  }
    /**
     * Fills the key fields in a fixed order, one name at a time; call it before using any getter
     * or public key field.
     */
    public void initMotorolaKeys () {
        try {
            exposureTimeRangeKey = createCharacteristicsKey("com.lenovo.moto.sensor.info.exposureTimeRange", long[].class);

      } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.lenovo.moto.sensor.info.exposureTimeRange");
      }
      try {
        sensorInfoNameKey = createCharacteristicsKey("com.lenovo.moto.sensor.info.name", String.class);
      } catch (Exception ex) {
        Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.lenovo.moto.sensor.info.name");
        }
        try {
            cameraParametersCharKey = createCharacteristicsKey("com.lenovo.moto.mods.camera_parameters", String.class);

        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.lenovo.moto.mods.camera_parameters");
        }
        try {
            // Below Android S, the reflection helper is given primitive classes. From S on,
            // HiddenApiExemptions.exempt() is called immediately before each CameraKeyFactory.createCaptureRequestKey call,
            // and the boxed types are passed instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                isMotCamera2Key = createRequestKey("com.lenovo.moto.clientapp.is_motcamera2",  byte.class);
            } else {
              HiddenApiExemptions.exempt();
                isMotCamera2Key = CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.clientapp.is_motcamera2", Byte.class);
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: phone does not support com.lenovo.moto.clientapp.is_motcamera2");
        }


        try {
            // Created with the array type Byte[] on every Android version, unlike the scalar byte
            // and Byte used for the Lenovo control keys.
            mfStillCaptureKey =  createRequestKey("com.exynos.control.mf_still.capture",  Byte[].class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.exynos.control.mf_still.capture");
        }
        try {
            // Also created with Byte[] on every Android version through the reflection helper,
            // with no Android S branch.
            panoShotKey =  createRequestKey("com.lenovo.moto.control.pano_shot",  Byte[].class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.exynos.control.mf_still.capture");
        }
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                exposurePriorityKey =  createRequestKey("com.lenovo.moto.control.exp_pri",  long.class);
            } else {
              HiddenApiExemptions.exempt();
                exposurePriorityKey =  CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.control.exp_pri",  Long.class);
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.lenovo.moto.control.exp_pri");
        }
        try {

          // There is no branch below Android S, so on those versions this key keeps its null
          // value.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
              HiddenApiExemptions.exempt();
            isDualCaptureKey = CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.clientapp.is_dual_capture", Integer.class);
          }
        } catch (Exception ex) {
          Log.e("DeepSkyCamera", "initMotorolaKeys: phone does not support com.lenovo.moto.clientapp.is_dual_capture");
        }
        try {
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            isoPriorityKey =  createRequestKey("com.lenovo.moto.control.iso_pri",  long.class);
          } else {
            HiddenApiExemptions.exempt();
          isoPriorityKey =  CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.control.iso_pri",  Long.class);
        }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support com.lenovo.moto.control.iso_pri");
        }
        try {
            // The three qcamera3 priority keys take int, long and int in turn: selection, the
            // priority value, and the ISO value.
            isoExpSelectPriorityKey =  createRequestKey( "org.codeaurora.qcamera3.iso_exp_priority.select_priority", int.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support org.codeaurora.qcamera3.iso_exp_priority.select_priority");
        }
        try {
            isoExpUsePriorityKey =  createRequestKey( "org.codeaurora.qcamera3.iso_exp_priority.use_iso_exp_priority", long.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support org.codeaurora.qcamera3.iso_exp_priority.use_iso_exp_priority");
        }
        try {
            isoExpUseIsoValueKey =  createRequestKey( "org.codeaurora.qcamera3.iso_exp_priority.use_iso_value", int.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: phone does not support org.codeaurora.qcamera3.iso_exp_priority.use_iso_value");
        }
        try {
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            longExposureCaptureKey =  createRequestKey( "com.lenovo.moto.control.long_exposure_capture", byte.class);
          } else {
            HiddenApiExemptions.exempt();
          longExposureCaptureKey =  CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.control.long_exposure_capture", Byte.class);

        }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: com.lenovo.moto.control.long_exposure_capture");
        }
        try {
            // Both sensor-mode keys go through the reflection helper on every Android version:
            // sensorModeInfoKey with byte, sensorCurrentModeKey with int.
            sensorModeInfoKey =  createRequestKey( "org.codeaurora.qcamera3.sensor_meta_data.sensor_mode_info", byte.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2:org.codeaurora.qcamera3.sensor_meta_data.sensor_mode_info");
        }
        try {
            sensorCurrentModeKey =  createRequestKey( "org.codeaurora.qcamera3.sensor_meta_data.current_mode", int.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2:org.codeaurora.qcamera3.sensor_meta_data.current_mode");
        }
        try {
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            clientCurrentModeKey =  createRequestKey( "com.lenovo.moto.clientapp.current_mode", int.class);
          } else {
            HiddenApiExemptions.exempt();
          clientCurrentModeKey =  CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.clientapp.current_mode", Integer.class);
          }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: phone does not support com.lenovo.moto.clientapp.is_motcamera2");
        }
        try {
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            sessionModeKey =  createRequestKey( "com.lenovo.moto.control.session_mode", byte.class);
          } else {
          HiddenApiExemptions.exempt();
           sessionModeKey =  CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.control.session_mode", Byte.class);
          }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: com.lenovo.moto.control.session_mode");
        }
        try {
            // Created with boolean through the reflection helper on every Android version.
            motModCameraKey =  createRequestKey( "com.motorola.camera.mot_mod_camera", boolean.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: com.motorola.camera.mot_mod_camera");
        }
        try {
          if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            // Below Android S this branch sets initProModeKey from one name with boolean; from S
            // on it sets a different field, isProModeKey, from another name with Byte, so code
            // that needs the pro-mode key must check both getters.
            initProModeKey =  createRequestKey( "com.motorola.camera.init_pro_mode", boolean.class);
          } else {
            HiddenApiExemptions.exempt();
          isProModeKey =  CameraKeyFactory.createCaptureRequestKey("com.lenovo.moto.clientapp.is_pro_mode", Byte.class);
          }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: com.motorola.camera.init_pro_mode");
        }
        try {
            // Same name as cameraParametersCharKey, created here as a String request key.
            cameraParametersRequestKey =  createRequestKey( "com.lenovo.moto.mods.camera_parameters", String.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass4: com.lenovo.moto.mods.camera_parameters ");
        }
        try {
            // Created with boolean through the reflection helper on every Android version.
            proLevelerKey =  createRequestKey( "com.motorola.camera.pro_leveler", boolean.class);
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "initMotorolaKeys: getKeyClass2: com.motorola.camera.pro_leveler");
        }

          // On Android Q and later only. Below Q these six keys stay null, and so does each key
          // whose name the native getter does not give: the factories give null for it.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // ReflectionUnlocker.unlock() is called again before each characteristics key, just as
            // HiddenApiExemptions.exempt() is called before each request key, so each key creation is
            // preceded by its own call.
            ReflectionUnlocker.unlock();
            // The long exposure characteristic is created with double[] and the AWB
            // colour-temperature range with int[].
            sprdExposureLongTimeKey = CharacteristicsKeyFactory.createKey(getSENSOR_SPRD_EXPOSURE_LONG_TIME(), double[].class);
            ReflectionUnlocker.unlock();
            awbCtRangeKey = CharacteristicsKeyFactory.createKey(getCONTROL_AVAILABLE_AWBCTRANGE(), int[].class);
            HiddenApiExemptions.exempt();
            // Unlike the boxed types used for the other request keys from Android S on, these four
            // pass primitive classes: long.class here, and Integer.TYPE, which is int.class,
            // below.
            realtimeNanoKey = CameraKeyFactory.createCaptureRequestKey(getANDROID_UNISOC_REALTIME_NANO(), long.class);
            HiddenApiExemptions.exempt();
            sprdAwbCtValueKey = CameraKeyFactory.createCaptureRequestKey(getCONTROL_SPRD_AWB_CT_VALUE(), Integer.TYPE);
            HiddenApiExemptions.exempt();
            sprdAppModeKey = CameraKeyFactory.createCaptureRequestKey(getCONTROL_SPRD_APP_MODE(), Integer.TYPE);
            HiddenApiExemptions.exempt();
            sprdIsoModeKey = CameraKeyFactory.createCaptureRequestKey(getCONTROL_ISO_MODE(), Integer.TYPE);
          }

    }

  /**
   * The key names come from the native library; a null name gives a null key.
   */
  public native String getSENSOR_SPRD_EXPOSURE_LONG_TIME();
  /**
   * Each of these is bound to the deepskycamera library loaded in the static initializer; within
   * this class they are called only in the Android Q block of initMotorolaKeys, with one call per
   * key.
   */
  public native String getCONTROL_AVAILABLE_AWBCTRANGE();
  public native String getANDROID_UNISOC_REALTIME_NANO();
  public native String getCONTROL_SPRD_AWB_CT_VALUE();
  public native String getCONTROL_SPRD_APP_MODE();
  public native String getCONTROL_ISO_MODE();
}
