/*
 * Builds a CameraCharacteristics by writing each value into its CameraMetadataNative through
 * set(), which also records the key. It then publishes the recorded tags as the characteristics
 * key list and registers the result as camera "0" with the shadow CameraManager.
 */
package host;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraMetadata;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's camera: one back camera "0" on Robolectric's ShadowCameraManager, with
 * the characteristics of a long-exposure camera (FULL level, manual sensor and RAW, ISO 50-6400,
 * exposure 10 us to 30 s, 4000x3000 pixels on a 6.4x4.8 mm sensor, JPEG, RAW_SENSOR and preview
 * streams). Shared by the start command and the tests, which run with
 * {@code @Config(shadows = StandInCamera.CharacteristicsShadow.class)}.
 */
public final class StandInCamera {

    public static final String BACK_CAMERA_ID = "0";
    public static final int ISO_MIN = 50;
    public static final int ISO_MAX = 6400;
    public static final long EXPOSURE_MIN_NS = 10_000L;
    public static final long EXPOSURE_MAX_NS = 30_000_000_000L;
    public static final Size PIXEL_ARRAY = new Size(4000, 3000);

    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;

    private StandInCamera() {
    }

    /** Installs the FULL-level back camera. */
    public static void install(Context context) {
        install(context, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
    }

    /** Installs the back camera with the given INFO_SUPPORTED_HARDWARE_LEVEL. */
    public static void install(Context context, int hardwareLevel) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager shadowCameraManager = Shadow.extract(cameraManager);
        shadowCameraManager.addCamera(BACK_CAMERA_ID, backCamera(hardwareLevel));
    }

    public static CameraCharacteristics backCamera(int hardwareLevel) {
        CameraCharacteristics characteristics = new CameraCharacteristics(new CameraMetadataNative());
        CameraMetadataNative c = ReflectionHelpers.getField(characteristics, "mProperties");
        List<CameraCharacteristics.Key<?>> keys = new ArrayList<>();
        boolean legacy = hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;

        set(c, keys, CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        set(c, keys, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
        set(c, keys, CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, legacy
                ? new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE}
                : new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS,
                        CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        set(c, keys, CameraCharacteristics.SENSOR_ORIENTATION, 90);
        set(c, keys, CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(ISO_MIN, ISO_MAX));
        set(c, keys, CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, 1600);
        set(c, keys, CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, new Range<>(EXPOSURE_MIN_NS, EXPOSURE_MAX_NS));
        set(c, keys, CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION, EXPOSURE_MAX_NS);
        set(c, keys, CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.4f, 4.8f));
        set(c, keys, CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, PIXEL_ARRAY);
        set(c, keys, CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, PIXEL_ARRAY.getWidth(), PIXEL_ARRAY.getHeight()));
        set(c, keys, CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL, 1023);
        set(c, keys, CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME);
        set(c, keys, CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT, CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB);
        set(c, keys, CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[]{1.8f});
        set(c, keys, CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.7f});
        set(c, keys, CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE, 0.3f);
        set(c, keys, CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        set(c, keys, CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, new int[]{CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF});
        set(c, keys, CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_OFF,
                CameraMetadata.CONTROL_AWB_MODE_AUTO, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT});
        set(c, keys, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_OFF, CameraMetadata.CONTROL_AF_MODE_AUTO});
        set(c, keys, CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE, new Range<>(100, 100));
        set(c, keys, CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, new int[]{CameraMetadata.NOISE_REDUCTION_MODE_OFF,
                CameraMetadata.NOISE_REDUCTION_MODE_FAST, CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY});
        set(c, keys, CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, new int[]{CameraMetadata.EDGE_MODE_OFF, CameraMetadata.EDGE_MODE_FAST});
        set(c, keys, CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES, new int[]{CameraMetadata.HOT_PIXEL_MODE_OFF, CameraMetadata.HOT_PIXEL_MODE_FAST});
        set(c, keys, CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);

        // The builder takes the HAL's internal formats: JPEG is stored as BLOB; RAW_SENSOR, YUV_420_888
        // and PRIVATE (the preview's SurfaceTexture) keep their public values.
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(HAL_PIXEL_FORMAT_BLOB, PIXEL_ARRAY)
                .addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(1920, 1440))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 960))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 960));
        if (!legacy) {
            streams.addOutputSize(ImageFormat.RAW_SENSOR, PIXEL_ARRAY);
        }
        set(c, keys, CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());

        // CameraCharacteristics.getKeys() lists only the keys named here, by their metadata tags.
        int[] tags = new int[keys.size()];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = keys.get(i).getNativeKey().getTag();
        }
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_CHARACTERISTICS_KEYS, tags);
        // The manual controls a long exposure uses, as request keys and as result keys.
        int[] manualTags = {
                CaptureRequest.CONTROL_MODE.getNativeKey().getTag(),
                CaptureRequest.CONTROL_AE_MODE.getNativeKey().getTag(),
                CaptureRequest.CONTROL_AF_MODE.getNativeKey().getTag(),
                CaptureRequest.CONTROL_AWB_MODE.getNativeKey().getTag(),
                CaptureRequest.SENSOR_EXPOSURE_TIME.getNativeKey().getTag(),
                CaptureRequest.SENSOR_SENSITIVITY.getNativeKey().getTag(),
                CaptureRequest.LENS_FOCUS_DISTANCE.getNativeKey().getTag(),
                CaptureRequest.NOISE_REDUCTION_MODE.getNativeKey().getTag(),
                CaptureRequest.JPEG_QUALITY.getNativeKey().getTag(),
                CaptureRequest.JPEG_ORIENTATION.getNativeKey().getTag()};
        // Only these ten tags are listed as both request and result keys. Code that reads
        // getAvailableCaptureRequestKeys() or getAvailableCaptureResultKeys() therefore finds no
        // other key, not even SENSOR_TIMESTAMP, which StandInCaptureSession still sets in its
        // results.
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_REQUEST_KEYS, manualTags);
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_RESULT_KEYS, manualTags);
        return characteristics;
    }

    private static <T> void set(CameraMetadataNative c, List<CameraCharacteristics.Key<?>> keys,
                                CameraCharacteristics.Key<T> key, T value) {
        c.set(key, value);
        keys.add(key);
    }

    /**
     * Robolectric's own shadow of CameraCharacteristics does not extend ShadowCameraMetadata, so
     * CameraCharacteristics.getKeys() fails on its cast. This one does, and adds nothing else: the
     * values live in the CameraMetadataNative that backCamera() fills.
     */
    @Implements(CameraCharacteristics.class)
    public static class CharacteristicsShadow extends ShadowCameraMetadata<CameraCharacteristics.Key<?>> {
    }
}
