/*
 * Applies the picture count typed into image_text_input. Both count buttons show the raw text, and
 * a positive integer is stored as the number of pics. The input panel is then swapped back to the
 * scrollable bar and the keyboard is hidden. Zero, negative or non-numeric input leaves the
 * settings untouched and shows a warning toast.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.Toast

import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class AnzahlBilderListener(
    private val btnCloseImgSettings: Button,
    private val btnAnzahlBilderInControlBar: Button,
    private val image_text_input: EditText,
    private val imageContainer: HorizontalScrollView,
    private val scrollable: HorizontalScrollView,
    private val settingsSharedPreferences: SettingsSharedPreferences,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(v: View) {
        val numberString = image_text_input.text.toString()
        // The labels update before validation, so invalid text such as "abc" or "0" still appears
        // on both buttons.
        btnCloseImgSettings.text = numberString
        btnAnzahlBilderInControlBar.text = numberString

        try {
            // Non-numeric input throws here and shows the warning; only a positive count is stored.
            if (numberString.toInt() > 0) {
                settingsSharedPreferences.setNumberOfPics(numberString.toInt())
                // Both the close button and any other clicked view hide imageContainer and show
                // scrollable.
                if (v.id == R.id.btnCloseImgSettings) {
                    imageContainer.visibility = View.GONE
                    scrollable.visibility = View.VISIBLE
                } else {
                    imageContainer.visibility = View.GONE
                    scrollable.visibility = View.VISIBLE
                    if ("" == image_text_input.text.toString()) {
                        return
                    }
                }
                // The keyboard is dismissed through the input field's window token, and the
                // service lookup is asserted non-null.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(image_text_input.windowToken, 0)
            } else {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.general_warning_image_amount),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: NumberFormatException) {
            // Values too large for Int, such as "99999999999", also end here, because toInt throws
            // NumberFormatException on overflow.
            Toast.makeText(
                context,
                context.resources.getString(R.string.general_warning_image_amount),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
