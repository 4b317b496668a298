/*
 * Builds vendor-specific CameraCharacteristics keys from name strings and value types, once, when
 * the class is initialized. Other classes read them as static fields, for example VivoCameraRanges
 * for the exposure and ISO limits. If a createKey call throws, the class fails to initialize, and
 * every access to these fields then fails.
 */
package app.vivo;

import android.hardware.camera2.CameraCharacteristics;

import app.camera.sensor.CharacteristicsKeyFactory;
import app.camera.sensor.ReflectionUnlocker;

public class VivoKeys {

    public static final CameraCharacteristics.Key VIVO_ISO_MAX;
    public static final CameraCharacteristics.Key VIVO_ISO_MIN;
    public static final CameraCharacteristics.Key VIVO_EXPTIME_MIN;
    public static final CameraCharacteristics.Key VIVO_EXPTIME_MAX;
    public static final CameraCharacteristics.Key PICTURE_SIZES;
    public static final CameraCharacteristics.Key CAMERA_TYPE;
    public static final CameraCharacteristics.Key IMAGE_SIZES;
    public static final CameraCharacteristics.Key PHYSICAL_CAMERA_COMBINATION;
    public static final CameraCharacteristics.Key AF_CODE;
    public static final CameraCharacteristics.Key SENSOR_SIZE;



    static {
        // ReflectionUnlocker.unlock() is called again before each of the four range keys. It is
        // not called for the six keys created after them.
        ReflectionUnlocker.unlock();
        // The exposure keys use long.class and the ISO keys int.class. This matches the Long and
        // Integer casts that VivoCameraRanges applies to the values it reads.
        VIVO_EXPTIME_MAX = CharacteristicsKeyFactory.createKey("vivo.control.pro_exptimeMax", long.class);
        ReflectionUnlocker.unlock();
        VIVO_EXPTIME_MIN = CharacteristicsKeyFactory.createKey("vivo.control.pro_exptimeMin", long.class);
        ReflectionUnlocker.unlock();
        VIVO_ISO_MAX = CharacteristicsKeyFactory.createKey("vivo.control.pro_isoMax", int.class);
        ReflectionUnlocker.unlock();
        VIVO_ISO_MIN = CharacteristicsKeyFactory.createKey("vivo.control.pro_isoMin", int.class);

        // These six keys hold arrays of int or byte rather than single numbers, so readers must
        // cast the values to those array types.
        PICTURE_SIZES = CharacteristicsKeyFactory.createKey("com.vivo.extra.picture.sizes", int[].class);
        CAMERA_TYPE = CharacteristicsKeyFactory.createKey("com.vivo.chi.override.CameraType", byte[].class);
        IMAGE_SIZES = CharacteristicsKeyFactory.createKey("com.vivo.image_sizes", int[].class);
        PHYSICAL_CAMERA_COMBINATION = CharacteristicsKeyFactory.createKey("com.vivo.PhysicalCameraCombination", byte[].class);
        AF_CODE = CharacteristicsKeyFactory.createKey("com.vivo.AFCode", int[].class);
        SENSOR_SIZE = CharacteristicsKeyFactory.createKey("com.vivo.chi.override.SensorSize", int[].class);
    }

}
