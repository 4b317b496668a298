/*
 * Creates platform CameraCharacteristics.Key objects for vendor capability names by reflection and
 * stores each one in a public instance field. initHuaweiParameters does all the work in three
 * phases: it probes which of two reflective lookups works on the device, runs the branch of
 * lookups for that path, then runs a common block that runs on every device. Four static helpers
 * build the keys; each logs the failures it catches and returns null instead of throwing. The
 * fields hold null until initHuaweiParameters has run, and stay null for any capability whose key
 * could not be built.
 */
package camera.huawei;

import android.hardware.camera2.CameraCharacteristics.Key;
import android.util.Log;

import de.renlarix.deepskycamera.util.HuaweiReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

/**
 * Has no constructor and no static state, so a fresh instance has every Key field null; callers
 * must run initHuaweiParameters before reading any field.
 */
public class HuaweiCameraKeys {

    /**
     * Passes the key name, the value class and Key.class to the utility's getKeyClass and casts
     * the result. Any Exception from the lookup or the cast is logged with the key name and turned
     * into a null return. Callers therefore see a missing capability as a null field, not as an
     * exception.
     */
    private static Key createKeyClass(String keyName, Class<?> type) {
        try {
            // If the returned object is not a Key, the cast throws a ClassCastException, and the
            // catch below turns that into null as well.
            @SuppressWarnings("unchecked")
            Key<?> key = (Key<?>) HuaweiReflectionUtil.getKeyClass(keyName, type, Key.class);
            // A null from the utility passes the cast unchanged and is returned as is, so null can
            // come either from here or from the catch path.
            return key;
        } catch (Exception e) {
            // Two log lines: the first names the key that failed, the second carries the exception
            // message, which may print as null for exceptions built without one.
            Log.e("DeepSkyCamera", "Huawei getKeyClass nicht vorhanden: " + keyName);
            Log.e("DeepSkyCamera", "getKeyClass() Exception: " + e.getMessage());
        }
        // Reached only when the try block threw.
        return null;
    }

    /**
     * Same shape as createKeyClass, but calls the utility's getKeyClass2. Whether this returns
     * non-null for the raw stream configuration key decides, in initHuaweiParameters, that the
     * "Android9" path is taken.
     */
    private static Key createKeyClass2(String keyName, Class<?> type) {
        try {
            @SuppressWarnings("unchecked")
            Key<?> key = (Key<?>) HuaweiReflectionUtil.getKeyClass2(keyName, type, Key.class);
            return key;
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Huawei getKeyClass nicht vorhanden: " + keyName);
            Log.e("DeepSkyCamera", "getKeyClass() Exception: " + e.getMessage());
        }
        // Reached only after a caught exception, so the caller's field is set to null.
        return null;
    }

