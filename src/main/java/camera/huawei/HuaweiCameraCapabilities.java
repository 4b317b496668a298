/*
 * Reads a camera's CameraCharacteristics once, in the constructor, and turns vendor-specific
 * characteristic keys and a few standard ones into flags, ranges and sizes for the getters. The
 * constructor fills a HuaweiRequestKeys and a HuaweiCameraKeys, then runs a fixed chain of init
 * methods. Most of them wrap each lookup in try/catch and only log a missing key, so a failed
 * lookup leaves the matching field at its default. legacyManualSupported, proExposureSupported and
 * manualDenoiseSupported are derived from professionalSupported and exposureRangeSupported, so the
 * call order in the constructor matters.
 */
package camera.huawei;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import app.capture3.CaptureConstants;

import de.renlarix.deepskycamera.util.Utils;

/**
 * <p>
 * Hilfsklasse, die prueft, ob im Smartphone Huawei spezifische Funktionaltaeten, wie
 * app.capture3.B. Professionelle Ansteuerung des Kameramoduls, angeboten werden.
 * </p>
 */
public class HuaweiCameraCapabilities {

    /**
     * Each of these flags starts false and is only ever set to true, so a missing or unreadable
     * key simply leaves it false.
     */
    boolean denoiseSupported, isoRangeSupported, professionalSupported, opticalZoomSupported,
            rawSupported, dualCameraSupported, exposureRangeSupported, apertureSupported,
            whiteBalanceSupported, manualFocusSupported,proExposureSupported,
        legacyManualSupported,manualDenoiseSupported;
    /**
     * Arrays as returned by the lookup; isoRange and exposureRange are kept even if reading their
     * elements fails, and wbRange even when it does not hold exactly two values.
     */
    int[] wbRange, isoRange, exposureRange;

    /**
     * Range ends and the derived exposure values; each stays 0 when its range key is absent or
     * unreadable.
     */
    int isoMax, isoMin, wbMin, wbMax, exposureTimeMin, exposureTimeMax, exposureSteps;
    double exposureTimeRatio;
    /**
     * The zoom and aperture Byte and Float values stay null when their key is missing, so callers
     * must check for null before unboxing.
     */
    Byte opticalZoomThreshold;
    /**
     * Turns true once any JPEG size is larger than the 0x0 start value of largestSize in both
     * width and height.
     */
    boolean largeOutputSupported = false;
    /**
     * Starts true and is changed only by initOutputFormats; an empty output format list leaves it
     * true.
     */
    boolean rawFormatSupported = true;
    Size[] outputSizes = null;
    Size rawSize = null;
    Size largestSize = new Size(0,0);

    Float maxOpticalZoom;
    Byte burstMaxZoom;
    Byte apertureZoomThreshold;
    Byte opticalZoomValue;

    /**
     * Both key holders are created during construction and nothing in this class reassigns them,
     * so hasCharacteristicKeys and hasRequestKeys return true for any constructed instance.
     */
    private HuaweiRequestKeys requestKeys = new HuaweiRequestKeys();
    private HuaweiCameraKeys characteristicKeys;

    /**
     * Fills both key holders first, because each init method reads its key objects from
     * characteristicKeys, and getRequestKeys then hands out a filled holder. initProfessionalMode
     * must run before initManualFocus, initExposureRange and initDenoise, which read
     * professionalSupported, and initExposureRange before initDenoise, which reads
     * exposureRangeSupported; running them later would leave the derived flags false.
     */
    public HuaweiCameraCapabilities(CameraCharacteristics characteristics) {
        requestKeys.initKeys();
        characteristicKeys = new HuaweiCameraKeys();
        characteristicKeys.initHuaweiParameters();

        initProfessionalMode(characteristics, characteristicKeys);
        initDualCamera(characteristics,characteristicKeys);
        initExposureRange(characteristics,characteristicKeys);
        initIsoRange(characteristics,characteristicKeys);
        initManualFocus(characteristics, characteristicKeys);
        initRawCapture(characteristics, characteristicKeys);
        initOutputSizes(characteristics);
        initRawStreamSize(characteristics, characteristicKeys);
        initOpticalZoom(characteristics, characteristicKeys);
        initDenoise(characteristics,characteristicKeys);
        initWhiteBalance(characteristics,characteristicKeys);
        initAperture(characteristics,characteristicKeys);
        initOutputFormats(characteristics);
    }

