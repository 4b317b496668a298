/*
 * Turns scrolling of an ISO wheel into a live preview change. Each onScrolled call may first halt
 * the running preview on some Samsung devices. It then posts selectMiddleItem, which takes the
 * first visible wheel entry as the ISO and stores it, together with the exposure values that
 * depend on it, in SettingsSharedPreferences. It also updates six labels and builds a fresh
 * CaptureRequest with vendor-specific ISO and exposure keys, then restarts the repeating request.
 * When no request builder can be made, the same choice goes to a SamsungSemCamDevices object
 * instead.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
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
import app.capture3.CaptureConstants
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

/**
 * The owner must assign every lateinit property before the first scroll event, or the first access
 * throws UninitializedPropertyAccessException.
 */
class PreviewISORecyclerViewListener : RecyclerView.OnScrollListener() {
    /**
     * A helper that builds preview requests, created once per listener and reused for every
     * selection.
     */
    private val preview = PreviewRequestBuilder()
    lateinit var cameraCaptureSessions: CameraCaptureSession
    /**
     * Holds the request built by the latest selection and is replaced each time; a null result
     * sends the selection to the SamsungSemCamDevices path.
     */
    var previewRequestBuilder: CaptureRequest.Builder? = null
    lateinit var cameraDevice: CameraDevice
    /**
     * Indexed by adapter position; every entry other than "auto" is parsed with toInt or toLong,
     * so a non-numeric entry throws NumberFormatException.
     */
    lateinit var previewISOValues: List<String>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var btnIsoInScrollView: Button
    lateinit var btnPreviewExposureTimeInScrollView: Button
    lateinit var currentPreviewExposureTimeInWheelTextView: TextView
    lateinit var currentPreviewISOInWheelTextView: TextView
    lateinit var exposureTimeButtonInPreviewArea: Button
    lateinit var isoButtonInPreviewArea: Button
    lateinit var cameraData: CameraData
    lateinit var settingsSharedPreferences: SettingsSharedPreferences
    lateinit var surface: Surface
    lateinit var mBackgroundHandler: Handler
    /**
     * Used only when createPreviewRequestBuilder returns null.
     */
    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null

