/*
 * Holds, in one mutable object, what the app has collected about the device's cameras: Camera2
 * ranges, sizes and capability flags, plus parallel groups for SemCamera and for the
 * HuaweiCameraKeys, XiaomiKeys, SonyCameraKeys, HonorKeys and MotoKeys objects. Apart from
 * getHardwareType, which reads Build.HARDWARE on each call, every method only reads or writes one
 * field. Nothing derives one value from another, checks a range or keeps related fields in step,
 * so whoever fills the object must set each dependent value itself. Arrays, maps, ranges and key
 * objects are kept and handed out by reference, not copied. No method is synchronized.
 */
package de.renlarix.deepskycamera.vo;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.samsung.android.camera.core.SemCamera;

import de.renlarix.deepskycamera.camera.honor.HonorKeys;
import de.renlarix.deepskycamera.camera.motorola.MotoKeys;
import camera.huawei.HuaweiCameraKeys;
import camera.huawei.HuaweiRequestKeys;
import camera.probe.SamsungCaptureKeys;
import camera.probe.SamsungCharacteristicKeys;
import camera.probe.CharacteristicKeys;
import app.camera2.SonyCameraKeys;
import app.xiaomi.XiaomiKeys;

import java.util.HashMap;

/**
 * No constructor is declared, so the default one yields an object with only the initializers below
 * applied. On a new instance isCamera2API, isSamsungSemCamAPI and isHuaweiAPI all return false,
 * and getApiToUse returns 0, until setters run.
 */
