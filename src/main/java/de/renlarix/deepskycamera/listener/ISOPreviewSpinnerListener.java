/*
 * Saves the preview ISO chosen in a spinner: any item containing "auto" becomes -1, and the others
 * are parsed as integers and stored.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * ISO preview spinner listener
 */
public class ISOPreviewSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {
    private int iso = -1;

    public int getIso() {
        return iso;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selectedItem = parent.getItemAtPosition(pos).toString();
        if (selectedItem != null) {
            // "400" stores 400; a non-numeric item without "auto" throws NumberFormatException
            // before the setting is saved.
            iso = selectedItem.contains("auto") ? -1 : Integer.parseInt(selectedItem);
            settingsSharedPreferences.setPreviewIso(iso);
            Log.i("DeepSkyCamera", "ISOPreviewSpinnerListener onItemSelected: " + iso);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
