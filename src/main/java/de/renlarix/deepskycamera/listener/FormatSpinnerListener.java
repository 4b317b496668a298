/*
 * Saves the format text chosen in a spinner to the shared settings and keeps it for getFormat; the
 * text is stored as it is, without parsing.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Format spinner listener
 */
public class FormatSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Empty until the first selection.
     */
    private String format = "";

    public String getFormat() {
        return format;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        format = parent.getItemAtPosition(pos).toString();
        settingsSharedPreferences.setFormat(format);
        Log.i("DeepSkyCamera", "FormatSpinnerListener onItemSelected: " + format);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
