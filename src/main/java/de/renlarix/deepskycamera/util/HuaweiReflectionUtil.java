package de.renlarix.deepskycamera.util;

import android.hardware.camera2.CaptureRequest;

import camera.probe.SamsungCaptureKeys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Builds vendor CameraCharacteristics.Key and CaptureRequest.Key objects by name through the Key
 * constructors. keyClass names the Key class to build. Every failure is thrown to the caller.
 */
public class HuaweiReflectionUtil {

    /**
     * Through the Key(String, Class) constructor.
     */
    public static Object getKeyClass(String name, Class<?> type, Class<?> keyClass) throws Exception {
        Constructor<?> constructor = keyClass.getDeclaredConstructor(String.class, Class.class);
        constructor.setAccessible(true);
        return constructor.newInstance(name, type);
    }

    /**
     * Through the Key(String, Class, long vendorId) constructor, present from Android 9 on.
     * Long.MAX_VALUE is the vendor id a key made without one carries.
     */
    public static Object getKeyClass2(String name, Class<?> type, Class<?> keyClass) throws Exception {
        Constructor<?> constructor = keyClass.getDeclaredConstructor(String.class, Class.class, Long.TYPE);
        constructor.setAccessible(true);
        return constructor.newInstance(name, type, Long.MAX_VALUE);
    }

    /**
     * Through the Key(String, TypeReference) constructor, with the type wrapped by
     * TypeReference.createSpecializedTypeReference.
     */
    public static Object getKeyType(String name, Type type, Class<?> keyClass) throws Exception {
        Class<?> typeReferenceClass = Class.forName("android.hardware.camera2.utils.TypeReference");
        Method createTypeReference = typeReferenceClass.getDeclaredMethod("createSpecializedTypeReference", Type.class);
        Object typeReference = createTypeReference.invoke(null, type);
        Constructor<?> constructor = keyClass.getDeclaredConstructor(String.class, typeReferenceClass);
        constructor.setAccessible(true);
        return constructor.newInstance(name, typeReference);
    }

    public static CaptureRequest.Key generateCaptureRequestKey(String name, Class<?> type) {
        return SamsungCaptureKeys.newCaptureRequestKey(name, type);
    }
}
