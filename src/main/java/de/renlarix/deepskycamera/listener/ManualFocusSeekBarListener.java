/*
 * Turns moves of a manual focus seek bar into a focus setting for whichever camera interface the
 * CameraData flags select, stores it in the settings and shows it in a text view. The owner must
 * pass in the camera data, the settings, the preview request builder or Samsung device object, the
 * capture session and the background handler through the setters before moves take effect. Any
 * missing piece is logged and skipped. For Camera2 and Huawei cameras the updated builder is sent
 * again as the repeating preview request. A non-zero focus lock pins the bar to its stored
 * position instead.
 */
package de.renlarix.deepskycamera.listener;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import app.camera.zoom.PreviewRequestBuilder;
import app.camera.zoom.SamsungSemCamDevices;

public class ManualFocusSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private static final String LOGTAG = "DeepSkyCamera";

    /**
     * Its flags pick the single focus branch taken on each move; while it is null, every move only
     * logs an error.
     */
    private CameraData cameraData;
    private SettingsSharedPreferences settingsSharedPreferences;
    /**
     * On each move this is replaced by what applyStoredSettings returns, so later moves build on
     * the merged builder.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private SamsungSemCamDevices previewSamsungDevices;
    private Handler mBackgroundHandler;
    private CameraCaptureSession cameraCaptureSessions;
    private TextView focusValuesTextView;
    private TextView progressValuesTextView;
    /**
     * Raw seek bar position, kept in the settings so that a focus lock can snap the bar back to
     * it.
     */
    private int currentPositionOnSeekBar;
    /**
     * Starts each move as the raw position; the Huawei branch shifts it, so later uses and logs
     * see the shifted value.
     */
    private int currentFocusValue;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both are needed before anything else; without them the move is only logged at the
        // bottom.
        if(cameraData != null && settingsSharedPreferences != null) {
            // Zero means unlocked; any other value sends control to the snap-back branch at the
            // end.
            if(settingsSharedPreferences.getFocusLocked() == 0){
                Log.i(LOGTAG, "ManualFocusSeekBarListener onProgressChanged() progress: " + progress);

                currentFocusValue = progress;
                currentPositionOnSeekBar = progress;
                settingsSharedPreferences.setCurrentPositionOnSeekBar(currentPositionOnSeekBar);
                // The builder is the one the session started with: it takes what the other
                // controls stored since, so the focus below does not bring back old settings.
                if (previewRequestBuilder != null) {
                    previewRequestBuilder = new PreviewRequestBuilder().applyStoredSettings(previewRequestBuilder, cameraData, settingsSharedPreferences);
                }

                // The branches are tried in this order and at most one runs, so a device matching
                // several flags gets the first. For example, a Huawei camera that focuses via
                // Camera2 skips this branch and lands in the Camera2 branch.
                if (cameraData.isHuaweiAPI() && !cameraData.isHuaweiFocusViaCamera2API()) {
                    if (this.previewRequestBuilder == null || focusValuesTextView == null) {
                        Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  HUawei: previewRequestBuilder ist null oder focusValuesTextView ist null ");
                    } else {
                        // The Huawei key takes the position shifted down by 200: progress 500
                        // becomes 300, which is stored, set on the builder and shown in both text
                        // views.
                        currentFocusValue = currentFocusValue - 200;
                        Log.i(LOGTAG, "ManualFocusSeekBarListener onProgressChanged() currentFocusValue: " + currentFocusValue);

                        settingsSharedPreferences.writeCurrentFocusValue(currentFocusValue);

                        previewRequestBuilder.set(cameraData.getHuaweiCameraRequestKeys().manualFocusValue, currentFocusValue);
                        if(progressValuesTextView != null){
                            progressValuesTextView.setText("" + currentFocusValue);
                        }
                        focusValuesTextView.setText("" + currentFocusValue);
                    }
                }  else if ((cameraData.isSamsungSemCameraExtension() && cameraData.isSemCameraSupportsFocusViaSemCameraLensFocusStall())) {
                    if (this.previewRequestBuilder == null || focusValuesTextView == null) {
                        Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  SemCamera LENS_FOCUS_LENS_POS_STALL: previewRequestBuilder ist null oder focusValuesTextView ist null ");
                    } else {
                        // scale the seek bar position (0..1000) to the lens position range
                        double max000 = (cameraData.getSemCameraLENS_INFO_FOCUS_LENS_INFO_MAX() / 1000.0);
                        // The cast truncates: with a maximum of 1023 the factor is 1.023, so
                        // position 500 gives 511.5 and 511 is set. The settings keep the unscaled
                        // position, while the text views show the scaled one.
                        int focusValue = (int) (currentFocusValue * max000);
                        Log.i(LOGTAG, "ManualFocusSeekBarListener onProgressChanged() currentFocusValue: " + currentFocusValue);

                        settingsSharedPreferences.writeCurrentFocusValue(currentFocusValue);

                        previewRequestBuilder.set(cameraData.getSemCameraCaptureRequest().getFocusLensPos(), focusValue);
                        if(progressValuesTextView != null){
                            progressValuesTextView.setText("" + focusValue);
                        }
                        focusValuesTextView.setText("" + focusValue);
                    }
                } else if(Build.MANUFACTURER.equalsIgnoreCase("oppo") && Build.MODEL.contains("PDEM30")){
                    if (this.previewRequestBuilder == null || focusValuesTextView == null) {
                        Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  Camera2API: previewRequestBuilder ist null oder focusValuesTextView ist null ");
                    } else {
                        settingsSharedPreferences.writeCurrentFocusValue(currentFocusValue);

                        float focusValue = CameraUtils.calculateFocusCamera2APIExtended(currentFocusValue);
                        previewRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusValue);
                        if(progressValuesTextView != null){
                            progressValuesTextView.setText("" + currentFocusValue);
                        }
                        // The focus text shows the computed distance, while the progress text
                        // shows the raw position.
                        focusValuesTextView.setText("" + focusValue);
                    }
                } else if (cameraData.isCamera2API() || cameraData.isHuaweiFocusViaCamera2API() || cameraData.isSemCameraSupportsFocusViaCamera2API()) {
                    if (this.previewRequestBuilder == null || focusValuesTextView == null) {
                        Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  Camera2API: previewRequestBuilder ist null oder focusValuesTextView ist null ");
                    } else {
                        settingsSharedPreferences.writeCurrentFocusValue(currentFocusValue);

                        float focusValue = CameraUtils.calculateFocusCamera2API(currentFocusValue);
                        previewRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusValue);
                        if(progressValuesTextView != null){
                            progressValuesTextView.setText("" + currentFocusValue);
                        }
                        focusValuesTextView.setText("" + focusValue);
                    }
                } else if (cameraData.isSamsungSemCamAPI()) {
                    if (this.previewSamsungDevices == null || focusValuesTextView == null) {
                        Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  SemCam: previewRequestBuilder ist null oder focusValuesTextView ist null ");
                    } else {
                        Log.i(LOGTAG, "ManualFocusSeekBarListener onProgressChanged() SemCam progress : " + currentFocusValue);
                        float realFocusValue = CameraUtils.calculateFocusForSemCam(currentFocusValue);
                        Log.i(LOGTAG, "ManualFocusSeekBarListener SemCam realFocusValue : " + realFocusValue);
                        focusValuesTextView.setText("" + realFocusValue);
                        this.previewSamsungDevices.setFocus(realFocusValue);
                    }
                }

                // The repeating request is rebuilt only under these two flags; the SemCam branch
                // needs no resend because it sets focus on the device object directly.
                if (cameraData.isCamera2API() || cameraData.isHuaweiAPI()) {
                    if (cameraCaptureSessions != null && previewRequestBuilder != null && mBackgroundHandler != null) {
                        try {
                            Log.i(LOGTAG, "ManualFocusSeekBarListener cameraCaptureSessions.setRepeatingRequest wird aufgerufen");
                            // Replacing the repeating request makes the preview use the new focus
                            // from then on; the null callback means no per-capture notifications.
                            cameraCaptureSessions.setRepeatingRequest(
                                    previewRequestBuilder.build(),
                                    null,
                                    mBackgroundHandler
                            );
                            Log.i(LOGTAG, "ManualFocusSeekBarListener cameraCaptureSessions.setRepeatingRequest wurde aufgerufen");
                        } catch (CameraAccessException e) {
                            Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged error:  currentValue: " + currentFocusValue + e.getMessage());
                        } catch (Exception e) {
                            Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged error:  currentFocusValue: " + currentFocusValue);
                            Log.e(LOGTAG, String.valueOf(e.getMessage()));
                        }
                    } else {
                        Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  Camera2API oder Huawei: previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null");
                    }
                }
            }else{
                // focus is locked: keep the seek bar at its stored position
                seekBar.setProgress(settingsSharedPreferences.getCurrentPositionOnSeekBar());
            }
        }else{
            // Each missing dependency is logged separately, so both can appear together.
            if(cameraData == null){
                Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  cameraData ist null!");
            }
            if (settingsSharedPreferences == null){
                Log.e(LOGTAG, "ManualFocusSeekBarListener onProgressChanged:  settingsSharedPreferences ist null!");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Logs the value from the last move, which is already shifted for Huawei cameras.
        Log.i(LOGTAG, "ManualFocusSeekBarListener onStopTrackingTouch() currentPosition: " + currentFocusValue);
    }

    public CameraData getCameraData() {
        return cameraData;
    }

    public void setCameraData(CameraData cameraData) {
        this.cameraData = cameraData;
    }

    public SettingsSharedPreferences getSettingsSharedPreferences() {
        return settingsSharedPreferences;
    }

    public void setSettingsSharedPreferences(SettingsSharedPreferences settingsSharedPreferences) {
        this.settingsSharedPreferences = settingsSharedPreferences;
    }

    /**
     * Must be set before any move that uses a builder; after that the listener keeps whatever
     * applyStoredSettings returns.
     */
    public void setPreviewRequestBuilder(CaptureRequest.Builder previewRequestBuilder) {
        this.previewRequestBuilder = previewRequestBuilder;
    }

    public void setPreviewSamsungDevices(SamsungSemCamDevices previewSamsungDevices) {
        this.previewSamsungDevices = previewSamsungDevices;
    }

    public void setmBackgroundHandler(Handler mBackgroundHandler) {
        this.mBackgroundHandler = mBackgroundHandler;
    }

    /**
     * The session and the handler are needed together with the builder for the preview request to
     * be sent again.
     */
    public void setCameraCaptureSessions(CameraCaptureSession cameraCaptureSessions) {
        this.cameraCaptureSessions = cameraCaptureSessions;
    }

    public void setFocusValuesTextView(TextView focusValuesTextView) {
        this.focusValuesTextView = focusValuesTextView;
    }

}
