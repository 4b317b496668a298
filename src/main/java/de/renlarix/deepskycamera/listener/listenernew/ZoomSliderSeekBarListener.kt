/*
 * Handles zoom seek bar changes: each progress event builds a new preview capture request, stores
 * the slider position in the settings, and works out the maximum zoom factor for whichever camera
 * API the camera data reports. It shows the computed zoom level on two buttons, applies digital
 * zoom to the request and, for the Camera2 and Huawei paths, sends it to the capture session as
 * the repeating request. The camera device, surface, both zoom buttons, camera data, settings and
 * capture session must all be assigned from outside before the user moves the slider.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.widget.Button
import android.widget.SeekBar

import app.camera.zoom.DigitalZoom
import app.camera.zoom.PreviewRequestBuilder
import app.camera.zoom.SamsungSemCamDevices

import de.renlarix.deepskycamera.util.CameraUtils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class ZoomSliderSeekBarListener : SeekBar.OnSeekBarChangeListener {
    private var currentZoomValue = 0
    private var currentPositionOnSeekBar = 0
   /**
    * Both lateinit properties are read on every progress event, so they must be set before the
    * first one or the access throws.
    */
   lateinit var cameraDevice: CameraDevice
   lateinit var surface: Surface
   /**
    * Set through setmBackgroundHandler and passed to setRepeatingRequest; it may stay null.
    */
   private var mBackgroundHandler: Handler? = null

    var cameraData: CameraData? = null
    var settingsSharedPreferences: SettingsSharedPreferences? = null
    /**
     * Created once in init and reused to build a new preview request on every progress event.
     */
    private val preview: PreviewRequestBuilder

    /**
     * Replaced on every progress event, so any request stored here from outside is overwritten on
     * the next slider change.
     */
    var previewRequestBuilder: CaptureRequest.Builder? = null

    var cameraCaptureSessions: CameraCaptureSession? = null

    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null

    protected var zoomLevel = 1.0f
     var btnZoom: Button? = null
     var btnZoomActive: Button? = null

    init {
        preview = PreviewRequestBuilder()
    }

    fun setmBackgroundHandler(mBackgroundHandler: Handler?) {
        this.mBackgroundHandler = mBackgroundHandler
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        if (cameraData != null && settingsSharedPreferences != null) {

            // The request is built from scratch using the current preview ISO, preview exposure
            // type and focus type. Digital zoom is then applied to this new builder.
            previewRequestBuilder = preview.createPreviewRequestBuilder(
                cameraDevice!!, surface, null, cameraData!!, settingsSharedPreferences!!.previewIso,
                settingsSharedPreferences!!.exposureTimePreviewType, settingsSharedPreferences!!.getFocusType(), settingsSharedPreferences!!
            )

            // The position is stored before calculateZoomLevel is called with this same settings
            // object.
            settingsSharedPreferences!!.currentPositionOnZoomSeekBar = progress

            val maxZoomFactor: Float
            // The maximum comes from SCALER_AVAILABLE_MAX_DIGITAL_ZOOM on Camera2 and Huawei, from
            // the Samsung "zoom-ratios" parameter on SemCam, and is 1.0 otherwise. The `!!` throws
            // if the characteristic is missing.
            maxZoomFactor = if (cameraData!!.isHuaweiAPI || cameraData!!.isCamera2API) {
                val activeArraySize =
                    cameraData!!.mainBackCameraCharacteristics[CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE]!!
                Log.i(
                    "DeepSkyCamera",
                    " SENSOR_INFO_ACTIVE_ARRAY_SIZE: " + activeArraySize.left + " / " + activeArraySize.top + " / " + activeArraySize.right + " / " + activeArraySize.bottom
                )

                cameraData!!.mainBackCameraCharacteristics[CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM]!!
                    .toFloat()
            } else if (cameraData!!.isSamsungSemCamAPI) {
                val zoomRatios = cameraData!!.semCameraParameters["zoom-ratios"]
                val sensorWidth =
                    cameraData!!.samsungSemCamLargestJpegSensorSize.width
                val sensorHeight =
                    cameraData!!.samsungSemCamLargestJpegSensorSize.height
                val viewfinderArea = Rect(0, 0, sensorWidth, sensorHeight)

                // The last entry of the comma separated ratios is the maximum zoom, given in percent
                val separator = ","
                val sz = zoomRatios!!.split(separator.toRegex()).toTypedArray()
                if (sz.size > 0) {
                    // For example, "100,200,400" gives a last entry of "400", so the maximum is
                    // 4.0.
                    sz[sz.size - 1].toFloat() / 100
                } else 1.0f
            } else {
                1.0f
            }

            val zoomlevel =
                CameraUtils.calculateZoomLevel(
                    settingsSharedPreferences,
                    maxZoomFactor
                )

            // Both buttons show the same value, formatted as the Float's toString, such as "2.5".
            btnZoomActive!!.text = zoomlevel.toString()
            btnZoom!!.text = zoomlevel.toString()

            // The builder returned by applyDigitalZoom replaces the field, and that builder is
            // what gets submitted below.
            previewRequestBuilder = DigitalZoom.applyDigitalZoom(
                settingsSharedPreferences!!,
                cameraData!!, previewRequestBuilder!!
            )

            when (settingsSharedPreferences!!.digitalZoomType) {
                // With type 0, the labels, stored position and builder are already updated, but no
                // request is sent, so the running preview stays as it was.
                0 -> return
            }

            try {
                if (cameraData!!.isHuaweiAPI || cameraData!!.isCamera2API) {
                    if (cameraCaptureSessions == null || previewRequestBuilder == null) {
                        Log.i(
                            "DeepSkyCamera",
                            "onTouchEvent: cameraCaptureSessions und/oder previewRequestBuilder ist null!!!"
                        )
                    } else {
                        // A new repeating request takes the place of the session's current one.
                        // Exceptions from a closed or failed session are logged and the preview
                        // keeps its previous request.
                        cameraCaptureSessions!!.setRepeatingRequest(
                            previewRequestBuilder!!.build(),
                            null,
                            mBackgroundHandler
                        )
                    }
                } else if (cameraData!!.isSamsungSemCamAPI) {
                    // Samsung SemCam: the preview is not updated here
                }
            } catch (e: Exception) {
                Log.e("DeepSkyCamera", "onTouchEvent Exception: " + e.message)
            }
        } else {
            // If either value is missing, nothing is rebuilt and the slider position is not
            // stored. Each missing value is logged separately.
            if (cameraData == null) Log.e(
                "DeepSkyCamera",
                "ManualFocusSeekBarListener onProgressChanged:  cameraData ist null!"
            )
            if (settingsSharedPreferences == null) Log.e(
                "DeepSkyCamera",
                "ManualFocusSeekBarListener onProgressChanged:  settingsSharedPreferences ist null!"
            )
        }
    }


    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Log.i(
            "DeepSkyCamera",
            "ManualFocusSeekBarListener onStopTrackingTouch() currentPosition: " + currentZoomValue
        )
    }
}
