/*
 * Builds a still-capture CaptureRequest.Builder for Huawei phones. It mixes standard Camera2 keys
 * with vendor keys read from cameraData.getHuaweiCameraRequestKeys(). createCaptureRequest
 * attaches the reader surfaces and applies common, zoom and lens settings. It then takes one of
 * three routes: applyPlainCaptureSettings when the hardware level is nonzero, an inline vendor
 * exposure and focus path when it is zero, or applyLegacyRequest when the requested exposure is
 * below the device's Huawei minimum. Many keys are written more than once, so the order of the set
 * calls decides the final value, since the last write wins.
 */
package app.capture2;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;

import app.capture3.CaptureConstants;
import app.capture3.DeviceModelLists;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Overrides only createCaptureRequest and adds applyLegacyRequest and setWhiteBalance;
 * applyPlainCaptureSettings is not defined here and is called as an inherited member.
 */
public class HuaweiCaptureRequestBuilder extends Camera2CaptureRequestBuilder {

    /**
     * Writes white balance as the last step of each path that calls it. "Auto", or a device
     * without a vendor white-balance key, gives standard AWB auto. Any other string must be an
     * integer literal such as "3", which is parsed and written to the vendor key. Integer.parseInt
     * throws NumberFormatException on other text, and neither catch in createCaptureRequest
     * handles that exception.
     */
    private static void setWhiteBalance(CameraData cameraData, CameraCaptureData cameraCaptureData, CaptureRequest.Builder captureRequest) {
        if (cameraCaptureData.getWhitebalance().equals("Auto") || cameraData.getHuaweiCameraRequestKeys().whiteBalance == null) {
            captureRequest.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
        } else {
            int sceneMode = Integer.parseInt(cameraCaptureData.getWhitebalance());
            captureRequest.set(cameraData.getHuaweiCameraRequestKeys().whiteBalance,sceneMode);
        }
    }

    /**
     * Returns the configured builder, or null when createCaptureRequest on the device throws and
     * the exception is caught. Arguments with special meaning: iso -2 takes the preview ISO, iso
     * above 0 is used as is, and any other iso leaves the ISO key unset. exposureTime -1 selects
     * auto exposure, -2 takes the preview exposure, and any other value is a manual time in
     * seconds.
     */
    @Override
    public CaptureRequest.Builder createCaptureRequest(CameraDevice cameraDevice, ImageReader imageReaderRaw, ImageReader imageReaderJpeg, CameraData cameraData, int iso, double exposureTime, String captureType, CameraCaptureData cameraCaptureData) {
        CaptureRequest.Builder captureBuilder = null;

        int currentFocusValue = cameraCaptureData.getCurrentFocusValue();
        int focusType = cameraCaptureData.getFocusType();

        // Set to true only when a positive exposure time is shorter than the Huawei minimum. It
        // sends the request to applyLegacyRequest instead of the inline path and skips the RAW
        // flag at the end.
        boolean extremFastShutterSpeedFromCamera2API = false;

        Log.i("DeepSkyCamera", "createCaptureRequest aufgerufen: Typ "  + captureType);
        Log.i("DeepSkyCamera", "Belichtungszeit: " + exposureTime);
        Log.i("DeepSkyCamera", "currentFocusValue: " + currentFocusValue);

        try {
            captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

            // Either reader may be null, so a request can target RAW only, JPEG only or both.
            if(imageReaderRaw != null) {
                captureBuilder.addTarget(imageReaderRaw.getSurface());
            }
            if(imageReaderJpeg != null) {
                captureBuilder.addTarget(imageReaderJpeg.getSurface());
            }

            // The multicam config and amtRatioMode keys are written only when getPause() is 0.
            // Pura models skip the multicam key but still receive amtRatioMode.
            if(cameraCaptureData.getPause() == 0) {
                if (!Utils.isPhoneHuaweiPuraModel()) {
                    captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().multicamConfigId, (byte) 1);
                }

                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().amtRatioMode, 2);
            }

