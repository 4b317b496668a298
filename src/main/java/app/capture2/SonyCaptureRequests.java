/*
 * Builds a still-capture request for Sony devices, where exposure and ISO go through vendor keys
 * from getSonyKeys instead of the standard sensor keys. After adding the JPEG and RAW surfaces, it
 * applies, in order: a set of vendor processing keys at 0, exposure, ISO, white balance through
 * WhiteBalanceHelper, focus, aperture and focal length, noise reduction, crop, stabilization, edge
 * and hot-pixel mode. ISO runs after exposure, so its automatic branch can overwrite the control
 * modes the exposure step set.
 */
package app.capture2;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.util.Log;

import app.camera2.WhiteBalanceHelper;
import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

/**
 * Erstellt die Camera2API-Capture-Requests.
 */
public class SonyCaptureRequests {

    /**
     * Returns the configured builder; it is null if createCaptureRequest threw, or partly
     * configured if a later IllegalStateException was caught. exposure is in seconds and iso is
     * absolute. Both use -1 for automatic and -2 for the preview value, matched exactly.
     */
    public CaptureRequest.Builder createSonyCaptureRequest(CameraDevice cameraDevice,
                                                           ImageReader mImageReader,
                                                           ImageReader mImageReader_RAW_SENSOR,
                                                           CameraData cameraData,
                                                           final int iso,
                                                           final double exposure,
                                                           String previewSize,
                                                           CameraCaptureData cameraCaptureData) {

        CaptureRequest.Builder captureBuilder = null;

        int focusType = cameraCaptureData.getFocusType();

        try {
            captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            if (mImageReader != null) {
                captureBuilder.addTarget(mImageReader.getSurface());
            }
            if (mImageReader_RAW_SENSOR != null) {
                captureBuilder.addTarget((mImageReader_RAW_SENSOR).getSurface());
            }
            // This is computed on every call but read only in the manual exposure branch, so
            // sentinel values never reach a key. For example, 0.25 s gives 0.25 ×
            // NANOS_PER_SECOND, which is truncated to long when set.
            double exposureTimeInNanoSeconds = exposure * CaptureConstants.NANOS_PER_SECOND;
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            // Maximale Bildqualität bei allen Modellen und Android Versionen
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            // SONY Stuff
            captureBuilder.set(cameraData.getSonyKeys().hdrModeKey(), 0);
            // Each key below is set to 0, vendor and standard alike; for
            // STATISTICS_FACE_DETECT_MODE, 0 means off.
            captureBuilder.set(cameraData.getSonyKeys().sceneDetectModeKey(), 0);
            captureBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, 0);
            captureBuilder.set(cameraData.getSonyKeys().beautyModeKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().multiFrameNoiseReductionKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().motionDetectModeKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().burstModeKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().objectTrackingModeKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().intelligentActiveModeKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().conditionDetectModeKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().stillSmoothingKey(), 0);
            captureBuilder.set(cameraData.getSonyKeys().snapshotPreparationKey(), 0);
            // Belichtungszeit: -1 = Automatik, -2 = Wert der Preview
            if (exposure == -1.0) {
                // Automatic exposure turns AE on but AF off, so the manual lens distance set below
                // still applies.
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            } else if (exposure == -2.0) {
                captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                Log.i("DeepSkyCamera", "Belichtungszeit der Preview " + cameraCaptureData.getCurrentPreviewExposureTimeValue());
                // The preview exposure value is written unconverted to the Sony exposure-time key
                // after control, AE and AF are switched off.
                captureBuilder.set(cameraData.getSonyKeys().exposureTimeKey(), cameraCaptureData.getCurrentPreviewExposureTimeValue());
            } else {
                // Belichtungszeit über die Sony Keys
                captureBuilder.set(cameraData.getSonyKeys().exposureModeKey(), 13);
                // The exposure mode key gets 13, and compensation and metering are set to 0 before
                // the nanosecond time is written. In this branch the standard control and AE modes
                // keep their template values.
                captureBuilder.set(cameraData.getSonyKeys().exposureCompensationKey(), 0);
                captureBuilder.set(cameraData.getSonyKeys().meteringModeKey(), 0);
                captureBuilder.set(cameraData.getSonyKeys().exposureTimeKey(), (long) exposureTimeInNanoSeconds);
            }
            // ISO: -2 = Wert der Preview, -1 = Automatik
            if (iso == -2) {
                // ISO goes to the Sony iso key as an int. Because this runs after exposure, iso -1
                // turns AE back on after exposure -2 turned it off; for example, exposure -2 with
                // iso -1 ends with AE on and control mode off.
                captureBuilder.set(cameraData.getSonyKeys().isoKey(), cameraCaptureData.getPreviewIso());
            } else if (iso != -1) {
                captureBuilder.set(cameraData.getSonyKeys().isoKey(), iso);
            } else if (iso == -1) {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            }
            // WHITEBALANCE
            captureBuilder = WhiteBalanceHelper.Companion.applyWhiteBalance(captureBuilder, cameraCaptureData.getWhitebalance(), cameraData);
            // Types 0, 1, 2 and 5 set a lens distance, and other types keep the template value.
            // Xperia 1 III and newer convert slider positions with calculateFocusCamera2API, and
            // older models use calculateFocusCamera2APIExtended. Type 1 converts the current focus
            // value and type 5 the stored custom infinity position. Type 0 uses 0.0 (infinity) and
            // type 2 the hyperfocal distance.
            switch (focusType) {
                case 1: {
                    float captureBuilderFocusValue;
                    if (Utils.isSonyXperia_1_III_OrHigher()) {
                        captureBuilderFocusValue = CameraUtils.calculateFocusCamera2API(cameraCaptureData.getCurrentFocusValue());
                    } else {
                        captureBuilderFocusValue = CameraUtils.calculateFocusCamera2APIExtended(cameraCaptureData.getCurrentFocusValue());
                    }
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, captureBuilderFocusValue);
                    break;
                }
                case 0: {
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0f);
                    break;
                }
                case 2: {
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.getCamera2HyperfocalDistance());
                    break;
                }
                case 5: {
                    int positionFromSeekBar = cameraCaptureData.getCustomInfinityFocusValuePositionOnSeekBar();
                    float captureBuilderFocusValue;
                    if (Utils.isSonyXperia_1_III_OrHigher()) {
                        captureBuilderFocusValue = CameraUtils.calculateFocusCamera2API(positionFromSeekBar);
                    } else {
                        captureBuilderFocusValue = CameraUtils.calculateFocusCamera2APIExtended(positionFromSeekBar);
                    }
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, captureBuilderFocusValue);

                    break;
                }
            }

            // Aperture and focal length are written only when CameraData reports them as variable,
            // using the current values from cameraCaptureData.
            if (cameraData.isCamera2ApertureVariable()) {
                captureBuilder.set(CaptureRequest.LENS_APERTURE, cameraCaptureData.getCurrentAperture());
            }

            if (cameraData.isCamera2FocalLengthVariable()) {
                captureBuilder.set(CaptureRequest.LENS_FOCAL_LENGTH, cameraCaptureData.getCurrentFocalLength());
            }

            if (cameraData.isSupportsCamera2NoiseReduction()) {
                int noiseReductionMode = cameraCaptureData.getCurrentNoiseReductionMode();
                Log.i("DeepSkyCamera", "currentNoiseReductionMode: " + noiseReductionMode);
                // Only OFF, FAST, HIGH_QUALITY and MINIMAL are accepted. Any other stored value,
                // for example 4, is replaced by OFF.
                if (noiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_OFF ||
                        noiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_FAST ||
                        noiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY ||
                        noiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_MINIMAL) {
                    captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, noiseReductionMode);
                } else {
                    captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);

                }
            }

            // The crop rectangle is applied only for zoom type 2.
            if (cameraCaptureData.getDigitalZoomType() == 2) {
                Rect rect = new Rect(cameraCaptureData.getDigitalZoomRectLeft(), cameraCaptureData.getDigitalZoomRectTop(), cameraCaptureData.getDigitalZoomRectRight(), cameraCaptureData.getDigitalZoomRectBottom());
                Log.i("DeepSkyCamera", " Rect zoom CameraCaptureRequestCamera2API" + rect.left + " / " + rect.top + " / " + rect.right + " / " + rect.bottom);
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
            }

            if (cameraData.isSupportsCamera2OIS()) {
                // Mode 0 switches optical stabilization off.
                captureBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, 0);
            }

            if (cameraCaptureData.isEdgeModeSupported()) {
                captureBuilder.set(CaptureRequest.EDGE_MODE, cameraCaptureData.getCurrentEdgeMode());
            }
            // Hot Pixel mode
            if (cameraCaptureData.isHotPixelModeSupported()) {
                // The current mode is written only if its decimal string, for example "1" for mode
                // 1, is found in getAllHotPixelModes. Otherwise the template value stays.
                if (cameraData.getAllHotPixelModes().contains(String.valueOf(cameraCaptureData.getCurrentHotPixelMode()))) {
                    captureBuilder.set(CaptureRequest.HOT_PIXEL_MODE, cameraCaptureData.getCurrentHotPixelMode());
                }
            }
        } catch (CameraAccessException e) {
            // Both catches log and fall through to return whatever builder exists, which is null
            // when createCaptureRequest itself threw.
            Log.e("DeepSkyCamera", "CameraCaptureRequestSony / CameraAccessException. Error: " + e.getMessage());

        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestSony / IllegalStateException. Error: " + e.getMessage());
        }
        return captureBuilder;
    }

}
