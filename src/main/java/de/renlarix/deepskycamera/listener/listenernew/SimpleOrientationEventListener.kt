/*
 * Maps device tilt angles to Surface rotation constants and stores the result in settings;
 * settingsSharedPreferences is lateinit and must be assigned before the listener is enabled.
 */
package de.renlarix.deepskycamera.listener.listenernew

import android.content.Context
import android.util.Log
import android.view.OrientationEventListener
import android.view.Surface

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

class SimpleOrientationEventListener(context: Context?) : OrientationEventListener(context) {
    lateinit var settingsSharedPreferences: SettingsSharedPreferences

    override fun onOrientationChanged(orientation: Int) {
        // ORIENTATION_UNKNOWN (-1), reported when the device lies flat, is ignored, so the last
        // stored rotation stays.
        if (orientation < 0) {
            return
        }
        // Device angle mapped to the opposite display rotation
        val currentOrientation = when {
            // For example 100° gives ROTATION_270 and 330° wraps back to ROTATION_0.
            orientation <= 45 -> Surface.ROTATION_0
            orientation <= 135 -> Surface.ROTATION_270
            orientation <= 225 -> Surface.ROTATION_180
            orientation <= 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        Log.i("DeepSkyCamera", "orientation: $currentOrientation")
        if (settingsSharedPreferences != null) {
            settingsSharedPreferences!!.currentDeviceOrientation = currentOrientation
        }
    }
}
