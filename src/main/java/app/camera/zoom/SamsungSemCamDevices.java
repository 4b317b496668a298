package app.camera.zoom;

import android.util.Log;

import com.samsung.android.camera.core.SemCamera;

/**
 * Drives the live preview of the SemCamera route: each setter writes one SemCamera parameter and
 * applies the parameters at once. A failure is logged and the preview keeps its previous setting.
 */
public class SamsungSemCamDevices {

    private final SemCamera semCamera;

    public SamsungSemCamDevices(SemCamera semCamera) {
        this.semCamera = semCamera;
    }

    public void setFocus(float focusDistance) {
        setParameter("focus-distance", String.valueOf(focusDistance));
    }

    /**
     * The SemCamera takes the exposure time in microseconds, as SemCamCapture sets it.
     */
    public void setExposureTime(double exposureTimeInSeconds) {
        setParameter("exposure-time", String.valueOf((int) (exposureTimeInSeconds * 1000000)));
    }

    /**
     * Exposure type 0 is automatic exposure, so then only the ISO is written.
     */
    public void setExposure(double exposureTimeInSeconds, int iso, byte exposureTimePreviewType) {
        setParameter("iso", String.valueOf(iso));
        if (exposureTimePreviewType != 0) {
            setExposureTime(exposureTimeInSeconds);
        }
    }

    /**
     * "auto" hands ISO and exposure back to the camera.
     */
    public void setIso(String iso) {
        setParameter("iso", iso);
    }

    public void setWhiteBalance(String whiteBalance) {
        setParameter("wb-k", whiteBalance);
    }

    private void setParameter(String key, String value) {
        try {
            SemCamera.Parameters parameters = semCamera.getParameters();
            parameters.set(key, value);
            semCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "SamsungSemCamDevices " + key + "=" + value + " Error: " + e.getMessage());
        }
    }
}
