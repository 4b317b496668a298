/*
 * Builds the Camera2 preview request and fills it from the stored preview settings.
 * createPreviewRequestBuilder makes a TEMPLATE_PREVIEW request on the given device, adds the
 * surfaces and passes it to the private applyStoredSettings. The public overload reads the same
 * values from SettingsSharedPreferences and applies them to a builder that already exists.
 * applyStoredSettings sets exposure, then focus, and only with preferences, digital zoom and then
 * white balance. applyWhiteBalance picks one vendor route in a fixed order and returns the builder
 * to use, which on the Sony and Pixel routes is whatever their helper hands back.
 */
package app.camera.zoom

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.view.Surface
import app.camera2.WhiteBalanceHelper
import camera.capture.CaptureSettings
import camera.probe.SamsungCameraUtil
import de.renlarix.deepskycamera.util.CalculateColorTemperature
import de.renlarix.deepskycamera.util.CameraUtils
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

/**
 * Builds the repeating preview request from the stored preview settings. The SemCamera route has
 * no CameraDevice; its preview goes through SamsungSemCamDevices, so it gets null here.
 */
class PreviewRequestBuilder {

    /** A new preview request with the stored preview settings (see applyStoredSettings). */
    fun createPreviewRequestBuilder(
        cameraDevice: CameraDevice?, surface: Surface?, secondSurface: Surface?, cameraData: CameraData?,
        previewIso: Int, exposureTimePreviewType: Byte, focusType: Int,
        settingsSharedPreferences: SettingsSharedPreferences?
    ): CaptureRequest.Builder? {
        // Without a device or camera data, or when the camera uses neither Camera2 nor the Huawei
        // API, no request is made and the caller gets null.
        if (cameraDevice == null || cameraData == null || !(cameraData.isCamera2API || cameraData.isHuaweiAPI)) {
            return null
        }
        try {
            val builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // Either surface may be null; each non-null one becomes an output target of the
            // request.
            surface?.let { builder.addTarget(it) }
            secondSurface?.let { builder.addTarget(it) }
            // The template's defaults stay for every key that applyStoredSettings does not set.
            return applyStoredSettings(builder, cameraData, previewIso, exposureTimePreviewType, focusType, settingsSharedPreferences)
        } catch (e: CameraAccessException) {
            // createCaptureRequest throws this when the device is disconnected or cannot be
            // reached; the error is only logged and null is returned.
            Log.e("DeepSkyCamera", "PreviewRequestBuilder CameraAccessException: " + e.message)
        } catch (e: IllegalStateException) {
            // createCaptureRequest throws this when the device is already closed, for example
            // after the session was torn down.
            Log.e("DeepSkyCamera", "PreviewRequestBuilder IllegalStateException: " + e.message)
        }
        return null
    }

    /**
     * Sets the stored preview settings on the builder, so that a control changing one of them
     * keeps the others: the builder handed over when the session started gets them too.
     */
    fun applyStoredSettings(builder: CaptureRequest.Builder, cameraData: CameraData, settingsSharedPreferences: SettingsSharedPreferences): CaptureRequest.Builder =
        applyStoredSettings(builder, cameraData, settingsSharedPreferences.previewIso, settingsSharedPreferences.exposureTimePreviewType,
            settingsSharedPreferences.focusType, settingsSharedPreferences)

