/*
 * Reads a camera2 CameraCharacteristics object once, inside the constructor, and caches the
 * device's capture capabilities as plain fields that getters hand out later. Each private read
 * method stores what its key returned and raises a matching availability flag only when the value
 * was usable, so callers should check the flag before relying on the value. Sentinel defaults stay
 * in place when a key is missing: -1 for ISO, exposure and hardware level, 0x0 for sizes, 0 for
 * sensor dimensions, and an empty name. The public setters overwrite single ISO or exposure fields
 * after construction and recompute nothing derived from them.
 */
package camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import app.capture3.CaptureConstants;
import app.xiaomi.XiaomiKeys;

import java.util.Arrays;

import static android.hardware.camera2.CameraCharacteristics.*;

public class CameraCharacteristicsInfo {
    private boolean edgeModesAvailable;
    private boolean hotPixelAvailable;
    private boolean sizesAvailable;
    private boolean outputSizesAvailable;
    private boolean sensitivityRangeAvailable;
    private boolean exposureRangeAvailable;
    private boolean focalLengthsAvailable;
    private boolean aperturesAvailable;
    /**
     * Starts true, so a device whose aperture key is missing or empty still reports a single
     * aperture; readApertures overrides it only when at least one value exists.
     */
    private boolean singleAperture = true;
    private boolean multipleApertures;
    private boolean hyperfocalAvailable;
    private boolean noiseReductionAvailable;
    private boolean opticalStabilizationAvailable;
    /**
     * Starts true for the same reason as singleAperture; readFocalLengths changes it only for a
     * non-empty list.
     */
    private boolean singleFocalLength = true;
    private boolean multipleFocalLengths;
    /**
     * Set in readAwbModes only when the mode list contains AWB OFF or AUTO; other modes in the
     * list leave it false.
     */
    boolean awbAvailable;
    boolean awbAutoAvailable;
    boolean awbOffAvailable;
    /**
     * Stays -1 until readHardwareLevel stores the reported level; hardwareLevelName stays empty
     * for any level that none of the four checks match, such as the external level.
     */
    private int hardwareLevel = -1;
    private String hardwareLevelName = "";
    /**
     * Raw Range holding the Long nanosecond bounds from SENSOR_INFO_EXPOSURE_TIME_RANGE, or null
     * when the key is absent.
     */
    private Range exposureTimeRange;
    private float[] focalLengths;
    private float[] apertures;
    private int[] edgeModes;
    private int[] hotPixelModes;
    int[] awbModes;
    private int apertureCount;
    private int focalLengthCount;
    private Size[] rawSizes = null;
    private Size[] highResolutionSizes = null;
    private float hyperfocalDistance;
    /**
     * The ISO pair and the sensitivity pair start from the same range bounds, but only the ISO
     * pair has setters, so the two pairs can diverge after construction.
     */
    private Integer maxIso = -1;
    private Integer minIso = -1;
    private Integer maxSensitivity = -1;
    private Integer minSensitivity = -1;
    /**
     * Nanoseconds taken from exposureTimeRange; -1 when the range key is absent.
     */
    private Long maxExposure = -1L;
    private Long minExposure = -1L;
    private Range fallbackRange = null;
    private int[] noiseReductionModes;
    /**
     * The three fields below are derived from maxExposure in readExposureTimeRange and are not
     * refreshed by setMaxExposure.
     */
    private int maxExposureWholeSeconds = -1;
    private double maxExposureSeconds = 0.0;
    private double maxExposureSecondsFloor = 0.0;
    /**
     * Physical sensor size in millimetres; 0 when SENSOR_INFO_PHYSICAL_SIZE is absent.
     */
    private float physicalWidth;
    private float physicalHeight;
    /**
     * Pixel array size; 0 when SENSOR_INFO_PIXEL_ARRAY_SIZE is absent.
     */
    private int sensorWidth;
    private int sensorHeight;
    private boolean postRawBoostAvailable = false;
    private Range postRawBoostRange;
    /**
     * True only on the vendor branch, and only when the helper yields a non-null AWB CCT key.
     */
    boolean vendorReady;
    /**
     * Holds whichever of jpegMaxSize and highResMaxSize is wider; stays 0x0 if neither list was
     * found.
     */
    private Size maxSize = new Size(0, 0);
    private Size jpegMaxSize = new Size(0, 0);
    private Size highResMaxSize = new Size(0, 0);
    private Size[] jpegSizes;
    private XiaomiKeys vendorHelper;

