/*
 * Loads a vendor camera SDK jar from the system framework directory through its own class loader
 * and looks up four static methods by reflection: a key factory, a key-existence check, a
 * parameter setter for CameraDevice and a key-list helper. The constructor only creates the
 * loader. init() then resolves the four methods, leaving each one null on its own when its class
 * or method is absent, and creates the CameraCharacteristics keys through createKey2 only if the
 * key factory was found. Each key field is null until init() runs and stays null whenever its
 * creation fails. getSetSamsungParameterMethod passes the resolved setter to SamsungCameraUtil,
 * which invokes it with a null receiver.
 */
package camera.probe;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.BlackLevelPattern;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Each instance holds its own method handles and keys; keyType is the only value shared across
 * instances.
 */
public final class SamsungCharacteristicKeys {
    /**
     * Passed unchanged as the first int argument of every createKey call; this class never
     * reassigns it.
     */
    private static int keyType = 1;
    public CameraCharacteristics.Key availableMaxDigitalZoomList;
    public CameraCharacteristics.Key availableMinDigitalZoomList;
    public CameraCharacteristics.Key zoomMapRatio;
    /**
     * The three method handles here, and getAvailableSamsungKeyListMethod below, are resolved in
     * init() and are null before that or when their lookup fails.
     */
    Method keyMakerMethod = null;
    Method isKeyExistMethod = null;
    Method setSamsungParameterMethod = null;
    /**
     * All vendor classes are resolved through this loader.
     */
    ClassLoader samsungClassLoader;
    public CameraCharacteristics.Key aeAvailableModes;
    public CameraCharacteristics.Key availableFeatures;
    public CameraCharacteristics.Key colorTemperatureRange;
    public CameraCharacteristics.Key wbLevelRange;
    public CameraCharacteristics.Key availableOpticalStabilizationOperationMode;
    public CameraCharacteristics.Key horizontalViewAngles;
    public CameraCharacteristics.Key verticalViewAngle;
    public CameraCharacteristics.Key focusLensInfo;
    public CameraCharacteristics.Key dualCalibration;
    public CameraCharacteristics.Key masterPhysicalId;
    public CameraCharacteristics.Key availableSessionKeys;
    public CameraCharacteristics.Key blackLevelPattern;
    public CameraCharacteristics.Key gainRange;
    public CameraCharacteristics.Key sensorName;
    public CameraCharacteristics.Key exposureTimeRange;
    public CameraCharacteristics.Key sensitivityRange;
    public CameraCharacteristics.Key exposureTimeRangeLong;
    public CameraCharacteristics.Key availableMaxDigitalZoom;
    public CameraCharacteristics.Key availableMinDigitalZoom;
    public CameraCharacteristics.Key cropActiveArraySize;
    public CameraCharacteristics.Key fullActiveArraySize;
    Method getAvailableSamsungKeyListMethod = null;

    /**
     * The parent is the loader of android.util.Log, a platform class, so platform types such as
     * CameraDevice and CameraCharacteristics resolve to the same classes the app uses and the
     * exact signatures passed to getMethod in init() match. A class the jar does not provide
     * surfaces as ClassNotFoundException in init().
     */
    @SuppressLint("PrivateApi")

    public SamsungCharacteristicKeys() {

        this.samsungClassLoader = new PathClassLoader("/system/framework/scamera_sdk_util.jar", Log.class.getClassLoader());
    }

    /**
     * Returns null, after logging, when init() has not found the key factory, when typeRef is
     * null, or when the reflective call fails, throws a NullPointerException, or returns something
     * that is not a CameraCharacteristics.Key.
     */
    public CameraCharacteristics.Key createKey2(String keyName, TypeReference<?> typeRef) {

        Log.i("DeepSkyCamera", "Key: " + keyName);

        if (this.keyMakerMethod == null) {
            Log.i("DeepSkyCamera", "keyMakerMethod ist null");
            return null;
        }
        if (typeRef == null) {
            Log.i("DeepSkyCamera", "typeReference ist null");
            return null;
        }
        // The argument array carries the name, the Type taken from typeRef and a fixed trailing 0.
        // An argument list the factory rejects shows up as IllegalArgumentException or
        // InvocationTargetException and yields null.
        try {
            // createKey(int, Object[]): Schlüsseltyp und die Argumente als Array
            CameraCharacteristics.Key customKey = (CameraCharacteristics.Key) this.keyMakerMethod.invoke(null, keyType, new Object[]{keyName, typeRef.getType(), 0});
            Log.i("DeepSkyCamera", "Key erfolgreich erstellt: " + keyName);
            return customKey;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.e("DeepSkyCamera", "Key konnte nicht erstellt werden: " + keyName, e);
            return null;
        } catch (NullPointerException e3) {
            Log.e("DeepSkyCamera", "Key konnte nicht erstellt werden: " + keyName, e3);
            return null;
        } catch (ClassCastException e4) {
            Log.e("DeepSkyCamera", "Key konnte nicht erstellt werden: " + keyName, e4);
            return null;
        }
    }

