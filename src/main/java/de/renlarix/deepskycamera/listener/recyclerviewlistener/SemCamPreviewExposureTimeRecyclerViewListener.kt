/*
 * Keeps the preview exposure-time wheel in step with the settings and the camera. After each
 * scroll, the entry of belichtungszeiten at the first visible position becomes the selection and
 * is shown on three views. It is also converted to seconds and nanoseconds, saved to
 * SettingsSharedPreferences, and passed to previewSamsungSemCamDevices when one is set. Choosing
 * "auto" also switches the preview ISO to auto, while a manual time replaces an auto ISO with 100.
 * scrollToPosition moves the wheel to a given entry, and every lateinit field must be assigned
 * before the first scroll.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import app.camera.zoom.SamsungSemCamDevices
import app.capture3.CaptureConstants

import android.os.Handler
import android.util.Log
import android.view.Surface
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class SemCamPreviewExposureTimeRecyclerViewListener: RecyclerView.OnScrollListener() {
    lateinit var belichtungszeiten: List<String>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var currentPreviewExposureTimeInWheelTextView: TextView
    lateinit var currentPreviewISOInWheelTextView: TextView
    lateinit var btnPreviewExposureTimeInScrollView : Button
    lateinit var btnPreviewIsoInScrollView : Button
    lateinit var exposureTimeButtonInPreviewArea: Button
    lateinit var isoButtonInPreviewArea: Button
    lateinit var cameraData: CameraData
    lateinit var settingsSharedPreferences: SettingsSharedPreferences
    /**
     * Optional camera target. While it is null, selections are still saved but only logged as not
     * applied.
     */
    private var previewSamsungSemCamDevices: SamsungSemCamDevices? = null
    lateinit var mBackgroundHandler: Handler
    lateinit var surface: Surface

    fun getPreviewSamsungSemCamDevices(): SamsungSemCamDevices? {
        return previewSamsungSemCamDevices
    }

    fun setPreviewSamsungSemCamDevices(previewSamsungSemCamDevices: SamsungSemCamDevices?) {
        this.previewSamsungSemCamDevices = previewSamsungSemCamDevices
    }

    private fun selectMiddleItem() {
        // Gives -1 when no item is laid out, so the block below is skipped and nothing is saved.
        val firstVisibleChildPosition: Int = layoutManager.findFirstVisibleItemPosition()

        if(firstVisibleChildPosition >= 0) {
            val belichtungszeit = belichtungszeiten[firstVisibleChildPosition]
            if (currentPreviewExposureTimeInWheelTextView != null) {
                currentPreviewExposureTimeInWheelTextView.text = belichtungszeit
            }
            if (btnPreviewExposureTimeInScrollView != null) {
                btnPreviewExposureTimeInScrollView.text = belichtungszeit
            }
            if (exposureTimeButtonInPreviewArea != null) {
                exposureTimeButtonInPreviewArea.text = belichtungszeit
            }
            var belichtungszeitInSekunden : Double
            // Automatik
            if (belichtungszeit == "auto") {
                // In the preview type, -1 marks automatic exposure and 1 marks manual. Preview ISO
                // -1 likewise means auto, so the ISO views show the same "auto" text.
                settingsSharedPreferences.setExposureTimePreviewType((-1).toByte())
                // ... also auch Preview-ISO
                settingsSharedPreferences.setPreviewIso(-1)
                // ... also auch ISO-Textanzeige
                if (currentPreviewISOInWheelTextView != null) {
                    currentPreviewISOInWheelTextView.setText(belichtungszeit);
                }
                // ... also auch Preview-ISO-Button in Auswahlliste
                if (btnPreviewIsoInScrollView != null) {
                    btnPreviewIsoInScrollView.setText(belichtungszeit);
                }
                // ... also auch Preview-ISO-Button unter Vorschau
                if (currentPreviewISOInWheelTextView != null) {
                    isoButtonInPreviewArea.setText(belichtungszeit)
                }

                // The value -1.0 seconds is kept as the marker for auto, so the stored nanosecond
                // value is negative as well.
                belichtungszeitInSekunden = -1.0
            } else {
                settingsSharedPreferences.setExposureTimePreviewType(1.toByte())
                if (belichtungszeit.contains("/")) {
                    // 1/... Belichtungszeit zu Sekunden umrechnen
                    val zeile = belichtungszeit.substring(2)
                    belichtungszeitInSekunden = 1 / zeile.toDouble()
                } else {
                    // Wert für Belichtungszeit ist schon in Sekunden
                    belichtungszeitInSekunden = belichtungszeit.toDouble()
                }

                // Sicherstellen, dass für Manuelle Belichtung auch ISO vorhanden ist
                if (settingsSharedPreferences.getPreviewIso() == -1 ) {
                    // This ensures a manual exposure is never sent with the auto ISO marker -1,
                    // which would otherwise lead to the setIso("auto") branch below.
                    settingsSharedPreferences.setPreviewIso(100)
                }

                if (currentPreviewISOInWheelTextView != null) {
                    currentPreviewISOInWheelTextView.setText(settingsSharedPreferences.getPreviewIso().toString());
                }
                // ... also auch Preview-ISO-Button in Auswahlliste
                if (btnPreviewIsoInScrollView != null) {
                    btnPreviewIsoInScrollView.setText(settingsSharedPreferences.getPreviewIso().toString());
                }
                // ... also auch Preview-ISO-Button unter Vorschau
                if (currentPreviewISOInWheelTextView != null) {
                    isoButtonInPreviewArea.setText(settingsSharedPreferences.getPreviewIso().toString())
                }

            }
            // Belichtungszeit für Preview in Shared-Preferences speichern
            settingsSharedPreferences.setCurrentPreviewExposureTimeValueInSeconds(belichtungszeitInSekunden)
            settingsSharedPreferences.setCurrentPreviewExposureTimeValueAsString(belichtungszeit)
            // The seconds value is scaled to nanoseconds and truncated toward zero by toLong. For
            // auto, this gives -1.0 times NANOS_PER_SECOND.
            settingsSharedPreferences.setCurrentPreviewExposureTimeValue((belichtungszeitInSekunden * CaptureConstants.NANOS_PER_SECOND).toLong())

            // Den Wert für die Belichtungszeit am SamsungDevice setzen
            if ((previewSamsungSemCamDevices != null)) {
                val previewSamsungSemCamDevices = previewSamsungSemCamDevices
                // ISO can only still be -1 on the auto path, because the manual path has just
                // replaced -1 with 100.
                if(settingsSharedPreferences.getPreviewIso() == -1) {
                    previewSamsungSemCamDevices!!.setIso("auto")
                } else {
                    previewSamsungSemCamDevices!!.setExposure(belichtungszeitInSekunden, settingsSharedPreferences.getPreviewIso(), settingsSharedPreferences.getExposureTimePreviewType())
                }
            } else {
                // The selection is already saved above, so only the push to the camera is missed
                // here.
                Log.e("DeepSkyCamera",
                    "PreviewExposureTimeSeekBarListener onProgressChanged SemCam:  previewSamsungDevices ist null oder exposureTimeValuesTextView ist null ")

            }

        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

    }

    override fun  onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int){
        super.onScrolled(recyclerView, dx, dy)
        // Posted so the first visible position is read once the current scroll callback has
        // finished.
        recyclerView.post{ selectMiddleItem()}
    }

    /**
     * Scrollt die Liste zur angegebenen Preview-Belichtungszeit
     */
    fun scrollToPosition(belichtungszeit: String) {
        // This is a linear scan, and position tracks the index of each entry. Every equal entry
        // triggers a scroll, so with duplicates the last match wins. If nothing matches, the list
        // stays where it is.
        var position = -1;
        for (zeile in belichtungszeiten) {
            position +=1
            if(zeile == belichtungszeit) {
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(position)
                }
            }
        }
    }
}
