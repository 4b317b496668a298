/*
 * Turns an exposure-time slider position into a manual preview exposure for the camera path that
 * CameraData selects: Huawei vendor keys, the Samsung SemCam device object, Motorola extension
 * keys, or plain Camera2. Each path computes the exposure from the position and the stored
 * exposure type, stores it in the settings both as a long value and in seconds, and shows it in
 * two text views. For devices flagged as Camera2 or Huawei, the request builder is then sent again
 * as the repeating preview request. Collaborators arrive through setters and are null-checked; a
 * missing one only produces a log line.
 */
package de.renlarix.deepskycamera.listener;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import app.camera.moto.MotoRequestUtils;

import app.camera.zoom.PreviewRequestBuilder;
import app.camera.zoom.SamsungSemCamDevices;

/**
 * <p>
 * The listener for catching the changes in the preview exposure time in the ui.
 * </p>
 */

public class PreviewExposureTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Receives the raw slider position and the computed exposure values, and supplies the exposure
     * type, the min/max limits and the preview ISO used in the calculations.
     */
    private SettingsSharedPreferences settingsSharedPreferences;

    private CameraData cameraData;
    /**
     * Starts as the builder given to setPreviewRequestBuilder, but onProgressChanged reassigns it
     * with the results of applyStoredSettings and MotoRequestUtils.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private CameraCaptureSession cameraCaptureSessions;
    /**
     * Used only by the SemCam branch, which hands the exposure in seconds straight to this object
     * instead of writing it into a capture request.
     */
    private SamsungSemCamDevices previewSamsungDevices;
    /**
     * Passed to setRepeatingRequest; the resend is skipped and logged when it is null.
     */
    private Handler mBackgroundHandler;

    private TextView progressValuesTextView;
    private TextView exposureTimeValuesTextView;


    private int currentValue;
    private int currentPositionOnSeekBar;


    public CameraCaptureSession getCameraCaptureSessions() {
        return cameraCaptureSessions;
    }

    public CameraData getCameraData() {
        return cameraData;
    }

    /**
     * Returns the builder as last reassigned by onProgressChanged, which can be a different object
     * from the one passed to setPreviewRequestBuilder.
     */
    public CaptureRequest.Builder getPreviewRequestBuilder() {
        return previewRequestBuilder;
    }

    public SamsungSemCamDevices getPreviewSamsungDevices() {
        return previewSamsungDevices;
    }

    public SettingsSharedPreferences getSettingsSharedPreferences() {
        return settingsSharedPreferences;
    }

    public Handler getmBackgroundHandler() {
        return mBackgroundHandler;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every branch needs both objects for its calculations and for storing results, so without
        // them the change is only logged.
        if (cameraData != null && settingsSharedPreferences != null) {
            Log.i("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged() progress: " + progress);

            // The position is stored before any branch runs, so it is kept even when a later
            // branch logs a missing builder or view.
            settingsSharedPreferences.setCurrentPositionOnPreviewExposureTimeSeekBar(progress);
            // The builder is the one the session started with: it takes what the other controls
            // stored since, so the exposure below does not bring back old settings.
            if (previewRequestBuilder != null) {
                previewRequestBuilder = new PreviewRequestBuilder().applyStoredSettings(previewRequestBuilder, cameraData, settingsSharedPreferences);
            }

            // Huawei vendor keys are used only when exposure is not routed through Camera2;
            // otherwise a Huawei device falls through to the later checks, including the Camera2
            // branch.
            if (cameraData.isHuaweiAPI() && !cameraData.isHuaweiExposureTimeViaCamera2API()) {
                // Huawei
                double exposureTimeInSeconds = CameraUtils.calculatePreviewExposureTimeAsDouble(progress, settingsSharedPreferences.getExposureTimePreviewType());
                // This value is stored unchanged and later written to the vendor exposure key cast
                // to int.
                long huaweiCalculatedExposureTime = CameraUtils.calculatePreviewExposureTimeForHuawei(progress, settingsSharedPreferences.getExposureTimePreviewType());

                settingsSharedPreferences.setCurrentPreviewExposureTimeValue(huaweiCalculatedExposureTime);
                settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(exposureTimeInSeconds);

                if (progressValuesTextView != null) progressValuesTextView.setText("" + progress);

                // The vendor keys are written only when the text view is also present, because the
                // display and the request update share one check.
                if (previewRequestBuilder != null && exposureTimeValuesTextView != null) {
                    String exposureTime = CameraUtils.calculatePreviewExposureTimeForHuaweiToDisplayInTextView(progress, settingsSharedPreferences.getExposureTimePreviewType(), cameraData, settingsSharedPreferences.getExposureTimeValueMax());
                    exposureTimeValuesTextView.setText(" " + exposureTime + "s");

                    // Both manual-mode keys are set together with the exposure and ISO values
                    // below, so that a change in exposure also carries the stored preview ISO.
                    previewRequestBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualIsoValue, (byte) 1);
                    previewRequestBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualExposureValue, (byte) 1);
                    // Belichtungszeit setzen
                    previewRequestBuilder.set(cameraData.getHuaweiCameraRequestKeys().sensorExposureTime, (int) huaweiCalculatedExposureTime);

                    // Beibehalten der gerade aktuellen ISO-Einstellung
                    previewRequestBuilder.set(cameraData.getHuaweiCameraRequestKeys().sensorIso, settingsSharedPreferences.getPreviewIso());

                } else {
                    Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged Huawei: " + " previewRequestBuilder ist null oder exposureTimeValuesTextView ist null ");
                }
            } else if (cameraData.isSamsungSemCamAPI()) {
                // SamsungDevices
                double exposureTimeInSeconds = CameraUtils.calculatePreviewExposureTimeForSemCam(progress, settingsSharedPreferences.getExposureTimePreviewType());
                String exposureTime = CameraUtils.calculatePreviewExposureTimeForSemCam(exposureTimeInSeconds, settingsSharedPreferences.getExposureTimePreviewType(), cameraData);

                settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(exposureTimeInSeconds);
                // Stored as seconds times 1,000,000 and truncated by the cast; for example, 0.5 s
                // is stored as 500000.
                settingsSharedPreferences.setCurrentPreviewExposureTimeValue((long) (exposureTimeInSeconds * 1000000));


                if (progressValuesTextView != null) progressValuesTextView.setText("" + progress);
                if (previewSamsungDevices != null && exposureTimeValuesTextView != null) {
                    exposureTimeValuesTextView.setText("" + exposureTime);
                    // No capture request is built for SemCam, and the resend at the end does not
                    // cover this path.
                    previewSamsungDevices.setExposureTime(exposureTimeInSeconds);
                } else {
                    Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged SemCam: " + " previewSamsungDevices ist null oder exposureTimeValuesTextView ist null ");
                }
            } else if (cameraData.isMotoExtension()) {
                // Motorola
                double exposureTimeInSeconds = CameraUtils.calculatePreviewExposureTimeAsDouble(progress, settingsSharedPreferences.getExposureTimePreviewType());
                long moto_Calculated_ManualExposureTime = CameraUtils.calculatePreviewExposureTimeForCamera2API(progress, cameraData.getCamera2ManualsExposuretimeMax(), cameraData.getCamera2ManualsExposuretimeMin(), cameraData.getCamera2ManualsExposureTimeMaxAsDouble(), settingsSharedPreferences.getExposureTimePreviewType());
                // The computed time is raised to the stored minimum if it falls below it, for
                // example 20 becomes 100 when the minimum is 100; there is no upper clamp here.
                if (moto_Calculated_ManualExposureTime < settingsSharedPreferences.getExposureTimeValueMin()) {
                    moto_Calculated_ManualExposureTime = settingsSharedPreferences.getExposureTimeValueMin();
                }

                settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(exposureTimeInSeconds);
                settingsSharedPreferences.setCurrentPreviewExposureTimeValue(moto_Calculated_ManualExposureTime);

                if (progressValuesTextView != null) progressValuesTextView.setText("" + progress);
                String exposureTime = CameraUtils.calculatePreviewExposureTimeForCamera2APIToDisplayInTextView(progress, cameraData, settingsSharedPreferences.getExposureTimePreviewType(), settingsSharedPreferences.getExposureTimeValueMax());
                if (previewRequestBuilder != null && exposureTimeValuesTextView != null) {
                    exposureTimeValuesTextView.setText(" " + exposureTime + "s");
                    // With Camera2 auto-exposure off, the exposure set manually is the one the
                    // sensor uses.
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);

                    // MotoRequestUtils returns a builder, and the field is reassigned so the key below and the
                    // final repeating request use that result.
                    previewRequestBuilder = MotoRequestUtils.applyByteSetting(previewRequestBuilder, cameraData, (byte) 0);

                    previewRequestBuilder = MotoRequestUtils.applyFlagOn(previewRequestBuilder, cameraData);

                    // Written after both MotoRequestUtils calls, so that it lands on the builder
                    // those calls returned.
                    previewRequestBuilder.set(cameraData.getMotoKeys().getExposurePriorityKey(), moto_Calculated_ManualExposureTime);   //Be.zeit
                } else {
                    Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged Camera2API: " + " previewRequestBuilder ist null oder exposureTimeValuesTextView ist null ");
                }
            } else if (cameraData.isCamera2API() || cameraData.isHuaweiExposureTimeViaCamera2API()) {
                // Camera 2API
                double exposureTimeInSeconds = CameraUtils.calculatePreviewExposureTimeAsDouble(progress, settingsSharedPreferences.getExposureTimePreviewType());
                long camera2_Calculated_ManualExposureTime = CameraUtils.calculatePreviewExposureTimeForCamera2API(progress, cameraData.getCamera2ManualsExposuretimeMax(), cameraData.getCamera2ManualsExposuretimeMin(), cameraData.getCamera2ManualsExposureTimeMaxAsDouble(), settingsSharedPreferences.getExposureTimePreviewType());
                // Same clamp to the stored minimum as in the Motorola branch.
                if (camera2_Calculated_ManualExposureTime < settingsSharedPreferences.getExposureTimeValueMin()) {
                    camera2_Calculated_ManualExposureTime = settingsSharedPreferences.getExposureTimeValueMin();
                }

                settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(exposureTimeInSeconds);
                settingsSharedPreferences.setCurrentPreviewExposureTimeValue(camera2_Calculated_ManualExposureTime);

                if (progressValuesTextView != null) progressValuesTextView.setText("" + progress);
                String exposureTime = CameraUtils.calculatePreviewExposureTimeForCamera2APIToDisplayInTextView(progress, cameraData, settingsSharedPreferences.getExposureTimePreviewType(), settingsSharedPreferences.getExposureTimeValueMax());
                if (previewRequestBuilder != null && exposureTimeValuesTextView != null) {
                    exposureTimeValuesTextView.setText(" " + exposureTime + "s");
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                    // Camera2 reads SENSOR_EXPOSURE_TIME in nanoseconds, so the computed long is
                    // used as a nanosecond value here.
                    previewRequestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, camera2_Calculated_ManualExposureTime);
                } else {
                    Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged Camera2API: " + " previewRequestBuilder ist null oder exposureTimeValuesTextView ist null ");
                }
            }
            // The Motorola branch's builder changes are sent only when the device is also flagged
            // as Camera2 or Huawei.
            if (cameraData.isCamera2API() || cameraData.isHuaweiAPI()) {
                if (cameraCaptureSessions != null && previewRequestBuilder != null && mBackgroundHandler != null) {
                    try {
                        // build() snapshots the builder as it is now; no capture callback is
                        // registered.
                        cameraCaptureSessions.setRepeatingRequest(previewRequestBuilder.build(), null, mBackgroundHandler);
                    } catch (CameraAccessException e) {
                        Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged error: " + " currentValue: " + currentValue);
                        Log.e("DeepSkyCamera", String.valueOf(e.getMessage()));
                    } catch (IllegalStateException e) {
                        Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged IllegalStateException: " + " currentValue: " + currentValue);
                        Log.e("DeepSkyCamera", String.valueOf(e.getMessage()));
                    }
                } else {
                    Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged: " + " Camera2API oder Huawei: " + " previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null");
                }
            }
        } else {
            Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged: " + " cameraData ist null oder settingsSharedPreferences ist null ");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only logs; each progress step has already sent its own request.
        Log.i("DeepSkyCamera", "ManualFocusSeekBarListener onStopTrackingTouch() currentPosition: " + currentValue);
    }

    public void setCameraCaptureSessions(CameraCaptureSession cameraCaptureSessions) {
        this.cameraCaptureSessions = cameraCaptureSessions;
    }

    public void setCameraData(CameraData cameraData) {
        this.cameraData = cameraData;
    }

    public void setExposureTimeValuesTextView(TextView exposureTimeValuesTextView) {
        this.exposureTimeValuesTextView = exposureTimeValuesTextView;
    }

    /**
     * The builder is expected to be the one the running preview session uses, because each change
     * reapplies stored settings to it and resends it.
     */
    public void setPreviewRequestBuilder(CaptureRequest.Builder previewRequestBuilder) {
        this.previewRequestBuilder = previewRequestBuilder;
    }

    public void setPreviewSamsungDevices(SamsungSemCamDevices previewSamsungDevices) {
        this.previewSamsungDevices = previewSamsungDevices;
    }

    public void setProgressValuesTextView(TextView progressValuesTextView) {
        this.progressValuesTextView = progressValuesTextView;
    }

    public void setSettingsSharedPreferences(SettingsSharedPreferences settingsSharedPreferences) {
        this.settingsSharedPreferences = settingsSharedPreferences;
    }

    public void setmBackgroundHandler(Handler mBackgroundHandler) {
        this.mBackgroundHandler = mBackgroundHandler;
    }


}
