/*
 * Saves the chosen spinner index as the action after taking images in the inherited
 * settingsSharedPreferences, and opens an info dialog when the third entry is picked. The dialog's
 * context, resources and night mode come from the setters, so they must be set before the user can
 * pick that entry.
 */
package de.renlarix.deepskycamera.listener;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialog;

/**
 * SpinnerListener for choosing the action after taking images
 */
@Deprecated
public class ActionSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Context of the current running activity
     *
     * @see ActionSpinnerListener#setContext(Context)
     */
    private Context context;


    /**
     * The current apps nightMode
     *
     * @see ActionSpinnerListener#setNightMode(boolean)
     */
    private boolean nightMode;

    /**
     * Resources of the current activity
     *
     * @see ActionSpinnerListener#setResources(Resources)
     */
    private Resources resources;


    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Stores the raw index, so the saved value depends on the order of the spinner's entries.
        settingsSharedPreferences.setActionAfterTakingImages(position);

        Log.i("DeepSkyCamera", "ActionSpinnerListener onItemSelected: " + position + " / " + parent.getItemAtPosition(position).toString());

        // The third action shows an additional info dialog
        if (position == 2) {
            DeepSkyCameraDialog deepSkyCameraDialog = new DeepSkyCameraDialog();
            // Title, info and additional info are read from resources, so setResources and
            // setContext must have been called before index 2 is selected.
            deepSkyCameraDialog.show(context, resources.getString(R.string.activity_actions_dialog_turn_off_filterwheel_title),
                resources.getString(R.string.activity_actions_dialog_turn_off_filterwheel_info), resources.getString(R.string.activity_actions_dialog_turn_off_filterwheel_additional_info), nightMode);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
