/*
 * Turns the zoom seek bar position into a sensor crop rectangle and writes it into a preview
 * capture request. The active sensor area and the maximum zoom come either from camera
 * characteristics or from a comma-separated zoom-ratios parameter, depending on which API flag
 * CameraData has set. CameraUtils.calculateDigitalZoomRect builds the rectangle, and only the
 * camera2/Huawei path sets it on the builder.
 */
package app.camera.zoom

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.util.Log
import de.renlarix.deepskycamera.util.CameraUtils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences
import kotlin.text.Regex as StringSplitter

abstract class DigitalZoom {
    companion object {
        fun applyDigitalZoom(settingsSharedPreferences: SettingsSharedPreferences, cameraData: CameraData, previewRequestBuilder: CaptureRequest.Builder ): CaptureRequest.Builder {
            // Zoom
            if (settingsSharedPreferences.digitalZoomType != 0) {
                settingsSharedPreferences.digitalZoomValue

                // Any exception inside is caught and logged rather than thrown to the caller. This
                // includes those from the !! reads of missing keys or a null zoom-ratios string.
                try {
                    var activeRect: Rect?
                    var maxZoomLevel = 1f

                    if (cameraData.isHuaweiAPI || cameraData.isCamera2API) {
                        val param = cameraData.mainBackCameraCharacteristics[CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE]!!
                        activeRect = param
                        Log.i( "DeepSkyCamera", " SENSOR_INFO_ACTIVE_ARRAY_SIZE: " + param.left + " / " + param.top + " / " + param.right + " / " + param.bottom)

                        maxZoomLevel = cameraData.mainBackCameraCharacteristics[CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM]!!
                    } else if (cameraData.isSamsungSemCamAPI) {
                        val zoomRatiosString = cameraData.semCameraParameters["zoom-ratios"]
                        activeRect = Rect(
                            0,
                            0,
                            cameraData.samsungSemCamLargestJpegSensorSize.width,
                            cameraData.samsungSemCamLargestJpegSensorSize.height
                        )
                        val zoomArray = StringSplitter(",").split(zoomRatiosString!!, 0).toTypedArray()
                        // The last ratio divided by 100 is the maximum: for "100,200,400" the
                        // level is 4.0. An empty last entry makes toFloat throw into the outer
                        // catch.
                        if(zoomArray.isNotEmpty()) maxZoomLevel = zoomArray[zoomArray.size - 1].toFloat() / 100
                    } else activeRect = null

                    // Linear map where seek position 0 gives 1x and 1000 gives maxZoomLevel. With
                    // a maximum of 8, position 500 gives 7 / 1000 * 500 + 1 = 4.5. When no API
                    // flag matched, the maximum stays 1 and so does the level.
                    val zoomLevel = (maxZoomLevel - 1f) / 1000 * settingsSharedPreferences.currentPositionOnZoomSeekBar + 1.0f

                    val croppingRectangle =
                        CameraUtils.calculateDigitalZoomRect(zoomLevel, activeRect, settingsSharedPreferences)


                    if (cameraData.isHuaweiAPI || cameraData.isCamera2API) {
                        // Fuer Samsung Extension
                        if (cameraData.isSamsungSemCameraExtension && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (cameraData.semCameraCaptureRequest.zoomRatio != null) {
                                try {
                                    previewRequestBuilder.set(
                                        cameraData.semCameraCaptureRequest.zoomRatio,
                                        zoomLevel
                                    )

                                } catch (illegalArgumentException: IllegalArgumentException) {
                                    Log.e( "DeepSkyCamera", "TextureViewTouchListener setDigitalZoom Error: " + illegalArgumentException.message)
                                }
                            }
                        }
                        previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, croppingRectangle)
                    } else if (cameraData.isSamsungSemCamAPI) {

                    }
                } catch (illegalArgumentException: Exception) {
                    Log.e( "DeepSkyCamera", "onTouchEvent Exception: " + illegalArgumentException.message)
                }
            }
            return previewRequestBuilder
        }
    }
}
