/*
 * Turns the spinner's selected label into a camera2 noise reduction mode by matching it against
 * localized strings. It then saves the mode to the inherited settings preferences and keeps both
 * the mode and the label for the getters. Until the first selection the getters return -1 and an
 * empty string. setResources must be called before any selection, because the matching reads
 * string resources.
 */
package de.renlarix.deepskycamera.listener;

import android.content.res.Resources;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import de.renlarix.deepskycamera.R;

/**
 * SpinnerListener for choosing the noise reduction mode
 */
@Deprecated
public class DenoiseSpinnerListener extends SpinnerListener  implements AdapterView.OnItemSelectedListener {

    /**
     * selected noise reduction mode
     */
    private String selectNoiseReductionModeAsString = "";


    /**
     * selected noise reduction mode
     */
    private int selectNoiseReductionMode = -1;

    /**
     * Resources of the current activity
     *
     * @see DenoiseSpinnerListener#setResources(Resources)
     */
    private Resources resources;

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public int getSelectNoiseReductionMode() {
        return selectNoiseReductionMode;
    }

    public String getSelectNoiseReductionModeAsString() {
        return selectNoiseReductionModeAsString;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();

        // Falls back to OFF when no known entry matches
        int selectedMode = CaptureRequest.NOISE_REDUCTION_MODE_OFF;

        // The checks are separate ifs, so if two labels share the same text the later match wins;
        // for example a label equal to R.string.fast's text ends as NOISE_REDUCTION_MODE_FAST.
        if (item.equals(resources.getString(R.string.none))) {
            selectedMode = CaptureRequest.NOISE_REDUCTION_MODE_OFF;
        }
        if (item.equals(resources.getString(R.string.fast))) {
            selectedMode = CaptureRequest.NOISE_REDUCTION_MODE_FAST;
        }
        if (item.equals(resources.getString(R.string.highQuality))) {
            selectedMode = CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY;
        }
        if (item.equals(resources.getString(R.string.minimal))) {
            selectedMode = CaptureRequest.NOISE_REDUCTION_MODE_MINIMAL;
        }


        settingsSharedPreferences.setCurrentNoiseReductionMode(selectedMode);
        selectNoiseReductionMode = selectedMode;
        // The label is kept as shown, even when it matched nothing and the mode fell back to OFF.
        selectNoiseReductionModeAsString = item;


        Log.i("DeepSkyCamera", "DenoiseSpinnerListener onItemSelected: " + position + " / " +id);
        Log.i("DeepSkyCamera", "DenoiseSpinnerListener selected mode: " + selectedMode);
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }
}
