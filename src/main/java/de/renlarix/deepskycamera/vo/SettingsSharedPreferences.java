/*
 * Keeps the camera app's settings in one private SharedPreferences file named "DeepSkyCameraPref"
 * and mirrors each value in a field. The constructor opens the file and creates one Editor that
 * the persisting setters share: such a setter assigns its field, puts the value under a fixed key
 * and calls commit(), so each change is written on its own. Most getters read the file again on
 * every call and return a fixed default when the key is missing, so a getter returns what is
 * stored rather than what its field last held. readSettingsFromSharedPrefrences loads a subset of
 * values into fields and saveSettingsToSharedPreferences writes a matching subset back from them,
 * so the read must come first, or fields still at their initializers overwrite stored values.
 * Three getters pick their default from the device manufacturer and OS version.
 */
package de.renlarix.deepskycamera.vo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import de.renlarix.deepskycamera.util.Utils;

import app.capture3.CaptureConstants;

/**
 * Two instances built with the same Context read the same named file, and since the getters
 * re-read it, a value committed through one instance is returned by the other's getters.
 */
public class SettingsSharedPreferences {

    /**
     * Source for every getter that reads the file; setSharedPreferences replaces it without
     * touching the editor.
     */
    private SharedPreferences sharedPreferences;
    /**
     * One editor serves all persisting setters, so a commit() writes every value put through it
     * and not yet committed, not only the one the calling setter just put.
     */
    private SharedPreferences.Editor sharedPreferencesEditor;

    private int currentDeviceOrientation;
    private String whitebalance;
    private boolean takesPicture;
    private boolean createThumbnailIcon;
    private boolean showThumbnailIcon;
    private String iconBitmapAsBase64;
    private String rule;
    private String lastImageTaken;
    private boolean useCustomInfinityFocusValue;

    private int isoType;

    /**
     * Held as a byte but stored with putInt; getExposureTimePreviewType narrows the stored int
     * back with a cast.
     */
    private byte exposureTimePreviewType;

    private int volumeSounds;
    private int maxVolumeSounds;

    private int timestamp;

    /**
     * Starts empty and is not refreshed by getFormat, so saveSettingsToSharedPreferences stores ""
     * here unless readSettingsFromSharedPrefrences or setFormat ran first, while getFormat itself
     * defaults to "RAW".
     */
    private String format = "";
    private String previousFormat = "";

    private int iso;
    private int previousISO;
    private int isoValueMin;
    private int isoValueMax;

    private String fileTypeWritten = "";

    /**
     * Same rule as format: the empty initializer is what saveSettingsToSharedPreferences writes if
     * neither readSettingsFromSharedPrefrences nor setType ran, whereas getType defaults to
     * "Lights".
     */
    private String type = "";
    private String previousType = "";

    /**
     * The initial 1 equals the default getFocusType uses on most devices, but getFocusType
     * overwrites this field from the file or its computed default on each call.
     */
    private int focusType = 1;
    private int focusSystem;

    private int semCameraInfinityFocusSystem;

    private int customInfinityFocusValuePositionOnSeekBar;
    
    /**
     * Filled only by readSettingsFromSharedPrefrences and setExposureTime, because getExposureTime
     * returns the stored value without assigning it here.
     */
    private long exposureTime;
    private long previousExposureTime;
    private long exposureTimeValueMin;
    private long exposureTimeValueMax;

    /**
     * Both maxima are stored as floats, so a double kept here is exact only until the matching
     * getter replaces it with the widened float read back from the file.
     */
    private double samsungSemCamExposureTimeMaxInSecondsAsDouble = 0.0;
    private double camera2ManualsExposuretimeMaxInSecondsAsDouble = 0.0;

    private double huaweiExposureTimeMaxAsDouble;

    private long currentPreviewExposureTimeValue;
    private double currentPreviewExposureTimeValueInSeconds;
    private int currentPositionOnPreviewExposureTimeSeekBar;
    private String currentPreviewExposureTimeValueAsString;

    private long previousPreviewExposureTimeValue;
    private double previousPreviewExposureTimeValueInSeconds;
    private String previousPreviewExposureTimeValueAsString;

    /**
     * Loaded by readSettingsFromSharedPrefrences, but saveSettingsToSharedPreferences does not
     * write it; only setExposureTimeInSeconds stores it, as text.
     */
    private double exposureTimeInSeconds;
    private double previousExposureTimeInSeconds;
    private double previousExposureTimeinSeconds;

    private boolean btnValuePreviewActiveISO;
    private boolean btnValuePreviewActiveExposureTime;
    private int previousPreviewIso;
    private int previewIso;

    private String btnValuePreviewFor;
    private boolean btnValueAutoActiveISO;
    private boolean btnValueAutoActiveExposureTime;
    private boolean btnValueAutoActivePreviewExposureTime;
    private boolean btnValueAutoActivePreviewISO;
    private String btnValueAutoFor;
    
    /**
     * Lives in memory only: neither accessor touches the file, so each new instance starts at 0
     * and the value is lost with the object.
     */
    private int currentPicNumber;
    /**
     * Also serves as the fallback of getPathToImages when the key is missing, so the fallback
     * starts as "" and then follows whatever setPathToImages or readSettingsFromSharedPrefrences
     * last put here.
     */
    private String pathToImages = "";
    /**
     * Used by getDefaultPathToImages as its fallback in the same way pathToImages is used by
     * getPathToImages.
     */
    private String defaultPathToImages = "";
    private String currentDirInternalFileBrowser = "";
    private int focusLocked;
    private boolean camera2API;
    private boolean camera2APILegacy;
    private boolean semCamAPI;
    private boolean semCameraAPI;
    private boolean semCameraFocusViaCamera2API;
    private boolean semCameraFocusViaLensFocusStall;
    private boolean huaweiAPI;
    /**
     * The only field here without private, so code in this package can read or change it directly,
     * bypassing the getter's re-read and the setter's commit.
     */
    boolean huaweiNoiseReductionViaCamera2API;
    private boolean playShutterSound;
    private boolean playEndSound;
    private String aperturesAsList;
    private float currentAperture;
    private float currentAperturePreview;
    private String focalLengthsAsList;
    private float currentFocalLength;
    private float currentFocalLengthPreview;
    private boolean burstShotMode;
    private String supportedSmartphonesAsJson;
    private String allNoiseReductionModes;
    private int currentNoiseReductionMode;
    private String allEdgeModes;
    private int currentEdgeMode;
    private String allHotPixelModes;
    private int currentHoptPixelMode;
    private int actionAfterTakingImages;

    private String appVersion;
    private String proVersionIsAvailableVersion;

    private boolean showWelcomeActivity;
    /**
     * These false initializers equal the getters' defaults; only the first three flags belong to
     * the subset that readSettingsFromSharedPrefrences and saveSettingsToSharedPreferences move
     * between fields and file.
     */
    private boolean neverShowStartupDialogAgain = false;
    private boolean neverShowStartupLegacyDialogAgain = false;
    private boolean neverShowStartupSamsungDialogAgain = false;
    private boolean neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain = false;
    private boolean neverShowStartupDialogWhatsNewInThisReleaseAgain = false;
    private boolean neverShowStartupDialogImportantNews = false;
    private boolean neverShowDialogSemCameraCustomInfinity = false;
    private boolean neverShowProVersionIsAvailable = false;
    private boolean neverShowStartupDialogGooglePixel7Again = false;
    private boolean neverShowStartupDialogMotorolaAgain = false;
    private String importantNewsVersion;

    /**
     * True here and in isDisplayAlwaysOn's default, so a save before any read stores the same
     * value a fresh install would read; nightMode below likewise matches its getter's false
     * default.
     */
    private boolean displayAlwaysOn = true;
    private boolean nightMode = false;

    private int savingTypeImages;
    private String fileNamePatternPraefix;
    private String fileNamePatternPraefixExample;
    private boolean fileNamePatternWithPraefix;
    private boolean fileNamePatternWithTime;
    private boolean fileNamePatternWithNumber;
    private boolean fileNamePatternWithDate;
    private String fileNamePatternTimeExample;
    private String fileNamePatternNumbersExample;
    private String fileNamePatternDateExample;
    private int fileNamePattern;

    private boolean useImagingLogging;
    private int pause;
    private int numberOfPics;

    private int sensorPixelArraySizeWidth;
    private int sensorPixelArraySizeHeight;
    private float sensorSizeWidth;
    private float sensorSizeHeight;

    private boolean saveOnSdCardAndroid11AndHigher;
    private String storageLocationAndroid11AndHigher = "";
    private String storageLocationSubDirAndroid11AndHigher = "";
    private String volumeNameOfSdCardAndroid11AndHigher = "";
    private String cameraDataAsJson;

    private boolean writeErrorsInLogFile;
    private boolean writeHardwareFile;

    private int exposureTimePreview;

    private boolean showHistogramPreview;
    private boolean showHistogramImage;

    private String semCamIsoValues;

    private boolean edgeModeSupported;
    private boolean noiseReductionSupported;
    private boolean hotPixelModeSupported;

    /**
     * Stored as a String rather than a float, so the full double survives the round trip, unlike
     * the exposure maxima kept with putFloat.
     */
    private double delayInSeconds;

    private int currentFocusValue;
    private int currentPositionOnSeekBar;
    private int currentPositionOnZoomSeekBar;
    private int digitalZoomType;
    private float digitalZoomValue;
    private int digitalZoomRectLeft;
    private int digitalZoomRectTop;
    private int digitalZoomRectRight;
    private int digitalZoomRectBottom;
    /**
     * Both sort settings start at 0, the same defaults their getters use when the keys are
     * missing.
     */
    private int sortDirection = 0;
    private int sortType = 0;

    private boolean drawGrid = false;
    private int gridType = 0;

    /**
     * Mirrors a stored flag only; nothing in this class checks for any database.
     */
    private boolean databaseForBurstShotNumbersExists = false;

    private boolean sessionHasEnded;

