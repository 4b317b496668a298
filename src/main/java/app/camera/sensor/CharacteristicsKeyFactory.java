package app.camera.sensor;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Builds a CameraCharacteristics.Key for a vendor tag from its name and type; a key with no name
 * is one the phone lacks, so it gives null.
 */
public class CharacteristicsKeyFactory {

    public static <T> CameraCharacteristics.Key<T> createKey(String name, Class<T> type) {
        return name == null ? null : new CameraCharacteristics.Key<>(name, type);
    }
}
