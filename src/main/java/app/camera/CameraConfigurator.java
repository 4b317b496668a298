/*
 * Probes the phone's back cameras and vendor interfaces to pick a capture API (Camera2, the
 * HuaweiCameraCapabilities path or SemCamera) and to settle the ISO and exposure limits that go
 * with it. The constructor calls configureForManufacturer, which scans cameras through
 * CameraManager and classifies the main back camera by hardware level in detectCameraCapabilities.
 * It then either probes SemCamera parameters and vendor keys, or widens limits from vendor readers
 * and bundled JSON device tables. Results collect in shared fields and in the camera2Info reader,
 * which later steps change in place. createCameraData copies them into a CameraData snapshot and
 * into SettingsSharedPreferences. Order matters: camera2Info must exist before any table
 * adjustment, and chooseApiToUse reads only flags that createCameraData has already written.
 */
package app.camera;

import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import app.camera.params.CameraParameters;
import app.camera.params.SupportedKeyList;
import app.camera.sensor.SensorCharacteristics;
import app.camera2.SensorInfoReader;
import app.vivo.VivoCameraRanges;
import app.capture3.CaptureConstants;
import camera.CameraCharacteristicsInfo;
import camera.huawei.HuaweiCameraCapabilities;
import camera.probe.CameraInfoReader;
import camera.probe.CharacteristicKeys;
import camera.probe.SamsungCaptureKeys;
import camera.probe.SamsungCharacteristicKeys;

