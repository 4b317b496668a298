/*
 * Reacts to scrolling of an ISO wheel by treating the entry at the first visible position as the
 * chosen preview ISO. It copies that entry onto the wheel label and two buttons, stores it in the
 * settings and sends it to the camera device. Every lateinit field must be assigned before the
 * list scrolls, because selectMiddleItem reads them. Choosing "auto" switches the preview exposure
 * time to auto too. Moving from auto to a number gives the exposure time a default of 1/10 second.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.camera.zoom.SamsungSemCamDevices

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class SemCamPreviewISORecyclerViewListener : RecyclerView.OnScrollListener() {

    lateinit var cameraData: CameraData

    lateinit var layoutManager: LinearLayoutManager

    lateinit var previewISOValues: List<String>

    // All the textviews to update the text if needed
    lateinit var currentPreviewISOInWheelTextView: TextView

    // All the textviews to update the text if needed
    lateinit var currentPreviewExposureTimeInWheelTextView: TextView

    lateinit var btnPreviewExposureTimeInScrollView: Button
    lateinit var btnIsoInScrollView: Button
    lateinit var isoButtonInPreviewArea: Button
    lateinit var exposureTimeButtonInPreviewArea: Button
    lateinit var settingsSharedPreferences: SettingsSharedPreferences
    /**
     * Nullable, but selectMiddleItem dereferences it with !!, so it must be assigned before the
     * first scroll.
     */
    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        // Posting defers the selection until after the current scroll and layout pass, so the
        // visible position is settled. It runs on every scroll callback, so a fling updates the
        // settings and the camera many times.
        recyclerView.post { selectMiddleItem() }
    }

    private fun selectMiddleItem() {
        // Read before the write below, so the auto-to-number change can still be detected.
        val previewIso = settingsSharedPreferences.previewIso
        // Yields -1 when no item is visible, and the whole update is then skipped.
        val index = layoutManager.findFirstVisibleItemPosition()
        if (index >= 0) {
            // previewISOValues must be in the same order as the adapter's items. Every entry
            // except "auto" must parse as an Int for the else branch.
            val current = previewISOValues[index]
            if (currentPreviewISOInWheelTextView != null) {
                currentPreviewISOInWheelTextView.text = current
            }
            if (btnIsoInScrollView != null) {
                btnIsoInScrollView.text = current
            }
            if (isoButtonInPreviewArea != null) {
                isoButtonInPreviewArea.text = current
            }
            if (current == "auto") {
                // preview iso: auto -> preview exposure time: auto
                settingsSharedPreferences.previewIso = -1
                // -1 ISO and -1.0 seconds are the markers for auto that the else branch checks.
                settingsSharedPreferences.currentPreviewExposureTimeValueInSeconds = -1.0
                settingsSharedPreferences.currentPreviewExposureTimeValueAsString = "auto"
                if (currentPreviewExposureTimeInWheelTextView != null) {
                    currentPreviewExposureTimeInWheelTextView.text = "auto"
                }
                if (btnPreviewExposureTimeInScrollView != null) {
                    btnPreviewExposureTimeInScrollView.text = "auto"
                }
                if (exposureTimeButtonInPreviewArea != null) {
                    exposureTimeButtonInPreviewArea.text = "auto"
                }
            } else {
                // preview iso: another value than auto
                settingsSharedPreferences.previewIso = current.toInt()
                // -1 means the previous selection was auto. Example: with ISO auto and exposure
                // -1.0, scrolling to "400" stores ISO 400 and an exposure of 0.1 with the text
                // "1/10", then calls setExposure(0.1, 400, type).
                if (previewIso == -1) {
                    if (settingsSharedPreferences.currentPreviewExposureTimeValueInSeconds == -1.0) {
                        // set preview exposure time to 1/10 if the old preview exposure time is auto
                        settingsSharedPreferences.currentPreviewExposureTimeValueInSeconds = 0.1
                        settingsSharedPreferences.currentPreviewExposureTimeValueAsString = "1/10"
                    }
                    if (currentPreviewExposureTimeInWheelTextView != null) {
                        currentPreviewExposureTimeInWheelTextView.text = "1/10"
                    }
                    if (btnPreviewExposureTimeInScrollView != null) {
                        btnPreviewExposureTimeInScrollView.text = "1/10"
                    }
                    if (exposureTimeButtonInPreviewArea != null) {
                        exposureTimeButtonInPreviewArea.text = "1/10"
                    }
                }
            }
            // Auto is sent through setIso alone. A numeric ISO is sent together with the stored
            // exposure seconds and preview type, so those settings must already be written above.
            if (current.equals("auto", ignoreCase = true)) {
                previewSamsungSemCamDevices!!.setIso("auto")
            } else {
                previewSamsungSemCamDevices!!.setExposure(
                    settingsSharedPreferences.currentPreviewExposureTimeValueInSeconds,
                    settingsSharedPreferences.previewIso,
                    settingsSharedPreferences.exposureTimePreviewType
                )
            }
        }
    }
}
