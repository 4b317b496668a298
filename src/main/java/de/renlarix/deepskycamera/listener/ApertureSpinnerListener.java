/*
 * Records the aperture chosen in a spinner: the item text is kept with its position and saved as a
 * float to the shared settings inherited from SpinnerListener.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Aperture spinner listener
 */
public class ApertureSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {
    private float blende;
    private String blendeAsString = "";
    private int position = -1;

    public float getBlende() {
        return blende;
    }

    public String getBlendeAsString() {
        return blendeAsString;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        blendeAsString = parent.getItemAtPosition(pos).toString();
        position = pos;
        // Item text must parse as a float such as "2.8"; otherwise Float.valueOf throws
        // NumberFormatException after the text and position are already stored.
        float aperture = Float.valueOf(blendeAsString);
        settingsSharedPreferences.setCurrentAperture(aperture);
        Log.i("DeepSkyCamera", "ApertureSpinnerListener onItemSelected: " + blendeAsString);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
