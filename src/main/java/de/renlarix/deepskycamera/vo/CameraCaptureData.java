/*
 * Gathers the settings and per-run values one capture needs into a single mutable object. The only
 * constructor copies most fields once from a SettingsSharedPreferences instance, so changes made
 * through that instance afterwards are not seen here. The other fields (preview size, rotations,
 * image counters, capture-type strings, start and end Calendars, reader sizes, app and EXIF
 * strings) are never touched by the constructor. Code that reads one of those before its setter
 * runs gets 0, false, null or the field initializer. Every accessor is a plain get or set with no
 * checks, and with no equals or hashCode two instances compare by identity.
 */
package de.renlarix.deepskycamera.vo;

import android.util.Size;

import java.util.Calendar;

public class CameraCaptureData {

    /**
     * Its getter is isUseImagingLogging and its setter setUseImagingLogging, which assigns without
     * this. because the parameter name differs from the field.
     */
    private boolean isUseImagingLogging;

    /**
     * Filled from the same getCurrentPreviewExposureTimeValue() call as
     * currentPreviewExposureTimeValue, so both start equal. Each has its own setter, so after
     * construction one can change without the other.
     */
    private long currentPreviewExposureTime;
    /**
     * Read from a separate preference getter as a double; nothing here ties it to the long preview
     * values, so setting either long leaves this one as it was.
     */
    private double currentPreviewExposureTimeValueInSeconds;
    /**
     * Copied from getDelayInSeconds(); this is the only source the constructor uses for it.
     */
    private double delay;
    private boolean playShutterSound;
    private boolean playEndSound;
    private int focusType;
    private byte exposureTimePreviewType;
    private String pathToImages;
    private boolean showThumbnailIcon;
    private int actionAfterTakingImages;
    private boolean writeErrorsInLogFile;
    /**
     * Starts equal to currentFocusValueFromSharedPreferenceFile because both read
     * getCurrentFocusValueFromSharedPreferenceFile(). Changing this one through its setter keeps
     * the stored preference value available in the other field.
     */
    private int currentFocusValue;
    private int digitalZoomType;
    /**
     * The four zoom rectangle edges are copied one by one, and their setters accept any int, so
     * nothing here keeps left below right or top below bottom.
     */
    private int digitalZoomRectLeft;
    private int digitalZoomRectTop;
    private int digitalZoomRectRight;
    private int digitalZoomRectBottom;
    private int currentNoiseReductionMode;
    private long currentPreviewExposureTimeValue;
    private int currentFocusValueFromSharedPreferenceFile;
    private String whitebalance;
    private boolean huaweiNoiseReductionViaCamera2API;
    private int fileNamePattern;
    private String format;
    private boolean fileNamePatternWithPraefix;
    private String fileNamePatternPraefix;
    private boolean fileNamePatternWithNumber;
    private boolean fileNamePatternWithDate;
    private boolean fileNamePatternWithTime;
    private float currentAperture;
    private float currentFocalLength;
    private int iso;
    private int isoTyp;
    /**
     * Copied from getExposureTimeInSeconds() as a double, so fractional values such as 0.5 are
     * kept without rounding.
     */
    private double belichtungszeit;
    private int pause;
    private boolean createThumbnailIcon;
    private float digitalZoomValue;
    /**
     * Filled from getStorageLocationAndroid11AndHigher(), although the field and its accessors
     * drop the AndHigher suffix.
     */
    private String storageLocationAndroid11;
    /**
     * This "" initializer runs before the constructor body, and the only constructor then
     * overwrites it with whatever the preference getter returns, so the empty string is never the
     * value after construction.
     */
    private String storageLocationSubDirAndroid11AndHigher = "";
    private int savingTypeImages;
    private boolean saveOnSdCardAndroid11AndHigher;
    /**
     * As with the subdirectory field, the constructor replaces this "" with the preference value,
     * so the initializer has no effect on a constructed object.
     */
    private String volumeNameOfSdCardAndroid11AndHigher = "";
    private int currentEdgeMode;
    private boolean edgeModeSupported;
    private int currentHotPixelMode;
    private boolean hotPixelModeSupported;
    /**
     * An int taken from preferences; it is independent of the Calendar fields timestampStart and
     * timestampEnd below, which the constructor does not fill.
     */
    private int timestamp;
    private int customInfinityFocusValuePositionOnSeekBar;
    private boolean useCustomInfinityFocusValue;
    private int semCameraInfinityFocusSystem;
    private int previewIso;