    public CameraCharacteristics.Key getAvailableFeatures() {
        return this.availableFeatures;
    }

    public CameraCharacteristics.Key getAeAvailableModes() {
        return this.aeAvailableModes;
    }

    public CameraCharacteristics.Key getColorTemperatureRange() {
        return this.colorTemperatureRange;
    }

    public CameraCharacteristics.Key getWbLevelRange() {
        return this.wbLevelRange;
    }

    public CameraCharacteristics.Key getAvailableOpticalStabilizationOperationModes() {
        return this.availableOpticalStabilizationOperationMode;
    }

    public CameraCharacteristics.Key getHorizontalViewAngles() {
        return this.horizontalViewAngles;
    }

    public CameraCharacteristics.Key getFocusLensInfo() {
        return this.focusLensInfo;
    }

    public CameraCharacteristics.Key getVerticalViewAngle() {
        return this.verticalViewAngle;
    }

    public CameraCharacteristics.Key getDualCalibration() {
        return this.dualCalibration;
    }

    public CameraCharacteristics.Key getMasterPhysicalId() {
        return this.masterPhysicalId;
    }

    public CameraCharacteristics.Key getAvailableSessionKeys() {
        return this.availableSessionKeys;
    }

    public CameraCharacteristics.Key getBlackLevelPattern() {
        return this.blackLevelPattern;
    }

    public CameraCharacteristics.Key getGainRange() {
        return this.gainRange;
    }

    public CameraCharacteristics.Key getExposureTimeRange() {
        return this.exposureTimeRange;
    }

    public CameraCharacteristics.Key getExposureTimeRangeLong() {
        return this.exposureTimeRangeLong;
    }

    public CameraCharacteristics.Key getSensitivityRange() {
        return this.sensitivityRange;
    }

    public CameraCharacteristics.Key getSensorName() {
        return this.sensorName;
    }

    /**
     * Null when init() has not run or did not find setSamsungParameter.
     */
    public Method getSetSamsungParameterMethod() {
        return this.setSamsungParameterMethod;
    }