    /**
     * Reads the ISO range with the minimum first and the maximum second. A null result changes
     * nothing; an array with fewer than two entries throws an index exception that the catch logs,
     * so isoRangeSupported stays false while isoRange still holds the array.
     */
    private void initIsoRange(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        if (characteristics != null) {
            try {
                isoRange = characteristics.get(huaweiCameraKeys.sensorIsoRange);
                if (isoRange != null) {
                    isoMin = isoRange[0];
                    isoMax = isoRange[1];
                    isoRangeSupported = true;
                }
            } catch (Exception ex) {
                Log.e("DeepSkyCamera", "HUAWEI_SENSOR_ISO_RANGE wird nicht unterst\u00fctzt");
            }
        }
    }

    /**
     * Keeps a size only when both its width and its height exceed the current best. Example: after
     * 4000x3000, a later 4608x2592 is skipped because its height is smaller, while 4160x3120
     * replaces it. A missing configuration map makes getOutputSizes throw, which the catch logs,
     * leaving outputSizes null and largestSize at 0x0.
     */
    private void initOutputSizes(CameraCharacteristics characteristics){
        if(characteristics != null) {
            try {
                StreamConfigurationMap config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                outputSizes = config.getOutputSizes(ImageFormat.JPEG);
                if (outputSizes != null) {
                    for (Size size : outputSizes) {
                        if (size.getWidth() > largestSize.getWidth() && size.getHeight() > largestSize.getHeight()) {
                            largestSize = new Size(size.getWidth(), size.getHeight());
                            largeOutputSupported = true;
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("DeepSkyCamera", "SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG wird nicht unterstuetzt");
            }
        }
    }

    /**
     * manualFocusSupported needs only the key to yield a value; the value itself is not inspected.
     * legacyManualSupported is set in two independent cases: no manual focus but professional mode
     * at full hardware level, or one of the two listed models when the version check returns less
     * than 11, even if manual focus was found.
     */
    private void initManualFocus(CameraCharacteristics characteristics,HuaweiCameraKeys huaweiCameraKeys) {
        try {
            Byte result = characteristics.get(huaweiCameraKeys.manualFocusSupported);
            if(result!=null) {
                manualFocusSupported = true;
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "HUAWEI_MANUAL_FOCUS_SUPPORTED wird nicht unterst\u00fctzt");
        }
        // This check sits outside the try block; professionalSupported is tested before the
        // hardware level, so the level is only read once professional mode was found.
        if(!manualFocusSupported && professionalSupported && characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL){
            legacyManualSupported = true;
        }
        //enable manual focus on JNY-LX1 and JNY-LX2 if EMUI version < 11
        if ((Build.MODEL.equals("JNY-LX1") || Build.MODEL.equals("JNY-LX2")) && Utils.getEMUIVersion() < 11) {
            legacyManualSupported = true;
        }
    }

    /**
     * Reads each zoom value in its own try block so that one missing key does not stop the others.
     * opticalZoomSupported needs the flag to equal exactly 1; a missing flag makes byteValue run
     * on null, and that exception ends in the first catch.
     */
    private void initOpticalZoom(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        if (characteristics != null) {
            try {
                if (characteristics.get(huaweiCameraKeys.opticalZoomSupported).byteValue() == 1) {
                    opticalZoomSupported = true;
                    opticalZoomValue = characteristics.get(huaweiCameraKeys.opticalMaxZoomValue);
                }
            } catch (Exception ignored) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not supportHUAWEI_OPTICAL_ZOOM_SUPPORTED");
            }

            // Read again outside the flag condition, so opticalZoomValue can be non-null while
            // opticalZoomSupported is false.
            try {
                opticalZoomValue = characteristics.get(huaweiCameraKeys.opticalMaxZoomValue);
            } catch (Exception ignored) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not supportHUAWEI_OPTICAL_ZOOM_SUPPORTED");
            }

            try {
                opticalZoomThreshold = characteristics.get(huaweiCameraKeys.opticalZoomThreshold);
            } catch (Exception ignored) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support HUAWEI_OPTICAL_ZOOM_THRESHOLD");
            }

            try {
                apertureZoomThreshold = characteristics.get(huaweiCameraKeys.bigApertureZoomThreshold);
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support HUAWEI_BIG_APERTURE_ZOOM_THRESHOLD");
            }

            try {
                maxOpticalZoom = characteristics.get(huaweiCameraKeys.opticalMaxZoomValueFloat);
            } catch (Exception ignored) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support HUAWEI_OPTICAL_ACTUAL_MAX_ZOOM_VALUE");
            }

            try {
                burstMaxZoom = characteristics.get(huaweiCameraKeys.burstMaxZoomValue);
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support HUAWEI_BURST_OPTICAL_MAX_ZOOM_VALUE");
            }
        }
    }

    /**
     * Any value at all for the key counts as support; a null characteristics object lands in the
     * catch and leaves the flag false.
     */
    private void initProfessionalMode(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        try {
            Byte professionalModeSupported = characteristics.get(huaweiCameraKeys.professionalModeSupported);
            if(professionalModeSupported!=null) {
                professionalSupported = true;
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "HUAWEI_PROFESSIONAL_MODE_SUPPORTED wird nicht unterst\u00fctzt");
        }
    }

    /**
     * Either of the two keys here, or the stream configuration in initRawStreamSize, can set
     * rawSupported, and none clears it, so the checks combine as an OR.
     */
    private void initRawCapture(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        try {
            Byte huaweiRawImageSupported = characteristics.get(huaweiCameraKeys.rawImgSupported);
            if(huaweiRawImageSupported!=null) {
                rawSupported = true;
            }
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "HUAWEI_RAW_IMAGE_SUPPORTED wird nicht unterst\u00fctzt");
        }

        try {
            int[] hwCaptureRawFormat = characteristics.get(huaweiCameraKeys.captureRawFormat);
            if(hwCaptureRawFormat!=null) {
                rawSupported = true;
            }
        } catch (Exception ignored) {
            Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support com.huawei.device.capabilities.hwCaptureRawFormat");
        }
    }

    /**
     * Stops at the first RAW_SENSOR entry with the flag true; every non-raw entry before it sets
     * the flag false. Example: JPEG, YUV, RAW_SENSOR ends true after two false steps, a list
     * without RAW_SENSOR ends false, and an empty list keeps the initial true.
     */
    private void initOutputFormats(CameraCharacteristics characteristics){
        int[] formats = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputFormats();
        for(int form  : formats){
            if(form == ImageFormat.RAW_SENSOR){
                rawFormatSupported = true;
                break;
            }
            else{
                rawFormatSupported = false;
            }
        }
    }

    /**
     * Width comes from index 1 and height from index 2; index 0 is not read. An array shorter than
     * three entries throws before rawSize is assigned, so rawSize stays null and rawSupported is
     * not touched here.
     */
    private void initRawStreamSize(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys){
        if(characteristics != null){
            try {
                int[] configurationStreamResults = characteristics.get(huaweiCameraKeys.rawStreamConfigurations);
                if(configurationStreamResults!=null) {
                    rawSize = new Size(configurationStreamResults[1],configurationStreamResults[2]);
                    rawSupported=true;
                }
            } catch (Exception ignored) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not support HUAWEI_CAPTURE_RAW_STREAM_CONFIGURATIONS");
            }
        }
    }

    /**
     * Supported only for an array of exactly two values, minimum first; any other length keeps the
     * flag false and both ends at 0.
     */
    private void initWhiteBalance(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        if (characteristics != null) {
            try {
                wbRange = characteristics.get(huaweiCameraKeys.sensorWbRange);

                if (wbRange != null) {
                    if (wbRange.length == 2) {
                        whiteBalanceSupported = true;
                        wbMin = wbRange[0];
                        wbMax = wbRange[1];
                    }
                } else {
                    Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not HUAWEI_SENSOR_WB_RANGE");
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not HUAWEI_SENSOR_WB_RANGE");
            }
        }
    }

    /**
     * Only the presence of the aperture array matters; its entries are neither read nor stored.
     */
    private void initAperture(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        if (characteristics != null) {
            try {
                byte[] apertures = characteristics.get(huaweiCameraKeys.apertureValueSupported);
                if (apertures != null) {
                    apertureSupported = true;
                } else {
                    Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not HUAWEI_APERTURE_VALUE_SUPPORTED");
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not HUAWEI_APERTURE_VALUE_SUPPORTED");
            }
        }
    }

    /**
     * denoiseSupported needs the byte to equal exactly 1; a missing key unboxes null into the
     * primitive and the exception lands in the catch. manualDenoiseSupported repeats the condition
     * of proExposureSupported.
     */
    private void initDenoise(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys){
        if(characteristics != null) {
            try {
                byte denoise = characteristics.get(huaweiCameraKeys.denoiseSupported);
                if (denoise == 1) {
                    denoiseSupported = true;
                }
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "initHuaweiParameters: phone does not HUAWEI_DENOISE_SUPPORTED");
            }
            if(exposureRangeSupported && professionalSupported && characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL){
                manualDenoiseSupported = true;
            }
        }
    }

    /**
     * Sets dualCameraSupported if any entry equals 3, the value HuaweiRequestKeys holds in
     * dualCameraMode; the loop does not stop at a match, so the debug line appears once per
     * matching entry.
     */
    private void initDualCamera(CameraCharacteristics characteristics, HuaweiCameraKeys huaweiCameraKeys) {
        try {
            byte[] dualPrimaryList = characteristics.get(huaweiCameraKeys.dualPrimary);
            if(dualPrimaryList!=null) {
                for(int i=0;i< dualPrimaryList.length;i++){
                    if(dualPrimaryList[i]== 3){
                        dualCameraSupported = true;
                        Log.d("DeepSkyCamera", "support dual camera");
                    }
                }
            }
        }  catch (Exception ex) {
            Log.e("DeepSkyCamera", "DUAL_PRIMARY wird nicht unterst\u00fctzt");
        }
    }

    /**
     * Derives how many steps cover the exposure range: exposureTimeRatio is the maximum divided by
     * CaptureConstants.ONE_MILLI_NANOS, and exposureSteps rounds it up. A maximum of 2.5 times
     * that constant gives a ratio of 2.5 and 3 steps, while exactly 4 times gives 4.
     */
    private void initExposureRange(CameraCharacteristics characteristics,HuaweiCameraKeys huaweiCameraKeys){
        if(characteristics!=null) {
            try {
                exposureRange = characteristics.get(huaweiCameraKeys.sensorExposureRange);
                if (exposureRange != null) {
                    exposureTimeMin = exposureRange[0];
                    exposureTimeMax = exposureRange[1];
                    // The cast to double keeps the fraction that integer division would drop, so
                    // ceil can round a partial step up.
                    exposureTimeRatio = (double) exposureTimeMax / CaptureConstants.ONE_MILLI_NANOS;
                    exposureSteps = (int) Math.ceil(exposureTimeRatio);
                    exposureRangeSupported = true;
                }
            } catch (Exception ex) {
                Log.e("DeepSkyCamera", "HUAWEI_SENSOR_EXPOSURETIME_RANGE wird nicht unterst\u00fctzt");
            }
        }
        // Outside the null check, but exposureRangeSupported can only be true for non-null
        // characteristics, and the short-circuit skips the hardware level read otherwise.
        if(exposureRangeSupported && professionalSupported && characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL){
            proExposureSupported = true;
        }
    }

    public boolean isExposureRangeSupported() {
        return exposureRangeSupported;
    }

    public boolean isManualFocusSupported() {
        return manualFocusSupported;
    }

    public boolean isManualDenoiseSupported() {
        return manualDenoiseSupported;
    }

    public boolean isOpticalZoomSupported() {
        return opticalZoomSupported;
    }

    public boolean isProfessionalSupported() {
        return professionalSupported;
    }

    public boolean isRawSupported() {
        return rawSupported;
    }

    public boolean isWhiteBalanceSupported() {
        return whiteBalanceSupported;
    }

    public boolean isLargeOutputSupported() {
        return largeOutputSupported;
    }

    public boolean isRawFormatSupported() {
        return rawFormatSupported;
    }

    public int getExposureTimeMax() {
        return exposureTimeMax;
    }

    public int getExposureSteps() {
        return exposureSteps;
    }

    public double getExposureTimeRatio() {
        return exposureTimeRatio;
    }

    public int getExposureTimeMin() {
        return exposureTimeMin;
    }

    public Byte getApertureZoomThreshold() {
        return apertureZoomThreshold;
    }

    public Byte getBurstMaxZoom() {
        return burstMaxZoom;
    }

    public HuaweiCameraKeys getCharacteristicKeys() {
        return characteristicKeys;
    }

    public HuaweiRequestKeys getRequestKeys() {
        return requestKeys;
    }

    public boolean hasCharacteristicKeys() {
        return characteristicKeys != null;
    }

    public boolean hasRequestKeys() {
        return requestKeys != null;
    }

    public Float getMaxOpticalZoom() {
        return maxOpticalZoom;
    }

    public Byte getOpticalZoomThreshold() {
        return opticalZoomThreshold;
    }

    public int getIsoMax() {
        return isoMax;
    }

    public int getIsoMin() {
        return isoMin;
    }

    public Byte getOpticalZoomValue() {
        return opticalZoomValue;
    }

    public Size getRawSize() {
        return rawSize;
    }

    public int getWbMax() {
        return wbMax;
    }

    public int getWbMin() {
        return wbMin;
    }

    /**
     * Returns the stored array itself, so a caller's changes show up here; it can be non-null
     * while isWhiteBalanceSupported is false.
     */
    public int[] getWbRange() {
        return wbRange;
    }

    public boolean isDenoiseSupported() {
        return denoiseSupported;
    }

    public boolean isDualCameraSupported() {
        return dualCameraSupported;
    }

    public boolean isProExposureSupported() {
        return proExposureSupported;
    }

    public boolean isLegacyManualSupported() {
        return legacyManualSupported;
    }

    public boolean isIsoRangeSupported() {
        return isoRangeSupported;
    }
}
