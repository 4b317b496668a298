/*
 * Handles a tap on a format button. It records the previous format, saves the tapped button's text
 * as the new format and shows it on actualFormat. It then hides the format list, shows the main
 * scroll bar again and leaves only the tapped button highlighted. On a fixed list of device models
 * it posts a RecreateViewfinder message to the background handler on every tap; on Pixel 7 or
 * newer it does so only when the format changed. If the handler is null, it only logs.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView

import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class FormatClickListener (private val scrollable: HorizontalScrollView, private val formatScrollable: HorizontalScrollView, private val layout: ViewGroup,
                           private val actualFormat: Button, private val settingsSharedPreferences: SettingsSharedPreferences, var mBackgroundHandler: Handler?
) : View.OnClickListener {

    private var isVisible = false

    fun getmBackgroundHandler(): Handler? {
        return mBackgroundHandler
    }

    fun setmBackgroundHandler(mBackgroundHandler: Handler?) {
        this.mBackgroundHandler = mBackgroundHandler
    }

    override fun onClick(v: View) {
        // Must run before setFormat so the previous format still holds the old value for the Pixel
        // comparison below.
        settingsSharedPreferences.setPreviousFormat(settingsSharedPreferences.getFormat())
        formatScrollable.visibility = View.GONE
        scrollable.visibility = View.VISIBLE
        // A view that is not a Button throws ClassCastException here.
        val button = v as Button
        val text = button.text.toString()
        button.setBackgroundResource(R.drawable.custom_button_for_clicked_script_element)
        actualFormat.text = text

        settingsSharedPreferences.setFormat(text)

        if (Utils.isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54() ||
            Utils.isOnePlus8Phone() ||
            Utils.isMotorola_G_Phone() ||
            Utils.isSpecificOppoPhone() ||
            Utils.isMotorolaEdgePhone() ||
            Utils.isFairphone4OrHigher() ||
            Utils.isRealmeGT_C67Phone()) {
            // The handler must look for the key FormatSpinnerListener with the value
            // RecreateViewfinder in the message data.
            if (mBackgroundHandler != null) {
                Log.i("DeepSkyCamera", "Sending message RecreateViewfinder")
                val msg: Message = mBackgroundHandler!!.obtainMessage()
                val bundle = Bundle()
                bundle.putString("FormatSpinnerListener", "RecreateViewfinder")
                msg.data = bundle
                mBackgroundHandler!!.sendMessage(msg)
            } else {
                Log.e("DeepSkyCamera", "FormatSpinnerListener mBackgroundHandler is nulL!")
            }
        } else if (Utils.isGooglePixel7OrHigher()) {
            // Tapping the format that is already active makes previous and current equal, so no
            // message is sent.
            if (settingsSharedPreferences.getPreviousFormat() != settingsSharedPreferences.getFormat()) {
                if (mBackgroundHandler != null) {
                    Log.i("DeepSkyCamera", "Sending message RecreateViewfinder")
                    val msg: Message = mBackgroundHandler!!.obtainMessage()
                    val bundle = Bundle()
                    bundle.putString("FormatSpinnerListener", "RecreateViewfinder")
                    msg.data = bundle
                    mBackgroundHandler!!.sendMessage(msg)
                } else {
                    Log.e("DeepSkyCamera", "FormatSpinnerListener mBackgroundHandler is nulL!")
                }
            }
        }
        setUnactives(text)
    }

    /**
     * Visits only direct children of layout; each Button whose text differs gets the unclicked
     * background, while the tapped button and any button with the same text keep theirs.
     */
    fun setUnactives(text: String) {
        val child = layout.childCount
        for (i in 0 until child){
            val view = layout.getChildAt(i)
            if (view is Button) {
                if (text != view.text.toString()) {
                    view.setBackgroundResource(R.drawable.custom_button_for_not_clicked_script_element)
                }
            }
        }
    }
}
