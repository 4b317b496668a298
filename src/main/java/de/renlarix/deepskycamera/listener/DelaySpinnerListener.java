/*
 * Parses the selected spinner label as a number of seconds, keeps it for getDelay and saves it to
 * the inherited settings preferences.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * SpinnerListener for choosing the delay between exposures
 */
@Deprecated
public class DelaySpinnerListener extends SpinnerListener  implements AdapterView.OnItemSelectedListener {

    /**
     * Time between two exposures in seconds
     *
     * @see DelaySpinnerListener#getDelay()
     */
    private double delay=-1;

    public double getDelay() {
        return delay;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The item text itself is the value, e.g. a label "30" gives 30.0; a non-numeric label
        // makes parseDouble throw, and delay stays -1 until the first selection.
        delay = Double.parseDouble(parent.getItemAtPosition(position).toString());

        settingsSharedPreferences.setDelayInSeconds(delay);

        Log.i("DeepSkyCamera", "DelaySpinnerListener onItemSelected: " + delay);
    }
}
