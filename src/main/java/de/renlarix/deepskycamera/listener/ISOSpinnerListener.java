/*
 * Maps the ISO spinner choice to an ISO type and value in the shared settings: "preview" copies
 * the saved preview ISO with type 0, "auto" sets type 2, and numeric items are parsed with type 1.
 */
package de.renlarix.deepskycamera.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * ISO Spinner Listener
 */
public class ISOSpinnerListener extends SpinnerListener implements AdapterView.OnItemSelectedListener {
    private int iso = -1;
    private int position = -1;

    public int getIso() {
        return iso;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selectedItem = parent.getItemAtPosition(pos).toString();
        // ISO type: 0 = preview, 1 = fixed value, 2 = auto
        if (selectedItem.equals("preview")) {
            iso = settingsSharedPreferences.getPreviewIso();
            settingsSharedPreferences.setIsoType(0);
        } else if (selectedItem.equals("auto")) {
            // iso is not changed here, so the value saved below is whatever the previous selection
            // left, initially -1.
            settingsSharedPreferences.setIsoType(2);
        } else {
            iso = Integer.parseInt(selectedItem);
            settingsSharedPreferences.setIsoType(1);
        }
        // Position and ISO are saved on every branch.
        position = pos;
        settingsSharedPreferences.setIso(iso);
        Log.i("DeepSkyCamera", "ISOSpinnerListener onItemSelected: " + iso);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