    /**
     * Both Calendars stay null until setTimestampStart and setTimestampEnd are called, and the
     * setters and getters pass the same object reference through without copying it.
     */
    private Calendar timestampStart;
    private Calendar timestampEnd;

    /**
     * Remains null until setAufnahmeTyp runs, while totalerAufnahmeTyp starts as "", so a caller
     * that reads both before setting them gets different empty states.
     */
    private String aufnahmeTyp;
    private String totalerAufnahmeTyp = "";
    /**
     * These counters start at 0 and are set only by callers, never by the constructor.
     */
    private int anzahlBilder;
    private int totalAnzahlBilder;
    private int currentPicNumber;
    /**
     * The only counter with a nonzero default: it reads 1 until setMaxNumberOfPicsInBurstShot is
     * called.
     */
    private int maxNumberOfPicsInBurstShot = 1;
    private int anzahlBildPakete;

    /**
     * Null until setImageDimensionPreviewSize is called; the constructor does not fill it.
     */
    private Size imageDimensionPreviewSize;
    /**
     * Both rotations read 0 until their setters run.
     */
    private int sensorRotation;
    private int deviceRotation;

    /**
     * Unlike actionAfterTakingImages, which comes from preferences, this singular field is not set
     * by the constructor and reads 0 until setActionAfterTakingImage is called.
     */
    private int actionAfterTakingImage;
    /**
     * The raw and JPEG reader dimensions all read 0 until callers set them.
     */
    private int readerRawWidth;
    private int readerRawHeight;
    private int readerJpegWidth;
    private int readerJpegHeight;
    /**
     * Both strings read null until their setters run.
     */
    private String exifStringApp;
    private String appName;

