/*
 * Lets the user pick the preview focal length from a stored comma-separated list. After the saved
 * settings choose the theme and layout, setValues creates one radio button per list entry in a new
 * RadioGroup and checks the entry matching the stored preview focal length. It also attaches a
 * listener that saves the label of each newly chosen button, as a float, through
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

public class PreviewFocalLengthActivity extends AppCompatActivity {
    private SettingsSharedPreferences settingsSharedPreferences ;
    private Resources resources ;
    private boolean nightmode ;
    /**
     * Holds the entries of the stored list in stored order, one radio button each.
     */
    String [] focalLengthAsArray ;
    float currentFocalLengthPreview ;

    public PreviewFocalLengthActivity() {
        this.nightmode = false ;
    }

    /**
     * Must run before onCreate picks the theme, since it sets nightmode.
     */
    private void readImportantValuesFromSharedPreferences() {
        this.settingsSharedPreferences = new SettingsSharedPreferences(this.getApplicationContext()) ;
        this.settingsSharedPreferences.readSettingsFromSharedPrefrences() ;

        this.nightmode = this.settingsSharedPreferences.isNightMode() ;
        this.currentFocalLengthPreview = this.settingsSharedPreferences.getCurrentFocalLengthPreview() ;
        String focalLengthsAsString = this.settingsSharedPreferences.getFocalLengthsAsList() ;
        // An empty stored string splits to a single empty entry, which the length checks in
        // setValues skip when picking a default and when assigning an id.
        this.focalLengthAsArray = focalLengthsAsString.split(",") ;
    }

    private void setValues() {
        LinearLayout linearLayout = findViewById(R.id.linearLayoutPreviewFocalLength);
        RadioGroup radioGroup = new RadioGroup(this);
        if (linearLayout != null) {
            // A stored value of 0.0f means none was chosen yet, so the first entry becomes the
            // current value for this screen only; it is not saved until the user picks a button.
            // For the list "35.5,70" this selects 35.5 and checks the first button.
            if (this.currentFocalLengthPreview == 0.0f && this.focalLengthAsArray[0].length() > 0) {
                this.currentFocalLengthPreview= Float.valueOf(this.focalLengthAsArray[0]);
            }
            for (String focalLength : this.focalLengthAsArray) {
                String newValueString = String.valueOf(focalLength);
                RadioButton newRadioButton = new RadioButton(this);
                newRadioButton.setText(newValueString);
                // Dots are stripped to form the button id, so "35.5" gets id 355 and "70" gets id
                // 70; the listener looks the button up by that id.
                String idString = String.valueOf(focalLength).replaceAll("\\.", "");
                if (idString != null && idString.length() > 0) {
                    newRadioButton.setId(Integer.parseInt(idString));
                }
                if (this.nightmode) {
                    // A single enabled-state entry, so the radio circle takes the night text
                    // colour.
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[]{
                                    getResources().getColor(R.color.nightModeTextColor, getTheme())
                            }
                    );
                    newRadioButton.setTextColor(resources.getColor(R.color.nightModeTextColor, getTheme()));
                    newRadioButton.setButtonTintList(colorStateList);
                } else {
                    newRadioButton.setTextColor(resources.getColor(R.color.nightModeBackgroundColor, getTheme()));
                }
                // The comparison is on text, so a whole-number entry such as "70" never matches a
                // stored 70.0f, which prints as "70.0".
                if (focalLength.equals(String.valueOf(currentFocalLengthPreview))) {
                    // The button is set while no listener is attached yet, so the initial check is
                    // not saved again.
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
                    // The chosen label is parsed back to a float and saved at once; a label that
                    // fails to parse is only logged.
                    currentFocalLengthPreview = Float.parseFloat(valueString) ;
                    settingsSharedPreferences.setCurrentFocalLengthPreview(currentFocalLengthPreview);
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
            setContentView(R.layout.activity_settings_preview_focallength_nightmode);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme) ;
            setContentView(R.layout.activity_settings_preview_focallength);
            UIHelper.setDaylightMode(this);
        }

        final ActionBar actionBar = getSupportActionBar() ;
        UIHelper.setBackArrow(actionBar, nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode( actionBar, nightmode, resources, getTheme() );

        this.setValues() ;
    }
}