    /**
     * Exposure type 0 or ISO -1 leave exposure to the camera. Otherwise the stored preview exposure
     * (in ns) and ISO are set, on Camera2 devices that are not LEGACY. Focus types 0 to 2 are
     * applied as in the capture requests; other types keep the template's focus. Zoom types 1 and 2
     * crop to the stored digital zoom, and the stored white balance is set.
     */
    private fun applyStoredSettings(
        builder: CaptureRequest.Builder, cameraData: CameraData, previewIso: Int, exposureTimePreviewType: Byte, focusType: Int,
        settingsSharedPreferences: SettingsSharedPreferences?
    ): CaptureRequest.Builder {
        // Automatic exposure wins as soon as either value asks for it. For example, type 2 with
        // ISO -1 still gives CONTROL_AE_MODE_ON.
        if (exposureTimePreviewType.toInt() == 0 || previewIso == -1) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
        } else if (cameraData.isCamera2API && !cameraData.isCamera2APILegacy && settingsSharedPreferences != null) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF)
            builder.set(CaptureRequest.SENSOR_SENSITIVITY, previewIso)
            // SENSOR_EXPOSURE_TIME is in nanoseconds, so the stored value must already be in that
            // unit. With AE off, both ISO and exposure time must be set, or the sensor falls back
            // to device values.
            builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, settingsSharedPreferences.currentPreviewExposureTimeValue)
        }

        // Each branch turns autofocus off before it sets a lens distance, because the distance is
        // ignored while AF runs.
        when (focusType) {
            0 -> {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                // The distance is in diopters, so 0.0f focuses at infinity.
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0f)
            }
            // Without preferences there is no stored focus value, so type 1 then changes nothing.
            1 -> if (settingsSharedPreferences != null) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, CameraUtils.calculateFocusCamera2API(settingsSharedPreferences.currentFocusValue))
            }
            2 -> {
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF)
                builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, cameraData.camera2HyperfocalDistance)
            }
        }
        // Without preferences, zoom and white balance keep the template's values.
        if (settingsSharedPreferences == null) {
            return builder
        }
        // Other zoom types leave the crop region as the template set it.
        if (settingsSharedPreferences.digitalZoomType == 1 || settingsSharedPreferences.digitalZoomType == 2) {
            CameraUtils.setDigitalZoom(builder, settingsSharedPreferences, cameraData)
        }
        return applyWhiteBalance(builder, cameraData, settingsSharedPreferences)
    }

    private fun applyWhiteBalance(builder: CaptureRequest.Builder, cameraData: CameraData, settingsSharedPreferences: SettingsSharedPreferences): CaptureRequest.Builder {
        // A var, because the Sony and Pixel branches replace it with the builder their helper
        // returns.
        var previewRequestBuilder: CaptureRequest.Builder? = builder
        // The branches are tried in order Xiaomi, Huawei, Sony extension, Pixel 6 or higher, then
        // generic. A device that matches more than one flag takes the first match only.
        if (cameraData.isXiaomiDevice) {
            // The vendor colour-temperature key is preferred, then the MTK key. Manual
            // colour-correction gains are used only when neither key exists.
            if (cameraData.xiaomiRequestKeys.getAwbCctKey() != null) {
                // Any value other than "Auto" is parsed with toInt before the try block. A
                // non-numeric string therefore throws out of this method.
                if (settingsSharedPreferences.whitebalance != "Auto") {
                    // 0 is CONTROL_AWB_MODE_OFF, so the vendor temperature key takes over from
                    // auto white balance.
                    previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                    val whitebalanceValueToUse: Int =
                        settingsSharedPreferences.whitebalance.toInt()
                    try {
                        previewRequestBuilder!!.set(
                            cameraData.xiaomiRequestKeys.getAwbCctKey(),
                            whitebalanceValueToUse
                        )
                    } catch (e: Exception) {
                        Log.e(
                            "DeepSkyCamera",
                            "WhitebalanceSpinnerListener / getUSE_CUSTOM_WB() wird doch nicht unterstützt!! Error: " + e.message
                        )
                        // Fall back to manual color correction gains
                        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                        // 0 is COLOR_CORRECTION_MODE_TRANSFORM_MATRIX. Gains are honoured only
                        // with AWB off and this mode set, which is why both are written before the
                        // gains.
                        previewRequestBuilder!!.set(CaptureRequest.COLOR_CORRECTION_MODE, 0)
                        previewRequestBuilder!!.set(
                            CaptureRequest.COLOR_CORRECTION_GAINS,
                            CalculateColorTemperature.colorTemperature(whitebalanceValueToUse)
                        )
                    }
                } else {
                    // 1 is CONTROL_AWB_MODE_AUTO.
                    previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 1)
                }
            } else if (cameraData.xiaomiRequestKeys.getAwbCctMtkKey() != null) {
                if (settingsSharedPreferences.whitebalance != "Auto") {
                    previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                    val whitebalanceValue: Int =
                        settingsSharedPreferences.whitebalance.toInt()
                    try {
                        previewRequestBuilder!!.set(
                            cameraData.xiaomiRequestKeys.getAwbCctMtkKey(),
                            whitebalanceValue
                        )
                    } catch (e: Exception) {
                        Log.e(
                            "DeepSkyCamera",
                            "WhitebalanceSpinnerListener / getUSE_CUSTOM_WB() wird doch nicht unterstützt!! Error: " + e.message
                        )
                        // Fall back to manual color correction gains
                        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                        previewRequestBuilder!!.set(CaptureRequest.COLOR_CORRECTION_MODE, 0)
                        previewRequestBuilder!!.set(
                            CaptureRequest.COLOR_CORRECTION_GAINS,
                            CalculateColorTemperature.colorTemperature(whitebalanceValue)
                        )
                    }
                } else {
                    previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 1)
                }
            } else {
                // This route needs neither vendor key. It uses the same gain path as the catch
                // blocks above, converting the number through CalculateColorTemperature.
                if (settingsSharedPreferences.whitebalance != "Auto") {
                    val whitebalanceValue: Int =
                        settingsSharedPreferences.whitebalance.toInt()
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AWB_MODE,
                        0
                    )
                    previewRequestBuilder!!.set(
                        CaptureRequest.COLOR_CORRECTION_MODE,
                        0
                    )
                    previewRequestBuilder!!.set(
                        CaptureRequest.COLOR_CORRECTION_GAINS,
                        CalculateColorTemperature.colorTemperature(whitebalanceValue)
                    )
                } else {
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AWB_MODE,
                        1
                    )
                }
            }
        } else if (cameraData.isHuaweiAPI) {
            // On the Huawei route, a manual value is written only through the vendor key. When
            // that key is null nothing is set and the template's AWB mode stays.
            if (settingsSharedPreferences.whitebalance != "Auto") {
                if (cameraData.huaweiCameraRequestKeys.sensorWbValue != null) {
                    val whitebalanceValue: Int =
                        settingsSharedPreferences.whitebalance.toInt()
                    previewRequestBuilder!!.set(
                        cameraData.huaweiCameraRequestKeys.sensorWbValue,
                        whitebalanceValue
                    )
                }
            } else {
                previewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AWB_MODE,
                    1
                )
            }
        } else if (cameraData.isSonyExtension) {
            if (settingsSharedPreferences.whitebalance != "Auto") {
                // The helper returns the builder to use, so the builder is reassigned rather
                // than mutated in place. The string goes through unparsed, so this branch
                // does not need a numeric value.
                previewRequestBuilder =
                    CaptureSettings.applyWhiteBalance(
                        previewRequestBuilder!!,
                        settingsSharedPreferences.whitebalance!!,
                        cameraData
                    )
            } else {
                previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 1)
            }
        } else if (Utils.isGooglePixel6OrHigher()) {
            // Auto white balance on these devices may also be locked, depending on the sensor
            // names.
            if (settingsSharedPreferences.whitebalance == "Auto") {
                previewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AWB_MODE,
                    1
                )

                if (Utils.isSamsungDeviceWhichUsesCamera2ApiOnlyInsteadOfSemCamera(cameraData.samsungSemCamerasensorNames)) {
                    // With the lock set, auto white balance holds its current gains instead of
                    // adapting while the preview runs.
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AWB_LOCK,
                        true
                    )
                }
            } else {
                // The string goes to the helper unparsed, and the builder it returns is the one
                // this method returns.
                previewRequestBuilder = WhiteBalanceHelper.applyWhiteBalance(
                    previewRequestBuilder!!,
                    settingsSharedPreferences.whitebalance!!,
                    cameraData
                )
            }
        } else if (settingsSharedPreferences.whitebalance != "Auto") {
            // The generic Camera2 route uses the same gain path as on Xiaomi. For example, "5500"
            // becomes 5500 and then CalculateColorTemperature.colorTemperature(5500).
            var whitebalanceValue: Int = settingsSharedPreferences.whitebalance.toInt()
            // The Pixel 6 skips the Samsung color temperature adjustment
            if (!Utils.isGooglePixel6() && cameraData.isSamsungSemCameraExtension) {
                // On SemCamera-extension devices, the number is first corrected by
                // SamsungCameraUtil before it is turned into gains.
                whitebalanceValue =
                    SamsungCameraUtil.adjustColorTemperature(
                        cameraData,
                        whitebalanceValue
                    )
            }
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
            previewRequestBuilder!!.set(CaptureRequest.COLOR_CORRECTION_MODE, 0)
            previewRequestBuilder!!.set(
                CaptureRequest.COLOR_CORRECTION_GAINS,
                CalculateColorTemperature.colorTemperature(whitebalanceValue)
            )
        } else {
            // With "Auto" on the generic route, the camera's own white balance runs.
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 1)
        }
        // The builder is never null here: it starts as the non-null argument, and the helpers'
        // results replace it only through non-null parameters.
        return previewRequestBuilder!!
    }
}
