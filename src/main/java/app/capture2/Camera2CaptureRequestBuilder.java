/*
 * Builds a Camera2 still-capture request for a single frame from the user's stored capture
 * settings and the device's probed capabilities. createCaptureRequest creates the builder from the
 * still-capture template, adds the reader surfaces, and sets the crop, stabilisation and JPEG
 * fields. It then hands the same builder to applyPlainCaptureSettings for aperture, focal length,
 * noise reduction, exposure, focus, edge, hot pixel, ISO and white balance. Each set call replaces
 * any earlier value for the same key, so the order of these blocks decides the final request: the
 * later ISO and white-balance steps can override modes written by the exposure step.
 * Vendor-specific keys come from cameraData and are written only where the probed key is non-null.
 */
package app.capture2;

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
import camera.capture.CaptureSettings;
import camera.probe.SamsungCameraUtil;
import de.renlarix.deepskycamera.util.CalculateColorTemperature;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

/**
 * Holds no fields, so one instance can build requests for any number of captures; every input
 * arrives through method parameters.
 */
public class Camera2CaptureRequestBuilder {

    /**
     * Returns the configured builder, or null when CameraDevice.createCaptureRequest itself throws
     * CameraAccessException or IllegalStateException; if one of those is thrown later, the partly
     * configured builder is still returned. shutterSpeed is in seconds, with -1.0 and -2.0 handled
     * as special values, and iso uses -1 and -2 the same way; typeOfImage is only logged.
     */
    public CaptureRequest.Builder createCaptureRequest(CameraDevice cameraDevice, ImageReader readerRaw, ImageReader readerJpeg,
                                                 CameraData cameraData,
                                                 int iso, double shutterSpeed,
                                                 String typeOfImage, CameraCaptureData cameraCaptureData) {

        CaptureRequest.Builder captureRequestBuilder = null;

        int currentFocusValue = cameraCaptureData.getCurrentFocusValueFromSharedPreferenceFile();
        cameraCaptureData.getFocusType();

        Log.i("DeepSkyCamera","createCaptureRequest aufgerufen: Typ " + typeOfImage);
        Log.i("DeepSkyCamera","Belichtungszeit: " + shutterSpeed);
        Log.i("DeepSkyCamera","currentFocusValue: " + currentFocusValue);

        try {
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

            if (readerRaw != null) {
                // A raw reader alone is not enough: its surface is added only when the format
                // string is exactly "RAW" or "RAW+JPEG", so a non-null readerRaw with format
                // "JPEG" produces no raw output.
                if (cameraCaptureData.getFormat().equals("RAW+JPEG") || cameraCaptureData.getFormat().equals("RAW")) {
                    captureRequestBuilder.addTarget(readerRaw.getSurface());
                    Log.i("DeepSkyCamera", "cameraCaptureData.getReaderRawHeight() " + cameraCaptureData.getReaderRawHeight());
                    Log.i("DeepSkyCamera", "cameraCaptureData.getReaderRawWidth() " + cameraCaptureData.getReaderRawWidth());
                }
            }

            if (readerJpeg != null) {
                // The JPEG surface is added whenever its reader exists, whatever the format string
                // says, so format "RAW" with both readers present yields both outputs.
                captureRequestBuilder.addTarget(readerJpeg.getSurface());
                Log.i("DeepSkyCamera", "cameraCaptureData.getReaderJpegHeight() " + cameraCaptureData.getReaderJpegHeight());
                Log.i("DeepSkyCamera", "cameraCaptureData.getReaderJpegWidth() " + cameraCaptureData.getReaderJpegWidth());
            }

            // Digitalzoom ueber die Camera2API (Typ 2)
            if (cameraCaptureData.getDigitalZoomType() == 2) {
                // Only zoom type 2 writes a crop. The four stored edges go unchanged into
                // SCALER_CROP_REGION, which Camera2 reads in active-array pixels; e.g. left 500,
                // top 375, right 3500 and bottom 2625 crop the centre 3000x2250 of a 4000x3000
                // array.
                Rect zoomRect = new Rect(
                        cameraCaptureData.getDigitalZoomRectLeft(),
                        cameraCaptureData.getDigitalZoomRectTop(),
                        cameraCaptureData.getDigitalZoomRectRight(),
                        cameraCaptureData.getDigitalZoomRectBottom()
                );

                Log.i("DeepSkyCamera", " Rect zoom CameraCaptureRequestCamera2API"+ zoomRect.left+" / " + zoomRect.top + " / "+ zoomRect.right + " / " + zoomRect.bottom);
                captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
            }

            //Optische Bildstabilisierung
            if (cameraData.isSupportsCamera2OIS()) {
                // Stabilisation is switched off, and the key is only written where cameraData
                // reports OIS support.
                captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_OFF);
            }

            // Orientation is a fixed 90 degrees regardless of how the device is held; JPEG_QUALITY
            // takes a Byte, hence the cast of 100.
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            captureRequestBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);