public class CameraData {
    /**
     * The API and device flags start false from the Java default and are set independently.
     * Nothing here makes them exclusive, so camera2API and samsungSemCamAPI both read true if both
     * setters receive true.
     */
    private boolean camera2API;
    private boolean camera2APILegacy;
    private boolean samsungSemCamAPI;
    private boolean htcDevice;
    private String hardwareType = "";
    /**
     * Has no initializer, so getAllHotPixelModes returns null until the setter runs. It is one
     * String, and any splitting into separate modes is left to its readers.
     */
    private String allHotPixelModes;
    /**
     * Stored as given, with no range check. 0 is only the starting value, and what each number
     * selects is decided by the code that reads getApiToUse.
     */
    private int apiToUse = 0;
    /**
     * Null until setCamerasFacingBack runs. The map is held by reference, so entries put into the
     * result of getCamerasFacingBack change what every other holder of this object sees.
     */
    private HashMap<String, CameraCharacteristics> camerasFacingBack;
    /**
     * Starts as the empty string rather than null, so it can be compared or concatenated before it
     * is set. Nothing here checks that it names a key of camerasFacingBack.
     */
    private String mainCameraFacingBack = "";
    private String [] samsungSemCamerasensorNames;
    /**
     * Filled only by its own setter and not looked up from camerasFacingBack using
     * mainCameraFacingBack, so the two can disagree if only one is updated.
     */
    private CameraCharacteristics mainBackCameraCharacteristics;
    /**
     * The number and its text form are separate fields. setDeviceHardwareLevel(1) leaves
     * deviceHardwareLevelAsString at whatever it held, the empty string on a new object, and -1
     * stays until the numeric setter runs.
     */
    private int deviceHardwareLevel = -1;
    private String deviceHardwareLevelAsString = "";
    private float[] camera2Apertures;
    private float[] camera2FocalLenghts;
    /**
     * The counts are plain fields, not array lengths. After setCamera2Apertures(new float[]{1.8f,
     * 2.4f}), getCamera2NumberOfApertures still returns 0 on a new object until
     * setCamera2NumberOfApertures(2) is also called; the focal-length count works the same way.
     */
    private int camera2NumberOfApertures;
    private int camera2NumberOfFocalLenghts;
    /**
     * Starts at 0.0f and is not checked against camera2FocalLenghts, so it may hold a value that
     * is not in that array.
     */
    private float currentFocalLength;
    private float camera2HyperfocalDistance;
    /**
     * The size arrays and largestJpegSensorSize start null and have separate setters. The largest
     * size is not computed from jpegSensorSizes or camera2JpegSensorSizes, so after only
     * setJpegSensorSizes the getter for the largest size still returns null.
     */
    private Size[] camera2RawSensorSizes = null;
    private Size[] camera2JpegSensorSizes = null;
    private Size largestJpegSensorSize = null;
    private Size[] jpegSensorSizes = null;
    /**
     * The Range and the four Integer bounds are independent. Setting camera2IsoValues does not
     * update camera2IsoValueMin or Max, and setting a bound does not touch its Original twin.
     * Because they are boxed, the bounds can be set to null, unlike the int fields further down.
     */
    private Range<Integer> camera2IsoValues = null;
    private Integer camera2IsoValueMin = -1;
    private Integer camera2IsoValueMax = -1;
    private Integer camera2IsoValueMinOriginal = -1;
    private Integer camera2IsoValueMaxOriginal = -1;
    /**
     * The flag and postRawSensitivityBoostRange are written by separate setters, so the flag can
     * be true while the range is still null, or the reverse.
     */
    private boolean supportsPostRawSensitivityBoostRange = false;
    private Range<Integer> postRawSensitivityBoostRange;
    private Range<Long> camera2ManualsExposureTimeValues;
    /**
     * The cast is required. An int literal such as -1 cannot be boxed straight to Long, so Long x
     * = -1 does not compile, while (long) -1 boxes to a Long holding -1.
     */
    private Long camera2ManualsExposuretimeMin = (long) -1;
    private Long camera2ManualsExposuretimeMax = (long) -1;
    private Long camera2ManualsExposuretimeMaxOriginal = (long) -1;
    private Long camera2ManualsExposuretimeMinOriginal = (long) -1;
    /**
     * These three fields use different unset markers: the two doubles start at 0.0 and the int
     * seconds field at -1. A check for an unset value must therefore test == -1 on
     * getCamera2ManualsExposuretimeMaxInSeconds but == 0.0 on the double getters.
     */
    private double camera2ManualsExposureTimeMaxAsDouble = 0.0;
    private double camera2ManualsExposuretimeMaxInSecondsAsDouble = 0.0;
    private int camera2ManualsExposuretimeMaxInSeconds = -1;
    /**
     * Aperture and focal length start as fixed (Fix true, Variable false). Each setter changes
     * only its own flag, so keeping Fix and Variable opposite is left to the caller; calling only
     * setCamera2ApertureVariable(true) leaves both flags true.
     */
    private boolean camera2ApertureFix = true;
    private boolean camera2ApertureVariable = false;
    private boolean camera2FocalLengthFix = true;
    private boolean camera2FocalLengthVariable = false;
    /**
     * These support flags start false from the Java default, so a reader that checks them before
     * their setters run sees every feature as unsupported.
     */
    private boolean supportsCamera2Apertures;
    private boolean supportsCamera2FocalLength;
    private boolean supportsCamera2ManualISO;
    private boolean supportsCamera2ManualExposureTime;
    private boolean supportsCamera2OIS;
    private boolean supportsCamera2Whitebalance;
    /**
     * Package-private, like every field here declared without private. Classes in
     * de.renlarix.deepskycamera.vo can read and write it directly, bypassing the accessors.
     */
    int[] camera2apiWhiteBalanceModes;
    /**
     * Null until setNoiseReductionModes runs. It is held apart from supportsCamera2NoiseReduction,
     * which its setter does not change.
     */
    private int[] noiseReductionModes;
    private boolean supportsCamera2RAW;
    private boolean jpegSupported;
    boolean supportsCamera2NoiseReduction;
    /**
     * The three white-balance flags are independent. supportsCamera2Whitebalance being true does
     * not set the Auto or Manual flag, and each starts false.
     */
    boolean supportsCamera2WhiteBalanceAuto;
    boolean supportsCamera2WhiteBalanceManual;
    boolean supportsSamsungSemCamJpeg;
    boolean rawModeFromCamera2API;
    /**
     * Starts true, so isHuaweiRawModeFromCamera2API returns true even while isHuaweiAPI returns
     * false, until a setter writes false.
     */
    boolean huaweiRawModeFromCamera2API = true;
    /**
     * The five key objects start null, and each getter returns null until its setter runs, so
     * callers must check before using them.
     */
    private HuaweiCameraKeys huaweiCameraCharacteristics;
    private HuaweiRequestKeys huaweiCameraRequestKeys;
    private XiaomiKeys xiaomiRequestKeys;
    private HonorKeys honorKeys;
    private MotoKeys motoKeys;
    private boolean huaweiAPI;
    boolean huaweiOpticalZoomSupported;
    boolean huaweiDualCameras;
    private boolean isHonorWhiteBalanceSupported = false;
    /**
     * sonyExtension and motoExtension are plain flags set apart from sonyKeys and motoKeys, so a
     * flag can be true while its key object is still null.
     */
    private boolean sonyExtension = false;
    private boolean motoExtension = false;
    private SonyCameraKeys sonyKeys;
    /**
     * These Byte and Float wrappers start null, not 0. Unboxing a getter result, as in byte b =
     * getHuaweiMaxOpticalZoomValue(), throws NullPointerException if the setter has not run.
     */
    Byte huaweiMaxOpticalZoomValue;
    Byte huaweiBurstOpticalMaxZoomValue;
    Byte huaweiOpticalZoomThreshold;
    Float huaweiOpticalActualMaxZoomValue;
    Byte huaweiBigApertureZoomThreshold;
    boolean huaweiDenoiseSupported;
    boolean huaweiManualFocus;
    boolean huaweiWhiteBalanceSupported;
    boolean huaweiISO;
    boolean huaweiManualExposureTime;
    boolean huaweiRAW;
    boolean huaweiProMode;
    boolean huaweiExposureTimeViaCamera2API;
    boolean huaweiNoiseReductionViaCamera2API;
    boolean huaweiFocusViaCamera2API;
    /**
     * Holds one Size rather than an array; it is null until setHuaweiRawSizes runs.
     */
    Size huaweiRawSizes;
    int [] huaweiWhiteBalanceValues;
    /**
     * The huawei int bounds have no initializer, so they start at 0, unlike the -1 start of the
     * samsungSemCam bounds. An unset check must test 0 here and -1 there.
     */
    int huaweiWhiteBalanceValueMin;
    int huaweiWhiteBalanceValueMax;
    int[] huaweiIsoValues;
    int huaweiIsoValueMin;
    int huaweiIsoValueMax;
    /**
     * huaweiExposureTimeRange is kept apart from huaweiExposureTimeMin and Max. Setting the array
     * does not fill the bounds, and the seconds fields below are set separately as well.
     */
    int[] huaweiExposureTimeRange;
    int huaweiExposureTimeMin;
    int huaweiExposureTimeMax;
    /**
     * Whole seconds as an int and a double form are both stored, and no conversion happens here. A
     * changed huaweiExposureTimeMax leaves both seconds values as they were.
     */
    int huaweiExposureTimeMaxInSeconds;
    double huaweiExposureTimeMaxInSecondsAsDouble;
    private boolean xiaomiDevice;
    boolean supportsXiaomiWhiteBalance;
    /**
     * These three SemCamera flags are private, so unlike the package-private samsungSemCam fields
     * below them they can change only through their setters.
     */
    private boolean supportsSemCameraSensorName;
    private boolean supportsSemCameraSensorGain;
    private boolean supportsSemCameraColorTemperature;
    /**
     * All six size fields start null. The three largest-size fields are not derived from the
     * arrays, so each needs its own setter call.
     */
    Size[] samsungSemCamRawSensorSizes = null;
    Size[] samsungSemCamDngSensorSizes = null;
    Size[] samsungSemCamJpegSensorSizes = null;
    Size samsungSemCamLargestJpegSensorSize = null;
    Size samsungSemCamLargestRawSensorSize = null;
    Size samsungSemCamLargestDngSensorSize = null;
    int[] samsungSemCamIsoValues;
    /**
     * Both bounds start at -1. Each has two setters, one taking int and one taking Integer; the
     * getters box the int back to Integer, so they never return null.
     */
    int samsungSemCamIsoValueMin = -1;
    int samsungSemCamIsoValueMax = -1;
    /**
     * Aperture and focal length are kept as Strings here, unlike the float arrays of the Camera2
     * fields, and they start null.
     */
    String samsungSemCamAperture;
    String samsungSemCamFocalLength;
    /**
     * The bounds start at -1 and the seconds double at 0.0, the same split of unset markers as the
     * Camera2 exposure fields.
     */
    int samsungSemCamExposureTimeMin = -1;
    int samsungSemCamExposureTimeMax = -1;
    int samsungSemCamExposureTimeMaxInSeconds = -1;
    double samsungSemCamExposureTimeMaxInSecondsAsDouble = 0.0;
    boolean supportsSamsungSemCamRAW;
    boolean supportsSamsungSemCamDNG;
    boolean supportsSamsungSemCamISO;
    boolean supportsSamsungSemCamExposureTime;
    boolean supportsSamsungSemCamApertures;
    boolean supportsSamsungSemCamFocalLength;
    boolean semCamWhiteBalanceSupported;
    /**
     * The semCam white-balance bounds have no initializer, so they start at 0, not -1 like the ISO
     * and exposure bounds above.
     */
    int semCamWhiteBalanceValueMin;
    int semCamWhiteBalanceValueMax;
    private boolean samsungSemCameraExtension = false;
    /**
     * The Parameters object and the String map are stored separately. The map is not built from
     * the Parameters here, so the two stay in step only if the caller sets both.
     */
    SemCamera.Parameters semCameraParameters;
    HashMap<String, String> semCameraParametersAsMap;
    /**
     * Focus starts as handled through Camera2 (true) and not through the lens focus stall path
     * (false). Each setter changes only its own flag, so both can end up true, or both false.
     */
    private boolean SemCameraSupportsFocusViaSemCameraLensFocusStall = false;
    private boolean SemCameraSupportsFocusViaCamera2API = true;
    /**
     * Both lens focus bounds start at -1 and change only through their setters, which accept any
     * int.
     */
    private int SemCameraLENS_INFO_FOCUS_LENS_INFO_MIN = -1;
    private int SemCameraLENS_INFO_FOCUS_LENS_INFO_MAX = -1;
    /**
     * The three key objects start null. semCameraCharacteristics2 is a CharacteristicKeys, a
     * different type from the SamsungCharacteristicKeys in semCameraCharacteristics, so the two
     * are not interchangeable.
     */
    private SamsungCharacteristicKeys semCameraCharacteristics;
    private SamsungCaptureKeys semCameraCaptureRequest;
    private CharacteristicKeys semCameraCharacteristics2;


    /** Getter Methods **/

