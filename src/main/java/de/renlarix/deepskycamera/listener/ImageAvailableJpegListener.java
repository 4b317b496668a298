/*
 * Handles each JPEG image an ImageReader delivers by passing the reader and the listener's capture
 * state to WriteImageAsFile with a ".jpg" extension. Every field is filled through setters before
 * capture starts. cameraCaptureData must be set before the first image because it is read without
 * a null check, while imagingLogging may stay null. After the write call, certain device models
 * get an end-of-burst-package signal through the handler when picNumber is 1 and the current
 * picture is not the last of the total.
 */
package de.renlarix.deepskycamera.listener;

import android.content.ContextWrapper;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Log;

import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.file.WriteImageAsFile;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.CameraCaptureData;

import java.io.File;

public class ImageAvailableJpegListener implements ImageReader.OnImageAvailableListener {

    private File path;
    /**
     * Number of the picture being written, passed to the writer and compared with the total
     * picture count to detect the last image.
     */
    private int currentPicNumber = 0;
    /**
     * Only the value 1 allows the end-of-burst-package signal after a write.
     */
    private int picNumber = 0;
    private CameraCaptureData cameraCaptureData;
    private String currentPicNumberAsString = "";
    private ContextWrapper contextWrapper;
    private CaptureResult captureResult;
    private CameraCharacteristics cameraCharacteristics;
    private File pathToLogFile;

    private String appName;
    /**
     * Capture type handed to the writer; stays "Lights" unless setAufnahmeTyp changes it.
     */
    private String aufnahmeTyp = "Lights";
    /**
     * Passed to the writer and used as the target of the burst-package signal; null until
     * setHandler runs.
     */
    private Handler handler  = null;


    private ImagingLogging imagingLogging;
    private DatabaseManager dbManager;

    public String getAppName() {
        return appName;
    }

    public String getAufnahmeTyp() {
        return aufnahmeTyp;
    }

    public CameraCaptureData getCameraCaptureData() {
        return cameraCaptureData;
    }

    public CameraCharacteristics getCameraCharacteristics() {
        return cameraCharacteristics;
    }

    public CaptureResult getCaptureResult() {
        return captureResult;
    }

    public int getCurrentPicNumber() {
        return currentPicNumber;
    }

    public String getCurrentPicNumberAsString() {
        return currentPicNumberAsString;
    }

    public File getPath() {
        return path;
    }

    public File getPathToLogFile() {
        return pathToLogFile;
    }

    public int getPicNumber() {
        return picNumber;
    }

    public void onImageAvailable(ImageReader reader) {

        Log.i("DeepSkyCamera", "ImageAvailableJpegListener onImageAvailable");

        // Logs only when logging is enabled in the capture data and a logger has been supplied.
        if(cameraCaptureData.isUseImagingLogging()){
            if(imagingLogging != null){
                imagingLogging.log("JPEG image acquired");
            }
        }



        // A new writer is built for every image from the current field values, so setter changes
        // made between images apply to the next one.
        WriteImageAsFile writeImageAsFile = new WriteImageAsFile(
                path, currentPicNumber, currentPicNumberAsString, aufnahmeTyp, ".jpg", reader,
                cameraCharacteristics, captureResult, cameraCaptureData, imagingLogging, handler, dbManager, contextWrapper
        );

        // The write call comes before the burst check, so the package-end signal follows the write
        // call for the same image.
        writeImageAsFile.write();

        // Signal the end of a burst package on selected devices
        if(this.picNumber == 1 && this.currentPicNumber != this.cameraCaptureData.getTotalAnzahlBilder()){
            // Example: with picNumber 1 and picture 3 of 10, a listed device sends the signal; at
            // picture 10 of 10, or on any other device, nothing is sent.
            if(Utils.isXiaomiRedmiNote12And13() || Utils.isPhoneXiaomiRedmiNote11() || Utils.isSonyXperia_1_III_OrHigher() || Utils.isRealmeGT_C67Phone()){
                // The signal is logged through UIHelper before it is sent.
                UIHelper.log(cameraCaptureData, imagingLogging, "handlerBurstShotSendPackageEnd");
                UIHelper.handlerBurstShotSendPackageEnd(handler);
            }
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAufnahmeTyp(String aufnahmeTyp) {
        this.aufnahmeTyp = aufnahmeTyp;
    }

    public void setCameraCaptureData(CameraCaptureData cameraCaptureData) {
        this.cameraCaptureData = cameraCaptureData;
    }

    public void setCameraCharacteristics(CameraCharacteristics cameraCharacteristics) {
        this.cameraCharacteristics = cameraCharacteristics;
    }

    public void setCaptureResult(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }

    public void setContextWrapper(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    public void setCurrentPicNumber(int currentPicNumber) {
        this.currentPicNumber = currentPicNumber;
    }

    /**
     * The string form of the picture number goes to the writer alongside the int; it defaults to
     * an empty string.
     */
    public void setCurrentPicNumberAsString(String currentPicNumberAsString) {
        this.currentPicNumberAsString = currentPicNumberAsString;
    }

    public void setDbManager(DatabaseManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setHandler(Handler handler) {this.handler = handler;}

    public void setImagingLogging(ImagingLogging imagingLogging) {
        this.imagingLogging = imagingLogging;
    }

    public void setPath(File path) {
        this.path = path;
    }

    public void setPathToLogFile(File pathToLogFile) {this.pathToLogFile = pathToLogFile;}

    public void setPicNumber(int picNumber) {
        this.picNumber = picNumber;
    }
}