    /**
     * Fires many times during one fling, and each call rebuilds and resubmits the whole preview
     * request.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if(Utils.isSamsungDeviceWhichUsesCamera2ApiOnlyInsteadOfSemCamera(cameraData.samsungSemCamerasensorNames)){
            //als erstes schnell cameraCaptureSessions dann previewRequestBuilder
            cameraCaptureSessions.abortCaptures()
            cameraCaptureSessions.stopRepeating()
        }

        // Wartet, bis das Layout komplett aktualisiert ist
        recyclerView.post {
            // Runs on the main thread after layout, and despite its name it reads the first
            // visible position, not the centre one.
            selectMiddleItem()


        }

    }

    /**
     * Only delegates; the scroll state is not used, so the selection follows onScrolled alone.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    /**
     * findFirstVisibleItemPosition returns -1 when nothing is visible, and then nothing is stored,
     * built or sent.
     */
    private fun selectMiddleItem() {
        // Read before the new value is stored, so a switch from auto (stored as -1) to a manual
        // ISO can be detected below.
        val beforeIsoValue = settingsSharedPreferences.getPreviewIso()
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        if(firstVisibleItem >= 0) {

            val iso = previewISOValues[firstVisibleItem]

            // The wheel text, the scroll-view button and the preview-area button all show the same
            // chosen entry.
            currentPreviewISOInWheelTextView?.let { it.text = iso }
            btnIsoInScrollView?.let { it.text = iso }
            isoButtonInPreviewArea?.let { it.text = iso }
            // Choosing auto ISO also forces exposure to auto: ISO and exposure seconds are stored
            // as -1 and the exposure string as "auto".
            if (iso == "auto") {
                settingsSharedPreferences.setPreviewIso(-1)
                settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(-1.toDouble())
                settingsSharedPreferences.setCurrentPreviewExposureTimeValueAsString("auto")

                currentPreviewExposureTimeInWheelTextView?.let { it.text = "auto" }
                btnPreviewExposureTimeInScrollView?.let { it.text = "auto" }
                exposureTimeButtonInPreviewArea?.let { it.text = "auto" }
            } else {
                // Example: entry "800" stores 800. If the earlier ISO was -1 and the stored
                // exposure is also -1, exposure defaults to 0.1 s, "1/10".
                settingsSharedPreferences.setPreviewIso(iso.toInt())
                if (beforeIsoValue == -1) {
                    if (settingsSharedPreferences.getCurrentPreviewExposureTimeValueInSeconds() == -1.toDouble()) {
                        //dann setze getCurrentPreviewExposureTimeValueInSeconds auf 0.1 also 1/10 sek.
                        settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(0.1)
                        settingsSharedPreferences.setCurrentPreviewExposureTimeValueAsString("1/10")
                    }
                    // These labels show "1/10" whenever the earlier ISO was auto, even when a
                    // stored non-auto exposure was kept above.
                    currentPreviewExposureTimeInWheelTextView?.let { it.text = "1/10" }
                    btnPreviewExposureTimeInScrollView?.let { it.text = "1/10" }
                    exposureTimeButtonInPreviewArea?.let { it.text = "1/10" }
                }
            }

            // Built after the preferences are updated, so getPreviewIso returns the new value,
            // which is -1 for auto.
            previewRequestBuilder = preview.createPreviewRequestBuilder(
                cameraDevice,
                surface,
                null,
                cameraData,
                settingsSharedPreferences.getPreviewIso(),
                settingsSharedPreferences.getExposureTimePreviewType(),
                settingsSharedPreferences.getFocusType(),
                settingsSharedPreferences
            )
            if (previewRequestBuilder != null) {

                // Auto ISO turns auto-exposure on and sets autofocus off.
                if (iso == "auto") {
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AE_MODE,
                        CameraMetadata.CONTROL_AE_MODE_ON
                    )
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF
                    )
                } else {
                    // Manual ISO turns auto-exposure off, then picks the ISO key by vendor.
                    previewRequestBuilder!!.set(
                        CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_OFF
                    )
                    // Sony uses its sensitivity-hint key when present and SENSOR_SENSITIVITY
                    // otherwise. Huawei first sets the manual-ISO flag to byte 1, then uses its
                    // sensorIso key. Motorola Edge on hardware starting with "mt" sets
                    // CONTROL_MODE, AE and AF to 0 and uses SENSOR_SENSITIVITY. Other Edge, One
                    // and listed G models use the Moto ISO-priority key. All remaining devices use
                    // SENSOR_SENSITIVITY.
                    previewRequestBuilder!!.set(
                        (if (cameraData.isSonyExtension) {
                            if (cameraData.sonyKeys.getSensitivityHintKey() != null) {
                                cameraData.sonyKeys.getSensitivityHintKey()
                            } else {
                                CaptureRequest.SENSOR_SENSITIVITY
                            }
                        } else if (cameraData.isHuaweiAPI) {
                            previewRequestBuilder!!.set(
                                cameraData.huaweiCameraRequestKeys.manualIsoValue as CaptureRequest.Key<Any>,
                                1.toByte()
                            )
                            cameraData.huaweiCameraRequestKeys.sensorIso as CaptureRequest.Key<Any>

                        } else if (cameraData.isMotoExtension) {
                            if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                                if (Utils.isMotorolaEdgePhone()) {
                                    if (Build.HARDWARE.startsWith("mt")) {

                                        // Setze AE, AF und ISO
                                        previewRequestBuilder!!.set(
                                            CaptureRequest.CONTROL_MODE,
                                            0
                                        )
                                        previewRequestBuilder!!.set(
                                            CaptureRequest.CONTROL_AE_MODE,
                                            0
                                        )
                                        previewRequestBuilder!!.set(
                                            CaptureRequest.CONTROL_AF_MODE,
                                            0
                                        )
                                        CaptureRequest.SENSOR_SENSITIVITY //ISO
                                    } else {
                                        cameraData.motoKeys.getIsoPriorityKey() as CaptureRequest.Key<Any>
                                    }
                                } else {
                                    cameraData.motoKeys.getIsoPriorityKey() as CaptureRequest.Key<Any>
                                }
                            } else {
                                CaptureRequest.SENSOR_SENSITIVITY //ISO
                            }
                        } else {
                            CaptureRequest.SENSOR_SENSITIVITY //ISO
                        }) as CaptureRequest.Key<Any>,
                        if (cameraData.isSonyExtension) {
                            iso.toInt()
                        } else if (cameraData.isHuaweiAPI) {
                            iso.toInt()
                        } else if (cameraData.isMotoExtension && (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri())) {
                            if (Utils.isMotorolaEdgePhone()) {
                                if (Build.HARDWARE.startsWith("mt")) {

                                    iso.toInt()
                                } else {
                                    iso.toLong() //ISO
                                }
                            } else {
                                iso.toLong() //ISO
                            }
                        } else {
                            iso.toInt() //ISO
                        }
                    )
                }