    /**
     * Reads one preference getter per field in the order listed.
     * getCurrentPreviewExposureTimeValue() and getCurrentFocusValueFromSharedPreferenceFile() are
     * each called twice, once for each of their two fields. A null argument throws
     * NullPointerException at the first getter call, before any field is filled.
     */
    public CameraCaptureData(SettingsSharedPreferences settingsSharedPreferences) {

        this.isUseImagingLogging = settingsSharedPreferences.isUseImagingLogging();
        // The first call to getCurrentPreviewExposureTimeValue(); the same getter is read again
        // further down for currentPreviewExposureTimeValue.
        this.currentPreviewExposureTime = settingsSharedPreferences.getCurrentPreviewExposureTimeValue();
        this.currentPreviewExposureTimeValueInSeconds = settingsSharedPreferences.getCurrentPreviewExposureTimeValueInSeconds();
        this.delay = settingsSharedPreferences.getDelayInSeconds();
        this.playShutterSound = settingsSharedPreferences.isPlayShutterSound();
        this.playEndSound = settingsSharedPreferences.isPlayEndSound();
        this.focusType = settingsSharedPreferences.getFocusType();
        this.exposureTimePreviewType = settingsSharedPreferences.getExposureTimePreviewType();
        this.pathToImages = settingsSharedPreferences.getPathToImages();
        this.showThumbnailIcon = settingsSharedPreferences.isShowThumbnailIcon();
        this.actionAfterTakingImages = settingsSharedPreferences.getActionAfterTakingImages();
        this.writeErrorsInLogFile = settingsSharedPreferences.isWriteErrorsInLogFile();
        // The same getter feeds currentFocusValueFromSharedPreferenceFile further down, so both
        // focus fields hold one preference value at construction.
        this.currentFocusValue = settingsSharedPreferences.getCurrentFocusValueFromSharedPreferenceFile();
        this.digitalZoomType = settingsSharedPreferences.getDigitalZoomType();
        this.digitalZoomRectLeft = settingsSharedPreferences.getDigitalZoomRectLeft();
        this.digitalZoomRectTop = settingsSharedPreferences.getDigitalZoomRectTop();
        this.digitalZoomRectRight = settingsSharedPreferences.getDigitalZoomRectRight();
        this.digitalZoomRectBottom = settingsSharedPreferences.getDigitalZoomRectBottom();
        this.currentNoiseReductionMode = settingsSharedPreferences.getCurrentNoiseReductionMode();
        this.currentPreviewExposureTimeValue = settingsSharedPreferences.getCurrentPreviewExposureTimeValue();
        this.currentFocusValueFromSharedPreferenceFile = settingsSharedPreferences.getCurrentFocusValueFromSharedPreferenceFile();
        this.whitebalance = settingsSharedPreferences.getWhitebalance();
        this.huaweiNoiseReductionViaCamera2API = settingsSharedPreferences.isHuaweiNoiseReductionViaCamera2API();
        this.fileNamePattern = settingsSharedPreferences.getFileNamePattern();
        this.format = settingsSharedPreferences.getFormat();
        this.fileNamePatternWithPraefix = settingsSharedPreferences.isFileNamePatternWithPraefix();
        this.fileNamePatternPraefix = settingsSharedPreferences.getFileNamePatternPraefix();
        this.fileNamePatternWithNumber = settingsSharedPreferences.isFileNamePatternWithNumber();
        this.fileNamePatternWithDate = settingsSharedPreferences.isFileNamePatternWithDate();
        this.fileNamePatternWithTime = settingsSharedPreferences.isFileNamePatternWithTime();
        this.currentAperture = settingsSharedPreferences.getCurrentAperture();
        this.currentFocalLength = settingsSharedPreferences.getCurrentFocalLength();
        this.iso = settingsSharedPreferences.getIso();
        this.isoTyp = settingsSharedPreferences.getIsoType();
        this.belichtungszeit = settingsSharedPreferences.getExposureTimeInSeconds();
        this.pause = settingsSharedPreferences.getPause();
        this.createThumbnailIcon = settingsSharedPreferences.isCreateThumbnailIcon();
        this.digitalZoomValue = settingsSharedPreferences.getDigitalZoomValue();
        this.storageLocationAndroid11 = settingsSharedPreferences.getStorageLocationAndroid11AndHigher();
        // Overwrites the "" initializer with the preference value.
        this.storageLocationSubDirAndroid11AndHigher = settingsSharedPreferences.getStorageLocationSubDirAndroid11AndHigher();
        this.savingTypeImages = settingsSharedPreferences.getSavingTypeImages();
        this.saveOnSdCardAndroid11AndHigher = settingsSharedPreferences.isSaveOnSdCardAndroid11AndHigher();
        // Overwrites the "" initializer in the same way.
        this.volumeNameOfSdCardAndroid11AndHigher = settingsSharedPreferences.getVolumeNameOfSdCardAndroid11AndHigher();
        this.currentEdgeMode = settingsSharedPreferences.getCurrentEdgeMode();
        this.edgeModeSupported = settingsSharedPreferences.isEdgeModeSupported();
        this.currentHotPixelMode = settingsSharedPreferences.getCurrentHoptPixelMode();
        this.hotPixelModeSupported = settingsSharedPreferences.isHotPixelModeSupported();
        this.timestamp = settingsSharedPreferences.getTimestamp();
        this.customInfinityFocusValuePositionOnSeekBar = settingsSharedPreferences.getCustomInfinityFocusValuePositionOnSeekBar();
        this.useCustomInfinityFocusValue = settingsSharedPreferences.isUseCustomInfinityFocusValue();
        this.semCameraInfinityFocusSystem = settingsSharedPreferences.getSemCameraInfinityFocusSystem();
        this.previewIso = settingsSharedPreferences.getPreviewIso();
    }

    /**
     * Returns the singular action field, which the constructor never sets;
     * getActionAfterTakingImages returns the value copied from preferences.
     */
    public int getActionAfterTakingImage() {
        return actionAfterTakingImage;
    }

    public int getActionAfterTakingImages() {
        return actionAfterTakingImages;
    }

    public int getAnzahlBildPakete() {
        return anzahlBildPakete;
    }

    public int getAnzahlBilder() {
        return anzahlBilder;
    }

    public String getAppName() {
        return appName;
    }

