/*
 * Turns scrolling of the pause wheel into a chosen pause. After every scroll, the entry at the
 * first visible position is shown on three views and stored in SettingsSharedPreferences. All
 * lateinit fields must be set before the first scroll.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class PauseRecyclerViewListener: RecyclerView.OnScrollListener() {
    lateinit var pauseValues: List<String>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var currentPauseInWheelTextView : TextView
    lateinit var btnPauseInScrollView : Button
    lateinit var pauseButtonInControlBar: Button
    lateinit var settingsSharedPreferences: SettingsSharedPreferences

    private fun selectMiddleItem() {
        val firstVisibleChildPosition: Int = layoutManager.findFirstVisibleItemPosition()
        layoutManager.findFirstCompletelyVisibleItemPosition()
        if(firstVisibleChildPosition >= 0) {
            // pauseValues must follow the adapter's item order, because the layout position is
            // used directly as the list index.
            val pause = pauseValues[firstVisibleChildPosition]
            if (currentPauseInWheelTextView != null) {
                currentPauseInWheelTextView.text = pause
            }
            if (btnPauseInScrollView != null) {
                btnPauseInScrollView.text = pause
            }
            if (pauseButtonInControlBar != null) {
                pauseButtonInControlBar.text = pause
            }
            settingsSharedPreferences.setPause(pause.toInt())
            // Pause strings must be whole numbers, or toInt throws. A pause of 0 switches burst
            // shot mode on, and any other value switches it off.
            settingsSharedPreferences.setBurstShotMode(pause.toInt() == 0)

        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

    }

    override fun  onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int){
        super.onScrolled(recyclerView, dx, dy)
        // Posted so that the selection runs after the current scroll callback has finished.
        recyclerView.post{ selectMiddleItem()}
    }
}