                // Exposure is kept in seconds and converted to the unit of the chosen key only
                // when it is set.
                var exp =
                    settingsSharedPreferences.getCurrentPreviewExposureTimeValueInSeconds()
                if (iso == "auto") {
                    // auto: AE stays on and no manual exposure time is set
                } else if (!cameraData.isHuaweiAPI) {
                    // The stored minimum is in nanoseconds, so dividing it by NANOS_PER_SECOND
                    // gives a limit in seconds, and a shorter exposure is raised to that limit.
                    if (cameraData.isMotoExtension) {
                        //wenn kleiner als settingsSharedPreferences.getExposureTimeValueMin() /CaptureConstants.NANOS_PER_SECOND
                        if (exp < settingsSharedPreferences.getExposureTimeValueMin().toDouble() / CaptureConstants.NANOS_PER_SECOND) {
                            //dann setze es auf settingsSharedPreferences.getExposureTimeValueMin()/CaptureConstants.NANOS_PER_SECOND
                            exp =
                                settingsSharedPreferences.getExposureTimeValueMin().toDouble() / CaptureConstants.NANOS_PER_SECOND
                        }
                        // The exposure key follows the same Moto split as the ISO key; the
                        // mt-hardware Edge again sets the control, AE and AF modes and uses
                        // SENSOR_EXPOSURE_TIME.
                        previewRequestBuilder!!.set(
                            (if (Utils.isMotorolaOne() || Utils.isMotorolaEdgePhone() || Utils.isMotorola_G_With_com_lenovo_moto_control_exp_pri()) {
                                if (Utils.isMotorolaEdgePhone()) {
                                    if (Build.HARDWARE.startsWith("mt")) {

                                        previewRequestBuilder!!.set(
                                            CaptureRequest.CONTROL_MODE,
                                            0
                                        )
                                        previewRequestBuilder!!.set(
                                            CaptureRequest.CONTROL_AE_MODE,
                                            CaptureRequest.CONTROL_AE_MODE_OFF
                                        )
                                        previewRequestBuilder!!.set(
                                            CaptureRequest.CONTROL_AF_MODE,
                                            0
                                        )
                                        CaptureRequest.SENSOR_EXPOSURE_TIME
                                    } else {
                                        cameraData.motoKeys
                                            .getExposurePriorityKey() as CaptureRequest.Key<Any>
                                    }
                                } else {
                                    cameraData.motoKeys
                                        .getExposurePriorityKey() as CaptureRequest.Key<Any>
                                }
                            } else {
                                CaptureRequest.SENSOR_EXPOSURE_TIME
                            }) as CaptureRequest.Key<Any>,
                            (exp * CaptureConstants.NANOS_PER_SECOND).toLong()
                        )
                    } else {
                        // Cleared only in the final branch, where no manual exposure time is
                        // written.
                        var applyExposureTime = true
                        // Full Camera2 on non-Samsung devices turns AE off and applies the
                        // minimum-exposure clamp.
                        if (cameraData.isCamera2API && !cameraData.isCamera2APILegacy && !Build.MANUFACTURER.equals(
                                "Samsung",
                                ignoreCase = true
                            )
                        ) {
                            previewRequestBuilder!!.set(
                                CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_OFF
                            )
                            if (exp < settingsSharedPreferences.getExposureTimeValueMin().toDouble() / CaptureConstants.NANOS_PER_SECOND) {
                                exp =
                                    settingsSharedPreferences.getExposureTimeValueMin().toDouble() / CaptureConstants.NANOS_PER_SECOND
                            }
                        } else if (cameraData.isCamera2API && Build.MANUFACTURER.equals(
                                "Samsung",
                                ignoreCase = true
                            ) && cameraData.isSamsungSemCameraExtension
                        ) {
                            // Samsung with the SemCamera extension turns AE off without clamping
                            // the exposure.
                            previewRequestBuilder!!.set(
                                CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_OFF
                            )
                        } else if (cameraData.isCamera2API && Build.MANUFACTURER.equals(
                                "Samsung",
                                ignoreCase = true
                            ) && !cameraData.isSamsungSemCameraExtension
                        ) {
                            // Samsung without the extension turns AE off and clamps like the
                            // non-Samsung case.
                            previewRequestBuilder!!.set(
                                CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_OFF
                            )
                            if (exp < settingsSharedPreferences.getExposureTimeValueMin().toDouble() / CaptureConstants.NANOS_PER_SECOND) {
                                exp =
                                    settingsSharedPreferences.getExposureTimeValueMin().toDouble() / CaptureConstants.NANOS_PER_SECOND
                            }
                        } else {
                            // Legacy Camera2 gets AE on; in this branch neither legacy nor other
                            // devices get an exposure time.
                            if (cameraData.isCamera2APILegacy) {
                                previewRequestBuilder!!.set(
                                    CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON
                                )
                            }
                            // in diesem Fall wird keine Belichtungszeit gesetzt
                            applyExposureTime = false
                        }
                        if (applyExposureTime) {
                            // SENSOR_EXPOSURE_TIME takes nanoseconds as a Long, so seconds are
                            // multiplied by NANOS_PER_SECOND before truncation.
                            previewRequestBuilder!!.set(
                                CaptureRequest.SENSOR_EXPOSURE_TIME as CaptureRequest.Key<Any?>,
                                (exp * CaptureConstants.NANOS_PER_SECOND).toLong()
                            )
                        }
                    }
                } else {
                    // Huawei takes its own exposure key, scaled by ONE_MILLI_NANOS and truncated
                    // to Int, with no minimum clamp.
                    previewRequestBuilder!!.set(
                        cameraData.huaweiCameraRequestKeys.sensorExposureTime as CaptureRequest.Key<Any>,
                        (exp * CaptureConstants.ONE_MILLI_NANOS).toInt()
                    )
                }
                if (cameraCaptureSessions != null && previewRequestBuilder != null) {
                    try {
                        // Replaces any repeating request on the session; results go to no capture
                        // callback, and the handler sets the thread for session work.
                        cameraCaptureSessions.setRepeatingRequest(
                            previewRequestBuilder!!.build(),
                            null,
                            mBackgroundHandler
                        )
                    } catch (accessError: CameraAccessException) {
                        // Failures are only logged, so the preview keeps whatever state the
                        // session had, possibly stopped by the Samsung branch in onScrolled.
                        Log.e("DeepSkyCamera", accessError.message ?: accessError.toString())
                    } catch (illegal: IllegalStateException) {
                        Log.e("DeepSkyCamera", illegal.message ?: illegal.toString())
                    } catch (e: Exception) {
                        Log.e("DeepSkyCamera", e.message ?: e.toString())
                    }
                } else {
                    val errMsg =
                        "WhitebalanceSpinnerListener onItemSelected:  Camera2API oder Huawei: previewRequestBuilder ist null oder cameraCaptureSessions ist null oder mBackgroundHandler ist null"
                    // Reached only when previewRequestBuilder is null here, because the lateinit
                    // session is never null.
                    Log.e("DeepSkyCamera", errMsg)
                }
            } else if (previewSamsungSemCamDevices != null) {
                // auto exposureTime
                if (iso.equals("auto", ignoreCase = true)) {
                    // Unlike the exact "auto" test above, this check ignores case; a manual ISO
                    // sends the stored exposure seconds, ISO and preview exposure type together.
                    previewSamsungSemCamDevices!!.setIso("auto")
                } else {
                    previewSamsungSemCamDevices!!.setExposure(
                        settingsSharedPreferences.getCurrentPreviewExposureTimeValueInSeconds(),
                        settingsSharedPreferences.getPreviewIso(),
                        settingsSharedPreferences.getExposureTimePreviewType()
                    )
                }
            }
        }

    }



}
