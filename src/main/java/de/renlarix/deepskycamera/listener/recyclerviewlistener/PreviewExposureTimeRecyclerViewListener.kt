/*
 * Keeps a scrolling exposure-time wheel in step with the camera preview. Each scroll event posts a
 * task that reads the first visible entry of belichtungszeiten, shows it on the exposure and ISO
 * views, and stores it in settingsSharedPreferences. It then builds a fresh preview
 * CaptureRequest, sets exposure and ISO keys on it according to the flags in cameraData and the
 * device checks in Utils, and resubmits it as the repeating request of cameraCaptureSessions. When
 * no builder comes back, the values go to previewSamsungSemCamDevices instead. The owner must set
 * every lateinit field before the first scroll, or access throws
 * UninitializedPropertyAccessException.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.zoom.PreviewRequestBuilder
import app.camera.zoom.SamsungSemCamDevices
import app.capture3.CaptureConstants.NANOS_PER_SECOND
import app.capture3.CaptureConstants.ONE_MILLI_NANOS
import camera.probe.SamsungCameraUtil
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class PreviewExposureTimeRecyclerViewListener : RecyclerView.OnScrollListener() {

    lateinit var currentPreviewExposureTimeInWheelTextView: TextView
    lateinit var btnPreviewExposureTimeInScrollView: Button
    lateinit var exposureTimeButtonInPreviewArea: Button
    lateinit var currentPreviewISOInWheelTextView: TextView
    lateinit var btnPreviewIsoInScrollView: Button
    lateinit var isoButtonInPreviewArea: Button
    lateinit var settingsSharedPreferences: SettingsSharedPreferences
    lateinit var cameraData: CameraData
    /**
     * Rebuilt on every selection. It is null when createPreviewRequestBuilder returns none, and
     * then the values go to previewSamsungSemCamDevices.
     */
    var previewRequestBuilder: CaptureRequest.Builder? = null
    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null
    lateinit var mBackgroundHandler: Handler
    lateinit var cameraDevice: CameraDevice
    lateinit var cameraCaptureSessions: CameraCaptureSession
    /**
     * One builder helper is reused for every selection.
     */
    private var preview = PreviewRequestBuilder()
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Labels shown by the wheel are either "auto" or a number of seconds, written plain or as a
     * "1/n" fraction; they must line up with the adapter positions, because the first visible
     * position indexes this list directly.
     */
    lateinit var belichtungszeiten: List<String>
    lateinit var surface: Surface

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Posting defers the selection until the message queue runs it, after this callback
        // returns, and each scroll callback queues one such task.
        recyclerView.post(Runnable {
            selectMiddleItem()
        })
    }

    private fun selectMiddleItem() {
        // The first visible item, not the centre one, is taken as the selection; this is
        // RecyclerView.NO_POSITION (-1) when nothing is laid out, and the check below skips that
        // case.
        val position = layoutManager.findFirstVisibleItemPosition()

        if (position >= 0) {
            val selected = belichtungszeiten[position]
            var value: Double
            if (currentPreviewExposureTimeInWheelTextView != null) currentPreviewExposureTimeInWheelTextView.setText(selected)
            if (btnPreviewExposureTimeInScrollView != null) btnPreviewExposureTimeInScrollView.setText(selected)
            if (exposureTimeButtonInPreviewArea != null) exposureTimeButtonInPreviewArea.setText(selected)
            // In auto mode the exposure type and the ISO are both set to -1, and value is
            // negative, so the branches below read it as automatic exposure.
            if (selected == "auto") {
                settingsSharedPreferences.exposureTimePreviewType = -1
                settingsSharedPreferences.previewIso = -1
                if (currentPreviewISOInWheelTextView != null) currentPreviewISOInWheelTextView.setText(selected)
                if (btnPreviewIsoInScrollView != null) btnPreviewIsoInScrollView.setText(selected)
                if (currentPreviewISOInWheelTextView != null) isoButtonInPreviewArea!!.text = selected
                value = -1.0
            } else {
                settingsSharedPreferences.exposureTimePreviewType = 1
                // Fractions such as "1/100" are turned into seconds
                value = if (selected.contains("/")) {
                    // Everything after the first two characters is kept, so "1/100" gives "100"
                    // and 0.01 seconds, while a plain label such as "30" parses directly.
                    val bruch = selected.substring(2)
                    1.0 / bruch.toDouble()
                } else {
                    selected.toDouble()
                }
                // Leaving auto mode gives the ISO a default of 100, so a manual exposure is never
                // paired with an ISO of -1.
                if (settingsSharedPreferences.previewIso == -1) settingsSharedPreferences.previewIso = 100
                if (currentPreviewISOInWheelTextView != null) currentPreviewISOInWheelTextView.setText(settingsSharedPreferences.previewIso.toString())
                if (btnPreviewIsoInScrollView != null) btnPreviewIsoInScrollView.setText(settingsSharedPreferences.previewIso.toString())
                if (currentPreviewISOInWheelTextView != null) isoButtonInPreviewArea.setText(settingsSharedPreferences.previewIso.toString())
            }
            settingsSharedPreferences.currentPreviewExposureTimeValueInSeconds = value
            settingsSharedPreferences.currentPreviewExposureTimeValueAsString = selected
            // Stores the time in nanoseconds; for auto, -1.0 yields -NANOS_PER_SECOND.
            settingsSharedPreferences.currentPreviewExposureTimeValue = (value * NANOS_PER_SECOND).toLong()
            // A new request is built from scratch on every selection, and each key set below
            // replaces whatever the builder put there.
            previewRequestBuilder = preview.createPreviewRequestBuilder(cameraDevice,
                    surface,
                    null,
                    cameraData,
                    settingsSharedPreferences.previewIso,
                    settingsSharedPreferences.exposureTimePreviewType,
                    settingsSharedPreferences.focusType,
                    settingsSharedPreferences)
            if (previewRequestBuilder != null) {
                if (cameraData.isHuaweiAPI) {
                    // For isHuaweiAPI the value is scaled by ONE_MILLI_NANOS and cast to Int,
                    // unlike the Long nanoseconds used on the other paths.
                    previewRequestBuilder!![cameraData.huaweiCameraRequestKeys!!.sensorExposureTime] = (value * ONE_MILLI_NANOS).toInt()
                } else if (cameraData.isMotoExtension) {
                    // Clamps the value up to the device minimum, which is stored in nanoseconds;
                    // an auto value of -1.0 is also raised to that minimum here.
                    if (value < settingsSharedPreferences.exposureTimeValueMin.toDouble() / NANOS_PER_SECOND) {
                        value = settingsSharedPreferences.exposureTimeValueMin.toDouble() / NANOS_PER_SECOND
                    }
                    if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                        // Edge phones with "mt" hardware use the standard keys in full manual mode
                        if (Utils.isMotorolaEdgePhone() && Build.HARDWARE.startsWith("mt")) {
                            // 0 is the OFF value of CONTROL_MODE, CONTROL_AE_MODE and
                            // CONTROL_AF_MODE, so the standard SENSOR_EXPOSURE_TIME takes effect.
                            previewRequestBuilder!![CaptureRequest.CONTROL_MODE] = 0
                            previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = 0
                            previewRequestBuilder!![CaptureRequest.CONTROL_AF_MODE] = 0
                            previewRequestBuilder!![CaptureRequest.SENSOR_EXPOSURE_TIME] = (value * NANOS_PER_SECOND).toLong()
                        } else {
                            // The other listed models receive the exposure through the
                            // exposure-priority key from cameraData.motoKeys.
                            previewRequestBuilder!![cameraData.motoKeys.getExposurePriorityKey()] = (value * NANOS_PER_SECOND).toLong()
                        }
                    } else {
                        previewRequestBuilder!![CaptureRequest.SENSOR_EXPOSURE_TIME] = (value * NANOS_PER_SECOND).toLong()
                    }
                } else if (cameraData.isCamera2API && !cameraData.isCamera2APILegacy && !Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
                    // A negative value means auto, so auto-exposure is switched back on; on this
                    // path the minimum clamp is applied only to manual values.
                    if (value < 0) {
                        previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON
                    } else {
                        previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = 0
                        if (value < settingsSharedPreferences.exposureTimeValueMin.toDouble() / NANOS_PER_SECOND) {
                            value = settingsSharedPreferences.exposureTimeValueMin.toDouble() / NANOS_PER_SECOND
                        }
                        previewRequestBuilder!![CaptureRequest.SENSOR_EXPOSURE_TIME] = (value * NANOS_PER_SECOND).toLong()
                    }
                } else if (cameraData.isCamera2API && Build.MANUFACTURER.equals("samsung", ignoreCase = true) && cameraData.isSamsungSemCameraExtension) {
                    // No minimum clamp is applied here, so the manual time is written exactly as
                    // given.
                    if (value < 0) {
                        previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON
                    } else {
                        previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = 0
                        previewRequestBuilder!![CaptureRequest.SENSOR_EXPOSURE_TIME] = (value * NANOS_PER_SECOND).toLong()
                    }
                    // After the exposure keys are set, a SamsungCameraUtil helper adjusts the
                    // builder, and the builder it returns replaces previewRequestBuilder;
                    // Utils.isSamsungPhoneWithUniHalActivated decides which helper runs.
                    previewRequestBuilder = if (Utils.isSamsungPhoneWithUniHalActivated()) {
                        SamsungCameraUtil.applyFirstEntrance(cameraCaptureSessions.device,
                                cameraData,
                                previewRequestBuilder)
                    } else {
                        SamsungCameraUtil.applyShootingMode(cameraCaptureSessions.device,
                                cameraData,
                                CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY,
                                previewRequestBuilder)
                    }
                } else if (cameraData.isCamera2API && Build.MANUFACTURER.equals("samsung", ignoreCase = true) && !cameraData.isSamsungSemCameraExtension) {
                    // This path always turns auto-exposure off, so an auto value is clamped up to
                    // the minimum and sent as a manual time.
                    previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = 0
                    if (value < settingsSharedPreferences.exposureTimeValueMin.toDouble() / NANOS_PER_SECOND) {
                        value = settingsSharedPreferences.exposureTimeValueMin.toDouble() / NANOS_PER_SECOND
                    }
                    previewRequestBuilder!![CaptureRequest.SENSOR_EXPOSURE_TIME] = (value * NANOS_PER_SECOND).toLong()
                } else if (cameraData.isCamera2APILegacy) {
                    // On legacy devices auto-exposure stays on and no exposure time is written.
                    previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = CaptureRequest.CONTROL_AE_MODE_ON
                }
                // ISO is set in a second chain, separate from the exposure chain above; each
                // branch writes settingsSharedPreferences.previewIso, which is -1 in auto mode.
                if (cameraData.isSonyExtension) {
                    // The vendor sensitivity hint key is used when it exists; otherwise the
                    // standard SENSOR_SENSITIVITY is used.
                    if (cameraData.sonyKeys.getSensitivityHintKey() != null) {
                        previewRequestBuilder!![cameraData.sonyKeys.getSensitivityHintKey()!!] = settingsSharedPreferences.previewIso
                    } else {
                        previewRequestBuilder!![CaptureRequest.SENSOR_SENSITIVITY] = settingsSharedPreferences.previewIso
                    }
                } else if (cameraData.isHuaweiAPI) {
                    // manualIsoValue is set to the byte 1 together with the sensorIso value.
                    previewRequestBuilder!![cameraData.huaweiCameraRequestKeys!!.manualIsoValue] = 1.toByte()
                    previewRequestBuilder!![cameraData.huaweiCameraRequestKeys!!.sensorIso] = settingsSharedPreferences.previewIso
                } else if (cameraData.isMotoExtension && (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri())) {
                    if (Utils.isMotorolaEdgePhone() && Build.HARDWARE.startsWith("mt")) {
                        previewRequestBuilder!![CaptureRequest.CONTROL_MODE] = 0
                        previewRequestBuilder!![CaptureRequest.CONTROL_AE_MODE] = 0
                        previewRequestBuilder!![CaptureRequest.CONTROL_AF_MODE] = 0
                        previewRequestBuilder!![CaptureRequest.SENSOR_SENSITIVITY] = settingsSharedPreferences.previewIso
                    } else {
                        // The ISO-priority key takes a Long, whereas SENSOR_SENSITIVITY takes an
                        // Int.
                        previewRequestBuilder!![cameraData.motoKeys.getIsoPriorityKey()] = settingsSharedPreferences.previewIso.toLong()
                    }
                    if (!(Utils.isMotorolaEdgePhone() && Build.HARDWARE.startsWith("mt"))) previewRequestBuilder!![cameraData.motoKeys.getIsoPriorityKey()] = settingsSharedPreferences.previewIso.toLong()
                } else {
                    previewRequestBuilder!![CaptureRequest.SENSOR_SENSITIVITY] = settingsSharedPreferences.previewIso
                }
                // Only these flags send the request to the session; on other paths the built
                // request stays in previewRequestBuilder and is not submitted.
                if (cameraData.isCamera2API || cameraData.isHuaweiAPI) {
                    if (cameraCaptureSessions != null && previewRequestBuilder != null && mBackgroundHandler != null) try {
                        // Replaces the running repeating request, with no capture callback, on the
                        // thread of mBackgroundHandler; errors are only logged, so the views and
                        // the stored settings already hold the new value.
                        cameraCaptureSessions.setRepeatingRequest(previewRequestBuilder!!.build(), null, mBackgroundHandler!!)
                    } catch (e: CameraAccessException) {
                        Log.e("DeepSkyCamera", e.message ?: e.toString())
                    } catch (e: IllegalStateException) {
                        Log.e("DeepSkyCamera", e.message ?: e.toString())
                    } catch (e: Exception) {
                        Log.e("DeepSkyCamera", e.message ?: e.toString())
                    } else {
                        Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged: " + " Camera2API oder Huawei: previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null")
                    }
                }
            } else if (previewSamsungSemCamDevices != null) {
                // This path runs when no builder was produced: the device object gets either auto
                // ISO or the exposure in seconds together with the ISO and the exposure type.
                if (settingsSharedPreferences.previewIso == -1) previewSamsungSemCamDevices!!.setIso("auto") else {
                    previewSamsungSemCamDevices!!.setExposure(value,
                            settingsSharedPreferences.previewIso,
                            settingsSharedPreferences.exposureTimePreviewType)
                }
                Log.e("DeepSkyCamera", "PreviewExposureTimeSeekBarListener onProgressChanged SemCam:  previewSamsungDevices ist null oder exposureTimeValuesTextView ist null ")
            }
        }
    }

    /**
     * Scrolls to every index whose label equals belichtungszeit, so if a label appears twice the
     * last match wins, and if none matches the wheel stays where it is.
     */
    fun scrollToPosition(belichtungszeit: String) {
        belichtungszeiten.forEachIndexed { index, s ->
            if (s == belichtungszeit) {
                layoutManager?.let {
                    it.scrollToPosition(index)
                }
            }
        }

    }
}
