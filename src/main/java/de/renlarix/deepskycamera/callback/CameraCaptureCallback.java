/*
 * Reacts to a completed capture by saving its RAW and/or JPEG image. All collaborators are
 * injected through setters before the capture completes. onCaptureCompleted stamps the end time,
 * posts a picture-end message and logs the exposure on non-legacy cameras. For each format the
 * format string selects, it then takes the newest image from the matching reader and writes it
 * with WriteImageAsFileTask. If no image is ready yet, it installs an image-available listener
 * carrying the same data on cameraHandler, so the write happens when the image arrives.
 */
package de.renlarix.deepskycamera.callback;

import android.content.ContextWrapper;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.asyncTasks.WriteImageAsFileTask;
import de.renlarix.deepskycamera.listener.ImageAvailableJpegListener;
import de.renlarix.deepskycamera.listener.ImageAvailableRawListener;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

import java.io.File;
import java.util.GregorianCalendar;

@Deprecated
public class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {
    private String appName;// App name / brand
    /**
     * Not changed here; the caller sets it per shot, and it is read when completion fires.
     */
    private int currentPicNumber = 0;
    private File path;
    private String currentPicNumberAsString = "";
    /**
     * Default capture type handed unchanged to the write task and both listeners.
     */
    private String aufnahmeTyp = "Lights";
    private CameraCharacteristics cameraCharacteristics;
    private CaptureResult captureResult;
    private Handler handler;
    /**
     * Thread on which the image-available listeners are called; handler, by contrast, receives
     * picture-end messages and is passed into tasks and listeners.
     */
    private Handler cameraHandler;
    /**
     * Compared with equals against "RAW", "JPEG" and "RAW+JPEG", so it must be non-null whenever a
     * RAW or JPEG reader is set; "RAW+JPEG" makes both branches run for one capture.
     */
    private String format;
    private ImageReader reader;
    private ImageReader readerRaw;
    private ImageReader readerJpeg;
    private ImagingLogging imagingLogging;
    private CameraCaptureData cameraCaptureData;
    private String buttonOK;
    private ContextWrapper contextWrapper;
    private CameraData cameraData;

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

    public int getCurrentPicNumber() {
        return currentPicNumber;
    }

    public String getFormat() {
        return format;
    }

    public ImagingLogging getImagingLogging() {
        return imagingLogging;
    }

    public File getPath() {
        return path;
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
        // cameraCaptureData is dereferenced unconditionally here and in both branches, so it must
        // be set before any capture completes.
        cameraCaptureData.setTimestampEnd(new GregorianCalendar());
        if(this.handler != null) {
            UIHelper.handlerSendPictureEnds(this.handler);
        }
        // Exposure is logged only when camera data is present and the camera is not in legacy
        // mode; the second value is the nanosecond time divided by NANOS_PER_SECOND.
        if(cameraData != null && !(cameraData.isCamera2APILegacy())) {
            Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            if (exposureTime != null)
                Log.i("DeepSkyCamera", "Captureresult erhalten, Belichtunsgzeit:  " + exposureTime + "ns =" + exposureTime / CaptureConstants.NANOS_PER_SECOND + "s");
        }
        if (result != null) {
            Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            Integer sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);


        }

        // RAW branch: runs for "RAW" and "RAW+JPEG" and writes a .dng file.
        if (this.readerRaw != null && (this.format.equals("RAW") || this.format.equals("RAW+JPEG"))) {
            // acquireLatestImage returns null when no image has arrived yet, which chooses between
            // writing now and waiting via a listener.
            Image imRaw = this.readerRaw.acquireLatestImage();
            if (imRaw != null) {
                if (cameraCaptureData.isUseImagingLogging() && this.imagingLogging != null)
                    this.imagingLogging.log("RAW image acquired");
                // The image, capture result and characteristics go to an AsyncTask, so the file
                // write happens off the callback thread.
                AsyncTask<Void, Integer, String> task = new WriteImageAsFileTask(this.path, this.currentPicNumber, this.currentPicNumberAsString, this.aufnahmeTyp, ".dng", imRaw, this.cameraCharacteristics, result, this.cameraCaptureData, this.imagingLogging, this.handler, contextWrapper);
                task.execute(new Void[0]);
            } else {
                // The image arrives later, so a listener takes the same numbering, path, type and
                // result it needs to write the file itself; it replaces any listener set on this
                // reader earlier.
                ImageAvailableRawListener reader = new ImageAvailableRawListener();
                reader.setCameraCharacteristics(this.cameraCharacteristics);
                reader.setCaptureResult(result);
                reader.setCurrentPicNumber(this.currentPicNumber);
                reader.setPath(this.path);
                reader.setAufnahmeTyp(this.aufnahmeTyp);
                reader.setAppName(this.appName);
                reader.setImagingLogging(this.imagingLogging);
                reader.setHandler(this.handler);
                reader.setCameraCaptureData(this.cameraCaptureData);
                reader.setHandler(this.handler);
                reader.setContextWrapper(contextWrapper);
                this.readerRaw.setOnImageAvailableListener(reader, this.cameraHandler);
            }
        }
        // JPEG branch, mirroring the RAW one with a .jpg extension; for "RAW+JPEG" both files get
        // the same picture number.
        if (this.readerJpeg != null && (this.format.equals("JPEG") || this.format.equals("RAW+JPEG"))) {
            Image imJpeg = this.readerJpeg.acquireLatestImage();
            if (imJpeg != null) {
                if (cameraCaptureData.isUseImagingLogging() && this.imagingLogging != null)
                    this.imagingLogging.log("JPEG image acquired");
                AsyncTask<Void, Integer, String> task = new WriteImageAsFileTask(this.path, this.currentPicNumber, this.currentPicNumberAsString, this.aufnahmeTyp, ".jpg", imJpeg, this.cameraCharacteristics, result, this.cameraCaptureData, this.imagingLogging, this.handler, contextWrapper);
                task.execute(new Void[0]);
            } else {
                // Same deferred path as for RAW, with the JPEG listener type.
                ImageAvailableJpegListener reader = new ImageAvailableJpegListener();
                reader.setCameraCharacteristics(this.cameraCharacteristics);
                reader.setCaptureResult(result);
                reader.setCurrentPicNumber(this.currentPicNumber);
                reader.setPath(this.path);
                reader.setAufnahmeTyp(this.aufnahmeTyp);
                reader.setAppName(this.appName);
                reader.setImagingLogging(this.imagingLogging);
                reader.setHandler(this.handler);
                reader.setCameraCaptureData(this.cameraCaptureData);
                reader.setContextWrapper(contextWrapper);
                this.readerJpeg.setOnImageAvailableListener(reader, this.cameraHandler);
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
     * Read only when a capture completes, so update it before each new shot to keep the files
     * apart.
     */
    public void setCurrentPicNumber(int currentPicNumber) {
        this.currentPicNumber = currentPicNumber;
    }

    /**
     * Must be one of the three strings the completion branches test; any other value makes no file
     * be written.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setImagingLogging(ImagingLogging imagingLogging) {
        this.imagingLogging = imagingLogging;
    }

    public void setPath(File path) {
        this.path = path;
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
}
