/*
 * Handles a tap on one of the buttons in layout. The tap hides formatScrollable, shows scrollable,
 * highlights the tapped button in blue, writes its text into actualFormat and resets every
 * differently labelled button to grey.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView

import de.renlarix.deepskycamera.R

class BrennweiteClickListener(
    private val scrollable: HorizontalScrollView,
    private val formatScrollable: HorizontalScrollView,
    private val layout: ViewGroup,
    private val actualFormat: Button
) : View.OnClickListener {

    private var isVisible = false

    override fun onClick(v: View) {
        formatScrollable.visibility = View.GONE
        scrollable.visibility = View.VISIBLE

        val selectedButton = v as Button
        val selectedFormat = selectedButton.text.toString()

        selectedButton.setBackgroundResource(R.drawable.rounded_box_blue)
        actualFormat.text = selectedFormat

        setUnactives(selectedFormat)
    }

    /**
     * The comparison is by text, not identity, so two buttons labelled alike both keep their
     * current background. Non-Button children are left alone.
     */
    fun setUnactives(text: String) {
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is Button && text != child.text.toString()) {
                child.setBackgroundResource(R.drawable.rounded_box_grey06)
            }
        }
    }
}