    public HuaweiCameraKeys getHuaweiCameraCharacteristics() {
        // Returns the stored reference, or null before setHuaweiCameraCharacteristics runs.
        return huaweiCameraCharacteristics;
    }

    public HuaweiRequestKeys getHuaweiCameraRequestKeys() {
        return huaweiCameraRequestKeys;
    }

    public SamsungCaptureKeys getSemCameraCaptureRequest() {
        return semCameraCaptureRequest;
    }

    public SamsungCharacteristicKeys getSemCameraCharacteristics() {
        return semCameraCharacteristics;
    }

    public CharacteristicKeys getSemCameraCharacteristics2() {
        return semCameraCharacteristics2;
    }

    public SonyCameraKeys getSonyKeys() {
        return sonyKeys;
    }

    public XiaomiKeys getXiaomiRequestKeys() {
        return xiaomiRequestKeys;
    }

    /** Setter Methods **/

    public void setHuaweiCameraCharacteristics(HuaweiCameraKeys huaweiCameraCharacteristics) {
        // Keeps the given reference; null is accepted and clears the field.
        this.huaweiCameraCharacteristics = huaweiCameraCharacteristics;
    }

    public void setHuaweiCameraRequestKeys(HuaweiRequestKeys huaweiCameraRequestKeys) {
        this.huaweiCameraRequestKeys = huaweiCameraRequestKeys;
    }

    public void setSamsungSemCamIsoValueMax(int samsungSemCamIsoValueMax) {
        // An int argument binds to this overload rather than the Integer one, because Java picks
        // an exact primitive match before it considers boxing.
        this.samsungSemCamIsoValueMax = samsungSemCamIsoValueMax;
    }

    public void setSamsungSemCamIsoValueMin(int samsungSemCamIsoValueMin) {
        // The same overload rule applies as for the maximum: setSamsungSemCamIsoValueMin(100)
        // calls this int version and stores 100.
        this.samsungSemCamIsoValueMin = samsungSemCamIsoValueMin;
    }

    public void setSemCameraCaptureRequest(SamsungCaptureKeys semCameraCaptureRequest) {
        // Stores the reference without a null check, so getSemCameraCaptureRequest then returns
        // null if null was passed.
        this.semCameraCaptureRequest = semCameraCaptureRequest;
    }

    public void setSemCameraCharacteristics(SamsungCharacteristicKeys semCameraCharacteristics) {
        this.semCameraCharacteristics = semCameraCharacteristics;
    }

    public void setSemCameraCharacteristics2(CharacteristicKeys semCameraCharacteristics2) {
        this.semCameraCharacteristics2 = semCameraCharacteristics2;
    }

    public void setSonyKeys(SonyCameraKeys sonyKeys) {
        this.sonyKeys = sonyKeys;
    }

    public void setXiaomiRequestKeys(XiaomiKeys xiaomiRequestKeys) {
        this.xiaomiRequestKeys = xiaomiRequestKeys;
    }

    public void setSamsungSemCamIsoValueMax(Integer isoValueMax) {
        // The Integer is unboxed into the int field. An Integer holding 3200 stores 3200, while
        // null throws NullPointerException here and leaves the old value in place. A null literal
        // argument picks this overload, since int cannot take null.
        this.samsungSemCamIsoValueMax = isoValueMax;
    }

    public void setSamsungSemCamIsoValueMin(Integer isoValueMin) {
        // Unboxes like the maximum's Integer setter, so passing null throws NullPointerException
        // and the minimum keeps its previous value.
        this.samsungSemCamIsoValueMin = isoValueMin;
    }

    public String getAllHotPixelModes() {
        return allHotPixelModes;
    }

    public int getApiToUse() {
        // Returns 0 on a new object, since that is the field's initializer.
        return apiToUse;
    }

    public float[] getCamera2Apertures() {
        // Returns the stored array itself, so writing into it changes this object's data.
        return camera2Apertures;
    }

    public float[] getCamera2FocalLenghts() {
        return camera2FocalLenghts;
    }

    public float getCamera2HyperfocalDistance() {
        return camera2HyperfocalDistance;
    }

    public Integer getCamera2IsoValueMax() {
        // Can return null if setCamera2IsoValueMax was given null; assigning the result to an int
        // then throws NullPointerException. On a new object it returns -1.
        return camera2IsoValueMax;
    }

    public Integer getCamera2IsoValueMaxOriginal() {
        return camera2IsoValueMaxOriginal;
    }

    public Integer getCamera2IsoValueMin() {
        return camera2IsoValueMin;
    }

    public Integer getCamera2IsoValueMinOriginal() {
        return camera2IsoValueMinOriginal;
    }

    public Range<Integer> getCamera2IsoValues() {
        return camera2IsoValues;
    }

    public Size[] getCamera2JpegSensorSizes() {
        return camera2JpegSensorSizes;
    }

    public double getCamera2ManualsExposureTimeMaxAsDouble() {
        return camera2ManualsExposureTimeMaxAsDouble;
    }

    public Range<Long> getCamera2ManualsExposureTimeValues() {
        return camera2ManualsExposureTimeValues;
    }

    public Long getCamera2ManualsExposuretimeMax() {
        // Returns a boxed Long, so comparing two results with == compares object identity. Use
        // equals or longValue to compare the numbers.
        return camera2ManualsExposuretimeMax;
    }

    public int getCamera2ManualsExposuretimeMaxInSeconds() {
        // Returns -1 until its setter runs; it is not computed from camera2ManualsExposuretimeMax.
        return camera2ManualsExposuretimeMaxInSeconds;
    }

    public double getCamera2ManualsExposuretimeMaxInSecondsAsDouble() {
        return camera2ManualsExposuretimeMaxInSecondsAsDouble;
    }

    public Long getCamera2ManualsExposuretimeMaxOriginal() {
        return camera2ManualsExposuretimeMaxOriginal;
    }

    public Long getCamera2ManualsExposuretimeMin() {
        return camera2ManualsExposuretimeMin;
    }

    public Long getCamera2ManualsExposuretimeMinOriginal() {
        return camera2ManualsExposuretimeMinOriginal;
    }

    public int getCamera2NumberOfApertures() {
        // Returns 0 on a new object and is not updated when the aperture array changes.
        return camera2NumberOfApertures;
    }

    public int getCamera2NumberOfFocalLenghts() {
        return camera2NumberOfFocalLenghts;
    }

    public Size[] getCamera2RawSensorSizes() {
        return camera2RawSensorSizes;
    }

    public int[] getCamera2apiWhiteBalanceModes() {
        return camera2apiWhiteBalanceModes;
    }

    public HashMap<String, CameraCharacteristics> getCamerasFacingBack() {
        // Returns the map itself, or null before setCamerasFacingBack runs.
        return camerasFacingBack;
    }

    public float getCurrentFocalLength() {
        return currentFocalLength;
    }

    public int getDeviceHardwareLevel() {
        // Returns -1 until setDeviceHardwareLevel runs.
        return deviceHardwareLevel;
    }

    public String getDeviceHardwareLevelAsString() {
        return deviceHardwareLevelAsString;
    }

    public String getHardwareType() {
        // Reads Build.HARDWARE, the platform's hardware name, on each call. The result does not
        // depend on any setter of this object and is the same for every instance.
        return Build.HARDWARE;
    }

    public HonorKeys getHonorKeys() {
        return honorKeys;
    }

    public Byte getHuaweiBigApertureZoomThreshold() {
        // Returns null before its setter runs, so unboxing it to byte needs a null check first.
        return huaweiBigApertureZoomThreshold;
    }

