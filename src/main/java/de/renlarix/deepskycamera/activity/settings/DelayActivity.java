/*
 * Lets the user pick a delay in seconds from a fixed radio group and saves each new choice right
 * away. onCreate loads the settings first, because the night mode flag chooses both the theme and
 * the layout. setValues then checks the button whose label matches the stored delay.
 * addClickListener is attached only after that, and it turns the checked button's label back into
 * seconds and writes it through the same SettingsSharedPreferences instance.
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

public class DelayActivity extends AppCompatActivity {

    /**
     * Delay in seconds, kept as a double to match the preference getter and setter; the button
     * labels are whole numbers.
     */
    private double delay;
    private SettingsSharedPreferences settingsSharedPreferences;
    private Resources resources;
    private boolean nightmode = false;

    private void readImportantValuesFromSharedPreferences(){

        // The instance is kept in a field so that the listener can write changes through it later.
        settingsSharedPreferences = new SettingsSharedPreferences(this.getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        delay = settingsSharedPreferences.getDelayInSeconds();
        nightmode = settingsSharedPreferences.isNightMode();

    }

    private void setValues(){

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // Truncates the delay for matching against labels, so 5.0 becomes "5"; a stored 2.5 would
        // become "2".
        String delayString = String.valueOf((int)delay);

        // Every child is cast to RadioButton, so the group may contain only radio buttons; if no
        // label matches, nothing is checked.
        for(int i=0; i<radioGroup.getChildCount(); i++){

            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

            if(radioButton.getText().equals(delayString)){

                radioButton.setChecked(true);
            }
        }
    }

    private void addClickListener() {

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        if(null != radioGroup){

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int selectedId = group.getCheckedRadioButtonId();
                    RadioButton radioButton = findViewById(selectedId);
                    // The label is parsed as the new value, so a "10" button gives 10.0; a label
                    // that is not numeric throws NumberFormatException.
                    delay = Double.valueOf(radioButton.getText().toString());
                    settingsSharedPreferences.setDelayInSeconds(delay);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();

        readImportantValuesFromSharedPreferences();

        // The theme is set before setContentView so that the inflated views pick it up.
        if(nightmode) {
            setTheme(R.style.AppTheme_Night);
            setContentView(R.layout.activity_delay_night);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_delay);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(),nightmode,resources,this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(),nightmode,resources,getTheme());

        // Checking the stored value before the listener exists keeps startup from writing the same
        // value back.
        setValues();
        addClickListener();
    }
}
