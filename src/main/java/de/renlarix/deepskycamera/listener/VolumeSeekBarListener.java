/*
 * Reacts to each change of the volume slider by storing the new level, showing it as a number, and
 * posting a message whose bundle maps "PlaySound" to "play" to the handler. Whatever receives that
 * message does the actual sound playback. The settings object, the text view and the handler are
 * each optional, and any of them that is missing is skipped on its own.
 */
package de.renlarix.deepskycamera.listener;

import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * <p>
 * The listener for catching the sound volume change in the ui.
 * </p>
 */
public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private SettingsSharedPreferences settingsSharedPreferences;
    private TextView currentValueVolumeTextView;
    private SoundPool soundPool;
    private Handler handler;
    private int shutter = -1;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress_, boolean fromUser) {
        // Runs on every change, whether from the user or from code, because fromUser is not
        // checked.
        if (settingsSharedPreferences != null) {
            settingsSharedPreferences.setVolumeSounds(progress_);

        }
        if (currentValueVolumeTextView != null) {
            currentValueVolumeTextView.setText(String.valueOf(progress_));
        }

        // A message is posted for each progress step, so dragging the slider produces one message
        // per step.
        if (handler != null) {
            // obtainMessage takes a pooled Message that is already targeted at this handler.
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("PlaySound", "play");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public void setCurrentValueVolumeTextView(TextView currentValueVolumeTextView) {
        this.currentValueVolumeTextView = currentValueVolumeTextView;
    }

    public void setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    public void setSettingsSharedPreferences(SettingsSharedPreferences settingsSharedPreferences) {
        this.settingsSharedPreferences = settingsSharedPreferences;
    }

    public void setShutter(int shutter) {
        this.shutter = shutter;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