    public Byte getHuaweiBurstOpticalMaxZoomValue() {
        return huaweiBurstOpticalMaxZoomValue;
    }

    public int getHuaweiExposureTimeMax() {
        // Returns 0 on a new object, since the field has no initializer.
        return huaweiExposureTimeMax;
    }

    public int getHuaweiExposureTimeMaxInSeconds() {
        return huaweiExposureTimeMaxInSeconds;
    }

    public double getHuaweiExposureTimeMaxInSecondsAsDouble() {
        return huaweiExposureTimeMaxInSecondsAsDouble;
    }

    public int getHuaweiExposureTimeMin() {
        return huaweiExposureTimeMin;
    }

    public int[] getHuaweiExposureTimeRange() {
        // Returns the stored array itself, or null before setHuaweiExposureTimeRange runs.
        return huaweiExposureTimeRange;
    }

    public int getHuaweiIsoValueMax() {
        return huaweiIsoValueMax;
    }

    public int getHuaweiIsoValueMin() {
        return huaweiIsoValueMin;
    }

    public int[] getHuaweiIsoValues() {
        return huaweiIsoValues;
    }

    public Byte getHuaweiMaxOpticalZoomValue() {
        return huaweiMaxOpticalZoomValue;
    }

    public Float getHuaweiOpticalActualMaxZoomValue() {
        // Returns null before setHuaweiOpticalActualMaxZoomValue runs; unboxing it to float then
        // throws NullPointerException.
        return huaweiOpticalActualMaxZoomValue;
    }

    public Byte getHuaweiOpticalZoomThreshold() {
        return huaweiOpticalZoomThreshold;
    }

    public Size getHuaweiRawSizes() {
        return huaweiRawSizes;
    }

    public int getHuaweiWhiteBalanceValueMax() {
        return huaweiWhiteBalanceValueMax;
    }

    public int getHuaweiWhiteBalanceValueMin() {
        return huaweiWhiteBalanceValueMin;
    }

    public int[] getHuaweiWhiteBalanceValues() {
        return huaweiWhiteBalanceValues;
    }

    public Size[] getJpegSensorSizes() {
        return jpegSensorSizes;
    }

    public Size getLargestJpegSensorSize() {
        // Returns null until setLargestJpegSensorSize runs, even if the jpeg size arrays are
        // already set.
        return largestJpegSensorSize;
    }

    public CameraCharacteristics getMainBackCameraCharacteristics() {
        return mainBackCameraCharacteristics;
    }

    public String getMainCameraFacingBack() {
        return mainCameraFacingBack;
    }

    public MotoKeys getMotoKeys() {
        return motoKeys;
    }

    public int[] getNoiseReductionModes() {
        return noiseReductionModes;
    }

    public Range<Integer> getPostRawSensitivityBoostRange() {
        return postRawSensitivityBoostRange;
    }

    public String getSamsungSemCamAperture() {
        return samsungSemCamAperture;
    }

    public Size[] getSamsungSemCamDngSensorSizes() {
        return samsungSemCamDngSensorSizes;
    }

    public int getSamsungSemCamExposureTimeMax() {
        return samsungSemCamExposureTimeMax;
    }

    public int getSamsungSemCamExposureTimeMaxInSeconds() {
        return samsungSemCamExposureTimeMaxInSeconds;
    }

    public double getSamsungSemCamExposureTimeMaxInSecondsAsDouble() {
        return samsungSemCamExposureTimeMaxInSecondsAsDouble;
    }

    public int getSamsungSemCamExposureTimeMin() {
        return samsungSemCamExposureTimeMin;
    }

    public String getSamsungSemCamFocalLength() {
        return samsungSemCamFocalLength;
    }

    public Integer getSamsungSemCamIsoValueMax() {
        // Boxes the int field, so it never returns null; a new object gives -1.
        return samsungSemCamIsoValueMax;
    }

    public Integer getSamsungSemCamIsoValueMin() {
        return samsungSemCamIsoValueMin;
    }

    public int[] getSamsungSemCamIsoValues() {
        return samsungSemCamIsoValues;
    }

    public Size[] getSamsungSemCamJpegSensorSizes() {
        return samsungSemCamJpegSensorSizes;
    }

    public Size getSamsungSemCamLargestDngSensorSize() {
        return samsungSemCamLargestDngSensorSize;
    }

    public Size getSamsungSemCamLargestJpegSensorSize() {
        return samsungSemCamLargestJpegSensorSize;
    }

    public Size getSamsungSemCamLargestRawSensorSize() {
        return samsungSemCamLargestRawSensorSize;
    }

    public Size[] getSamsungSemCamRawSensorSizes() {
        return samsungSemCamRawSensorSizes;
    }

    public String[] getSamsungSemCamerasensorNames() {
        return samsungSemCamerasensorNames;
    }

    public int getSemCamWhiteBalanceValueMax() {
        return semCamWhiteBalanceValueMax;
    }

    public int getSemCamWhiteBalanceValueMin() {
        return semCamWhiteBalanceValueMin;
    }

    public int getSemCameraLENS_INFO_FOCUS_LENS_INFO_MAX() {
        // Returns -1 until setSemCameraLENS_INFO_FOCUS_LENS_INFO_MAX runs.
        return SemCameraLENS_INFO_FOCUS_LENS_INFO_MAX;
    }

    public int getSemCameraLENS_INFO_FOCUS_LENS_INFO_MIN() {
        return SemCameraLENS_INFO_FOCUS_LENS_INFO_MIN;
    }

    public SemCamera.Parameters getSemCameraParameters() {
        // Returns the stored Parameters object itself, or null before its setter runs. Changes
        // made through it are seen by every holder of this object.
        return semCameraParameters;
    }

    public HashMap<String, String> getSemCameraParametersAsMap() {
        return semCameraParametersAsMap;
    }

    public boolean isCamera2API() {
        return camera2API;
    }

    public boolean isCamera2APILegacy() {
        return camera2APILegacy;
    }

    public boolean isCamera2ApertureFix() {
        // Returns true on a new object; it is not derived from camera2Apertures or from
        // isCamera2ApertureVariable.
        return camera2ApertureFix;
    }

    public boolean isCamera2ApertureVariable() {
        return camera2ApertureVariable;
    }

    public boolean isCamera2FocalLengthFix() {
        return camera2FocalLengthFix;
    }

    public boolean isCamera2FocalLengthVariable() {
        return camera2FocalLengthVariable;
    }

    public boolean isHonorWhiteBalanceSupported() {
        // Returns false until setHonorWhiteBalanceSupported(true) runs.
        return isHonorWhiteBalanceSupported;
    }

    public boolean isHtcDevice() {
        return htcDevice;
    }

    public boolean isHuaweiAPI() {
        return huaweiAPI;
    }

    public boolean isHuaweiDenoiseSupported() {
        return huaweiDenoiseSupported;
    }

    public boolean isHuaweiDualCameras() {
        return huaweiDualCameras;
    }

    public boolean isHuaweiExposureTimeViaCamera2API() {
        return huaweiExposureTimeViaCamera2API;
    }

    public boolean isHuaweiFocusViaCamera2API() {
        return huaweiFocusViaCamera2API;
    }

    public boolean isHuaweiISO() {
        return huaweiISO;
    }

    public boolean isHuaweiManualExposureTime() {
        return huaweiManualExposureTime;
    }

