/*
 * Turns a manual-focus seek bar position into a focus value for the camera backend that the
 * CameraData flags select. It writes that value into a newly built preview request, or hands it to
 * a SemCam device, and shows it on the two focus buttons. For Camera2 and Huawei it then re-issues
 * the repeating preview request. cameraDevice, surface, cameraData and settingsSharedPreferences
 * must be set before the slider moves; the session, handler, buttons and SemCam device come from
 * setters, and a branch that finds its inputs null logs and skips. Position and focus value are
 * saved to settings only while writeValue is true, and a locked focus snaps the slider back.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import de.renlarix.deepskycamera.util.CameraUtils
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

import app.camera.zoom.PreviewRequestBuilder
import app.camera.zoom.SamsungSemCamDevices

class FocusSliderSeekBarListener: SeekBar.OnSeekBarChangeListener {

    /**
     * Used on every progress change to build a fresh preview request from the current settings.
     */
    private var preview: PreviewRequestBuilder = PreviewRequestBuilder()
    var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * cameraDevice and surface are lateinit; reading them in onProgressChanged before they are
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var cameraDevice: CameraDevice
    var cameraData: CameraData? = null
    lateinit var surface: Surface
    private var mBackgroundHandler: Handler? = null
    private var btnFocusActive: Button? = null
    var btnFocusInControlBar: Button? = null
    private var focusValuesTextView: TextView? = null
    private var currentPositionOnSeekBar = 0
    /**
     * Only the Huawei branch assigns this field; the Sem-extension branch uses a local of the same
     * name, so the logs in the catch blocks and in onStopTrackingTouch can show an older value.
     */
    var currentFocusValue = 0
    private var cameraCaptureSessions: CameraCaptureSession? = null
    private var previewSamsungDevices: SamsungSemCamDevices? = null
    var settingsSharedPreferences: SettingsSharedPreferences? = null

    /**
     * Clearing this lets a caller move the slider and apply focus without overwriting the saved
     * position and focus value.
     */
    var writeValue = true

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (cameraData != null && settingsSharedPreferences != null) {
            // Replaces any builder held from an earlier call, so preview ISO, exposure type and
            // focus type are reapplied from settings each time before focus is added.
            previewRequestBuilder = preview.createPreviewRequestBuilder(this.cameraDevice, this.surface, null, cameraData,  settingsSharedPreferences!!.previewIso, settingsSharedPreferences!!.exposureTimePreviewType, settingsSharedPreferences!!.focusType, settingsSharedPreferences)

            // Setting progress re-enters this listener only if the value differs; the re-entered
            // call finds the lock again and sets the same saved position, so it stops there
            // without applying focus.
            if (settingsSharedPreferences!!.focusLocked != 0) {
                seekBar.progress = settingsSharedPreferences!!.currentPositionOnSeekBar
                return
            }

            Log.i("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged() progress: $progress")

            currentPositionOnSeekBar = progress
            if (writeValue) {
                settingsSharedPreferences!!.currentPositionOnSeekBar = currentPositionOnSeekBar
            }

            // Huawei vendor path: the value goes into the Huawei manual-focus key, for example
            // position 350 gives 150 and position 0 gives -200.
            if ((cameraData!!.isHuaweiAPI && !cameraData!!.isHuaweiFocusViaCamera2API)) {
                if (previewRequestBuilder != null && btnFocusActive != null && btnFocusInControlBar != null) {
                    // Huawei focus value is the seek bar position shifted by 200
                    currentFocusValue = currentPositionOnSeekBar - 200
                    Log.i("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged() currentFocusValue: $currentFocusValue")
                    if (writeValue) {
                        settingsSharedPreferences!!.writeCurrentFocusValue(currentFocusValue)
                    }
                    previewRequestBuilder!!.set(cameraData!!.getHuaweiCameraRequestKeys().manualFocusValue, currentFocusValue)
                    btnFocusActive!!.text = "$currentFocusValue"
                    btnFocusInControlBar!!.text = currentFocusValue.toString()
                } else {
                    Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                            " HUawei: previewRequestBuilder ist null oder btnFocusActive ist null ")
                }
            } else if (cameraData!!.isSamsungSemCameraExtension && settingsSharedPreferences!!.focusType == 4) {
                if (previewRequestBuilder != null && btnFocusActive != null && btnFocusInControlBar != null) {
                    // Scales position/1000 onto the lens maximum; with a maximum of 1023 and
                    // position 500 this is 511.5, which toInt truncates to 511.
                    val currentFocusValue  = (currentPositionOnSeekBar*(cameraData!!.semCameraLENS_INFO_FOCUS_LENS_INFO_MAX/1000.toDouble())).toInt()
                    Log.i("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged() currentFocusValue: $currentFocusValue")
                    if (writeValue) {
                        settingsSharedPreferences!!.writeCurrentFocusValue(currentFocusValue)
                        // This branch stores the value twice, through writeCurrentFocusValue and
                        // through the currentFocusValue property.
                        settingsSharedPreferences!!.currentFocusValue = currentFocusValue
                    }
                    previewRequestBuilder!!.set(cameraData!!.getSemCameraCaptureRequest().getFocusLensPos(),  currentFocusValue);
                    btnFocusActive!!.text = currentFocusValue.toString()
                    btnFocusInControlBar!!.text = currentFocusValue.toString()
                } else {
                    Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                            " SemCamera LENS_FOCUS_LENS_POS_STALL: previewRequestBuilder ist null oder btnFocusActive ist null ")
                }
            } else if (cameraData!!.isSonyExtension && !Utils.isSonyXperia_1_III_OrHigher())  {
                if (writeValue) {
                    settingsSharedPreferences!!.writeCurrentFocusValue(currentPositionOnSeekBar)
                }
                val realFocusValue = CameraUtils.calculateFocusCamera2APIExtended(currentPositionOnSeekBar)
                previewRequestBuilder!![CaptureRequest.LENS_FOCUS_DISTANCE] = realFocusValue
                btnFocusActive!!.text = realFocusValue.toString()
                btnFocusInControlBar!!.text = realFocusValue.toString()
            } else if (cameraData!!.isCamera2API || cameraData!!.isHuaweiFocusViaCamera2API) {
                if (previewRequestBuilder != null && btnFocusActive != null) {
                    if (writeValue) {
                        settingsSharedPreferences!!.writeCurrentFocusValue(currentPositionOnSeekBar)
                    }
                    val realFocusValue = CameraUtils.calculateFocusCamera2API(currentPositionOnSeekBar)
                    previewRequestBuilder!![CaptureRequest.LENS_FOCUS_DISTANCE] = realFocusValue
                    btnFocusActive!!.text = realFocusValue.toString()
                    btnFocusInControlBar!!.text = realFocusValue.toString()
                } else {
                    Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                            " Camera2API: previewRequestBuilder ist null oder btnFocusActive ist null ")
                }
            } else if (cameraData!!.isSamsungSemCamAPI) {
                if (previewSamsungDevices != null && btnFocusActive != null) {
                    Log.i("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged() SemCam progress : $progress")
                    val realFocusValue = CameraUtils.calculateFocusForSemCam(currentPositionOnSeekBar)
                    Log.i("DeepSkyCamera", "ManualFocusSeekBarListener SemCam realFocusValue : $realFocusValue")
                    btnFocusInControlBar!!.text = realFocusValue.toString()
                    btnFocusActive!!.text = realFocusValue.toString()
                    previewSamsungDevices!!.setFocus(realFocusValue)
                } else {
                    Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                            " SemCam: previewRequestBuilder ist null oder btnFocusActive ist null ")
                }
            }
            // Values written into the builder reach the camera only through this call; the other
            // branches rely on it only when isCamera2API or isHuaweiAPI is also set.
            if (cameraData!!.isCamera2API || cameraData!!.isHuaweiAPI) {
                if (cameraCaptureSessions != null && previewRequestBuilder != null && mBackgroundHandler != null) {
                    try {
                        Log.i("DeepSkyCamera", "ManualFocusSeekBarListener cameraCaptureSessions.setRepeatingRequest wird aufgerufen")
                        // No capture callback is passed; results are delivered on the background
                        // handler given through setmBackgroundHandler.
                        cameraCaptureSessions!!.setRepeatingRequest(previewRequestBuilder!!.build(), null, mBackgroundHandler);
                        Log.i("DeepSkyCamera", "ManualFocusSeekBarListener cameraCaptureSessions.setRepeatingRequest wurde aufgerufen")
                    } catch (e: CameraAccessException) {
                        Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged error:  currentValue: $currentFocusValue${e.message}")
                    } catch (e: Exception) {
                        Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged error:  currentFocusValue: $currentFocusValue")
                        Log.e("DeepSkyCamera", e.message ?: e.toString())
                    }
                } else {
                    Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                            " Camera2API oder Huawei: previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null")
                }
            }
        } else {
            // Without camera data or settings nothing is applied; each missing input is logged
            // separately.
            if (cameraData == null) {
                Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                        " cameraData ist null!")
            }
            if (settingsSharedPreferences == null) {
                Log.e("DeepSkyCamera", "ManualFocusSeekBarListener onProgressChanged: " +
                        " settingsSharedPreferences ist null!")
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Logs the focus value field even though the message says position.
        Log.i("DeepSkyCamera", "ManualFocusSeekBarListener onStopTrackingTouch() currentPosition: $currentFocusValue")
    }

    /**
     * Passing null to these setters makes the branch that needs the value log an error and skip
     * instead of applying focus.
     */
    fun setPreviewSamsungDevices(previewSamsungDevices: SamsungSemCamDevices?) {
        this.previewSamsungDevices = previewSamsungDevices
    }

    fun setBtnFocusActive(btnFocusActive: Button?) {
        this.btnFocusActive = btnFocusActive
    }

    fun setCameraCaptureSessions(cameraCaptureSessions: CameraCaptureSession?) {
        this.cameraCaptureSessions = cameraCaptureSessions
    }

    fun setFocusValuesTextView(focusValuesTextView: TextView?) {
        this.focusValuesTextView = focusValuesTextView
    }

    fun setmBackgroundHandler(mBackgroundHandler: Handler?) {
        this.mBackgroundHandler = mBackgroundHandler
    }
}
