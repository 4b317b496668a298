/*
 * Handles pinch-to-zoom on the preview whenever the stored digital zoom type is not 0. Each touch
 * reads the stored zoom, the sensor area and the maximum zoom, taken either from Camera2
 * characteristics or from the SemCam "zoom-ratios" parameter. A two-finger move steps the zoom by
 * up to 0.05 within 1 and the maximum, and updates the crop rectangle, the stored slider position
 * and the label. For Camera2 or Huawei devices the preview request is then rebuilt from the stored
 * settings and sent as the repeating request. The fingerSpacing field carries the spacing from the
 * previous two-finger event.
 */
package de.renlarix.deepskycamera.listener;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.zoom.PreviewRequestBuilder;

import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * <p>
 * The listener for catching the touch in the textureview in the ui.
 * </p>
 *
 */

public class TextureViewTouchListener implements View.OnTouchListener {

    private SettingsSharedPreferences settingsSharedPreferences;
    private CameraData cameradata;
    private LinearLayout linearLayoutSteuerungsLeisteImageButtons;
    private CaptureRequest.Builder previewRequestBuilder;
    protected CameraCaptureSession cameraCaptureSessions;
    private Handler mBackgroundHandler;

    private TextView previewZoomValueTextView;

    /**
     * Read again on every touch; 0 makes onTouch return false without handling the event.
     */
    private int digitalZoomType;

    /**
     * 0 means no previous two-finger sample, so the next pinch event only records its spacing.
     */
    protected float fingerSpacing = 0;
    /**
     * 1 means no zoom; overwritten by a stored zoom value greater than 1.
     */
    protected float zoomLevel = 1f;
    protected float maximumZoomLevel;

    private float x1, x2, y1, y2;
    static final int MIN_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    protected Rect zoom;
    /**
     * For SemCam, this is a rectangle built from the largest JPEG sensor size.
     */
    private Rect sensorInfoActiveArraySize = null;

