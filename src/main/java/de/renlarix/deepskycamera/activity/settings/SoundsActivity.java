package de.renlarix.deepskycamera.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * 
 * Activity for the tab sounds
 * 
 *
 */
public class SoundsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	private SettingsSharedPreferences settingsSharedPreferences;
	private boolean nightmode = false;
	private Resources resources;


	/**
	 * add onClick listener to gui elements
	 */
	private void addClickListener() {
		// to play the shutter sound after taking the picture
		final Switch playSound = (Switch) findViewById(R.id.playSoundCheckBox);
		playSound.setOnCheckedChangeListener(this);
		
		// to play the end sound after each photo
		final Switch playEndSound = (Switch) findViewById(R.id.playEndSoundCheckBox);
		playEndSound.setOnCheckedChangeListener(this);
	}

	
	/**
	 * Method to read the needed and important values from the shared preferences
	 */
	private void readImportantValuesFromSharedPreferences() {
		settingsSharedPreferences = new SettingsSharedPreferences(
				getApplicationContext());
		// Loads the stored values into this object; setValues reads the switch states from it
		// afterwards.
		settingsSharedPreferences.readSettingsFromSharedPrefrences();
		this.nightmode = settingsSharedPreferences.isNightMode();
		
	}
	
	
	/**
	 * Method to set the default values of the gui elements.
	 */
	private void setValues() {
		// set preferences for shutter sounds.
		Switch switchShutterSounds = (Switch) findViewById(R.id.playSoundCheckBox);
		// The switches are set only when the loaded layout contains them.
		if (switchShutterSounds != null) {
			switchShutterSounds.setChecked(settingsSharedPreferences.isPlayShutterSound());
		}

		// set preferences for end sound.
		Switch switchEndSounds = (Switch) findViewById(R.id.playEndSoundCheckBox);
		if (switchEndSounds != null) {
			switchEndSounds.setChecked(settingsSharedPreferences.isPlayEndSound());
		}
		
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch writes only its own preference. A view with any other id changes nothing.
		if (buttonView.getId() == R.id.playSoundCheckBox) {
			if (isChecked) {
				settingsSharedPreferences.setPlayShutterSound(true);
			} else {
				settingsSharedPreferences.setPlayShutterSound(false);
			}
		}
		
		if (buttonView.getId() == R.id.playEndSoundCheckBox) {
			if (isChecked) {
				settingsSharedPreferences.setPlayEndSound(true);
			} else {
				settingsSharedPreferences.setPlayEndSound(false);
			}
		}
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.resources = this.getResources();
		readImportantValuesFromSharedPreferences();
		
		// The theme is set before setContentView so the inflated layout takes its attributes.
		// Night mode selects both a theme and a separate layout file.
		if (nightmode) {
			this.setTheme(R.style.AppTheme_NoActionBar_NightSettings);
			setContentView(R.layout.activity_sounds_night_mode);
			UIHelper.setNightMode(this);
		} else {
			this.setTheme(R.style.AppTheme_NoActionBar_Settings);
			setContentView(R.layout.activity_sounds);
			UIHelper.setDaylightMode(this);
		}
		
		// set toolbar and back button
	    UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);
	    UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, this.getTheme());
		
		// The initial states are set before the listeners are attached. This keeps restoring the
		// saved values from firing onCheckedChanged and writing them straight back.
		setValues();
		addClickListener();
		
	}
	
	
}
