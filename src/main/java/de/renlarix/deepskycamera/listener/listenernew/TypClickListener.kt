/*
 * Reacts to a click on a frame-type button by showing the type's scroll row, marking the clicked
 * button selected and the other buttons in the layout unselected, and storing the type in the
 * shared settings. Entering CaptureConstants.FRAME_TYPE_BIAS saves the current exposure time and
 * shows the last entry of the exposure list. Leaving it restores the saved time and scrolls to the
 * matching entry. The settings' previousType carries the last chosen type from one click to the
 * next.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.util.ui.UIHelper
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

import app.capture3.CaptureConstants

/**
 * Handles clicks on the type buttons. The nullable views, list and data must be set before a click
 * selects CaptureConstants.FRAME_TYPE_BIAS or leaves it, or the !! accesses throw.
 */
class TypClickListener(
    private val scrollable: HorizontalScrollView,
    private val formatScrollable: HorizontalScrollView,
    private val layout: LinearLayout,
    private val actualFormat: Button,
    private val settingsSharedPreferences: SettingsSharedPreferences,
    private var btnValueAuto: Button? = null,
    private var btnValuePreview: Button? = null,
    private var btnExposureTimeControlBar: Button? = null,
    private var currentExposureTimeInWheelTextView: TextView? = null,
    private var btnExposureTimeInScrollView: Button? = null,
    private var horizontalLayoutManagerExposureTime: LinearLayoutManager? = null,
    private var belichtungszeiten: List<String>? = null,
    private var cameraData: CameraData? = null
) :
    View.OnClickListener {
    private var isVisible = false
    override fun onClick(v: View) {
        // The cast throws if the listener is attached to a view that is not a Button; the type is
        // read from the button's label.
        val b = v as Button
        val typ = b.text.toString()
        // Remember the current exposure time before switching into this type
        if (typ == CaptureConstants.FRAME_TYPE_BIAS && settingsSharedPreferences.previousType != CaptureConstants.FRAME_TYPE_BIAS) {
            // Saved only when coming from another type, so clicking the bias button twice does not
            // overwrite the saved time with the bias value.
            settingsSharedPreferences.previousExposureTimeInSeconds = settingsSharedPreferences.exposureTimeInSeconds
            settingsSharedPreferences.previousExposureTime = settingsSharedPreferences.exposureTime
        }
        // Hides the format row and shows this type row instead.
        formatScrollable.visibility = View.GONE
        scrollable.visibility = View.VISIBLE
        b.setBackgroundResource(R.drawable.border_selected)
        actualFormat.text = typ
        settingsSharedPreferences.type = typ
        setUnactives(typ)
        if (settingsSharedPreferences.type == CaptureConstants.FRAME_TYPE_BIAS) {
            // For bias the last list entry is used; an empty list makes lastIndex -1 and the index
            // access throws.
            val exposureTimeAutoInSeconds = belichtungszeiten!![belichtungszeiten!!.lastIndex]
            btnValueAuto!!.setBackgroundResource(R.drawable.background_with_border)
            btnValuePreview!!.setBackgroundResource(R.drawable.background_with_border)
            btnExposureTimeControlBar!!.text = exposureTimeAutoInSeconds
            currentExposureTimeInWheelTextView!!.text = exposureTimeAutoInSeconds
            btnExposureTimeInScrollView!!.text = exposureTimeAutoInSeconds
            horizontalLayoutManagerExposureTime!!.scrollToPosition(belichtungszeiten!!.lastIndex)
        } else {
            // Leaving this type again: restore the remembered exposure time
            if (settingsSharedPreferences.previousType == CaptureConstants.FRAME_TYPE_BIAS) {
                settingsSharedPreferences.exposureTimeInSeconds = settingsSharedPreferences.previousExposureTimeInSeconds
                settingsSharedPreferences.exposureTime = settingsSharedPreferences.previousExposureTime
                // Restored values are written to settings before formatting, so all three views
                // show the same text.
                val exposureTimeToDisplay = UIHelper.exposureTimeToDisplay(settingsSharedPreferences.exposureTimeInSeconds, cameraData)
                btnExposureTimeControlBar!!.text = exposureTimeToDisplay
                currentExposureTimeInWheelTextView!!.text = exposureTimeToDisplay
                btnExposureTimeInScrollView!!.text = exposureTimeToDisplay
                // Finds the first list entry equal to the shown text; if none matches, the wheel
                // keeps its current position.
                for (i in belichtungszeiten!!.indices) {
                    if (belichtungszeiten!![i] == exposureTimeToDisplay.toString()) {
                        horizontalLayoutManagerExposureTime!!.scrollToPosition(i)
                        break
                    }
                }
            }
        }
        // Runs on every click, so the next click compares against this one. The checks for
        // entering and leaving CaptureConstants.FRAME_TYPE_BIAS depend on it.
        settingsSharedPreferences.previousType = settingsSharedPreferences.type
    }

    /**
     * Only resets buttons whose label differs from text, so the clicked button keeps the selected
     * border set just before; non-Button children are skipped.
     */
    fun setUnactives(text: String) {
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is Button) {
                if (text != child.text.toString()) {
                    child.setBackgroundResource(R.drawable.border_unselected)
                }
            }
        }
    }
}
