package de.renlarix.deepskycamera.util

import android.media.AudioManager
import android.media.SoundPool
import android.util.Log
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

abstract class SoundHelper {

    companion object {

        /**
         * Liest die Audio Stärke aus.
         *
         * @param audioManager AudioManager um die Soundlautstärke auszulesen
         * @param settingsSharedPreferences Die Einstellungen des Gerätes
         */
        fun readVolumeLevels(audioManager: AudioManager, settingsSharedPreferences: SettingsSharedPreferences) {
            val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            settingsSharedPreferences.volumeSounds = curVolume
            settingsSharedPreferences.maxVolumeSounds = maxVolume

        }

        /**
         * Spielt einen Sound ab. Bedingung ist, dass zuvor Lautstärken ausgelesen wurden.
         *
         * @param audioManager AudioManager um die Soundlautstärke auszulesen
         * @param settingsSharedPreferences Die Einstellungen des Gerätes
         * @param soundPool Der SoundPool der aktuellen Activity
         * @param soundId Die Sound ID des abzuspielenden Sounds
         */
        fun playSound(audioManager: AudioManager, settingsSharedPreferences: SettingsSharedPreferences, soundPool: SoundPool, soundId: Int) {
            // Any failure, such as a rejected volume change, is only logged, so the sound is
            // skipped without reaching the caller.
            try {
                // Uses the levels saved by readVolumeLevels, not the live device state. The stream
                // is then reset to the saved level, overriding any change made since; flag 0 means
                // no volume UI appears.
                val curVolume = settingsSharedPreferences.volumeSounds
                val maxVolume = settingsSharedPreferences.maxVolumeSounds

                /* Sets the music stream volume on the device to the current Volume */
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0)

                /* Spielt den Ton ab */
                val volume = curVolume.toFloat() / maxVolume

                // Volume is the saved level as a fraction of the maximum, e.g. 5 of 15 gives 0.33
                // for both channels, with priority 1, no loop and normal rate. A saved maximum of
                // 0 yields a non-finite volume rather than an exception.
                soundPool.play(
                    soundId,
                    volume,
                    volume,
                    1,
                    0,
                    1f
                )
            } catch (e: Exception) {
                Log.e("DeepSkyCamera", "playSound Exception: " + e.message)
            }
        }
    }
}
