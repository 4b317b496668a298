/*
 * Takes one JPEG through the SemCamera API and saves it. The constructor stores the camera, the
 * capture settings and the output file. takePicture writes focus, quality, ISO, exposure and
 * optional white balance into the camera parameters and then triggers the shot. Only jpegCallback
 * does real work: it hands the bytes, output file, shot type, prefix and context to
 * SemCamWriteImageAsFileRunnable. The context is read only when the JPEG arrives, and it stays
 * null unless setContext is called first.
 */
package app.camera.capture;

import android.content.Context;
import android.util.Log;

import com.samsung.android.camera.core.SemCamera;

import de.renlarix.deepskycamera.asyncTasks.SemCam.SemCamWriteImageAsFileRunnable;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

import java.io.File;

import app.capture3.CaptureConstants;

public class SemCamCapture {
    private File outputFile;
    private SemCamera semCamera;
    private int iso = -1;
    private double exposureTime = 0;
    private int frameCount = -1;
    private String prefix = "";
    private int shotType = -1;
    private Context context;

    /**
     * The shutter, raw and postview callbacks only log.
     */
    SemCamera.ShutterCallback shutterCallback = new SemCamera.ShutterCallback() {
        public void onShutter() {
            Log.i("DeepSkyCamera", "shutterCallback onShutter");
        }
    };

    SemCamera.PictureCallback rawCallback = new SemCamera.PictureCallback() {
        public void onPictureTaken(byte[] data, SemCamera semCamera) {
            Log.i("DeepSkyCamera", "rawPictureCallback onPictureTaken");
        }
    };

    SemCamera.PictureCallback postviewCallback = new SemCamera.PictureCallback() {
        public void onPictureTaken(byte[] data, SemCamera semCamera) {
            Log.i("DeepSkyCamera", "postviewCallback onPictureTaken");
        }
    };

    /**
     * The runnable is started with run(), not on a new thread, so the file write blocks this
     * callback until it finishes. The fields are read when the picture arrives, so the shot type
     * comes from the latest takePicture call.
     */
    SemCamera.PictureCallback jpegCallback = new SemCamera.PictureCallback() {
        public void onPictureTaken(byte[] data, SemCamera semCamera) {
            Log.i("DeepSkyCamera", "jpegCallback es wird gespeichert:");
            semCamera.getParameters();
            new SemCamWriteImageAsFileRunnable(getOutputFile(SemCamCapture.this), getShotType(SemCamCapture.this), getPrefix(SemCamCapture.this), ".jpg", data, getContext(SemCamCapture.this), getCaptureData(SemCamCapture.this), getLogging(SemCamCapture.this)).run();
            Log.i("DeepSkyCamera", "jpegCallback es wurde gespeichert:");
        }
    };


    private CameraCaptureData captureData;
    private ImagingLogging logging;
    private CameraData cameraData;


    public SemCamCapture(CameraData cameraData, SemCamera semCamera, int iso, double exposureTime, int frameCount, String prefix, File outputFile, CameraCaptureData captureData, ImagingLogging logging) {
        this.iso = iso;
        this.exposureTime = exposureTime;
        this.frameCount = frameCount;
        this.prefix = prefix;
        this.outputFile = outputFile;
        this.semCamera = semCamera;
        this.captureData = captureData;
        this.logging = logging;
        this.cameraData = cameraData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void takePicture(int shotType, String frameType) {

        Log.i("DeepSkyCamera", "CaptureSemCamSamsungDevices takePicture");
        // Stored here because jpegCallback runs later and reads the shot type from this field.
        this.shotType = shotType;

        // Bias frames pass exposureTime unscaled; all other frames multiply it by 1,000,000, so
        // 0.5 becomes 500000, and the int cast drops any fraction. The sentinel -2 becomes
        // -2000000 here and is replaced below by the preview exposure.
        int mSemExposureTime = (int) (frameType.equals(CaptureConstants.FRAME_TYPE_BIAS) ? exposureTime : exposureTime * 1000000);

        Log.i("DeepSkyCamera", "SemCam original exposure time:  " + exposureTime);
        Log.i("DeepSkyCamera", "SemCam Setting exposure time:  " + mSemExposureTime);


        SemCamera.Parameters mSemParams = semCamera.getParameters();

        // If the camera returns no parameters, nothing is configured and the shot still fires with
        // the camera's current settings.
        if (mSemParams != null) {
            if (mSemParams.getPictureSize() != null) {
                Log.i("DeepSkyCamera", "picture-size: " + mSemParams.getPictureSize().width + "x" + mSemParams.getPictureSize().height);
            }

            mSemParams.setFocusMode("infinity");

            mSemParams.set("jpeg-quality", "100");

            Log.i("DeepSkyCamera", "SemCam Setting ISO:  " + iso);
            int mSemIso = iso;
            // Only -2 is translated, to the preview ISO; -1 is sent as the literal string "-1".
            if (iso == -2) {
                mSemIso = captureData.getPreviewIso();
            }
            mSemParams.set("iso", String.valueOf(mSemIso));

            // The preview exposure value is cast to int and used without scaling.
            if (captureData != null && exposureTime == -2) {
                mSemExposureTime = (int) captureData.getCurrentPreviewExposureTimeValue();
                Log.i("DeepSkyCamera", "SemCam Belichtunsgzeit ist identisch mit der Belichtungszeit der Preview:  " + exposureTime);
                Log.i("DeepSkyCamera", "SemCam Belichtunsgzeit der Preview:  " + mSemExposureTime);
            }

            mSemParams.set("exposure-time", String.valueOf(mSemExposureTime));


            if (cameraData.isSemCamWhiteBalanceSupported()) {
                mSemParams.set("wb-k", captureData.getWhitebalance());
            }

            // Changed parameters take effect only after they are written back, so this call must
            // come before takePicture.
            semCamera.setParameters(mSemParams);
            Log.i("DeepSkyCamera", "SemCam Parameter gesetzt!");
        }


        Log.i("DeepSkyCamera", "SemCam takePicture wird aufgerufen");
        semCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
        Log.i("DeepSkyCamera", "SemCam takePicture wurde aufgerufen");
    }

    static String getPrefix(SemCamCapture x) {
        return x.prefix;
    }

    static CameraCaptureData getCaptureData(SemCamCapture x) {
        return x.captureData;
    }

    static Context getContext(SemCamCapture x) {
        return x.context;
    }

    static int getShotType(SemCamCapture x) {
        return x.shotType;
    }

    static ImagingLogging getLogging(SemCamCapture x) {
        return x.logging;
    }

    static File getOutputFile(SemCamCapture x) {
        return x.outputFile;
    }


}
