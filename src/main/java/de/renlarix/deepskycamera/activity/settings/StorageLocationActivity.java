/*
 * Lets the user pick where captured images are stored and writes each choice straight into
 * SettingsSharedPreferences. onCreate reads night mode, the stored saving type and path, inflates
 * the day or night layout, and then calls setupRadioButtonGroupPathToImages. That method checks
 * the radio button that matches the stored type before it attaches the change listener. Each later
 * selection maps the checked id to a saving type, updates the plain file path and the Android 11+
 * MediaStore fields, and then stores the type. The chooser button opens ChooseDirectoryActivity.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.MediaStoreUtils;
import de.renlarix.deepskycamera.util.ui.ExtendedRadioGroup;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Activity to select the storage location
 * 
 *
 */
public class StorageLocationActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Created in readImportantValuesFromSharedPreferences and written by the radio listener, so
	 * onCreate must read preferences before setting up the radio group.
	 */
	private SettingsSharedPreferences settingsSharedPreferences;
	/**
	 * Chooses between the night and day theme and layout in onCreate, and is passed to the action
	 * bar helpers.
	 */
	private boolean nightmode = false;
	
	// save type of the images.
	// 0 = DCIM/DeepSkyCamera
	// 1 = folder choosen by user.
	// 2 = directory of the app
	// 3 = sdcard/DeepSkyCamera
	// 4 = directory of the app on the SD Card
	// 5 = folder choosen by user
	private int savingTypeImages;
	
	private String pathToImages;
	
	/**
	 * Taken in onCreate and passed to the UIHelper action bar calls.
	 */
	private Resources resources;
	

	/**
	 * add onClick listener to gui elements
	 */
	private void addClickListener() {
		// Both layouts must contain this button, because the result is used without a null check.
		final Button openDirectoryChooser = (Button) findViewById(R.id.openDirectoryChooserButton);
	    openDirectoryChooser.setOnClickListener(this);
	}

	
	/**
	 * Method to read the needed and important values from the shared preferences
	 */
	private void readImportantValuesFromSharedPreferences() {
		settingsSharedPreferences = new SettingsSharedPreferences(
				getApplicationContext());
		this.nightmode = settingsSharedPreferences.isNightMode();
		
		// Drives which radio button is pre-checked; see the value list above.
		this.savingTypeImages = settingsSharedPreferences.getSavingTypeImages();
		this.pathToImages = settingsSharedPreferences.getPathToImages();
		
	}

	
	/**
	 * Setup the radio button group.
	 */
	private void setupRadioButtonGroupPathToImages() {
	    // The group must be an ExtendedRadioGroup in both layouts, because the listener type and
	    // getCheckedItemId come from that class.
	    ExtendedRadioGroup radioGroup = (ExtendedRadioGroup) findViewById(R.id.pathToImages);
	    
	    // check the actual settings for groups for disabling or enabling buttons
		if (this.savingTypeImages == 0) {
			// Type 0 pre-checks the public DCIM option.
			RadioButton buttons = (RadioButton) findViewById(R.id.dcim);
			buttons.setChecked(true);
		}
	    
		if (this.savingTypeImages == 2) {
			RadioButton buttons = (RadioButton) findViewById(R.id.privat);
			buttons.setChecked(true);
		}
	    
		if (this.savingTypeImages == 3) {
			RadioButton buttons = (RadioButton) findViewById(R.id.sdcard);
			buttons.setChecked(true);
		}
	    
		if (this.savingTypeImages == 4) {
			RadioButton buttons = (RadioButton) findViewById(R.id.sdcardprivat);
			buttons.setChecked(true);
		}
	    
		// Types 1 and 5 both pre-check the user-chosen option, but the listener only ever writes 1
		// for that button.
		if (this.savingTypeImages == 1 || this.savingTypeImages == 5) {
			RadioButton buttons = (RadioButton) findViewById(R.id.choosenbyuser);
			buttons.setChecked(true);
		}
	    
	    // The SD card options and DCIM path labels are made visible only when a card is reported;
	    // otherwise they keep the visibility the layout declares.
	    if (FileUtils.hasSDCard(getApplicationContext())) {
	    	RadioButton radioButton = (RadioButton) findViewById(R.id.sdcardprivat);
	    	if (radioButton != null) {
	    		radioButton.setVisibility(View.VISIBLE);
	    	}
	    	
	    	radioButton = (RadioButton) findViewById(R.id.sdcard);
	    	if (radioButton != null) {
	    		radioButton.setVisibility(View.VISIBLE);
	    	}
	    	
    		TextView textView = (TextView) findViewById(R.id.dcimPathName1);
    		if (textView != null) {
    			textView.setVisibility(View.VISIBLE);
    		}
    		
    		textView = (TextView) findViewById(R.id.dcimPathName2);
    		if (textView != null) {
    			textView.setVisibility(View.VISIBLE);
    		}
	    	
	    }
	    
	    // Registered after the pre-checking above, so restoring the stored selection at startup
	    // writes nothing back to the preferences.
	    radioGroup.setOnCheckedChangeListener(new ExtendedRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(ExtendedRadioGroup group, int checkedId) {
				// Reads the selection from the group instead of using the checkedId argument.
				int selectedId = group.getCheckedItemId();
				
				// enable or disable the buttons for choose directory
				Button openChooserDialog = (Button) findViewById(R.id.openDirectoryChooserButton);
				TextView choosenbyuserDirectory = (TextView) findViewById(R.id.choosenbyuserDirectory);
				RadioButton dCIMDeepSkyCameraDirectory = (RadioButton) findViewById(R.id.dcim);

				// Private SD card: only the path, the volume name and the SD flag are updated; the
				// Android 11+ location and subdirectory keep their previous values.
				if (selectedId == R.id.sdcardprivat) {
					savingTypeImages = 4;
					choosenbyuserDirectory.setEnabled(false);
					openChooserDialog.setEnabled(false);
					settingsSharedPreferences.setPathToImages(FileUtils.getPrivateSdCardStorageLocation(getApplicationContext()));

					// Android 11 or higher
					settingsSharedPreferences.setVolumeNameOfSdCardAndroid11AndHigher(MediaStoreUtils.getSDCardExternalVolumeName(getApplicationContext()));
					settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(true);					
				}
				
				if (selectedId == R.id.sdcard) {
					savingTypeImages = 3;
					choosenbyuserDirectory.setEnabled(false);
					openChooserDialog.setEnabled(false);
					String pathToSDCard = FileUtils.getPathToSDCard(getApplicationContext());
					// cut off the result of getPathToSDCard() from the path after "/Android/". 
					// cause we only interest in the sd card path 
					// return value of getPathToSDCard is like /storage/XXXX-XXXX/Android/data/<package>/files
					// But we only need the sd card path like /storage/XXXX-XXXX/
					if (pathToSDCard != null && pathToSDCard.length() > 0 && StringUtils.contains(pathToSDCard, "/Android/") == true) {
						int index = pathToSDCard.indexOf("/Android/");
						if (index >= 0) {
							pathToSDCard = pathToSDCard.substring(0, index);
						}
					}
					// With the example above, this stores "/storage/XXXX-XXXX/DCIM/DeepSkyCamera".
					settingsSharedPreferences.setPathToImages(pathToSDCard + "/DCIM/DeepSkyCamera");

					// Android 11 or higher
					settingsSharedPreferences.setStorageLocationAndroid11AndHigher(Environment.DIRECTORY_DCIM);
					settingsSharedPreferences.setStorageLocationSubDirAndroid11AndHigher("DeepSkyCamera/");
					settingsSharedPreferences.setVolumeNameOfSdCardAndroid11AndHigher(MediaStoreUtils.getSDCardExternalVolumeName(getApplicationContext()));
					settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(true);					
				}

				// Starts a new if/else chain, separate from the two SD card checks. If no id
				// matches, savingTypeImages keeps its old value and is stored again unchanged.
				if (selectedId == R.id.privat) {
					savingTypeImages = 2;
					choosenbyuserDirectory.setEnabled(false);
					openChooserDialog.setEnabled(false);
					settingsSharedPreferences.setPathToImages(FileUtils.getPrivateStorageLocation());
					
					// Android 11 or higher
					settingsSharedPreferences.setStorageLocationAndroid11AndHigher("Private");
					settingsSharedPreferences.setVolumeNameOfSdCardAndroid11AndHigher("");
					settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(false);
				}
				else if (selectedId == R.id.dcim) {
					savingTypeImages = 0;
					choosenbyuserDirectory.setEnabled(false);
					openChooserDialog.setEnabled(false);
					// Builds the legacy path from the public DCIM directory, for example
					// ".../DCIM" becomes ".../DCIM/DeepSkyCamera".
					String path = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getAbsolutePath() + "/DeepSkyCamera";
					settingsSharedPreferences.setPathToImages(path);

					// Android 11 or higher
					settingsSharedPreferences.setStorageLocationAndroid11AndHigher(Environment.DIRECTORY_DCIM);
					settingsSharedPreferences.setStorageLocationSubDirAndroid11AndHigher("DeepSkyCamera");
					settingsSharedPreferences.setVolumeNameOfSdCardAndroid11AndHigher("");
					settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(false);					
				}
				else if (selectedId == R.id.choosenbyuser) {
					// Only enables the chooser controls and clears the SD flag; the stored path
					// and the Android 11+ location are left as they were.
					savingTypeImages = 1;
					settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(false);
					choosenbyuserDirectory.setEnabled(true);
					openChooserDialog.setEnabled(true);
				}

				// save the savingTypeImages into the shared preferences
				settingsSharedPreferences.setSavingTypeImages(savingTypeImages);
			}
	    });
	}

	
	@Override
	public void onClick(View view) {
		// Starts ChooseDirectoryActivity with no extras and does not wait for a result.
		if(view.getId() == R.id.openDirectoryChooserButton) {
			Intent chooseDirectoryActivity = new Intent(this, ChooseDirectoryActivity.class);
	        startActivity(chooseDirectoryActivity);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.resources = this.getResources();
		readImportantValuesFromSharedPreferences();
		// Preferences are read first so the theme can be picked, and setTheme runs before
		// setContentView so the layout is inflated with that theme.
		if (nightmode) {
			this.setTheme(R.style.AppTheme_NoActionBar_NightSettings);
			setContentView(R.layout.activity_storage_location_night_mode);
			UIHelper.setNightMode(this);
		} else {
			this.setTheme(R.style.AppTheme_NoActionBar_Settings);
			setContentView(R.layout.activity_storage_location);
			UIHelper.setDaylightMode(this);
		}
		
		// set toolbar and back button
	    UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);
	    UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, this.getTheme());

		// Must follow setContentView, because every findViewById inside needs the inflated layout.
		setupRadioButtonGroupPathToImages();
		addClickListener();
	}
	
	
}
