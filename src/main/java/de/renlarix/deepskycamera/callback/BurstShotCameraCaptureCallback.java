/*
 * Handles the completion callbacks of a capture burst. Each completed frame advances two counters,
 * reports progress and session or package ends to a UI handler, then takes the newest RAW and/or
 * JPEG image from the configured readers and writes it through WriteImageAsFile. When a reader has
 * no image ready yet, a listener carrying the same state is installed on that reader, so the write
 * happens once the image arrives. All state arrives through setters, which must run before the
 * session delivers results. format and cameraCaptureData are dereferenced without null checks, and
 * cameraData is too on the JPEG path. Capture failures are only logged.
 */
package de.renlarix.deepskycamera.callback;

import android.content.ContextWrapper;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.listener.ImageAvailableJpegListener;
import de.renlarix.deepskycamera.listener.ImageAvailableRawListener;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.file.WriteImageAsFile;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

import java.io.File;
import java.util.GregorianCalendar;

public class BurstShotCameraCaptureCallback extends CameraCaptureSession.CaptureCallback {

    private Handler mBackgroundHandler;

    private Handler cameraHandler;

    private File path;

    /**
     * Frame-type label passed to WriteImageAsFile and to the fallback listeners; stays "Lights"
     * unless setAufnahmeTyp replaces it.
     */
    private String aufnahmeTyp = "Lights";

    private String appName;

    private CaptureResult captureResult;

    private CameraCharacteristics cameraCharacteristics;

    /**
     * Image number for written files, and the value compared with
     * cameraCaptureData.getTotalAnzahlBilder() to detect the session end; it can be preset through
     * setCurrentPicNumber to continue an earlier count.
     */
    private int currentPicNumber;

    private CameraCaptureData cameraCaptureData;

    private ImageReader reader;

    private CameraData cameraData;

    private ImageReader readerRaw;

    private ImageReader readerJpeg;

    private int maxAnzahlBilder;

    private DatabaseManager dbManager;

    private ImagingLogging imagingLogging;

    private ContextWrapper contextWrapper;

    /**
     * Second counter, advanced together with currentPicNumber; the value 1 marks the first frame
     * after it was set or reset, which is what triggers the package-end message.
     */
    private int picNumber = 0;

    private String picNumberAsString = "";

    /**
     * Only "RAW", "JPEG" and "RAW+JPEG" are matched below; any other value writes nothing, though
     * counters and UI messages still update.
     */
    private String format;

    public String getAppName() {
        return appName;
    }

    public String getAufnahmeTyp() {
        return aufnahmeTyp;
    }

    public CameraCharacteristics getCameraCharacteristics() {
        return cameraCharacteristics;
    }

    public Handler getCameraHandler() {
        return cameraHandler;
    }

    public CaptureResult getCaptureResult() {
        return captureResult;
    }

    public ContextWrapper getContextWrapper() {
        return contextWrapper;
    }

    public int getCurrentPicNumber() {
        return currentPicNumber;
    }

    public String getFormat() {
        return format;
    }

    public ImagingLogging getImagingLogging() {
        return imagingLogging;
    }

    public int getMaxAnzahlBilder() {
        return maxAnzahlBilder;
    }

    public File getPath() {
        return path;
    }

    public int getPicNumber() {
        return picNumber;
    }

    public ImageReader getReader() {
        return reader;
    }

    public ImageReader getReaderJpeg() {
        return readerJpeg;
    }

    public ImageReader getReaderRaw() {
        return readerRaw;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);

        // Overwritten on every completion, so it holds the time of the latest completed frame.
        cameraCaptureData.setTimestampEnd(new GregorianCalendar());

        Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback: onCaptureCompleted");