    /**
     * Distance between the first two pointers, for example 50 for (0,0) and (30,40); called only
     * when exactly two pointers are down, so index 1 exists.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // settingsSharedPreferences is dereferenced without a check, so it must be set before the
        // first touch.
        digitalZoomType = settingsSharedPreferences.getDigitalZoomType();

        if(digitalZoomType != 0){

        Log.i("DeepSkyCamera", "onTouchEvent: event getSource: " + event.getSource());


        float zoomValueFromSettings = settingsSharedPreferences.getDigitalZoomValue();

        // A stored value of 1 or less leaves the zoom level held in memory unchanged.
        if(zoomValueFromSettings > 1f){
            zoomLevel = zoomValueFromSettings;
        }


        if (cameradata != null) {
            try {

                if(cameradata.isHuaweiAPI() || cameradata.isCamera2API()) {
                    sensorInfoActiveArraySize = cameradata.getMainBackCameraCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    Log.i("DeepSkyCamera", " SENSOR_INFO_ACTIVE_ARRAY_SIZE: " + sensorInfoActiveArraySize.left + " / " + sensorInfoActiveArraySize.top + " / " + sensorInfoActiveArraySize.right + " / " + sensorInfoActiveArraySize.bottom);
                    // The characteristic is a Float and is unboxed into the field here.
                    maximumZoomLevel = cameradata.getMainBackCameraCharacteristics().get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

                } else if(cameradata.isSamsungSemCamAPI()) {
                    // For example, "100,150,400" gives a maximum zoom of 4.0.
                    String zoom_ratios = cameradata.getSemCameraParameters().get("zoom-ratios");
                    sensorInfoActiveArraySize = new Rect(0,0,cameradata.getSamsungSemCamLargestJpegSensorSize().getWidth(), cameradata.getSamsungSemCamLargestJpegSensorSize().getHeight());

                    // the last zoom ratio is the largest one, given in percent
                    String[] myString = zoom_ratios.split(",");
                    if (myString != null) {
                        if (myString.length > 0) {
                            float zoomlevel = Float.parseFloat(myString[myString.length -1]);
                            maximumZoomLevel = zoomlevel / 100f;
                        }
                    }
                }

                // When neither API flag is set, the field keeps its earlier value, which starts as
                // null and makes onTouch return false.
                if (sensorInfoActiveArraySize == null) {
                    return false;
                }


                if (event.getPointerCount() == 2) {
                    float current_fingerSpacing = getFingerSpacing(event);
                    if (fingerSpacing != 0) {
                        float zoomCorrector = 0.05f;
                        if (current_fingerSpacing > fingerSpacing) {
                            // A step never passes the maximum or drops below 1; for example, 3.98
                            // with a maximum of 4 grows by 0.02 to 4.0, and 1.03 shrinks by 0.03
                            // to 1.0.
                            zoomLevel = zoomLevel + (maximumZoomLevel - zoomLevel <= zoomCorrector ? maximumZoomLevel - zoomLevel : zoomCorrector);
                        } else if (current_fingerSpacing < fingerSpacing) {
                            zoomLevel = zoomLevel - (zoomLevel - zoomCorrector < 1 ? zoomLevel - 1 : zoomCorrector);
                        }
                        // The slider position below maps the zoom linearly onto 0 to 1000; a level
                        // of 2.5 with a maximum of 4 gives 500.
                        zoom = CameraUtils.calculateDigitalZoomRect(zoomLevel, sensorInfoActiveArraySize, settingsSharedPreferences);
                        // The zoom slider's position is what CameraUtils.zoomInZoomOut replays when
                        // the preview comes back, so the pinch stores its zoom there too.
                        settingsSharedPreferences.setCurrentPositionOnZoomSeekBar(Math.round((zoomLevel - 1) * 1000 / (maximumZoomLevel - 1)));
                        // The label shows the zoom rounded to one decimal place.
                        previewZoomValueTextView.setText(" " + CameraUtils.round(zoomLevel, 1) + "x");
                    }
                    // Keeps this spacing so the next event can compare against it.
                    fingerSpacing = current_fingerSpacing;
                } else {
                    // Any pointer count other than two resets the spacing, so a new pinch does not
                    // jump by comparing against an old sample.
                    fingerSpacing = 0;
                }

                Log.i("DeepSkyCamera", "zooming in preview starts with zoomlevel: " + zoomLevel);
                Log.i("DeepSkyCamera", "maximumzoomlevel: " + maximumZoomLevel);

                if(cameradata.isHuaweiAPI() || cameradata.isCamera2API()) {

                    // The zoom ratio key is written only on SDK R or later, and only when the
                    // device supplies that key.
                    if(cameradata.isSamsungSemCameraExtension() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cameradata.getSemCameraCaptureRequest().getZoomRatio() != null) {
                        previewRequestBuilder.set(cameradata.getSemCameraCaptureRequest().getZoomRatio(), zoomLevel);
                    }

                    // The crop of the stored zoom, which a pinch has just stored, with the other
                    // stored preview settings; a one-finger touch keeps them as they are.
                    previewRequestBuilder = new PreviewRequestBuilder().applyStoredSettings(previewRequestBuilder, cameradata, settingsSharedPreferences);
                    if (cameraCaptureSessions != null && previewRequestBuilder != null) {
                        cameraCaptureSessions.setRepeatingRequest(previewRequestBuilder.build(), null, mBackgroundHandler);
                    } else {
                        Log.i("DeepSkyCamera", "onTouchEvent: cameraCaptureSessions und/oder previewRequestBuilder ist null!!!");
                    }
                } else if(cameradata.isSamsungSemCamAPI()) {
                    // no zoom request is sent for the SemCam preview
                }
                // Returning true consumes the touch, so the view does not handle it further.
                return true;
            } catch (Exception e) {
                Log.e("DeepSkyCamera", "onTouchEvent Exception: " + e.getMessage());
                return true;
            }
        }}
        // Reached when the zoom type is 0 or cameradata is null, in which case the touch is not
        // consumed.
        return false;
    }



    public void setCameradata(CameraData cameradata) {
        this.cameradata = cameradata;
    }

    public void setSettingsSharedPreferences(SettingsSharedPreferences settingsSharedPreferences) {
        this.settingsSharedPreferences = settingsSharedPreferences;
    }

    public void setmBackgroundHandler(Handler mBackgroundHandler) {
        this.mBackgroundHandler = mBackgroundHandler;
    }

    public void setLinearLayoutSteuerungsLeisteImageButtons(LinearLayout linearLayoutSteuerungsLeisteImageButtons) {
        this.linearLayoutSteuerungsLeisteImageButtons = linearLayoutSteuerungsLeisteImageButtons;
    }

    public void setPreviewRequestBuilder(CaptureRequest.Builder previewRequestBuilder) {
        this.previewRequestBuilder = previewRequestBuilder;
    }

    public void setCameraCaptureSessions(CameraCaptureSession cameraCaptureSessions) {
        this.cameraCaptureSessions = cameraCaptureSessions;
    }

    public void setPreviewZoomValueTextView(TextView previewZoomValueTextView) {
        this.previewZoomValueTextView = previewZoomValueTextView;
    }
}
