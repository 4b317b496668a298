/*
 * Builds a set of CameraCharacteristics keys for vendor-specific entries, each identified by a
 * dotted name and the Java type its value is read as. initKeys must run before any getter, since
 * every field is null until then; CameraInfoReader creates an instance and calls initKeys only on
 * API 31 and above. The keys are raw Key types, so CameraCharacteristics.get returns Object and
 * callers must cast the result to the type listed in initKeys.
 */
package camera.probe;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import app.camera.sensor.CharacteristicsKeyFactory;

public class CharacteristicKeys {

    /**
     * Stream-configuration keys, all read as int[]; this class does not interpret the layout of
     * the entries inside each array.
     */
    public CameraCharacteristics.Key depthStreamConfigs;
    public CameraCharacteristics.Key lensDistortionModes;
    public CameraCharacteristics.Key cropPictureStreamConfigs;

    public CameraCharacteristics.Key fullPictureStreamConfigs;
    public CameraCharacteristics.Key highresRawStreamConfigs;
    public CameraCharacteristics.Key pictureStreamConfigs;
    public CameraCharacteristics.Key superNightRawStreamConfigs;
    public CameraCharacteristics.Key superResolutionRawStreamConfigs;

    /**
     * Control and white-balance keys; of this group the reader in this package uses only
     * wbLevelRange and colorTemperatureRange.
     */
    public CameraCharacteristics.Key rawSensorInfo;
    public CameraCharacteristics.Key wbLevelRange;
    public CameraCharacteristics.Key awbAvailableModes;
    public CameraCharacteristics.Key colorTemperatureRange;
    public CameraCharacteristics.Key availableFeatures;
    public CameraCharacteristics.Key sdkAvailableFeatures;
    /**
     * Read as int[]; CameraInfoReader accepts it only when it has exactly two values and the
     * second is positive.
     */
    public CameraCharacteristics.Key focusLensInfo;
    public CameraCharacteristics.Key horizontalViewAngles;

    /**
     * Zoom lists are float[], exposure times long[], the full array size a Rect, white level a
     * single Integer and version info a single String; a caller's cast has to match these types or
     * it throws ClassCastException.
     */
    public CameraCharacteristics.Key maxDigitalZoomList;
    public CameraCharacteristics.Key minDigitalZoomList;
    public CameraCharacteristics.Key exposureTimeRange;
    public CameraCharacteristics.Key fullActiveArraySize;
    public CameraCharacteristics.Key sensitivityRange;
    public CameraCharacteristics.Key sensorName;
    public CameraCharacteristics.Key whiteLevel;
    public CameraCharacteristics.Key versionInfo;

    /**
     * Calling it again replaces every field with newly created keys. Nothing here checks whether
     * the device supports a name, so support is only known once CameraCharacteristics.get returns
     * non-null.
     */
    public void initKeys() {
        // Each call pairs a name with its value class; if the device stores a different type, the
        // mismatch only appears when a caller reads or casts the value, which CameraInfoReader
        // catches and logs.
        this.depthStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.depth.availableDepthStreamConfigurations", int[].class);
        this.lensDistortionModes = CharacteristicsKeyFactory.createKey("samsung.android.control.lensDistortionCorrectionAvailableModes", int[].class);
        this.cropPictureStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableCropPictureStreamConfigurations", int[].class);
        this.fullPictureStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableFullPictureStreamConfigurations", int[].class);

        this.highresRawStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableHighresRawStreamConfigurations", int[].class);
        this.pictureStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availablePictureStreamConfigurations", int[].class);
        this.superNightRawStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableSuperNightRawStreamConfigurations", int[].class);
        this.superResolutionRawStreamConfigs = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableSuperResolutionRawStreamConfigurations", int[].class);
        this.rawSensorInfo = CharacteristicsKeyFactory.createKey("samsung.android.scaler.rawSensorInfo", int[].class);

        this.wbLevelRange = CharacteristicsKeyFactory.createKey("samsung.android.control.wbLevelRange", int[].class);
        this.awbAvailableModes = CharacteristicsKeyFactory.createKey("samsung.android.control.awbAvailableModes", int[].class);
        this.colorTemperatureRange = CharacteristicsKeyFactory.createKey("samsung.android.control.colorTemperatureRange", int[].class);
        this.availableFeatures = CharacteristicsKeyFactory.createKey("samsung.android.control.availableFeatures", int[].class);
        this.sdkAvailableFeatures = CharacteristicsKeyFactory.createKey("samsung.android.control.sdkAvailableFeatures", int[].class);

        this.focusLensInfo = CharacteristicsKeyFactory.createKey("samsung.android.lens.info.focusLensInfo", int[].class);
        this.horizontalViewAngles = CharacteristicsKeyFactory.createKey("samsung.android.lens.info.horizontalViewAngles", float[].class);
        this.maxDigitalZoomList = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableMaxDigitalZoomList", float[].class);
        this.minDigitalZoomList = CharacteristicsKeyFactory.createKey("samsung.android.scaler.availableMinDigitalZoomList", float[].class);
        this.exposureTimeRange = CharacteristicsKeyFactory.createKey("samsung.android.sensor.info.exposureTimeRange", long[].class);

        this.fullActiveArraySize = CharacteristicsKeyFactory.createKey("samsung.android.sensor.info.fullActiveArraySize", Rect.class);
        this.sensitivityRange = CharacteristicsKeyFactory.createKey("samsung.android.sensor.info.sensitivityRange", int[].class);
        // Read as String[]; CameraInfoReader keeps the whole array and also its first element.
        this.sensorName = CharacteristicsKeyFactory.createKey("samsung.android.sensor.info.sensorName", String[].class);
        this.whiteLevel = CharacteristicsKeyFactory.createKey("samsung.android.sensor.info.whiteLevel", Integer.class);
        this.versionInfo = CharacteristicsKeyFactory.createKey("samsung.android.unihal.versionInfo", String.class);
    }