        // Pauses this callback thread for 50 ms only when the overall type is the darks/bias
        // constant and the current frame type is bias.
        if(cameraCaptureData.getTotalerAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_DARKS_BIAS) && cameraCaptureData.getAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_BIAS)) {
            SystemClock.sleep(50);
        }

        // Both counters move in step from their preset values, e.g. setCurrentPicNumber(10) with
        // picNumber 0 gives picNumber 1 and currentPicNumber 11 after the first completion.
        picNumber++;
        currentPicNumber += 1;
        picNumberAsString = String.valueOf(picNumber);

        Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback picNumber:  "+ picNumber + "currentPicNumber =" + currentPicNumber+" cameraCaptureData.getTotalAnzahlBilder(): "+cameraCaptureData.getTotalAnzahlBilder());

        // Without a background handler, no UI message is sent, but images are still read and
        // written below.
        if(mBackgroundHandler != null) {
            UIHelper.handlerBurstShotSendImageAcquired(mBackgroundHandler, picNumberAsString, String.valueOf(currentPicNumber));
            // Uses equality, so with a total of 20 the session end is sent only on the completion
            // that makes currentPicNumber exactly 20.
            if (currentPicNumber == cameraCaptureData.getTotalAnzahlBilder()) {
                Log.i("DeepSkyCamera","handlerBurstShotSendSessionEnd");
                UIHelper.handlerBurstShotSendSessionEnd(mBackgroundHandler);
            }

            // Devices outside the listed set get the package end at once on the first frame,
            // before any image is read; listed devices get it only after their first image is
            // written, further down. Neither path sends it when the first frame is also the last.
            if (picNumber == 1 && currentPicNumber != cameraCaptureData.getTotalAnzahlBilder() && ! Utils.isXiaomiRedmiNote12And13() && ! Utils.isPhoneXiaomiRedmiNote11() && ! Utils.isSonyXperia_1_III_OrHigher() && ! Utils.isRealmeGT_C67Phone() && !Utils.isPhoneHuaweiPuraModel()) {
                UIHelper.log(cameraCaptureData, imagingLogging, "handlerBurstShotSendPackageEnd");
                UIHelper.handlerBurstShotSendPackageEnd(mBackgroundHandler);
            }
        }

        // Lets the JPEG branch skip a second package end when the RAW branch already sent one in
        // RAW+JPEG mode.
        boolean packageEndSent = false;
        if(readerRaw != null) {
            Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback readerRaw != null");
            if (format.equals("RAW") || format.equals("RAW+JPEG")) {
                Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback format: "+ format);
                // Waits 500 ms before acquiring, only on the device family matched by this check.
                if(Utils.isPhoneHuaweiPuraModel())
                    SystemClock.sleep(500);
                try {
                    // acquireLatestImage returns the newest queued image and discards older ones;
                    // it returns null when no image is queued yet.
                    Image img = readerRaw.acquireLatestImage();
                    if (img != null) {
                        Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback img != null");
                        if(cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                            imagingLogging.log("RAW image acquired");
                        }
                        // Writes the RAW frame as ".dng", numbered by currentPicNumber, together
                        // with this capture's result and the camera characteristics.
                        WriteImageAsFile writeImageAsFile = new WriteImageAsFile(path, currentPicNumber, String.valueOf(currentPicNumber), aufnahmeTyp, ".dng", img, cameraCharacteristics,
                                result, cameraCaptureData, imagingLogging, mBackgroundHandler, dbManager, contextWrapper);
                        writeImageAsFile.write();

                        // Listed devices send the package end only after the first RAW write
                        // returns; if the write throws, the catch below skips it.
                        if (picNumber == 1 && currentPicNumber != cameraCaptureData.getTotalAnzahlBilder() && (Utils.isXiaomiRedmiNote12And13() || Utils.isPhoneXiaomiRedmiNote11() || Utils.isSonyXperia_1_III_OrHigher() || Utils.isRealmeGT_C67Phone() ||  Utils.isPhoneHuaweiPuraModel()))  {
                            UIHelper.log(cameraCaptureData, imagingLogging, "handlerBurstShotSendPackageEnd");
                            UIHelper.handlerBurstShotSendPackageEnd(mBackgroundHandler);
                            packageEndSent = true;
                        }
                    } else {
                        Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback img == null");
                        Log.i("DeepSkyCamera","ImageAvailableRawListener wird verwendet");
                        // Fallback when no image is ready: the listener receives a snapshot of the
                        // current counters, this capture's result and the shared objects, and is
                        // registered on cameraHandler, replacing any earlier listener on
                        // readerRaw.
                        ImageAvailableRawListener imageAvailableRawListener = new ImageAvailableRawListener();
                        imageAvailableRawListener.setCameraCharacteristics(cameraCharacteristics);
                        imageAvailableRawListener.setCaptureResult(result);
                        imageAvailableRawListener.setCurrentPicNumber(currentPicNumber);
                        imageAvailableRawListener.setPath(path);
                        imageAvailableRawListener.setAufnahmeTyp(aufnahmeTyp);
                        imageAvailableRawListener.setAppName(appName);
                        imageAvailableRawListener.setImagingLogging(imagingLogging);
                        imageAvailableRawListener.setHandler(mBackgroundHandler);
                        imageAvailableRawListener.setCameraCaptureData(cameraCaptureData);
                        imageAvailableRawListener.setHandler(mBackgroundHandler);
                        imageAvailableRawListener.setDbManager(dbManager);
                        imageAvailableRawListener.setContextWrapper(contextWrapper);
                        imageAvailableRawListener.setPicNumber(picNumber);
                        readerRaw.setOnImageAvailableListener(imageAvailableRawListener, cameraHandler);
                    }
                } catch (Exception ex) {
                    Log.e("DeepSkyCamera",String.valueOf(ex.getMessage()));
                }
            }
        }

        // Same flow as the RAW branch, with its own device-specific delays and a ".jpg" file.
        if(readerJpeg != null) {
            Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback readerJpeg != null");
            if (format.equals("JPEG") || format.equals("RAW+JPEG")) {
                Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback format: "+ format);
                // Each of the three sleep checks is independent, so their 500 ms waits add up when
                // more than one matches; the first needs the vendor API flag from cameraData,
                // getBelichtungszeit() of at least 3 and an OS major version of at least 9, or the
                // device family check.
                if((cameraData.isHuaweiAPI() && cameraCaptureData.getBelichtungszeit() >= 3 && Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= 9) || Utils.isPhoneHuaweiPuraModel())
                    SystemClock.sleep(500);

                // Extra wait for flat frames when getPause() exceeds 1, under the same vendor API
                // flag and OS-version condition.
                if(cameraData.isHuaweiAPI() && cameraCaptureData.getPause() > 1 && cameraCaptureData.getAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_FLATS) && Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= 9)
                    SystemClock.sleep(500);

                if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Utils.isPhoneXiaomiRedmiNote7())
                    SystemClock.sleep(500);
                try {
                    Image img = readerJpeg.acquireLatestImage();

                    if (img != null) {
                        Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback img != null");
                        if(cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                            imagingLogging.log("JPEG image acquired");
                        }

                        // Uses the same currentPicNumber as the RAW write, so in RAW+JPEG mode
                        // both files share one number and differ only in extension.
                        WriteImageAsFile writeImageAsFile = new WriteImageAsFile(path, currentPicNumber, String.valueOf(currentPicNumber), aufnahmeTyp, ".jpg", img, cameraCharacteristics,
                                result, cameraCaptureData, imagingLogging, mBackgroundHandler, dbManager, contextWrapper);
                        writeImageAsFile.write();

                        // The packageEndSent check keeps RAW+JPEG from sending the package end
                        // twice for the same first frame.
                        if (!packageEndSent && picNumber == 1 && currentPicNumber != cameraCaptureData.getTotalAnzahlBilder() && (Utils.isXiaomiRedmiNote12And13() || Utils.isPhoneXiaomiRedmiNote11() || Utils.isSonyXperia_1_III_OrHigher() || Utils.isRealmeGT_C67Phone() || Utils.isPhoneHuaweiPuraModel())) {
                            UIHelper.log(cameraCaptureData, imagingLogging, "handlerBurstShotSendPackageEnd");
                            UIHelper.handlerBurstShotSendPackageEnd(mBackgroundHandler);
                        }
                    } else {
                        Log.i("DeepSkyCamera","BurstShotCameraCaptureCallback img == null");
                        Log.i("DeepSkyCamera","imageAvailableJpegListener wird verwendet");
                        // Fallback listener for JPEG, filled with the same snapshot as the RAW one
                        // and registered on cameraHandler for readerJpeg.
                        ImageAvailableJpegListener imageAvailableRawListener = new ImageAvailableJpegListener();
                        imageAvailableRawListener.setCameraCharacteristics(cameraCharacteristics);
                        imageAvailableRawListener.setCaptureResult(result);
                        imageAvailableRawListener.setCurrentPicNumber(currentPicNumber);
                        imageAvailableRawListener.setPath(path);
                        imageAvailableRawListener.setAufnahmeTyp(aufnahmeTyp);
                        imageAvailableRawListener.setAppName(appName);
                        imageAvailableRawListener.setImagingLogging(imagingLogging);
                        imageAvailableRawListener.setHandler(mBackgroundHandler);
                        imageAvailableRawListener.setCameraCaptureData(cameraCaptureData);
                        imageAvailableRawListener.setDbManager(dbManager);
                        imageAvailableRawListener.setContextWrapper(contextWrapper);
                        imageAvailableRawListener.setPicNumber(picNumber);
                        readerJpeg.setOnImageAvailableListener(imageAvailableRawListener, cameraHandler);
                    }
                } catch (Exception ex) {
                    Log.e("DeepSkyCamera",String.valueOf(ex.getMessage()));
                    if(cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
                        imagingLogging.log(ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Only logs details. Counters advance only in onCaptureCompleted, so a failed frame is not
     * counted toward the total and produces no file.
     */
    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure){
        Log.e("DeepSkyCamera","BurstShotCameraCaptureCallback onCaptureFailed Reason: "+failure.getReason());
        // getPhysicalCameraId exists only from API level 29 (Q), which is why this call is
        // guarded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            Log.e("DeepSkyCamera","BurstShotCameraCaptureCallback onCaptureFailed getPhysicalCameraId: "+failure.getPhysicalCameraId());
        }
        Log.e("DeepSkyCamera","BurstShotCameraCaptureCallback onCaptureFailed wasImageCaptured: "+failure.wasImageCaptured());
        // Dumps every key set on the failed request, to show the settings that were in force.
        for (CaptureRequest.Key ckey : failure.getRequest().getKeys()) {
            Log.e("DeepSkyCamera","key: "+ckey.getName()+": "+ckey.toString());
        }
        Log.e("DeepSkyCamera","BurstShotCameraCaptureCallback onCaptureFailed CaptureRequest: "+failure.getRequest());

        if(cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
            imagingLogging.log("");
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

    public void setCameraData(CameraData cameraData) {
        this.cameraData = cameraData;
    }

    public void setCameraHandler(Handler cameraHandler) {
        this.cameraHandler = cameraHandler;
    }

    public void setCaptureResult(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }

    public void setContextWrapper(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    /**
     * Sets the starting offset both for file numbering and for the session-end comparison in
     * onCaptureCompleted.
     */
    public void setCurrentPicNumber(int currentPicNumber) {
        this.currentPicNumber = currentPicNumber;
    }

    public void setDbManager(DatabaseManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Must be non-null whenever readerRaw or readerJpeg is set, because onCaptureCompleted calls
     * equals on it.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public void setImagingLogging(ImagingLogging imagingLogging) {
        this.imagingLogging = imagingLogging;
    }

    public void setMaxAnzahlBilder(int maxAnzahlBilder) {
        this.maxAnzahlBilder = maxAnzahlBilder;
    }

    public void setPath(File path) {
        this.path = path;
    }

    /**
     * Resetting this to 0 makes the next completed frame count as the first one for the
     * package-end logic.
     */
    public void setPicNumber(int picNumber) {
        this.picNumber = picNumber;
    }

    public void setReader(ImageReader reader) {
        this.reader = reader;
    }

    public void setReaderJpeg(ImageReader readerJpeg) {
        this.readerJpeg = readerJpeg;
    }

    public void setReaderRaw(ImageReader readerRaw) {
        this.readerRaw = readerRaw;
    }

    /**
     * Passing null turns off all UI progress messages; the handler is also handed to
     * WriteImageAsFile and the fallback listeners.
     */
    public void setmBackgroundHandler(Handler mBackgroundHandler) {
        this.mBackgroundHandler = mBackgroundHandler;
    }

}
