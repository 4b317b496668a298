package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.util.CalculateColorTemperature
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

import camera.capture.CaptureSettings
import camera.probe.SamsungCameraUtil
import app.camera2.WhiteBalanceHelper
import app.camera.zoom.PreviewRequestBuilder
import app.camera.zoom.SamsungSemCamDevices

/**
 * Scroll listener that treats the first visible item of the white balance wheel as the selection.
 * It shows that value on three views, stores it in the settings and pushes it into the live
 * preview. All lateinit fields must be assigned before the first scroll event, or access throws
 * UninitializedPropertyAccessException.
 */
class WhiteBalanceRecyclerViewListener : RecyclerView.OnScrollListener() {

    lateinit var cameraCaptureSessions: CameraCaptureSession
    lateinit var cameraDevice: CameraDevice
    private val preview = PreviewRequestBuilder()
    lateinit var surface: Surface
    lateinit var cameraData: CameraData
    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null
    var previewRequestBuilder: CaptureRequest.Builder? = null
    lateinit var mBackgroundHandler: Handler
    lateinit var currentWhitebalanaceInWheelTextView: TextView
    lateinit var btnWhitebalanceInScrollView: Button
    lateinit var whitebalanceButtonInControlBar: Button
    lateinit var whitebalanceValues: List<String>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var settingsSharedPreferences: SettingsSharedPreferences;

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Posting defers the selection until the scroll has been laid out, so the visible
        // positions read there reflect the new offset. It runs once per scroll callback, so a
        // single fling rebuilds and resubmits the preview request many times.
        recyclerView.post {
            selectMiddleItem()
        }
    }

    /**
     * Deliberately a pass-through; selection reacts only to onScrolled.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    private fun selectMiddleItem() {
        // Returns -1 (NO_POSITION) when no item is visible, and such scrolls are ignored. The
        // position indexes whitebalanceValues directly, so the list must match the adapter's item
        // order and size.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition >= 0) {
            val whitebalanceValue = whitebalanceValues[firstVisibleItemPosition]
            if (currentWhitebalanaceInWheelTextView != null) {
                currentWhitebalanaceInWheelTextView.setText(whitebalanceValue)
            }
            if (btnWhitebalanceInScrollView != null) {
                btnWhitebalanceInScrollView.setText(whitebalanceValue)
            }
            if (whitebalanceButtonInControlBar != null) {
                whitebalanceButtonInControlBar.setText(whitebalanceValue)
            }
            // Stored before the request is built because every branch below reads the value back
            // from settingsSharedPreferences.whitebalance rather than from the local.
            settingsSharedPreferences.whitebalance = whitebalanceValue

            // A fresh builder is built on every selection, so settings applied for an earlier
            // value do not carry over.
            this.previewRequestBuilder = preview.createPreviewRequestBuilder(
                cameraDevice,
                surface,
                null,
                cameraData,
                settingsSharedPreferences.previewIso,
                settingsSharedPreferences.exposureTimePreviewType,
                settingsSharedPreferences.focusType,
                settingsSharedPreferences
            )
            if (previewRequestBuilder != null) {
                if (cameraData.isXiaomiDevice) {
                    if (cameraData.xiaomiRequestKeys.customWhitebalanceKey() != null) {
                        // "Auto" is the only non-numeric entry this path handles; any other value
                        // must parse as an Int or toInt() throws NumberFormatException before any
                        // request is set.
                        if (settingsSharedPreferences.whitebalance != "Auto") {
                            // AWB mode 0 is OFF and 1 is AUTO in camera2, so the vendor key is
                            // applied with the camera's own white balance disabled.
                            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                            val whitebalanceValueToUse: Int =
                                settingsSharedPreferences.whitebalance.toInt()
                            try {
                                previewRequestBuilder!!.set(
                                    cameraData.xiaomiRequestKeys.customWhitebalanceKey(),
                                    whitebalanceValueToUse
                                )
                            } catch (e: Exception) {
                                // If the vendor key is rejected, the same value is applied as
                                // manual color correction gains instead, e.g. "5500" becomes
                                // colorTemperature(5500).
                                Log.e(
                                    "DeepSkyCamera",
                                    "WhitebalanceSpinnerListener / getUSE_CUSTOM_WB() wird doch nicht unterstützt!! Error: " + e.message
                                )
                                // Fall back to manual color correction gains
                                previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                                // Camera2 only honours COLOR_CORRECTION_GAINS when AWB is OFF and
                                // the correction mode is 0 (TRANSFORM_MATRIX), so both are set
                                // before the gains.
                                previewRequestBuilder!!.set(CaptureRequest.COLOR_CORRECTION_MODE, 0)
                                previewRequestBuilder!!.set(
                                    CaptureRequest.COLOR_CORRECTION_GAINS,
                                    CalculateColorTemperature.colorTemperature(whitebalanceValueToUse)
                                )
                            }
                        } else {
                            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 1)
                        }
                    } else if (cameraData.xiaomiRequestKeys.whitebalanceKey() != null) {
                        if (settingsSharedPreferences.whitebalance != "Auto") {
                            previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 0)
                            val whitebalanceValue: Int =
                                settingsSharedPreferences.whitebalance.toInt()
                            try {
                                previewRequestBuilder!!.set(
                                    cameraData.xiaomiRequestKeys.whitebalanceKey(),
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
                    if (settingsSharedPreferences.whitebalance != "Auto") {
                        // With a manual value but no Huawei key, the request stays as
                        // createPreviewRequest built it.
                        if (cameraData.huaweiCameraRequestKeys.whitebalanceKey != null) {
                            val whitebalanceValue: Int =
                                settingsSharedPreferences.whitebalance.toInt()
                            previewRequestBuilder!!.set(
                                cameraData.huaweiCameraRequestKeys.whitebalanceKey,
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
                        // The helper returns the builder to use, so the field is reassigned rather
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
                    if (settingsSharedPreferences.whitebalance == "Auto") {
                        previewRequestBuilder!!.set(
                            CaptureRequest.CONTROL_AWB_MODE,
                            1
                        )

                        // The AWB lock is added only when this Samsung check passes; otherwise
                        // auto white balance keeps adjusting.
                        if (Utils.isSamsungDeviceWhichUsesCamera2ApiOnlyInsteadOfSemCamera(cameraData.samsungSemCamerasensorNames)) {
                            previewRequestBuilder!!.set(
                                CaptureRequest.CONTROL_AWB_LOCK,
                                true
                            )
                        }
                    } else {
                        previewRequestBuilder = WhiteBalanceHelper.applyWhiteBalance(
                            previewRequestBuilder!!,
                            settingsSharedPreferences.whitebalance!!,
                            cameraData
                        )
                    }
                } else if (settingsSharedPreferences.whitebalance != "Auto") {
                    // On Samsung SEM camera devices other than the Pixel 6, the kelvin value is
                    // adjusted before it is converted to gains.
                    var whitebalanceValue: Int = settingsSharedPreferences.whitebalance.toInt()
                    // The Pixel 6 skips the Samsung color temperature adjustment
                    if (!Utils.isGooglePixel6() && cameraData.isSamsungSemCameraExtension) {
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
                    previewRequestBuilder!!.set(CaptureRequest.CONTROL_AWB_MODE, 1)
                }
                // The repeating request is resubmitted only for Camera2 or Huawei devices. On
                // other devices the builder is built and configured but not sent from here.
                if (cameraData.isCamera2API || cameraData.isHuaweiAPI) {
                    val logMessage =
                        if (cameraCaptureSessions != null && previewRequestBuilder!! != null && mBackgroundHandler != null) {
                            try {
                                cameraCaptureSessions.setRepeatingRequest(
                                    previewRequestBuilder!!.build(),
                                    null,
                                    mBackgroundHandler
                                )
                                // Returning on success skips the log; the log line is written only
                                // on a failure or a missing session, builder or handler.
                                return
                            } catch (e: Exception) {
                                Log.e(
                                    "DeepSkyCamera",
                                    "WhitebalanceSpinnerListener onItemSelected error:  whitebalance: " + whitebalanceValue
                                )
                                e.message!!
                            }
                        } else {
                            "WhitebalanceSpinnerListener onItemSelected:  Camera2API oder Huawei: previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null"
                        }

                    Log.e("DeepSkyCamera", logMessage)
                }
            } else {
                // When no Camera2 builder could be created, the selection goes to the Samsung SEM
                // device as the raw string. Nothing happens if that device is null.
                previewSamsungSemCamDevices?.setWhiteBalance(whitebalanceValue)
            }
        }
    }
}