    public boolean isHuaweiManualFocus() {
        return huaweiManualFocus;
    }

    public boolean isHuaweiNoiseReductionViaCamera2API() {
        return huaweiNoiseReductionViaCamera2API;
    }

    public boolean isHuaweiOpticalZoomSupported() {
        return huaweiOpticalZoomSupported;
    }

    public boolean isHuaweiProMode() {
        return huaweiProMode;
    }

    public boolean isHuaweiRAW() {
        return huaweiRAW;
    }

    public boolean isHuaweiRawModeFromCamera2API() {
        // Returns true on a new object; it is the only huawei flag that does.
        return huaweiRawModeFromCamera2API;
    }

    public boolean isHuaweiWhiteBalanceSupported() {
        return huaweiWhiteBalanceSupported;
    }

    public boolean isJpegSupported() {
        return jpegSupported;
    }

    public boolean isMotoExtension() {
        return motoExtension;
    }

    public boolean isRawModeFromCamera2API() {
        return rawModeFromCamera2API;
    }

    public boolean isSamsungSemCamAPI() {
        return samsungSemCamAPI;
    }

    public boolean isSamsungSemCameraExtension() {
        return samsungSemCameraExtension;
    }

    public boolean isSemCamWhiteBalanceSupported() {
        return semCamWhiteBalanceSupported;
    }

    public boolean isSemCameraSupportsFocusViaCamera2API() {
        // Returns true on a new object, while the lens focus stall getter below returns false.
        return SemCameraSupportsFocusViaCamera2API;
    }

    public boolean isSemCameraSupportsFocusViaSemCameraLensFocusStall() {
        return SemCameraSupportsFocusViaSemCameraLensFocusStall;
    }

    public boolean isSonyExtension() {
        return sonyExtension;
    }

    public boolean isSupportsCamera2Apertures() {
        return supportsCamera2Apertures;
    }

    public boolean isSupportsCamera2FocalLength() {
        return supportsCamera2FocalLength;
    }

    public boolean isSupportsCamera2ManualExposureTime() {
        return supportsCamera2ManualExposureTime;
    }

    public boolean isSupportsCamera2ManualISO() {
        return supportsCamera2ManualISO;
    }

    public boolean isSupportsCamera2NoiseReduction() {
        return supportsCamera2NoiseReduction;
    }

    public boolean isSupportsCamera2OIS() {
        return supportsCamera2OIS;
    }

    public boolean isSupportsCamera2RAW() {
        return supportsCamera2RAW;
    }

    public boolean isSupportsCamera2WhiteBalanceAuto() {
        return supportsCamera2WhiteBalanceAuto;
    }

    public boolean isSupportsCamera2WhiteBalanceManual() {
        return supportsCamera2WhiteBalanceManual;
    }

    public boolean isSupportsCamera2Whitebalance() {
        return supportsCamera2Whitebalance;
    }

    public boolean isSupportsPostRawSensitivityBoostRange() {
        return supportsPostRawSensitivityBoostRange;
    }

    public boolean isSupportsSamsungSemCamApertures() {
        return supportsSamsungSemCamApertures;
    }

    public boolean isSupportsSamsungSemCamDNG() {
        return supportsSamsungSemCamDNG;
    }

    public boolean isSupportsSamsungSemCamExposureTime() {
        return supportsSamsungSemCamExposureTime;
    }

    public boolean isSupportsSamsungSemCamFocalLength() {
        return supportsSamsungSemCamFocalLength;
    }

    public boolean isSupportsSamsungSemCamISO() {
        return supportsSamsungSemCamISO;
    }

    public boolean isSupportsSamsungSemCamJpeg() {
        return supportsSamsungSemCamJpeg;
    }

    public boolean isSupportsSamsungSemCamRAW() {
        return supportsSamsungSemCamRAW;
    }

    public boolean isSupportsSemCameraColorTemperature() {
        return supportsSemCameraColorTemperature;
    }

    public boolean isSupportsSemCameraSensorGain() {
        return supportsSemCameraSensorGain;
    }

    public boolean isSupportsSemCameraSensorName() {
        return supportsSemCameraSensorName;
    }

    public boolean isSupportsXiaomiWhiteBalance() {
        // Returns false until setSupportsXiaomiWhiteBalance runs; it is separate from
        // isXiaomiDevice.
        return supportsXiaomiWhiteBalance;
    }

    public boolean isXiaomiDevice() {
        return xiaomiDevice;
    }

    /** Setter Methods **/

    public void setAllHotPixelModes(String allHotPixelModes) {
        // Accepts null, which restores the state of a new object.
        this.allHotPixelModes = allHotPixelModes;
    }

    public void setApiToUse(int apiToUse) {
        this.apiToUse = apiToUse;
    }

    public void setCamera2API(boolean camera2API) {
        this.camera2API = camera2API;
    }

    public void setCamera2APILegacy(boolean camera2APILegacy) {
        this.camera2APILegacy = camera2APILegacy;
    }

    public void setCamera2ApertureFix(boolean camera2ApertureFix) {
        // Changes only the Fix flag, and camera2ApertureVariable keeps its value, so set both to
        // move between fixed and variable.
        this.camera2ApertureFix = camera2ApertureFix;
    }

    public void setCamera2ApertureVariable(boolean camera2ApertureVariable) {
        this.camera2ApertureVariable = camera2ApertureVariable;
    }

    public void setCamera2Apertures(float[] camera2Apertures) {
        // Keeps the caller's array, not a copy, and leaves camera2NumberOfApertures unchanged.
        this.camera2Apertures = camera2Apertures;
    }

    public void setCamera2FocalLenghts(float[] camera2FocalLenghts) {
        this.camera2FocalLenghts = camera2FocalLenghts;
    }

    public void setCamera2FocalLengthFix(boolean camera2FocalLengthFix) {
        this.camera2FocalLengthFix = camera2FocalLengthFix;
    }

    public void setCamera2FocalLengthVariable(boolean camera2FocalLengthVariable) {
        this.camera2FocalLengthVariable = camera2FocalLengthVariable;
    }

    public void setCamera2HyperfocalDistance(float camera2HyperfocalDistance) {
        this.camera2HyperfocalDistance = camera2HyperfocalDistance;
    }

    public void setCamera2IsoValueMax(Integer camera2IsoValueMax) {
        // Leaves camera2IsoValueMaxOriginal and the camera2IsoValues range untouched. Null is
        // accepted and later returned by the getter.
        this.camera2IsoValueMax = camera2IsoValueMax;
    }

    public void setCamera2IsoValueMaxOriginal(Integer camera2IsoValueMaxOriginal) {
        this.camera2IsoValueMaxOriginal = camera2IsoValueMaxOriginal;
    }

    public void setCamera2IsoValueMin(Integer camera2IsoValueMin) {
        this.camera2IsoValueMin = camera2IsoValueMin;
    }

    public void setCamera2IsoValueMinOriginal(Integer camera2IsoValueMinOriginal) {
        this.camera2IsoValueMinOriginal = camera2IsoValueMinOriginal;
    }

    public void setCamera2IsoValues(Range<Integer> camera2IsoValues) {
        // Stores the Range only; camera2IsoValueMin and Max are not read from it here.
        this.camera2IsoValues = camera2IsoValues;
    }

    public void setCamera2JpegSensorSizes(Size[] camera2JpegSensorSizes) {
        this.camera2JpegSensorSizes = camera2JpegSensorSizes;
    }

