/*
 * Builds the edge mode choices at runtime from a comma-separated list of supported mode codes read
 * from the settings, instead of taking them from the layout. onCreate reads the settings and picks
 * the theme and layout from the night mode flag, and then setValues does all the rest. It splits
 * the list and creates a radio button for each code from "0" to "3", using the code itself as the
 * view id. It checks the button equal to the stored current mode, attaches a listener that saves
 * the checked id as the new current mode, and adds the group to linearLayout. Codes outside "0" to
 * "3" are skipped. A null list adds no group, and an empty string yields a group with no buttons.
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

public class EdgeModeActivity extends AppCompatActivity {

    private SettingsSharedPreferences settingsSharedPreferences;
    private Resources resources;
    private boolean huaweiAPI;
    private boolean camera2API;
    private boolean camera2APILegacy;
    private boolean semCamAPI;
    /**
     * Current edge mode code, which is also the view id of its button.
     */
    private int currentEdgeMode;
    /**
     * Supported mode codes as one comma-separated string, such as "0,1,2".
     */
    private String allEdgeModes;
    private boolean nightmode = false;

    private void readImportantValuesFromSharedPreferences(){

        settingsSharedPreferences = new SettingsSharedPreferences(this.getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();
        huaweiAPI = settingsSharedPreferences.isHuaweiAPI();
        camera2API = settingsSharedPreferences.isCamera2API();
        camera2APILegacy = settingsSharedPreferences.isCamera2APILegacy();
        semCamAPI = settingsSharedPreferences.isSemCamAPI();
        allEdgeModes = settingsSharedPreferences.getAllEdgeModes();
        currentEdgeMode = settingsSharedPreferences.getCurrentEdgeMode();
        nightmode = settingsSharedPreferences.isNightMode();

    }

    private void setValues(){

        if (allEdgeModes != null) {

            // For "0,2", this gives ["0","2"], which produces the edgeMode_Off and
            // edgeMode_HighQuality buttons. Whitespace is kept, so "0, 2" yields " 2", which
            // matches no branch.
            String[] edgeModesArray = allEdgeModes.split(",");

            if(edgeModesArray != null && edgeModesArray.length > 0){

                LinearLayout linearLayout = findViewById(R.id.linearLayout);
                // The group is created in code so that it holds only the modes listed for this
                // device.
                RadioGroup radioGroup = new RadioGroup(this);

                // one radio button per supported edge mode, its id is the mode value
                for(String s: edgeModesArray){

                    // Each code is compared as an exact string. All four branches build their
                    // button the same way and differ only in the label and the id.
                    if(s.equals("0")){

                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(resources.getString(R.string.edgeMode_Off));
                        // Using the mode code as the view id lets the listener store the checked
                        // id directly as the mode.
                        radioButton.setId(Integer.valueOf("0"));
                        // The button is checked before it joins the group, and the group takes
                        // over that checked state when the button is added.
                        if(currentEdgeMode == Integer.valueOf("0")){
                            radioButton.setChecked(true);
                        }

                        // In night mode both the text and the button tint use the night accent
                        // colour. In day mode only the text colour is set, and the button tint
                        // comes from the theme.
                        if(nightmode) {

                            // A single-entry list that maps the enabled state to the night accent
                            // colour, used to tint the button drawable.
                            ColorStateList colorStateList = new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_enabled}
                                    },
                                    new int[] {
                                            getResources().getColor(R.color.colorAccent_Night,getTheme())
                                    }
                            );

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent_Night,getTheme()));
                            radioButton.setButtonTintList(colorStateList);

                        }else{

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent,getTheme()));
                        }

                        radioGroup.addView(radioButton);
                    }

                    // Code "1" produces the edgeMode_Fast button with id 1.
                    if(s.equals("1")){

                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(resources.getString(R.string.edgeMode_Fast));
                        radioButton.setId(Integer.valueOf("1"));
                        if(currentEdgeMode == Integer.valueOf("1")){
                            radioButton.setChecked(true);
                        }

                        if(nightmode) {

                            ColorStateList colorStateList = new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_enabled}
                                    },
                                    new int[] {
                                            getResources().getColor(R.color.colorAccent_Night,getTheme())
                                    }
                            );

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent_Night,getTheme()));
                            radioButton.setButtonTintList(colorStateList);

                        }else{

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent,getTheme()));
                        }

                        radioGroup.addView(radioButton);
                    }

                    // Code "2" produces the edgeMode_HighQuality button with id 2.
                    if(s.equals("2")){

                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(resources.getString(R.string.edgeMode_HighQuality));
                        radioButton.setId(Integer.valueOf("2"));
                        if(currentEdgeMode == Integer.valueOf("2")){
                            radioButton.setChecked(true);
                        }

                        if(nightmode) {

                            ColorStateList colorStateList = new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_enabled}
                                    },
                                    new int[] {
                                            getResources().getColor(R.color.colorAccent_Night,getTheme())
                                    }
                            );

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent_Night,getTheme()));
                            radioButton.setButtonTintList(colorStateList);

                        }else{

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent,getTheme()));
                        }

                        radioGroup.addView(radioButton);
                    }

                    // Code "3" produces the edgeMode_ZeroShutterLag button with id 3.
                    if(s.equals("3")){

                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(resources.getString(R.string.edgeMode_ZeroShutterLag));
                        radioButton.setId(Integer.valueOf("3"));
                        if(currentEdgeMode == Integer.valueOf("3")){
                            radioButton.setChecked(true);
                        }

                        if(nightmode) {

                            ColorStateList colorStateList = new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_enabled}
                                    },
                                    new int[] {
                                            getResources().getColor(R.color.colorAccent_Night,getTheme())
                                    }
                            );

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent_Night,getTheme()));
                            radioButton.setButtonTintList(colorStateList);

                        }else{

                            radioButton.setTextColor(resources.getColor(R.color.colorAccent,getTheme()));
                        }

                        radioGroup.addView(radioButton);
                    }
                }

                // The listener is attached only after every button has been added and checked, so
                // building the group never saves anything. Afterwards, tapping the high quality
                // button stores 2.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        int selectedId = group.getCheckedRadioButtonId();
                        RadioButton radioButton = findViewById(selectedId);
                        // This works only because each button's id equals its mode code.
                        currentEdgeMode = selectedId;
                        settingsSharedPreferences.setCurrentEdgeMode(currentEdgeMode);

                    }
                });

                // If the layout has no linearLayout, the group is built and wired but never shown.
                if(null != linearLayout){

                    linearLayout.addView(radioGroup);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();

        readImportantValuesFromSharedPreferences();

        // The theme is applied before the layout is inflated so that its colours reach the views.
        if(nightmode) {
            setTheme(R.style.AppTheme_Night);
            setContentView(R.layout.activity_edgemode_night);
            UIHelper.setNightMode(this);
        }
        else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_edgemode);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(),nightmode,resources,this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(),nightmode,resources,getTheme());

        // There is no separate listener step here, because setValues attaches the listener while
        // it builds the group.
        setValues();
    }
}
