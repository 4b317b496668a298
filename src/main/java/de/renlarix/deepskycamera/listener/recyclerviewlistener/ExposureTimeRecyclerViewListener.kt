/*
 * Listens to scrolling on the exposure time wheel. After each scroll it posts a step that reads
 * the first visible entry, writes it into three views and converts it into seconds in the
 * settings. It also switches ISO from auto to 100 where needed and asks the handler to reset the
 * ISO wheel. scrollToPosition works the other way and moves the wheel to a given value. Every
 * lateinit property must be set before the first scroll.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class ExposureTimeRecyclerViewListener : RecyclerView.OnScrollListener() {
   lateinit var belichtungszeiten: List<String>
   lateinit var currentExposureTimeInWheelTextView: TextView
   lateinit var btnExposureTimeInScrollView: Button
   lateinit var exposureTimeButtonInControlBar: Button
   lateinit var layoutManager: LinearLayoutManager
   lateinit var settingsSharedPreferences: SettingsSharedPreferences
   lateinit var handler: Handler

    private fun selectMiddleItem() {
        // findFirstVisibleItemPosition returns -1 when no item is laid out, and in that case
        // nothing is updated.
        val middlePos = layoutManager.findFirstVisibleItemPosition()
        if (middlePos >= 0) {
            val iso = belichtungszeiten[middlePos]

            if (currentExposureTimeInWheelTextView != null) {
                currentExposureTimeInWheelTextView.text = iso
            }
            if (btnExposureTimeInScrollView != null) {
                btnExposureTimeInScrollView.text = iso
            }
            if (exposureTimeButtonInControlBar != null) {
                exposureTimeButtonInControlBar.text = iso
            }

            var bz = -1.0
            // Sentinel values: "auto" stores -1.0 seconds and sets ISO to -1, while "preview"
            // stores -2.0 seconds.
            if (iso == "auto") {
                settingsSharedPreferences.iso = -1
                bz = -1.0
            } else if (iso == "preview") {
                if (settingsSharedPreferences.iso == -1) {
                    settingsSharedPreferences.iso = 100
                }
                bz = -2.0
            } else {
                // Fractions are written as "1/x"
                bz = if (iso.contains("/")) {
                    // The text after the first two characters is taken as the denominator, so
                    // "1/250" becomes 250 and gives 0.004 s. A plain "30" gives 30.0.
                    1.0 / iso.substring(2).toDouble()
                } else {
                    iso.toDouble()
                }
                // A manual exposure time forces ISO to 100 only when ISO was auto (-1). Any other
                // ISO value is kept.
                if (settingsSharedPreferences.iso == -1) {
                    settingsSharedPreferences.iso = 100
                }
            }
            settingsSharedPreferences.exposureTimeInSeconds = bz

            if (handler != null) {
                // The message carries the key "RecyclerViewListener" with the value
                // "ResetISORecycler". It is sent after every selection, even when the value has
                // not changed.
                val message = handler.obtainMessage()
                val b = Bundle()
                b.putString("RecyclerViewListener", "ResetISORecycler")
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
        // Posting delays the selection until the view's message queue runs it, after this scroll
        // callback returns. Each onScrolled call queues one selection.
        recyclerView.post { selectMiddleItem() }
    }

    fun scrollToPosition(belichtungszeit: String) {
        // The wheel scrolls to every matching index in turn, so with duplicate entries the last
        // match wins. If nothing matches, the wheel does not move.
        for ((i, elem) in belichtungszeiten.withIndex()) {
            if (elem == belichtungszeit && layoutManager != null) {
                layoutManager.apply {
                    scrollToPosition(i)
                }
            }
        }
    }
}
