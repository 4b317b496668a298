/*
 * Records the clicked CheckBox's checked state for isNightMode; false before any click.
 */
package de.renlarix.deepskycamera.listener;

import android.view.View;
import android.widget.CheckBox;

public class NightModeClickListener implements View.OnClickListener {

    private boolean nightMode = false;

    public boolean isNightMode() {
        return nightMode;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the clicked view to be a CheckBox.
        nightMode = ((CheckBox) v).isChecked();
    }
}