import com.samsung.android.camera.core.SemCamera;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.JSONUtils;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;
import de.renlarix.deepskycamera.vo.supportedDevices.Smartphones;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detects hardware capabilities and routes to the most suitable capture API.
 * <p>
 * Exposes the results via {@link CameraData} for the app and runtime flags
 * (e.g., {@link #isCamera2API()}, {@link #isHuaweiAPI()}, {@link #isSemCamAPI()}).
 */
public class CameraConfigurator {
    /**
     * True when the Camera2 path is chosen. detectCameraCapabilities and several vendor branches
     * set it, and loadSemCameraParameters clears it when the SemCamera parameter probe succeeds.
     */
    private boolean camera2API;
    /**
     * True when HuaweiCameraCapabilities drives capture. detectCameraCapabilities can set it and
     * then clear it again when the Camera2 maximum exposure matches the reader's own.
     */
    private boolean huaweiAPI;
    /**
     * True only after loadSemCameraParameters accepts the SemCamera parameter map. chooseApiToUse
     * and every exception handler in configureForManufacturer reset it to false.
     */
    private boolean semCamAPI;
    /**
     * Set when the VivoCameraRanges reader reports both exposure bounds.
     */
    private boolean vivoDetected;
    /**
     * Marks a device handled as Camera2 legacy. detectCameraCapabilities sets it for hardware
     * level LEGACY, and chooseApiToUse sets it when manual exposure or ISO is missing. It reaches
     * CameraData only through the Camera2/Huawei block of createCameraData.
     */
    private boolean camera2APILegacy;
    private boolean xiaomiDevice;
    /**
     * Id of the first back-facing camera in getCameraIdList order. It stays empty when scanCameras
     * finds no back camera or fails before reaching one.
     */
    private String mainBackCameraId = "";
    /**
     * SemCamera index of a back-facing camera, stored as a decimal string by collectSemCameraIds
     * and parsed with Integer.parseInt each time SemCamera is opened.
     */
    private String semCameraId = "";
    /**
     * Every back-facing Camera2 camera, keyed by id. It is recreated before each scan, so a
     * repeated probe does not keep entries from an earlier one.
     */
    private HashMap camerasFacingBack;
    /**
     * Characteristics of the main back camera. Every vendor reader and vendor key lookup reads
     * this one object, so scanCameras must fill it before detectCameraCapabilities or any key
     * read.
     */
    private CameraCharacteristics mainBackCharacteristics;
    /**
     * Array-typed vendor keys from CameraInfoReader.getCameraKeys. configureForManufacturer reads
     * ranges through them from SDK Q on, and createCameraData copies them from SDK S on.
     */
    private CharacteristicKeys semCharacteristics2;
    private CameraData cameraData;
    private HuaweiCameraCapabilities huaweiInfo;
    /**
     * Camera2 capability reader for the main back camera. detectCameraCapabilities creates it, and
     * table and vendor-key adjustments then change it in place, so a value read from it depends on
     * when it is read.
     */
    private CameraCharacteristicsInfo camera2Info;
    /**
     * Parsed SemCamera parameters. They exist only when loadSemCameraParameters received a
     * non-empty map.
     */
    private CameraParameters semParamsInfo;
    /**
     * Vendor key set read from the main back camera in checkSamsungCamera2Support. A non-null
     * value is the condition for the key-based range refinement in the finally block of
     * configureForManufacturer.
     */
    private SamsungCharacteristicKeys semCharacteristics;
    private SamsungCaptureKeys captureRequestInfo;
    private CameraInfoReader semCameraInfo;
    /**
     * Preferences that receive flags and limits during detection. The constructor writes the final
     * flag and limit values into them once detection returns.
     */
    private SettingsSharedPreferences settings;
    private SensorInfoReader sonyData;
    private app.camera.moto.SensorCharacteristics motoData;
    private VivoCameraRanges vivoData;
    // Honor Sensor
    private SensorCharacteristics honorInfo;
    private SemCamera semCamera;
    private HashMap semCameraMap;
    /**
     * Raw SemCamera parameters read right after opening the camera. createCameraData passes them
     * unchanged into CameraData.
     */
    SemCamera.Parameters semCameraParameters;
    /**
     * Used only to load the raw JSON device tables through JSONUtils.
     */
    private Resources resources;
    /**
     * ISO bounds that the constructor writes to settings. They change only where code assigns them
     * explicitly, so table branches that call camera2Info.setMinIso or setMaxIso alone leave these
     * behind. In that case settings and CameraData can then hold different ISO limits.
     */
    private int isoValueMin;
    private int isoValueMax;
    /**
     * Whether RAW output through Camera2 is offered. createCameraData copies it into both the
     * RAW-mode field and the RAW-support field of CameraData.
     */
    boolean supportsCamera2Raw;
    /**
     * Assigned in detectCameraCapabilities alongside the API choice, mostly when isSizesAvailable
     * or the reader's large-output check is true.
     */
    boolean focusViaCamera2 = false;
    /**
     * Chosen capture API: 0 until decided, 2 for Camera2 and 3 for SemCamera, the codes
     * chooseApiToUse documents. CameraData receives it in createCameraData and again in
     * checkSamsungCamera2Support.
     */
    int apiToUse = 0;
    /**
     * Separate from semCamAPI. It marks that Camera2 vendor keys or the device table supply the
     * limits. It goes to settings and CameraData only when Camera2 is in use on the manufacturer
     * that has the SemCamera probe.
     */
    private boolean semCameraAPI = false;
    /**
     * Raised by a vendor reader, or by a table entry with a longer exposure. createCameraData
     * copies the matching keys only when the flag is set, except that sonyData keys are copied
     * whenever the manufacturer matches.
     */
    private boolean sonyExtension = false;
    private boolean motoExtension = false;

    /**
     * Runs the whole detection synchronously, so construction may open a SemCamera and read
     * several JSON resources. The resulting flags, ISO limits and exposure limits are pushed into
     * settings before it returns.
     */
    public CameraConfigurator(final CameraManager manager, final SettingsSharedPreferences settings, final Resources resources) {
        this.settings = settings;
        this.resources = resources;

        // Must come first, because it fills every field the settings writes below read:
        // camera2Info, huaweiInfo, honorInfo and semParamsInfo.
        configureForManufacturer(manager);

        // These copies use the final flag values. chooseApiToUse may have cleared semCamAPI after
        // loadSemCameraParameters set it, and settings sees only the result.
        this.settings.setHuaweiAPI(huaweiAPI);
        this.settings.setCamera2API(camera2API);
        this.settings.setSemCamAPI(semCamAPI);
        this.settings.setIsoValueMin(isoValueMin);
        this.settings.setIsoValueMax(isoValueMax);

        // Exposure limits follow a fixed priority: honorInfo (selected by the manufacturer string
        // alone), then Camera2, then the Huawei reader, then SemCamera. A device with none of
        // these writes no exposure limits. For honorInfo the maximum is whole steps times
        // NANOS_PER_SECOND, so 30 steps become 30 × NANOS_PER_SECOND.
        if(Build.MANUFACTURER.equalsIgnoreCase("honor")) {// Honor
            this.settings.setExposureTimeValueMax(honorInfo.getMaxExposureSteps() * CaptureConstants.NANOS_PER_SECOND);
            this.settings.setExposureTimeValueMin((long) honorInfo.getMinExposure());
        }else if(camera2API) {
            // camera2Info is read here after all table and vendor-key adjustments, so these are
            // the raised limits, not only what the sensor reported.
            this.settings.setExposureTimeValueMax(camera2Info.getMaxExposure());
            this.settings.setExposureTimeValueMin(camera2Info.getMinExposure());
        }else if(huaweiAPI) {
            this.settings.setExposureTimeValueMax(huaweiInfo.getExposureTimeMax());
            this.settings.setExposureTimeValueMin(huaweiInfo.getExposureTimeMin());
        }else if(isSemCamAPI()) {
            // semParamsInfo is non-null on this branch, because semCamAPI is only set true inside
            // loadSemCameraParameters after that method builds semParamsInfo.
            this.settings.setExposureTimeValueMax(semParamsInfo.getMaxExposureTime());
            this.settings.setExposureTimeValueMin(semParamsInfo.getMinExposureTime());
        }else {
            return;
        }
    }

    /**
     * Probes Camera2 on the manufacturer that has SemCamera, whether or not the SemCamera
     * parameter probe succeeded. It releases any open SemCamera, scans and classifies the back
     * cameras, reads the vendor key sets, builds CameraData and chooses the API. It opens
     * SemCamera again only when the choice is code 3.
     */
    private void checkSamsungCamera2Support(final CameraManager manager) {

        Log.i("DeepSkyCamera", "checkIfSamsungPhoneSupportsCamera2API aufgerufen");

        // The camera opened in configureForManufacturer is released before the Camera2 scan. The
        // field keeps that released object until a new handle is assigned.
        if(semCamera != null) {
            semCamera.release();
        }

        // A fresh map on each call, so when this method runs again from a catch block the earlier
        // scan's entries are dropped.
        camerasFacingBack = new HashMap<>();
        // Sets mainBackCharacteristics, which both detectCameraCapabilities and CameraInfoReader
        // below depend on.
        scanCameras(manager);
        // May set camera2API true again after loadSemCameraParameters cleared it, because
        // detectCameraCapabilities sets only the flags it decides on and never touches semCamAPI.
        // After this call both flags can be true at once.
        detectCameraCapabilities(
                mainBackCharacteristics);

        // The vendor key sets are read before createCameraData, whose Camera2 extension block
        // copies semCharacteristics, semCharacteristics2 and captureRequestInfo into CameraData.
        semCameraInfo = new CameraInfoReader();
        semCameraInfo.loadCharacteristics(mainBackCharacteristics);
        semCharacteristics = semCameraInfo.getKeys();
        semCharacteristics2 = semCameraInfo.getCameraKeys();
        captureRequestInfo = new SamsungCaptureKeys();
        captureRequestInfo.initKeys();

        // CameraData must exist before chooseApiToUse, which decides only from the snapshot's
        // flags. configureForManufacturer rebuilds the snapshot later, once the ranges are
        // refined.
        createCameraData();

        chooseApiToUse();

        // createCameraData stored the apiToUse value from before chooseApiToUse ran, so the
        // snapshot is brought up to the final choice here.
        cameraData.setApiToUse(apiToUse);
        if (apiToUse == 3) {// SemCamera API
            // Only the SemCamera choice opens a new handle for callers of getSemCamera. With code
            // 2, the field keeps whatever chooseApiToUse's test left, or the handle released
            // above.
            semCamera = SemCamera.open(Integer.parseInt(semCameraId));
        }
    }

    /**
     * Build the {@link CameraData} snapshot from the detected capabilities.
     */
    private void createCameraData() {

        // A new snapshot on each call, so nothing carries over from an earlier call. Each block
        // below adds the fields for one path, and later blocks overwrite earlier ones; the
        // honorInfo block does this with the Camera2 ISO and exposure fields.
        cameraData = new CameraData();

        // The hardware level comes from camera2Info whenever SemCamera is not selected, so it is
        // present even when neither camera2API nor huaweiAPI is set.
        if(!semCamAPI) {
            cameraData.setDeviceHardwareLevelAsString(camera2Info.getHardwareLevelName());
            cameraData.setDeviceHardwareLevel(camera2Info.getHardwareLevel());
        }

        // This copy holds apiToUse as it stands at call time. When chooseApiToUse runs afterwards,
        // checkSamsungCamera2Support writes the new value separately.
        cameraData.setApiToUse(apiToUse);
        cameraData.setMainCameraFacingBack(mainBackCameraId);
        cameraData.setHuaweiAPI(huaweiAPI);

        // The Camera2 fields are also filled for the Huawei reader's path, so code that tests
        // either flag finds the same Camera2 capability set in the snapshot.
        if(isCamera2API() || isHuaweiAPI()) {
            cameraData.setCamera2APILegacy(camera2APILegacy);
            cameraData.setMainBackCameraCharacteristics(mainBackCharacteristics);
            cameraData.setCamerasFacingBack(camerasFacingBack);
            cameraData.setCamera2API(camera2API);
            cameraData.setRawModeFromCamera2API(supportsCamera2Raw);
            // The same supportsCamera2Raw value is stored as both the RAW mode and the RAW support
            // flag.
            cameraData.setSupportsCamera2RAW(supportsCamera2Raw);
            cameraData.setSamsungSemCamAPI(false);
            cameraData.setDeviceHardwareLevel(camera2Info.getHardwareLevel());
            cameraData.setDeviceHardwareLevelAsString(camera2Info.getHardwareLevelName());
            cameraData.setCamera2Apertures(camera2Info.getApertures());
            cameraData.setCamera2NumberOfApertures(camera2Info.getApertureCount());
            cameraData.setCamera2FocalLenghts(camera2Info.getFocalLengths());
            // Only the first listed focal length becomes the current one. With a null or empty
            // array the current focal length is left unset.
            if(camera2Info.getFocalLengths() != null && camera2Info.getFocalLengths().length > 0) {
                cameraData.setCurrentFocalLength(camera2Info.getFocalLengths()[0]);
            }
            cameraData.setCamera2NumberOfFocalLenghts(camera2Info.getFocalLengthCount());


            // The adjusted ISO bounds, which table code writes through setMinIso and setMaxIso,
            // are read back with getMinIso and getMaxIso. getMinSensitivity and getMaxSensitivity
            // fill the Original fields.
            cameraData.setCamera2IsoValueMax(camera2Info.getMaxIso());
            cameraData.setCamera2IsoValueMin(camera2Info.getMinIso());
            cameraData.setCamera2IsoValueMaxOriginal(camera2Info.getMaxSensitivity());
            cameraData.setCamera2IsoValueMinOriginal(camera2Info.getMinSensitivity());
            cameraData.setCamera2IsoValues(camera2Info.getFallbackRange());
            cameraData.setSupportsPostRawSensitivityBoostRange(camera2Info.isPostRawBoostAvailable());
            cameraData.setPostRawSensitivityBoostRange(camera2Info.getPostRawBoostRange());
            // Four exposure maxima come from the same reader: the nanosecond maximum, whole
            // seconds, the getMaxExposureSeconds value and its floor. Most adjustments in
            // configureForManufacturer set all four together so they stay consistent.
            cameraData.setCamera2ManualsExposuretimeMax(camera2Info.getMaxExposure());
            cameraData.setCamera2ManualsExposuretimeMaxInSeconds(camera2Info.getMaxExposureWhole());
            cameraData.setCamera2ManualsExposureTimeMaxAsDouble(camera2Info.getMaxExposureSeconds());
            cameraData.setCamera2ManualsExposuretimeMaxInSecondsAsDouble(camera2Info.getMaxExposureSecondsFloor());
            cameraData.setCamera2ManualsExposuretimeMin(camera2Info.getMinExposure());
            cameraData.setCamera2ManualsExposureTimeValues(camera2Info.getExposureTimeRange());
            cameraData.setCamera2RawSensorSizes(camera2Info.getRawSizes());
            cameraData.setCamera2JpegSensorSizes(camera2Info.getJpegSizes());
            cameraData.setLargestJpegSensorSize(camera2Info.getMaxSize());
            cameraData.setJpegSupported(camera2Info.isSizesAvailable());
            cameraData.setJpegSensorSizes(camera2Info.getJpegSizes());


            // These support flags come straight from camera2Info's availability checks.
            // chooseApiToUse reads the exposure and ISO ones when it decides whether to fall back
            // to legacy Camera2.
            cameraData.setSupportsCamera2ManualExposureTime(camera2Info.isExposureRangeAvailable());
            cameraData.setSupportsCamera2ManualISO(camera2Info.isSensitivityRangeAvailable());
            cameraData.setCamera2HyperfocalDistance(camera2Info.getHyperfocalDistance());
            cameraData.setSupportsCamera2FocalLength(camera2Info.isFocalLengthsAvailable());
            cameraData.setSupportsCamera2Apertures(camera2Info.isAperturesAvailable());


            // Noise reduction, stabilization and white balance support are stored alongside the
            // actual mode lists, so consumers can check support before reading the modes.
            cameraData.setSupportsCamera2NoiseReduction(camera2Info.isNoiseReductionAvailable());
            cameraData.setNoiseReductionModes(camera2Info.getNoiseReductionModes());
            cameraData.setSupportsCamera2OIS(camera2Info.isOpticalStabilizationAvailable());
            cameraData.setSupportsCamera2Whitebalance(camera2Info.isAwbAvailable());
            cameraData.setSupportsCamera2WhiteBalanceAuto(camera2Info.isAwbAutoAvailable());
            cameraData.setSupportsCamera2WhiteBalanceManual(camera2Info.isAwbOffAvailable());
            cameraData.setCamera2apiWhiteBalanceModes(camera2Info.getAwbModes());
            cameraData.setCamera2ApertureFix(camera2Info.isSingleAperture());
            cameraData.setCamera2ApertureVariable(camera2Info.isMultipleApertures());
            // Focal length counts as variable only with more than one entry; a count of one or
            // zero gives false.
            cameraData.setCamera2FocalLengthVariable(camera2Info.getFocalLengthCount() > 1);
            cameraData.setAllHotPixelModes(camera2Info.getHotPixelModesString());

        }
        // Huawei
        if(isHuaweiAPI()) {
            // huaweiInfo is non-null here, because every branch that sets huaweiAPI first
            // constructs it.
            cameraData.setHuaweiCameraCharacteristics(huaweiInfo.getCharacteristicKeys());
            cameraData.setHuaweiCameraRequestKeys(huaweiInfo.getRequestKeys());
            cameraData.setHuaweiExposureTimeMax(huaweiInfo.getExposureTimeMax());
            cameraData.setHuaweiExposureTimeMin(huaweiInfo.getExposureTimeMin());
            cameraData.setHuaweiIsoValueMin(huaweiInfo.getIsoMin());
            cameraData.setHuaweiIsoValueMax(huaweiInfo.getIsoMax());
            cameraData.setHuaweiExposureTimeMaxInSeconds(huaweiInfo.getExposureSteps());
            cameraData.setHuaweiExposureTimeMaxInSecondsAsDouble(huaweiInfo.getExposureTimeRatio());
            cameraData.setHuaweiDualCameras(huaweiInfo.isDualCameraSupported());
            cameraData.setHuaweiRawSizes(huaweiInfo.getRawSize());
            // Overwrites the jpegSupported value the Camera2 block set from isSizesAvailable with
            // the reader's large-output result.
            cameraData.setJpegSupported(huaweiInfo.isLargeOutputSupported());
            cameraData.setHuaweiRAW(huaweiInfo.isRawSupported());
            cameraData.setHuaweiRawModeFromCamera2API(huaweiInfo.isRawFormatSupported());
            cameraData.setHuaweiMaxOpticalZoomValue(huaweiInfo.getOpticalZoomValue());
            cameraData.setHuaweiOpticalZoomSupported(huaweiInfo.isOpticalZoomSupported());
            cameraData.setHuaweiBigApertureZoomThreshold(huaweiInfo.getApertureZoomThreshold());
            cameraData.setHuaweiBurstOpticalMaxZoomValue(huaweiInfo.getBurstMaxZoom());
            cameraData.setHuaweiOpticalZoomThreshold(huaweiInfo.getOpticalZoomThreshold());
            cameraData.setHuaweiOpticalActualMaxZoomValue(huaweiInfo.getMaxOpticalZoom());
            cameraData.setHuaweiDenoiseSupported(huaweiInfo.isDenoiseSupported());
            cameraData.setHuaweiWhiteBalanceSupported(huaweiInfo.isWhiteBalanceSupported());
            cameraData.setHuaweiWhiteBalanceValues(huaweiInfo.getWbRange());
            cameraData.setHuaweiWhiteBalanceValueMin(huaweiInfo.getWbMin());
            cameraData.setHuaweiWhiteBalanceValueMax(huaweiInfo.getWbMax());
            cameraData.setHuaweiFocusViaCamera2API(huaweiInfo.isLegacyManualSupported());
            cameraData.setHuaweiExposureTimeViaCamera2API(huaweiInfo.isProExposureSupported());
            cameraData.setHuaweiNoiseReductionViaCamera2API(huaweiInfo.isManualDenoiseSupported());
            // The exposure ratio also goes straight to settings, not only into CameraData.
            settings.setHuaweiExposureTimeMaxAsDouble(huaweiInfo.getExposureTimeRatio());

        }
        // Honor
        if(Build.MANUFACTURER.equalsIgnoreCase("honor")) {// Bei Honor

            // Runs whenever the manufacturer string matches, whatever the flags, and overwrites
            // the Camera2 ISO and exposure fields written above with honorInfo values. It needs
            // honorInfo, which configureForManufacturer creates only when SDK_INT is at least Q.
            cameraData.setHonorKeys(honorInfo.getKeys());
            cameraData.setCamera2IsoValueMax(honorInfo.getIsoUpper());
            cameraData.setCamera2IsoValueMin(honorInfo.getIsoLower());
            cameraData.setCamera2IsoValues(camera2Info.getFallbackRange());
            // The nanosecond maximum is whole steps times NANOS_PER_SECOND, the same product the
            // constructor writes to settings.
            cameraData.setCamera2ManualsExposuretimeMax(honorInfo.getMaxExposureSteps() * CaptureConstants.NANOS_PER_SECOND);
            cameraData.setCamera2ManualsExposuretimeMaxInSeconds(honorInfo.getMaxExposureSteps());
            cameraData.setCamera2ManualsExposureTimeMaxAsDouble(honorInfo.getMaxExposureScaled());
            cameraData.setCamera2ManualsExposuretimeMaxInSecondsAsDouble(honorInfo.getMaxExposureScaled());
            cameraData.setCamera2ManualsExposuretimeMin(honorInfo.getExposureTimeValues().getLower());
            cameraData.setCamera2ManualsExposureTimeValues(honorInfo.getExposureTimeValues());
            cameraData.setHonorWhiteBalanceSupported(honorInfo.isWhiteBalanceSupported());
        }
        // Semcam API
        if(semCamAPI) {

            // semParamsInfo exists whenever semCamAPI is true, because loadSemCameraParameters
            // builds it before it sets the flag.
            cameraData.setCamerasFacingBack(camerasFacingBack);
            cameraData.setSamsungSemCamAPI(semCamAPI);
            cameraData.setSupportsSamsungSemCamRAW(semParamsInfo.hasRaw());
            cameraData.setSupportsSamsungSemCamDNG(semParamsInfo.hasDng());
            cameraData.setSupportsSamsungSemCamJpeg(semParamsInfo.hasJpeg());
            cameraData.setSupportsSamsungSemCamApertures(semParamsInfo.hasAperture());
            cameraData.setSupportsSamsungSemCamExposureTime(semParamsInfo.hasExposure());
            cameraData.setSupportsSamsungSemCamFocalLength(semParamsInfo.hasFocalLength());
            cameraData.setSupportsSamsungSemCamISO(semParamsInfo.hasIso());
            cameraData.setSamsungSemCamIsoValueMax(semParamsInfo.getIsoMax());
            cameraData.setSamsungSemCamIsoValueMin(semParamsInfo.getIsoMin());
            cameraData.setSamsungSemCamIsoValues(semParamsInfo.getIsoValues());
            cameraData.setSamsungSemCamJpegSensorSizes(semParamsInfo.getJpegSizes());
            cameraData.setSamsungSemCamLargestJpegSensorSize(semParamsInfo.getLargestJpegSize());
            cameraData.setSamsungSemCamExposureTimeMax(semParamsInfo.getMaxExposureTime());
            cameraData.setSamsungSemCamExposureTimeMin(semParamsInfo.getMinExposureTime());
            cameraData.setSamsungSemCamExposureTimeMaxInSeconds(semParamsInfo.getMaxExposureSeconds());
            cameraData.setSamsungSemCamExposureTimeMaxInSecondsAsDouble(semParamsInfo.getExposureSeconds());
            cameraData.setSamsungSemCamRawSensorSizes(semParamsInfo.getRawSizes());
            cameraData.setSamsungSemCamDngSensorSizes(semParamsInfo.getDngSizes());
            cameraData.setSamsungSemCamLargestDngSensorSize(semParamsInfo.getLargestDngSize());
            cameraData.setSamsungSemCamLargestRawSensorSize(semParamsInfo.getLargestRawSize());
            cameraData.setSamsungSemCamAperture(semParamsInfo.getAperture());
            cameraData.setSamsungSemCamFocalLength(semParamsInfo.getFocalLength());
            // Both the map of SupportedKeyList values and the raw SemCamera.Parameters object are
            // handed over.
            cameraData.setSemCameraParametersAsMap(semParamsInfo.getParams()); //Save all semCameraParameters
            cameraData.setSemCameraParameters(semCameraParameters);
            cameraData.setSemCamWhiteBalanceSupported(semParamsInfo.hasWbK());
            cameraData.setSemCamWhiteBalanceValueMin(semParamsInfo.getMinWbK());
            cameraData.setSemCamWhiteBalanceValueMax(semParamsInfo.getMaxWbK());
            // The exposure value in seconds also goes straight to settings.
            settings.setSamsungSemCamExposureTimeMaxInSecondsAsDouble(semParamsInfo.getExposureSeconds());
        }
        // Camera2 (Extended) API
        if(isCamera2API() && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {// Dann sollen auch die Samsung Extensions ausgelesen werden
            {
                // Extension data is copied only when Camera2 is the chosen path on the
                // manufacturer that has SemCamera. semCameraAPI here is the value left by the key
                // and table refinement, and createCameraData runs again after that refinement, so
                // the final snapshot carries the refined value.
                settings.setSemCameraAPI(semCameraAPI);
                cameraData.setSamsungSemCameraExtension(semCameraAPI);
                cameraData.setSemCameraCharacteristics(semCharacteristics);
                // semCharacteristics2 is copied only from SDK S on, although
                // configureForManufacturer already reads ranges through it from SDK Q on.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    cameraData.setSemCameraCharacteristics2(semCharacteristics2);
                }
                cameraData.setSemCameraCaptureRequest(captureRequestInfo);
                cameraData.setSupportsSemCameraColorTemperature(semCameraInfo.hasColorTemperature());
                // Color temperature, gain range and sensor name support all come from the
                // CameraInfoReader built in checkSamsungCamera2Support.
                cameraData.setSupportsSemCameraSensorGain(semCameraInfo.hasGainRange());

                cameraData.setSupportsSemCameraSensorName(semCameraInfo.hasSensorName());
                cameraData.setSamsungSemCamerasensorNames(semCameraInfo.getSensorNames());
                // The lens focus info flag is written to settings and to CameraData from the same
                // hasFocusLensInfo result.
                settings.setSemCameraFocusViaLensFocusStall(semCameraInfo.hasFocusLensInfo());
                cameraData.setSemCameraSupportsFocusViaSemCameraLensFocusStall(semCameraInfo.hasFocusLensInfo());
                cameraData.setSemCameraLENS_INFO_FOCUS_LENS_INFO_MAX(semCameraInfo.getMaxFocusDistance());
                cameraData.setSemCameraLENS_INFO_FOCUS_LENS_INFO_MIN(semCameraInfo.getMinFocusDistance());
                // Only set when camera2Info has an exposure range. Its generic upper and lower
                // values are cast to Long for the Original fields.
                if(camera2Info.getExposureTimeRange() != null) {
                    cameraData.setCamera2ManualsExposuretimeMaxOriginal((Long) camera2Info.getExposureTimeRange().getUpper());
                    cameraData.setCamera2ManualsExposuretimeMinOriginal((Long) camera2Info.getExposureTimeRange().getLower());
                }
                cameraData.setSupportsCamera2Whitebalance(camera2Info.isAwbAvailable());
            }
        }
        // Xiaomi
        if(xiaomiDevice) {
            // Applies only to the two manufacturer strings that set xiaomiDevice. getVendorHelper
            // also supplies the key names that configureForManufacturer probes for extended
            // ranges.
            cameraData.setXiaomiRequestKeys(camera2Info.getVendorHelper());
            cameraData.setXiaomiDevice(xiaomiDevice);
            cameraData.setSupportsXiaomiWhiteBalance(camera2Info.isVendorReady());
        }
        // Sony
        if(Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            // Keyed on the manufacturer string, not on sonyExtension, so the keys are copied even
            // when the extension probe found nothing. sonyData is always created in that
            // manufacturer's branch before this runs.
            cameraData.setSonyKeys(sonyData.getKeys());
            cameraData.setSonyExtension(sonyExtension);
        }
        // Motorola
        if(motoExtension) {
            // motoData is non-null whenever motoExtension is true, because both places that set
            // the flag are inside the branch that constructs motoData first.
            cameraData.setMotoExtension(motoExtension);
            cameraData.setMotoKeys(motoData.getMotoKeys());
        }

        // List of postprocessing options
        settings.setAllNoiseReductionModes(camera2Info.getNoiseReductionModesString());
        // These post-processing settings are written on every path, SemCamera included, so
        // camera2Info must already exist. Both branches of configureForManufacturer create it
        // through detectCameraCapabilities.
        settings.setNoiseReductionSupported(camera2Info.isNoiseReductionAvailable());
        settings.setAllEdgeModes(camera2Info.getEdgeModesString());
        settings.setEdgeModeSupported(camera2Info.isEdgeModesAvailable());
        settings.setAllHotPixelModes(camera2Info.getHotPixelModesString());
        settings.setHotPixelModeSupported(camera2Info.isHotPixelAvailable());
        // huaweiInfo is created only in the hardware-level branches that consult that reader, so
        // other devices skip this setting.
        if(huaweiInfo != null) {
            settings.setHuaweiNoiseReductionViaCamera2API(huaweiInfo.isManualDenoiseSupported());
        }

        // Joins the apertures with commas and then drops the trailing comma: {1.8f, 2.4f} builds
        // "1.8,2.4," and substring leaves "1.8,2.4". A non-null array needs at least one entry,
        // because an empty one makes the end index -1 and substring throws
        // StringIndexOutOfBoundsException.
        float[] apertureList = camera2Info.getApertures();
        String aperturesAsString = "";
        if(apertureList != null) {
            for (float value : camera2Info.getApertures()) {
                aperturesAsString = aperturesAsString + String.valueOf(value) + ",";
            }
            aperturesAsString = aperturesAsString.substring(0, aperturesAsString.length() - 1);
            settings.setAperturesAsList(aperturesAsString);
        }
        // Same join for focal lengths; a single length of 4.3f yields "4.3".
        if(camera2Info.getFocalLengths() != null) {
            float[] focalLenghtList = camera2Info.getFocalLengths();
            String focalLengthsAsString = "";
            for (float value : focalLenghtList) {
                focalLengthsAsString = focalLengthsAsString + String.valueOf(value) + ",";
            }
            focalLengthsAsString = focalLengthsAsString.substring(0, focalLengthsAsString.length() - 1);
            settings.setFocalLengthsAsList(focalLengthsAsString);
        }
        // Physical sensor size and pixel array size go only to settings. The exposure floor stored
        // last is camera2Info's adjusted value.
        settings.setSensorSizeWidth(camera2Info.getPhysicalWidth());
        settings.setSensorSizeHeight(camera2Info.getPhysicalHeight());
        settings.setSensorPixelArraySizeWidth(camera2Info.getSensorWidth());
        settings.setSensorPixelArraySizeHeight(camera2Info.getSensorHeight());
        settings.setCamera2ManualsExposuretimeMaxInSecondsAsDouble(camera2Info.getMaxExposureSecondsFloor());
    }

    /**
     * Chooses between Camera2, the Huawei reader and legacy Camera2 from the main back camera's
     * hardware level. Branch order: LEGACY; FULL or LEVEL_3 when quirks.isHuaweiDevice() is false;
     * FULL or LIMITED when it is true; any other level except LIMITED, such as EXTERNAL or LEVEL_3
     * on a flagged device; and last, LIMITED on unflagged devices. An early return keeps whatever
     * flags were already set, so a device can end with neither camera2API nor huaweiAPI.
     */
    private void detectCameraCapabilities(CameraCharacteristics characteristics) {

        // DeviceQuirks is consulted only through isHuaweiDevice, which splits FULL, LIMITED and
        // LEVEL_3 devices between the branches below.
        DeviceQuirks quirks = new DeviceQuirks();

        // Get Camera2 Capabilities
        camera2Info = new CameraCharacteristicsInfo(characteristics);

        // LEGACY devices use Camera2 without RAW and leave the ISO fields alone, so isoValueMin
        // and isoValueMax keep any earlier values or the int default of zero. Settings learn of
        // legacy mode here as well.
        if(camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {//2
            camera2API = true;
            camera2APILegacy = true;
            settings.setCamera2APILegacy(true);
            supportsCamera2Raw = false;
            // isSizesAvailable is the value createCameraData stores as jpegSupported. Camera2
            // focus control depends on it here and in the later branches.
            if(camera2Info.isSizesAvailable()) {
                focusViaCamera2 = true;
            }

        }else if(!quirks.isHuaweiDevice() && (camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL || camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3)) {//1 oder 3
            // FULL and LEVEL_3 devices take Camera2 and its ISO bounds.
            camera2API = true;
            isoValueMin = camera2Info.getMinIso();
            isoValueMax = camera2Info.getMaxIso();
            // isOutputSizesAvailable decides RAW support. Without it Camera2 is still chosen, but
            // supportsCamera2Raw keeps its previous value.
            if(camera2Info.isOutputSizesAvailable()) {
                supportsCamera2Raw = true;
            }
            if(camera2Info.isSizesAvailable()) {
                focusViaCamera2 = true;
            }
        }else if(quirks.isHuaweiDevice() && (camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL || camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)) {//1 oder 0
            // The Huawei reader needs both key lists, an exposure range and an ISO range before
            // the detailed checks run. When the exposure range is missing, the FULL-only branch
            // below is tried instead.
            huaweiInfo = new HuaweiCameraCapabilities(characteristics);
            if (huaweiInfo.hasCharacteristicKeys() && huaweiInfo.hasRequestKeys() && huaweiInfo.isExposureRangeSupported() && huaweiInfo.isIsoRangeSupported()) {
                // When the reader reports no RAW, Camera2 RAW sizes and the reader's large-output
                // check can each enable huaweiAPI. The maxima of both APIs are then compared to
                // see whether Camera2 can take over.
                if(!huaweiInfo.isRawSupported()) {
                    if (camera2Info.isOutputSizesAvailable()) {
                        huaweiAPI = true;
                        supportsCamera2Raw = true;
                        isoValueMin = huaweiInfo.getIsoMin();
                        isoValueMax = huaweiInfo.getIsoMax();
                    }

                    // Large output alone enables the reader path and Camera2 focus, without
                    // changing RAW support or ISO.
                    if (huaweiInfo.isLargeOutputSupported()) {
                        huaweiAPI = true;
                        focusViaCamera2 = true;
                    }
                    // Both maxima pass through CameraUtils.round with 1 first, so they are
                    // compared after that rounding, not as raw doubles.
                    double stepSizeOfCamera2 = CameraUtils.round(camera2Info.getMaxExposureSeconds(), 1);
                    double stepSizeOfLegacySDK = CameraUtils.round(huaweiInfo.getExposureTimeRatio(), 1);

                    // Switch to Camera2 when both report the same maximum exposure
                    if (stepSizeOfLegacySDK < 1.0) {
                        // Switching needs the rounded reader value below 1.0 and equal to the
                        // Camera2 value (both coming out as 0.5, say) plus RAW sizes and both
                        // manual ranges. Then Camera2 takes over with its own ISO bounds. A value
                        // of 1.0 or more, or any mismatch, returns with huaweiAPI as set above.
                        if (stepSizeOfCamera2 == stepSizeOfLegacySDK) {
                            if (camera2Info.isOutputSizesAvailable() && camera2Info.isExposureRangeAvailable() && camera2Info.isSensitivityRangeAvailable()) {
                                supportsCamera2Raw = true;
                                camera2API = true;
                                huaweiAPI = false;
                                focusViaCamera2 = true;
                                isoValueMin = camera2Info.getMinIso();
                                isoValueMax = camera2Info.getMaxIso();

                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }else {
                    // When the reader reports RAW, huaweiAPI is chosen directly with the reader's
                    // ISO bounds, and supportsCamera2Raw stays untouched.
                    huaweiAPI = true;
                    isoValueMin = huaweiInfo.getIsoMin();
                    isoValueMax = huaweiInfo.getIsoMax();
                }


            } else if(camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                    && huaweiInfo.hasCharacteristicKeys() && huaweiInfo.hasRequestKeys() && huaweiInfo.isIsoRangeSupported()) {
                // FULL devices whose reader lacks the exposure range get a second chance here.
                // huaweiAPI is chosen, and supportsCamera2Raw is cleared only when the reader
                // reports no RAW; otherwise it keeps its earlier value.
                if(!huaweiInfo.isRawSupported()) {
                    supportsCamera2Raw = false;
                }

                focusViaCamera2 = true;
                huaweiAPI = true;
                isoValueMin = huaweiInfo.getIsoMin();
                isoValueMax = huaweiInfo.getIsoMax();
            } else {
                return;
            }

        }else if(camera2Info.getHardwareLevel() != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
            // LEVEL_3 reaches this branch only on a flagged device, so the model substring test
            // singles out one flagged model. That model starts on Camera2 with RAW, moves to the
            // Huawei reader when RAW sizes exist, and moves back to Camera2 under the same
            // equal-maximum rule as above.
            if(Build.MODEL.contains("DUB-LX") && camera2Info.getHardwareLevel() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                huaweiInfo = new HuaweiCameraCapabilities(characteristics);
                if (huaweiInfo.hasCharacteristicKeys() && huaweiInfo.hasRequestKeys() && huaweiInfo.isExposureRangeSupported() && huaweiInfo.isIsoRangeSupported()) {
                    camera2API = true;
                    // RAW is assumed here before any of the reader checks below.
                    supportsCamera2Raw = true;

                    if (camera2Info.isSizesAvailable()) {
                        focusViaCamera2 = true;
                    }
                    if (camera2Info.isOutputSizesAvailable()) {
                        huaweiAPI = true;
                        supportsCamera2Raw = true;
                        isoValueMin = huaweiInfo.getIsoMin();
                        isoValueMax = huaweiInfo.getIsoMax();
                    }

                    // Same rounded comparison as in the flagged FULL/LIMITED branch. Here the
                    // Camera2 ISO bounds are applied at the end of the branch, not inside the
                    // switch.
                    double stepSizeOfCamera2 = CameraUtils.round(camera2Info.getMaxExposureSeconds(), 1);
                    double stepSizeOfLegacySDK = CameraUtils.round(huaweiInfo.getExposureTimeRatio(), 1);

                    if (stepSizeOfLegacySDK < 1.0) {
                        if (stepSizeOfCamera2 == stepSizeOfLegacySDK) {
                            if (camera2Info.isOutputSizesAvailable() && camera2Info.isExposureRangeAvailable() && camera2Info.isSensitivityRangeAvailable()) {
                                supportsCamera2Raw = true;
                                camera2API = true;
                                huaweiAPI = false;
                                focusViaCamera2 = true;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }

                } else {
                    return;
                }
            }
            else {

                // Other levels, such as EXTERNAL, take Camera2 with RAW assumed and no check of
                // output sizes.
                camera2API = true;
                supportsCamera2Raw = true;

                if (camera2Info.isSizesAvailable()) {
                    focusViaCamera2 = true;
                }
            }
            // Reached only after the plain Camera2 case or a successful switch back to Camera2.
            // Every failing check above returns first, so in that case the Huawei reader's ISO
            // bounds from the RAW-size check stay in place.
            isoValueMin = camera2Info.getMinIso();
            isoValueMax = camera2Info.getMaxIso();
        }
        else {// Limited
            // LIMITED devices that are not flagged use Camera2 only with both manual ranges. RAW
            // sizes give RAW support; processed sizes alone give Camera2 without RAW.
            if(camera2Info.isOutputSizesAvailable() && camera2Info.isExposureRangeAvailable() && camera2Info.isSensitivityRangeAvailable()) {
                supportsCamera2Raw = true;
            } else if(!camera2Info.isOutputSizesAvailable() && camera2Info.isSizesAvailable() && camera2Info.isExposureRangeAvailable() && camera2Info.isSensitivityRangeAvailable()) {
                // RAW is switched off explicitly here, because processed output is the only format
                // reported.
                supportsCamera2Raw = false;
                focusViaCamera2 = true;
            } else {
                // Devices with neither output type return with no API flag set, and apiToUse later
                // stays 0 on the non-SemCamera path unless a vendor branch sets it.
                return;
            }
            // Reached only when one of the two checks above passed.
            camera2API = true;
            isoValueMin = camera2Info.getMinIso();
            isoValueMax = camera2Info.getMaxIso();
        }
    }

    /**
     * Accepts the SemCamera parameter map only when it holds both "iso-values" and
     * "max-exposure-time" and the ISO list has more than one comma-separated entry. "100,200,400"
     * splits into three entries and passes; "100" gives one and sets semCamAPI false. A null map
     * leaves semCamAPI unchanged, and every other rejection sets it false.
     */
    private void loadSemCameraParameters(HashMap semCameraParametersAsMap) {
        if (semCameraParametersAsMap != null) {
            Log.i("DeepSkyCamera", "semCameraParametersAsMap != null: ");
            if (semCameraParametersAsMap.size() > 0) {
                Log.i("DeepSkyCamera", "semCameraParametersAsMap.size() >0");
                // semParamsInfo is built before the key checks, so it exists even when the map is
                // later rejected.
                semParamsInfo = new CameraParameters(semCameraParametersAsMap);
                String localIsoValues = (String) semCameraParametersAsMap.get("iso-values");
                String max = (String) semCameraParametersAsMap.get("max-exposure-time");

                if (localIsoValues != null && max != null) {
                    Log.i("DeepSkyCamera", "localIsoValues !=null && max != null");
                    // The ISO list is split on commas only; the entry count is all that is checked
                    // here, not the numbers themselves.
                    String[] tmpIsoIsoValues = localIsoValues.split(",");

                    if (tmpIsoIsoValues != null) {
                        Log.i("DeepSkyCamera", "tmpIsoIsoValues != null && max != null");
                        // The maximum exposure string must be longer than one character, so "30"
                        // passes and "8" does not.
                        if (tmpIsoIsoValues.length > 1 && max.length() > 1) {
                            Log.i("DeepSkyCamera", "tmpIsoIsoValues.length >1 && max.length() >1");
                            // On acceptance Camera2 is switched off and code 3 chosen.
                            // checkSamsungCamera2Support runs afterwards, though, and can set
                            // camera2API again and change apiToUse through chooseApiToUse.
                            semCamAPI = semParamsInfo.isSupported();
                            camera2API = false;
                            apiToUse = 3;
                            isoValueMin = semParamsInfo.getIsoMin();
                            isoValueMax = semParamsInfo.getIsoMax();
                            // The ISO list text and bounds go to settings immediately. The
                            // constructor writes the bounds again at the end with whatever later
                            // steps leave in the fields.
                            settings.setSemCamIsoValues(localIsoValues);
                            settings.setIsoValueMin(isoValueMin);
                            settings.setIsoValueMax(isoValueMax);
                        } else {
                            semCamAPI = false;
                        }
                    } else {
                        semCamAPI = false;
                    }

                } else {
                    semCamAPI = false;
                }

            } else {
                semCamAPI = false;
            }
        }

    }

    /**
     * Route to vendor-specific heuristics and fill known min/max limits when discoverable.
     */
    private void configureForManufacturer(final CameraManager manager) {

        // Two top-level paths. The manufacturer with SemCamera probes SemCamera and Camera2, then
        // refines ranges from vendor keys and its device tables. Every other manufacturer scans
        // Camera2, classifies it, then raises limits from a per-manufacturer JSON table or vendor
        // reader. Both paths end in createCameraData.
        String manufacturer = Build.MANUFACTURER;

        if (manufacturer.equalsIgnoreCase("samsung")) {

            Log.i("DeepSkyCamera", "Es liegt ein Samsung Geraet vor!");
            try {
                // Bei Samsung Geraeten wird getestet ob SemCamera vorhanden ist
                Class.forName("com.samsung.android.camera.core.SemCamera");
                // Class.forName throws ClassNotFoundException when SemCamera is absent, which
                // sends control to the first catch.
                Log.i("DeepSkyCamera", "com.samsung.android.camera.core.SemCamera ist vorhanden");

                // semCameraMap must exist before collectSemCameraIds, which puts an entry for each
                // back-facing index.
                semCameraMap = new HashMap<>();
                collectSemCameraIds();

                // Opens the last back-facing SemCamera index found. A missing or failing camera
                // surfaces as a RuntimeException or UnsatisfiedLinkError; both are caught below
                // and fall back to the Camera2 probe.
                semCamera = SemCamera.open(Integer.parseInt(semCameraId));
                semCameraParameters = semCamera.getParameters();
                // The map holds one entry per SupportedKeyList key, and loadSemCameraParameters
                // decides from it whether SemCamera is usable.
                HashMap semCameraParametersAsMap = readSemParameters(semCameraParameters);
                loadSemCameraParameters(semCameraParametersAsMap);
                // Runs after the parameter probe, so chooseApiToUse can see the SemCamera results.
                // A RuntimeException thrown inside this call is also caught below, which then runs
                // the Camera2 probe again from the start.
                checkSamsungCamera2Support(manager);
            } catch (ClassNotFoundException e) {
                // Each catch clears semCamAPI and runs the same Camera2 probe the try would have
                // reached, so the finally block sees Camera2 results either way.
                semCamAPI = false;

                Log.e("DeepSkyCamera", "Samsung phone BUT: ");
                Log.e("DeepSkyCamera", "com.samsung.android.camera.core.SemCamera ist not available ");
                Log.e("DeepSkyCamera", "Checking now Camera2API on Samsung: ");
                checkSamsungCamera2Support(manager);

            } catch (UnsatisfiedLinkError u) {
                semCamAPI = false;
                Log.e("DeepSkyCamera", "Samsung phone BUT: ");
                Log.e("DeepSkyCamera", "com.samsung.android.camera.core.SemCamera ist not available ");
                Log.e("DeepSkyCamera", "Checking now Camera2API on Samsung: ");
                checkSamsungCamera2Support(manager);

            } catch (RuntimeException r) {
                semCamAPI = false;
                Log.e("DeepSkyCamera", "Samsung phone BUT: ");
                Log.e("DeepSkyCamera", "com.samsung.android.camera.core.SemCamera ist not available ");
                Log.e("DeepSkyCamera", "Checking now Camera2API on Samsung: ");
                checkSamsungCamera2Support(manager);

            } finally {
                // Runs on every outcome of the try. semCharacteristics is set in
                // checkSamsungCamera2Support, so when that probe never got that far only the
                // device table is applied.
                if (semCharacteristics != null) {

                    // When Utils lists the device's sensor names as Camera2-only, the separate
                    // camera2 table is used instead: semCameraAPI is cleared, and the table can
                    // only raise the limits.
                    if (Utils.isSamsungDeviceWhichUsesCamera2ApiOnlyInsteadOfSemCamera(semCameraInfo.getSensorNames())) {
                        int osVersionOfDevice = Utils.getOsVersionAsInt(Build.VERSION.RELEASE);
                        // An entry matches when its modell2 is a substring of Build.MODEL and the
                        // device OS version is at least the entry's. Every matching entry is
                        // applied, in table order.
                        for (Smartphones smartphone : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_samsung_camera2).getSmartphones()) {
                            if (Build.MODEL.contains(smartphone.getModell2())) {
                                if (osVersionOfDevice >= Utils.getOsVersionAsInt(smartphone.getOsVersion())) {
                                    // This device uses the plain Camera2 API
                                    semCameraAPI = false;
                                    // getIsoMin is parsed whenever getIsoMax is present, so
                                    // entries must give both. Each bound is replaced only by a
                                    // larger table value: 6400 over a reported 3200 wins, 1600 is
                                    // ignored.
                                    if (smartphone.getIsoMax() != null) {
                                        int maxIso = Integer.parseInt(smartphone.getIsoMax());
                                        int minIso = Integer.parseInt(smartphone.getIsoMin());
                                        if (maxIso > camera2Info.getMaxIso()) {
                                            camera2Info.setMaxIso(maxIso);
                                            isoValueMax = maxIso;
                                        }
                                        if (minIso > camera2Info.getMinIso()) {
                                            camera2Info.setMinIso(minIso);
                                            isoValueMin = minIso;
                                        }
                                    }
                                    if (smartphone.getMaxBelichtungszeit() != null) {
                                        int maxExp = Integer.parseInt(smartphone.getMaxBelichtungszeit());
                                        // Uses >= rather than >, so a table value equal to the
                                        // current whole seconds still rewrites every exposure
                                        // field: 30 over 30 sets the maximum to 30 ×
                                        // NANOS_PER_SECOND.
                                        if (maxExp >= camera2Info.getMaxExposureWhole()) {
                                            camera2Info.setMaxExposureWholeSeconds(maxExp);
                                            camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                            camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                            camera2Info.setMaxExposureSecondsFloor(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                            camera2Info.setMaxExposureSecondsFloor(maxExp);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Otherwise the vendor keys decide. Ranges are read only when an exposure
                        // key in either form and a sensitivity key both exist; each missing-key
                        // case falls back to the device table alone.
                        if (semCharacteristics.getExposureTimeRange() != null || semCharacteristics.getExposureTimeRangeLong() != null) {
                            if (semCharacteristics.getSensitivityRange() != null) {
                                try {
                                    if (semCharacteristics.getExposureTimeRange() != null) {
                                        // Set exposure range
                                        Range<Long> exposureTimeRange = (Range<Long>) mainBackCharacteristics.get(semCharacteristics.getExposureTimeRange());
                                        // The Range form gives nanosecond bounds. The int cast
                                        // drops the fraction, so an upper bound of 2.5 ×
                                        // NANOS_PER_SECOND gives 2 whole seconds.
                                        camera2Info.setMaxExposure(exposureTimeRange.getUpper());
                                        camera2Info.setMaxExposureWholeSeconds((int) (exposureTimeRange.getUpper() / CaptureConstants.NANOS_PER_SECOND));
                                        camera2Info.setMaxExposureSeconds(exposureTimeRange.getUpper());
                                        camera2Info.setMaxExposureSecondsFloor(exposureTimeRange.getUpper() / CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMinExposure(exposureTimeRange.getLower());
                                    }
                                    // When the long[] form is present too, it runs second and
                                    // overwrites the Range values. It is used only with exactly
                                    // two elements, lower first.
                                    if (semCharacteristics.getExposureTimeRangeLong() != null) {
                                        // Set exposure range
                                        long[] exposureTimeRange = (long[]) mainBackCharacteristics.get(semCharacteristics.getExposureTimeRangeLong());
                                        if (exposureTimeRange != null && exposureTimeRange.length == 2) {

                                            camera2Info.setMaxExposure(exposureTimeRange[1]);
                                            camera2Info.setMaxExposureWholeSeconds((int) (exposureTimeRange[1] / CaptureConstants.NANOS_PER_SECOND));
                                            camera2Info.setMaxExposureSeconds(exposureTimeRange[1]);
                                            camera2Info.setMaxExposureSecondsFloor(exposureTimeRange[1] / CaptureConstants.NANOS_PER_SECOND);
                                            camera2Info.setMinExposure(exposureTimeRange[0]);

                                        }
                                    }

                                    // Set ISO range
                                    Range<Integer> sensitivityRange = (Range<Integer>) mainBackCharacteristics.get(semCharacteristics.getSensitivityRange());
                                    // The sensitivity range replaces both ISO bounds outright.
                                    // semCameraAPI is then set, and the device table may still
                                    // adjust the result.
                                    camera2Info.setMaxIso(sensitivityRange.getUpper());
                                    camera2Info.setMinIso(sensitivityRange.getLower());
                                    isoValueMax = sensitivityRange.getUpper();
                                    isoValueMin = sensitivityRange.getLower();
                                    semCameraAPI = true;
                                    applyDeviceExposureLimits();

                                } catch (Exception e) {
                                    // A failure while reading or casting the vendor values, such
                                    // as a null range, is logged and the device table applied
                                    // instead. Values written before the failure stay in
                                    // camera2Info.
                                    Log.e("DeepSkyCamera", "Error bei SemCamera: " + e.getMessage());
                                    applyDeviceExposureLimits();
                                }
                            } else {
                                applyDeviceExposureLimits();
                            }
                        } else {
                            applyDeviceExposureLimits();
                        }
                    }


                } else {
                    // Without semCharacteristics only the device table supplies limits.
                    applyDeviceExposureLimits();
                }

                // Camera2-only devices get the general device table here as well. Other devices
                // try a second refinement through semCharacteristics2's array keys, only from SDK
                // Q on and only when both keys exist.
                if (Utils.isSamsungDeviceWhichUsesCamera2ApiOnlyInsteadOfSemCamera(semCameraInfo.getSensorNames())) {
                    applyDeviceExposureLimits();
                } else {
                    if (semCharacteristics2 != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (semCharacteristics2.getExposureTimeRange() != null && semCharacteristics2.getSensitivityRange() != null) {
                                try {
                                    if (semCharacteristics2.getExposureTimeRange() != null) {
                                        // Set exposure range
                                        long[] exposureTimeRange = (long[]) mainBackCharacteristics.get(semCharacteristics2.getExposureTimeRange());
                                        // Index 0 is the lower bound and index 1 the upper. Whole
                                        // seconds again lose the fraction through the int cast.
                                        camera2Info.setMaxExposure(exposureTimeRange[1]);
                                        camera2Info.setMaxExposureWholeSeconds((int) (exposureTimeRange[1] / CaptureConstants.NANOS_PER_SECOND));
                                        camera2Info.setMaxExposureSeconds(exposureTimeRange[1]);
                                        camera2Info.setMaxExposureSecondsFloor(exposureTimeRange[1] / CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMinExposure(exposureTimeRange[0]);
                                    }
                                    // Set ISO range
                                    int[] sensitivityRange = (int[]) mainBackCharacteristics.get(semCharacteristics2.getSensitivityRange());
                                    // Both ISO bounds are replaced from the int pair, then the
                                    // table is applied once more.
                                    camera2Info.setMaxIso(sensitivityRange[1]);
                                    camera2Info.setMinIso(sensitivityRange[0]);
                                    isoValueMax = sensitivityRange[1];
                                    isoValueMin = sensitivityRange[0];
                                    semCameraAPI = true;
                                    applyDeviceExposureLimits();
                                } catch (Exception e) {
                                    Log.e("DeepSkyCamera", "Error bei SemCamera: " + e.getMessage());
                                    applyDeviceExposureLimits();
                                }
                            }
                        }
                    }else {
                        applyDeviceExposureLimits();
                    }
                }
                // Rebuilds CameraData so the snapshot first built inside
                // checkSamsungCamera2Support picks up the refined ranges. The apiToUse chosen
                // there is kept in the field and copied in again.
                createCameraData();
            }

        } else {

            // Path for every other manufacturer: scan and classify first, then apply vendor
            // readers and tables on top of camera2Info.
            camerasFacingBack = new HashMap<>();
            scanCameras(manager);
            detectCameraCapabilities(mainBackCharacteristics);
            // Code 2 covers both the Camera2 and the Huawei-reader paths. When neither flag is
            // set, apiToUse stays 0 unless a vendor branch below sets it.
            if (camera2API || huaweiAPI) {
                apiToUse = 2;
            }
            // xiaomiDevice only controls what createCameraData copies. These two strings get their
            // table handling in the final else below.
            if (manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("blackshark")) {
                xiaomiDevice = true;
            }

            if (manufacturer.equalsIgnoreCase("lge")) {
                // Entries match by modell2 substring with no OS version check, and values only
                // ever raise the current limits. A table exposure of 30 over a reported 10 whole
                // seconds sets whole seconds to 30 and the nanosecond maximum to 30 ×
                // NANOS_PER_SECOND.
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_lge).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell2())) {
                        if (smartphones.getIsoMax() != null) {
                            int isoMax = Integer.parseInt(smartphones.getIsoMax());
                            if (isoMax > camera2Info.getMaxIso()) {
                                camera2Info.setMaxIso(isoMax);
                                isoValueMax = isoMax;
                            }
                        }
                        if (smartphones.getMaxBelichtungszeit() != null) {
                            int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                            if (maxExp > camera2Info.getMaxExposureWhole()) {
                                camera2Info.setMaxExposureWholeSeconds(maxExp);
                                camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSecondsFloor(maxExp);
                            }
                        }
                    }
                }
            } else if (manufacturer.equalsIgnoreCase("meizu")) {
                // Same matching and raise-only rule as the previous table, applied to this
                // manufacturer's table.
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_meizu).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell2())) {

                        if (smartphones.getIsoMax() != null) {
                            int isoMax = Integer.parseInt(smartphones.getIsoMax());
                            if (isoMax > camera2Info.getMaxIso()) {
                                camera2Info.setMaxIso(isoMax);
                                isoValueMax = isoMax;
                            }
                        }
                        if (smartphones.getMaxBelichtungszeit() != null) {
                            int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                            if (maxExp > camera2Info.getMaxExposureWhole()) {
                                camera2Info.setMaxExposureWholeSeconds(maxExp);
                                camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSecondsFloor(maxExp);
                            }
                        }
                    }
                }
            } else if (manufacturer.equalsIgnoreCase("Fairphone")) {
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_fairphone).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell2())) {
                        if (smartphones.getIsoMax() != null) {
                            int isoMax = Integer.parseInt(smartphones.getIsoMax());
                            if (isoMax > camera2Info.getMaxIso()) {
                                camera2Info.setMaxIso(isoMax);
                                isoValueMax = isoMax;
                            }
                        }
                        if (smartphones.getMaxBelichtungszeit() != null) {
                            int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                            if (maxExp > camera2Info.getMaxExposureWhole()) {
                                camera2Info.setMaxExposureWholeSeconds(maxExp);
                                camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSecondsFloor(maxExp);
                            }
                        }
                    }
                }
            } else if (manufacturer.equalsIgnoreCase("HMD GLOBAL")) {
                // Unlike the tables above, this one also requires the device OS version to be at
                // least the entry's, and it can raise the minimum ISO as well.
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_nokia).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell2())) {
                        if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                            if (smartphones.getMaxBelichtungszeit() != null) {
                                int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                if (maxExp > camera2Info.getMaxExposureWhole()) {
                                    camera2Info.setMaxExposureWholeSeconds(maxExp);
                                    camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp);

                                }
                            }
                            if (smartphones.getIsoMax() != null) {
                                int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                if (isoMax > camera2Info.getMaxIso()) {
                                    camera2Info.setMaxIso(isoMax);
                                    isoValueMax = isoMax;
                                }
                            }
                            // A larger table minimum replaces the current one, so this narrows the
                            // ISO range from below.
                            if (smartphones.getIsoMin() != null) {
                                int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                if (isoMin > camera2Info.getMinIso()) {
                                    camera2Info.setMinIso(isoMin);
                                    isoValueMin = isoMin;
                                }
                            }
                        }
                    }

                }
            } else if (manufacturer.equalsIgnoreCase("ANT DAO TECHNOLOGY LIMITED")) {
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_ant_dao).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell2())) {
                        if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                            if (smartphones.getMaxBelichtungszeit() != null) {
                                int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                if (maxExp > camera2Info.getMaxExposureWhole()) {
                                    camera2Info.setMaxExposureWholeSeconds(maxExp);
                                    camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp);

                                }
                            }
                            if (smartphones.getIsoMax() != null) {
                                int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                if (isoMax > camera2Info.getMaxIso()) {
                                    camera2Info.setMaxIso(isoMax);
                                    isoValueMax = isoMax;
                                }
                            }

                            if (smartphones.getIsoMin() != null) {
                                int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                if (isoMin > camera2Info.getMinIso()) {
                                    camera2Info.setMinIso(isoMin);
                                    isoValueMin = isoMin;
                                }
                            }
                        }
                    }

                }
            } else if (manufacturer.equalsIgnoreCase("SHARP")) {
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_sharp).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell2())) {
                        if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                            if (smartphones.getMaxBelichtungszeit() != null) {
                                int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                if (maxExp > camera2Info.getMaxExposureWhole()) {
                                    camera2Info.setMaxExposureWholeSeconds(maxExp);
                                    camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp);

                                }
                            }
                            if (smartphones.getIsoMax() != null) {
                                int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                if (isoMax > camera2Info.getMaxIso()) {
                                    camera2Info.setMaxIso(isoMax);
                                    isoValueMax = isoMax;
                                }
                            }
                            if (smartphones.getIsoMin() != null) {
                                int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                if (isoMin > camera2Info.getMinIso()) {
                                    camera2Info.setMinIso(isoMin);
                                    isoValueMin = isoMin;
                                }
                            }
                        }
                    }

                }
            } else if (!manufacturer.equalsIgnoreCase("xiaomi") && !manufacturer.equalsIgnoreCase("blackshark")) {
                // The honorInfo extension is read only from SDK Q on. When both exposure bounds
                // and the ISO value are present, Camera2 is chosen and the reader's values replace
                // camera2Info's outright, including both ISO fields.
                if (manufacturer.equalsIgnoreCase("honor") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    honorInfo = new SensorCharacteristics(mainBackCharacteristics);
                    if (honorInfo.getMinExposure() != null && honorInfo.getMaxExposure() != null && honorInfo.getIsoRaw() != null) {
                        camera2API = true;
                        apiToUse = 2;
                        supportsCamera2Raw = honorInfo.isRawSupported();
                        // getMaxExposureSteps becomes the whole-second value; the constructor
                        // later multiplies it by NANOS_PER_SECOND for settings.
                        camera2Info.setMaxExposureWholeSeconds(honorInfo.getMaxExposureSteps());
                        camera2Info.setMaxExposure(honorInfo.getMaxExposure().longValue());
                        camera2Info.setMaxExposureSeconds(honorInfo.getMaxExposureScaled());
                        camera2Info.setMinExposure(honorInfo.getMinExposure().longValue());
                        camera2Info.setMinIso(honorInfo.getIsoLower());
                        camera2Info.setMaxIso(honorInfo.getIsoUpper());
                        camera2Info.setMaxExposureSecondsFloor(honorInfo.getMaxExposureScaled());
                        isoValueMin = honorInfo.getIsoLower();
                        isoValueMax = honorInfo.getIsoUpper();
                    }
                } else if (manufacturer.contains("INFINIX")) {
                    // Uses a case-sensitive contains, unlike the equalsIgnoreCase tests, so
                    // Build.MANUFACTURER must include the string in exactly this case. Entries
                    // here raise only the maximum exposure.
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_infinix).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);

                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.contains("Blackview")) {
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_blackview).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);

                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("sony")) {
                    Log.i("DeepSkyCamera", "Es liegt ein Sony Geraet vor!");

                    // The extension reader must report all four bounds. It then selects Camera2
                    // with RAW and overwrites camera2Info's exposure and ISO directly, without
                    // touching isoValueMin or isoValueMax.
                    sonyData = new SensorInfoReader(mainBackCharacteristics);
                    if (sonyData.getMinExposureTime() != null && sonyData.getMaxExposureTime() != null && sonyData.getMaxIso() != null && sonyData.getMinIso() != null) {
                        sonyExtension = true;
                        camera2API = true;
                        apiToUse = 2;
                        supportsCamera2Raw = true;
                        camera2Info.setMaxExposureWholeSeconds(sonyData.getExposureSteps());
                        camera2Info.setMaxExposure(sonyData.getMaxExposureTime());
                        camera2Info.setMaxExposureSeconds(sonyData.getExposureValue());
                        camera2Info.setMinExposure(sonyData.getMinExposureTime());
                        camera2Info.setMinIso(sonyData.getMinIso());
                        camera2Info.setMaxIso(sonyData.getMaxIso());
                        camera2Info.setMaxExposureSecondsFloor(sonyData.getExposureValue());
                    }
                    // The table runs after the reader and can raise its values further. A longer
                    // table exposure also turns on the extension and the Camera2 path even when
                    // the reader found nothing.
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_sony).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                        sonyExtension = true;
                                        camera2API = true;
                                        apiToUse = 2;
                                        supportsCamera2Raw = true;
                                    }
                                }
                                if (smartphones.getIsoMax() != null) {
                                    // The length check keeps empty ISO strings away from parseInt.
                                    if (smartphones.getIsoMax().length() >= 1) {
                                        int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                        if (isoMax > camera2Info.getMaxIso()) {
                                            camera2Info.setMaxIso(isoMax);
                                            isoValueMax = isoMax;
                                        }
                                    }
                                }
                                if (smartphones.getIsoMin() != null) {
                                    if (smartphones.getIsoMin().length() >= 1) {
                                        int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                        if (isoMin > camera2Info.getMinIso()) {
                                            camera2Info.setMinIso(isoMin);
                                            isoValueMin = isoMin;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("motorola")) {
                    Log.i("DeepSkyCamera", "Es liegt ein Motorola Geraet vor!");
                    // This reader supplies only exposure bounds. It does not set camera2API or
                    // apiToUse, which keep the values detectCameraCapabilities gave them.
                    motoData = new app.camera.moto.SensorCharacteristics(mainBackCharacteristics);
                    if (motoData.getMinExposure() != null && motoData.getMaxExposure() != null) {

                        motoExtension = true;
                        // Whole seconds lose the fraction through the int cast, as in the other
                        // range conversions.
                        camera2Info.setMaxExposureWholeSeconds((int) (motoData.getMaxExposure() / CaptureConstants.NANOS_PER_SECOND));
                        camera2Info.setMaxExposure(motoData.getMaxExposure());
                        camera2Info.setMaxExposureSeconds(motoData.getMaxExposure().longValue());
                        camera2Info.setMinExposure(motoData.getMinExposure());
                        camera2Info.setMaxExposureSecondsFloor(motoData.getExposureSeconds());
                    }

                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_motorola).getSmartphones()) {
                        // This table matches on getModell, not getModell2.
                        if (Build.MODEL.contains(smartphones.getModell())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                        motoExtension = true;
                                    }
                                }
                                if (smartphones.getIsoMax() != null) {
                                    if (smartphones.getIsoMax().length() >= 1) {

                                        int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                        if (isoMax > camera2Info.getMaxIso()) {
                                            camera2Info.setMaxIso(isoMax);
                                            isoValueMax = isoMax;
                                        }
                                    }
                                }
                                if (smartphones.getIsoMin() != null) {
                                    if (smartphones.getIsoMin().length() >= 1) {
                                        int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                        if (isoMin > camera2Info.getMinIso()) {
                                            camera2Info.setMinIso(isoMin);
                                            isoValueMin = isoMin;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("realme")) {
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_realme).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                    }
                                }
                                if (smartphones.getIsoMax() != null) {
                                    if (smartphones.getIsoMax().length() >= 1) {
                                        int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                        if (isoMax > camera2Info.getMaxIso()) {
                                            camera2Info.setMaxIso(isoMax);
                                            isoValueMax = isoMax;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("oppo")) {
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_oppo).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            // Matches only an exactly equal OS version. ISO is overwritten from
                            // the entry only when the exposure is raised, both ISO strings are
                            // parsed, and isoValueMin and isoValueMax stay unchanged.
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) == Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                        camera2Info.setMinIso(Integer.parseInt(smartphones.getIsoMin()));
                                        camera2Info.setMaxIso(Integer.parseInt(smartphones.getIsoMax()));
                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("vivo")) {
                    // Set Exposure and  ISO range
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Vendor ranges are read only from SDK Q on. Exposure and ISO are each
                        // applied when their own pair is present, and vivoDetected records the
                        // exposure hit.
                        vivoData = new VivoCameraRanges(mainBackCharacteristics);
                        if (vivoData.getExposureTimeMin() != null && vivoData.getExposureTimeMax() != null) {
                            vivoDetected = true;
                            camera2Info.setMaxExposureWholeSeconds((int) (vivoData.getExposureTimeMax() / CaptureConstants.NANOS_PER_SECOND));
                            camera2Info.setMaxExposure(vivoData.getExposureTimeMax());
                            camera2Info.setMaxExposureSeconds(vivoData.getExposureTimeMax().longValue());
                            camera2Info.setMinExposure(vivoData.getExposureTimeMin());
                            camera2Info.setMaxExposureSecondsFloor(vivoData.getExposureTimeMaxSeconds());
                        }
                        if (vivoData.getIsoMin() != null && vivoData.getIsoMax() != null) {
                            camera2Info.setMinIso(vivoData.getIsoMin());
                            camera2Info.setMaxIso(vivoData.getIsoMax());
                        }
                    }

                    // The table runs after the vendor ranges, so a matching entry can override
                    // them.
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_vivo).getSmartphones()) {

                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                    }
                                }
                                // ISO bounds are overwritten whichever direction the change goes,
                                // so a lower table value also lowers the limit. isoValueMin and
                                // isoValueMax are not updated.
                                if (smartphones.getIsoMax() != null) {
                                    int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                    camera2Info.setMaxIso(isoMax);
                                }
                                if (smartphones.getIsoMin() != null) {
                                    int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                    camera2Info.setMinIso(isoMin);
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("oneplus")) {
                    // Only the maximum exposure is raised from this table.
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_oneplus).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell2())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                    }
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("google")) {
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_google).getSmartphones()) {
                        // Models containing the excluded substring are skipped even when an entry
                        // matches. The table can overwrite only the maximum ISO.
                        if (Build.MODEL.contains(smartphones.getModell2()) && !Build.MODEL.contains("Pixel 2")) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                    }
                                }
                                if (smartphones.getIsoMax() != null) {
                                    int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                    camera2Info.setMaxIso(isoMax);
                                }
                            }
                        }
                    }
                } else if (manufacturer.equalsIgnoreCase("asus")) {
                    // Matches on getModell and adjusts only the maximum exposure.
                    for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_asus).getSmartphones()) {
                        if (Build.MODEL.contains(smartphones.getModell())) {
                            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                                if (smartphones.getMaxBelichtungszeit() != null) {
                                    int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                    if (maxExp > camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {// Xiaomi and Blackshark
                // Table for the two xiaomiDevice strings. It matches on getModell, raises
                // exposure, and overwrites the ISO bounds in camera2Info without updating
                // isoValueMin or isoValueMax.
                for (Smartphones smartphones : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_xiaomi).getSmartphones()) {
                    if (Build.MODEL.contains(smartphones.getModell())) {
                        if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= Utils.getOsVersionAsInt(smartphones.getOsVersion())) {
                            if (smartphones.getMaxBelichtungszeit() != null) {
                                int maxExp = Integer.parseInt(smartphones.getMaxBelichtungszeit());
                                if (maxExp > camera2Info.getMaxExposureWhole()) {
                                    camera2Info.setMaxExposureWholeSeconds(maxExp);
                                    camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp);
                                }
                                // These models always take the listed exposure time
                                if (Build.MODEL.contains("23113RKC6G") || Build.MODEL.contains("23127PN0C") || Build.MODEL.contains("SHARK KSR-H0")) {
                                    // For the three listed model substrings the table exposure
                                    // applies even when it is lower than the current value. The
                                    // same models are excluded from the vendor-key probe below, so
                                    // the table value is final for them.
                                    camera2Info.setMaxExposureWholeSeconds(maxExp);
                                    camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp);
                                }
                            }
                            if (smartphones.getIsoMax() != null) {
                                int isoMax = Integer.parseInt(smartphones.getIsoMax());
                                camera2Info.setMaxIso(isoMax);
                            }
                            if (smartphones.getIsoMin() != null) {
                                int isoMin = Integer.parseInt(smartphones.getIsoMin());
                                camera2Info.setMinIso(isoMin);
                            }
                        }
                    }
                }

                // Reads vendor exposure and sensitivity keys through getVendorHelper. Each probe
                // has its own try, so a failure in one does not skip the other.
                if (camera2Info.getVendorHelper() != null) {

                    if (!Build.MODEL.contains("23113RKC6G") && !Build.MODEL.contains("23127PN0C") && !Build.MODEL.contains("SHARK KSR-H0")) {
                        // Check extended min and max ISO and Exposure if nescessary
                        try {
                            long[] exposureTimeRange = (long[]) mainBackCharacteristics.get(camera2Info.getVendorHelper().getExposureTimeRangeKey());
                            if (exposureTimeRange != null && exposureTimeRange.length == 2) {
                                // Converts the upper bound to seconds as a double and floors it
                                // only from one second up. 2.5 × NANOS_PER_SECOND gives 2.0, while
                                // 0.5 × NANOS_PER_SECOND stays 0.5, whose int value 0 does not
                                // exceed a current maximum of zero or more.
                                double seconds = (double) exposureTimeRange[1] / CaptureConstants.NANOS_PER_SECOND;

                                if (seconds >= 1) {
                                    seconds = Math.floor(seconds);
                                }
                                int secondsInt = (int) seconds;
                                // Only a longer whole-second value updates anything. The double
                                // maximum then holds the floored seconds times NANOS_PER_SECOND.
                                if (secondsInt > camera2Info.getMaxExposureWhole()) {
                                    camera2Info.setMaxExposureWholeSeconds(secondsInt);
                                    camera2Info.setMaxExposure(secondsInt * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(CaptureConstants.NANOS_PER_SECOND * seconds);
                                    camera2Info.setMaxExposureSecondsFloor(seconds);
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("DeepSkyCamera", "Xiaomi: phone does not support XIAOMI_SENSOR_INFO_EXPOSURE_RANGE");
                        }
                        // Check extended min and max ISO and Exposure if nescessary
                        try {
                            // Widens the ISO range both ways: a higher vendor maximum or a lower
                            // vendor minimum replaces the current bound, and isoValueMax or
                            // isoValueMin along with it.
                            int[] sensitivityRange = (int[]) mainBackCharacteristics.get(camera2Info.getVendorHelper().getSensitivityRangeKey());
                            if (sensitivityRange != null && sensitivityRange.length == 2) {
                                if (sensitivityRange[1] > camera2Info.getMaxIso()) {
                                    camera2Info.setMaxIso(sensitivityRange[1]);
                                    isoValueMax = sensitivityRange[1];
                                }
                                if (sensitivityRange[0] < camera2Info.getMinIso()) {
                                    camera2Info.setMinIso(sensitivityRange[0]);
                                    isoValueMin = sensitivityRange[0];
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("DeepSkyCamera", "Xiaomi: phone does not support XIAOMI_SENSOR_INFO_SENSITIVITY_RANGE");
                        }
                    }
                }
            }
            // Builds CameraData once every adjustment on this path is done. This path never calls
            // chooseApiToUse, so apiToUse stays as set above.
            createCameraData();
        }
    }

    /**
     * Puts every back-facing camera into camerasFacingBack and makes the first in getCameraIdList
     * order the main camera. Any exception is logged and ends the scan with the cameras found so
     * far. When none is found, mainBackCharacteristics keeps its earlier value.
     */
    private void scanCameras(final CameraManager manager) {
        CameraCharacteristics cameraCharacteristics;
        boolean mainBackCameraFound = false;

        try {
            String[] cameraIds = manager.getCameraIdList();
            for (String id : cameraIds) {
                cameraCharacteristics = manager.getCameraCharacteristics(id);
                // The Integer returned by get is unboxed for ==, so a camera with no LENS_FACING
                // value throws NullPointerException, which the generic catch turns into the end of
                // the scan.
                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    // Later back cameras go into the map but do not replace the main camera.
                    if (!mainBackCameraFound) {
                        mainBackCharacteristics = cameraCharacteristics;
                        mainBackCameraId = id;
                        mainBackCameraFound = true;
                    }
                    camerasFacingBack.put(id, cameraCharacteristics);
                }
            }

        } catch (CameraAccessException cae) {
            // Access failures are only logged; the caller continues with whatever was found before
            // the failure.
            Log.e("DeepSkyCamera", "getAllCameras " + cae.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "getAllCameras " + e.getMessage());
        }
    }

    /**
     * Applies the general device table for the manufacturer with SemCamera, then a fixed override
     * for three model substrings on OS version 9. A match requires modell2 as a substring of
     * Build.MODEL and an OS version at least the entry's, and it sets semCameraAPI. Entries naming
     * a sensor apply only when that sensor field contains the device's sensor name, and they
     * replace ISO outright; entries without one only raise ISO.
     */
    private void applyDeviceExposureLimits() {
        int osVersionOfDevice = Utils.getOsVersionAsInt(Build.VERSION.RELEASE);
        // The table is loaded from resources on every call, and this method can run more than once
        // per detection. Repeated runs on unchanged values give the same result, because each step
        // either overwrites with the table value or only raises toward it.
        for (Smartphones smartphone : JSONUtils.loadCameraDataForSpecificDevices(resources, R.raw.device_table_samsung).getSmartphones()) {
            if (Build.MODEL.contains(smartphone.getModell2())) {
                if (osVersionOfDevice >= Utils.getOsVersionAsInt(smartphone.getOsVersion())) {
                    // semCameraAPI is set for any matching entry, even when the sensor filter
                    // below then skips it.
                    semCameraAPI = true;
                    if (smartphone.getSensor() != null) {
                        if (smartphone.getSensor().length() > 0) {
                            // Only entries for the sensor of this device apply
                            if (smartphone.getSensor().trim().contains(semCameraInfo.getSensorName().trim())) {
                                // Both ISO strings are parsed whenever the maximum is present, so
                                // such entries must carry both.
                                if (smartphone.getIsoMax() != null) {
                                    camera2Info.setMaxIso(Integer.parseInt(smartphone.getIsoMax()));
                                    isoValueMax = Integer.parseInt(smartphone.getIsoMax());
                                    camera2Info.setMinIso(Integer.parseInt(smartphone.getIsoMin()));
                                    isoValueMin = Integer.parseInt(smartphone.getIsoMin());
                                }
                                if (smartphone.getMaxBelichtungszeit() != null) {

                                    int maxExp = Integer.parseInt(smartphone.getMaxBelichtungszeit());
                                    // Equal values also rewrite the fields: a table 30 over a
                                    // current 30 sets the nanosecond maximum to 30 ×
                                    // NANOS_PER_SECOND again.
                                    if (maxExp >= camera2Info.getMaxExposureWhole()) {
                                        camera2Info.setMaxExposureWholeSeconds(maxExp);
                                        camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                        camera2Info.setMaxExposureSecondsFloor(maxExp);
                                    }
                                }
                            }
                        } else {
                            // A blank sensor field is handled like a missing one: ISO bounds are
                            // only raised, e.g. a table maximum of 6400 over 3200 wins.
                            if (smartphone.getIsoMax() != null) {
                                int maxIso = Integer.parseInt(smartphone.getIsoMax());
                                int minIso = Integer.parseInt(smartphone.getIsoMin());
                                if (maxIso > camera2Info.getMaxIso()) {
                                    camera2Info.setMaxIso(maxIso);
                                    isoValueMax = maxIso;
                                }
                                if (minIso > camera2Info.getMinIso()) {
                                    camera2Info.setMinIso(minIso);
                                    isoValueMin = minIso;
                                }
                            }


                            if (smartphone.getMaxBelichtungszeit() != null) {
                                int maxExp = Integer.parseInt(smartphone.getMaxBelichtungszeit());
                                if (maxExp >= camera2Info.getMaxExposureWhole()) {
                                    camera2Info.setMaxExposureWholeSeconds(maxExp);
                                    camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                    camera2Info.setMaxExposureSecondsFloor(maxExp);
                                }
                            }
                        }
                    } else {
                        // Entries with no sensor field at all follow the same raise-only ISO rule
                        // and the >= exposure rule.
                        if (smartphone.getIsoMax() != null) {
                            int maxIso = Integer.parseInt(smartphone.getIsoMax());
                            int minIso = Integer.parseInt(smartphone.getIsoMin());
                            if (maxIso > camera2Info.getMaxIso()) {
                                camera2Info.setMaxIso(maxIso);
                                isoValueMax = maxIso;
                            }
                            if (minIso > camera2Info.getMinIso()) {
                                camera2Info.setMinIso(minIso);
                                isoValueMin = minIso;
                            }
                        }

                        if (smartphone.getMaxBelichtungszeit() != null) {
                            int maxExp = Integer.parseInt(smartphone.getMaxBelichtungszeit());
                            if (maxExp >= camera2Info.getMaxExposureWhole()) {
                                camera2Info.setMaxExposureWholeSeconds(maxExp);
                                camera2Info.setMaxExposure(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSeconds(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSecondsFloor(maxExp * CaptureConstants.NANOS_PER_SECOND);
                                camera2Info.setMaxExposureSecondsFloor(maxExp);
                            }
                        }
                    }

                }
            }
        }
        // Runs after the table, so on OS version 9 the fixed values win for the listed model
        // substrings: ISO 50 to 3200 and a 10-second maximum exposure.
        if ((Build.MODEL.contains("SM-G975") || Build.MODEL.contains("SM-G973") || Build.MODEL.contains("SM-F900")) && osVersionOfDevice == 9) {
            // Android 9: fixed values for these models
            camera2Info.setMaxIso(3200);
            isoValueMax = 3200;
            camera2Info.setMinIso(50);
            isoValueMin = 50;
            camera2Info.setMaxExposureWholeSeconds(10);
            camera2Info.setMaxExposure((long) 10 * CaptureConstants.NANOS_PER_SECOND);
            camera2Info.setMaxExposureSeconds((long) 10 * CaptureConstants.NANOS_PER_SECOND);
            camera2Info.setMaxExposureSecondsFloor((double) 10);

        }
    }

    /**
     * Maps each key from SupportedKeyList to the value SemCamera.Parameters.get returns for it.
     * loadSemCameraParameters then checks the map's size and two of its keys.
     */
    private HashMap readSemParameters(SemCamera.Parameters parameters) {
        SupportedKeyList constantsList = new SupportedKeyList();
        ArrayList<String> constants = (ArrayList<String>) constantsList.getKeys();
        HashMap map = new HashMap();
        int i = 0;
        // i moves in step with the loop, so constants.get(i) is the same element as constant.
        for (String constant : constants) {
            String tmpSupportedKey = constants.get(i);
            map.put(tmpSupportedKey, parameters.get(tmpSupportedKey));
            i = i + 1;
        }
        return map;
    }

    /**
     * Scans every SemCamera index and records each back-facing one (facing 0) in semCameraMap with
     * a null value. semCameraId is overwritten on each match, so back cameras at 0 and 2 leave it
     * as "2". semCameraMap must be created before this is called.
     */
    public void collectSemCameraIds() {
        int numCams = SemCamera.getNumberOfCameras();

        for (int i = 0; i < numCams; i++) {
            SemCamera.CameraInfo info = new SemCamera.CameraInfo();

            SemCamera.getCameraInfo(i, info);
            int dir = info.facing;
            if (dir == 0) {// back-facing camera
                semCameraId = String.valueOf(i);
                semCameraMap.put(String.valueOf(i), null);
                Log.i("DeepSkyCamera", "CameraId: " + i + " / direction: " + dir);
                semCameraId = String.valueOf(i);
            }
        }
    }

    /**
     * Returns the snapshot from the last createCameraData call, which both detection paths run
     * before the constructor returns.
     */
    public CameraData getCameraData() {
        return cameraData;
    }

    /**
     * The field is not cleared on release, so after a code 2 choice it can still refer to the
     * camera released in checkSamsungCamera2Support.
     */
    public SemCamera getSemCamera() {
        return semCamera;
    }

    //Gives info to calling code about the supported api
    public boolean isCamera2API() {
        // These flags hold the final state after construction; camera2API and semCamAPI can each
        // change several times during detection.
        return camera2API;
    }

    public boolean isHuaweiAPI() {
        return huaweiAPI;
    }

    public boolean isSemCamAPI() {
        return semCamAPI;
    }

    /**
     * Select the SemCamera API (3) or the Camera2 API (2) for the current device.
     */
    public void chooseApiToUse() {
        // Chooses code 3 or 2 from the CameraData snapshot alone, so createCameraData must run
        // first. For the manufacturer with SemCamera, code 3 needs SemCamera manual exposure,
        // manual ISO and at least one output format; otherwise code 2. Every other manufacturer
        // gets code 2. A final open-and-configure test can still force code 2 when the snapshot
        // marks legacy Camera2.
        Log.i("DeepSkyCamera", "whichAPItoUse aufgerufen");
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                // createCameraData writes these flags only inside its semCamAPI block. With
                // semCamAPI false, this test reads whatever CameraData holds for them by default.
                if (cameraData.isSupportsSamsungSemCamExposureTime() && cameraData.isSupportsSamsungSemCamISO()) {
                    // Any one of DNG, RAW or JPEG is enough for SemCamera once exposure and ISO
                    // are supported.
                    if (cameraData.isSupportsSamsungSemCamDNG() || cameraData.isSupportsSamsungSemCamRAW() || cameraData.isSupportsSamsungSemCamJpeg()) {
                        Log.i("DeepSkyCamera", "apiToUse=Constants.SEMCAMERA_API");
                        apiToUse = 3;
                    } else {
                        // The nested checks only choose a log message; every route through this
                        // else ends with code 2.
                        if (cameraData.isSupportsCamera2ManualExposureTime() && cameraData.isSupportsCamera2ManualISO()) {
                            if (cameraData.isSupportsCamera2RAW() || cameraData.isJpegSupported()) {
                                Log.i("DeepSkyCamera", "apiToUse=Constants.CAMERA2_API 1");
                            } else {
                                Log.i("DeepSkyCamera", "apiToUse=Constants.CAMERA2_API 2");
                            }
                        } else {
                            Log.i("DeepSkyCamera", "apiToUse=Constants.CAMERA2_API 3");
                        }
                        apiToUse = 2;
                    }

                } else {
                    // Same logging-only checks, except that missing manual exposure or ISO also
                    // marks legacy mode.
                    if (cameraData.isSupportsCamera2ManualExposureTime() && cameraData.isSupportsCamera2ManualISO()) {
                        if (cameraData.isSupportsCamera2RAW() || cameraData.isJpegSupported()) {
                            Log.i("DeepSkyCamera", "apiToUse=Constants.CAMERA2_API 4");
                        } else {
                            Log.i("DeepSkyCamera", "apiToUse=Constants.CAMERA2_API 5");
                        }
                    } else {
                        Log.i("DeepSkyCamera", "apiToUse=Constants.CAMERA2_API 6");
                        // The field and settings are marked legacy here, but the snapshot checked
                        // below was built earlier and is not updated by this assignment.
                        camera2APILegacy = true;
                        settings.setCamera2APILegacy(camera2APILegacy);


                    }
                    apiToUse = 2;
                }

                // Reads the legacy flag from the snapshot, which createCameraData fills only in
                // its Camera2/Huawei block.
                if (cameraData.isCamera2APILegacy()) {
                    Log.i("DeepSkyCamera", "Finaler Test: SemCam oder nicht");
                    // Models containing the excluded substring skip the test and get Camera2
                    // directly.
                    if (!Build.MODEL.contains("SM-A920")) {
                        // Opens SemCamera and applies a fixed set of manual parameters. Any
                        // exception from open, getParameters or setParameters falls back to code
                        // 2. On success the apiToUse chosen above stays, and the opened camera
                        // stays in the field.
                        try {
                            semCamera = SemCamera.open(Integer.parseInt(semCameraId));
                            SemCamera.Parameters parameters = semCamera.getParameters();
                            // Fixed values for ISO, exposure time, focus, picture format, JPEG
                            // quality, focus distance and wb-k; the test passes only if
                            // setParameters accepts them without throwing.
                            parameters.set("iso", "800");
                            parameters.set("exposure-time", "1000000");
                            parameters.setFocusMode("infinity");
                            parameters.set("picture-format", "jpeg");
                            parameters.set("jpeg-quality", "100");
                            parameters.set("focus-distance", "Infinity");
                            parameters.set("wb-k", "3000");
                            semCamera.setParameters(parameters);
                            Log.i("DeepSkyCamera", "SemCam-Test ok");
                        } catch (Exception exc) {
                            // Clearing semCamAPI here also changes what the constructor writes to
                            // settings, since it reads the flag afterwards.
                            apiToUse = 2;
                            semCamAPI = false;
                            Log.i("DeepSkyCamera", "SemCam-Test NICHT ok, Camera2API wird verwendet");
                        }
                    } else {
                        apiToUse = 2;
                        semCamAPI = false;
                    }
                }

        } else {//Jedes Nicht-Samsung Gerät
            // Every other manufacturer gets Camera2 without any look at the snapshot.
            apiToUse = 2;
        }
    }
}