    public String getAufnahmeTyp() {
        return aufnahmeTyp;
    }

    public double getBelichtungszeit() {
        return belichtungszeit;
    }

    public float getCurrentAperture() {
        return currentAperture;
    }

    public int getCurrentEdgeMode() {
        return currentEdgeMode;
    }

    public float getCurrentFocalLength() {
        return currentFocalLength;
    }

    public int getCurrentFocusValue() {
        return currentFocusValue;
    }

    /**
     * Unlike getCurrentFocusValue, this keeps the value read at construction unless
     * setCurrentFocusValueFromSharedPreferenceFile is called.
     */
    public int getCurrentFocusValueFromSharedPreferenceFile() {
        return currentFocusValueFromSharedPreferenceFile;
    }

    public int getCurrentHotPixelMode() {
        return currentHotPixelMode;
    }

    public int getCurrentNoiseReductionMode() {
        return currentNoiseReductionMode;
    }

    /**
     * Reads 0 until setCurrentPicNumber is called; no method in this class advances it.
     */
    public int getCurrentPicNumber() {
        return currentPicNumber;
    }

    /**
     * Equals getCurrentPreviewExposureTimeValue right after construction; the two can differ once
     * either setter has run.
     */
    public long getCurrentPreviewExposureTime() {
        return currentPreviewExposureTime;
    }

    public long getCurrentPreviewExposureTimeValue() {
        return currentPreviewExposureTimeValue;
    }

    public double getCurrentPreviewExposureTimeValueInSeconds() {
        return currentPreviewExposureTimeValueInSeconds;
    }

    public int getCustomInfinityFocusValuePositionOnSeekBar() {
        return customInfinityFocusValuePositionOnSeekBar;
    }

    public double getDelay() {
        return delay;
    }

    public int getDeviceRotation() {
        return deviceRotation;
    }

    public int getDigitalZoomRectBottom() {
        return digitalZoomRectBottom;
    }

    public int getDigitalZoomRectLeft() {
        return digitalZoomRectLeft;
    }

    public int getDigitalZoomRectRight() {
        return digitalZoomRectRight;
    }

    public int getDigitalZoomRectTop() {
        return digitalZoomRectTop;
    }

    public int getDigitalZoomType() {
        return digitalZoomType;
    }

    public float getDigitalZoomValue() {
        return digitalZoomValue;
    }

    public String getExifStringApp() {
        return exifStringApp;
    }

    public byte getExposureTimePreviewType() {
        return exposureTimePreviewType;
    }

    public int getFileNamePattern() {
        return fileNamePattern;
    }

    public String getFileNamePatternPraefix() {
        return fileNamePatternPraefix;
    }

    public int getFocusType() {
        return focusType;
    }

    public String getFormat() {
        return format;
    }

    public Size getImageDimensionPreviewSize() {
        return imageDimensionPreviewSize;
    }

    public int getIso() {
        return iso;
    }

    public int getIsoTyp() {
        return isoTyp;
    }

    /**
     * Returns 1 for a new object unless the setter has changed it.
     */
    public int getMaxNumberOfPicsInBurstShot() {
        return maxNumberOfPicsInBurstShot;
    }

    public String getPathToImages() {
        return pathToImages;
    }

    public int getPause() {
        return pause;
    }

    public int getPreviewIso() {
        return previewIso;
    }

    public int getReaderJpegHeight() {
        return readerJpegHeight;
    }

    public int getReaderJpegWidth() {
        return readerJpegWidth;
    }

    public int getReaderRawHeight() {
        return readerRawHeight;
    }

    public int getReaderRawWidth() {
        return readerRawWidth;
    }

    public int getSavingTypeImages() {
        return savingTypeImages;
    }

    public int getSemCameraInfinityFocusSystem() {
        return semCameraInfinityFocusSystem;
    }

    public int getSensorRotation() {
        return sensorRotation;
    }

    public String getStorageLocationAndroid11() {
        return storageLocationAndroid11;
    }

