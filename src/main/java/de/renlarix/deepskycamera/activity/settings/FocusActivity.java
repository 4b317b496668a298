package de.renlarix.deepskycamera.activity.settings;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * This activity show possible focus modes for all
 * camera apis: Camera, Camera2, Camera2 (Legacy), Huawei and Samsung (old sem camera api).
 * A checked radiobutton is equal to the value of focus mode.
 * Additionally a longclick on the custom infinity focus radio button leads to delete the previous set custom infinity focus value.
 */
public class FocusActivity extends AppCompatActivity implements View.OnLongClickListener {


    /**
     * Memory of the old focus type
     * (by default no focus type set is 0 (Focus Type Infinity)
     **/
    private int focusType = 0;
    private boolean nightmode = false;
    private boolean camera2API = false;
    private boolean camera2APILegacy = false;
    /**
     * semCameraAPI is filled from the settings, but the branches in this class test semCamAPI.
     */
    private boolean huaweiAPI = false;
    private boolean semCameraAPI = false;
    private boolean semCamAPI = false;
    private Resources resources;
    private SettingsSharedPreferences settingsSharedPreferences;

    /**
     * Sets the click listeners to all radiobuttons.
     * Wenn a radiobutton is set then the selected focus type will set to the
     * shared preferences.
     */
    private void addClickListener() {

        /**
         * Set a long click listener on radio button custom infinity focus
         * */
        RadioButton radioButton = findViewById(R.id.activity_settings_camera_infinity_focus_custom_value);
        // The long click listener is attached before disableFocusFunctionsForSpecificDevices runs.
        // It is therefore set even when that button is about to be removed because no custom value
        // is stored.
        if (radioButton != null) {
            radioButton.setOnLongClickListener(this);
        }

        // Check which radio button was clicked and select mode
        RadioGroup radioGroup = findViewById(R.id.activity_settings_camera_focus_group);
        if (radioGroup != null) {
            // This listener is registered only after setValues has checked the stored mode. The
            // initial check is therefore not written back, and only changes made by the user reach
            // the settings.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // The id argument is replaced by the group's current checked id. When nothing
                    // is checked it is -1, which falls through to the final else and writes
                    // nothing.
                    id = radioGroup.getCheckedRadioButtonId();
                    // Each radio button maps to a focus type code: infinity 0, Samsung lens focus
                    // 1, auto single shot 2, lock 3, Samsung stall 4, custom infinity 5. setValues
                    // maps the same codes back to buttons, so both places must change together.
                    if (id == R.id.activity_settings_camera_infinity_focus) {
                        focusType = 0;
                    } else if (id == R.id.activity_settings_camera_infinity_focus_custom_value) {
                        focusType = 5;
                    } else if (id == R.id.activity_settings_camera_auto_focus_single_shot) {
                        focusType = 2;
                    } else if (id == R.id.activity_settings_camera_lock_focus) {
                        focusType = 3;
                    } else if (id == R.id.activity_settings_camera_samsung_sem_lens_focus) {
                        // The two Samsung modes also store the focus system and the sem infinity
                        // focus system: 0 for lens focus, 1 for stall. They return early so the
                        // focus type is not written a second time below.
                        focusType = 1;
                        settingsSharedPreferences.setFocusType(focusType);
                        settingsSharedPreferences.setFocusSystem(0);
                        settingsSharedPreferences.setSemCameraInfinityFocusSystem(0);
                        return;
                    } else if (id == R.id.activity_settings_camera_samsung_sem_stalling_focus) {
                        focusType = 4;
                        settingsSharedPreferences.setFocusType(focusType);
                        settingsSharedPreferences.setFocusSystem(1);
                        settingsSharedPreferences.setSemCameraInfinityFocusSystem(1);
                        return;
                    } else {
                        return;
                    }

                    // Only infinity, custom infinity, single shot and lock reach this line. They
                    // leave both focus system values as they were.
                    settingsSharedPreferences.setFocusType(focusType);
                }
            });
        }
    }

    private void deleteEntry() {

    }

    /**
     * Disables some focus types for devices they does not supported by the api is not used.
     */
    private void disableFocusFunctionsForSpecificDevices() {
        // Buttons are removed from the group, not hidden. Lock focus can be targeted by the
        // Huawei, Camera2 and sem cam rules. Each lookup is null-checked because a removed button
        // is no longer found by findViewById.
        RadioGroup radioGroup = findViewById(R.id.activity_settings_camera_focus_group);
        if (radioGroup != null) {
            if (huaweiAPI) {
                // Remove auto single shot focus
                RadioButton radioButton = findViewById(R.id.activity_settings_camera_auto_focus_single_shot);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
                // Remove lock focus
                radioButton = findViewById(R.id.activity_settings_camera_lock_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
            }
            // Camera2 legacy keeps the lock focus button, because setValues forces lock focus for
            // legacy.
            if (camera2API && !camera2APILegacy) {
                // Remove lock focus
                RadioButton radioButton = findViewById(R.id.activity_settings_camera_lock_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
            }
            if (semCamAPI) {
                // Remove Samsung lens focus
                RadioButton radioButton = findViewById(R.id.activity_settings_camera_samsung_sem_lens_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
                // Remove lock focus
                radioButton = findViewById(R.id.activity_settings_camera_lock_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
                // Remove auto single focus
                radioButton = findViewById(R.id.activity_settings_camera_auto_focus_single_shot);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
            }

            // -10000 means that no custom infinity focus value is stored
            if (settingsSharedPreferences.getCustomInfinityFocusValuePositionOnSeekBar() == -10000) {
                // Remove custom infinity focus value
                RadioButton radioButton = findViewById(R.id.activity_settings_camera_infinity_focus_custom_value);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
            }

            // Stall focus depends only on the lens focus stall setting, not on any camera api
            // flag.
            if (!settingsSharedPreferences.isSemCameraFocusViaLensFocusStall()) {
                // Remove focus lock using Samsung stall focus
                RadioButton radioButton = findViewById(R.id.activity_settings_camera_samsung_sem_stalling_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
            }
            // Under Camera2 legacy, only lock focus, Samsung stall and the custom infinity value
            // can remain. Each of these is kept only if the rules above did not remove it.
            if (camera2APILegacy) {

                RadioButton radioButton;

                // Remove infinity
                radioButton = findViewById(R.id.activity_settings_camera_infinity_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }

                // Remove auto single shot focus
                radioButton = findViewById(R.id.activity_settings_camera_auto_focus_single_shot);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }

                // Remove Samsung lens focus
                radioButton = findViewById(R.id.activity_settings_camera_samsung_sem_lens_focus);
                if (radioButton != null) {
                    radioGroup.removeView(radioButton);
                }
            }
        }
    }

    /**
     * Reads important values from shared preferences for creating setup this activity ui.
     */
    private void readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        // All flags and the focus type are copied into fields once here. The rest of the activity
        // works from these copies.
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        focusType = settingsSharedPreferences.getFocusType();
        huaweiAPI = settingsSharedPreferences.isHuaweiAPI();
        camera2API = settingsSharedPreferences.isCamera2API();
        camera2APILegacy = settingsSharedPreferences.isCamera2APILegacy();
        semCamAPI = settingsSharedPreferences.isSemCamAPI();
        semCameraAPI = settingsSharedPreferences.isSemCameraAPI();
        nightmode = settingsSharedPreferences.isNightMode();
    }

    /**
     * Checks the radio button of the current focus type.
     */
    private void setValues() {
        /**
         * Set lock focus if camera api 2 legacy is set
         * */
        if (camera2APILegacy) {
            // Legacy always shows lock focus as checked, whatever is stored. Because the listener
            // is not registered yet, the 3 is saved only once the user changes the selection.
            focusType = 3;
        }

        // An unknown stored code returns early and leaves every button unchecked.
        int id;
        if (focusType == 0) {
            id = R.id.activity_settings_camera_infinity_focus;
        } else if (focusType == 5) {
            id = R.id.activity_settings_camera_infinity_focus_custom_value;
        } else if (focusType == 2) {
            id = R.id.activity_settings_camera_auto_focus_single_shot;
        } else if (focusType == 1) {
            id = R.id.activity_settings_camera_samsung_sem_lens_focus;
        } else if (focusType == 4) {
            id = R.id.activity_settings_camera_samsung_sem_stalling_focus;
        } else if (focusType == 3) {
            id = R.id.activity_settings_camera_lock_focus;
        } else {
            return;
        }

        RadioButton radioButton = findViewById(id);
        radioButton.setChecked(true);
    }

    /**
     * Create this activity (focus settings) and show this on display.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();
        // The settings must be read before the theme is chosen, because nightmode selects both the
        // style and the layout.
        readImportantValuesFromSharedPreferences();

        if (nightmode) {
            // setTheme is called before setContentView so the layout is inflated with this theme.
            setTheme(R.style.DeepSkyCameraNightMode);
            setContentView(R.layout.activity_settings_camera_focus_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.DeepSkyCameraDayMode);
            setContentView(R.layout.activity_settings_camera_focus);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, getTheme());
        // The order matters. First the stored mode is checked, then the listener is attached so
        // that check is not saved, and last the unsupported buttons are removed.
        setValues();
        addClickListener();
        disableFocusFunctionsForSpecificDevices();
    }

    /**
     * On long click listener for the custom infinity focus value radio button:
     * asks whether the stored custom infinity focus value should be deleted.
     *
     * @param view the viewed component where the long click was performed.
     * @return true
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.activity_settings_camera_infinity_focus_custom_value) {
            // The dialog uses the light variant of the current day or night style.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(FocusActivity.this, nightmode ? R.style.DeepSkyCameraNightModeLight : R.style.DeepSkyCameraDayModeLight));
            builder.setTitle(resources.getString(R.string.content_settings_infinity_focus_value_delete_title));
            builder.setMessage(resources.getString(R.string.content_settings_infinity_focus_value_delete_question)).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is closed before the view and the settings are updated.
                    dialog.cancel();

                    // Remove custom infinity value and set focus mode to normal infinity focus
                    RadioButton radioButton = findViewById(R.id.activity_settings_camera_infinity_focus_custom_value);

                    if (radioButton != null) {
                        RadioGroup radioGroup = findViewById(R.id.activity_settings_camera_focus_group);
                        if (radioGroup != null) {
                            // Once it is removed, the custom button cannot be found again, which
                            // prevents a second deletion in the same session.
                            radioGroup.removeView(radioButton);
                        }
                    }

                    // -10000 marks "no custom infinity value stored".
                    // disableFocusFunctionsForSpecificDevices tests the same number to leave this
                    // button out on the next start.
                    settingsSharedPreferences.setCustomInfinityFocusValuePositionOnSeekBar(-10000);
                    settingsSharedPreferences.setFocusType(0);

                    // Checking infinity fires the group listener, which stores focus type 0 again.
                    // Under Camera2 legacy the infinity button has been removed, so the lookup
                    // returns null and nothing is checked.
                    radioButton = findViewById(R.id.activity_settings_camera_infinity_focus);

                    if (radioButton != null) {
                        radioButton.setChecked(true);
                    }
                }
            });
            builder.setNegativeButton(resources.getString(R.string.content_settings_infinity_focus_value_delete_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Returning true consumes the long click for any view, so it does not also count as a
        // normal click that would check the custom button.
        return true;
    }
}
