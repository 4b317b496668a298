/*
 * Toggles focus lock on each click, using the lock flag in the shared settings as the state.
 * Locking (0 to 1) shows the focus button and hides the seek bar; unlocking (1 to 0) makes the
 * button invisible while keeping its space and shows the seek bar.
 */
package de.renlarix.deepskycamera.listener;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.renlarix.deepskycamera.util.ui.VerticalSeekBar;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * Focus lock/unlock (open seekbar) listener
 */
public class FocusLockUnlockListener implements View.OnClickListener {

    private SettingsSharedPreferences settingsSharedPreferences;

    private ImageButton focusButton;
    private TextView focusText;
    private VerticalSeekBar focusSeekBar;

    public FocusLockUnlockListener(ImageButton focusButton,
                                   TextView focusText, SettingsSharedPreferences settingsSharedPreferences, VerticalSeekBar focusSeekBar) {
        this.settingsSharedPreferences = settingsSharedPreferences;
        this.focusButton = focusButton;
        this.focusSeekBar = focusSeekBar;
        this.focusText = focusText;
    }

    @Override
    public void onClick(View view) {
        // Any flag value other than 0 counts as locked, so the click unlocks. The settings object
        // is read here before the null checks below, so it must be non-null when clicked.
        if (settingsSharedPreferences.getFocusLocked() == 0) {
            if (settingsSharedPreferences != null) {
                settingsSharedPreferences.setFocusLocked(1);
            }
            if (focusButton != null) {
                focusButton.setVisibility(View.VISIBLE);
            }
            // The return only skips the seek bar; the flag and button are already updated.
            if (focusSeekBar == null) {
                return;
            }
            focusSeekBar.setVisibility(View.GONE);
        } else {
            if (settingsSharedPreferences != null) {
                settingsSharedPreferences.setFocusLocked(0);
            }
            if (focusButton != null) {
                focusButton.setVisibility(View.INVISIBLE);
            }
            if (focusSeekBar == null) {
                return;
            }
            focusSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
