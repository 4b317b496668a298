/*
 * Builds a radio group of noise reduction modes at runtime and saves the selected mode number to
 * the settings. onCreate reads the settings before choosing the night or day theme and layout,
 * then setValues fills the group. Which entries appear depends on the camera API. For devices that
 * are neither Samsung sem nor Huawei, the stored comma-separated list yields buttons for modes 0
 * to 3; Samsung sem and Huawei devices get only an off entry with id 0. Two entries with ids 4 and
 * 5 are appended in every case, and every button's view id is its mode number, which the listener
 * stores unchanged.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * This activity show possible noise reduction modes for camera apis: Camera, Camera2, Camera2 (Legacy), Huawei and Samsung (old sem camera api).
 * A checked radiobutton is equal to the value of noise reduction mode.
 */
public class NoiseReductionActivity extends AppCompatActivity {

    private boolean nightmode = false;
    private Resources resources;
    private boolean huaweiAPI = false;
    private boolean huaweiNoiseReductionViaCamera2API = false;
    private boolean camera2API = false;
    private boolean camera2APILegacy = false;
    /**
     * Together with huaweiAPI, this chooses in setValues between the list-driven buttons and the
     * single fixed off button.
     */
    private boolean semCamAPI = false;
    /**
     * Stored mode number, and a button starts checked when its id equals it. Values 0 to 3 belong
     * to the API-specific entries; 4 and 5 belong to the two entries added for every API.
     */
    private int currentNoiseReductionMode;
    private SettingsSharedPreferences settingsSharedPreferences;
    /**
     * Comma-separated mode numbers, for example "0,1,2". Only the exact entries "0" to "3" produce
     * buttons.
     */
    private String allNoiseReductionModes;

