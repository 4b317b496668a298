/*
 * Builds a still-capture request for legacy devices and leaves exposure, sensitivity and white
 * balance to the camera's automatic controls. It adds the JPEG reader surface, an optional crop,
 * fixed orientation and quality, a validated noise-reduction mode and the edge mode.
 * applyLegacyControls is called last, so its automatic modes replace the still-capture template
 * defaults.
 */
package app.capture2;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.util.Log;

import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;

/**
 * Erstellt die Camera2API-Capture-Requests für Legacy-Geräte.
 */
public class LegacyCaptureRequests {

    /**
     * Erstellt die Camera2API-Capture-Requests für Legacy-Geräte.
     *
     * @param cameraDevice      {@link CameraDevice}
     * @param mImageReader      {@link ImageReader}
     * @param cameraData        {@link CameraData}
     * @param iso               ISO
     * @param exposure          Belichtungszeit
     * @param previewSize       {@link String} Typ, wird nur geloggt
     * @param cameraCaptureData {@link CameraCaptureData}
     * @return {@link CaptureRequest.Builder} oder null bei einem Fehler
     */
    public CaptureRequest.Builder createLegacyCaptureRequest(CameraDevice cameraDevice, ImageReader mImageReader, CameraData cameraData, int iso, double exposure, String previewSize, CameraCaptureData cameraCaptureData) {

        CaptureRequest.Builder captureBuilder = null;
        int currentFocusValue = cameraCaptureData.getCurrentFocusValue();
        int focusType = cameraCaptureData.getFocusType();

        Log.i("DeepSkyCamera", "cCameraCaptureRequestLegacyDevices reateCaptureRequest aufgerufen: Typ " + previewSize);

        // Of the calls in this block, createCaptureRequest is the one that declares
        // CameraAccessException. When it throws, captureBuilder is still null and null is
        // returned.
        try {
            captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

            if (mImageReader != null) {
                captureBuilder.addTarget(mImageReader.getSurface());
            }

            // The crop region is set only for zoom type 2, from the rectangle stored in
            // cameraCaptureData.
            if (cameraCaptureData.getDigitalZoomType() == 2) {
                Rect rect = new Rect(cameraCaptureData.getDigitalZoomRectLeft(), cameraCaptureData.getDigitalZoomRectTop(), cameraCaptureData.getDigitalZoomRectRight(), cameraCaptureData.getDigitalZoomRectBottom());
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
            }
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            // Maximale Bildqualität bei allen Modellen und Android Versionen
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);

            if (cameraData.isSupportsCamera2NoiseReduction()) {
                int currentNoiseReductionMode = cameraCaptureData.getCurrentNoiseReductionMode();
                Log.i("DeepSkyCamera", "currentNoiseReductionMode: " + currentNoiseReductionMode);
                // Only OFF, FAST, HIGH_QUALITY and MINIMAL pass through. Any other stored value,
                // for example 4 or -1, falls back to OFF.
                if (currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_OFF ||
                        currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_FAST ||
                        currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY ||
                        currentNoiseReductionMode == CaptureRequest.NOISE_REDUCTION_MODE_MINIMAL) {
                    captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, currentNoiseReductionMode);
                } else {
                    captureBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
                }
            }

            if (cameraCaptureData.isEdgeModeSupported()) {
                captureBuilder.set(CaptureRequest.EDGE_MODE, cameraCaptureData.getCurrentEdgeMode());
            }

            // This runs after every other setting, so whatever the template or earlier steps left
            // in the control modes is overwritten.
            applyLegacyControls(cameraData, iso, exposure, previewSize, captureBuilder, focusType, currentFocusValue);
        } catch (CameraAccessException e) {
            Log.e("DeepSkyCamera", "CameraCaptureRequestLegacyDevices / CameraAccessException. Error: " + e.getMessage());
        }
        return captureBuilder;
    }


    /**
     * Sets the overall control mode, AWB and AE to automatic and AF to continuous-picture, logging
     * previewSize before and after.
     */
    private void applyLegacyControls(CameraData cameraData, int iso, double exposure, String previewSize, CaptureRequest.Builder captureBuilder, int currentFocusType, int currentFocusValue) {
            Log.i("DeepSkyCamera", "legacyDeviceCaptureRequest aufgerufen: Typ " + previewSize);

            captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_MODE_AUTO);
            Log.i("DeepSkyCamera", "legacyDeviceCaptureRequest fertig");
    }
}