    // Builds the key through the hidden Key(String, Class) constructor via reflection.
    private static Key createKeyViaConstructor(String name, Class<?> array) {
        // obj holds the Class object found by name; it is typed Object, which is why it is cast
        // back to Class before the constructor lookup.
        Object obj = null;
        Constructor<?> constructor = null;
        try {
            // The binary name uses '$' because Key is a nested class of CameraCharacteristics, and
            // Class.forName resolves nested classes only by that form.
            obj = Class.forName("android.hardware.camera2.CameraCharacteristics$Key");
            // getDeclaredConstructor also finds non-public constructors, unlike getConstructor.
            // The parameter types must match exactly: a String name and a Class for the value
            // type.
            constructor = ((Class<?>) obj).getDeclaredConstructor(String.class, Class.class);
            if (constructor != null) {
                // Turns off the Java access check so that newInstance below may call a constructor
                // that is not public.
                constructor.setAccessible(true);
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Either exception leaves constructor null (obj too, when the class is missing), which
            // makes the check below skip construction and return null.
            Log.d("DeepSkyCamera", "exception when invoke constructor of Key.\n" + e.getCause());
        }
        // Both references must be set; if the class was found but the constructor was not, obj is
        // non-null and constructor is null, so this still falls through to null.
        if (obj != null  && constructor != null) {
            try {
                // For example, the sensorWbRange fallback passes the sensorWbRange key name and
                // int[].class as the two constructor arguments. Runtime exceptions such as
                // IllegalArgumentException are not in the catch list, so they propagate to the
                // caller's try block.
                return (Key) constructor.newInstance(name, array);
            } catch (IllegalAccessException | InstantiationException |
                    InvocationTargetException e2) {
                // InvocationTargetException wraps an exception thrown inside the constructor
                // itself; getCause logs that inner exception, not the wrapper.
                Log.d("DeepSkyCamera", "new characteristics key exception!\n" + e2.getCause());
            }
        }
        // Null on every failure this method catches, matching the other helpers so callers can
        // test the field for null.
        return null;
    }

    /**
     * Takes a java.lang.reflect.Type instead of a Class; initHuaweiParameters passes primitive
     * class objects such as byte.class, int.class and float.class, which are Class instances and
     * so also Types. Failures are logged and become null, as in the other helpers.
     */
    private static Key createKeyType(String keyName, Type type) {
        try {
            @SuppressWarnings("unchecked")
            Key<?> key = (Key<?>) HuaweiReflectionUtil.getKeyType(keyName, type, Key.class);
            return key;
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Huawei Key nicht vorhanden: " + keyName);
            Log.e("DeepSkyCamera", "getKeyType() Exception: " + e.getMessage());
        }
        // Reached only after a caught exception.
        return null;
    }
    /**
     * Runs detection, then one path-specific branch, then the common block. Each lookup sits in
     * its own try block, so a failure for one capability does not stop the lookups after it. A
     * lookup whose helper returns null overwrites the field with null, so after a call each field
     * reflects only the latest attempt made for it.
     */
    public void initHuaweiParameters(){
        // Logged at error level under the app's tag, so the start of initialisation shows up even
        // when lower log levels are filtered out.
        Log.e("DeepSkyCamera", "******** HuaweiCameraCharacteristics initHuaweiParameters");

        // Detect which of the two key lookups the device supports; the later one wins.
        String huaweiType = "";

        // First probe: uses the raw stream configuration key both as a test of the getKeyClass
        // path and as its result.
        try {
            rawStreamConfigurations = createKeyClass("com.huawei.device.capabilities.hwCaptureRawStreamConfigurations", int[].class);
            // A non-null key marks the "Android81" path, but only until the next probe runs.
            if (rawStreamConfigurations != null)
                huaweiType = "Android81";
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwCaptureRawStreamConfigurations");
        }
        // Second probe, through getKeyClass2. It overwrites rawStreamConfigurations even on
        // failure, because the helper then returns null. Example: first probe succeeds, second
        // fails, so the type stays "Android81" but the field is now null.
        try {
            rawStreamConfigurations = createKeyClass2("com.huawei.device.capabilities.hwCaptureRawStreamConfigurations", int[].class);
            // Success here replaces "Android81" with "Android9", so when both probes succeed the
            // getKeyClass2 path is used.
            if (rawStreamConfigurations != null)
                huaweiType = "Android9";
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hwCaptureRawStreamConfigurations");
        }

        // Logs the chosen path; an empty value means neither probe produced a key and only the
        // common block below will run.
        Log.i("DeepSkyCamera","HuaweiCameraCharacteristics initHuaweiParameters: huaweiType: " + huaweiType);

        // With an empty type neither branch runs, so streamConfigurations, sensorExposureRange,
        // sensorIsoRange, captureRawFormat, dualPrimary, manualFocusSupported and the other
        // branch-only keys remain null.
        if (huaweiType.equals("Android81")) {
            try {
                // Rebuilt here because the second probe may have set the field to null after the
                // first probe succeeded, as in the example at the second probe.
                rawStreamConfigurations = createKeyClass("com.huawei.device.capabilities.hwCaptureRawStreamConfigurations", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwCaptureRawStreamConfigurations");
            }
            try {
                // On this path array-valued keys go through createKeyClass, while the single-byte
                // flags below go through createKeyType with byte.class.
                sensorExposureRange = createKeyClass("com.huawei.device.capabilities.hw-sensor-exposure-range", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hw-sensor-exposure-range");
            }
            try {
                // Built with byte[].class to match the Key<byte[]> field; generic type arguments
                // are erased at run time, so only the class passed here decides the key's value
                // type.
                dualPrimary = createKeyClass("com.huawei.device.capabilities.availbaleDualPrimary", byte[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleDualPrimary");
            }

            try {
                sensorIsoRange = createKeyClass("com.huawei.device.capabilities.hw-sensor-iso-range", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hw-sensor-iso-range");
            }
            try {
                captureRawFormat = createKeyClass("com.huawei.device.capabilities.hwCaptureRawFormat", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwCaptureRawFormat");
            }
            try {
                // A single Byte flag, so the primitive byte.class is passed as a Type through
                // createKeyType.
                manualFocusSupported = createKeyType("com.huawei.device.capabilities.manualFocusSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.manualFocusSupported");
            }
            try {
                professionalModeSupported = createKeyType("com.huawei.device.capabilities.professionalModeSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.professionalModeSupported");
            }
            try {
                rawImgSupported = createKeyType("com.huawei.device.capabilities.rawImgSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.rawImgSupported");
            }
            try {
                denoiseSupported = createKeyType("com.huawei.device.capabilities.denoiseSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.denoiseSupported");
            }
            try {
                // A byte array of supported values, unlike the single-byte flags just above.
                apertureValueSupported = createKeyClass("com.huawei.device.capabilities.apertureValueSupported", byte[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.apertureValueSupported");
            }
            try {
                sensorWbRange = createKeyClass("com.huawei.device.capabilities.sensorWbRange", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.sensorWbRange");
            }
            // When createKeyClass returned null, a second attempt builds the key directly through
            // the reflective Key constructor.
            if (sensorWbRange == null) {
                try {
                    // Same key name and value class as the lookup above, only through the
                    // constructor route.
                    sensorWbRange = createKeyViaConstructor("com.huawei.device.capabilities.sensorWbRange", int[].class);
                }catch (Exception e){
                    Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.sensorWbRange");
                }
            }
            try {
                // Only the two branches assign this field; the common block never does.
                streamConfigurations = createKeyClass("com.huawei.device.capabilities.hwStreamConfigurations", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hwStreamConfigurations");
            }
        } else if (huaweiType.equals("Android9")) {
            // On this path every key in the branch, single-byte flags included, goes through
            // createKeyClass2.
            try {
                // Same call as the second probe, which already succeeded on this path, so the
                // field receives a freshly built key for the same name.
                rawStreamConfigurations = createKeyClass2("com.huawei.device.capabilities.hwCaptureRawStreamConfigurations", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hwCaptureRawStreamConfigurations");
            }
            try {
                // Assigned on this path as well as on the "Android81" path, so it is non-null only
                // when one of the two probes succeeded.
                streamConfigurations = createKeyClass2("com.huawei.device.capabilities.hwStreamConfigurations", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hwStreamConfigurations");
            }
            try {
                sensorExposureRange = createKeyClass2("com.huawei.device.capabilities.hw-sensor-exposure-range", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hw-sensor-exposure-range");
            }
            try {
                dualPrimary = createKeyClass2("com.huawei.device.capabilities.availbaleDualPrimary", byte[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.availbaleDualPrimary");
            }
            try {
                sensorIsoRange = createKeyClass2("com.huawei.device.capabilities.hw-sensor-iso-range", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hw-sensor-iso-range");
            }
            try {
                captureRawFormat = createKeyClass2("com.huawei.device.capabilities.hwCaptureRawFormat", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.hwCaptureRawFormat");
            }
            try {
                // Unlike the "Android81" path, the byte.class flags here go through
                // createKeyClass2 instead of createKeyType.
                manualFocusSupported = createKeyClass2("com.huawei.device.capabilities.manualFocusSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: getKeyClass2: phone does not support com.huawei.device.capabilities.manualFocusSupported");
            }
            try {
                professionalModeSupported = createKeyClass2("com.huawei.device.capabilities.professionalModeSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.professionalModeSupported");
            }
            try {
                rawImgSupported = createKeyClass2("com.huawei.device.capabilities.rawImgSupported", byte.class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.rawImgSupported");
            }
            try {
                denoiseSupported = createKeyClass2("com.huawei.device.capabilities.denoiseSupported", byte.class);

                // String concatenation prints "null" when the helper failed, so this line shows
                // whether the key was built.
                Log.i("DeepSkyCamera", "initHuaweiParameters: HUAWEI_DENOISE_SUPPORTED: " + denoiseSupported);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.denoiseSupported");
            }
            try {
                apertureValueSupported = createKeyClass2("com.huawei.device.capabilities.apertureValueSupported", byte[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.apertureValueSupported");
            }
            try {
                sensorWbRange = createKeyClass2("com.huawei.device.capabilities.sensorWbRange", int[].class);
            }catch (Exception e){
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.sensorWbRange");
            }
            // Constructor fallback, as on the other path, used only when createKeyClass2 returned
            // null.
            if (sensorWbRange == null) {
                try {
                    sensorWbRange = createKeyViaConstructor("com.huawei.device.capabilities.sensorWbRange", int[].class);
                }catch (Exception e){
                    Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.sensorWbRange");
                }
            }
        }

        // The common block runs on every path, including an empty type, and uses createKeyClass
        // for array values and createKeyType for single values regardless of which probe
        // succeeded.
        try {
            // These three keys are looked up again further down with the same names; the later
            // assignment is the one the fields keep.
            superResolutionPictureSize = createKeyClass("com.huawei.device.capabilities.superResolutionPictureSize", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.superResolutionPictureSize");
        }
        try {
            hwSubActiveArraySize = createKeyClass("com.huawei.device.capabilities.hwSubActiveArraySize", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwSubActiveArraySize");
        }
        try {
            hwSubSensorJpegSize = createKeyClass("com.huawei.device.capabilities.hwSubSensorJpegSize", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwSubSensorJpegSize");
        }
        try {
            // Array-valued range key, so it goes through createKeyClass with int[].class.
            faceBeautyRange = createKeyClass("com.huawei.device.capabilities.faceBeautyRange", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.faceBeautyRange");
        }
        try {
            // Single-byte flag, built through createKeyType with byte.class.
            lcdCompensateSupported = createKeyType("com.huawei.device.capabilities.lcdCompensateSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.lcdCompensateSupported");
        }
        try {
            availableEffectModes = createKeyClass("com.huawei.device.capabilities.availbaleEffectModes", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleEffectModes");
        }
        try {
            availableEffectRange = createKeyClass("com.huawei.device.capabilities.availbaleEffectRange", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleEffectRange");
        }
        try {
            // The key name string and the field name are spelled differently; the string is what
            // the lookup uses.
            videoBeautySupported = createKeyType("com.huawei.device.capabilities.videoBeatySupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.videoBeatySupported");
        }
        try {
            availableContrast = createKeyClass("com.huawei.device.capabilities.availbaleContrast", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleContrast");
        }
        try {
            availableSaturation = createKeyClass("com.huawei.device.capabilities.availbaleSaturation", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleSaturation");
        }
        try {
            availableBrightness = createKeyClass("com.huawei.device.capabilities.availbaleBrightness", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleBrightness");
        }
        try {
            availableMetering = createKeyClass("com.huawei.device.capabilities.availbaleMetering", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleMetering");
        }
        try {
            // Single-byte flag; the following two keys use int.class because their fields are
            // Key<Integer>.
            burstModeSupported = createKeyType("com.huawei.device.capabilities.burstModeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.burstModeSupported");
        }
        try {
            // int.class pairs with the Key<Integer> field, since keys for primitive values are
            // declared with the boxed type.
            burstCountSupported = createKeyType("com.huawei.device.capabilities.burstCountSupported", int.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.burstCountSupported");
        }
        try {
            burstJpegQuality = createKeyType("com.huawei.device.capabilities.burstJpegQuality", int.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.burstJpegQuality");
        }
        try {
            zslSupported = createKeyType("com.huawei.device.capabilities.zslSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.zslSupported");
        }
        try {
            bestModeSupported = createKeyType("com.huawei.device.capabilities.bestModeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.bestModeSupported");
        }
        try {
            hdrMovieSupported = createKeyType("com.huawei.device.capabilities.hdrMovieSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hdrMovieSupported");
        }
        try {
            manualVcmStartValue = createKeyType("com.huawei.device.capabilities.manualVcmStartValue", int.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.manualVcmStartValue");
        }
        try {
            manualVcmEndValue = createKeyType("com.huawei.device.capabilities.manualVcmEndValue", int.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.manualVcmEndValue");
        }
        try {
            smileDetectionSupported = createKeyType("com.huawei.device.capabilities.smileDetectionSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.smileDetectionSupported");
        }
        try {
            // Each flag in this run is a single byte built through createKeyType; a null result
            // leaves only that field unset.
            hwScopeSupported = createKeyType("com.huawei.device.capabilities.hwScopeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hw-sensor-exposure-range");
        }
        try {
            postProcessSupported = createKeyType("com.huawei.device.capabilities.postProcessSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwScopeSupported");
        }
        // When neither probe succeeded, neither branch ran, so this is the only lookup of
        // denoiseSupported on that device.
        try {
            // Builds denoiseSupported here only when the path-specific branch produced no key, so
            // a key built there is kept.
            if (denoiseSupported == null)
                denoiseSupported = createKeyType("com.huawei.device.capabilities.denoiseSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.denoiseSupported");
        }
        try {
            bigApertureSupported = createKeyType("com.huawei.device.capabilities.bigApertureSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.bigApertureSupported");
        }
        try {
            niceFoodSupported = createKeyType("com.huawei.device.capabilities.niceFoodSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.niceFoodSupported");
        }
        try {
            beauty1080pSupported = createKeyType("com.huawei.device.capabilities.beauty1080pSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.beauty1080pSupported");
        }
        try {
            videoCallbackSupported = createKeyType("com.huawei.device.capabilities.videoCallbackSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.videoCallbackSupported");
        }
        try {
            // Byte-array keys listing available modes go through createKeyClass with byte[].class.
            availableLightPaintingModes = createKeyClass("com.huawei.device.capabilities.availbaleLightPaintingModes", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleLightPaintingModes");
        }
        try {
            availableRelayoutModes = createKeyClass("com.huawei.device.capabilities.availbaleRelayoutModes", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleRelayoutModes");
        }
        try {
            // A range of ints, hence int[].class and a Key<int[]> field.
            exposureLevelRange = createKeyClass("com.huawei.device.capabilities.exposureLevelRange", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.exposureLevelRange");
        }
        try {
            availableSupernightIso = createKeyClass("com.huawei.device.capabilities.availbaleSupernightIso", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleSupernightIso");
        }
        try {
            availableSupernightExposureTime = createKeyClass("com.huawei.device.capabilities.availbaleSupernightExposureTime", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleSupernightExposureTime");
        }
        try {
            exposureCompensationSupported = createKeyType("com.huawei.device.capabilities.hwExposureCompensationSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwExposureCompensationSupported");
        }
        try {
            // float.class pairs with the Key<Float> field; the only other float-valued key in the
            // common block is the optical maximum zoom value.
            exposureCompensationStep = createKeyType("com.huawei.device.capabilities.hwExposureCompensationStep", float.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwExposureCompensationStep");
        }
        try {
            allfocusModeSupported = createKeyType("com.huawei.device.capabilities.allfocusModeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.allfocusModeSupported");
        }
        try {
            videoFpsSupported = createKeyClass("com.huawei.device.capabilities.videoFpsSupported", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.videoFpsSupported");
        }
        try {
            availableFrontFlashLevel = createKeyClass("com.huawei.device.capabilities.availbaleFrontFlashLevel", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availbaleFrontFlashLevel");
        }
        // Example: with an empty type neither branch nor its constructor fallback ran, so
        // sensorWbRange is null here and this is its only lookup; this route has no constructor
        // fallback.
        try {
            // Builds sensorWbRange here only when neither branch nor its constructor fallback
            // produced a key, so a key built there is kept.
            if (sensorWbRange == null)
                sensorWbRange = createKeyClass("com.huawei.device.capabilities.sensorWbRange", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.sensorWbRange");
        }
        try {
            exposureHintSupported = createKeyType("com.huawei.device.capabilities.exposureHintSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.exposureHintSupported");
        }
        try {
            // Despite the flag-like name, this key is built with byte[].class to match its
            // Key<byte[]> field.
            flashAssistFocusSupported = createKeyClass("com.huawei.device.capabilities.flashAssistFocusSupported", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.flashAssistFocusSupported");
        }

        try {
            monoModeSupported = createKeyType("com.huawei.device.capabilities.monoModeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.monoModeSupported");
        }
        try {
            availableMonoFilterModes = createKeyClass("com.huawei.device.capabilities.availableMonoFilterModes", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availableMonoFilterModes");
        }
        try {
            darkRaiderModeSupported = createKeyType("com.huawei.device.capabilities.darkRaiderModeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.darkRaiderModeSupported");
        }
        try {
            hwRequireVideoStatus = createKeyType("com.huawei.device.capabilities.hwRequireVideoStatus", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwRequireVideoStatus");
        }
        try {
            prepareCaptureSupported = createKeyType("com.huawei.device.capabilities.prepareCaptureSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.prepareCaptureSupported");
        }
        try {
            supportedColorModes = createKeyClass("com.huawei.device.capabilities.supportedColorModes", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.supportedColorModes");
        }
        try {
            // The key name uses underscores, unlike most capability names here, and is passed as
            // is.
            supportedIsoValues = createKeyClass("com.huawei.device.capabilities.supported_iso_values", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.supported_iso_values");
        }
        try {
            lcdFlashStatusSupported = createKeyType("com.huawei.device.capabilities.lcdFlashStatusSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.lcdFlashStatusSupported");
        }
        try {
            afTriggerLockSupported = createKeyType("com.huawei.device.capabilities.afTriggerLockSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.afTriggerLockSupported");
        }
        try {
            makeUpSupported = createKeyType("com.huawei.device.capabilities.makeUpSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.makeUpSupported");
        }
        try {
            makeUpEffectSupported = createKeyClass("com.huawei.device.capabilities.makeUpEffectSupported", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.makeUpEffectSupported");
        }
        try {
            dmWaterMarkSupported = createKeyType("com.huawei.device.capabilities.dmWaterMarkSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.dmWaterMarkSupported");
        }
        try {
            frontVirtualEffectSupportedValue = createKeyClass("com.huawei.device.capabilities.frontVirtualEffectSupportedValue", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.frontVirtualEffectSupportedValue");
        }
        try {
            dualPrimarySingleReprocess = createKeyType("com.huawei.device.capabilities.dualPrimarySingleReprocess", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.dualPrimarySingleReprocess");
        }
        try {
            vdrSupported = createKeyType("com.huawei.device.capabilities.vdrSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.vdrSupported");
        }
        try {
            // Second lookup of the super resolution size key; whatever it returns replaces the
            // result of the first lookup, null included.
            superResolutionPictureSize = createKeyClass("com.huawei.device.capabilities.superResolutionPictureSize", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.superResolutionPictureSize");
        }
        try {
            // Also repeats an earlier lookup and overwrites its result.
            hwSubActiveArraySize = createKeyClass("com.huawei.device.capabilities.hwSubActiveArraySize", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwSubActiveArraySize");
        }
        try {
            hwSubSensorJpegSize = createKeyClass("com.huawei.device.capabilities.hwSubSensorJpegSize", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwSubSensorJpegSize");
        }
        try {
            secondAvailableJpegSizes = createKeyClass("com.huawei.device.capabilities.secondAvailableJpegSizes", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.secondAvailableJpegSizes");
        }
        try {
            // The key name uses hyphens, like the exposure and ISO range keys; the field name
            // differs from it.
            sensorBinningSizes = createKeyClass("com.huawei.device.capabilities.hw-sensor-binning-sizes-supported", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hw-sensor-binning-sizes-supported");
        }
        try {
            // A threshold carried as a single byte, built the same way as the boolean-style flags.
            opticalZoomThreshold = createKeyType("com.huawei.device.capabilities.opticalZoomThreshold", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.opticalZoomThreshold");
        }
        try {
            opticalZoomSupported = createKeyType("com.huawei.device.capabilities.opticalZoomSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.opticalZoomSupported");
        }
        try {
            burstMaxZoomValue = createKeyType("com.huawei.device.capabilities.burstMaxZoomValue", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.burstMaxZoomValue");
        }
        try {
            highVideoCallbackThresholdSupported = createKeyType("com.huawei.device.capabilities.highVideoCallbackThresholdSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.highVideoCallbackThresholdSupported");
        }
        try {
            donotSupportHwCamera = createKeyType("com.huawei.device.capabilities.donotSupportHwCamera", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.donotSupportHwCamera");
        }
        try {
            hwWatchSupported = createKeyType("com.huawei.device.capabilities.hwWatchSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwWatchSupported");
        }
        try {
            // The key name spells "quickthumbnail" in lower case; the field name does not affect
            // the lookup.
            quickThumbnailResolutionSupported = createKeyClass("com.huawei.device.capabilities.quickthumbnailResolutionSupported", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.quickthumbnailResolutionSupported");
        }
        try {
            fastBinderSupported = createKeyType("com.huawei.device.capabilities.fastBinderSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.fastBinderSupported");
        }
        try {
            bigApertureZoomThreshold = createKeyType("com.huawei.device.capabilities.bigApertureZoomThreshold", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.bigApertureZoomThreshold");
        }
        try {
            hwVideoStabilizationDefaultOn = createKeyType("com.huawei.device.capabilities.hwVideoStabilizationDefaultOn", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwVideoStabilizationDefaultOn");
        }
        try {
            bigApertureMonoSupported = createKeyType("com.huawei.device.capabilities.bigApertureMonoSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.bigApertureMonoSupported");
        }
        try {
            seamlessSupported = createKeyType("com.huawei.device.capabilities.seamlessSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.seamlessSupported");
        }
        try {
            portraitModeSupported = createKeyType("com.huawei.device.capabilities.portraitModeSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.portraitModeSupported");
        }
        try {
            hw3DModelSupported = createKeyType("com.huawei.device.capabilities.hw3DModelSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hw3DModelSupported");
        }
        try {
            hwHdcCalibrateData = createKeyClass("com.huawei.device.capabilities.hwHdcCalibrateData", byte[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwHdcCalibrateData");
        }
        try {
            captureMirrorSupported = createKeyType("com.huawei.device.capabilities.captureMirrorSupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.captureMirrorSupported");
        }
        try {
            faceBeautySupported = createKeyType("com.huawei.device.capabilities.faceBeautySupported", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.faceBeautySupported");
        }
        try {
            // Depth stream configurations are read as a flat int array, like the raw and regular
            // stream configuration keys.
            hwAvailableDepthStreamConfigurations = createKeyClass("com.huawei.device.capabilities.hwAvailableDepthStreamConfigurations", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwAvailableDepthStreamConfigurations");
        }
        try {
            opticalMaxZoomValue = createKeyType("com.huawei.device.capabilities.opticalMaxZoomValue", byte.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.opticalMaxZoomValue");
        }
        try {
            // Float form of the byte-valued key built just before it; both fields are set
            // independently and either may be null.
            opticalMaxZoomValueFloat = createKeyType("com.huawei.device.capabilities.opticalMaxZoomValueFloat", float.class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.opticalMaxZoomValueFloat");
        }
        try {
            // Array-valued despite its name, so it uses createKeyClass with int[].class.
            professionalRaw12Supported = createKeyClass("com.huawei.device.capabilities.hw-professional-raw12-supported", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hw-professional-raw12-supported");
        }
        try {
            multiCameraCap = createKeyClass("com.huawei.device.capabilities.multiCameraCap", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.multiCameraCap");
        }
        try {
            availableCaptureDepthSizes = createKeyClass("com.huawei.device.capabilities.availableCaptureDepthSizes", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availableCaptureDepthSizes");
        }
        try {
            // Last lookup; after it returns, every field has been assigned at least once by this
            // call or kept from an earlier branch.
            availablePreviewDepthSizes = createKeyClass("com.huawei.device.capabilities.availablePreviewDepthSizes", int[].class);
        }catch (Exception e){
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.availablePreviewDepthSizes");
        }
    }
    /**
     * Serves as the probe that picks the path as well as the built key; after initHuaweiParameters
     * it is non-null only when at least one probe, or the branch rebuild, succeeded.
     */
    public Key<int[]> rawStreamConfigurations;

    /**
     * Set only inside the two path branches, so it is null whenever the type string stayed empty.
     */
    public Key<int[]> streamConfigurations;
    public Key<int[]> superResolutionPictureSize;
    public Key<int[]> hwSubActiveArraySize;
    public Key<int[]> hwSubSensorJpegSize;
    /**
     * Set only in the branches, with byte[].class on both paths.
     */
    public Key<byte[]> dualPrimary;

    public Key<int[]> sensorExposureRange;
    public Key<int[]> sensorIsoRange;
    public Key<int[]> captureRawFormat;
    public Key<byte[]> supportedColorModes;
    public Key<byte[]> supportedIsoValues;
    /**
     * Built through createKeyType on the "Android81" path and through createKeyClass2 on the
     * "Android9" path; never set by the common block.
     */
    public Key<Byte> manualFocusSupported;
    // 1080p beautification
    public Key<Byte> beauty1080pSupported;
    // professional mode
    public Key<Byte> professionalModeSupported;
    public Key<Byte> rawImgSupported;
    /**
     * Set in either branch, then in the common block only if still null, so a key built by a
     * branch is kept.
     */
    public Key<Byte> denoiseSupported;
    public Key<byte[]> apertureValueSupported;
    public Key<int[]> faceBeautyRange;
    public Key<byte[]> availableBrightness;
    public Key<int[]> availableCaptureDepthSizes;
    public Key<int[]> availablePreviewDepthSizes;
    public Key<byte[]> availableContrast;
    public Key<Byte> afTriggerLockSupported;
    public Key<Byte> burstModeSupported;

    /**
     * Built from int.class; the boxed Integer type parameter is what the platform uses for
     * int-valued keys.
     */
    public Key<Integer> burstCountSupported;
    // jpeg quality
    public Key<Integer> burstJpegQuality;
    public Key<Byte> zslSupported;
    public Key<Byte> lcdFlashStatusSupported;
    public Key<Byte> hw3DModelSupported;
    public Key<byte[]> hwHdcCalibrateData;
    public Key<Byte> hwWatchSupported;
    /**
     * Assigned on both branch paths, possibly by the constructor fallback, and in the common
     * block only when it is still null.
     */
    public Key<int[]> sensorWbRange;

    // flag of aperture mode
    public Key<Byte> bigApertureSupported;
    public Key<byte[]> makeUpEffectSupported;
    public Key<Byte> prepareCaptureSupported;
    // params range of manual vcm
    public Key<Integer> manualVcmStartValue;
    // params range of manual vcm
    public Key<Integer> manualVcmEndValue;
    // smile capture
    public Key<Byte> smileDetectionSupported;
    // flag of hdr movie
    public Key<Byte> hdrMovieSupported;

    public Key<Byte> monoModeSupported;

    public Key<Byte> darkRaiderModeSupported;
    public Key<Byte> lcdCompensateSupported;
    public Key<byte[]> availableEffectModes;
    public Key<int[]> availableEffectRange;
    public Key<Byte> videoBeautySupported;
    public Key<byte[]> availableSaturation;
    public Key<byte[]> availableMetering;
    public Key<Byte> bestModeSupported;
    public Key<byte[]> availableLightPaintingModes;
    public Key<byte[]> availableRelayoutModes;
    public Key<int[]> exposureLevelRange;
    public Key<byte[]> availableSupernightIso;
    public Key<byte[]> availableSupernightExposureTime;
    public Key<Byte> hwScopeSupported;
    public Key<int[]> availableFrontFlashLevel;
    /**
     * Built from float.class, with the boxed Float as type parameter.
     */
    public Key<Float> exposureCompensationStep;
    public Key<Byte> postProcessSupported;
    public Key<Byte> exposureCompensationSupported;
    public Key<Byte> allfocusModeSupported;
    public Key<int[]> videoFpsSupported;
    public Key<Byte> exposureHintSupported;
    public Key<byte[]> flashAssistFocusSupported;
    public Key<byte[]> availableMonoFilterModes;
    public Key<Byte> hwRequireVideoStatus;
    public Key<Byte> makeUpSupported;
    public Key<Byte> dmWaterMarkSupported;
    public Key<byte[]> frontVirtualEffectSupportedValue;
    public Key<Byte> dualPrimarySingleReprocess;
    public Key<Byte> vdrSupported;
    public Key<int[]> secondAvailableJpegSizes;
    public Key<int[]> sensorBinningSizes;
    public Key<Byte> opticalZoomThreshold;
    public Key<Byte> opticalZoomSupported;
    public Key<Byte> burstMaxZoomValue;
    public Key<Byte> highVideoCallbackThresholdSupported;
    /**
     * Set by the common block on every path, like the other fields that appear only there.
     */
    public Key<Byte> donotSupportHwCamera;
    public Key<int[]> quickThumbnailResolutionSupported;
    public Key<Byte> fastBinderSupported;
    public Key<Byte> bigApertureZoomThreshold;
    public Key<Byte> hwVideoStabilizationDefaultOn;
    public Key<Byte> bigApertureMonoSupported;
    public Key<Byte> seamlessSupported;
    public Key<Byte> portraitModeSupported;
    public Key<Byte> captureMirrorSupported;
    public Key<Byte> faceBeautySupported;
    public Key<int[]> hwAvailableDepthStreamConfigurations;
    public Key<Byte> opticalMaxZoomValue;
    /**
     * Separate from the byte-valued opticalMaxZoomValue key; the two are looked up independently.
     */
    public Key<Float> opticalMaxZoomValueFloat;
    public Key<int[]> professionalRaw12Supported;
    public Key<int[]> multiCameraCap;
    public Key<Byte> videoCallbackSupported;
    /**
     * Like every field here, null until initHuaweiParameters runs and null again if its lookup
     * fails on a later call.
     */
    public Key<Byte> niceFoodSupported;
}
