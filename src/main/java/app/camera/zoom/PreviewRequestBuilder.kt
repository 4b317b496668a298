package app.camera.zoom

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.view.Surface
import de.renlarix.deepskycamera.util.CameraUtils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

/**
 * Builds the repeating preview request from the stored preview settings. The SemCamera route has
 * no CameraDevice; its preview goes through SamsungSemCamDevices, so it gets null here.
 */
class PreviewRequestBuilder {

    /**
     * Exposure type 0 or ISO -1 leave exposure to the camera. Otherwise the stored preview exposure
     * (in ns) and ISO are set, on Camera2 devices that are not LEGACY. Focus types 0 to 2 are
     * applied as in the capture requests; other types keep the template's focus.
     */
    fun createPreviewRequestBuilder(
        cameraDevice: CameraDevice?, surface: Surface?, secondSurface: Surface?, cameraData: CameraData?,
        previewIso: Int, exposureTimePreviewType: Byte, focusType: Int,
        settingsSharedPreferences: SettingsSharedPreferences?
    ): CaptureRequest.Builder? {
        if (cameraDevice == null || cameraData == null || !(cameraData.isCamera2API || cameraData.isHuaweiAPI)) {
            return null
        }
        try {
            val builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            surface?.let { builder.addTarget(it) }
            secondSurface?.let { builder.addTarget(it) }

            if (exposureTimePreviewType.toInt() == 0 || previewIso == -1) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            } else if (cameraData.isCamera2API && !cameraData.isCamera2APILegacy && settingsSharedPreferences != null) {
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
                builder.set(CaptureRequest.SENSOR_SENSITIVITY, previewIso)
                builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, settingsSharedPreferences.currentPreviewExposureTimeValue)
            }

            when (focusType) {
                0 -> {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                    builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0f)
                }
                1 -> if (settingsSharedPreferences != null) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                    builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(settingsSharedPreferences.currentFocusValue))
                }
                2 -> {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                    builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.camera2HyperfocalDistance)
                }
            }
            return builder
        } catch (e: CameraAccessException) {
            Log.e("DeepSkyCamera", "PreviewRequestBuilder CameraAccessException: " + e.message)
        } catch (e: IllegalStateException) {
            Log.e("DeepSkyCamera", "PreviewRequestBuilder IllegalStateException: " + e.message)
        }
        return null
    }
}