    /**
     * These getters return the public fields directly, so each returns null before initKeys, and
     * code that assigns a field directly changes what the getter returns.
     */
    public CameraCharacteristics.Key getAvailableFeatures() {
        return this.availableFeatures;
    }

    public CameraCharacteristics.Key getAwbAvailableModes() {
        return this.awbAvailableModes;
    }

    public CameraCharacteristics.Key getColorTemperatureRange() {
        return this.colorTemperatureRange;
    }

    public CameraCharacteristics.Key getLensDistortionModes() {
        return this.lensDistortionModes;
    }

    public CameraCharacteristics.Key getSdkAvailableFeatures() {
        return this.sdkAvailableFeatures;
    }

    public CameraCharacteristics.Key getWbLevelRange() {
        return this.wbLevelRange;
    }

    public CameraCharacteristics.Key getDepthStreamConfigs() {
        return this.depthStreamConfigs;
    }

    public CameraCharacteristics.Key getFocusLensInfo() {
        return this.focusLensInfo;
    }

    public CameraCharacteristics.Key getHorizontalViewAngles() {
        return this.horizontalViewAngles;
    }

    public CameraCharacteristics.Key getCropPictureStreamConfigs() {
        return this.cropPictureStreamConfigs;
    }

    public CameraCharacteristics.Key getFullPictureStreamConfigs() {
        return this.fullPictureStreamConfigs;
    }

    public CameraCharacteristics.Key getHighresRawStreamConfigs() {
        return this.highresRawStreamConfigs;
    }

    public CameraCharacteristics.Key getMaxDigitalZoomList() {
        return this.maxDigitalZoomList;
    }

    public CameraCharacteristics.Key getMinDigitalZoomList() {
        return this.minDigitalZoomList;
    }

    public CameraCharacteristics.Key getPictureStreamConfigs() {
        return this.pictureStreamConfigs;
    }

    public CameraCharacteristics.Key getSuperNightRawStreamConfigs() {
        return this.superNightRawStreamConfigs;
    }

    public CameraCharacteristics.Key getSuperResolutionRawStreamConfigs() {
        return this.superResolutionRawStreamConfigs;
    }

    public CameraCharacteristics.Key getRawSensorInfo() {
        return this.rawSensorInfo;
    }

    public CameraCharacteristics.Key getExposureTimeRange() {
        return this.exposureTimeRange;
    }

    public CameraCharacteristics.Key getFullActiveArraySize() {
        return this.fullActiveArraySize;
    }

    public CameraCharacteristics.Key getSensitivityRange() {
        return this.sensitivityRange;
    }

    public CameraCharacteristics.Key getSensorName() {
        return this.sensorName;
    }

    public CameraCharacteristics.Key getWhiteLevel() {
        return this.whiteLevel;
    }

    public CameraCharacteristics.Key getVersionInfo() {
        return this.versionInfo;
    }
}
