/*
 * Shows the device's available hot pixel modes as a radio group built at runtime and saves the
 * user's choice to the settings. onCreate reads the settings first, then picks the night or day
 * theme and layout, and calls setValues last, because setValues needs both the stored mode list
 * and the inflated layout. Each radio button's view id is set to its mode number, so the
 * checked-change listener can write the checked id straight back as the current hot pixel mode.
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
 * This activity show possible hot pixel modes for camera apis: Camera2, Camera2 (Legacy), Huawei and Samsung (old sem camera api).
 * A checked radiobutton is equal to the value of hot pixel mode.
 */
public class HotPixelModeActivity extends AppCompatActivity {

    private boolean nightmode = false;
    private Resources resources;
    private boolean huaweiAPI = false;
    private boolean camera2API = false;
    private boolean camera2APILegacy = false;
    private boolean semCamAPI = false;
    /**
     * Stored mode number. A button whose id equals it starts checked, and the listener overwrites
     * this field with each new selection.
     */
    private int currentHotPixelMode;
    private SettingsSharedPreferences settingsSharedPreferences;
    /**
     * Comma-separated mode numbers as stored in the settings, for example "1,2". Only the exact
     * entries "0", "1" and "2" get a button.
     */
    private String allHotPixelModes;

    /**
     * Create this activity (hot pixel mode settings) and show this on display.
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
            setContentView(R.layout.activity_settings_camera_hotpixel_mode_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.DeepSkyCameraDayMode);
            setContentView(R.layout.activity_settings_camera_hotpixel_mode);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, getTheme());

        // Runs after setContentView because it looks up the container view in the inflated layout.
        setValues();
    }

    /**
     * Must run before setContentView in onCreate, since nightmode decides which theme and layout
     * are used. It also creates the settings object that the listener later writes through.
     */
    private void readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        huaweiAPI = settingsSharedPreferences.isHuaweiAPI();
        camera2API = settingsSharedPreferences.isCamera2API();
        camera2APILegacy = settingsSharedPreferences.isCamera2APILegacy();
        semCamAPI = settingsSharedPreferences.isSemCamAPI();
        allHotPixelModes = settingsSharedPreferences.getAllHotPixelModes();
        currentHotPixelMode = settingsSharedPreferences.getCurrentHoptPixelMode();
        nightmode = settingsSharedPreferences.isNightMode();
    }

    /**
     * Adds a radio button for each available hot pixel mode to the view.
     */
    private void setValues() {

        if (allHotPixelModes != null) {

            String[] hotpixelModes = allHotPixelModes.split(",");

            if (hotpixelModes != null && hotpixelModes.length > 0) {

                LinearLayout hotPixelLayout = findViewById(R.id.activity_settings_camera_hotpixel_mode_linear_layout);

                RadioGroup radioGroup = new RadioGroup(this);


                // Guarantees an off entry. With a list of "1,2" the group gets off (id 0), fast
                // (id 1) and high quality (id 2), in that order. The test checks the whole string,
                // so any entry containing the digit 0 counts here.
                if (!allHotPixelModes.contains("0")) {
                    addHotPixelMode(radioGroup,R.string.content_settings_hot_pixel_mode_off,"0");
                }

                for (int i = 0; i < hotpixelModes.length; i++) {

                    String temp = hotpixelModes[i];

                    // Entries are matched with equals, so an entry with surrounding spaces or any
                    // other number adds no button.
                    if (temp.equals("0")) {
                        addHotPixelMode(radioGroup, R.string.content_settings_hot_pixel_mode_off,"0");
                    }
                    if (temp.equals("1")) {
                        addHotPixelMode(radioGroup, R.string.content_settings_hot_pixel_mode_fast,"1");
                    }
                    if (temp.equals("2")) {
                        addHotPixelMode(radioGroup, R.string.content_settings_hot_pixel_mode_high_quality,"2");
                    }
                }

                // Check which radio button was clicked and select mode
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        // The listener is attached only after every button is in the group.
                        // RadioGroup registers a pre-checked button when it is added, which would
                        // otherwise call the listener and save during setup. Because button ids
                        // equal mode numbers, the checked id is stored as the mode unchanged.
                        id = radioGroup.getCheckedRadioButtonId();

                        RadioButton radioButton = findViewById(id);

                        currentHotPixelMode = id;

                        settingsSharedPreferences.setCurrentHoptPixelMode(currentHotPixelMode);
                    }
                });

                // If the layout has no container with this id, the group is built but never shown.
                if (hotPixelLayout != null) {
                    hotPixelLayout.addView(radioGroup);
                }
            }
        }
    }

    /**
     * Creates one button whose view id is the parsed mode number. It pre-checks the button when
     * that number matches the stored mode and styles it for the current theme before adding it.
     * radioButtonID must be numeric, otherwise Integer.valueOf throws NumberFormatException.
     */
    private void addHotPixelMode(RadioGroup radioGroup, int idString, String radioButtonID) {
        RadioButton radioButton;
        radioButton = new RadioButton(this);
        radioButton.setText(resources.getString(idString));
        radioButton.setId(Integer.valueOf(radioButtonID));
        if (currentHotPixelMode == Integer.valueOf(radioButtonID)) {
            radioButton.setChecked(true);
        }
        if (nightmode) {
            // Night mode tints the button circle white through a one-entry color list for the
            // enabled state and also uses white text. Day mode only sets the primary text color
            // and keeps the default tint.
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
