/*
 * Lets the user choose what happens after images are taken, stored in SettingsSharedPreferences as
 * the integer 0, 1 or 2. onCreate loads the stored settings and picks a night or day layout from
 * the stored night-mode flag. It then checks the radio button for the stored value and only after
 * that attaches the change listener. From then on, each selection writes its code straight back to
 * the preferences.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class ActionsActivity extends AppCompatActivity {

    /**
     * Codes 0, 1 and 2 match the three radio buttons handled in addClickListener and setValues.
     */
    private int actionAfterTakingImages;
    private SettingsSharedPreferences settingsSharedPreferences;
    private boolean nightmode = false;
    private Resources resources;


    private void addClickListener() {

        RadioGroup radioGroup = findViewById(R.id.radioGroupActionsAfterTakingImages);
        // If the layout has no such group, no listener is attached and selections are never saved.
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int i) {
                    // Uses the group's checked id rather than the i parameter; an id that matches
                    // none of the three buttons stores nothing.
                    int checkedRadioButtonId = group.getCheckedRadioButtonId();
                    if (checkedRadioButtonId == R.id.radioButtonTakeNormalImagesDarkframes) {
                        actionAfterTakingImages = 0;
                        settingsSharedPreferences.setActionAfterTakingImages(actionAfterTakingImages);
                    }
                    if (checkedRadioButtonId == R.id.radioButtonActionBiasFrames) {
                        actionAfterTakingImages = 1;
                        settingsSharedPreferences.setActionAfterTakingImages(actionAfterTakingImages);
                    }
                    if (checkedRadioButtonId == R.id.radioButtonActionNothing) {
                        actionAfterTakingImages = 2;
                        settingsSharedPreferences.setActionAfterTakingImages(actionAfterTakingImages);
                    }
                }

            });
        }
    }


    private void readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        // Loads the stored values into the object before any getter is read.
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        actionAfterTakingImages = settingsSharedPreferences.getActionAfterTakingImages();
        nightmode = settingsSharedPreferences.isNightMode();
    }


    private void setValues() {

        // A stored value other than 0, 1 or 2 leaves every button unchecked.
        if(actionAfterTakingImages == 0)  {

            RadioButton actionAfterTaking = findViewById(R.id.radioButtonTakeNormalImagesDarkframes);
            actionAfterTaking.setChecked(true);

        }

        if(actionAfterTakingImages == 1)  {

            RadioButton actionAfterTaking = findViewById(R.id.radioButtonActionBiasFrames);
            actionAfterTaking.setChecked(true);

        }

        if(actionAfterTakingImages == 2)  {

            RadioButton actionAfterTaking = findViewById(R.id.radioButtonActionNothing);
            actionAfterTaking.setChecked(true);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.getResources();
        readImportantValuesFromSharedPreferences();
        if(nightmode) {
            setTheme(R.style.DarkTheme);
            setContentView(R.layout.activity_actions_after_taking_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppThemeNormal);
            setContentView(R.layout.activity_actions_after_taking);
            UIHelper.setDaylightMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        UIHelper.setBackArrow(actionBar, nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(actionBar, nightmode, resources, getTheme());
        // setValues runs before addClickListener, so the setChecked calls do not trigger the
        // change listener and rewrite the value that was just read.
        setValues();
        addClickListener();
    }





}
