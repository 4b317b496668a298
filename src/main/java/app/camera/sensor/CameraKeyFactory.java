package app.camera.sensor;

import android.hardware.camera2.CaptureRequest;

import camera.probe.SamsungCaptureKeys;

/**
 * Builds a CaptureRequest.Key for a vendor tag from its name and type, as
 * SamsungCaptureKeys.newCaptureRequestKey does; null when the key cannot be built.
 */
public class CameraKeyFactory {

    @SuppressWarnings("unchecked")
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, Class<T> type) {
        return (CaptureRequest.Key<T>) SamsungCaptureKeys.newCaptureRequestKey(name, type);
    }
}
