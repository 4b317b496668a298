/*
 * Listens to scrolling on the ISO wheel. After each scroll it posts a step that reads the first
 * visible entry, shows it in three views and stores it as the ISO setting, using -1 for "auto" and
 * -2 for "preview". It moves the exposure time out of auto when needed and asks the handler to
 * reset the exposure time wheel. Every lateinit property must be set before the first scroll.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class ISORecyclerViewListener : RecyclerView.OnScrollListener() {
    lateinit var isoValues: List<String>
    lateinit var currentISOInWheelTextView: TextView
    lateinit var btnIsoInScrollView: Button
    lateinit var isoButtonInControlBar: Button
    lateinit var layoutManager: LinearLayoutManager
    lateinit var settingsSharedPreferences: SettingsSharedPreferences
    lateinit var handler: Handler

    private fun selectMiddleItem() {
        // A value of -1 means no item is laid out, and the selection is skipped.
        val middlePos = layoutManager.findFirstVisibleItemPosition()
        if (middlePos >= 0) {
            val iso = isoValues[middlePos]

            if (currentISOInWheelTextView != null) currentISOInWheelTextView.text = iso
            if (btnIsoInScrollView != null) btnIsoInScrollView.text = iso
            if (isoButtonInControlBar != null) isoButtonInControlBar.text = iso

            if (iso == "auto") {
                // "auto" also puts the exposure time back to auto (-1.0), so the two wheels move
                // into auto together.
                settingsSharedPreferences.iso = -1
                settingsSharedPreferences.exposureTimeInSeconds = -1.0
            } else if (iso == "preview") {
                settingsSharedPreferences.iso = -2
                // Only an exposure time of -1.0 (auto) is replaced by 0.0. Other values, including
                // -2.0, are kept.
                if (settingsSharedPreferences.exposureTimeInSeconds == -1.0) {
                    settingsSharedPreferences.exposureTimeInSeconds = 0.0
                }
            } else {
                // Any entry other than "auto" or "preview" must parse as an integer. For example,
                // "800" gives 800.
                settingsSharedPreferences.iso = iso.toInt()
                if (settingsSharedPreferences.exposureTimeInSeconds == -1.0) {
                    settingsSharedPreferences.exposureTimeInSeconds = 0.0
                }
            }
            if (handler != null) {
                val message = handler.obtainMessage()
                val b = Bundle()
                // The reset request uses the same bundle key as the exposure time listener, but
                // with the value "ResetExposureTimeRecycler".
                b.putString("RecyclerViewListener", "ResetExposureTimeRecycler")
                message.data = b
                handler.sendMessage(message)
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Each onScrolled call queues one selection, which runs after this callback returns.
        recyclerView.post(Runnable { selectMiddleItem() })
    }
}
