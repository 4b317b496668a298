/*
 * Builds a Camera2 still-capture request from the camera's capabilities in CameraData and the
 * user's current settings in CameraCaptureData. createCaptureRequest picks a template and attaches
 * the reader surfaces. It then layers zoom crop, vendor setup from SamsungCameraUtil, JPEG and
 * noise settings, exposure, focus, sensitivity, optics, white balance, edge mode and hot-pixel
 * mode onto one builder, and a later write to the same key replaces an earlier one.
 * applyColorTemperature is the shared helper that turns a colour temperature into manual RGGB
 * gains. Camera access and state errors are logged, and the builder built so far is returned
 * instead of the exception being thrown.
 */
package app.camera.capture;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;

import app.capture3.CaptureConstants;
import camera.probe.SamsungCameraUtil;
import de.renlarix.deepskycamera.util.CalculateColorTemperature;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

/**
 * Factory fuer Camera2-CaptureRequests.
 */
public class CaptureRequestFactory {

    /**
     * Sets colour correction mode 0, the Camera2 transform-matrix mode that uses app-supplied
     * gains, then sets the gains that CalculateColorTemperature computes for the given
     * temperature. It returns the same builder, so callers reassign it.
     */
    private CaptureRequest.Builder applyColorTemperature(CaptureRequest.Builder requestBuilder, int colorTemperature) {
        requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, 0);
        RggbChannelVector rggbChannelVector = CalculateColorTemperature.colorTemperature(colorTemperature);
        requestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggbChannelVector);
        return requestBuilder;
    }

    /**
     * Returns a configured builder, or null if creating the template failed. For iso and
     * belichtungszeit, -1 means auto and -2 means reuse the preview value; any other exposure is a
     * value scaled by NANOS_PER_SECOND. stande is passed through only to the shooting-mode setup.
     */
    public CaptureRequest.Builder createCaptureRequest(CameraDevice cameraDevice, ImageReader mImageReader,
                                                       ImageReader mImageReaderPreview, CameraData cameraData,
                                                       int iso, double belichtungszeit, String frametype,
                                                       CameraCaptureData captureData, int stande) {

        CaptureRequest.Builder captureBuilder = null;
        int currentFocusValue = captureData.getCurrentFocusValue();
        int focusType = captureData.getFocusType();

        Log.i("DeepSkyCamera", "createCaptureRequest aufgerufen: Typ " + frametype);
        Log.i("DeepSkyCamera", "Belichtungszeit: " + belichtungszeit);
        Log.i("DeepSkyCamera", "currentFocusValue: " + currentFocusValue);

        try {

            // The matching device model gets TEMPLATE_MANUAL and every other device gets
            // TEMPLATE_STILL_CAPTURE; the explicit keys below override either template's defaults.
            if (Build.MODEL.contains("SM-A725")) {
                captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_MANUAL);
            } else {
                captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            }

            // Either reader may be null, and only the readers that are present become output
            // targets.
            if (mImageReader != null) {
                captureBuilder.addTarget(mImageReader.getSurface());
            }
            if (mImageReaderPreview != null) {
                captureBuilder.addTarget(mImageReaderPreview.getSurface());
            }
            // Digital zoom type 2 crops the sensor through SCALER_CROP_REGION. On devices with the
            // vendor extension running Android R or later, the vendor zoom-ratio key is set first;
            // a rejected value is only logged, so the crop region is still applied.
            if (captureData.getDigitalZoomType() == 2) {
                Rect rectDigitalZoom = new Rect(
                        captureData.getDigitalZoomRectLeft(),
                        captureData.getDigitalZoomRectTop(),
                        captureData.getDigitalZoomRectRight(),
                        captureData.getDigitalZoomRectBottom());

                if (cameraData.isSamsungSemCameraExtension() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (cameraData.getSemCameraCaptureRequest().getZoomRatio() != null) {
                        try {
                            captureBuilder.set(cameraData.getSemCameraCaptureRequest().getZoomRatio(), captureData.getDigitalZoomValue());
                        } catch (IllegalArgumentException exception) {
                            Log.e("DeepSkyCamera", "CameraCaptureCamera2APISamsungDevices setDigitalZoom Error: " + exception.getMessage());
                        }
                    }
                }
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, rectDigitalZoom);
            }

            // If the vendor HAL flag is on and the scaled exposure fits within the original
            // maximum, the first-entrance setup is used; otherwise the shooting-mode setup is
            // used. The sentinels -1 and -2 scale to negative numbers, so with a non-negative
            // maximum they always take the first branch. Both helpers return the builder to keep,
            // so the result must be reassigned.
            if (Utils.isSamsungPhoneWithUniHalActivated() && belichtungszeit * CaptureConstants.NANOS_PER_SECOND <= cameraData.getCamera2ManualsExposuretimeMaxOriginal()) {
                captureBuilder = SamsungCameraUtil.applyFirstEntrance(cameraDevice, cameraData, captureBuilder);
            } else {
                captureBuilder = SamsungCameraUtil.applyShootingMode(cameraDevice, cameraData, stande, captureBuilder);
            }

            // Orientation is fixed at 90 degrees and quality at the maximum of 100, whatever the
            // device rotation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);

            // A stored mode outside off, fast, high quality and minimal falls back to 0
            // (NOISE_REDUCTION_MODE_OFF). For example, zero-shutter-lag mode 4 becomes off.
            if (cameraData.isSupportsCamera2NoiseReduction()) {
                int preCurrentNoiseReductionMode = captureData.getCurrentNoiseReductionMode();
                Log.i("DeepSkyCamera", "currentNoiseReductionMode: " + preCurrentNoiseReductionMode);
                if (preCurrentNoiseReductionMode == CameraMetadata.NOISE_REDUCTION_MODE_FAST
                        || preCurrentNoiseReductionMode == CameraMetadata.NOISE_REDUCTION_MODE_HIGH_QUALITY
                        || preCurrentNoiseReductionMode == CameraMetadata.NOISE_REDUCTION_MODE_MINIMAL
                        || preCurrentNoiseReductionMode == CameraMetadata.NOISE_REDUCTION_MODE_OFF) {
                    captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, preCurrentNoiseReductionMode);
                } else {
                    captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, 0);
                }
            }

            // For -1, auto-exposure stays on. For -2, 3A control is turned off and the preview's
            // exposure time is reused. Any other value is scaled by NANOS_PER_SECOND and truncated
            // to a long. Every branch sets AF mode 0 (CONTROL_AF_MODE_OFF), so the manual
            // LENS_FOCUS_DISTANCE set below is not overridden by autofocus.
            if (belichtungszeit == -1) {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
            } else {
                if (belichtungszeit == -2) {
                    captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
                    Log.i("DeepSkyCamera", "Belichtungszeit der Preview " + captureData.getCurrentPreviewExposureTimeValue());
                    captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, captureData.getCurrentPreviewExposureTimeValue());
                } else {
                    captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
                    long belichtungszeitlong = (long) (belichtungszeit * CaptureConstants.NANOS_PER_SECOND);
                    captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, belichtungszeitlong);
                }
            }

            // This check reads the exposure stored in captureData, not the belichtungszeit
            // argument, so the -1 and -2 sentinels do not affect it.
            if (Utils.isSamsungPhoneWithUniHalActivated() && captureData.getBelichtungszeit() * CaptureConstants.NANOS_PER_SECOND > cameraData.getCamera2ManualsExposuretimeMaxOriginal()) {
                captureBuilder.set(cameraData.getSemCameraCaptureRequest().exposureTable, 4);
            }

            // focus types 4 and 5 (non-zero system) use the Samsung vendor focus keys
            if (focusType == 0) {
                // A focus distance of 0.0 diopters means infinity in Camera2.
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0f);
            } else if (focusType == 1) {
                // Maps the stored focus value to a diopter distance. Focus type 3, or any type not
                // handled here, leaves the template's focus untouched.
                float focusDistance = CameraUtils.calculateFocusCamera2API(currentFocusValue);
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
            } else if (focusType == 2) {
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.getCamera2HyperfocalDistance());
            } else if (focusType == 4) {
                // Each vendor key is null on devices without it, so each is checked before use;
                // when both keys exist, both receive the same raw value.
                if (cameraData.getSemCameraCaptureRequest().getFocusLensPos() != null) {
                    captureBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPos(), currentFocusValue);
                }
                if (cameraData.getSemCameraCaptureRequest().getFocusLensPosInt() != null) {
                    captureBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPosInt(), currentFocusValue);
                }
            } else if (focusType == 5) {
                // Type 5 uses the custom infinity position. With infinity focus system 0, it is
                // converted to a Camera2 distance as type 1 does; otherwise the raw position goes
                // to whichever vendor lens-position keys exist.
                if (captureData.getSemCameraInfinityFocusSystem() == 0) {
                    float focusDistance = CameraUtils.calculateFocusCamera2API(captureData.getCustomInfinityFocusValuePositionOnSeekBar());
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                } else {
                    int customInfinityFocusValue = captureData.getCustomInfinityFocusValuePositionOnSeekBar();
                    if (cameraData.getSemCameraCaptureRequest().getFocusLensPos() != null) {
                        captureBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPos(), customInfinityFocusValue);
                    }
                    if (cameraData.getSemCameraCaptureRequest().getFocusLensPosInt() != null) {
                        captureBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPosInt(), customInfinityFocusValue);
                    }
                }
            }

            // The -1 branch turns auto-exposure back on after the exposure block may have switched
            // it off, and this later write wins. Any value other than -1 or -2 is the sensitivity
            // itself.
            if (iso == -2) {
                captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, captureData.getPreviewIso());
            } else if (iso == -1) {
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
            } else {
                captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
            }

            // Aperture and focal length are written only for cameras that report them as variable.
            if (cameraData.isCamera2ApertureVariable()) {
                captureBuilder.set(CaptureRequest.LENS_APERTURE, captureData.getCurrentAperture());
            }
            if (cameraData.isCamera2FocalLengthVariable()) {
                captureBuilder.set(CaptureRequest.LENS_FOCAL_LENGTH, captureData.getCurrentFocalLength());
            }

            // White balance arrives as "Auto" or as a number read by Integer.parseInt, which
            // throws an uncaught NumberFormatException on other text. On vendor-extension devices,
            // the value is first passed through adjustColorTemperature if either vendor
            // temperature key exists. It is then written both as RGGB gains and to each vendor key
            // that is present.
            if (cameraData.isSamsungSemCameraExtension()) {
                if (!captureData.getWhitebalance().equals("Auto")) {
                    captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                    int mStateColorTemperature = Integer.parseInt(captureData.getWhitebalance());
                    if (cameraData.getSemCameraCaptureRequest().colorTemperature != null
                            || cameraData.getSemCameraCaptureRequest().colorTemperatureInt != null) {
                        mStateColorTemperature = SamsungCameraUtil.adjustColorTemperature(cameraData, mStateColorTemperature);
                    }
                    captureBuilder = applyColorTemperature(captureBuilder, mStateColorTemperature);
                    if (cameraData.getSemCameraCaptureRequest().colorTemperature != null) {
                        captureBuilder.set(cameraData.getSemCameraCaptureRequest().colorTemperature, mStateColorTemperature);
                    }
                    if (cameraData.getSemCameraCaptureRequest().colorTemperatureInt != null) {
                        captureBuilder.set(cameraData.getSemCameraCaptureRequest().colorTemperatureInt, mStateColorTemperature);
                    }
                } else {
                    captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                }
            } else {
                // Without the extension, manual white balance is applied only if supported. The
                // auto branch also sets CONTROL_AWB_LOCK, which holds the current auto result; the
                // vendor branch does not set this lock.
                if (cameraData.isSupportsCamera2Whitebalance()) {
                    if (!captureData.getWhitebalance().equals("Auto")) {
                        int mStateColorTemperature = Integer.parseInt(captureData.getWhitebalance());
                        captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                        captureBuilder = applyColorTemperature(captureBuilder, mStateColorTemperature);
                    } else {
                        captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                        captureBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
                    }
                }
            }

            // Both the support flag and the chosen mode come from captureData, not from
            // CameraData.
            if (captureData.isEdgeModeSupported()) {
                captureBuilder.set(CaptureRequest.EDGE_MODE, captureData.getCurrentEdgeMode());
            }
            if (captureData.isHotPixelModeSupported()) {
                captureBuilder.set(CaptureRequest.HOT_PIXEL_MODE, captureData.getCurrentHotPixelMode());
            }

            return captureBuilder;
        } catch (CameraAccessException exception) {
            Log.e("DeepSkyCamera", "CameraCaptureCamera2APISamsungDevices / CameraAccessException. Error: " + exception.getMessage());
            return captureBuilder;
        } catch (IllegalStateException exception) {
            Log.e("DeepSkyCamera", "CameraCaptureCamera2APISamsungDevices / IllegalStateException. Error: " + exception.getMessage());
            return captureBuilder;
        }
    }
}
