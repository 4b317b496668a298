package app.camera.sensor;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Builds a CameraCharacteristics.Key for a vendor tag from its name and type.
 */
public class CharacteristicsKeyFactory {

    public static <T> CameraCharacteristics.Key<T> createKey(String name, Class<T> type) {
        return new CameraCharacteristics.Key<>(name, type);
    }
}
