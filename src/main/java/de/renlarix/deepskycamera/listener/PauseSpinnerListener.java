/*
 * Stores the pause chosen in a spinner in the settings and turns burst shot mode on exactly when
 * that pause is zero.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class PauseSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {

    private static final String LOGTAG = "DeepSkyCamera";

    /**
     * Stays -1 until the first selection.
     */
    private int pause = -1;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Items must be integer text; anything else makes parseInt throw a NumberFormatException
        // before anything is stored.
        pause = Integer.parseInt(adapterView.getItemAtPosition(position).toString());
        settingsSharedPreferences.setPause(pause);
        // no pause between shots means burst shot mode
        settingsSharedPreferences.setBurstShotMode((pause == 0) );

        Log.i(LOGTAG, "PauseSpinnerListener onItemSelected: " + pause);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public int getPause() {
        return pause;
    }
}