    /**
     * Each of the four lookups sits in its own try, so a missing class or method nulls only that
     * one handle, and key creation depends only on keyMakerMethod. Calling init() again repeats
     * every lookup and, when the factory is found, replaces every key.
     */
    public void init() {
        try {
            // Class.forName with initialize set to true also runs the vendor class's static
            // initializer through samsungClassLoader.
            this.keyMakerMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMaker", true, this.samsungClassLoader).getMethod("createKey", new Class[]{Integer.TYPE, Object[].class});
            Log.i("DeepSkyCamera", "Methode createKey() im Betriebssystem gefunden!");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.i("DeepSkyCamera", "Keine Methode createKey() im Betriebssystem gefunden!");
            this.keyMakerMethod = null;
        }
        try {
            this.isKeyExistMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMaker", true, this.samsungClassLoader).getMethod("isKeyExist", new Class[]{Integer.TYPE, Object[].class});
            Log.i("DeepSkyCamera", "Methode isKeyExist() im Betriebssystem gefunden!");
        } catch (ClassNotFoundException | NoSuchMethodException e2) {
            Log.i("DeepSkyCamera", "Keine Methode isKeyExist() im Betriebssystem gefunden!");
            this.isKeyExistMethod = null;
        }
        try {
            // getMethod needs the exact parameter list (CameraDevice, String). This is the setter
            // that every parameter string in SamsungCameraUtil goes through.
            this.setSamsungParameterMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.CustomInterfaceHelper", true, this.samsungClassLoader).getMethod("setSamsungParameter", new Class[]{CameraDevice.class, String.class});
            Log.i("DeepSkyCamera", "Methode setSamsungParameter() im Betriebssystem gefunden!");
        } catch (ClassNotFoundException | NoSuchMethodException e3) {
            Log.i("DeepSkyCamera", "Keine Methode setSamsungParameter() im Betriebssystem gefunden!");
            this.setSamsungParameterMethod = null;
        }
        try {
            this.getAvailableSamsungKeyListMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.CustomInterfaceHelper", true, this.samsungClassLoader).getMethod("getAvailableSamsungKeyList", new Class[]{CameraCharacteristics.class, Class.class, Class.class, CameraCharacteristics.Key.class});
            Log.i("DeepSkyCamera", "Methode getAvailableSamsungKeyList() im Betriebssystem gefunden!");
        } catch (ClassNotFoundException | NoSuchMethodException e4) {
            Log.i("DeepSkyCamera", "Keine Methode getAvailableSamsungKeyList() im Betriebssystem gefunden!");
            this.getAvailableSamsungKeyListMethod = null;
        }
        // Without the key factory every characteristics key is left untouched: null after a first
        // init(), or the value from an earlier call.
        if (this.keyMakerMethod != null) {
            Log.i("DeepSkyCamera", "keyMakerMethod ist ungleich null");
            this.aeAvailableModes = createKey2("samsung.android.control.aeAvailableModes", TypeReference.from(int[].class));
            this.availableFeatures = createKey2("samsung.android.control.availableFeatures", TypeReference.from(int[].class));


            TypeReference<?> range = null;
            // An anonymous subclass is used because a class literal cannot carry the type argument
            // of Range<Integer>. If building it throws, range stays null and every key that needs
            // it becomes null.
            try {
                range = new TypeReference<android.util.Range<Integer>>() {
                };
            } catch (Exception e) {
            }

            if (range != null) {
                // This Range<Integer> key is the one adjustColorTemperature reads below API level
                // S.
                this.colorTemperatureRange = createKey2("samsung.android.control.colorTemperatureRange", range);
            } else {
                this.colorTemperatureRange = null;
            }

            if (range != null) {
                this.wbLevelRange = createKey2("samsung.android.control.wbLevelRange", range);
            } else {
                this.wbLevelRange = null;
            }
            this.availableOpticalStabilizationOperationMode = createKey2("samsung.android.lens.info.availableOpticalStabilizationOperationMode", TypeReference.from(int[].class));


            this.horizontalViewAngles = createKey2("samsung.android.lens.info.horizontalViewAngles", TypeReference.from(float[].class));
            // A single primitive float, unlike the float array used for horizontalViewAngles.
            this.verticalViewAngle = createKey2("samsung.android.lens.info.verticalViewAngle", TypeReference.from(Float.TYPE));
            this.dualCalibration = createKey2("samsung.android.logicalMultiCamera.dualCalibration", TypeReference.from(byte[].class));
            this.masterPhysicalId = createKey2("samsung.android.logicalMultiCamera.masterPhysicalId", TypeReference.from(String.class));
            this.availableSessionKeys = createKey2("samsung.android.request.availableSessionKeys", TypeReference.from(int[].class));
            this.blackLevelPattern = createKey2("samsung.android.sensor.blackLevelPattern", TypeReference.from(BlackLevelPattern.class));
            // Not guarded like its neighbours; a null range still ends as null because createKey2
            // rejects a null typeRef.
            this.gainRange = createKey2("samsung.android.sensor.gainRange", range);


            this.sensorName = createKey2("samsung.android.sensor.info.sensorName", TypeReference.from(String[].class));


            TypeReference<?> range2 = null;
            try {
                // The Range<Long> counterpart of the Integer range above, used for exposure times.
                range2 = new TypeReference<android.util.Range<Long>>() {
                };
            } catch (Exception e) {
            }
            if (range2 != null) {
                this.exposureTimeRange = createKey2("samsung.android.sensor.info.exposureTimeRange", range2);
            } else {
                this.exposureTimeRange = null;
            }

            // Same name as exposureTimeRange but typed as a long array instead of Range<Long>;
            // both keys are created, and either may be null on its own.
            this.exposureTimeRangeLong = createKey2("samsung.android.sensor.info.exposureTimeRange", TypeReference.from(long[].class));


            if (range != null) {
                this.sensitivityRange = createKey2("samsung.android.sensor.info.sensitivityRange", range);
            } else {
                this.sensitivityRange = null;
            }


            this.focusLensInfo = createKey2("samsung.android.lens.info.focusLensInfo", TypeReference.from(int[].class));
            // Boxed Float here, whereas verticalViewAngle uses the primitive float class.
            this.availableMaxDigitalZoom = createKey2("samsung.android.scaler.availableMaxDigitalZoom", TypeReference.from(Float.class));
            this.availableMinDigitalZoom = createKey2("samsung.android.scaler.availableMinDigitalZoom", TypeReference.from(Float.class));
            this.cropActiveArraySize = createKey2("samsung.android.sensor.info.cropActiveArraySize", TypeReference.from(Rect.class));
            this.fullActiveArraySize = createKey2("samsung.android.sensor.info.fullActiveArraySize", TypeReference.from(Rect.class));
            // The list variants of the zoom limits use float arrays, next to the single-value
            // Float keys above.
            this.availableMaxDigitalZoomList = createKey2("samsung.android.scaler.availableMaxDigitalZoomList", TypeReference.from(float[].class));
            this.availableMinDigitalZoomList = createKey2("samsung.android.scaler.availableMinDigitalZoomList", TypeReference.from(float[].class));
            this.zoomMapRatio = createKey2("samsung.android.scaler.zoomMapRatio", TypeReference.from(Float.class));
        }
    }
}
