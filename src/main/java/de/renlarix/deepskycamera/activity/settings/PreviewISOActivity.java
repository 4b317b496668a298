/*
 * Shows a settings screen where the user picks the preview ISO from radio buttons. onCreate first
 * reads the camera API flags, the ISO range, the stored preview ISO and the night-mode flag from
 * SettingsSharedPreferences. It then chooses the theme and layout, and only after that calls
 * setValues, because setValues looks up its container in the inflated layout. In legacy Camera2
 * mode the screen shows a single checked "Auto" button. Otherwise it builds a list of candidate
 * ISO values, keeps those inside the stored range, and writes the label of each newly checked
 * button back as the preview ISO.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.IsoValues;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PreviewISOActivity extends AppCompatActivity {

    private Resources resources;
    private SettingsSharedPreferences settingsSharedPreferences;

    private boolean camera2API;
    private boolean camera2APILegacy;
    private boolean huaweiAPI;
    private boolean semCamAPI;

    private int isoValueMin;
    private int isoValueMax;

    private int previewISO;
    private boolean nightmode = false;

    /**
     * Must run before setContentView, because nightmode picks the theme and layout. setValues also
     * relies on settingsSharedPreferences and on these fields being filled.
     */
    private void readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();

        // get needed values from SharedPreferences
        huaweiAPI = settingsSharedPreferences.isHuaweiAPI();
        camera2API = settingsSharedPreferences.isCamera2API();
        camera2APILegacy = settingsSharedPreferences.isCamera2APILegacy();
        semCamAPI = settingsSharedPreferences.isSemCamAPI();
        isoValueMin = settingsSharedPreferences.getIsoValueMin();
        isoValueMax = settingsSharedPreferences.getIsoValueMax();
        previewISO = settingsSharedPreferences.getPreviewIso();
        nightmode = settingsSharedPreferences.isNightMode();
    }

    /**
     * If the layout has no container, this returns before anything is added, in both branches.
     */
    private void setValues() {
        LinearLayout linearLayout = findViewById(R.id.linearLayoutPreviewISO);

        RadioGroup radioGroup = new RadioGroup(this);

        if (camera2APILegacy) {
            if (linearLayout == null) return;

            RadioButton radioButton = new RadioButton(this);
            radioButton.setText("Auto");
            // In this branch no change listener is attached, so the "Auto" button (id -1) is only
            // shown and nothing is written back.
            radioButton.setId(-1);
            radioButton.setChecked(true);
            // In daylight mode the text uses the night-mode background colour; in night mode it
            // uses the night-mode text colour.
            radioButton.setTextColor(nightmode ? resources.getColor(R.color.nightModeTextColor, getTheme()) : resources.getColor(R.color.nightModeBackgroundColor, getTheme()));
            radioGroup.addView(radioButton);
        } else {
            List<String> isoList = null;
            if (settingsSharedPreferences.isSemCamAPI()) {
                String isoValues = settingsSharedPreferences.getSemCamIsoValues();
                if (null != isoValues && isoValues.length() > 0) {
                    // The stored string is split on commas, and any "auto" entry (ignoring case)
                    // is dropped. The remaining strings are parsed later, in the button loop.
                    String[] isoArray = isoValues.split(",");
                    isoList = new ArrayList<>();
                    for (String isoString : isoArray) {
                        if (!isoString.equalsIgnoreCase("auto")) {
                            isoList.add(isoString);
                        }
                    }
                }
            } else {
                // Both stay -1 unless the Camera2 or Huawei flag is set. With both at -1, no
                // standard value can satisfy -1 < s <= -1, so the list is just "-1".
                int minIso = -1;
                int maxIso = -1;

                if (settingsSharedPreferences.isCamera2API()) {
                    minIso = settingsSharedPreferences.getIsoValueMin();
                    maxIso = settingsSharedPreferences.getIsoValueMax();
                }

                if (settingsSharedPreferences.isHuaweiAPI()) {
                    minIso = settingsSharedPreferences.getIsoValueMin();
                    maxIso = settingsSharedPreferences.getIsoValueMax();
                }

                // The list starts with the minimum, then adds standard values strictly above it
                // and up to the maximum. The maximum is appended only if it is not already
                // present. Example: min 50, max 3000 gives "50", any standard values in (50,
                // 3000], then "3000" unless a standard value equals 3000.
                isoList = new ArrayList<>();
                isoList.add(String.valueOf(minIso));
                for (Integer standardIso : IsoValues.values) {
                    if (minIso < standardIso && maxIso >= standardIso) {
                        isoList.add(String.valueOf(standardIso));
                    }
                }
                if (!isoList.contains(String.valueOf(maxIso))) {
                    isoList.add(String.valueOf(maxIso));
                }
            }

            if (linearLayout == null) return;

            int previewIso;
            for (String isoStringValue : isoList) {
                // An entry that does not parse stays -1, so the range check below skips it unless
                // the stored minimum is -1 or lower.
                previewIso = -1;
                try {
                    previewIso = Integer.parseInt(isoStringValue);
                } catch (Exception ignored) {
                }

                // Uses the range read once in readImportantValuesFromSharedPreferences, which also
                // filters the semCam values.
                if (previewIso < isoValueMin || previewIso > isoValueMax) continue;

                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(String.valueOf(previewIso));
                // Label and id both carry the ISO value. The listener finds the button by this id
                // and then parses its label.
                radioButton.setId(previewIso);

                if (!nightmode) {
                    radioButton.setTextColor(resources.getColor(R.color.nightModeBackgroundColor, getTheme()));
                } else {
                    // In night mode the radio circle is tinted through a one-state list (enabled)
                    // in the same colour as the text.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_enabled} // enabled
                    };

                    int[] colors = new int[]{
                            getResources().getColor(R.color.nightModeTextColor, getTheme()),
                    };

                    ColorStateList myList = new ColorStateList(states, colors);
                    radioButton.setTextColor(resources.getColor(R.color.nightModeTextColor, getTheme()));
                    radioButton.setButtonTintList(myList);
                }
                // Pre-checks the stored value. This happens before the listener is attached, so
                // the initial check does not trigger a write.
                if (previewIso == previewISO) radioButton.setChecked(true);
                radioGroup.addView(radioButton);
            }
                // The listener is registered only after all buttons exist. A label that fails to
                // parse is logged, and the stored preview ISO stays unchanged.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int radiobuttonId = group.getCheckedRadioButtonId();

                        String s = ((RadioButton) findViewById(radiobuttonId)).getText().toString();
                        try {
                            previewISO = Integer.parseInt(s);
                            settingsSharedPreferences.setPreviewIso(previewISO);
                        } catch (NumberFormatException e) {
                            Log.e("DeepSkyCamera", "onCheckedChanged Exception: " + e.getMessage());
                        }
                    }
                });
            }

            // The group is attached in both branches, after its buttons were added.
            linearLayout.addView(radioGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();

        readImportantValuesFromSharedPreferences();

        if (nightmode) {
            setTheme(R.style.AppThemeNightMode);
            setContentView(R.layout.activity_settings_preview_iso_nightmode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_settings_preview_iso);
            UIHelper.setDaylightMode(this);
        }

        // back arrow
        UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);

        // action bar
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, getTheme());

        setValues();
    }
}
