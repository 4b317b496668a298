/*
 * Stores the text of the selected spinner item as the type setting and also keeps it in a field
 * for getType.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * <p>
 * The listener for catching a selection in the type spinner ui
 * </p>
 *
 */
public class TypeSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Stays empty until the first selection.
     */
    private String type = "";

    public String getType() {
        return type;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        type = parent.getItemAtPosition(pos).toString();
        // Uses the settings object inherited from SpinnerListener, which must be set before any
        // selection is made.
        settingsSharedPreferences.setType(type);
        Log.i("DeepSkyCamera", "TypeSpinnerListener onItemSelected: " + type);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
