/*
 * Applies a white balance chosen by scrolling a wheel list. Each scroll schedules
 * selectMiddleItem, which takes the first visible wheel entry as the value. It writes that value
 * to three views and to the stored settings, then builds a new preview request from the stored
 * settings. On Camera2 or Huawei cameras the request is set as the session's repeating request;
 * when no builder is produced, the value goes to the Samsung device instead. The owner must assign
 * every lateinit field before the first scroll, since reading an unassigned one throws.
 */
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

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

import app.camera.zoom.PreviewRequestBuilder
import app.camera.zoom.SamsungSemCamDevices

class WhiteBalanceRecyclerViewListener : RecyclerView.OnScrollListener() {

    lateinit var cameraCaptureSessions: CameraCaptureSession
    lateinit var cameraDevice: CameraDevice
    private val preview = PreviewRequestBuilder()
    lateinit var surface: Surface
    lateinit var cameraData: CameraData
    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null
    /**
     * Replaced on every selection, so it only ever holds the request for the most recent scroll; a
     * null result sends the value to previewSamsungSemCamDevices.
     */
    var previewRequestBuilder: CaptureRequest.Builder? = null
    lateinit var mBackgroundHandler: Handler
    lateinit var currentWhitebalanaceInWheelTextView: TextView
    lateinit var btnWhitebalanceInScrollView: Button
    lateinit var whitebalanceButtonInControlBar: Button
    /**
     * Indexed directly by adapter position, so it needs one entry per wheel item in the same
     * order; a position past its end throws.
     */
    lateinit var whitebalanceValues: List<String>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var settingsSharedPreferences: SettingsSharedPreferences;

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Runs the selection on a later main-thread turn rather than inside the scroll callback,
        // once per onScrolled call, so fast scrolling queues repeated rebuilds of the preview
        // request.
        recyclerView.post {
            selectMiddleItem()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    /**
     * The value comes from the first visible position, not the centre: if wheel item 3 is topmost
     * on screen, whitebalanceValues[3] is shown, stored and sent to the camera.
     */
    private fun selectMiddleItem() {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no item is laid out, and the
        // whole update is then skipped.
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
            // Stored before the request is built because PreviewRequestBuilder reads the value back
            // from settingsSharedPreferences.whitebalance rather than from the local.
            settingsSharedPreferences.whitebalance = whitebalanceValue

            // A fresh builder is built on every selection; it carries the stored white balance with
            // the other stored preview settings.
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
                // A non-null builder on any other camera type is not sent anywhere, so only the
                // stored setting changes.
                if (cameraData.isCamera2API || cameraData.isHuaweiAPI) {
                    val logMessage =
                        if (cameraCaptureSessions != null && previewRequestBuilder!! != null && mBackgroundHandler != null) {
                            try {
                                cameraCaptureSessions.setRepeatingRequest(
                                    previewRequestBuilder!!.build(),
                                    null,
                                    mBackgroundHandler
                                )
                                // Returning here on success skips the error log below; the if
                                // expression only yields a string on the failure paths.
                                return
                            } catch (e: Exception) {
                                Log.e(
                                    "DeepSkyCamera",
                                    "WhitebalanceSpinnerListener onItemSelected error:  whitebalance: " + whitebalanceValue
                                )
                                // The exception's message becomes the text logged after the try.
                                e.message
                            }
                        } else {
                            "WhitebalanceSpinnerListener onItemSelected:  Camera2API oder Huawei: previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null"
                        }

                    Log.e("DeepSkyCamera", logMessage)
                }
            } else {
                // Reached only when no builder was created, whatever the API flags are; the device
                // receives the wheel string unchanged.
                previewSamsungSemCamDevices?.setWhiteBalance(whitebalanceValue)
            }
        }
    }
}