    public void setCamera2ManualsExposureTimeMaxAsDouble(double camera2ManualsExposureTimeMaxAsDouble) {
        this.camera2ManualsExposureTimeMaxAsDouble = camera2ManualsExposureTimeMaxAsDouble;
    }

    public void setCamera2ManualsExposureTimeValues(Range<Long> camera2ManualsExposureTimeValues) {
        this.camera2ManualsExposureTimeValues = camera2ManualsExposureTimeValues;
    }

    public void setCamera2ManualsExposuretimeMax(Long camera2ManualsExposuretimeMax) {
        // No seconds value is derived here. getCamera2ManualsExposuretimeMaxInSeconds and the
        // double forms keep their old values until their own setters run.
        this.camera2ManualsExposuretimeMax = camera2ManualsExposuretimeMax;
    }

    public void setCamera2ManualsExposuretimeMaxInSeconds(int camera2ManualsExposuretimeMaxInSeconds) {
        this.camera2ManualsExposuretimeMaxInSeconds = camera2ManualsExposuretimeMaxInSeconds;
    }

    public void setCamera2ManualsExposuretimeMaxInSecondsAsDouble(double camera2ManualsExposuretimeMaxInSecondsAsDouble) {
        this.camera2ManualsExposuretimeMaxInSecondsAsDouble = camera2ManualsExposuretimeMaxInSecondsAsDouble;
    }

    public void setCamera2ManualsExposuretimeMaxOriginal(Long camera2ManualsExposuretimeMaxOriginal) {
        this.camera2ManualsExposuretimeMaxOriginal = camera2ManualsExposuretimeMaxOriginal;
    }

    public void setCamera2ManualsExposuretimeMin(Long camera2ManualsExposuretimeMin) {
        this.camera2ManualsExposuretimeMin = camera2ManualsExposuretimeMin;
    }

    public void setCamera2ManualsExposuretimeMinOriginal(Long camera2ManualsExposuretimeMinOriginal) {
        // Only the Original minimum changes; camera2ManualsExposuretimeMin is left as it was.
        this.camera2ManualsExposuretimeMinOriginal = camera2ManualsExposuretimeMinOriginal;
    }

    public void setCamera2NumberOfApertures(int camera2NumberOfApertures) {
        // Any int is stored, including values that differ from camera2Apertures.length.
        this.camera2NumberOfApertures = camera2NumberOfApertures;
    }

    public void setCamera2NumberOfFocalLenghts(int camera2NumberOfFocalLenghts) {
        this.camera2NumberOfFocalLenghts = camera2NumberOfFocalLenghts;
    }

    public void setCamera2RawSensorSizes(Size[] camera2RawSensorSizes) {
        this.camera2RawSensorSizes = camera2RawSensorSizes;
    }

    public void setCamera2apiWhiteBalanceModes(int[] camera2apiWhiteBalanceModes) {
        this.camera2apiWhiteBalanceModes = camera2apiWhiteBalanceModes;
    }

    public void setCamerasFacingBack(HashMap<String, CameraCharacteristics> camerasFacingBack) {
        // Stores the caller's map itself, so later changes to it through either reference are
        // shared.
        this.camerasFacingBack = camerasFacingBack;
    }

    public void setCurrentFocalLength(float currentFocalLength) {
        this.currentFocalLength = currentFocalLength;
    }

    public void setDeviceHardwareLevel(int deviceHardwareLevel) {
        this.deviceHardwareLevel = deviceHardwareLevel;
    }

    public void setDeviceHardwareLevelAsString(String deviceHardwareLevelAsString) {
        this.deviceHardwareLevelAsString = deviceHardwareLevelAsString;
    }

    public void setHonorKeys(HonorKeys honorKeys) {
        this.honorKeys = honorKeys;
    }

    public void setHonorWhiteBalanceSupported(boolean honorWhiteBalanceSupported) {
        // No this. prefix is needed because the parameter name lacks the is of the field name. If
        // both were spelled the same, the bare name would refer to the parameter and the field
        // would stay unchanged.
        isHonorWhiteBalanceSupported = honorWhiteBalanceSupported;
    }

    public void setHtcDevice(boolean htcDevice) {
        this.htcDevice = htcDevice;
    }

    public void setHuaweiAPI(boolean huaweiAPI) {
        this.huaweiAPI = huaweiAPI;
    }

    public void setHuaweiBigApertureZoomThreshold(Byte huaweiBigApertureZoomThreshold) {
        this.huaweiBigApertureZoomThreshold = huaweiBigApertureZoomThreshold;
    }

    public void setHuaweiBurstOpticalMaxZoomValue(Byte huaweiBurstOpticalMaxZoomValue) {
        this.huaweiBurstOpticalMaxZoomValue = huaweiBurstOpticalMaxZoomValue;
    }

    public void setHuaweiDenoiseSupported(boolean huaweiDenoiseSupported) {
        this.huaweiDenoiseSupported = huaweiDenoiseSupported;
    }

    public void setHuaweiDualCameras(boolean huaweiDualCameras) {
        this.huaweiDualCameras = huaweiDualCameras;
    }

    public void setHuaweiExposureTimeMax(int huaweiExposureTimeMax) {
        // Any int is accepted; nothing checks it against huaweiExposureTimeMin or updates the
        // seconds fields.
        this.huaweiExposureTimeMax = huaweiExposureTimeMax;
    }

    public void setHuaweiExposureTimeMaxInSeconds(int huaweiExposureTimeMaxInSeconds) {
        this.huaweiExposureTimeMaxInSeconds = huaweiExposureTimeMaxInSeconds;
    }

    public void setHuaweiExposureTimeMaxInSecondsAsDouble(double huaweiExposureTimeMaxInSecondsAsDouble) {
        this.huaweiExposureTimeMaxInSecondsAsDouble = huaweiExposureTimeMaxInSecondsAsDouble;
    }

    public void setHuaweiExposureTimeMin(int huaweiExposureTimeMin) {
        this.huaweiExposureTimeMin = huaweiExposureTimeMin;
    }

    public void setHuaweiExposureTimeRange(int[] huaweiExposureTimeRange) {
        this.huaweiExposureTimeRange = huaweiExposureTimeRange;
    }

    public void setHuaweiExposureTimeViaCamera2API(boolean huaweiExposureTimeViaCamera2API) {
        this.huaweiExposureTimeViaCamera2API = huaweiExposureTimeViaCamera2API;
    }

    public void setHuaweiFocusViaCamera2API(boolean huaweiFocusViaCamera2API) {
        this.huaweiFocusViaCamera2API = huaweiFocusViaCamera2API;
    }

    public void setHuaweiISO(boolean huaweiISO) {
        this.huaweiISO = huaweiISO;
    }

    public void setHuaweiIsoValueMax(int huaweiIsoValueMax) {
        this.huaweiIsoValueMax = huaweiIsoValueMax;
    }

    public void setHuaweiIsoValueMin(int huaweiIsoValueMin) {
        this.huaweiIsoValueMin = huaweiIsoValueMin;
    }

    public void setHuaweiIsoValues(int[] huaweiIsoValues) {
        // Stores the array reference only; huaweiIsoValueMin and Max are not taken from it.
        this.huaweiIsoValues = huaweiIsoValues;
    }

    public void setHuaweiManualExposureTime(boolean huaweiManualExposureTime) {
        this.huaweiManualExposureTime = huaweiManualExposureTime;
    }