    public String getStorageLocationSubDirAndroid11AndHigher() {
        return storageLocationSubDirAndroid11AndHigher;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the stored Calendar object itself, so changing it through the result also changes
     * what later calls see; the value is null before setTimestampEnd.
     */
    public Calendar getTimestampEnd() {
        return timestampEnd;
    }

    /**
     * Returns the stored reference in the same way as getTimestampEnd, and null before
     * setTimestampStart.
     */
    public Calendar getTimestampStart() {
        return timestampStart;
    }

    public int getTotalAnzahlBilder() {
        return totalAnzahlBilder;
    }

    /**
     * Returns "" for a new object, because of the field initializer, until setTotalerAufnahmeTyp
     * runs.
     */
    public String getTotalerAufnahmeTyp() {
        return totalerAufnahmeTyp;
    }

    public String getVolumeNameOfSdCardAndroid11AndHigher() {
        return volumeNameOfSdCardAndroid11AndHigher;
    }

    public String getWhitebalance() {
        return whitebalance;
    }

    public boolean isCreateThumbnailIcon() {
        return createThumbnailIcon;
    }

    public boolean isEdgeModeSupported() {
        return edgeModeSupported;
    }

    public boolean isFileNamePatternWithDate() {
        return fileNamePatternWithDate;
    }

    public boolean isFileNamePatternWithNumber() {
        return fileNamePatternWithNumber;
    }

    public boolean isFileNamePatternWithPraefix() {
        return fileNamePatternWithPraefix;
    }

    public boolean isFileNamePatternWithTime() {
        return fileNamePatternWithTime;
    }

    public boolean isHotPixelModeSupported() {
        return hotPixelModeSupported;
    }

    public boolean isHuaweiNoiseReductionViaCamera2API() {
        return huaweiNoiseReductionViaCamera2API;
    }

    public boolean isPlayEndSound() {
        return playEndSound;
    }

    public boolean isPlayShutterSound() {
        return playShutterSound;
    }

    public boolean isSaveOnSdCardAndroid11AndHigher() {
        return saveOnSdCardAndroid11AndHigher;
    }

    public boolean isShowThumbnailIcon() {
        return showThumbnailIcon;
    }

    public boolean isUseCustomInfinityFocusValue() {
        return useCustomInfinityFocusValue;
    }

    public boolean isUseImagingLogging() {
        return isUseImagingLogging;
    }

    public boolean isWriteErrorsInLogFile() {
        return writeErrorsInLogFile;
    }

    /**
     * Writes only the singular action field; the preference-based actionAfterTakingImages keeps
     * its value.
     */
    public void setActionAfterTakingImage(int actionAfterTakingImage) {
        this.actionAfterTakingImage = actionAfterTakingImage;
    }

    public void setActionAfterTakingImages(int actionAfterTakingImages) {
        this.actionAfterTakingImages = actionAfterTakingImages;
    }

    public void setAnzahlBildPakete(int anzahlBildPakete) {
        this.anzahlBildPakete = anzahlBildPakete;
    }

    public void setAnzahlBilder(int anzahlBilder) {
        this.anzahlBilder = anzahlBilder;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAufnahmeTyp(String aufnahmeTyp) {
        this.aufnahmeTyp = aufnahmeTyp;
    }

    public void setBelichtungszeit(double belichtungszeit) {
        this.belichtungszeit = belichtungszeit;
    }

    public void setCreateThumbnailIcon(boolean createThumbnailIcon) {
        this.createThumbnailIcon = createThumbnailIcon;
    }

    public void setCurrentAperture(float currentAperture) {
        this.currentAperture = currentAperture;
    }

    public void setCurrentFocalLength(float currentFocalLength) {
        this.currentFocalLength = currentFocalLength;
    }

    /**
     * Writes only this focus field, leaving currentFocusValueFromSharedPreferenceFile at its
     * earlier value.
     */
    public void setCurrentFocusValue(int currentFocusValue) {
        this.currentFocusValue = currentFocusValue;
    }

    public void setCurrentFocusValueFromSharedPreferenceFile(int currentFocusValueFromSharedPreferenceFile) {
        this.currentFocusValueFromSharedPreferenceFile = currentFocusValueFromSharedPreferenceFile;
    }

    public void setCurrentNoiseReductionMode(int currentNoiseReductionMode) {
        this.currentNoiseReductionMode = currentNoiseReductionMode;
    }

    public void setCurrentPicNumber(int currentPicNumber) {
        this.currentPicNumber = currentPicNumber;
    }

    /**
     * Changes only this field; currentPreviewExposureTimeValue and the seconds-based value stay as
     * they were.
     */
    public void setCurrentPreviewExposureTime(long currentPreviewExposureTime) {
        this.currentPreviewExposureTime = currentPreviewExposureTime;
    }

    public void setCurrentPreviewExposureTimeValue(long currentPreviewExposureTimeValue) {
        this.currentPreviewExposureTimeValue = currentPreviewExposureTimeValue;
    }

    /**
     * Nothing here recomputes this from the long preview fields or the other way round, so keeping
     * them consistent is up to the caller.
     */
    public void setCurrentPreviewExposureTimeValueInSeconds(double currentPreviewExposureTimeValueInSeconds) {
        this.currentPreviewExposureTimeValueInSeconds = currentPreviewExposureTimeValueInSeconds;
    }

    public void setCustomInfinityFocusValuePositionOnSeekBar(int customInfinityFocusValuePositionOnSeekBar) {
        this.customInfinityFocusValuePositionOnSeekBar = customInfinityFocusValuePositionOnSeekBar;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public void setDeviceRotation(int deviceRotation) {
        this.deviceRotation = deviceRotation;
    }

    public void setDigitalZoomRectBottom(int digitalZoomRectBottom) {
        this.digitalZoomRectBottom = digitalZoomRectBottom;
    }

    public void setDigitalZoomRectLeft(int digitalZoomRectLeft) {
        this.digitalZoomRectLeft = digitalZoomRectLeft;
    }

    public void setDigitalZoomRectRight(int digitalZoomRectRight) {
        this.digitalZoomRectRight = digitalZoomRectRight;
    }

    public void setDigitalZoomRectTop(int digitalZoomRectTop) {
        this.digitalZoomRectTop = digitalZoomRectTop;
    }

    public void setDigitalZoomType(int digitalZoomType) {
        this.digitalZoomType = digitalZoomType;
    }

    public void setDigitalZoomValue(float digitalZoomValue) {
        this.digitalZoomValue = digitalZoomValue;
    }

    public void setExifStringApp(String exifStringApp) {
        this.exifStringApp = exifStringApp;
    }

    public void setExposureTimePreviewType(byte exposureTimePreviewType) {
        this.exposureTimePreviewType = exposureTimePreviewType;
    }

    public void setFileNamePattern(int fileNamePattern) {
        this.fileNamePattern = fileNamePattern;
    }

    public void setFileNamePatternPraefix(String fileNamePatternPraefix) {
        this.fileNamePatternPraefix = fileNamePatternPraefix;
    }

    public void setFileNamePatternWithDate(boolean fileNamePatternWithDate) {
        this.fileNamePatternWithDate = fileNamePatternWithDate;
    }

    public void setFileNamePatternWithNumber(boolean fileNamePatternWithNumber) {
        this.fileNamePatternWithNumber = fileNamePatternWithNumber;
    }

    public void setFileNamePatternWithPraefix(boolean fileNamePatternWithPraefix) {
        this.fileNamePatternWithPraefix = fileNamePatternWithPraefix;
    }

    public void setFileNamePatternWithTime(boolean fileNamePatternWithTime) {
        this.fileNamePatternWithTime = fileNamePatternWithTime;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHuaweiNoiseReductionViaCamera2API(boolean huaweiNoiseReductionViaCamera2API) {
        this.huaweiNoiseReductionViaCamera2API = huaweiNoiseReductionViaCamera2API;
    }

    public void setImageDimensionPreviewSize(Size imageDimensionPreviewSize) {
        this.imageDimensionPreviewSize = imageDimensionPreviewSize;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public void setIsoTyp(int isoTyp) {
        this.isoTyp = isoTyp;
    }

    /**
     * Replaces the default of 1 and accepts any int, including 0 or negative values.
     */
    public void setMaxNumberOfPicsInBurstShot(int maxNumberOfPicsInBurstShot) {
        this.maxNumberOfPicsInBurstShot = maxNumberOfPicsInBurstShot;
    }

    public void setPathToImages(String pathToImages) {
        this.pathToImages = pathToImages;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setPlayEndSound(boolean playEndSound) {
        this.playEndSound = playEndSound;
    }

    public void setPlayShutterSound(boolean playShutterSound) {
        this.playShutterSound = playShutterSound;
    }

    public void setPreviewIso(int previewIso) {
        this.previewIso = previewIso;
    }

    public void setReaderJpegHeight(int readerJpegHeight) {
        this.readerJpegHeight = readerJpegHeight;
    }

    public void setReaderJpegWidth(int readerJpegWidth) {
        this.readerJpegWidth = readerJpegWidth;
    }

    public void setReaderRawHeight(int readerRawHeight) {
        this.readerRawHeight = readerRawHeight;
    }

    public void setReaderRawWidth(int readerRawWidth) {
        this.readerRawWidth = readerRawWidth;
    }

    public void setSaveOnSdCardAndroid11AndHigher(boolean saveOnSdCardAndroid11AndHigher) {
        this.saveOnSdCardAndroid11AndHigher = saveOnSdCardAndroid11AndHigher;
    }

    public void setSavingTypeImages(int savingTypeImages) {
        this.savingTypeImages = savingTypeImages;
    }

    public void setSemCameraInfinityFocusSystem(int semCameraInfinityFocusSystem) {
        this.semCameraInfinityFocusSystem = semCameraInfinityFocusSystem;
    }

    public void setSensorRotation(int sensorRotation) {
        this.sensorRotation = sensorRotation;
    }

    public void setShowThumbnailIcon(boolean showThumbnailIcon) {
        this.showThumbnailIcon = showThumbnailIcon;
    }

    public void setStorageLocationAndroid11(String storageLocationAndroid11) {
        this.storageLocationAndroid11 = storageLocationAndroid11;
    }

    /**
     * Accepts any String, including null, and so can replace the value read from preferences.
     */
    public void setStorageLocationSubDirAndroid11AndHigher(String storageLocationSubDirAndroid11AndHigher) {
        this.storageLocationSubDirAndroid11AndHigher = storageLocationSubDirAndroid11AndHigher;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestampEnd(Calendar timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    /**
     * Keeps the caller's Calendar object rather than a copy, so later changes made to it by the
     * caller show up through getTimestampStart.
     */
    public void setTimestampStart(Calendar timestampStart) {
        this.timestampStart = timestampStart;
    }

    /**
     * Stores the count as given, with no relation checked against anzahlBilder or
     * currentPicNumber.
     */
    public void setTotalAnzahlBilder(int totalAnzahlBilder) {
        this.totalAnzahlBilder = totalAnzahlBilder;
    }

    /**
     * Passing null here replaces the "" default, after which getTotalerAufnahmeTyp returns null.
     */
    public void setTotalerAufnahmeTyp(String totalerAufnahmeTyp) {
        this.totalerAufnahmeTyp = totalerAufnahmeTyp;
    }

    public void setUseCustomInfinityFocusValue(boolean useCustomInfinityFocusValue) {
        this.useCustomInfinityFocusValue = useCustomInfinityFocusValue;
    }

    /**
     * Assigns the is-prefixed field directly; the parameter name lacks the prefix, so no this. is
     * needed.
     */
    public void setUseImagingLogging(boolean useImagingLogging) {
        isUseImagingLogging = useImagingLogging;
    }

    /**
     * Like the subdirectory setter, this accepts any String and overrides the value copied from
     * preferences.
     */
    public void setVolumeNameOfSdCardAndroid11AndHigher(String volumeNameOfSdCardAndroid11AndHigher) {
        this.volumeNameOfSdCardAndroid11AndHigher = volumeNameOfSdCardAndroid11AndHigher;
    }

    public void setWhitebalance(String whitebalance) {
        this.whitebalance = whitebalance;
    }

    /**
     * As with every setter here, the new value is kept only in this object and is not written back
     * to SettingsSharedPreferences.
     */
    public void setWriteErrorsInLogFile(boolean writeErrorsInLogFile) {
        this.writeErrorsInLogFile = writeErrorsInLogFile;
    }
}
