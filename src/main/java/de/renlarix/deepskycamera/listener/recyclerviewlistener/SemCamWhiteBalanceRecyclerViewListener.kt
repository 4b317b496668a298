/*
 * Applies the white balance entry at the first visible wheel position. It writes the entry to the
 * wheel label and two buttons, saves it to the settings and, when a device is set, sends it to the
 * camera. The selection is posted to run after each scroll callback.
 */
package de.renlarix.deepskycamera.listener.recyclerviewlistener

import android.os.Handler
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.camera.zoom.SamsungSemCamDevices

import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class SemCamWhiteBalanceRecyclerViewListener() : RecyclerView.OnScrollListener() {

    lateinit var cameraData: CameraData

    lateinit var layoutManager : LinearLayoutManager

    lateinit var whitebalanceValues: List<String>

    // All the textviews to update the text if needed
    lateinit var currentWhitebalanaceInWheelTextView: TextView

    lateinit var mBackgroundHandler: Handler
    lateinit var btnWhitebalanceInScrollView: Button
    lateinit var whitebalanceButtonInControlBar: Button
    lateinit var settingsSharedPreferences: SettingsSharedPreferences
    var previewSamsungSemCamDevices: SamsungSemCamDevices? = null

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Deferred so the first visible position reflects the finished scroll. Because it runs for
        // each callback, a fling applies many intermediate values.
        recyclerView.post(Runnable { selectMiddleItem() })
    }

    private fun selectMiddleItem() {
        // -1 means no item is visible, and nothing is changed.
        val index: Int = layoutManager.findFirstVisibleItemPosition()
        if (index >= 0) {
            // whitebalanceValues must match the adapter's item order.
            val current = whitebalanceValues[index]

            if (currentWhitebalanaceInWheelTextView != null) {
                currentWhitebalanaceInWheelTextView.setText(current)
            }
            if (btnWhitebalanceInScrollView != null) {
                btnWhitebalanceInScrollView.setText(current)
            }
            if (whitebalanceButtonInControlBar != null) {
                whitebalanceButtonInControlBar.setText(current)
            }
            // Saved before the device call, so the choice is kept in the settings even when no
            // device is assigned.
            settingsSharedPreferences.setWhitebalance(current)
            // Unlike the ISO listener, a null device here only skips the camera update.
            if (previewSamsungSemCamDevices != null) {
                previewSamsungSemCamDevices!!.setWhiteBalance(current)
            }
        }
    }

}