    public void setHuaweiManualFocus(boolean huaweiManualFocus) {
        this.huaweiManualFocus = huaweiManualFocus;
    }

    public void setHuaweiMaxOpticalZoomValue(Byte huaweiMaxOpticalZoomValue) {
        this.huaweiMaxOpticalZoomValue = huaweiMaxOpticalZoomValue;
    }

    public void setHuaweiNoiseReductionViaCamera2API(boolean huaweiNoiseReductionViaCamera2API) {
        this.huaweiNoiseReductionViaCamera2API = huaweiNoiseReductionViaCamera2API;
    }

    public void setHuaweiOpticalActualMaxZoomValue(Float huaweiOpticalActualMaxZoomValue) {
        this.huaweiOpticalActualMaxZoomValue = huaweiOpticalActualMaxZoomValue;
    }

    public void setHuaweiOpticalZoomSupported(boolean huaweiOpticalZoomSupported) {
        this.huaweiOpticalZoomSupported = huaweiOpticalZoomSupported;
    }

    public void setHuaweiOpticalZoomThreshold(Byte huaweiOpticalZoomThreshold) {
        this.huaweiOpticalZoomThreshold = huaweiOpticalZoomThreshold;
    }

    public void setHuaweiProMode(boolean huaweiProMode) {
        this.huaweiProMode = huaweiProMode;
    }

    public void setHuaweiRAW(boolean huaweiRAW) {
        this.huaweiRAW = huaweiRAW;
    }

    public void setHuaweiRawModeFromCamera2API(boolean huaweiRawModeFromCamera2API) {
        // Passing false is the only way to clear this flag, since it starts true.
        this.huaweiRawModeFromCamera2API = huaweiRawModeFromCamera2API;
    }

    public void setHuaweiRawSizes(Size huaweiRawSizes) {
        this.huaweiRawSizes = huaweiRawSizes;
    }

    public void setHuaweiWhiteBalanceSupported(boolean huaweiWhiteBalanceSupported) {
        this.huaweiWhiteBalanceSupported = huaweiWhiteBalanceSupported;
    }

    public void setHuaweiWhiteBalanceValueMax(int huaweiWhiteBalanceValueMax) {
        this.huaweiWhiteBalanceValueMax = huaweiWhiteBalanceValueMax;
    }

    public void setHuaweiWhiteBalanceValueMin(int huaweiWhiteBalanceValueMin) {
        this.huaweiWhiteBalanceValueMin = huaweiWhiteBalanceValueMin;
    }

    public void setHuaweiWhiteBalanceValues(int[] huaweiWhiteBalanceValues) {
        this.huaweiWhiteBalanceValues = huaweiWhiteBalanceValues;
    }

    public void setJpegSensorSizes(Size[] jpegSensorSizes) {
        this.jpegSensorSizes = jpegSensorSizes;
    }

    public void setJpegSupported(boolean jpegSupported) {
        this.jpegSupported = jpegSupported;
    }

    public void setLargestJpegSensorSize(Size largestJpegSensorSize) {
        // Any Size or null is stored; it is not checked to be one of jpegSensorSizes.
        this.largestJpegSensorSize = largestJpegSensorSize;
    }

    public void setMainBackCameraCharacteristics(CameraCharacteristics mainBackCameraCharacteristics) {
        this.mainBackCameraCharacteristics = mainBackCameraCharacteristics;
    }

    public void setMainCameraFacingBack(String mainCameraFacingBack) {
        // Null is accepted here and replaces the empty-string start value, so readers cannot rely
        // on a non-null result after this runs.
        this.mainCameraFacingBack = mainCameraFacingBack;
    }

    public void setMotoExtension(boolean motoExtension) {
        this.motoExtension = motoExtension;
    }

    public void setMotoKeys(MotoKeys motoKeys) {
        this.motoKeys = motoKeys;
    }

    public void setNoiseReductionModes(int[] noiseReductionModes) {
        this.noiseReductionModes = noiseReductionModes;
    }

    public void setPostRawSensitivityBoostRange(Range<Integer> postRawSensitivityBoostRange) {
        // Does not set supportsPostRawSensitivityBoostRange; that flag has its own setter.
        this.postRawSensitivityBoostRange = postRawSensitivityBoostRange;
    }

    public void setRawModeFromCamera2API(boolean rawModeFromCamera2API) {
        this.rawModeFromCamera2API = rawModeFromCamera2API;
    }

    public void setSamsungSemCamAPI(boolean samsungSemCamAPI) {
        this.samsungSemCamAPI = samsungSemCamAPI;
    }

    public void setSamsungSemCamAperture(String samsungSemCamAperture) {
        this.samsungSemCamAperture = samsungSemCamAperture;
    }

    public void setSamsungSemCamDngSensorSizes(Size[] samsungSemCamDngSensorSizes) {
        this.samsungSemCamDngSensorSizes = samsungSemCamDngSensorSizes;
    }

    public void setSamsungSemCamExposureTimeMax(int samsungSemCamExposureTimeMax) {
        this.samsungSemCamExposureTimeMax = samsungSemCamExposureTimeMax;
    }

    public void setSamsungSemCamExposureTimeMaxInSeconds(int samsungSemCamExposureTimeMaxInSeconds) {
        this.samsungSemCamExposureTimeMaxInSeconds = samsungSemCamExposureTimeMaxInSeconds;
    }

    public void setSamsungSemCamExposureTimeMaxInSecondsAsDouble(double samsungSemCamExposureTimeMaxInSecondsAsDouble) {
        this.samsungSemCamExposureTimeMaxInSecondsAsDouble = samsungSemCamExposureTimeMaxInSecondsAsDouble;
    }

    public void setSamsungSemCamExposureTimeMin(int samsungSemCamExposureTimeMin) {
        this.samsungSemCamExposureTimeMin = samsungSemCamExposureTimeMin;
    }

    public void setSamsungSemCamFocalLength(String samsungSemCamFocalLength) {
        this.samsungSemCamFocalLength = samsungSemCamFocalLength;
    }

    public void setSamsungSemCamIsoValues(int[] samsungSemCamIsoValues) {
        // Stores the array only; the ISO bounds keep their -1 start until their setters run.
        this.samsungSemCamIsoValues = samsungSemCamIsoValues;
    }

    public void setSamsungSemCamJpegSensorSizes(Size[] samsungSemCamJpegSensorSizes) {
        this.samsungSemCamJpegSensorSizes = samsungSemCamJpegSensorSizes;
    }

    public void setSamsungSemCamLargestDngSensorSize(Size samsungSemCamLargestDngSensorSize) {
        this.samsungSemCamLargestDngSensorSize = samsungSemCamLargestDngSensorSize;
    }

    public void setSamsungSemCamLargestJpegSensorSize(Size samsungSemCamLargestJpegSensorSize) {
        // Independent of samsungSemCamJpegSensorSizes; nothing checks that this Size appears in
        // that array.
        this.samsungSemCamLargestJpegSensorSize = samsungSemCamLargestJpegSensorSize;
    }

    public void setSamsungSemCamLargestRawSensorSize(Size samsungSemCamLargestRawSensorSize) {
        this.samsungSemCamLargestRawSensorSize = samsungSemCamLargestRawSensorSize;
    }

    public void setSamsungSemCamRawSensorSizes(Size[] samsungSemCamRawSensorSizes) {
        this.samsungSemCamRawSensorSizes = samsungSemCamRawSensorSizes;
    }