    public CameraCharacteristicsInfo(CameraCharacteristics characteristics) {
        // The manufacturer match ignores case; on any other device vendorHelper stays null.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ||
                Build.MANUFACTURER.equalsIgnoreCase("blackshark")) {
            vendorHelper = new XiaomiKeys(); // Vendor-Keys
            vendorHelper.initKeys();
        }

        // The order matters. vendorHelper is created above before readWhiteBalance reads it, and
        // readMaxJpegSize must run readJpegSizes before readHighResolutionJpegSizes so maxSize can
        // compare both results. Any other step can move.
        readHardwareLevel(characteristics);
        readRawSizes(characteristics);
        readMaxJpegSize(characteristics);
        readSensitivityRange(characteristics);
        readExposureTimeRange(characteristics);
        readFocalLengths(characteristics);
        readApertures(characteristics);
        readHyperfocalDistance(characteristics);
        readNoiseReductionModes(characteristics);
        readOpticalStabilization(characteristics);
        readWhiteBalance(characteristics);
        readEdgeModes(characteristics);
        readHotPixelModes(characteristics);
        readSensorSize(characteristics);
        // CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE exists only from API 24, so on older releases
        // postRawBoostAvailable stays false and the range stays null.
        if (Build.VERSION.SDK_INT >= 24) {
            readPostRawBoostRange(characteristics);
        }
    }

    /**
     * Picks the widest high-resolution JPEG size, breaking ties by the tallest height among sizes
     * of that exact width. Any exception thrown while reading is caught and logged, leaving
     * highResMaxSize at 0x0 and sizesAvailable unchanged, so readMaxJpegSize then falls back to
     * the plain JPEG maximum.
     */
    private void readHighResolutionJpegSizes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            try {
                StreamConfigurationMap map = characteristics.get(SCALER_STREAM_CONFIGURATION_MAP);

                highResolutionSizes = map.getHighResolutionOutputSizes(ImageFormat.JPEG);
                if (highResolutionSizes != null) {
                    // First pass finds the maximum width; the second takes the greatest height
                    // among sizes with exactly that width, so for 8000x6000, 8000x4500 and
                    // 6000x6000 the result is 8000x6000.
                    int highestWidth = -1;
                    for (Size size : highResolutionSizes) {
                        if (size.getWidth() > highestWidth) {
                            highestWidth = size.getWidth();
                        }
                    }

                    int highestHeight = -1;
                    for (Size size : highResolutionSizes) {
                        if (size.getWidth() == highestWidth) {
                            if (size.getHeight() > highestHeight) {
                                highestHeight = size.getHeight();
                            }
                        }
                    }
                    highResMaxSize = new Size(highestWidth, highestHeight);
                    // readJpegSizes sets the same flag, so it means that at least one of the two
                    // JPEG lists was non-null.
                    sizesAvailable = true;
                }

            } catch (Exception e) {
                Log.e("DeepSkyCamera", "highResolutionJpegSensorSizes: Das Gerät unterstützt keine High Resolution JPEG(0x100)");
            }
        }
    }

    /**
     * The flag is raised only for a non-null, non-empty list; getHotPixelModesString still formats
     * whatever array was stored.
     */
    private void readHotPixelModes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            hotPixelModes = characteristics.get(HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
            if (hotPixelModes != null) {
                if (hotPixelModes.length > 0) {
                    hotPixelAvailable = true;
                }
            }
        }
    }

    /**
     * Without the key, hyperfocalDistance stays 0.0f and only the flag tells that case apart from
     * a real zero.
     */
    private void readHyperfocalDistance(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            Float tempFloat = characteristics.get(LENS_INFO_HYPERFOCAL_DISTANCE);
            if (tempFloat != null) {
                hyperfocalDistance = tempFloat;
                hyperfocalAvailable = true;
            }
        }
    }

    /**
     * aperturesAvailable is set for any non-null array, even an empty one, while the single and
     * multiple flags change only when it has entries. Example: one value 1.8 gives single true and
     * multiple false; values 1.5 and 2.4 give single false and multiple true.
     */
    private void readApertures(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            apertures = characteristics.get(LENS_INFO_AVAILABLE_APERTURES);
            if ((apertures != null)) {
                apertureCount = apertures.length;
                aperturesAvailable = true;
                if (apertures.length > 0) {
                    if (apertures.length > 1) {
                        singleAperture = false;
                        multipleApertures = true;
                    } else {
                        singleAperture = true;
                        multipleApertures = false;
                    }
                }
            }
        }
    }

    /**
     * Keeps the whole mode list in awbModes but raises flags only for OFF and AUTO. With non-null
     * characteristics but a null or empty list, every flag stays false and awbModes stays null;
     * with null characteristics, awbAutoAvailable is set while awbAvailable is forced false.
     */
    private void readAwbModes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            int[] modes = characteristics.get(CONTROL_AWB_AVAILABLE_MODES);
            if (modes != null) {
                if (modes.length > 0) {
                    awbModes = modes;
                    for (int i = 0; i < modes.length; i++) {
                        int awbMode = modes[i];

                        if (awbMode == CaptureResult.CONTROL_AWB_MODE_OFF) {
                            awbOffAvailable = true;
                            awbAvailable = true;
                        }
                        if (awbMode == CaptureResult.CONTROL_AWB_MODE_AUTO) {
                            awbAutoAvailable = true;
                            awbAvailable = true;
                        }
                    }
                }
            }
        } else {
            awbAutoAvailable = true;
            awbAvailable = false;
        }
    }

    /**
     * The four checks are independent ifs; at most one can match because the constants differ, and
     * an unmatched level leaves the name empty.
     */
    private void readHardwareLevel(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            hardwareLevel = characteristics.get(INFO_SUPPORTED_HARDWARE_LEVEL);
            if (hardwareLevel == INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                hardwareLevelName = "INFO_SUPPORTED_HARDWARE_LEVEL_3";
            }
            if (hardwareLevel == INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                hardwareLevelName = "INFO_SUPPORTED_HARDWARE_FULL";
            }
            if (hardwareLevel == INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
                hardwareLevelName = "INFO_SUPPORTED_HARDWARE_LIMITED";
            }
            if (hardwareLevel == INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                hardwareLevelName = "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY";
            }
        }
    }

    /**
     * edgeModesAvailable needs a non-null, non-empty list; a missing key leaves edgeModes null,
     * which getEdgeModesString turns into an empty string.
     */
    private void readEdgeModes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            edgeModes = characteristics.get(EDGE_AVAILABLE_EDGE_MODES);
            if (edgeModes != null) {
                if (edgeModes.length > 0) {
                    edgeModesAvailable = true;
                }
            }
        }
    }

    /**
     * Converts the upper bound to seconds, floors it only when it reaches one second, and
     * truncates that to an int. Example: 32.5 seconds floors to 32.0 and gives 32 whole seconds;
     * 0.3 seconds stays 0.3 because the floor is skipped below 1.0, and the int becomes 0.
     */
    private void readExposureTimeRange(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            // Sensoreigenschaften
            exposureTimeRange = characteristics.get(SENSOR_INFO_EXPOSURE_TIME_RANGE);

            if (exposureTimeRange != null) {
                // The casts are needed because the field is a raw Range; the camera2 key itself
                // carries Long bounds.
                minExposure = (Long) exposureTimeRange.getLower();
                maxExposure = (Long) exposureTimeRange.getUpper();
                maxExposureSeconds = (double) maxExposure / CaptureConstants.NANOS_PER_SECOND;
                maxExposureSecondsFloor = maxExposureSeconds >= 1.0 ? Math.floor(maxExposureSeconds) : maxExposureSeconds;
                maxExposureWholeSeconds = (int) maxExposureSecondsFloor;
                exposureRangeAvailable = true;
            }
        }
    }

    /**
     * Same scheme as readApertures: focalLengthsAvailable is set for any non-null array, and the
     * single and multiple flags change only for a non-empty one.
     */
    private void readFocalLengths(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            focalLengths = characteristics.get(LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (focalLengths != null) {
                focalLengthCount = focalLengths.length;
                focalLengthsAvailable = true;
                if (focalLengths.length > 0) {
                    if (focalLengths.length > 1) {
                        singleFocalLength = false;
                        multipleFocalLengths = true;
                    } else {
                        singleFocalLength = true;
                        multipleFocalLengths = false;
                    }
                }
            }
        }
    }

    /**
     * Example: a range of 100 to 3200 stores 100 in minIso and minSensitivity and 3200 in maxIso
     * and maxSensitivity.
     */
    private void readSensitivityRange(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            Range<Integer> isoRange = characteristics.get(SENSOR_INFO_SENSITIVITY_RANGE);

            if (isoRange != null) {
                minIso = isoRange.getLower();
                maxIso = isoRange.getUpper();

                minSensitivity = isoRange.getLower();
                maxSensitivity = isoRange.getUpper();
                sensitivityRangeAvailable = true;
            }
        }
    }

    /**
     * Only widths are compared and the height comes along with whichever size wins; a tie goes to
     * the high-resolution size because of >=. Example: JPEG 4000x3000 against high-resolution
     * 8000x6000 gives 8000x6000; when high-resolution reading failed, its 0x0 loses to any real
     * JPEG size.
     */
    private void readMaxJpegSize(CameraCharacteristics characteristics) {
        readJpegSizes(characteristics);
        readHighResolutionJpegSizes(characteristics);
        if (highResMaxSize.getWidth() >= jpegMaxSize.getWidth()) {
            maxSize = new Size(highResMaxSize.getWidth(), highResMaxSize.getHeight());
        } else {
            maxSize = new Size(jpegMaxSize.getWidth(), jpegMaxSize.getHeight());
        }
    }

    /**
     * noiseReductionAvailable needs a non-null, non-empty list; the raw array is kept either way
     * for the getters.
     */
    private void readNoiseReductionModes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            noiseReductionModes = characteristics.get(NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
            if (noiseReductionModes != null) {
                if (noiseReductionModes.length > 0) {
                    noiseReductionAvailable = true;
                }
            }
        }
    }

    private void readJpegSizes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            StreamConfigurationMap map = characteristics.get(SCALER_STREAM_CONFIGURATION_MAP);

            jpegSizes = map.getOutputSizes(ImageFormat.JPEG);

            if (jpegSizes != null) {
                int highestWidth = -1;
                // This uses the same widest-then-tallest rule as readHighResolutionJpegSizes.
                // Example: 4032x3024, 4032x2268 and 4000x3000 give 4032x3024.
                for (Size size : jpegSizes) {
                    if (size.getWidth() > highestWidth) {
                        highestWidth = size.getWidth();
                    }
                }

                int highestHeight = -1;
                for (Size size : jpegSizes) {
                    if (size.getWidth() == highestWidth) {
                        if (size.getHeight() > highestHeight) {
                            highestHeight = size.getHeight();
                        }
                    }
                }

                jpegMaxSize = new Size(highestWidth, highestHeight);
                sizesAvailable = true;
            }
        }
    }

    /**
     * The flag only says the list is non-empty; the list itself is not stored, so callers cannot
     * tell which stabilization modes exist.
     */
    private void readOpticalStabilization(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            int[] modes = characteristics.get(LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            if (modes != null) {
                if (modes.length > 0) {
                    opticalStabilizationAvailable = true;
                }
            }
        }
    }

    /**
     * The flag mirrors whether the range is non-null; getPostRawBoostRange returns null otherwise.
     */
    private void readPostRawBoostRange(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            postRawBoostRange = characteristics.get(CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE);
            if (postRawBoostRange != null)
                postRawBoostAvailable = true;
        }
    }

    /**
     * outputSizesAvailable refers to RAW_SENSOR sizes only, and a non-null but empty array still
     * sets it.
     */
    private void readRawSizes(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            StreamConfigurationMap map = characteristics.get(SCALER_STREAM_CONFIGURATION_MAP);
            rawSizes = map.getOutputSizes(ImageFormat.RAW_SENSOR);
            if (rawSizes != null) {
                outputSizesAvailable = true;
            }
        }
    }

    /**
     * The physical and pixel pairs are read independently, so either may stay at 0 while the other
     * is filled.
     */
    private void readSensorSize(CameraCharacteristics characteristics) {
        if (characteristics != null) {
            SizeF physicalSizes = characteristics.get(SENSOR_INFO_PHYSICAL_SIZE);


            // in mm
            if (physicalSizes != null) {
                physicalWidth = physicalSizes.getWidth();
                physicalHeight = physicalSizes.getHeight();
            }


            Size sensorSizes = characteristics.get(SENSOR_INFO_PIXEL_ARRAY_SIZE);

            if (sensorSizes != null) {
                // in px
                sensorWidth = sensorSizes.getWidth();
                sensorHeight = sensorSizes.getHeight();
            }
        }
    }

    /**
     * The manufacturer test repeats the constructor's, so vendorHelper has already been created
     * whenever this branch runs.
     */
    private void readWhiteBalance(CameraCharacteristics characteristics) {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") ||
                Build.MANUFACTURER.equalsIgnoreCase("blackshark")) {
            if (vendorHelper.getAwbCctKey() != null) {
                vendorReady = true;
            }
        }
        readAwbModes(characteristics); // AWB
    }

    /**
     * Methoden zum Abrufen der Werte
     **/
    public Long getMinExposure() {
        return minExposure;
    }

    public int[] getNoiseReductionModes() {
        return noiseReductionModes;
    }

    /**
     * Strips the brackets and spaces from Arrays.toString: modes 0, 1, 2 give "[0, 1, 2]", then
     * "0, 1, 2]", then "0,1,2". An empty array gives "[]", which reduces to an empty string.
     */
    public String getNoiseReductionModesString() {
        if (noiseReductionModes == null) {
            return "";
        }
        return Arrays.toString(noiseReductionModes).substring(1).replaceAll("]", "").replaceAll(" ", "");
    }

    public int getApertureCount() {
        return apertureCount;
    }

    public int getFocalLengthCount() {
        return focalLengthCount;
    }

    public Range getPostRawBoostRange() {
        return postRawBoostRange;
    }

    public Size[] getRawSizes() {
        return rawSizes;
    }

    public int getSensorHeight() {
        return sensorHeight;
    }

    public int getSensorWidth() {
        return sensorWidth;
    }

    public float getPhysicalHeight() {
        return physicalHeight;
    }

    public float getPhysicalWidth() {
        return physicalWidth;
    }

    /**
     * Null on devices that did not match the vendor check in the constructor.
     */
    public XiaomiKeys getVendorHelper() {
        return vendorHelper;
    }

    public boolean isSingleAperture() {
        return singleAperture;
    }

    public boolean isMultipleApertures() {
        return multipleApertures;
    }

    public boolean isAperturesAvailable() {
        return aperturesAvailable;
    }

    public boolean isFocalLengthsAvailable() {
        return focalLengthsAvailable;
    }

    /**
     * True if either the standard or the high-resolution JPEG list was read as non-null.
     */
    public boolean isSizesAvailable() {
        return sizesAvailable;
    }

    public boolean isExposureRangeAvailable() {
        return exposureRangeAvailable;
    }

    public boolean isSensitivityRangeAvailable() {
        return sensitivityRangeAvailable;
    }

    public boolean isNoiseReductionAvailable() {
        return noiseReductionAvailable;
    }

    public boolean isOpticalStabilizationAvailable() {
        return opticalStabilizationAvailable;
    }

    public boolean isOutputSizesAvailable() {
        return outputSizesAvailable;
    }

    public boolean isAwbAvailable() {
        return awbAvailable;
    }

    public boolean isAwbAutoAvailable() {
        return awbAutoAvailable;
    }

    public boolean isAwbOffAvailable() {
        return awbOffAvailable;
    }

    public boolean isEdgeModesAvailable() {
        return edgeModesAvailable;
    }

    public boolean isHotPixelAvailable() {
        return hotPixelAvailable;
    }

    public boolean isPostRawBoostAvailable() {
        return postRawBoostAvailable;
    }

    public boolean isVendorReady() {
        return vendorReady;
    }

    public float[] getApertures() {
        return apertures;
    }

    public int[] getAwbModes() {
        return awbModes;
    }

    /**
     * -1 when characteristics were null at construction.
     */
    public int getHardwareLevel() {
        return hardwareLevel;
    }

    public String getHardwareLevelName() {
        return hardwareLevelName;
    }

    public String getEdgeModesString() {
        if (edgeModes == null) {
            return "";
        }
        // Same bracket and space stripping as getNoiseReductionModesString, so edge modes 0, 1, 2
        // become "0,1,2".
        return (Arrays.toString(edgeModes)).substring(1).replaceAll("]", "").replaceAll(" ", "");
    }

    public Range getExposureTimeRange() {
        return exposureTimeRange;
    }

    public float[] getFocalLengths() {
        return focalLengths;
    }

    public String getHotPixelModesString() {
        if (hotPixelModes == null) {
            return "";
        }
        // Same formatting as the other mode strings; a null list yields an empty string.
        return (Arrays.toString(hotPixelModes)).substring(1).replaceAll("]", "").replaceAll(" ", "");
    }

    public float getHyperfocalDistance() {
        return hyperfocalDistance;
    }

    public void setMaxIso(Integer maxIso) {
        // Changes only maxIso; maxSensitivity keeps the value read from the sensor.
        this.maxIso = maxIso;
    }

    public Integer getMaxIso() {
        return maxIso;
    }

    public void setMinIso(Integer minIso) {
        this.minIso = minIso;
    }

    public Integer getMaxSensitivity() {
        return maxSensitivity;
    }

    public void setMaxExposureSeconds(double maxExposureSeconds) {
        // Only this field changes; maxExposureSecondsFloor and maxExposureWholeSeconds keep their
        // earlier values.
        this.maxExposureSeconds = maxExposureSeconds;
    }

    public Integer getMinIso() {
        return minIso;
    }

    public void setMaxExposureSecondsFloor(double maxExposureSecondsFloor) {
        this.maxExposureSecondsFloor = maxExposureSecondsFloor;
    }

    public Integer getMinSensitivity() {
        return minSensitivity;
    }

    public void setMaxExposure(Long maxExposure) {
        // Neither exposureTimeRange nor the derived seconds fields follow this change.
        this.maxExposure = maxExposure;
    }

    public Range getFallbackRange() {
        return fallbackRange;
    }

    public void setMaxExposureWholeSeconds(int maxExposureWholeSeconds) {
        this.maxExposureWholeSeconds = maxExposureWholeSeconds;
    }

    public Size[] getJpegSizes() {
        return jpegSizes;
    }

    public void setMinExposure(Long minExposure) {
        this.minExposure = minExposure;
    }

    /**
     * Result of readMaxJpegSize; 0x0 when no JPEG sizes were found.
     */
    public Size getMaxSize() {
        return maxSize;
    }

    public double getMaxExposureSeconds() {
        return maxExposureSeconds;
    }

    public double getMaxExposureSecondsFloor() {
        return maxExposureSecondsFloor;
    }

    public Long getMaxExposure() {
        return maxExposure;
    }

    /**
     * Whole seconds of the longest exposure: 0 when it is under one second, -1 when the range was
     * never reported.
     */
    public int getMaxExposureWhole() {
        return maxExposureWholeSeconds;
    }
}