    /**
     * Create this activity (noise reduction settings) and show this on display.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        readImportantValuesFromSharedPreferences();

        if (nightmode) {
            setTheme(R.style.DeepSkyCameraNightMode);
            setContentView(R.layout.activity_settings_camera_noise_reduction_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.DeepSkyCameraDayMode);
            setContentView(R.layout.activity_settings_camera_noise_reduction);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, getTheme());

        // Runs after setContentView because it looks up the container view in the inflated layout.
        setValues();
    }

    /**
     * Must run before setContentView in onCreate, since nightmode picks the theme and layout. It
     * also creates the settings object that the checked-change listener writes through later.
     */
    private void readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        huaweiAPI = settingsSharedPreferences.isHuaweiAPI();
        huaweiNoiseReductionViaCamera2API = settingsSharedPreferences.isHuaweiNoiseReductionViaCamera2API();
        camera2API = settingsSharedPreferences.isCamera2API();
        camera2APILegacy = settingsSharedPreferences.isCamera2APILegacy();
        semCamAPI = settingsSharedPreferences.isSemCamAPI();
        allNoiseReductionModes = settingsSharedPreferences.getAllNoiseReductionModes();
        currentNoiseReductionMode = settingsSharedPreferences.getCurrentNoiseReductionMode();
        nightmode = settingsSharedPreferences.isNightMode();
    }

    /**
     * Adds a radio button for each available noise reduction mode to the view.
     */
    private void setValues() {

        // This one reference is reused for every button created below. Each button is handed to
        // the group before the variable is reassigned.
        RadioButton radioButton;

        // The group is created in code rather than taken from the layout, and it is attached to
        // the layout's container only at the end of this method.
        RadioGroup radioGroup = new RadioGroup(this);

        // This condition and the one further down are exact opposites, so exactly one of the two
        // API-specific branches runs before the common entries 4 and 5 are added.
        if (!semCamAPI && !huaweiAPI) {
            if (allNoiseReductionModes != null) {
                String[] noiseReductionModes = allNoiseReductionModes.split(",");

                // An empty list string adds no list-driven buttons. A device on this path then
                // shows only the entries with ids 4 and 5.
                if (allNoiseReductionModes != null && allNoiseReductionModes.length() > 0) {

                    // Example: "0,1,2" yields off (0), fast (1) and high quality (2), followed by
                    // the common entries 4 and 5, five buttons in all. Entries are compared with
                    // equals, so " 1" or "4" in the list adds nothing.
                    for (int i = 0; i < noiseReductionModes.length; i++) {

                        String temp = noiseReductionModes[i];

                        if (temp.equals("0")) {
                            // OFF

                            radioButton = new RadioButton(this);
                            radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_camera2_off));
                            // Integer.valueOf("0") gives mode number 0, which is used both as the
                            // view id and in the comparison with the stored mode. The comparison
                            // unboxes, so it is a numeric test. The branches for 1, 2 and 3 repeat
                            // this pattern.
                            radioButton.setId(Integer.valueOf("0"));
                            if (currentNoiseReductionMode == Integer.valueOf("0")) {
                                radioButton.setChecked(true);
                            }
                            if (nightmode) {
                                // In night mode the button circle is tinted white through a
                                // one-entry color list for the enabled state, and the text is
                                // white. Day mode sets only the primary text color. Every button
                                // below repeats this styling.
                                ColorStateList colorStateList = new ColorStateList(
                                        new int[][]{
                                                new int[]{android.R.attr.state_enabled} //enabled
                                        },
                                        new int[] {
                                                getResources().getColor(R.color.White, getTheme()) // white
                                        }
                                );

                                radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

                                radioButton.setButtonTintList(colorStateList);
                            } else {
                                radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
                            }
                            radioGroup.addView(radioButton);
                        }
                        // Each entry is tested against all four values separately. An entry can
                        // equal at most one of them, so it adds at most one button.
                        if (temp.equals("1")) {
                            // FAST
                            radioButton = new RadioButton(this);
                            radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_camera2_fast));
                            radioButton.setId(Integer.valueOf("1"));
                            if (currentNoiseReductionMode == Integer.valueOf("1")) {
                                radioButton.setChecked(true);
                            }
                            if (nightmode) {
                                ColorStateList colorStateList = new ColorStateList(
                                        new int[][]{
                                                new int[]{android.R.attr.state_enabled} //enabled
                                        },
                                        new int[] {
                                                getResources().getColor(R.color.White, getTheme()) // white
                                        }
                                );

                                radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

                                radioButton.setButtonTintList(colorStateList);
                            } else {
                                radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
                            }
                            radioGroup.addView(radioButton);
                        }
                        if (temp.equals("2")) {
                            // HIGH QUALITY
                            radioButton = new RadioButton(this);
                            radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_camera2_high_quality));
                            radioButton.setId(Integer.valueOf("2"));
                            if (currentNoiseReductionMode == Integer.valueOf("2")) {
                                radioButton.setChecked(true);
                            }
                            if (nightmode) {
                                ColorStateList colorStateList = new ColorStateList(
                                        new int[][]{
                                                new int[]{android.R.attr.state_enabled} //enabled
                                        },
                                        new int[] {
                                                getResources().getColor(R.color.White, getTheme()) // white
                                        }
                                );

                                radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

                                radioButton.setButtonTintList(colorStateList);
                            } else {
                                radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
                            }
                            radioGroup.addView(radioButton);
                        }
                        if (temp.equals("3")) {
                            // MINIMAL
                            radioButton = new RadioButton(this);
                            // The minimal entry is the highest list-driven mode and gets id 3.
                            radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_camera2_minimal));
                            radioButton.setId(Integer.valueOf("3"));
                            if (currentNoiseReductionMode == Integer.valueOf("3")) {
                                radioButton.setChecked(true);
                            }
                            if (nightmode) {
                                ColorStateList colorStateList = new ColorStateList(
                                        new int[][]{
                                                new int[]{android.R.attr.state_enabled} //enabled
                                        },
                                        new int[] {
                                                getResources().getColor(R.color.White, getTheme()) // white
                                        }
                                );

                                radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

                                radioButton.setButtonTintList(colorStateList);
                            } else {
                                radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
                            }
                            radioGroup.addView(radioButton);
                        }
                    }
                }
            }
        }
        // Samsung sem and Huawei devices ignore allNoiseReductionModes and get a single off entry
        // with id 0, followed by the common entries 4 and 5, three buttons in all. A stored mode
        // of 1 to 3 then leaves no button checked.
        if (semCamAPI || huaweiAPI) {
            // sem camera and huawei camera: the off mode is added without reading the available modes
            radioButton = new RadioButton(this);
            radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_camera2_off));
            radioButton.setId(Integer.valueOf("0"));
            if (currentNoiseReductionMode == Integer.valueOf("0")) {
                radioButton.setChecked(true);
            }
            if (nightmode) {
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled} //enabled
                        },
                        new int[] {
                                getResources().getColor(R.color.White, getTheme()) // white
                        }
                );

                radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

                radioButton.setButtonTintList(colorStateList);
            } else {
                radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
            }
            radioGroup.addView(radioButton);
    }

        // OFF
        radioButton = new RadioButton(this);
        // Added for every API after the API-specific entries. It uses a separate text resource
        // from the id 0 entry, and its id 4 keeps its stored value distinct from mode 0.
        radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_off));
        radioButton.setId(Integer.valueOf("4"));
        if (currentNoiseReductionMode == Integer.valueOf("4")) {
            radioButton.setChecked(true);
        }
        if (nightmode) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[] {
                            getResources().getColor(R.color.White, getTheme()) // white
                    }
            );

            radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

            radioButton.setButtonTintList(colorStateList);
        } else {
            radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
        }
        radioGroup.addView(radioButton);

        // ON
            radioButton = new RadioButton(this);
            radioButton.setText(resources.getString(R.string.content_settings_noise_reduction_camera2_on));
            // Id 5 is the last button. If the stored mode is outside 0 to 5, or its entry was not
            // created for this API, nothing in the group starts checked.
            radioButton.setId(Integer.valueOf("5"));
            if (currentNoiseReductionMode == Integer.valueOf("5")) {
                radioButton.setChecked(true);
            }
        if (nightmode) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[] {
                            getResources().getColor(R.color.White, getTheme()) // white
                    }
            );

            radioButton.setTextColor(resources.getColor(R.color.White, getTheme()));

            radioButton.setButtonTintList(colorStateList);
        } else {
            radioButton.setTextColor(resources.getColor(R.color.ColorDayModePrimary, getTheme()));
        }
        radioGroup.addView(radioButton);


        // Check which radio button was clicked and select mode

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup rg, int checkedId) {

                        // The listener is attached only after all buttons were added. RadioGroup
                        // registers a pre-checked button as it is added, and that would otherwise
                        // call the listener and save during setup. From then on, each selection
                        // stores the checked id, which is the mode number.
                        int idChecked  = rg.getCheckedRadioButtonId();

                        settingsSharedPreferences.setCurrentNoiseReductionMode(idChecked);
                    }
                });

        // If the layout has no container with this id, the group is built but never displayed, and
        // no selection can be made.
        LinearLayout noiseReductionLayout = findViewById(R.id.activity_settings_camera_noise_reduction_linear_layout);

        if (noiseReductionLayout != null) {
            noiseReductionLayout.addView(radioGroup);
        }
    }

}
