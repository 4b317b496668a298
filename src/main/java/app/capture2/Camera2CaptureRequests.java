/*
 * Builds a still-capture CaptureRequest.Builder for the Camera2 path: it adds the JPEG and RAW
 * reader surfaces, then applies ISO, exposure time, white balance, crop, noise reduction,
 * stabilization, focus, edge and hot-pixel settings taken from CameraCaptureData and CameraData.
 * Motorola models are detected through Utils and Build.MODEL. They receive vendor keys through
 * MotoRequestUtils or getMotoKeys, either instead of the standard keys or alongside them. ISO and
 * exposure both use -1 for automatic and -2 for the preview value. The exposure step runs after
 * the ISO step, so it can overwrite the control modes the ISO step set.
 */
package app.capture2;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.media.ImageReader;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import app.camera.moto.MotoRequestUtils;
import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.util.CalculateColorTemperature;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

/**
 * Erstellt die Camera2API-Capture-Requests.
 */
public class Camera2CaptureRequests {

    /**
     * Returns the configured builder, or null when createCaptureRequest fails. exposure is in
     * seconds and iso is an absolute sensitivity. Both sentinels are compared exactly, so
     * automatic and preview modes need exactly -1 or -2.
     */
    public CaptureRequest.Builder createCamera2CaptureRequest(CameraDevice cameraDevice,
                                                              ImageReader mImageReader,
                                                              ImageReader mImageReader_RAW_SENSOR,
                                                              CameraData cameraData,
                                                              int iso,
                                                              double exposure,
                                                              String previewSize,
                                                              CameraCaptureData cameraCaptureData) {

        CaptureRequest.Builder captureBuilder = null;
        int currentFocusValue = cameraCaptureData.getCurrentFocusValue();
        int focusType = cameraCaptureData.getFocusType();

        try {
            // The still-capture template supplies the defaults that every later set call
            // overrides. Both catches return null before any key has been set.
            captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        } catch (CameraAccessException e) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestMotorola / CameraAccessException. Error: " + e.getMessage());
            return null;

        } catch (IllegalStateException e) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestMotorola / IllegalStateException. Error: " + e.getMessage());
            return null;
        }

        // Motorola One and moto g(50) get four vendor settings at the start, and the g(50) also
        // gets the mode setting. Each helper returns a builder, and that return value is
        // reassigned so later calls work on it.
        if (Utils.isMotorolaOne() || Build.MODEL.contains("moto g(50)")) {
            captureBuilder = MotoRequestUtils.applyByteSetting(captureBuilder, cameraData, (byte) 1);
            captureBuilder = MotoRequestUtils.applyFlagOn(captureBuilder, cameraData);
            captureBuilder = MotoRequestUtils.applyStatusByte(captureBuilder, cameraData, (byte) 1);
            captureBuilder = MotoRequestUtils.applyBooleanSetting(captureBuilder, cameraData, true);
            if (Build.MODEL.contains("moto g(50)")) {
                captureBuilder = MotoRequestUtils.applyModeSetting(captureBuilder, cameraData, true);
            }
        }

        // These settings apply only to the Edge models this Utils check selects, and only on
        // Android Q or newer.
        if (Utils.isMotorolaEdgeModelWithCurrentModeKeyInsteadOfProModeKey() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            captureBuilder = MotoRequestUtils.applyStatusByte(captureBuilder, cameraData, (byte) 1);
            captureBuilder = MotoRequestUtils.applyIntegerSetting(captureBuilder, cameraData, 4);
        }

        // sprdAppModeKey is set to 1 for this model before any exposure or ISO key.
        if (Build.MODEL.contains("moto g14")) {
            captureBuilder.set(cameraData.getMotoKeys().sprdAppModeKey, 1);
        }

        try {
            // Each reader is optional, so the request can target JPEG only, RAW only, or both.
            if (mImageReader != null) {
                captureBuilder.addTarget(mImageReader.getSurface());
            }


            if (mImageReader_RAW_SENSOR != null) {
                captureBuilder.addTarget((mImageReader_RAW_SENSOR).getSurface());
            }
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            // Maximale Bildqualität bei allen Modellen und Android Versionen
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            // ISO: -2 = Wert der Preview, -1 = Automatik
            if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                if (iso == -2) {
                    captureBuilder.set(cameraData.getMotoKeys().getIsoPriorityKey(), (long) cameraCaptureData.getPreviewIso());
                } else if (iso != -1) {
                    if (Utils.isMotorolaEdgePhone() && Build.HARDWARE.startsWith("mt")) {
                        captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                        captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
                    } else {
                        captureBuilder.set(cameraData.getMotoKeys().getIsoPriorityKey(), (long) iso);
                    }
                } else if (iso == -1) {
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                }
            } else {
                // On other devices, -2 turns control, AE and AF off and uses the preview
                // sensitivity. A manual value only sets SENSOR_SENSITIVITY and leaves the AE mode
                // to the exposure step below.
                if (iso == -2) {
                    captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, cameraCaptureData.getPreviewIso());
                } else if (iso != -1) {
                    captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, iso);
                } else if (iso == -1) {
                    // Automatic ISO keeps AE on but turns AF off, so the manual lens distance set
                    // further down can apply.
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);

                }
            }
            // Belichtungszeit: -1 = Automatik, -2 = Wert der Preview
            if (exposure == -1.0) {
                // This step runs after the ISO step, so its AE mode wins. For example, iso -2 with
                // exposure -1 on a non-Motorola device first turns AE off and then turns it back
                // on here.
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);

                if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                    // Automatic or preview exposure on Motorola devices sets the byte setting to
                    // 0, replacing the 1 that One and g(50) received at the start.
                    captureBuilder = MotoRequestUtils.applyByteSetting(captureBuilder, cameraData, (byte) 0);
                }
            } else if (exposure == -2.0) {
                captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                Log.i("DeepSkyCamera", "Belichtungszeit der Preview " + cameraCaptureData.getCurrentPreviewExposureTimeValue());
                // The preview exposure value is written as is, with no seconds-to-nanoseconds
                // conversion.
                captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, cameraCaptureData.getCurrentPreviewExposureTimeValue());
                if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                    captureBuilder = MotoRequestUtils.applyByteSetting(captureBuilder, cameraData, (byte) 0);
                }
            } else {
                if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                    // Manual seconds are multiplied by NANOS_PER_SECOND and truncated to long; for
                    // example, 2.5 s becomes 2.5 × NANOS_PER_SECOND with any fraction dropped.
                    // Edge phones with "mt" hardware use the standard key with controls off, and
                    // other Motorola devices use the vendor exposure-priority key.
                    if (Utils.isMotorolaEdgePhone() && Build.HARDWARE.startsWith("mt")) {
                        captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                        captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                        captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (exposure * CaptureConstants.NANOS_PER_SECOND));
                    } else {
                        captureBuilder.set(cameraData.getMotoKeys().getExposurePriorityKey(), (long) (exposure * CaptureConstants.NANOS_PER_SECOND));
                    }
                } else {
                    // SENSOR_EXPOSURE_TIME only takes effect with AE off, so control and AE are
                    // switched off first.
                    captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (exposure * CaptureConstants.NANOS_PER_SECOND));

                }
                // moto g14 also gets the current elapsed-realtime timestamp in a vendor key, and
                // the standard exposure time is written again after whichever branch ran above.
                if (Build.MODEL.contains("moto g14")) {
                    captureBuilder.set(cameraData.getMotoKeys().realtimeNanoKey, SystemClock.elapsedRealtimeNanos());
                    captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (exposure * CaptureConstants.NANOS_PER_SECOND));
                }
            }

            // WHITEBALANCE
            int whiteBalance;
            String whiteBalanceAsString = cameraCaptureData.getWhitebalance();
            // Auto maps to a fixed 5000 rather than leaving the camera's AWB on. Any other string
            // must parse as an integer; a non-numeric string throws NumberFormatException, which
            // this method does not catch.
            if (whiteBalanceAsString.equals("Auto")) {
                whiteBalance = 5000;
            } else {
                whiteBalance = Integer.parseInt(whiteBalanceAsString);
            }

            // moto g14 passes the temperature to a vendor key with AWB mode 0 (off). Other devices
            // turn AWB off and use per-channel gains computed from the temperature, and those
            // gains apply only in transform-matrix correction mode.
            if (Build.MODEL.contains("moto g14")) {
                captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 0);
                captureBuilder.set(cameraData.getMotoKeys().sprdAwbCtValueKey, whiteBalance);
            } else {
                captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                captureBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
                RggbChannelVector myColorTemperature = CalculateColorTemperature.colorTemperature(whiteBalance);
                captureBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, myColorTemperature);
            }

            // The crop rectangle stored in cameraCaptureData is applied only for zoom type 2.
            if (cameraCaptureData.getDigitalZoomType() == 2) {
                Rect rect = new Rect(cameraCaptureData.getDigitalZoomRectLeft(), cameraCaptureData.getDigitalZoomRectTop(), cameraCaptureData.getDigitalZoomRectRight(), cameraCaptureData.getDigitalZoomRectBottom());
                Log.i("DeepSkyCamera", " Rect zoom CameraCaptureRequestCamera2API" + rect.left + " / " + rect.top + " / " + rect.right + " / " + rect.bottom);
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
            }

            if (cameraData.isSupportsCamera2NoiseReduction()) {
                int noiseReductionMode = cameraCaptureData.getCurrentNoiseReductionMode();
                captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, noiseReductionMode);
                Log.i("DeepSkyCamera", "currentNoiseReductionMode: " + noiseReductionMode);
            }

            if (cameraData.isSupportsCamera2OIS()) {
                // Mode 0 switches optical stabilization off.
                captureBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, 0);
            }


            // Types 0, 1, 2 and 5 set a lens distance; any other type keeps the template value.
            // Type 0 uses 0.0, which Camera2 treats as infinity, and type 2 uses the hyperfocal
            // distance. Types 1 and 5 convert a slider position with calculateFocusCamera2API, and
            // type 1 reads that position from the shared preference file.
            switch (focusType) {
                case 1: {
                    Log.i("DeepSkyCamera", "cameraCaptureData.getCurrentFocusValue(): " + cameraCaptureData.getCurrentFocusValueFromSharedPreferenceFile());
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(cameraCaptureData.getCurrentFocusValueFromSharedPreferenceFile()));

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
                    float captureBuilderFocusValue = CameraUtils.calculateFocusCamera2API(positionFromSeekBar);
                    captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, captureBuilderFocusValue);
                    break;
                }
            }
            if (cameraCaptureData.isEdgeModeSupported()) {
                captureBuilder.set(CaptureRequest.EDGE_MODE, cameraCaptureData.getCurrentEdgeMode());
            }

            if (cameraCaptureData.isHotPixelModeSupported()) {
                captureBuilder.set(CaptureRequest.HOT_PIXEL_MODE, cameraCaptureData.getCurrentHotPixelMode());
            }
        } catch (IllegalStateException e) {
            // The error is logged and the builder is still returned, configured up to the step
            // that failed.
            Log.e("DeepSkyCamera", "CameraCaptureRequestHuaweiAPI / IllegalStateException. Error: " + e.getMessage());
        }
        return captureBuilder;
    }
}