    public void setSamsungSemCameraExtension(boolean samsungSemCameraExtension) {
        this.samsungSemCameraExtension = samsungSemCameraExtension;
    }

    public void setSamsungSemCamerasensorNames(String[] samsungSemCamerasensorNames) {
        this.samsungSemCamerasensorNames = samsungSemCamerasensorNames;
    }

    public void setSemCamWhiteBalanceSupported(boolean semCamWhiteBalanceSupported) {
        this.semCamWhiteBalanceSupported = semCamWhiteBalanceSupported;
    }

    public void setSemCamWhiteBalanceValueMax(int semCamWhiteBalanceValueMax) {
        this.semCamWhiteBalanceValueMax = semCamWhiteBalanceValueMax;
    }

    public void setSemCamWhiteBalanceValueMin(int semCamWhiteBalanceValueMin) {
        this.semCamWhiteBalanceValueMin = semCamWhiteBalanceValueMin;
    }

    public void setSemCameraLENS_INFO_FOCUS_LENS_INFO_MAX(int semCameraLENS_INFO_FOCUS_LENS_INFO_MAX) {
        // Field and parameter differ only in the case of the first letter, and Java names are
        // case-sensitive, so the bare field name assigns the field without this.
        SemCameraLENS_INFO_FOCUS_LENS_INFO_MAX = semCameraLENS_INFO_FOCUS_LENS_INFO_MAX;
    }

    public void setSemCameraLENS_INFO_FOCUS_LENS_INFO_MIN(int semCameraLENS_INFO_FOCUS_LENS_INFO_MIN) {
        SemCameraLENS_INFO_FOCUS_LENS_INFO_MIN = semCameraLENS_INFO_FOCUS_LENS_INFO_MIN;
    }

    public void setSemCameraParameters(SemCamera.Parameters semCameraParameters) {
        this.semCameraParameters = semCameraParameters;
    }

    public void setSemCameraParametersAsMap(HashMap<String, String> semCameraParametersAsMap) {
        // Stores the map itself and does not rebuild semCameraParameters from it.
        this.semCameraParametersAsMap = semCameraParametersAsMap;
    }

    public void setSemCameraSupportsFocusViaCamera2API(boolean semCameraSupportsFocusViaCamera2API) {
        // Changes only this flag; the lens focus stall flag keeps its value.
        SemCameraSupportsFocusViaCamera2API = semCameraSupportsFocusViaCamera2API;
    }

    public void setSemCameraSupportsFocusViaSemCameraLensFocusStall(boolean semCameraSupportsFocusViaSemCameraLensFocusStall) {
        SemCameraSupportsFocusViaSemCameraLensFocusStall = semCameraSupportsFocusViaSemCameraLensFocusStall;
    }

    public void setSonyExtension(boolean sonyExtension) {
        this.sonyExtension = sonyExtension;
    }

    public void setSupportsCamera2Apertures(boolean supportsCamera2Apertures) {
        this.supportsCamera2Apertures = supportsCamera2Apertures;
    }

    public void setSupportsCamera2FocalLength(boolean supportsCamera2FocalLength) {
        this.supportsCamera2FocalLength = supportsCamera2FocalLength;
    }

    public void setSupportsCamera2ManualExposureTime(boolean supportsCamera2ManualExposureTime) {
        this.supportsCamera2ManualExposureTime = supportsCamera2ManualExposureTime;
    }

    public void setSupportsCamera2ManualISO(boolean supportsCamera2ManualISO) {
        this.supportsCamera2ManualISO = supportsCamera2ManualISO;
    }

    public void setSupportsCamera2NoiseReduction(boolean supportsCamera2NoiseReduction) {
        this.supportsCamera2NoiseReduction = supportsCamera2NoiseReduction;
    }

    public void setSupportsCamera2OIS(boolean supportsCamera2OIS) {
        this.supportsCamera2OIS = supportsCamera2OIS;
    }

    public void setSupportsCamera2RAW(boolean supportsCamera2RAW) {
        this.supportsCamera2RAW = supportsCamera2RAW;
    }

    public void setSupportsCamera2WhiteBalanceAuto(boolean supportsCamera2WhiteBalanceAuto) {
        this.supportsCamera2WhiteBalanceAuto = supportsCamera2WhiteBalanceAuto;
    }

    public void setSupportsCamera2WhiteBalanceManual(boolean supportsCamera2WhiteBalanceManual) {
        this.supportsCamera2WhiteBalanceManual = supportsCamera2WhiteBalanceManual;
    }

    public void setSupportsCamera2Whitebalance(boolean supportsCamera2Whitebalance) {
        this.supportsCamera2Whitebalance = supportsCamera2Whitebalance;
    }

    public void setSupportsPostRawSensitivityBoostRange(boolean supportsPostRawSensitivityBoostRange) {
        // Changes only the flag; postRawSensitivityBoostRange stays as it was, possibly null.
        this.supportsPostRawSensitivityBoostRange = supportsPostRawSensitivityBoostRange;
    }

    public void setSupportsSamsungSemCamApertures(boolean supportsSamsungSemCamApertures) {
        this.supportsSamsungSemCamApertures = supportsSamsungSemCamApertures;
    }

    public void setSupportsSamsungSemCamDNG(boolean supportsSamsungSemCamDNG) {
        this.supportsSamsungSemCamDNG = supportsSamsungSemCamDNG;
    }

    public void setSupportsSamsungSemCamExposureTime(boolean supportsSamsungSemCamExposureTime) {
        this.supportsSamsungSemCamExposureTime = supportsSamsungSemCamExposureTime;
    }

    public void setSupportsSamsungSemCamFocalLength(boolean supportsSamsungSemCamFocalLength) {
        this.supportsSamsungSemCamFocalLength = supportsSamsungSemCamFocalLength;
    }

    public void setSupportsSamsungSemCamISO(boolean supportsSamsungSemCamISO) {
        this.supportsSamsungSemCamISO = supportsSamsungSemCamISO;
    }

    public void setSupportsSamsungSemCamJpeg(boolean supportsSamsungSemCamJpeg) {
        this.supportsSamsungSemCamJpeg = supportsSamsungSemCamJpeg;
    }

    public void setSupportsSamsungSemCamRAW(boolean supportsSamsungSemCamRAW) {
        this.supportsSamsungSemCamRAW = supportsSamsungSemCamRAW;
    }

    public void setSupportsSemCameraColorTemperature(boolean supportsSemCameraColorTemperature) {
        this.supportsSemCameraColorTemperature = supportsSemCameraColorTemperature;
    }

    public void setSupportsSemCameraSensorGain(boolean supportsSemCameraSensorGain) {
        this.supportsSemCameraSensorGain = supportsSemCameraSensorGain;
    }

    public void setSupportsSemCameraSensorName(boolean supportsSemCameraSensorName) {
        this.supportsSemCameraSensorName = supportsSemCameraSensorName;
    }

    public void setSupportsXiaomiWhiteBalance(boolean supportsXiaomiWhiteBalance) {
        // Leaves xiaomiDevice as it was; the two flags are set independently.
        this.supportsXiaomiWhiteBalance = supportsXiaomiWhiteBalance;
    }

    public void setXiaomiDevice(boolean xiaomiDevice) {
        // Changes only this flag; xiaomiRequestKeys is not created or cleared by it.
        this.xiaomiDevice = xiaomiDevice;
    }
}