    public SettingsSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; any object asking for the same name in the
        // process gets the same stored data.
        sharedPreferences = context.getSharedPreferences("DeepSkyCameraPref", Context.MODE_PRIVATE);
        // Created once and kept for the object's life, so puts from different setters collect in
        // this one editor until the next commit().
        sharedPreferencesEditor = sharedPreferences.edit();
        
    }


    // ---- Settings to save/retrieve into/from shared preferences file start ----------------------
    public boolean checkIfPathToImagesExists() {
        // Needed because getPathToImages falls back to a field instead of a fixed default, so its
        // result alone cannot show whether a path was ever stored.
        return sharedPreferences.contains("pathToImages");
    }

    public boolean containsPause() {
        // Lets callers tell a stored pause of 0 from a missing key, since getPause returns 0 for
        // both.
        return sharedPreferences.contains("pause");
    }

    public int getActionAfterTakingImages() {
        actionAfterTakingImages = sharedPreferences.getInt("actionAfterTakingImages", 0);
        return actionAfterTakingImages;
    }

    public String getAllEdgeModes() {
        // A missing key gives the non-empty string "0", so a caller testing for an empty string
        // cannot detect the missing case; the hot pixel and noise reduction mode lists below use
        // the same default.
        allEdgeModes = sharedPreferences.getString("allEdgeModes", "0");
        return allEdgeModes;
    }

    public String getAllHotPixelModes() {
        allHotPixelModes = sharedPreferences.getString("allHotPixelModes", "0");
        return allHotPixelModes;
    }

    public String getAllNoiseReductionModes() {
        allNoiseReductionModes = sharedPreferences.getString("allNoiseReductionModes", "0");
        return allNoiseReductionModes;
    }

    public String getAperturesAsList() {
        // Unlike the mode lists above, a missing key here gives an empty string;
        // getFocalLengthsAsList behaves the same.
        aperturesAsList = sharedPreferences.getString("aperturesAsList", "");
        return aperturesAsList;
    }

    public String getAppVersion() {
        appVersion = sharedPreferences.getString("appVersion", "");
        return appVersion;
    }

    public String getBtnValueAutoFor() {
        btnValueAutoFor = sharedPreferences.getString("btnValueAutoFor", "");
        return btnValueAutoFor;
    }

    public String getBtnValuePreviewFor() {
        btnValuePreviewFor = sharedPreferences.getString("btnValuePreviewFor", "");
        return btnValuePreviewFor;
    }

    public double getCamera2ManualsExposuretimeMaxInSecondsAsDouble() {
        // The value was stored as a float, so the double returned is the widened float: a stored
        // 0.1 comes back as 0.10000000149011612, and exact comparison with the double once passed
        // to the setter can fail.
        camera2ManualsExposuretimeMaxInSecondsAsDouble = sharedPreferences.getFloat("camera2ManualsExposuretimeMaxInSecondsAsDouble", 0.0f);
        return camera2ManualsExposuretimeMaxInSecondsAsDouble;
    }

    public String getCameraDataAsJson() {
        cameraDataAsJson = sharedPreferences.getString("cameraDataAsJson", "");
        return cameraDataAsJson;
    }

    public float getCurrentAperture() {
        currentAperture = sharedPreferences.getFloat("currentAperture", 0.0f);
        return currentAperture;
    }

    public float getCurrentAperturePreview() {
        currentAperturePreview = sharedPreferences.getFloat("currentAperturePreview", 0.0f);
        return currentAperturePreview;
    }

    public int getCurrentDeviceOrientation() {
        currentDeviceOrientation = sharedPreferences.getInt("currentDeviceOrientation", 0);
        return currentDeviceOrientation;
    }

    public String getCurrentDirInternalFileBrowser() {
        currentDirInternalFileBrowser = sharedPreferences.getString("currentDirInternalFileBrowser", "");
        return currentDirInternalFileBrowser;
    }

    public int getCurrentEdgeMode() {
        currentEdgeMode = sharedPreferences.getInt("currentEdgeMode", 0);
        return currentEdgeMode;
    }

    public float getCurrentFocalLength() {
        currentFocalLength = sharedPreferences.getFloat("currentFocalLength", 0.0f);
        return currentFocalLength;
    }

    public float getCurrentFocalLengthPreview() {
        currentFocalLengthPreview = sharedPreferences.getFloat("currentFocalLengthPreview", 0.0f);
        return currentFocalLengthPreview;
    }

    public int getCurrentFocusValue() {
        // setCurrentFocusValue and writeCurrentFocusValue both write this key, so this getter
        // returns whichever of them committed last.
        currentFocusValue = sharedPreferences.getInt("currentFocusValue", 0);
        return currentFocusValue;
    }

    public int getCurrentFocusValueFromSharedPreferenceFile() {
        // Same key and default as getCurrentFocusValue, so the two always return the same value at
        // the same moment.
        currentFocusValue = sharedPreferences.getInt("currentFocusValue", 0);
        return currentFocusValue;
    }

    public int getCurrentHoptPixelMode() {
        currentHoptPixelMode = sharedPreferences.getInt("currentHoptPixelMode", 0);
        return currentHoptPixelMode;
    }

    public int getCurrentNoiseReductionMode() {
        currentNoiseReductionMode = sharedPreferences.getInt("currentNoiseReductionMode", 0);
        return currentNoiseReductionMode;
    }

    public int getCurrentPicNumber() {
        // Returns the field directly and never reads the file; see the field for its lifetime.
        return currentPicNumber;
    }

    public int getCurrentPositionOnPreviewExposureTimeSeekBar() {
        // The key ends in "SeekBare" and the setter writes that same spelling, so both must change
        // together, and changing them would lose positions already stored; with nothing stored the
        // position is 10.
        currentPositionOnPreviewExposureTimeSeekBar = sharedPreferences.getInt("currentPositionOnPreviewExposureTimeSeekBare", 10);
        return currentPositionOnPreviewExposureTimeSeekBar;
    }

    public int getCurrentPositionOnSeekBar() {
        currentPositionOnSeekBar = sharedPreferences.getInt("currentPositionOnSeekBar", 0);
        return currentPositionOnSeekBar;
    }

    public int getCurrentPositionOnZoomSeekBar() {
        currentPositionOnZoomSeekBar = sharedPreferences.getInt("currentPositionOnZoomSeekBar", 0);
        return currentPositionOnZoomSeekBar;
    }

    public long getCurrentPreviewExposureTimeValue() {
        // The default is a tenth of CaptureConstants.NANOS_PER_SECOND cast to long, which agrees
        // with the "1/10" text and 0.1f seconds defaults of the next two getters, so all three
        // describe the same preview exposure on first run.
        currentPreviewExposureTimeValue = sharedPreferences.getLong("currentPreviewExposureTimeValue", (long) (CaptureConstants.NANOS_PER_SECOND * 0.1));
        return currentPreviewExposureTimeValue;
    }

    public String getCurrentPreviewExposureTimeValueAsString() {
        currentPreviewExposureTimeValueAsString = sharedPreferences.getString("currentPreviewExposureTimeValueAsString", "1/10");
        return currentPreviewExposureTimeValueAsString;
    }

    public double getCurrentPreviewExposureTimeValueInSeconds() {
        // The 0.1f default widens to 0.10000000149011612, not 0.1, once assigned to the double
        // field.
        currentPreviewExposureTimeValueInSeconds = sharedPreferences.getFloat("currentPreviewExposureTimeValueInSeconds", 0.1f);
        return currentPreviewExposureTimeValueInSeconds;
    }

    public int getCustomInfinityFocusValuePositionOnSeekBar() {
        // Reads the key "customInfinityFocusValue", not the method's longer name;
        // setCustomInfinityFocusValuePositionOnSeekBar writes the same key, so a rename must cover
        // both.
        customInfinityFocusValuePositionOnSeekBar = sharedPreferences.getInt("customInfinityFocusValue", -10000);
        return customInfinityFocusValuePositionOnSeekBar;
    }

    public String getDefaultPathToImages() {
        // Falls back to the field, which setDefaultPathToImages assigns together with storing the
        // key, so on a fresh instance a missing key yields "".
        return sharedPreferences.getString("defaultPathToImages", defaultPathToImages);
    }

    public double getDelayInSeconds() {
        // Parses the text written by setDelayInSeconds; for example 2.5 is stored as "2.5" and
        // parsed back to exactly 2.5, and the default "0.0" gives 0.0. A stored string that is not
        // a number makes parseDouble throw NumberFormatException. The field is not updated.
        return Double.parseDouble(sharedPreferences.getString("delayInSeconds", "0.0"));
    }

    public int getDigitalZoomRectBottom() {
        digitalZoomRectBottom = sharedPreferences.getInt("digitalZoomRectBottom", 0);
        return digitalZoomRectBottom;
    }

    public int getDigitalZoomRectLeft() {
        digitalZoomRectLeft = sharedPreferences.getInt("digitalZoomRectLeft", 0);
        return digitalZoomRectLeft;
    }

    public int getDigitalZoomRectRight() {
        digitalZoomRectRight = sharedPreferences.getInt("digitalZoomRectRight", 0);
        return digitalZoomRectRight;
    }

    public int getDigitalZoomRectTop() {
        digitalZoomRectTop = sharedPreferences.getInt("digitalZoomRectTop", 0);
        return digitalZoomRectTop;
    }

    public int getDigitalZoomType() {
        // Reads the key "digitalZoom", which setDigitalZoomType also writes; with nothing stored
        // the type is 1.
        digitalZoomType = sharedPreferences.getInt("digitalZoom", 1);
        return digitalZoomType;
    }

    public float getDigitalZoomValue() {
        digitalZoomValue = sharedPreferences.getFloat("digitalZoomValue", 1.0f);
        return digitalZoomValue;
    }

    public long getExposureTime() {
        // Does not assign the field; code reading the field sees the value from
        // readSettingsFromSharedPrefrences or setExposureTime, whichever ran last.
        return sharedPreferences.getLong("exposureTime", 0);
    }

    public double getExposureTimeInSeconds() {
        // The stored text comes from String.valueOf in setExposureTimeInSeconds; the default "0"
        // parses to 0.0.
        return Double.parseDouble(sharedPreferences.getString("exposureTimeInSeconds", "0"));
    }

    public int getExposureTimePreview() {
        return sharedPreferences.getInt("exposureTimePreview", 1);
    }

    public byte getExposureTimePreviewType() {
        // The stored int is narrowed with a cast; values written by setExposureTimePreviewType
        // come from a byte and return unchanged, but an int above 127 stored under this key by
        // other means would wrap, so 200 would come back as -56.
        return (byte) sharedPreferences.getInt("exposureTimePreviewType", 1);
    }

    public long getExposureTimeValueMax() {
        // Both exposure bounds default to 0, so before either setter runs the minimum equals the
        // maximum; neither getter compares them.
        exposureTimeValueMax = sharedPreferences.getLong("exposureTimeValueMax", 0);
        return exposureTimeValueMax;
    }

    public long getExposureTimeValueMin() {
        exposureTimeValueMin = sharedPreferences.getLong("exposureTimeValueMin", 0);
        return exposureTimeValueMin;
    }

    public int getFileNamePattern() {
        fileNamePattern = sharedPreferences.getInt("fileNamePattern", 0);
        return fileNamePattern;
    }

    public String getFileNamePatternDateExample() {
        fileNamePatternDateExample = sharedPreferences.getString("fileNamePatternDateExample", "20200102");
        return fileNamePatternDateExample;
    }

    public String getFileNamePatternNumbersExample() {
        // Kept as a String so the leading zero of the sample survives; an int would lose it.
        fileNamePatternNumbersExample = sharedPreferences.getString("fileNamePatternNumbersExample", "0450");
        return fileNamePatternNumbersExample;
    }

    public String getFileNamePatternPraefix() {
        // The prefix and its example share the same default but use separate keys, so setting one
        // does not change the other.
        fileNamePatternPraefix = sharedPreferences.getString("fileNamePatternPraefix", "DSC");
        return fileNamePatternPraefix;
    }

    public String getFileNamePatternPraefixExample() {
        fileNamePatternPraefixExample = sharedPreferences.getString("fileNamePatternPraefixExample", "DSC");
        return fileNamePatternPraefixExample;
    }

    public String getFileNamePatternTimeExample() {
        fileNamePatternTimeExample = sharedPreferences.getString("fileNamePatternTimeExample", "234502");
        return fileNamePatternTimeExample;
    }

    public String getFileTypeWritten() {
        // Empty when nothing has been stored, which matches the field's initializer.
        fileTypeWritten = sharedPreferences.getString("fileTypeWritten", "");
        return fileTypeWritten;
    }

    public String getFocalLengthsAsList() {
        focalLengthsAsList = sharedPreferences.getString("focalLengthsAsList", "");
        return focalLengthsAsList;
    }

    public int getFocusLocked() {
        focusLocked = sharedPreferences.getInt("focusLocked", 0);
        return focusLocked;
    }

    public int getFocusSystem() {
        // Works out a device-dependent default before reading the file: 1 when Build.MANUFACTURER
        // matches the tested name ignoring case, Utils.getOsVersionAsInt gives 12 or more for
        // Build.VERSION.RELEASE, and Utils.isSamsungSemCameraWithFocusViaCamera2API returns false;
        // otherwise 0. A matching device reporting 13 with that check false gets 1.
        int defaultFocusSystem = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= 12) {            // Android 12 and higher
                if (!Utils.isSamsungSemCameraWithFocusViaCamera2API()) {
                    defaultFocusSystem = 1;
                }
            }
        }
        // A stored value always wins; the computed default matters only until setFocusSystem first
        // commits.
        focusSystem = sharedPreferences.getInt("focusSystem", defaultFocusSystem);
        return focusSystem;
    }

    public int getFocusType() {
        // Default 4 only for the matching manufacturer with an OS version of 12 or 13 and the
        // Camera2 focus check false, otherwise 1. The same device reporting 14 falls back to 1
        // here, while getFocusSystem still gives 1 there, because its range has no upper bound.
        int defaultFocusType = 1;
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= 12 && Utils.getOsVersionAsInt(Build.VERSION.RELEASE) < 14) {  // Android 12 and 13

                if (!Utils.isSamsungSemCameraWithFocusViaCamera2API()) {
                    defaultFocusType = 4;
                }
            }
        }
        // As with getFocusSystem, a value committed by setFocusType replaces the computed default
        // for good.
        focusType = sharedPreferences.getInt("focusType", defaultFocusType);
        return focusType;
    }

    public String getFormat() {
        // Does not assign the field; with nothing stored this returns "RAW" while the field still
        // holds "" until readSettingsFromSharedPrefrences or setFormat runs.
        return sharedPreferences.getString("format", "RAW");
    }

    public int getGridType() {
        gridType = sharedPreferences.getInt("gridType", 0);
        return gridType;
    }

    public double getHuaweiExposureTimeMaxAsDouble() {
        // Stored as a float like the other exposure maxima, so the double returned is the widened
        // float, not the exact value passed to the setter.
        huaweiExposureTimeMaxAsDouble = sharedPreferences.getFloat("huaweiExposureTimeMaxAsDouble", 0.0f);
        return huaweiExposureTimeMaxAsDouble;
    }

    public String getIconBitmapAsBase64() {
        iconBitmapAsBase64 = sharedPreferences.getString("iconBitmapAsBase64", "");
        return iconBitmapAsBase64;
    }

    public String getImportantNewsVersion() {
        importantNewsVersion = sharedPreferences.getString("importantNewsVersion", "");
        return importantNewsVersion;
    }

    public int getIso() {
        // The default comes from CaptureConstants.THUMBNAIL_WIDTH, so changing that constant also
        // changes the ISO returned before any ISO is stored; the field is not assigned.
        return sharedPreferences.getInt("iso", CaptureConstants.THUMBNAIL_WIDTH);
    }

    public int getIsoType() {
        isoType = sharedPreferences.getInt("isoType", 1);
        return isoType;
    }

    public int getIsoValueMax() {
        // The 800 default matches the defaults of getPreviousISO and getPreviousPreviewIso, and
        // 100 is the lower bound; neither getter checks that min stays below max.
        isoValueMax = sharedPreferences.getInt("isoValueMax", 800);
        return isoValueMax;
    }

    public int getIsoValueMin() {
        isoValueMin = sharedPreferences.getInt("isoValueMin", 100);
        return isoValueMin;
    }

    public String getLastImageTaken() {
        lastImageTaken = sharedPreferences.getString("lastImageTaken", "");
        return lastImageTaken;
    }

    public int getMaxVolumeSounds() {
        maxVolumeSounds = sharedPreferences.getInt("maxVolumeSounds", 0);
        return maxVolumeSounds;
    }

    public int getNumberOfPics() {
        return sharedPreferences.getInt("numberOfPics", 100);
    }

    public String getPathToImages() {
        // Falls back to the field rather than a constant, so a missing key returns the field's
        // current value, "" on a fresh instance; checkIfPathToImagesExists tells the two cases
        // apart.
        return sharedPreferences.getString("pathToImages", pathToImages);
    }

    public int getPause() {
        return sharedPreferences.getInt("pause", 0);
    }

    public int getPreviewIso() {
        // The default comes from CaptureConstants.THUMBNAIL_HEIGHT, so changing that constant
        // changes the preview ISO returned before one is stored.
        return sharedPreferences.getInt("previewIso", CaptureConstants.THUMBNAIL_HEIGHT);
    }

    public long getPreviousExposureTime() {
        // Returns -1 when nothing is stored, but setPreviousExposureTime accepts -1 as well, so -1
        // alone does not prove the key is missing.
        previousExposureTime = sharedPreferences.getLong("previousExposureTime", -1);
        return previousExposureTime;
    }

    public double getPreviousExposureTimeInSeconds() {
        // The default "-1" parses to -1.0; stored text follows the same parsing rule as
        // getDelayInSeconds.
        previousExposureTimeInSeconds = Double.parseDouble(sharedPreferences.getString("previousExposureTimeInSeconds", "-1"));
        return previousExposureTimeInSeconds;
    }

    public String getPreviousFormat() {
        // Same "RAW" default as getFormat, so with nothing stored the current and previous formats
        // are equal.
        previousFormat = sharedPreferences.getString("previousFormat", "RAW");
        return previousFormat;
    }

    public int getPreviousISO() {
        previousISO = sharedPreferences.getInt("previousISO", 800);
        return previousISO;
    }

    public long getPreviousPreviewExposureTimeValue() {
        // The key repeats "Previous" twice and the setter uses the same string, so both must
        // change together; the default here is 0, unlike -1 in getPreviousExposureTime.
        previousPreviewExposureTimeValue = sharedPreferences.getLong("previousPreviewPreviousExposureTimeValue", 0);
        return previousPreviewExposureTimeValue;
    }

    public String getPreviousPreviewExposureTimeValueAsString() {
        previousPreviewExposureTimeValueAsString = sharedPreferences.getString("previousPreviewExposureTimeValueAsString", "1/10");
        return previousPreviewExposureTimeValueAsString;
    }

    public double getPreviousPreviewExposureTimeValueInSeconds() {
        // Uses the doubled "Previous" key like the value getter above. With nothing stored this
        // gives 0.0 while getPreviousPreviewExposureTimeValueAsString gives "1/10", so the two
        // disagree until both setters have run.
        previousPreviewExposureTimeValueInSeconds = sharedPreferences.getFloat("previousPreviewPreviousExposureTimeValueInSeconds", 0.0f);
        return previousPreviewExposureTimeValueInSeconds;
    }

    public int getPreviousPreviewIso() {
        previousPreviewIso = sharedPreferences.getInt("previousPreviewIso", 800);
        return previousPreviewIso;
    }

    public String getPreviousType() {
        // Same "Lights" default as getType, so with nothing stored the current and previous types
        // are equal.
        previousType = sharedPreferences.getString("previousType", "Lights");
        return previousType;
    }

    public String getProVersionIsAvailableVersion() {
        proVersionIsAvailableVersion = sharedPreferences.getString("proVersionIsAvailableVersion", CaptureConstants.EMPTY);
        return proVersionIsAvailableVersion;
    }

    public String getRule() {
        // Kept as text; a caller that needs a number must parse it, and the default "500" is a
        // String, not an int.
        rule = sharedPreferences.getString("rule", "500");
        return rule;
    }

    public double getSamsungSemCamExposureTimeMaxInSecondsAsDouble() {
        samsungSemCamExposureTimeMaxInSecondsAsDouble = sharedPreferences.getFloat("samsungSemCamExposureTimeMaxInSecondsAsDouble", 0.0f);
        return samsungSemCamExposureTimeMaxInSecondsAsDouble;
    }

    public int getSavingTypeImages() {
        return sharedPreferences.getInt("savingTypeImages", 0);
    }

    public String getSemCamIsoValues() {
        semCamIsoValues = sharedPreferences.getString("semCamIsoValues", "");
        return semCamIsoValues;
    }

    public int getSemCameraInfinityFocusSystem() {
        // Uses the same device test and the same open-ended OS range as getFocusSystem, so on any
        // device the two defaults are equal, though the stored values use separate keys and can
        // differ.
        int defaultInfinityFocusSystem = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") ) {
            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= 12) {  // Android 12 and higher

                if (!Utils.isSamsungSemCameraWithFocusViaCamera2API()) {
                    defaultInfinityFocusSystem = 1;
                }
            }
        }

        semCameraInfinityFocusSystem = sharedPreferences.getInt("semCameraInfinityFocusSystem", defaultInfinityFocusSystem);
        return semCameraInfinityFocusSystem;
    }

    public int getSensorPixelArraySizeHeight() {
        // All four sensor dimensions default to 0; the pixel counts are ints, so integer division
        // by an unset one throws ArithmeticException, while the float sizes give infinity or NaN.
        sensorPixelArraySizeHeight = sharedPreferences.getInt("sensorPixelArraySizeHeight", 0);
        return sensorPixelArraySizeHeight;
    }

    public int getSensorPixelArraySizeWidth() {
        sensorPixelArraySizeWidth = sharedPreferences.getInt("sensorPixelArraySizeWidth", 0);
        return sensorPixelArraySizeWidth;
    }

    public float getSensorSizeHeight() {
        sensorSizeHeight = sharedPreferences.getFloat("sensorSizeHeight", 0.0f);
        return sensorSizeHeight;
    }

    public float getSensorSizeWidth() {
        sensorSizeWidth = sharedPreferences.getFloat("sensorSizeWidth", 0.0f);
        return sensorSizeWidth;
    }

    public SharedPreferences getSharedPreferences() {
        // Exposes the live store; a value changed through it is seen by the re-reading getters,
        // but saveSettingsToSharedPreferences writes fields, so a later save can overwrite such a
        // change with an older field value.
        return sharedPreferences;
    }

    public SharedPreferences.Editor getSharedPreferencesEditor() {
        // Returns the shared editor, so anything a caller puts through it is written by the next
        // setter's commit() even if the caller never commits.
        return sharedPreferencesEditor;
    }

    public int getSortDirection() {
        sortDirection = sharedPreferences.getInt("sortDirection", 0);
        return sortDirection;
    }

    public int getSortType() {
        sortType = sharedPreferences.getInt("sortType", 0);
        return sortType;
    }

    public String getStorageLocationAndroid11AndHigher() {
        storageLocationAndroid11AndHigher = sharedPreferences.getString("storageLocationAndroid11AndHigher", "DCIM");
        return storageLocationAndroid11AndHigher;
    }

    public String getStorageLocationSubDirAndroid11AndHigher() {
        // This default begins with "/", while the storage location default "DCIM" has no trailing
        // slash.
        storageLocationSubDirAndroid11AndHigher = sharedPreferences.getString("storageLocationSubDirAndroid11AndHigher", "/DeepSkyCamera");
        return storageLocationSubDirAndroid11AndHigher;
    }

    public String getSupportedSmartphonesAsJson() {
        supportedSmartphonesAsJson = sharedPreferences.getString("supportedSmartphonesAsJson", "");
        return supportedSmartphonesAsJson;
    }

    public int getTimestamp() {
        timestamp = sharedPreferences.getInt("timestamp", 0);
        return timestamp;
    }

    public String getType() {
        return sharedPreferences.getString("type", "Lights");
    }

    public String getVolumeNameOfSdCardAndroid11AndHigher() {
        volumeNameOfSdCardAndroid11AndHigher = sharedPreferences.getString("volumeNameOfSdCardAndroid11AndHigher", "");
        return volumeNameOfSdCardAndroid11AndHigher;
    }

    public int getVolumeSounds() {
        // With neither key stored the volume defaults to 10 and the maximum to 0; neither getter
        // compares the two.
        volumeSounds = sharedPreferences.getInt("volumeSounds", 10);
        return volumeSounds;
    }

    public String getWhitebalance() {
        whitebalance = sharedPreferences.getString("whitebalance", "Auto");
        return whitebalance;
    }

    public boolean isBtnValueAutoActiveExposureTime() {
        // Reads the key "btnValueAutoActive", without the ExposureTime suffix;
        // setBtnValueAutoActiveExposureTime writes the same key, so a rename must cover both.
        btnValueAutoActiveExposureTime = sharedPreferences.getBoolean("btnValueAutoActive", false);
        return btnValueAutoActiveExposureTime;
    }

    public boolean isBtnValueAutoActiveISO() {
        btnValueAutoActiveISO= sharedPreferences.getBoolean("btnValueAutoActiveISO", false);
        return btnValueAutoActiveISO;
    }

    public boolean isBtnValueAutoActivePreviewExposureTime() {
        btnValueAutoActivePreviewExposureTime = sharedPreferences.getBoolean("btnValueAutoActivePreviewExposureTime", false);
        return btnValueAutoActivePreviewExposureTime;
    }

    public boolean isBtnValueAutoActivePreviewISO() {
        btnValueAutoActivePreviewISO = sharedPreferences.getBoolean("btnValueAutoActivePreviewISO", false);
        return btnValueAutoActivePreviewISO;
    }

    public boolean isBtnValuePreviewActiveExposureTime() {
        btnValuePreviewActiveExposureTime = sharedPreferences.getBoolean("btnValuePreviewActiveExposureTime", false);
        return btnValuePreviewActiveExposureTime;
    }

    public boolean isBtnValuePreviewActiveISO() {
        // Reads the key "btnValuePreviewActive", without the ISO suffix;
        // setBtnValuePreviewActiveISO writes the same key.
        btnValuePreviewActiveISO = sharedPreferences.getBoolean("btnValuePreviewActive", false);
        return btnValuePreviewActiveISO;
    }

    public boolean isBurstShotMode() {
        // Burst mode, thumbnail creation and display, the file name flags and the hardware file
        // all default to true; the other flags in this block default to false.
        burstShotMode = sharedPreferences.getBoolean("burstShotMode", true);
        return burstShotMode;
    }

    public boolean isCamera2API() {
        camera2API = sharedPreferences.getBoolean("camera2API", false);
        return camera2API;
    }

    public boolean isCamera2APILegacy() {
        camera2APILegacy = sharedPreferences.getBoolean("camera2APILegacy", false);
        return camera2APILegacy;
    }

    public boolean isCreateThumbnailIcon() {
        createThumbnailIcon = sharedPreferences.getBoolean("createThumbnailIcon", true);
        return createThumbnailIcon;
    }

    public boolean isDatabaseForBurstShotNumbersExists() {
        databaseForBurstShotNumbersExists = sharedPreferences.getBoolean("databaseForBurstShotNumbersExists", false);
        return databaseForBurstShotNumbersExists;
    }

    public boolean isDisplayAlwaysOn() {
        // Does not assign the field; only readSettingsFromSharedPrefrences and setDisplayAlwaysOn
        // do, which matters because saveSettingsToSharedPreferences writes the field.
        return sharedPreferences.getBoolean("displayAlwaysOn", true);
    }

    public boolean isDrawGrid() {
        drawGrid = sharedPreferences.getBoolean("drawGrid", false);
        return drawGrid;
    }

    public boolean isEdgeModeSupported() {
        edgeModeSupported = sharedPreferences.getBoolean("edgeModeSupported", false);
        return edgeModeSupported;
    }

    public boolean isFileNamePatternWithDate() {
        fileNamePatternWithDate = sharedPreferences.getBoolean("fileNamePatternWithDate", true);
        return fileNamePatternWithDate;
    }

    public boolean isFileNamePatternWithNumber() {
        fileNamePatternWithNumber = sharedPreferences.getBoolean("fileNamePatternWithNumber", true);
        return fileNamePatternWithNumber;
    }

    public boolean isFileNamePatternWithPraefix() {
        fileNamePatternWithPraefix = sharedPreferences.getBoolean("fileNamePatternWithPraefix", true);
        return fileNamePatternWithPraefix;
    }

    public boolean isFileNamePatternWithTime() {
        fileNamePatternWithTime = sharedPreferences.getBoolean("fileNamePatternWithTime", true);
        return fileNamePatternWithTime;
    }

    public boolean isHotPixelModeSupported() {
        hotPixelModeSupported = sharedPreferences.getBoolean("hotPixelModeSupported", false);
        return hotPixelModeSupported;
    }

    public boolean isHuaweiAPI() {
        huaweiAPI = sharedPreferences.getBoolean("huaweiAPI", false);
        return huaweiAPI;
    }

    public boolean isHuaweiNoiseReductionViaCamera2API() {
        huaweiNoiseReductionViaCamera2API = sharedPreferences.getBoolean("huaweiNoiseReductionViaCamera2API", false);
        return huaweiNoiseReductionViaCamera2API;
    }

    public boolean isNeverShowDialogSemCameraCustomInfinity() {
        neverShowDialogSemCameraCustomInfinity = sharedPreferences.getBoolean("neverShowDialogSemCameraCustomInfinity", false);
        return neverShowDialogSemCameraCustomInfinity;
    }

    public boolean isNeverShowProVersionIsAvailable() {
        neverShowProVersionIsAvailable = sharedPreferences.getBoolean("neverShowProVersionIsAvailable", false);
        return neverShowProVersionIsAvailable;
    }

    public boolean isNeverShowStartupDialogAgain() {
        // Like the legacy and other startup dialog flags two below it, this getter leaves its
        // field alone, so readSettingsFromSharedPrefrences is what fills the three fields that the
        // save writes back.
        return sharedPreferences.getBoolean("neverShowStartupDialogAgain", false);
    }

    public boolean isNeverShowStartupDialogGooglePixel7Again() {
        neverShowStartupDialogGooglePixel7Again = sharedPreferences.getBoolean("neverShowStartupDialogGooglePixel7Again", false);
        return neverShowStartupDialogGooglePixel7Again;
    }

    public boolean isNeverShowStartupDialogImportantNews() {
        neverShowStartupDialogImportantNews = sharedPreferences.getBoolean("neverShowStartupDialogImportantNews", false);
        return neverShowStartupDialogImportantNews;
    }

    public boolean isNeverShowStartupDialogMotorolaAgain() {
        neverShowStartupDialogMotorolaAgain = sharedPreferences.getBoolean("neverShowStartupDialogMotorolaAgain", false);
        return neverShowStartupDialogMotorolaAgain;
    }

    public boolean isNeverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain() {
        neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain = sharedPreferences.getBoolean("neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain", false);
        return neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain;
    }

    public boolean isNeverShowStartupDialogWhatsNewInThisReleaseAgain() {
        neverShowStartupDialogWhatsNewInThisReleaseAgain = sharedPreferences.getBoolean("neverShowStartupDialogWhatsNewInThisReleaseAgain", false);
        return neverShowStartupDialogWhatsNewInThisReleaseAgain;
    }

    public boolean isNeverShowStartupLegacyDialogAgain() {
        return sharedPreferences.getBoolean("neverShowStartupLegacyDialogAgain", false);
    }

    public boolean isNeverShowStartupSamsungDialogAgain() {
        return sharedPreferences.getBoolean("neverShowStartupSamsungDialogAgain", false);
    }

    public boolean isNightMode() {
        // Does not assign the field; saveSettingsToSharedPreferences writes the field, so the read
        // must come first for the stored value to survive a save.
        return sharedPreferences.getBoolean("nightMode", false);
    }

    public boolean isNoiseReductionSupported() {
        noiseReductionSupported = sharedPreferences.getBoolean("noiseReductionSupported", false);
        return noiseReductionSupported;
    }

    public boolean isPlayEndSound() {
        playEndSound = sharedPreferences.getBoolean("playEndSound", true);
        return playEndSound;
    }

    public boolean isPlayShutterSound() {
        // Reads the key "playSound", not a name built from the method; setPlayShutterSound writes
        // the same key.
        playShutterSound = sharedPreferences.getBoolean("playSound", true);
        return playShutterSound;
    }

    public boolean isSaveOnSdCardAndroid11AndHigher() {
        saveOnSdCardAndroid11AndHigher = sharedPreferences.getBoolean("saveOnSdCardAndroid11AndHigher", false);
        return saveOnSdCardAndroid11AndHigher;
    }

    public boolean isSemCamAPI() {
        semCamAPI = sharedPreferences.getBoolean("semCamAPI", false);
        return semCamAPI;
    }

    public boolean isSemCameraAPI() {
        semCameraAPI = sharedPreferences.getBoolean("semCameraAPI", false);
        return semCameraAPI;
    }

    public boolean isSemCameraFocusViaCamera2API() {
        semCameraFocusViaCamera2API = sharedPreferences.getBoolean("semCameraFocusViaCamera2API", false);
        return semCameraFocusViaCamera2API;
    }

    public boolean isSemCameraFocusViaLensFocusStall() {
        semCameraFocusViaLensFocusStall = sharedPreferences.getBoolean("semCameraFocusViaLensFocusStall", false);
        return semCameraFocusViaLensFocusStall;
    }

    public boolean isSessionHasEnded() {
        sessionHasEnded = sharedPreferences.getBoolean("sessionHasEnded", false);
        return sessionHasEnded;
    }

    public boolean isShowHistogramImage() {
        showHistogramImage = sharedPreferences.getBoolean("showHistogramImage", false);
        return showHistogramImage;
    }

    public boolean isShowHistogramPreview() {
        showHistogramPreview = sharedPreferences.getBoolean("showHistogramPreview", false);
        return showHistogramPreview;
    }

    public boolean isShowThumbnailIcon() {
        showThumbnailIcon = sharedPreferences.getBoolean("showThumbnailIcon", true);
        return showThumbnailIcon;
    }

    public boolean isShowWelcomeActivity() {
        // Does not assign the field; it is one of the values that readSettingsFromSharedPrefrences
        // loads and saveSettingsToSharedPreferences writes.
        return sharedPreferences.getBoolean("showWelcomeActivity", true);
    }

    public boolean isTakesPicture() {
        takesPicture = sharedPreferences.getBoolean("takesPicture", false);
        return takesPicture;
    }

    public boolean isUseCustomInfinityFocusValue() {
        useCustomInfinityFocusValue = sharedPreferences.getBoolean("useCustomInfinityFocusValue", false);
        return useCustomInfinityFocusValue;
    }

    public boolean isUseImagingLogging() {
        useImagingLogging = sharedPreferences.getBoolean("useImagingLogging", false);
        return useImagingLogging;
    }

    public boolean isWriteErrorsInLogFile() {
        writeErrorsInLogFile = sharedPreferences.getBoolean("writeErrorsInLogFile", false);
        return writeErrorsInLogFile;
    }

    public boolean isWriteHardwareFile() {
        writeHardwareFile = sharedPreferences.getBoolean("writeHardwareFile", true);
        return writeHardwareFile;
    }

    // ---- Settings to save/retrieve into/from shared preferences file end ------------------------


    // ---- All methods for reading and writing/saving started start -------------------------------
    public void readSettingsFromSharedPrefrences() { // Sharedpreferences  ----------------------------
        // Copies a fixed set of stored values into their fields through getters that do not assign
        // fields themselves. The set matches the one saveSettingsToSharedPreferences writes,
        // except that exposureTimeInSeconds is read here and not written there. Each getter
        // returns the stored value or its default, so a fresh install loads the defaults.
        exposureTime = getExposureTime();			// exposure time
        exposureTimePreview = getExposureTimePreview();				// preview exposure time
        numberOfPics = getNumberOfPics();
        pause = getPause();
        iso = getIso();
        // getPathToImages falls back to this same field, so with the key missing the field keeps
        // its current value.
        pathToImages = getPathToImages();
        savingTypeImages = getSavingTypeImages();

        showWelcomeActivity = isShowWelcomeActivity();

        neverShowStartupDialogAgain = isNeverShowStartupDialogAgain();
        neverShowStartupLegacyDialogAgain = isNeverShowStartupLegacyDialogAgain();
        neverShowStartupSamsungDialogAgain = isNeverShowStartupSamsungDialogAgain();
        displayAlwaysOn = isDisplayAlwaysOn();

        // The byte cast inside the getter happens before this assignment, so the field receives
        // the narrowed value.
        exposureTimePreviewType = getExposureTimePreviewType();

        nightMode = isNightMode();

        format = getFormat();
        type = getType();

        // Read here but not written by saveSettingsToSharedPreferences, so only
        // setExposureTimeInSeconds changes the stored text.
        exposureTimeInSeconds = getExposureTimeInSeconds();
        previewIso = getPreviewIso();
    }

    public void saveSettingsToSharedPreferences() { // Sharedpreferences  -----------------------------
        // Each setter below commits on its own, so a save writes the file 17 times in a row. The
        // fields must hold current values first, normally from readSettingsFromSharedPrefrences,
        // because a field still at its initializer, such as format at "", overwrites the stored
        // value.
        setExposureTime(exposureTime);			// exposure time
        setDisplayAlwaysOn(displayAlwaysOn);
        setExposureTimePreview(exposureTimePreview);				// preview exposure time
        setExposureTimePreviewType(exposureTimePreviewType);
        setFormat(format);
        setIso(iso);

        setNeverShowStartupDialogAgain(neverShowStartupDialogAgain);
        setNeverShowStartupLegacyDialogAgain(neverShowStartupLegacyDialogAgain);
        setNeverShowStartupSamsungDialogAgain(neverShowStartupSamsungDialogAgain);
        setNightMode(nightMode);
        setNumberOfPics(numberOfPics);
        // If the field was never set this stores "", after which checkIfPathToImagesExists returns
        // true even though the path is empty.
        setPathToImages(pathToImages);
        setSavingTypeImages(savingTypeImages);
        setPause(pause);
        setPreviewIso(previewIso);
        setShowWelcomeActivity(showWelcomeActivity);
        setType(type);
    }

    public void setActionAfterTakingImages(int actionAfterTakingImages) { // Sharedpreferences
        this.actionAfterTakingImages = actionAfterTakingImages;
        sharedPreferencesEditor.putInt("actionAfterTakingImages", actionAfterTakingImages);
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // here, as in the other setters, the result is discarded, and the field keeps the new
        // value even if the write fails.
        sharedPreferencesEditor.commit();
    }

    public void setAllEdgeModes(String allEdgeModes) {
        this.allEdgeModes = allEdgeModes;
        sharedPreferencesEditor.putString("allEdgeModes", allEdgeModes);
        sharedPreferencesEditor.commit();
    }

    public void setAllHotPixelModes(String allHotPixelModes) { // Sharedpreferences
        this.allHotPixelModes = allHotPixelModes;
        sharedPreferencesEditor.putString("allHotPixelModes", allHotPixelModes);
        sharedPreferencesEditor.commit();
    }

    public void setAllNoiseReductionModes(String allNoiseReductionModes) { // Sharedpreferences
        this.allNoiseReductionModes = allNoiseReductionModes;
        sharedPreferencesEditor.putString("allNoiseReductionModes", allNoiseReductionModes);
        sharedPreferencesEditor.commit();
    }

    public void setAperturesAsList(String aperturesAsList) { // Sharedpreferences  -----------------
        this.aperturesAsList = aperturesAsList;
        sharedPreferencesEditor.putString("aperturesAsList", aperturesAsList);
        sharedPreferencesEditor.commit();
    }

    public void setAppVersion(String appVersion) { // Sharedpreferences
        this.appVersion = appVersion;
        sharedPreferencesEditor.putString("appVersion", appVersion);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValueAutoActiveExposureTime(boolean btnValueAutoActiveExposureTime) { // Sharedpreferences
        this.btnValueAutoActiveExposureTime = btnValueAutoActiveExposureTime;
        // Writes the key "btnValueAutoActive", the one isBtnValueAutoActiveExposureTime reads.
        sharedPreferencesEditor.putBoolean("btnValueAutoActive", btnValueAutoActiveExposureTime);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValueAutoActiveISO(boolean btnValueAutoActiveISO) { // Sharedpreferences
        this.btnValueAutoActiveISO = btnValueAutoActiveISO;
        sharedPreferencesEditor.putBoolean("btnValueAutoActiveISO", btnValueAutoActiveISO);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValueAutoActivePreviewExposureTime(boolean btnValueAutoActivePreviewExposureTime) { // Sharedpreferences
        this.btnValueAutoActivePreviewExposureTime = btnValueAutoActivePreviewExposureTime;
        sharedPreferencesEditor.putBoolean("btnValueAutoActivePreviewExposureTime", btnValueAutoActivePreviewExposureTime);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValueAutoActivePreviewISO(boolean btnValueAutoActivePreviewISO) { // Sharedpreferences
        this.btnValueAutoActivePreviewISO = btnValueAutoActivePreviewISO;
        sharedPreferencesEditor.putBoolean("btnValueAutoActivePreviewISO", btnValueAutoActivePreviewISO);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValueAutoFor(String btnValueAutoFor) { // Sharedpreferences
        this.btnValueAutoFor = btnValueAutoFor;
        sharedPreferencesEditor.putString("btnValueAutoFor", btnValueAutoFor);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValuePreviewActiveExposureTime(boolean btnValuePreviewActiveExposureTime) { // Sharedpreferences
        this.btnValuePreviewActiveExposureTime = btnValuePreviewActiveExposureTime;
        sharedPreferencesEditor.putBoolean("btnValuePreviewActiveExposureTime", btnValuePreviewActiveExposureTime);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValuePreviewActiveISO(boolean btnValuePreviewActiveISO) { // Sharedpreferences
        this.btnValuePreviewActiveISO = btnValuePreviewActiveISO;
        // Writes the key "btnValuePreviewActive", the one isBtnValuePreviewActiveISO reads.
        sharedPreferencesEditor.putBoolean("btnValuePreviewActive", btnValuePreviewActiveISO);
        sharedPreferencesEditor.commit();
    }

    public void setBtnValuePreviewFor(String btnValuePreviewFor) { // Sharedpreferences
        this.btnValuePreviewFor = btnValuePreviewFor;
        sharedPreferencesEditor.putString("btnValuePreviewFor", btnValuePreviewFor);
        sharedPreferencesEditor.commit();
    }

    public void setBurstShotMode(boolean burstShotMode) { // Sharedpreferences
        this.burstShotMode = burstShotMode;
        sharedPreferencesEditor.putBoolean("burstShotMode", burstShotMode);
        sharedPreferencesEditor.commit();
    }

    public void setCamera2API(boolean camera2API) { // Sharedpreferences
        this.camera2API = camera2API;
        sharedPreferencesEditor.putBoolean("camera2API", camera2API);
        sharedPreferencesEditor.commit();
    }

    public void setCamera2APILegacy(boolean camera2APILegacy) { // Sharedpreferences
        this.camera2APILegacy = camera2APILegacy;
        sharedPreferencesEditor.putBoolean("camera2APILegacy", camera2APILegacy);
        sharedPreferencesEditor.commit();
    }

    public void setCamera2ManualsExposuretimeMaxInSecondsAsDouble(double camera2ManualsExposuretimeMaxInSecondsAsDouble) { // Sharedpreferences
        this.camera2ManualsExposuretimeMaxInSecondsAsDouble = camera2ManualsExposuretimeMaxInSecondsAsDouble;
        // Narrowed to float before storage; the field keeps the full double only until the getter
        // re-reads the file and replaces it with the widened float.
        sharedPreferencesEditor.putFloat("camera2ManualsExposuretimeMaxInSecondsAsDouble", (float)camera2ManualsExposuretimeMaxInSecondsAsDouble);
        sharedPreferencesEditor.commit();
    }

    public void setCameraDataAsJson(String cameraDataAsJson) {
        this.cameraDataAsJson = cameraDataAsJson;
        sharedPreferencesEditor.putString("cameraDataAsJson", cameraDataAsJson);
        sharedPreferencesEditor.commit();
    }

    public void setCreateThumbnailIcon(boolean createThumbnailIcon) { // Sharedpreferences
        this.createThumbnailIcon = createThumbnailIcon;
        sharedPreferencesEditor.putBoolean("createThumbnailIcon", createThumbnailIcon);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentAperture(float currentAperture) { // Sharedpreferences
        this.currentAperture = currentAperture;
        sharedPreferencesEditor.putFloat("currentAperture", currentAperture);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentAperturePreview(float currentAperturePreview) { // Sharedpreferences
        this.currentAperturePreview = currentAperturePreview;
        sharedPreferencesEditor.putFloat("currentAperturePreview", currentAperturePreview);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentDeviceOrientation(int currentDeviceOrientation) {
        this.currentDeviceOrientation = currentDeviceOrientation;
        sharedPreferencesEditor.putInt("currentDeviceOrientation", currentDeviceOrientation);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentDirInternalFileBrowser(String currentDirInternalFileBrowser) {
        this.currentDirInternalFileBrowser = currentDirInternalFileBrowser;
        sharedPreferencesEditor.putString("currentDirInternalFileBrowser", currentDirInternalFileBrowser);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentEdgeMode(int currentEdgeMode) {
        this.currentEdgeMode = currentEdgeMode;
        sharedPreferencesEditor.putInt("currentEdgeMode", currentEdgeMode);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentFocalLength(float currentFocalLength) { // Sharedpreferences
        this.currentFocalLength = currentFocalLength;
        sharedPreferencesEditor.putFloat("currentFocalLength", currentFocalLength);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentFocalLengthPreview(float currentFocalLengthPreview) { // Sharedpreferences
        this.currentFocalLengthPreview = currentFocalLengthPreview;
        sharedPreferencesEditor.putFloat("currentFocalLengthPreview", currentFocalLengthPreview);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentFocusValue(int currentFocusValue) { // Sharedpreferences
        // Delegates so that both names write the same key inside the try/catch of
        // writeCurrentFocusValue.
        writeCurrentFocusValue(currentFocusValue);
    }

    public void setCurrentHoptPixelMode(int currentHoptPixelMode) {
        this.currentHoptPixelMode = currentHoptPixelMode;
        sharedPreferencesEditor.putInt("currentHoptPixelMode", currentHoptPixelMode);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentNoiseReductionMode(int currentNoiseReductionMode) {
        this.currentNoiseReductionMode = currentNoiseReductionMode;
        sharedPreferencesEditor.putInt("currentNoiseReductionMode", currentNoiseReductionMode);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentPicNumber(int currentPicNumber) {
        // Only assigns the field; nothing is written to the file, so the number does not outlive
        // this instance.
        this.currentPicNumber = currentPicNumber;
    }

    public void setCurrentPositionOnPreviewExposureTimeSeekBar(int currentPositionOnPreviewExposureTimeSeekBar) { // Sharedpreferences  -----------------
        this.currentPositionOnPreviewExposureTimeSeekBar = currentPositionOnPreviewExposureTimeSeekBar;
        // Writes the "SeekBare" key that getCurrentPositionOnPreviewExposureTimeSeekBar reads.
        sharedPreferencesEditor.putInt("currentPositionOnPreviewExposureTimeSeekBare", currentPositionOnPreviewExposureTimeSeekBar);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentPositionOnSeekBar(int currentPositionOnSeekBar) { // Sharedpreferences
        this.currentPositionOnSeekBar = currentPositionOnSeekBar;
        sharedPreferencesEditor.putInt("currentPositionOnSeekBar", currentPositionOnSeekBar);
        // Only this setter and writeCurrentFocusValue catch exceptions from commit(); an exception
        // is logged under the tag "DeepSkyCamera" and swallowed, and the field stays updated.
        try {
            sharedPreferencesEditor.commit();
        }
        catch (Exception e) {
            Log.e("DeepSkyCamera", "SettingsSharedPreferences setCurrentPositionOnSeekBar() Error! " + e.getMessage());
        }
    }

    public void setCurrentPositionOnZoomSeekBar(int currentPositionOnZoomSeekBar) {
        this.currentPositionOnZoomSeekBar = currentPositionOnZoomSeekBar;
        sharedPreferencesEditor.putInt("currentPositionOnZoomSeekBar", currentPositionOnZoomSeekBar);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentPreviewExposureTimeValue(long currentPreviewExposureTimeValue) { // Sharedpreferences
        this.currentPreviewExposureTimeValue = currentPreviewExposureTimeValue;
        sharedPreferencesEditor.putLong("currentPreviewExposureTimeValue", currentPreviewExposureTimeValue);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentPreviewExposureTimeValueAsString(String currentPreviewExposureTimeValueAsString) { // Sharedpreferences
        this.currentPreviewExposureTimeValueAsString = currentPreviewExposureTimeValueAsString;
        sharedPreferencesEditor.putString("currentPreviewExposureTimeValueAsString", currentPreviewExposureTimeValueAsString);
        sharedPreferencesEditor.commit();
    }

    public void setCurrentPreviewExposureTimeValueInSeconds(double currentPreviewExposureTimeValueInSeconds) { // Sharedpreferences
        this.currentPreviewExposureTimeValueInSeconds = currentPreviewExposureTimeValueInSeconds;
        // Narrowed to float, so 0.1 is stored as 0.1f and the getter later returns
        // 0.10000000149011612.
        sharedPreferencesEditor.putFloat("currentPreviewExposureTimeValueInSeconds", (float)currentPreviewExposureTimeValueInSeconds);
        sharedPreferencesEditor.commit();
    }

    public void setCustomInfinityFocusValuePositionOnSeekBar(int customInfinityFocusValuePositionOnSeekBar)  {
        this.customInfinityFocusValuePositionOnSeekBar = customInfinityFocusValuePositionOnSeekBar;
        // Writes the key "customInfinityFocusValue" that
        // getCustomInfinityFocusValuePositionOnSeekBar reads.
        sharedPreferencesEditor.putInt("customInfinityFocusValue", customInfinityFocusValuePositionOnSeekBar);
        sharedPreferencesEditor.commit();
    }

    public void setDatabaseForBurstShotNumbersExists(boolean databaseForBurstShotNumbersExists){ // Sharedpreferences
        this.databaseForBurstShotNumbersExists = databaseForBurstShotNumbersExists;
        sharedPreferencesEditor.putBoolean("databaseForBurstShotNumbersExists", databaseForBurstShotNumbersExists);
        sharedPreferencesEditor.commit();
    }

    public void setDefaultPathToImages(String defaultPathToImages) { // Sharedpreferences  ------------------------
        this.defaultPathToImages = defaultPathToImages;
        sharedPreferencesEditor.putString("defaultPathToImages", defaultPathToImages);
        sharedPreferencesEditor.commit();
    }

    public void setDelayInSeconds(double delayInSeconds) { // Sharedpreferences
        this.delayInSeconds = delayInSeconds;
        // String.valueOf keeps the whole double, so 0.5 becomes "0.5" and NaN becomes "NaN", both
        // of which getDelayInSeconds parses back.
        sharedPreferencesEditor.putString("delayInSeconds", String.valueOf(delayInSeconds));
        sharedPreferencesEditor.commit();
    }

    public void setDigitalZoomRectBottom(int digitalZoomRectBottom) {
        this.digitalZoomRectBottom = digitalZoomRectBottom;
        sharedPreferencesEditor.putInt("digitalZoomRectBottom", digitalZoomRectBottom);
        sharedPreferencesEditor.commit();
    }

    public void setDigitalZoomRectLeft(int digitalZoomRectLeft) {
        this.digitalZoomRectLeft = digitalZoomRectLeft;
        sharedPreferencesEditor.putInt("digitalZoomRectLeft", digitalZoomRectLeft);
        sharedPreferencesEditor.commit();
    }

    public void setDigitalZoomRectRight(int digitalZoomRectRight) {
        this.digitalZoomRectRight = digitalZoomRectRight;
        sharedPreferencesEditor.putInt("digitalZoomRectRight", digitalZoomRectRight);
        sharedPreferencesEditor.commit();
    }

    public void setDigitalZoomRectTop(int digitalZoomRectTop) {
        this.digitalZoomRectTop = digitalZoomRectTop;
        sharedPreferencesEditor.putInt("digitalZoomRectTop", digitalZoomRectTop);
        sharedPreferencesEditor.commit();
    }

    public void setDigitalZoomType(int digitalZoomType) { // Sharedpreferences
        this.digitalZoomType = digitalZoomType;
        // Writes the key "digitalZoom" that getDigitalZoomType reads.
        sharedPreferencesEditor.putInt("digitalZoom", digitalZoomType);
        sharedPreferencesEditor.commit();
    }

    public void setDigitalZoomValue(float digitalZoomValue) { // Sharedpreferences
        this.digitalZoomValue = digitalZoomValue;
        sharedPreferencesEditor.putFloat("digitalZoomValue", digitalZoomValue);
        sharedPreferencesEditor.commit();
    }

    public void setDisplayAlwaysOn(boolean displayAlwaysOn) { // Sharedpreferences  ----------------------------
        this.displayAlwaysOn = displayAlwaysOn;
        sharedPreferencesEditor.putBoolean("displayAlwaysOn", displayAlwaysOn);
        sharedPreferencesEditor.commit();
    }

    public void setDrawGrid(boolean drawGrid) {
        this.drawGrid = drawGrid;
        sharedPreferencesEditor.putBoolean("drawGrid", drawGrid);
        sharedPreferencesEditor.commit();
    }

    public void setEdgeModeSupported(boolean edgeModeSupported) { // Sharedpreferences
        this.edgeModeSupported = edgeModeSupported;
        sharedPreferencesEditor.putBoolean("edgeModeSupported", edgeModeSupported);
        sharedPreferencesEditor.commit();
    }

    public void setExposureTime(long exposureTime) { // Sharedpreferences
        this.exposureTime = exposureTime;
        sharedPreferencesEditor.putLong("exposureTime", exposureTime);
        sharedPreferencesEditor.commit();
    }

    public void setExposureTimeInSeconds(double exposureTimeInSeconds) { // Sharedpreferences
        this.exposureTimeInSeconds = exposureTimeInSeconds;
        // Stored as text, so getExposureTimeInSeconds returns exactly the double given; this value
        // is not part of saveSettingsToSharedPreferences.
        sharedPreferencesEditor.putString("exposureTimeInSeconds", String.valueOf(exposureTimeInSeconds));
        sharedPreferencesEditor.commit();
    }

    public void setExposureTimePreview(int exposureTimePreview) { // Sharedpreferences
        this.exposureTimePreview = exposureTimePreview;
        sharedPreferencesEditor.putInt("exposureTimePreview", exposureTimePreview);
        sharedPreferencesEditor.commit();
    }

    public void setExposureTimePreviewType(byte exposureTimePreviewType) { // Sharedpreferences
        this.exposureTimePreviewType = exposureTimePreviewType;
        // The byte widens to int with its sign kept, so -1 is stored as -1 and the getter's cast
        // returns -1.
        sharedPreferencesEditor.putInt("exposureTimePreviewType", exposureTimePreviewType);
        sharedPreferencesEditor.commit();
    }

    public void setExposureTimeValueMax(long exposureTimeValueMax) { // Sharedpreferences
        this.exposureTimeValueMax = exposureTimeValueMax;
        // Stored as given with no check against exposureTimeValueMin; the same holds for the
        // minimum setter below.
        sharedPreferencesEditor.putLong("exposureTimeValueMax", exposureTimeValueMax);
        sharedPreferencesEditor.commit();
    }

    public void setExposureTimeValueMin(long exposureTimeValueMin) { // Sharedpreferences
        this.exposureTimeValueMin = exposureTimeValueMin;
        sharedPreferencesEditor.putLong("exposureTimeValueMin", exposureTimeValueMin);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePattern(int fileNamePattern) { // Sharedpreferences  ----------------------------
        this.fileNamePattern = fileNamePattern;
        sharedPreferencesEditor.putInt("fileNamePattern", fileNamePattern);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternDateExample(String fileNamePatternDateExample) {
        this.fileNamePatternDateExample = fileNamePatternDateExample;
        sharedPreferencesEditor.putString("fileNamePatternDateExample", fileNamePatternDateExample);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternNumbersExample(String fileNamePatternNumbersExample) {
        // Commits before assigning the field, the reverse of the other setters. Since the getter
        // re-reads the file the order has no visible effect, unless commit throws, in which case
        // the field keeps its old value.
        sharedPreferencesEditor.putString("fileNamePatternNumbersExample", fileNamePatternNumbersExample);
        sharedPreferencesEditor.commit();
        this.fileNamePatternNumbersExample = fileNamePatternNumbersExample;
    }

    public void setFileNamePatternPraefix(String fileNamePatternPraefix) {
        this.fileNamePatternPraefix = fileNamePatternPraefix;
        sharedPreferencesEditor.putString("fileNamePatternPraefix", fileNamePatternPraefix);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternPraefixExample(String fileNamePatternPraefixExample) {
        this.fileNamePatternPraefixExample = fileNamePatternPraefixExample;
        sharedPreferencesEditor.putString("fileNamePatternPraefixExample", fileNamePatternPraefixExample);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternTimeExample(String fileNamePatternTimeExample) {
        this.fileNamePatternTimeExample = fileNamePatternTimeExample;
        sharedPreferencesEditor.putString("fileNamePatternTimeExample", fileNamePatternTimeExample);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternWithDate(boolean fileNamePatternWithDate) {
        this.fileNamePatternWithDate = fileNamePatternWithDate;
        sharedPreferencesEditor.putBoolean("fileNamePatternWithDate", fileNamePatternWithDate);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternWithNumber(boolean fileNamePatternWithNumber) {
        this.fileNamePatternWithNumber = fileNamePatternWithNumber;
        sharedPreferencesEditor.putBoolean("fileNamePatternWithNumber", fileNamePatternWithNumber);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternWithPraefix(boolean fileNamePatternWithPraefix) {
        this.fileNamePatternWithPraefix = fileNamePatternWithPraefix;
        sharedPreferencesEditor.putBoolean("fileNamePatternWithPraefix", fileNamePatternWithPraefix);
        sharedPreferencesEditor.commit();
    }

    public void setFileNamePatternWithTime(boolean fileNamePatternWithTime) {
        this.fileNamePatternWithTime = fileNamePatternWithTime;
        sharedPreferencesEditor.putBoolean("fileNamePatternWithTime", fileNamePatternWithTime);
        sharedPreferencesEditor.commit();
    }

    public void setFileTypeWritten(String fileTypeWritten) { // Sharedpreferences
        this.fileTypeWritten = fileTypeWritten;
        sharedPreferencesEditor.putString("fileTypeWritten", fileTypeWritten);
        sharedPreferencesEditor.commit();
    }

    public void setFocalLengthsAsList(String focalLengthsAsList) { // Sharedpreferences  -----------------
        this.focalLengthsAsList = focalLengthsAsList;
        sharedPreferencesEditor.putString("focalLengthsAsList", focalLengthsAsList);
        sharedPreferencesEditor.commit();
    }

    public void setFocusLocked(int focusLocked) { // Sharedpreferences  ----------------------------
        this.focusLocked = focusLocked;
        sharedPreferencesEditor.putInt("focusLocked", focusLocked);
        sharedPreferencesEditor.commit();
    }

    public void setFocusSystem(int focusSystem) { // Sharedpreferences
        this.focusSystem = focusSystem;
        // Once committed, this value replaces the device-based default in getFocusSystem for good.
        sharedPreferencesEditor.putInt("focusSystem", focusSystem);
        sharedPreferencesEditor.commit();
    }

    public void setFocusType(int focusType) { // Sharedpreferences
        this.focusType = focusType;
        // Once committed, this value replaces the device-based default in getFocusType, including
        // the 4 used on the matching devices.
        sharedPreferencesEditor.putInt("focusType", focusType);
        sharedPreferencesEditor.commit();
    }

    public void setFormat(String format) { // Sharedpreferences
        this.format = format;
        sharedPreferencesEditor.putString("format", format);
        sharedPreferencesEditor.commit();
    }

    public void setGridType(int gridType) {
        this.gridType = gridType;
        sharedPreferencesEditor.putInt("gridType", gridType);
        sharedPreferencesEditor.commit();
    }

    public void setHotPixelModeSupported(boolean hotPixelModeSupported) { // Sharedpreferences
        this.hotPixelModeSupported = hotPixelModeSupported;
        sharedPreferencesEditor.putBoolean("hotPixelModeSupported", hotPixelModeSupported);
        sharedPreferencesEditor.commit();
    }

    public void setHuaweiAPI(boolean huaweiAPI) { // Sharedpreferences
        this.huaweiAPI = huaweiAPI;
        sharedPreferencesEditor.putBoolean("huaweiAPI", huaweiAPI);
        sharedPreferencesEditor.commit();
    }

    public void setHuaweiExposureTimeMaxAsDouble(double huaweiExposureTimeMaxAsDouble) { // Sharedpreferences
        this.huaweiExposureTimeMaxAsDouble = huaweiExposureTimeMaxAsDouble;
        // Narrowed to float like the other exposure maxima, so the getter later returns the
        // widened float.
        sharedPreferencesEditor.putFloat("huaweiExposureTimeMaxAsDouble", (float)huaweiExposureTimeMaxAsDouble);
        sharedPreferencesEditor.commit();
    }

    public void setHuaweiNoiseReductionViaCamera2API(boolean huaweiNoiseReductionViaCamera2API) { // Sharedpreferences
        this.huaweiNoiseReductionViaCamera2API = huaweiNoiseReductionViaCamera2API;
        sharedPreferencesEditor.putBoolean("huaweiNoiseReductionViaCamera2API", huaweiNoiseReductionViaCamera2API);
        sharedPreferencesEditor.commit();
    }

    public void setIconBitmapAsBase64(String iconBitmapAsBase64) { // Sharedpreferences
        this.iconBitmapAsBase64 = iconBitmapAsBase64;
        sharedPreferencesEditor.putString("iconBitmapAsBase64", iconBitmapAsBase64);
        sharedPreferencesEditor.commit();
    }

    public void setImportantNewsVersion(String importantNewsVersion) { // Sharedpreferences
        this.importantNewsVersion = importantNewsVersion;
        sharedPreferencesEditor.putString("importantNewsVersion", importantNewsVersion);
        sharedPreferencesEditor.commit();
    }

    public void setIso(int iso) { // Sharedpreferences
        this.iso = iso;
        sharedPreferencesEditor.putInt("iso", iso);
        sharedPreferencesEditor.commit();
    }

    public void setIsoType(int isoType) { // Sharedpreferences  -----------------------------------
        this.isoType = isoType;
        sharedPreferencesEditor.putInt("isoType", isoType);
        sharedPreferencesEditor.commit();
    }

    public void setIsoValueMax(int isoValueMax) { // Sharedpreferences
        this.isoValueMax = isoValueMax;
        // Stored as given with no check against isoValueMin, so a maximum below the minimum can be
        // saved.
        sharedPreferencesEditor.putInt("isoValueMax", isoValueMax);
        sharedPreferencesEditor.commit();
    }

    public void setIsoValueMin(int isoValueMin) { // Sharedpreferences
        this.isoValueMin = isoValueMin;
        sharedPreferencesEditor.putInt("isoValueMin", isoValueMin);
        sharedPreferencesEditor.commit();
    }

    public void setLastImageTaken(String lastImageTaken) { // Sharedpreferences
        this.lastImageTaken = lastImageTaken;
        sharedPreferencesEditor.putString("lastImageTaken", lastImageTaken);
        sharedPreferencesEditor.commit();
    }

    public void setMaxVolumeSounds(int maxVolumeSounds) { // Sharedpreferences  -----------------
        this.maxVolumeSounds = maxVolumeSounds;
        sharedPreferencesEditor.putInt("maxVolumeSounds", maxVolumeSounds);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowDialogSemCameraCustomInfinity(boolean neverShowDialogSemCameraCustomInfinity) {
        this.neverShowDialogSemCameraCustomInfinity = neverShowDialogSemCameraCustomInfinity;
        sharedPreferencesEditor.putBoolean("neverShowDialogSemCameraCustomInfinity", neverShowDialogSemCameraCustomInfinity);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowProVersionIsAvailable(boolean neverShowProVersionIsAvailable) { // Sharedpreferences
        this.neverShowProVersionIsAvailable = neverShowProVersionIsAvailable;
        sharedPreferencesEditor.putBoolean("neverShowProVersionIsAvailable", neverShowProVersionIsAvailable);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupDialogAgain(boolean neverShowStartupDialogAgain) { // Sharedpreferences  -----------------
        this.neverShowStartupDialogAgain = neverShowStartupDialogAgain;
        sharedPreferencesEditor.putBoolean("neverShowStartupDialogAgain", neverShowStartupDialogAgain);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupDialogGooglePixel7Again(boolean neverShowStartupDialogGooglePixel7Again) { // Sharedpreferences
        this.neverShowStartupDialogGooglePixel7Again = neverShowStartupDialogGooglePixel7Again;
        sharedPreferencesEditor.putBoolean("neverShowStartupDialogGooglePixel7Again", neverShowStartupDialogGooglePixel7Again);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupDialogImportantNews(boolean neverShowStartupDialogImportantNews) { // Sharedpreferences
        this.neverShowStartupDialogImportantNews = neverShowStartupDialogImportantNews;
        sharedPreferencesEditor.putBoolean("neverShowStartupDialogImportantNews", neverShowStartupDialogImportantNews);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupDialogMotorolaAgain(boolean neverShowStartupDialogMotorolaAgain) { // Sharedpreferences
        this.neverShowStartupDialogMotorolaAgain = neverShowStartupDialogMotorolaAgain;
        sharedPreferencesEditor.putBoolean("neverShowStartupDialogMotorolaAgain", neverShowStartupDialogMotorolaAgain);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain(boolean neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain) { // Sharedpreferences
        this.neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain = neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain;
        sharedPreferencesEditor.putBoolean("neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain", neverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupDialogWhatsNewInThisReleaseAgain(boolean neverShowStartupDialogWhatsNewInThisReleaseAgain) { // Sharedpreferences
        this.neverShowStartupDialogWhatsNewInThisReleaseAgain = neverShowStartupDialogWhatsNewInThisReleaseAgain;
        sharedPreferencesEditor.putBoolean("neverShowStartupDialogWhatsNewInThisReleaseAgain", neverShowStartupDialogWhatsNewInThisReleaseAgain);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupLegacyDialogAgain(boolean neverShowStartupLegacyDialogAgain) { // Sharedpreferences
        this.neverShowStartupLegacyDialogAgain = neverShowStartupLegacyDialogAgain;
        sharedPreferencesEditor.putBoolean("neverShowStartupLegacyDialogAgain", neverShowStartupLegacyDialogAgain);
        sharedPreferencesEditor.commit();
    }

    public void setNeverShowStartupSamsungDialogAgain(boolean neverShowStartupSamsungDialogAgain) { // Sharedpreferences
        this.neverShowStartupSamsungDialogAgain = neverShowStartupSamsungDialogAgain;
        sharedPreferencesEditor.putBoolean("neverShowStartupSamsungDialogAgain", neverShowStartupSamsungDialogAgain);
        sharedPreferencesEditor.commit();
    }

    public void setNightMode(boolean nightMode) { // Sharedpreferences  ----------------------------
        this.nightMode = nightMode;
        sharedPreferencesEditor.putBoolean("nightMode", nightMode);
        sharedPreferencesEditor.commit();
    }

    public void setNoiseReductionSupported(boolean noiseReductionSupported) { // Sharedpreferences
        this.noiseReductionSupported = noiseReductionSupported;
        sharedPreferencesEditor.putBoolean("noiseReductionSupported", noiseReductionSupported);
        sharedPreferencesEditor.commit();
    }

    public void setNumberOfPics(int numberOfPics) { // Sharedpreferences  ----------------------------
        this.numberOfPics = numberOfPics;
        sharedPreferencesEditor.putInt("numberOfPics", numberOfPics);
        sharedPreferencesEditor.commit();
    }

    public void setPathToImages(String pathToImages) { // Sharedpreferences
        this.pathToImages = pathToImages;
        // Once committed, checkIfPathToImagesExists returns true even for an empty path, and
        // getPathToImages no longer falls back to the field.
        sharedPreferencesEditor.putString("pathToImages", pathToImages);
        sharedPreferencesEditor.commit();
    }

    public void setPause(int pause) { // Sharedpreferences
        this.pause = pause;
        sharedPreferencesEditor.putInt("pause", pause);
        sharedPreferencesEditor.commit();
    }

    public void setPlayEndSound(boolean playEndSound) { // Sharedpreferences
        this.playEndSound = playEndSound;
        sharedPreferencesEditor.putBoolean("playEndSound", playEndSound);
        sharedPreferencesEditor.commit();
    }

    public void setPlayShutterSound(boolean playShutterSound) { // Sharedpreferences
        this.playShutterSound = playShutterSound;
        // Writes the key "playSound" that isPlayShutterSound reads.
        sharedPreferencesEditor.putBoolean("playSound", playShutterSound);
        sharedPreferencesEditor.commit();
    }

    public void setPreviewIso(int previewIso) { // Sharedpreferences
        this.previewIso = previewIso;
        sharedPreferencesEditor.putInt("previewIso", previewIso);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousExposureTime(long previousExposureTime) { // Sharedpreferences
        this.previousExposureTime = previousExposureTime;
        sharedPreferencesEditor.putLong("previousExposureTime", previousExposureTime);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousExposureTimeInSeconds(double previousExposureTimeInSeconds) { // Sharedpreferences
        this.previousExposureTimeInSeconds = previousExposureTimeInSeconds;
        // Stored as text, so -1.0 becomes "-1.0", which the getter parses back to -1.0.
        sharedPreferencesEditor.putString("previousExposureTimeInSeconds", String.valueOf(previousExposureTimeInSeconds));
        sharedPreferencesEditor.commit();
    }

    public void setPreviousFormat(String previousFormat) { // Sharedpreferences
        this.previousFormat = previousFormat;
        sharedPreferencesEditor.putString("previousFormat", previousFormat);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousISO(int previousISO) { // Sharedpreferences
        this.previousISO = previousISO;
        sharedPreferencesEditor.putInt("previousISO", previousISO);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousPreviewExposureTimeValue(long previousPreviewExposureTimeValue) { // Sharedpreferences
        this.previousPreviewExposureTimeValue = previousPreviewExposureTimeValue;
        // Writes the doubled "Previous" key that getPreviousPreviewExposureTimeValue reads.
        sharedPreferencesEditor.putLong("previousPreviewPreviousExposureTimeValue", previousPreviewExposureTimeValue);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousPreviewExposureTimeValueAsString(String previousPreviewExposureTimeValueAsString) { // Sharedpreferences
        this.previousPreviewExposureTimeValueAsString = previousPreviewExposureTimeValueAsString;
        sharedPreferencesEditor.putString("previousPreviewExposureTimeValueAsString", previousPreviewExposureTimeValueAsString);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousPreviewExposureTimeValueInSeconds(double previousPreviewExposureTimeValueInSeconds) { // Sharedpreferences
        this.previousPreviewExposureTimeValueInSeconds = previousPreviewExposureTimeValueInSeconds;
        // Narrowed to float under the doubled "Previous" key, so the getter returns the widened
        // float.
        sharedPreferencesEditor.putFloat("previousPreviewPreviousExposureTimeValueInSeconds", (float)previousPreviewExposureTimeValueInSeconds);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousPreviewIso(int previousPreviewIso) { // Sharedpreferences
        this.previousPreviewIso = previousPreviewIso;
        sharedPreferencesEditor.putInt("previousPreviewIso", previousPreviewIso);
        sharedPreferencesEditor.commit();
    }

    public void setPreviousType(String previousType) { // Sharedpreferences
        this.previousType = previousType;
        sharedPreferencesEditor.putString("previousType", previousType);
        sharedPreferencesEditor.commit();
    }

    public void setProVersionIsAvailableVersion(String proVersionIsAvailableVersion) { // Sharedpreferences
        this.proVersionIsAvailableVersion = proVersionIsAvailableVersion;
        sharedPreferencesEditor.putString("proVersionIsAvailableVersion", proVersionIsAvailableVersion);
        sharedPreferencesEditor.commit();
    }

    public void setRule(String rule) {
        this.rule = rule;
        sharedPreferencesEditor.putString("rule", rule);
        sharedPreferencesEditor.commit();
    }

    public void setSamsungSemCamExposureTimeMaxInSecondsAsDouble(double samsungSemCamExposureTimeMaxInSecondsAsDouble) { // Sharedpreferences
        this.samsungSemCamExposureTimeMaxInSecondsAsDouble = samsungSemCamExposureTimeMaxInSecondsAsDouble;
        // Narrowed to float like the other exposure maxima.
        sharedPreferencesEditor.putFloat("samsungSemCamExposureTimeMaxInSecondsAsDouble", (float)samsungSemCamExposureTimeMaxInSecondsAsDouble);
        sharedPreferencesEditor.commit();
    }

    public void setSaveOnSdCardAndroid11AndHigher(boolean saveOnSdCardAndroid11AndHigher) { // Sharedpreferences
        this.saveOnSdCardAndroid11AndHigher = saveOnSdCardAndroid11AndHigher;
        sharedPreferencesEditor.putBoolean("saveOnSdCardAndroid11AndHigher", saveOnSdCardAndroid11AndHigher);
        sharedPreferencesEditor.commit();
    }

    public void setSavingTypeImages(int savingTypeImages) { // Sharedpreferences  --------------------------
        this.savingTypeImages = savingTypeImages;
        sharedPreferencesEditor.putInt("savingTypeImages", savingTypeImages);
        sharedPreferencesEditor.commit();
    }

    public void setSemCamAPI(boolean semCamAPI) { // Sharedpreferences
        this.semCamAPI = semCamAPI;
        sharedPreferencesEditor.putBoolean("semCamAPI", semCamAPI);
        sharedPreferencesEditor.commit();
    }

    public void setSemCamIsoValues(String semCamIsoValues) { // Sharedpreferences
        this.semCamIsoValues = semCamIsoValues;
        sharedPreferencesEditor.putString("semCamIsoValues", semCamIsoValues);
        sharedPreferencesEditor.commit();
    }

    public void setSemCameraAPI(boolean semCameraAPI) { // Sharedpreferences
        this.semCameraAPI = semCameraAPI;
        sharedPreferencesEditor.putBoolean("semCameraAPI", semCameraAPI);
        sharedPreferencesEditor.commit();
    }

    public void setSemCameraFocusViaCamera2API(boolean semCameraFocusViaCamera2API) { // Sharedpreferences
        this.semCameraFocusViaCamera2API = semCameraFocusViaCamera2API;
        sharedPreferencesEditor.putBoolean("semCameraFocusViaCamera2API", semCameraFocusViaCamera2API);
        sharedPreferencesEditor.commit();
    }

    public void setSemCameraFocusViaLensFocusStall(boolean semCameraFocusViaLensFocusStall) { // Sharedpreferences
        this.semCameraFocusViaLensFocusStall = semCameraFocusViaLensFocusStall;
        sharedPreferencesEditor.putBoolean("semCameraFocusViaLensFocusStall", semCameraFocusViaLensFocusStall);
        sharedPreferencesEditor.commit();
    }

    public void setSemCameraInfinityFocusSystem(int semCameraInfinityFocusSystem) { // Sharedpreferences
        this.semCameraInfinityFocusSystem = semCameraInfinityFocusSystem;
        // Once committed, this replaces the device-based default in
        // getSemCameraInfinityFocusSystem for good.
        sharedPreferencesEditor.putInt("semCameraInfinityFocusSystem", semCameraInfinityFocusSystem);
        sharedPreferencesEditor.commit();
    }

    public void setSensorPixelArraySizeHeight(int sensorPixelArraySizeHeight)  {
        this.sensorPixelArraySizeHeight = sensorPixelArraySizeHeight;
        sharedPreferencesEditor.putInt("sensorPixelArraySizeHeight", sensorPixelArraySizeHeight);
        sharedPreferencesEditor.commit();
    }

    public void setSensorPixelArraySizeWidth(int sensorPixelArraySizeWidth) {
        this.sensorPixelArraySizeWidth = sensorPixelArraySizeWidth;
        sharedPreferencesEditor.putInt("sensorPixelArraySizeWidth", sensorPixelArraySizeWidth);
        sharedPreferencesEditor.commit();
    }

    public void setSensorSizeHeight(float sensorSizeHeight) {
        this.sensorSizeHeight = sensorSizeHeight;
        sharedPreferencesEditor.putFloat("sensorSizeHeight", sensorSizeHeight);
        sharedPreferencesEditor.commit();
    }

    public void setSensorSizeWidth(float sensorSizeWidth) {
        this.sensorSizeWidth = sensorSizeWidth;
        sharedPreferencesEditor.putFloat("sensorSizeWidth", sensorSizeWidth);
        sharedPreferencesEditor.commit();
    }

    public void setSessionHasEnded(boolean sessionHasEnded) {
        this.sessionHasEnded = sessionHasEnded;
        sharedPreferencesEditor.putBoolean("sessionHasEnded", sessionHasEnded);
        sharedPreferencesEditor.commit();
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        // Replaces only the reading side; setters keep using the existing editor until
        // setSharedPreferencesEditor is also called, so if the two come from different files the
        // getters and setters work on different stores.
        this.sharedPreferences = sharedPreferences;
    }

    public void setSharedPreferencesEditor(SharedPreferences.Editor sharedPreferencesEditor) {
        // Replaces only the writing side; the getters still read sharedPreferences, so the new
        // editor should come from that same store for setter values to be read back.
        this.sharedPreferencesEditor = sharedPreferencesEditor;
    }

    public void setShowHistogramImage(boolean showHistogramImage) { // Sharedpreferences
        this.showHistogramImage = showHistogramImage;
        sharedPreferencesEditor.putBoolean("showHistogramImage", showHistogramImage);
        sharedPreferencesEditor.commit();
    }

    public void setShowHistogramPreview(boolean showHistogramPreview) { // Sharedpreferences
        this.showHistogramPreview = showHistogramPreview;
        sharedPreferencesEditor.putBoolean("showHistogramPreview", showHistogramPreview);
        sharedPreferencesEditor.commit();
    }

    public void setShowThumbnailIcon(boolean showThumbnailIcon) { // Sharedpreferences
        this.showThumbnailIcon = showThumbnailIcon;
        sharedPreferencesEditor.putBoolean("showThumbnailIcon", showThumbnailIcon);
        sharedPreferencesEditor.commit();
    }

    public void setShowWelcomeActivity(boolean showWelcomeActivity) { // Sharedpreferences
        this.showWelcomeActivity = showWelcomeActivity;
        sharedPreferencesEditor.putBoolean("showWelcomeActivity", showWelcomeActivity);
        sharedPreferencesEditor.commit();
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
        sharedPreferencesEditor.putInt("sortDirection", sortDirection);
        sharedPreferencesEditor.commit();
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        sharedPreferencesEditor.putInt("sortType", sortType);
        sharedPreferencesEditor.commit();
    }

    public void setStorageLocationAndroid11AndHigher(String storageLocationAndroid11AndHigher) {
        this.storageLocationAndroid11AndHigher = storageLocationAndroid11AndHigher;
        sharedPreferencesEditor.putString("storageLocationAndroid11AndHigher", storageLocationAndroid11AndHigher);
        sharedPreferencesEditor.commit();
    }

    public void setStorageLocationSubDirAndroid11AndHigher(String storageLocationSubDirAndroid11AndHigher) {
        this.storageLocationSubDirAndroid11AndHigher = storageLocationSubDirAndroid11AndHigher;
        sharedPreferencesEditor.putString("storageLocationSubDirAndroid11AndHigher", storageLocationSubDirAndroid11AndHigher);
        sharedPreferencesEditor.commit();
    }

    public void setSupportedSmartphonesAsJson(String supportedSmartphonesAsJson) {
        this.supportedSmartphonesAsJson = supportedSmartphonesAsJson;
        sharedPreferencesEditor.putString("supportedSmartphonesAsJson", supportedSmartphonesAsJson);
        sharedPreferencesEditor.commit();
    }

    public void setTakesPicture(boolean takesPicture) { // Sharedpreferences
        this.takesPicture = takesPicture;
        sharedPreferencesEditor.putBoolean("takesPicture", takesPicture);
        sharedPreferencesEditor.commit();
    }

    public void setTimestamp(int timestamp) { // Sharedpreferences  ---------------------------------------------
        this.timestamp = timestamp;
        // Held as an int both here and in the file, so the value must fit in 32 bits.
        sharedPreferencesEditor.putInt("timestamp", timestamp);
        sharedPreferencesEditor.commit();
    }

    public void setType(String type) { // Sharedpreferences
        this.type = type;
        sharedPreferencesEditor.putString("type", type);
        sharedPreferencesEditor.commit();
    }

    public void setUseCustomInfinityFocusValue(boolean useCustomInfinityFocusValue) { // Sharedpreferences
        this.useCustomInfinityFocusValue = useCustomInfinityFocusValue;
        sharedPreferencesEditor.putBoolean("useCustomInfinityFocusValue", useCustomInfinityFocusValue);
        sharedPreferencesEditor.commit();
    }

    public void setUseImagingLogging(boolean useImagingLogging) { // Sharedpreferences
        this.useImagingLogging = useImagingLogging;
        sharedPreferencesEditor.putBoolean("useImagingLogging", useImagingLogging);
        sharedPreferencesEditor.commit();
    }

    public void setVolumeNameOfSdCardAndroid11AndHigher(String volumeNameOfSdCardAndroid11AndHigher) {
        this.volumeNameOfSdCardAndroid11AndHigher = volumeNameOfSdCardAndroid11AndHigher;
        sharedPreferencesEditor.putString("volumeNameOfSdCardAndroid11AndHigher", volumeNameOfSdCardAndroid11AndHigher);
        sharedPreferencesEditor.commit();
    }

    public void setVolumeSounds(int volumeSounds) { // Sharedpreferences  -----------------------------
        this.volumeSounds = volumeSounds;
        sharedPreferencesEditor.putInt("volumeSounds", volumeSounds);
        sharedPreferencesEditor.commit();
    }

    public void setWhitebalance(String whitebalance)  { // Sharedpreferences
        this.whitebalance = whitebalance;
        sharedPreferencesEditor.putString("whitebalance", whitebalance);
        sharedPreferencesEditor.commit();
    }

    public void setWriteErrorsInLogFile(boolean writeErrorsInLogFile)  {
        this.writeErrorsInLogFile = writeErrorsInLogFile;
        sharedPreferencesEditor.putBoolean("writeErrorsInLogFile", writeErrorsInLogFile);
        sharedPreferencesEditor.commit();
    }

    public void setWriteHardwareFile(boolean writeHardwareFile)  {
        this.writeHardwareFile = writeHardwareFile;
        sharedPreferencesEditor.putBoolean("writeHardwareFile", writeHardwareFile);
        sharedPreferencesEditor.commit();
    }

    public void writeCurrentFocusValue(int currentFocusValue) { // Sharedpreferences
        // Called by setCurrentFocusValue and usable on its own; both getCurrentFocusValue and
        // getCurrentFocusValueFromSharedPreferenceFile read the key it writes.
        this.currentFocusValue = currentFocusValue;
        sharedPreferencesEditor.putInt("currentFocusValue", currentFocusValue);
        try {
            sharedPreferencesEditor.commit();
        }
        catch (Exception e) {
            // The message names setCurrentFocusValue(), the public setter that delegates here.
            Log.e("DeepSkyCamera", "SettingsSharedPreferences setCurrentFocusValue() Error! " + e.getMessage());
        }
    }
// ---- All methods for reading and writing/saving started end ---------------------------------------
}