            if (cameraData.isXiaomiDevice()) {
                // On vendor-flagged devices the helper below first clears the AI segment key,
                // before any manual settings are applied.
                disableXiaomiAi(cameraData, captureRequestBuilder);

                String currentDeviceModel = android.os.Build.MODEL;
                // For the one model matched by these two substrings, autofocus is switched off and
                // any pending AF trigger and AE precapture sequence is cancelled. Every exposure
                // branch of applyPlainCaptureSettings writes AF_MODE OFF again, but the two cancel
                // triggers are set only here.
                if (currentDeviceModel.contains("POCO") && currentDeviceModel.contains("F1")) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                }
            }

            // Runs inside the same try, so CameraAccessException or IllegalStateException thrown
            // while applying settings is caught below. Other exceptions, such as
            // NumberFormatException from a white balance string, propagate to the caller.
            applyPlainCaptureSettings(cameraData, iso, shutterSpeed, typeOfImage, captureRequestBuilder, cameraCaptureData);

        }  catch (CameraAccessException cae) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestCamera2API / CameraAccessException. Error: " + cae.getMessage());
        } catch (IllegalStateException ise) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestCamera2API / IllegalStateException. Error: " + ise.getMessage());
        }

        return captureRequestBuilder;
    }

    private void disableXiaomiAi(CameraData cameraData, CaptureRequest.Builder captureRequestBuilder) {
        // Writes the AI segment key as byte 0, and only when the probed key exists. Any exception
        // from set, for instance when the key is not accepted, is logged and ignored, and the
        // request goes on without it.
        if (cameraData.getXiaomiRequestKeys().getAiSegmentKey() != null) {
            try {
                captureRequestBuilder.set(cameraData.getXiaomiRequestKeys().getAiSegmentKey(), Byte.valueOf("0"));
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "Capture: AI-Funktion CAMERA_AI_30 kann nicht abgeschaltet werden. Moeglicherweise existiert sie nicht" + e.getMessage());
            }
        }
    }

    /**
     * Mutates captureRequestBuilder in place; being protected, a subclass can replace it. Later
     * steps can replace earlier values: the exposure block sets the AE and AF modes, focus types 1
     * and 4 may set CONTROL_MODE OFF, and iso -1 on the standard path turns AE back on. White
     * balance writes AWB and colour correction last.
     */
    protected void applyPlainCaptureSettings(CameraData cameraData, int iso, double shutterSpeed,
                                             String typeOfImage, CaptureRequest.Builder captureRequestBuilder, CameraCaptureData cameraCaptureData) {
        Log.i("DeepSkyCamera","plainCamera2APICaptureRequest aufgerufen: Typ " + typeOfImage);

        // Aperture and focal length are written only when the lens reports them as variable;
        // otherwise the template's values stay in place.
        if (cameraData.isCamera2ApertureVariable()) {
            captureRequestBuilder.set(CaptureRequest.LENS_APERTURE, cameraCaptureData.getCurrentAperture());
        }

        if (cameraData.isCamera2FocalLengthVariable()) {
            captureRequestBuilder.set(CaptureRequest.LENS_FOCAL_LENGTH, cameraCaptureData.getCurrentFocalLength());
        }

        if (cameraData.isSupportsCamera2NoiseReduction()) {
            int currentNoiseReductionMode = cameraCaptureData.getCurrentNoiseReductionMode();
            Log.i("DeepSkyCamera","currentNoiseReductionMode: " + currentNoiseReductionMode);

            // Values 0 to 3 pass through unchanged as NOISE_REDUCTION_MODE; any other value, e.g.
            // a stored 7 or -1, falls back to NOISE_REDUCTION_MODE_OFF.
            if (currentNoiseReductionMode == 0 || currentNoiseReductionMode == 1 || currentNoiseReductionMode == 2 || currentNoiseReductionMode == 3) {
                captureRequestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, currentNoiseReductionMode);
            }
            else
                captureRequestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
        }

        long exposureTime;
        // -1.0: automatische Belichtung, -2.0: Belichtungszeit der Preview
        if (shutterSpeed == -1.0) {
            // Auto exposure: AE is ON and AF OFF, while CONTROL_MODE and SENSOR_EXPOSURE_TIME are
            // left as the template set them.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        }
        else if (shutterSpeed == -2.0) {

            // Preview exposure: CONTROL_MODE OFF turns all of 3A off, and the exposure time last
            // stored for the preview is passed unchanged to SENSOR_EXPOSURE_TIME, so that value
            // must already be in nanoseconds.
            captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);

            Log.i("DeepSkyCamera","Belichtungszeit der Preview " + cameraCaptureData.getCurrentPreviewExposureTimeValue());
            exposureTime = cameraCaptureData.getCurrentPreviewExposureTimeValue();
            captureRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        }
        else {
            // Any other value is a manual time in seconds, scaled by NANOS_PER_SECOND and
            // truncated to long; e.g. 30.0 becomes thirty times that constant and 0.5 half of it.
            // The result is passed on as given.
            exposureTime = (long)(CaptureConstants.NANOS_PER_SECOND * shutterSpeed);
            captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            captureRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, exposureTime);
        }

        // The focus type decides how LENS_FOCUS_DISTANCE (in diopters, where 0 means infinity) is
        // set. Type 2 uses the probed hyperfocal distance, 1 and 4 a manual value, 0 infinity and
        // 5 a user-calibrated infinity position; any other type leaves the focus distance unset.
        switch (cameraCaptureData.getFocusType()) {
            case 2:
                captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.getCamera2HyperfocalDistance());
                break;
            case 1:
            case 4:
                // Automatic exposure (-1.0) keeps CONTROL_MODE as it is, so auto exposure still
                // runs; AF OFF alone lets the focus distance below apply.
                if (shutterSpeed != -1.0) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_OFF);
                }
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);

                int focusValue = cameraCaptureData.getCurrentFocusValueFromSharedPreferenceFile();
                Log.i("DeepSkyCamera", "cameraCaptureData.getCurrentFocusValue(): " + focusValue);
                // When the device focuses through the vendor lens-position key, the stored focus
                // value is written unconverted to the first non-null of the two probed keys. If
                // both are null, no focus value is written at all.
                if (cameraData.isSemCameraSupportsFocusViaSemCameraLensFocusStall() ) {
                    if (cameraData.getSemCameraCaptureRequest().getFocusLensPos() != null) {
                        captureRequestBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPos(), focusValue);
                    }
                    else if (cameraData.getSemCameraCaptureRequest().getFocusLensPosInt() != null) {
                        captureRequestBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPosInt(), focusValue);
                    }
                }
                else {
                    // Otherwise CameraUtils.calculateFocusCamera2API converts the stored seek bar
                    // value into a distance for the standard key.
                    float calculatedFocus = CameraUtils.calculateFocusCamera2API(focusValue);
                    captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, calculatedFocus);
                }
                break;
            case 0:
                // 0.0F = Fokus auf unendlich
                captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0F);
                break;
            case 5:
                // Same conversion as the manual case, but fed from the user's saved infinity
                // position instead of the current focus value.
                int focusValueUserBased = cameraCaptureData.getCustomInfinityFocusValuePositionOnSeekBar();
                float calculatedFocusUserBased = CameraUtils.calculateFocusCamera2API(focusValueUserBased);
                captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, calculatedFocusUserBased);
                break;
            default:
                break;
        }

        // Edge mode is written only when supported, using the stored mode value as it is.
        if (cameraCaptureData.isEdgeModeSupported()) {
            captureRequestBuilder.set(CaptureRequest.EDGE_MODE, cameraCaptureData.getCurrentEdgeMode());
        }

        if (cameraCaptureData.isHotPixelModeSupported()) {
            // For one manufacturer string, the stored hot pixel mode is written only if its
            // decimal text appears in getAllHotPixelModes, so mode 1 needs "1" in that list. For
            // every other manufacturer, the supported flag alone is enough.
            if (!Build.MANUFACTURER.equalsIgnoreCase("sony") || cameraData.getAllHotPixelModes().contains(String.valueOf(cameraCaptureData.getCurrentHotPixelMode()))) {
                captureRequestBuilder.set(CaptureRequest.HOT_PIXEL_MODE, cameraCaptureData.getCurrentHotPixelMode());
            }
        }

        // ISO -2: ISO der Preview, ISO -1: automatisch
        if (cameraData.isSonyExtension()) {
            // With or without a Sony ISO key, -2 sends the preview ISO and -1 leaves ISO unset;
            // without the key the standard key takes the value.
            if (cameraData.getSonyKeys().getSensitivityHintKey() == null) {
                if (iso == -2) {
                    captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(cameraCaptureData.getPreviewIso()));
                } else if (iso != -1) {
                    captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(iso));
                }

            } else {
                if (iso == -2) {
                    captureRequestBuilder.set(cameraData.getSonyKeys().getSensitivityHintKey(), Integer.valueOf(cameraCaptureData.getPreviewIso()));

                } else if (iso != -1) {
                    captureRequestBuilder.set(cameraData.getSonyKeys().getSensitivityHintKey(), Integer.valueOf(iso));
                }
            }
        } else {
            // Standard path: -2 reuses the preview ISO, and the modes from the exposure block stay
            // as they are.
            if (iso == -2) {
                captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(cameraCaptureData.getPreviewIso()));
            }
            else if (iso == -1) {
                // ISO -1 turns AE back ON, overriding the AE OFF written for a manual or preview
                // shutter; CONTROL_MODE keeps whatever the earlier blocks left.
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            }
            else if (Utils.isRealme9Pro()) {
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);

                if (iso <= cameraData.getCamera2IsoValueMaxOriginal())
                    captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(iso));
                else {
                    // CONTROL_POST_RAW_SENSITIVITY_BOOST exists only from API 24 (N). On older
                    // releases an ISO above the maximum writes nothing, so sensitivity stays at
                    // the template value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        captureRequestBuilder.set(CaptureRequest.CONTROL_POST_RAW_SENSITIVITY_BOOST, (int) (((float) iso / (float) cameraData.getCamera2IsoValueMaxOriginal()) * 100));
                        captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(iso));
                    }
                }
            }
            else if (Build.MODEL.contains("23049PCD8")) {
                if (iso <= cameraData.getCamera2IsoValueMaxOriginal()) {
                    captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(iso));
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_POST_RAW_SENSITIVITY_BOOST, (int) (((float) iso / (float) cameraData.getCamera2IsoValueMaxOriginal()) * 100));
                    captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(iso));
                }
            } else {
                // All remaining devices take the ISO exactly as given.
                captureRequestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, Integer.valueOf(iso));
            }
        }


        // Vendor-flagged devices handle white balance through up to two probed colour temperature
        // keys. Any value other than the exact string "Auto" must parse as an integer such as
        // "4500"; otherwise Integer.parseInt throws NumberFormatException, which nothing in this
        // class catches.
        if (cameraData.isXiaomiDevice()) {
            if (cameraData.getXiaomiRequestKeys().getAwbCctKey() != null) {
                if (cameraCaptureData.getWhitebalance().equals("Auto")) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
                } else {

                    // Manual value: AWB goes OFF and the number goes to the vendor key. If set
                    // throws, the fallback converts it with
                    // CalculateColorTemperature.colorTemperature into RGGB gains and applies them
                    // through standard transform-matrix colour correction.
                    int wbValue = Integer.parseInt(cameraCaptureData.getWhitebalance());
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_OFF);

                    try {
                        captureRequestBuilder.set(cameraData.getXiaomiRequestKeys().getAwbCctKey(), wbValue);
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "CameraCaptureRequestCamera2API / getUSE_CUSTOM_WB() wird doch nciht unterst\u00fctzt!! Error: " + e.getMessage());

                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);

                        RggbChannelVector rggb = CalculateColorTemperature.colorTemperature(wbValue);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggb);
                    }
                }
            }

            // This block runs after the AWB CCT key block and can overwrite its AWB mode. When the
            // MTK key is absent, the else branch writes standard color gains even if AWB CCT key
            // was already set.
            if (cameraData.getXiaomiRequestKeys().getAwbCctMtkKey() != null) {
                // Same pattern as the block above, using the second vendor key; with "Auto", this
                // branch sets AWB back to AUTO.
                if (!cameraCaptureData.getWhitebalance().equals("Auto")) {

                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_OFF);
                    int wbValue = Integer.parseInt(cameraCaptureData.getWhitebalance());

                    try {
                        captureRequestBuilder.set(cameraData.getXiaomiRequestKeys().getAwbCctMtkKey(), wbValue);
                    } catch (Exception e) {
                        Log.e("DeepSkyCamera", "CameraCaptureRequestCamera2API / getUSE_CUSTOM_WB_MTK() wird doch nciht unterst\u00fctzt!! Error: " + e.getMessage());

                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);

                        RggbChannelVector rggb = CalculateColorTemperature.colorTemperature(wbValue);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggb);
                    }
                } else {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
                }
            } else {
                // Without the second key, a manual value is applied as standard RGGB gains, and
                // "Auto" sets AWB to AUTO.
                if (!cameraCaptureData.getWhitebalance().equals("Auto")) {
                    int wbValue = Integer.parseInt(cameraCaptureData.getWhitebalance());
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                    captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);

                    RggbChannelVector rggb = CalculateColorTemperature.colorTemperature(wbValue);
                    captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggb);

                } else {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
                }
            }


        } else {
            // On devices matched by this Utils check, CaptureSettings.Companion.applyWhiteBalance
            // handles white balance on its own, and none of the logic below runs.
            if (Utils.isGooglePixel6OrHigher()) {
                CaptureSettings.Companion.applyWhiteBalance(captureRequestBuilder,
                                            cameraCaptureData.getWhitebalance(),
                                            cameraData);
            } else {
                if (!cameraCaptureData.getWhitebalance().equals("Auto")) {

                    int wbValue = Integer.parseInt(cameraCaptureData.getWhitebalance());

                    // For the vendor extension, the value is first adjusted by
                    // adjustColorTemperature if either colour temperature key exists, and the
                    // adjusted number is then written to each key present, with failures only
                    // logged. The adjusted wbValue also feeds the gains below, so both paths use
                    // the same number.
                    if (cameraData.isSamsungSemCameraExtension()) {
                        if (cameraData.getSemCameraCaptureRequest().colorTemperature != null
                                || cameraData.getSemCameraCaptureRequest().colorTemperatureInt != null ) {

                            wbValue = SamsungCameraUtil.adjustColorTemperature(cameraData, wbValue);
                        }

                        if (cameraData.getSemCameraCaptureRequest().colorTemperature != null) {
                            try {
                                captureRequestBuilder.set(cameraData.getSemCameraCaptureRequest().colorTemperature, wbValue);
                            } catch (Exception e) {
                                Log.e("DeepSkyCamera", "samsung.android.control.colorTemperature wird nicht unterst\u00fctzt, Exception nur abgefangen. Wir machen weiter bei WB mit Camera2API");
                            }
                        }

                        if (cameraData.getSemCameraCaptureRequest().colorTemperatureInt != null) {
                            try {
                                captureRequestBuilder.set(cameraData.getSemCameraCaptureRequest().colorTemperatureInt, wbValue);
                            } catch (Exception e) {
                                Log.e("DeepSkyCamera", "samsung.android.control.colorTemperature wird nicht unterst\u00fctzt, Exception nur abgefangen. Wir machen weiter bei WB mit Camera2API");
                            }
                        }
                    }

                    // When the manufacturer string matches and its support flag is set, only the
                    // vendor white balance key is written and the AWB mode is left untouched. All
                    // other devices turn AWB off and apply RGGB gains computed from wbValue.
                    if (Build.MANUFACTURER.equalsIgnoreCase("honor") && cameraData.isHonorWhiteBalanceSupported()) {
                        captureRequestBuilder.set(cameraData.getHonorKeys().whiteBalanceValue, wbValue);
                    }
                    else {
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);

                        RggbChannelVector rggb = CalculateColorTemperature.colorTemperature(wbValue);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggb);
                    }
                }
                else {
                    // With "Auto", devices matched by this check get fixed gains for a colour
                    // temperature of 5000 with AWB OFF instead of running AWB. All others run AWB
                    // AUTO with AWB_LOCK set to true.
                    if(Utils.isGooglePixel4AndHigher()){

                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
                        int tempUse = 5000;
                        RggbChannelVector rggb = CalculateColorTemperature.colorTemperature(tempUse);
                        captureRequestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, rggb);

                    }
                    else {
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
                    }
                }
            }
        }

        Log.i("DeepSkyCamera","plainCamera2APICaptureRequest fertig");
    }

}