            if(Utils.isPhoneHuaweiPuraModel()) {
                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().worldMode, 2);
                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().secondaryWorldMode, 2);

                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().mmiMode, (byte) 0);
                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().takeModeMmi, (byte)0);
            }

            // Only zoom type 2 sets a crop region; it is taken directly from the four stored rect
            // values. Other zoom types leave SCALER_CROP_REGION at the template default.
            if (cameraCaptureData.getDigitalZoomType() == 2){
                Rect cropRegionRect = new Rect(cameraCaptureData.getDigitalZoomRectLeft(),
                        cameraCaptureData.getDigitalZoomRectTop(),
                        cameraCaptureData.getDigitalZoomRectRight(),
                        cameraCaptureData.getDigitalZoomRectBottom());
                Log.i("DeepSkyCamera", " Rect zoom CameraCaptureRequestCamera2API"
                        + cropRegionRect.left + " / "
                        + cropRegionRect.top + " / "
                        + cropRegionRect.right + " / "
                        + cropRegionRect.bottom);
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION,cropRegionRect);
            }

            // Orientation is fixed at 90 and quality at 100 for every JPEG, whatever the device's
            // rotation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);

            if (cameraData.isCamera2ApertureVariable()) {
                captureBuilder.set(CaptureRequest.LENS_APERTURE, cameraCaptureData.getCurrentAperture());
            }
            if (cameraData.isCamera2FocalLengthVariable()) {
                captureBuilder.set(CaptureRequest.LENS_FOCAL_LENGTH, cameraCaptureData.getCurrentFocalLength());
            }

            // Negative sentinels (-1, -2) and 0 never reach this check, so they always use the
            // inline path or applyPlainCaptureSettings. The seconds value is scaled with
            // NANOS_PER_SECOND and compared against getHuaweiExposureTimeMin() multiplied by 1000.
            if(exposureTime > 0) {
                long extremMinExpFromCamera2Api = (long)(exposureTime * CaptureConstants.NANOS_PER_SECOND);
                if (extremMinExpFromCamera2Api < (cameraData.getHuaweiExposureTimeMin()*1000)){
                    Log.i("DeepSkyCamera", " extremFastShutterSpeedFromCamera2API=true");
                    extremFastShutterSpeedFromCamera2API = true;
                }
            }

            if(!extremFastShutterSpeedFromCamera2API) {
                // A nonzero hardware level hands everything after this point to
                // applyPlainCaptureSettings, so none of the vendor keys below are written.
                if (cameraData.getDeviceHardwareLevel() != 0) {
                    applyPlainCaptureSettings(cameraData, iso, exposureTime, captureType, captureBuilder, cameraCaptureData);
                } else {
                    // Build.MODEL is matched exactly against the STK list; a model string that
                    // differs in any way falls into the value-1 branch.
                    if (ArrayUtils.contains(DeviceModelLists.HUAWEI_STK_MODELS, Build.MODEL)) {
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().aeModeFreeEnable, (byte) 0);
                    } else {
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().aeModeFreeEnable, (byte) 1);
                    }

                    // Manual mode is switched on first so the ISO key below is applied. The auto
                    // branch turns it off again at the end, and that later write is the one kept.
                    captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualEnable, (byte) 1);

                    // -2: take the ISO from the preview
                    if (iso == -2) {
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualIsoValue, cameraCaptureData.getPreviewIso());
                    } else if (iso > 0) {
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualIsoValue, iso);
                    }

                    // Auto exposure also forces aeModeFreeEnable back to 0, overriding the
                    // model-based value set above. AF is kept off here as it is in the manual
                    // branches.
                    if (exposureTime == -1) {
                        captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureTimeEnable, (byte) 0);
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().exposureMode, cameraData.getHuaweiCameraRequestKeys().exposureModeAuto);
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().aeModeFreeEnable, (byte) 0);

                        // White balance is written here and again after the focus block. Both
                        // calls write the same keys with the same inputs, so the second repeats
                        // the first.
                        setWhiteBalance(cameraData, cameraCaptureData, captureBuilder);

                        if (cameraData.isHuaweiDualCameras()) {
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().focusDepth, (byte) 0);
                        }
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualEnable, (byte) 0);

                    } else {
                        // The preview exposure in seconds is scaled with ONE_MILLI_NANOS and
                        // truncated to an int by the cast. Any fractional part is dropped.
                        if(exposureTime == -2) {
                            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureTimeEnable, (byte) 1);
                            int exposureTimeMicroSec = (int) (cameraCaptureData.getCurrentPreviewExposureTimeValueInSeconds() * CaptureConstants.ONE_MILLI_NANOS);
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureTimeValue, exposureTimeMicroSec);

                        } else {
                            // Same conversion as the -2 branch, but it uses the exposureTime
                            // argument instead of the preview value.
                            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureTimeEnable, (byte) 1);
                            int exposureTimeMicroSec = (int) (exposureTime * CaptureConstants.ONE_MILLI_NANOS);
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureTimeValue, exposureTimeMicroSec);
                        }
                    }

                    // This runs after both exposure branches. For manual exposure it sets
                    // CONTROL_MODE off and the manual exposureMode; the auto branch keeps the
                    // values it chose.
                    if (exposureTime != -1) {
                        captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().exposureMode, cameraData.getHuaweiCameraRequestKeys().exposureModeManual);
                    }

                    // Dual-camera devices get focusDepth 0 on both exposure paths. In auto mode
                    // this repeats the write made inside the auto branch.
                    if (cameraData.isHuaweiDualCameras()) {
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().focusDepth, (byte) 0);
                    }

                    // Focus types: 0 infinity, 1 manual, 2 hyperfocal, 5 custom infinity position
                    if (!cameraData.isHuaweiFocusViaCamera2API()) {
                        // A failure writing freezeFrame is only logged, so the focus reset and
                        // focus value below are still applied.
                        try {
                            if (!Utils.isPhoneHuaweiPuraModel()) {
                                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().freezeFrame, Byte.valueOf("0"));
                            }
                        } catch (Exception e) {
                            Log.e("DeepSkyCamera", " Error in CameraCaptureRequestHuaweiAPI: " + e.getMessage());
                        }

                        // Master and slave focus are both reset with the same reset value before
                        // any manual focus value is written.
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().focusReset, cameraData.getHuaweiCameraRequestKeys().focusResetValue);
                        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().slaveFocusReset, cameraData.getHuaweiCameraRequestKeys().focusResetValue);

                        // On the vendor path, hyperfocal (type 2) and any unlisted type write no
                        // manual focus value; only the resets above apply.
                        if (focusType == 0) {
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, 0);
                        } else if (focusType == 1) {
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, currentFocusValue);
                        } else if (focusType == 5) {
                            // The stored seek-bar position is shifted down by 200 before use; for
                            // example, position 350 is written as 150.
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, cameraCaptureData.getCustomInfinityFocusValuePositionOnSeekBar() - 200);
                        }
                    } else {
                        // Reads the same getter as focusType above. On this path type 2 is
                        // supported and uses the device's hyperfocal distance.
                        int focusTypeCamera2 = cameraCaptureData.getFocusType();
                        if (focusTypeCamera2 == 0) {
                            captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0f);
                        } else if (focusTypeCamera2 == 2) {
                            captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.getCamera2HyperfocalDistance());
                        } else if (focusTypeCamera2 == 1) {
                            Log.i("DeepSkyCamera", "cameraCaptureData.getCurrentFocusValue(): " + currentFocusValue);
                            captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(currentFocusValue));
                        } else if (focusTypeCamera2 == 5) {
                            // Passes the custom infinity seek-bar position to
                            // calculateFocusCamera2API unshifted, unlike the vendor branch, which
                            // subtracts 200.
                            captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(cameraCaptureData.getCustomInfinityFocusValuePositionOnSeekBar()));
                        }
                    }

                    // White Balance
                    setWhiteBalance(cameraData, cameraCaptureData, captureBuilder);

                    if (cameraData.isSupportsCamera2NoiseReduction()) {
                        int currentNoiseReductionMode = cameraCaptureData.getCurrentNoiseReductionMode();
                        Log.i("DeepSkyCamera", "currentNoiseReductionMode: " + currentNoiseReductionMode);
                        // Only the four listed modes are passed through. Any other value falls
                        // back to OFF; for example, ZERO_SHUTTER_LAG (4) becomes OFF (0).
                        if (currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_OFF ||
                                currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_FAST ||
                                currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY ||
                                currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_MINIMAL) {
                            captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, currentNoiseReductionMode);
                        } else {
                            captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
                        }
                    }

                    // Edge and hot-pixel modes are taken from the capture data unchecked whenever
                    // support is flagged.
                    if (cameraCaptureData.isEdgeModeSupported()) {
                        captureBuilder.set(CaptureRequest.EDGE_MODE, cameraCaptureData.getCurrentEdgeMode());
                    }

                    if (cameraCaptureData.isHotPixelModeSupported()) {
                        captureBuilder.set(CaptureRequest.HOT_PIXEL_MODE, cameraCaptureData.getCurrentHotPixelMode());
                    }
                }
            } else {
                // Reached only for the very short exposures flagged above. It runs whatever the
                // hardware level, so applyLegacyRequest makes its own hardware-level check.
                applyLegacyRequest(cameraData, iso, exposureTime, captureType, captureBuilder, cameraCaptureData);
            }

        } catch (CameraAccessException cae) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestHuaweiAPI / CameraAccessException. Error: " + cae.getMessage());
        } catch (IllegalStateException ise) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestHuaweiAPI / IllegalStateException. Error: " + ise.getMessage());
        }

        // The RAW vendor flag needs EMUI 12 or later, a non-Pura model and a RAW or RAW+JPEG
        // format. The null checks cover a builder that was never created and a device without the
        // key.
        if(!extremFastShutterSpeedFromCamera2API) {
            try {
                if (Utils.getEMUIVersion() >= 12 && !Utils.isPhoneHuaweiPuraModel()) {
                    if (cameraCaptureData.getFormat().equals("RAW")
                            || cameraCaptureData.getFormat().equals("RAW+JPEG")) {
                        if (captureBuilder != null && cameraData.getHuaweiCameraRequestKeys().rawCaptureEnable != null) {
                            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().rawCaptureEnable, (byte) 1);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                Log.e("DeepSkyCamera", "CameraCaptureRequestHuaweiAPI / IllegalStateException. Error: " + e.getMessage());
            }
        }  // if(!extremFastShutterSpeedFromCamera2API)

        return captureBuilder;
    }

    /**
     * Applies exposure and focus for exposures below the Huawei minimum. A nonzero hardware level
     * again delegates to applyPlainCaptureSettings. Otherwise exposure is always manual, with
     * white balance, noise, edge and hot-pixel settings left untouched.
     */
    protected void applyLegacyRequest(CameraData cameraData, int iso, double exposureTime,
                                      String captureMode, CaptureRequest.Builder captureBuilder,
                                      CameraCaptureData cameraCaptureData) {
        if (cameraData.getDeviceHardwareLevel() != 0) {
            applyPlainCaptureSettings(cameraData, iso, exposureTime, captureMode, captureBuilder, cameraCaptureData);
            return;
        }
        // Unlike the inline path, the time is written to the standard SENSOR_EXPOSURE_TIME in
        // nanoseconds. No vendor manualExposureTimeValue is set here.
        long exposureTimeNano = (long) (exposureTime * CaptureConstants.NANOS_PER_SECOND);
        captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTimeNano);
        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualEnable, (byte) 1);
        // -2: take the ISO from the preview
        if (iso == -2) {
            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualIsoValue, cameraCaptureData.getPreviewIso());
        } else if (iso > 0) {
            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualIsoValue, iso);
        }
        // Every key here is written once in a fixed manual state: AE off, vendor manual exposure
        // on, aeModeFreeEnable 1 for all models, control and AF off.
        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureTimeEnable, (byte) 1);
        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().aeModeFreeEnable, (byte) 1);
        captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().exposureMode, cameraData.getHuaweiCameraRequestKeys().exposureModeManual);

        if (cameraData.isHuaweiDualCameras()) {
            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().focusDepth, (byte) 0);
        }

        // Focus handling repeats the inline vendor and Camera2 branches. The difference is that
        // type 5 on the vendor branch writes the seek-bar position without the 200 offset.
        int focusType = cameraCaptureData.getFocusType();

        // Any exception from the freezeFrame write is logged and skipped, as in
        // createCaptureRequest, so the reset and focus value below still run.
        if (!cameraData.isHuaweiFocusViaCamera2API()) {
            try {
                if (!Utils.isPhoneHuaweiPuraModel()) {
                    captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().freezeFrame, Byte.valueOf("0"));
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", " Error in CameraCaptureRequestHuaweiAPI: " + e.getMessage());
            }
            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().focusReset, cameraData.getHuaweiCameraRequestKeys().focusResetValue);
            captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().slaveFocusReset, cameraData.getHuaweiCameraRequestKeys().focusResetValue);

            if (focusType == 0) {
                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, 0);
            } else if (focusType == 1) {
                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, cameraCaptureData.getCurrentFocusValue());
            } else if (focusType == 5) {
                captureBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, cameraCaptureData.getCustomInfinityFocusValuePositionOnSeekBar());
            }
        } else {
            // Types other than 0, 1, 2 and 5 write no focus distance and keep the template's focus
            // settings.
            if (focusType == 0) {
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0f);
            } else if (focusType == 2) {
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.getCamera2HyperfocalDistance());
            } else if (focusType == 1) {
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(cameraCaptureData.getCurrentFocusValue()));
            } else if (focusType == 5) {
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(cameraCaptureData.getCustomInfinityFocusValuePositionOnSeekBar()));
            }
        }

    }
}
