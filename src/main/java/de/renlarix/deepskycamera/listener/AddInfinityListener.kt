/*
 * Stores the current focus seek-bar position as a custom infinity focus value and switches that
 * custom value on. On Samsung devices it also chooses semCameraInfinityFocusSystem from the OS
 * version, focusType and focusSystem. It then shows either an explanatory dialog or a short toast,
 * depending on the never-show preference. All state is read from and written to the shared
 * SettingsSharedPreferences object.
 */
package de.renlarix.deepskycamera.listener

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast

import app.capture3.CaptureConstants
import de.renlarix.deepskycamera.R
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialogCustomInfinityValue
import de.renlarix.deepskycamera.util.Utils
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

/**
 * settingsSharedPreferences may be null, but onClick asserts it non-null, so a null value throws
 * NullPointerException on the first click.
 */
class AddInfinityListener(
    private val activity: Activity,
    private val settingsSharedPreferences: SettingsSharedPreferences?
) : View.OnClickListener {

    override fun onClick(v: View) {

        this.settingsSharedPreferences!!.customInfinityFocusValuePositionOnSeekBar =
            this.settingsSharedPreferences!!.currentPositionOnSeekBar

        this.settingsSharedPreferences!!.setUseCustomInfinityFocusValue(true)

        // Worked cases on Samsung: OS 13 with focusType 4 sets 1. focusType 5 with focusSystem 1
        // sets 1. focusType 5 with any other focusSystem leaves the previous value. Other focus
        // types, or an OS below 12, set 0. Other manufacturers skip the block.
        if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {

            if (Utils.getOsVersionAsInt(Build.VERSION.RELEASE) >= 12) {

                if (this.settingsSharedPreferences.focusType == 4) {

                    this.settingsSharedPreferences.semCameraInfinityFocusSystem = 1

                } else if (this.settingsSharedPreferences.focusType == 5) {

                    if (this.settingsSharedPreferences.focusSystem == 1) {

                        this.settingsSharedPreferences.semCameraInfinityFocusSystem = 1

                    } else if (this.settingsSharedPreferences.focusSystem == 1) {

                        this.settingsSharedPreferences.semCameraInfinityFocusSystem = 0

                    }
                } else {
                    this.settingsSharedPreferences.semCameraInfinityFocusSystem = 0
                }
            } else {
                this.settingsSharedPreferences.semCameraInfinityFocusSystem = 0
            }
        }

        // The dialog text joins two strings with two line separators, which leaves one blank line
        // between them.
        if (!this.settingsSharedPreferences!!.isNeverShowDialogSemCameraCustomInfinity) {

            val dialog = DeepSkyCameraDialogCustomInfinityValue(
                activity,
                this.settingsSharedPreferences
            )
            dialog.setText(
                activity.resources.getString(R.string.general_dialog_camera_custom_infinity_info) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR + activity.resources.getString(
                    R.string.general_dialog_camera_custom_infinity_info_2
                )
            )
            // If show throws, the error is logged instead of propagating out of the click handler.
            try {
                dialog.show()
            } catch (e: Exception) {
                Log.e("DeepSkyCamera", "AddInfinityListener Error" + e.message)
            }
        } else {
            // When the dialog is suppressed, this toast is the only confirmation that the value
            // was stored.
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.general_dialog_camera_custom_infinity_set),
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
