/*
 * Shows the stored digital zoom type as one of three radio buttons and saves the type again
 * whenever the selection changes. onCreate reads the settings, chooses the theme and layout from
 * the night mode flag, then calls setValues and only after that addClickListener. The two methods
 * keep the same mapping in opposite directions: code 0 pairs with radioButton_Zoom1_5, 1 with
 * radioButton_Zoom2 and 2 with radioButton_Zoom4. Both the read and the write go through the one
 * SettingsSharedPreferences instance held in a field.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class DigitalZoomActivity extends AppCompatActivity {

    private SettingsSharedPreferences settingsSharedPreferences;
    private Resources resources;

    /**
     * Stored zoom code; only 0, 1 and 2 are paired with a button.
     */
    private int digitalZoomType;
    private boolean nightmode = false;

    private void readImportantValuesFromSharedPreferences(){

        settingsSharedPreferences = new SettingsSharedPreferences(this.getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        digitalZoomType = settingsSharedPreferences.getDigitalZoomType();
        nightmode = settingsSharedPreferences.isNightMode();

    }

    private void setValues(){

        // Chooses the button id for the stored code; a stored 1, for example, checks
        // radioButton_Zoom2.
        int resourceRadioButtonId = 0;
        if(digitalZoomType == 0){

            resourceRadioButtonId = R.id.radioButton_Zoom1_5;

        }else if(digitalZoomType == 1){

            resourceRadioButtonId = R.id.radioButton_Zoom2;

        }else if(digitalZoomType == 2){

            resourceRadioButtonId = R.id.radioButton_Zoom4;

        }else {

            // Any other code returns here and leaves every button unchecked.
            return;
        }

        RadioButton radioButton = findViewById(resourceRadioButtonId);
        radioButton.setChecked(true);
    }

    private void addClickListener() {

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        if(null != radioGroup){

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int selectedId = group.getCheckedRadioButtonId();

                    // These are three separate if statements, but the ids are distinct, so at most
                    // one matches. If none matches, digitalZoomType keeps its previous value, and
                    // that value is saved.
                    if(selectedId == R.id.radioButton_Zoom1_5){

                        digitalZoomType = 0;

                    }if(selectedId == R.id.radioButton_Zoom2){

                        digitalZoomType = 1;

                    }if(selectedId == R.id.radioButton_Zoom4){

                        digitalZoomType = 2;
                    }

                    // Writes on every change, including a change to the value that is already
                    // stored.
                    settingsSharedPreferences.setDigitalZoomType(digitalZoomType);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();

        readImportantValuesFromSharedPreferences();

        if(nightmode) {
            setTheme(R.style.AppTheme_Night);
            setContentView(R.layout.activity_digitalzoom_night);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_digitalzoom);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(),nightmode,resources,this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(),nightmode,resources,getTheme());

        // The button is checked before the listener is attached, so startup does not trigger a
        // save.
        setValues();
        addClickListener();
    }
}
