/*
 * Lets the user pick the preview aperture from a stored comma-separated list. onCreate first reads
 * the saved settings, which decide the theme and layout. setValues then builds one radio button
 * per list entry inside a new RadioGroup and checks the one equal to the stored preview aperture.
 * It also attaches a listener that parses the chosen button's text and writes it back through
 * SettingsSharedPreferences.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class PreviewApertureActivity extends AppCompatActivity {
    /**
     * The listener also uses this after onCreate, so it must stay the instance created in
     * readImportantValuesFromSharedPreferences.
     */
    private SettingsSharedPreferences settingsSharedPreferences ;
    private Resources resources ;
    private boolean nightmode ;
    /**
     * Holds the entries of the stored list in stored order, and each one becomes one radio button.
     */
    String [] aperturesAsArray ;
    float currentAperturePreview ;

    public PreviewApertureActivity() {
        this.nightmode = false ;
    }

    /**
     * Must run before the theme and layout are chosen in onCreate, since it sets nightmode.
     */
    private void readImportantValuesFromSharedPreferences() {
        this.settingsSharedPreferences = new SettingsSharedPreferences(this.getApplicationContext()) ;
        this.settingsSharedPreferences.readSettingsFromSharedPrefrences() ;

        this.nightmode = this.settingsSharedPreferences.isNightMode() ;
        this.currentAperturePreview = this.settingsSharedPreferences.getCurrentAperturePreview() ;
        String aperturesAsString = this.settingsSharedPreferences.getAperturesAsList() ;
        // Splitting "2.8,4,5.6" gives three entries, while an empty stored string gives one empty
        // entry.
        this.aperturesAsArray = aperturesAsString.split(",") ;
    }


    private void setValues()
    {
        LinearLayout linearLayout = findViewById(R.id.linearLayoutPreviewAperture) ;
        RadioGroup radioGroup = new RadioGroup(this) ;
        if (linearLayout != null) {
            for (String aperture : this.aperturesAsArray) {
                String newValueString = String.valueOf(aperture);
                RadioButton newRadioButton = new RadioButton(this);
                newRadioButton.setText(newValueString);
                // The button id is the entry with its dots removed, so "2.8" gets id 28 and "5.6"
                // gets id 56; the listener later finds the button by this id.
                String idString = String.valueOf(aperture).replaceAll("\\.", "") ;
                if (idString != null && idString.length() > 0) {
                    newRadioButton.setId(Integer.parseInt(idString));
                }
                if (this.nightmode) {
                    // A tint list with a single state, so the radio circle uses the night text
                    // colour whenever the button is enabled.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[] {
                                    getResources().getColor(R.color.nightModeTextColor, getTheme())
                            }
                    );
                    newRadioButton.setTextColor(resources.getColor(R.color.nightModeTextColor, getTheme()));
                    newRadioButton.setButtonTintList( colorStateList) ;
                }
                else {
                    newRadioButton.setTextColor(resources.getColor(R.color.nightModeBackgroundColor, getTheme()));
                }
                // Matching is by text: a stored 2.8f prints as "2.8" and checks that entry, but an
                // entry "4" is not checked for a stored 4.0f because that prints as "4.0".
                if ( aperture.equals(String.valueOf(currentAperturePreview))) {
                    // The button is checked before the listener is attached, so showing the stored
                    // value does not write it back.
                    newRadioButton.setChecked(true);
                }
                radioGroup.addView(newRadioButton);
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                int selectedId = group.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                String valueString = radioButton.getText().toString() ;
                try {
                    // Parsing the label gives the float to store; a label that does not parse is
                    // only logged, and preferences keep the previous value.
                    currentAperturePreview = Float.parseFloat(valueString) ;
                    settingsSharedPreferences.setCurrentAperturePreview(currentAperturePreview);
                }
                catch( NumberFormatException nfe) {
                    Log.e("DeepSkyCamera", "onCheckedChanged Exception: " + nfe.getMessage() );
                }
            }
        });
        linearLayout.addView(radioGroup);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        this.resources = getResources() ;

        this.readImportantValuesFromSharedPreferences() ;
        if (this.nightmode) {
            setTheme(R.style.AppThemeNightMode) ;
            setContentView(R.layout.activity_settings_preview_aperture_nightmode);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme) ;
            setContentView(R.layout.activity_settings_preview_aperture);
            UIHelper.setDaylightMode(this);
        }

        final ActionBar actionBar = getSupportActionBar() ;
        UIHelper.setBackArrow(actionBar, nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode( actionBar, nightmode, resources, getTheme() );

        setValues();
    }
}
