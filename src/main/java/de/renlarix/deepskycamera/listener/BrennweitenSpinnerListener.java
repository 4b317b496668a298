/*
 * Records the focal length chosen in a spinner: item text and position are kept, and the text,
 * parsed as a float, is saved to the shared settings.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Brennweite spinner listener
 */
public class BrennweitenSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {
    private String brennweitenAsString = "";
    private int position = -1;

    public String getBrennweitenAsString() {
        return brennweitenAsString;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        brennweitenAsString = parent.getItemAtPosition(pos).toString();
        position = pos;
        // Item text must parse as a float such as "50"; a NumberFormatException leaves text and
        // position updated but the settings unchanged.
        float aperture = Float.valueOf(brennweitenAsString);
        settingsSharedPreferences.setCurrentFocalLength(aperture);
        Log.i("DeepSkyCamera", "BrennweiteSpinnerListener onItemSelected: " + brennweitenAsString);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
