/*
 * Shows a startup notice with an OK button and a never-show-again checkbox. Tapping OK writes the
 * checkbox state to the matching never-show preference and closes the dialog. Set text before the
 * dialog is first shown, because onCreate copies it into the layout only once.
 */
package de.renlarix.deepskycamera.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

/**
 * The activity is asserted non-null, so passing null throws NullPointerException at construction.
 */
class DeepSkyCameraStartupGooglePixel7Dialog(activity: Activity?, settingsSharedPreferences: SettingsSharedPreferences) :
    Dialog(activity!!), View.OnClickListener {
    var text: String? = null
    private var ok: Button? = null
    private var neverShowDialogAgain: Boolean = false
    private val settingsSharedPreferences: SettingsSharedPreferences

    init {
        this.settingsSharedPreferences = settingsSharedPreferences
    }

    /**
     * Only button_ok triggers an action; clicks from any other view change nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.button_ok -> {
                val neverShowDialogAgainCheckBox =
                    findViewById<View>(R.id.neverShowDialogAgainCheckBox) as CheckBox
                // The checkbox is read at click time, so the stored preference matches what the
                // user last ticked.
                this.neverShowDialogAgain = neverShowDialogAgainCheckBox.isChecked
                this.settingsSharedPreferences.setNeverShowStartupDialogGooglePixel7Again(this.neverShowDialogAgain)
                dismiss()
            }

            else -> {}
        }

        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_deepsky_camera_startup)

        (findViewById<View>(R.id.txtShortDialogText) as TextView).text = this.text

        this.ok = findViewById<View>(R.id.button_ok) as Button

        this.ok!!.setOnClickListener(this)

        val neverShowDialogAgainCheckBox =
            findViewById<View>(R.id.neverShowDialogAgainCheckBox) as CheckBox

        // neverShowDialogAgain stays false until OK is tapped, so the checkbox starts unchecked on
        // first display.
        neverShowDialogAgainCheckBox.isChecked = this.neverShowDialogAgain
    }
}
