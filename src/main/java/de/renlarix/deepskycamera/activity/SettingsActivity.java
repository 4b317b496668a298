/*
 * Shows the settings screen. It loads stored settings into fields through
 * SettingsSharedPreferences, inflates a night or daylight layout, turns numeric setting codes into
 * localized labels and switch states, and then wires the rows to listeners. The activity is itself
 * the click listener, which opens one sub-activity per row, and the checked-change listener, which
 * writes each switch's new state back through the same SettingsSharedPreferences instance.
 * onCreate fixes the order: read values, pick the theme and layout, fill the views, and only then
 * attach listeners. Toggling night mode recolours the already-inflated views in place rather than
 * loading the other layout.
 */
package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import constants.AndroidConstants;
import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.activity.settings.ActionsActivity;
import de.renlarix.deepskycamera.activity.settings.DelayActivity;
import de.renlarix.deepskycamera.activity.settings.DigitalZoomActivity;
import de.renlarix.deepskycamera.activity.settings.EdgeModeActivity;
import de.renlarix.deepskycamera.activity.settings.FilenamePatternActivity;
import de.renlarix.deepskycamera.activity.settings.FocusActivity;
import de.renlarix.deepskycamera.activity.settings.HotPixelModeActivity;
import de.renlarix.deepskycamera.activity.settings.NoiseReductionActivity;
import de.renlarix.deepskycamera.activity.settings.SoundsActivity;
import de.renlarix.deepskycamera.activity.settings.StorageLocationActivity;
import de.renlarix.deepskycamera.activity.settings.TimestampActivity;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * One instance is the single View.OnClickListener and CompoundButton.OnCheckedChangeListener for
 * every row it wires, so both callbacks tell rows apart only by view id. A new row needs a
 * registration in addClickListener and a matching branch in onClick or onCheckedChanged.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Preview focal length and aperture. A stored value of 0 is replaced in
     * readValuesFromSharedPreferences by the first non-empty entry of the matching comma-separated
     * list, and that choice is written back to the preferences.
     */
    private float currentFocalLengthPreview;
    private float currentAperturePreview;
    private String imageFilePathAsString;
    private int previewISO;
    /**
     * readValuesFromSharedPreferences overwrites this during onCreate, so the initial 1 is
     * replaced before the screen is built.
     */
    private int exposureTimePreview = 1;
    private double delay;
    private boolean displayAlwaysOn;
    /**
     * Chooses the theme and layout in onCreate and the colour set in
     * setActivityInNightModeOrDayLightMode. The night-mode switch keeps this field and the stored
     * preference in step.
     */
    private boolean nightmode = false;
    /**
     * Storage location code shown in the Storage Location row: 0 storage_location_hdd, 1 gallery,
     * 2 SD card, 3 and 4 the versioned SD-card label combined with the hdd or SD-card label.
     */
    private int savingTypeImages;
    /**
     * Post-capture action code: 0 none, 1 play sound, 2 purge.
     */
    private int actionAfterTakingImages;
    private byte exposureTimePreviewType = 0;
    /**
     * Backend flags from the stored settings. huaweiAPI and semCamAPI, together with
     * huaweiNoiseReductionViaCamera2API, decide whether removeNoiseReductionForSpecificDevices
     * strips the noise-reduction row. camera2APILegacy forces the focus label to the fixed-focus
     * string.
     */
    private boolean huaweiAPI;
    private boolean semCamAPI;
    private boolean camera2API;
    private boolean camera2APILegacy;
    /**
     * Cached at the start of onCreate. setValuesIntoFields dereferences it for nearly every label,
     * so it must be assigned before that method runs.
     */
    private Resources resources;
    /**
     * Stored mode codes for the noise-reduction, edge and hot-pixel rows. setValuesIntoFields
     * falls back to each row's off label for any code it does not list.
     */
    private int currentNoiseReductionMode;
    private int currentEdgeMode;
    private int currentHotPixelMode;
    /**
     * Filename pattern code: 0 default, 1 date based.
     */
    private int fileNamePattern;
    private boolean useImagingLogging;
    private boolean writeErrorsInLogFile;
    /**
     * Focus mode code as mapped in setValuesIntoFields: 0 auto, 1 macro, 2 auto locked, 3 fixed, 4
     * tracking, 5 extended manual.
     */
    private int focusType = 0;
    private boolean huaweiNoiseReductionViaCamera2API;
    /**
     * Digital zoom code: 0 none, 1 two times, 2 four times.
     */
    private int digitalZoomType;
    /**
     * Created fresh in readValuesFromSharedPreferences on each onCreate. setValuesIntoFields and
     * onCheckedChanged read and write through this instance, so both depend on that method having
     * run first.
     */
    private SettingsSharedPreferences settingsSharedPreferences;
    /**
     * Timestamp placement code: 0 all corners, 1 top and bottom left, 2 top and bottom right, 3
     * off.
     */
    private int timestamp;

    /**
     * Registers this activity on the rows of the inflated layout. Each title/value TextView pair
     * is wired only when both views are found, so a row absent from the layout or removed from the
     * grid is skipped instead of throwing. The switches are dereferenced without a check, so their
     * ids must exist in both the daylight and the night layout.
     */
    private void addClickListener() {
        TextView focusTitle = (TextView) findViewById(R.id.focusTitle);
        TextView focusValue = (TextView) findViewById(R.id.focusValue);
        if (focusTitle != null && focusValue != null) {
            focusTitle.setOnClickListener(this);
            focusValue.setOnClickListener(this);
        }
        TextView delayTitle = (TextView) findViewById(R.id.delayTitle);
        TextView delayValue = (TextView) findViewById(R.id.delayValue);
        if (delayTitle != null && delayValue != null) {
            delayTitle.setOnClickListener(this);
            delayValue.setOnClickListener(this);
        }
        TextView digitalZoomTitle = (TextView) findViewById(R.id.digitalZoomTitle);
        TextView digitalZoomValue = (TextView) findViewById(R.id.digitalZoomValue);
        if (digitalZoomTitle != null && digitalZoomValue != null) {
            digitalZoomTitle.setOnClickListener(this);
            digitalZoomValue.setOnClickListener(this);
        }
        // Checked-change listeners are attached only after setValuesIntoFields has set the initial
        // states. Because of that, those programmatic setChecked calls never reach
        // onCheckedChanged, and they neither rewrite preferences nor restyle the screen.
        Switch displayAlwaysOnSwitch = (Switch) findViewById(R.id.displayAlwaysOn);
        displayAlwaysOnSwitch.setOnCheckedChangeListener(this);
        Switch nightModeSwtich = (Switch) findViewById(R.id.nightModeSwitch);
        nightModeSwtich.setOnCheckedChangeListener(this);
        TextView noiseReductionTitle = (TextView) findViewById(R.id.noiseReductionTitle);
        TextView noiseReductionValue = (TextView) findViewById(R.id.noiseReductionValue);
        if (noiseReductionTitle != null && noiseReductionValue != null) {
            noiseReductionTitle.setOnClickListener(this);
            noiseReductionValue.setOnClickListener(this);
        }
        TextView edgeModeTitle = (TextView) findViewById(R.id.edgeModeTitle);
        TextView edgeModeValue = (TextView) findViewById(R.id.edgeModeValue);
        if (edgeModeTitle != null && edgeModeValue != null) {
            edgeModeTitle.setOnClickListener(this);
            edgeModeValue.setOnClickListener(this);
        }
        TextView hotPixelModeTitle = (TextView) findViewById(R.id.hotPixelModeTitle);
        TextView hotPixelModeValue = (TextView) findViewById(R.id.hotPixelModeValue);
        if (hotPixelModeTitle != null && hotPixelModeValue != null) {
            hotPixelModeTitle.setOnClickListener(this);
            hotPixelModeValue.setOnClickListener(this);
        }
        TextView actionsTitle = (TextView) findViewById(R.id.actionsTitle);
        TextView actionsValue = (TextView) findViewById(R.id.actionsValue);
        if (actionsTitle != null && actionsValue != null) {
            actionsTitle.setOnClickListener(this);
            actionsValue.setOnClickListener(this);
        }
        // The sounds row registers three views, and onClick sends all three ids to SoundsActivity.
        TextView soundsTitle = (TextView) findViewById(R.id.soundsTitle);
        TextView playShutterSound = (TextView) findViewById(R.id.playShutterSound);
        TextView playEndOfSeriesSound = (TextView) findViewById(R.id.playEndOfSeriesSound);
        if (soundsTitle != null && playShutterSound != null && playEndOfSeriesSound != null) {
            soundsTitle.setOnClickListener(this);
            playShutterSound.setOnClickListener(this);
            playEndOfSeriesSound.setOnClickListener(this);
        }
        Switch createThumbnail = (Switch) findViewById(R.id.createThumbnail);
        createThumbnail.setOnCheckedChangeListener(this);
        Switch showThumbnail = (Switch) findViewById(R.id.showThumbnail);
        showThumbnail.setOnCheckedChangeListener(this);
        // Toggling this switch also enables or disables writeErrorsInLog and its label, in
        // onCheckedChanged.
        Switch enableImagingLog = (Switch) findViewById(R.id.imagingLogging);
        enableImagingLog.setOnCheckedChangeListener(this);
        Switch writeErrorsInLog = (Switch) findViewById(R.id.writeErrorsInLog);
        writeErrorsInLog.setOnCheckedChangeListener(this);
        TextView filenamePatternTitle = (TextView) findViewById(R.id.filenamePatternTitle);
        TextView filenamePatternValue = (TextView) findViewById(R.id.filenamePatternValue);
        if (filenamePatternTitle != null && filenamePatternValue != null) {
            filenamePatternTitle.setOnClickListener(this);
            filenamePatternValue.setOnClickListener(this);
        }
        TextView storageLocationTitle = (TextView) findViewById(R.id.storageLocationTitle);
        TextView storageLocationValue = (TextView) findViewById(R.id.storageLocationValue);
        if (storageLocationTitle != null && filenamePatternValue != null) {
            storageLocationTitle.setOnClickListener(this);
            storageLocationValue.setOnClickListener(this);
        }
        TextView timestampValue = (TextView) findViewById(R.id.timeStampValue);
        TextView timestampTitle = (TextView) findViewById(R.id.timeStampTitle);
        if (timestampValue != null && timestampTitle != null) {
            timestampTitle.setOnClickListener(this);
            timestampValue.setOnClickListener(this);
        }
    }

    /**
     * Loads every setting into fields through a new SettingsSharedPreferences instance.
     * readSettingsFromSharedPrefrences is called before any getter so that the getters work on the
     * loaded settings. Later methods use both the fields and the instance kept in
     * settingsSharedPreferences.
     */
    private void readValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();

        exposureTimePreview = settingsSharedPreferences.getExposureTimePreview();
        displayAlwaysOn = settingsSharedPreferences.isDisplayAlwaysOn();
        exposureTimePreviewType = settingsSharedPreferences.getExposureTimePreviewType();
        imageFilePathAsString = settingsSharedPreferences.getPathToImages();
        nightmode = settingsSharedPreferences.isNightMode();
        previewISO = settingsSharedPreferences.getPreviewIso();
        delay = settingsSharedPreferences.getDelayInSeconds();
        savingTypeImages = settingsSharedPreferences.getSavingTypeImages();
        currentNoiseReductionMode = settingsSharedPreferences.getCurrentNoiseReductionMode();
        currentEdgeMode = settingsSharedPreferences.getCurrentEdgeMode();
        currentHotPixelMode = settingsSharedPreferences.getCurrentHoptPixelMode();
        fileNamePattern = settingsSharedPreferences.getFileNamePattern();
        useImagingLogging = settingsSharedPreferences.isUseImagingLogging();
        writeErrorsInLogFile = settingsSharedPreferences.isWriteErrorsInLogFile();
        focusType = settingsSharedPreferences.getFocusType();
        huaweiNoiseReductionViaCamera2API = settingsSharedPreferences.isHuaweiNoiseReductionViaCamera2API();
        currentAperturePreview = settingsSharedPreferences.getCurrentAperturePreview();
        // A zero aperture means none has been chosen yet. The comma-separated list is scanned for
        // its first non-empty entry, which is parsed, kept and written back. Example: ",1.8,2.4"
        // splits to "", "1.8", "2.4"; the empty first entry is skipped and 1.8f becomes the
        // preview aperture. If the list is null or holds only empty entries, the value stays 0. An
        // entry that is not a number makes Float.parseFloat throw NumberFormatException, which is
        // not caught here.
        if (currentAperturePreview == 0) {
            String apertureAsList = settingsSharedPreferences.getAperturesAsList();
            if (apertureAsList != null) {
                String[] asList = apertureAsList.split(",");
                if (asList != null) {
                    for (String aperture : asList) {
                        if (aperture.length() > 0) {
                            currentAperturePreview = Float.parseFloat(aperture);
                            settingsSharedPreferences.setCurrentAperturePreview(currentAperturePreview);
                            break;
                        }
                    }
                }
            }
        }
        currentFocalLengthPreview = settingsSharedPreferences.getCurrentFocalLengthPreview();
        // Same fallback for focal length. A list of "4.25,6.0" makes the preview focal length
        // 4.25f and stores it; a null list leaves it 0.
        if (currentFocalLengthPreview == 0) {
            String focalLengthAsList = settingsSharedPreferences.getFocalLengthsAsList();
            if (focalLengthAsList != null) {
                String[] asList = focalLengthAsList.split(",");
                if (asList != null) {
                    for (String focalLength : asList) {
                        if (focalLength.length() > 0) {
                            currentFocalLengthPreview = Float.parseFloat(focalLength);
                            settingsSharedPreferences.setCurrentFocalLengthPreview(currentFocalLengthPreview);
                            break;
                        }
                    }
                }
            }
        }
        // The backend flags read here are consulted by setValuesIntoFields (camera2APILegacy) and
        // by removeNoiseReductionForSpecificDevices (huaweiAPI, semCamAPI).
        huaweiAPI = settingsSharedPreferences.isHuaweiAPI();
        camera2API = settingsSharedPreferences.isCamera2API();
        semCamAPI = settingsSharedPreferences.isSemCamAPI();
        camera2APILegacy = settingsSharedPreferences.isCamera2APILegacy();
        previewISO = settingsSharedPreferences.getPreviewIso();
        delay = settingsSharedPreferences.getDelayInSeconds();
        displayAlwaysOn = settingsSharedPreferences.isDisplayAlwaysOn();
        nightmode = settingsSharedPreferences.isNightMode();
        currentNoiseReductionMode = settingsSharedPreferences.getCurrentNoiseReductionMode();
        // actionAfterTakingImages, digitalZoomType and timestamp are assigned only in this closing
        // group. They feed the Actions, Digital zoom and Time Stamp labels.
        actionAfterTakingImages = settingsSharedPreferences.getActionAfterTakingImages();
        fileNamePattern = settingsSharedPreferences.getFileNamePattern();
        digitalZoomType = settingsSharedPreferences.getDigitalZoomType();
        timestamp = settingsSharedPreferences.getTimestamp();
    }

    /**
     * Removes the noise-reduction title, description and value views from settingsGrid when
     * huaweiAPI or semCamAPI is set and huaweiNoiseReductionViaCamera2API is not. Once removed,
     * findViewById no longer finds these views, so the guarded noise-reduction lookups in
     * addClickListener, setActivityInNightModeOrDayLightMode and setValuesIntoFields skip the row.
     * Each removal checks the grid and its view separately, so one missing view does not stop the
     * others.
     */
    @Deprecated
    private void removeNoiseReductionForSpecificDevices() {
        // Example: with huaweiAPI true and huaweiNoiseReductionViaCamera2API false the row is
        // removed. Setting the Camera2 flag true keeps the row whatever the two backend flags
        // hold.
        if ((huaweiAPI || semCamAPI) && !huaweiNoiseReductionViaCamera2API) {
            GridLayout grid = (GridLayout) findViewById(R.id.settingsGrid);
            TextView noiseReductionTitle = (TextView) findViewById(R.id.noiseReductionTitle);
            if (noiseReductionTitle != null && grid != null) {
                grid.removeView(noiseReductionTitle);
            }
            TextView noiseReduction = (TextView) findViewById(R.id.noiseReduction);
            if (noiseReduction != null && grid != null) {
                grid.removeView(noiseReduction);
            }
            TextView noiseReductionValue = (TextView) findViewById(R.id.noiseReductionValue);
            if (noiseReductionValue != null && grid != null) {
                grid.removeView(noiseReductionValue);
            }
        }
    }

    /**
     * Recolours the already-inflated screen in place for the current nightmode value.
     * onCheckedChanged calls it when the night-mode switch flips, so the layout chosen in onCreate
     * stays and only its colours change. Night uses a black_overlay action bar and backgrounds, a
     * red title and settings_values text. Daylight uses the action_bar colour, a white title,
     * warm_grey backgrounds and black_overlay text.
     */
    private void setActivityInNightModeOrDayLightMode() {
        UIHelper.setBackArrow(getSupportActionBar(), nightmode, this.resources, this);
        if (nightmode) {
            UIHelper.setNightMode(this);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_overlay, getTheme())));
            // Html.fromHtml wraps the localized title in a font tag, which is how the title gets
            // its red colour; the daylight branch does the same with white.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"red\">" + getString(R.string.title_settings) + "</font>"));

            LinearLayout setteingsLinearLayout = findViewById(R.id.settingsLinearLayout);
            setteingsLinearLayout.setBackgroundColor(getResources().getColor(R.color.black_overlay));
            ScrollView scrollView = findViewById(R.id.scrollViewSettings);
            scrollView.setBackgroundColor(getResources().getColor(R.color.black_overlay));
            TextView cameraSettingsText = findViewById(R.id.cameraSettingsText);
            cameraSettingsText.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));

            // These lookups are not null-checked, so every unguarded id in this branch must exist
            // in the inflated layout, or setTextColor throws NullPointerException.
            TextView focusTitle = findViewById(R.id.focusTitle);
            focusTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView focus = findViewById(R.id.focusValue);
            focus.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView delayTitle = findViewById(R.id.delayTitle);
            delayTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            // The locals delay and displayAlwaysOn shadow the fields of the same name inside this
            // branch; the fields themselves are not touched.
            TextView delay = findViewById(R.id.delayValue);
            delay.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));

            TextView displayAlwaysOn = findViewById(R.id.displayAlwaysOnTitle);
            displayAlwaysOn.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));

            TextView nightMode = findViewById(R.id.nightModeTitle);
            nightMode.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));

            // Only the noise-reduction, edge-mode and hot-pixel views are checked before use, so
            // these rows may be absent, for example after removeNoiseReductionForSpecificDevices
            // has taken the noise-reduction views out of the grid.
            if (findViewById(R.id.noiseReductionTitle) != null) {
                TextView noiseReductionTitle = findViewById(R.id.noiseReductionTitle);
                noiseReductionTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            }
            if (findViewById(R.id.noiseReductionValue) != null) {
                TextView noiseReduction = findViewById(R.id.noiseReductionValue);
                noiseReduction.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            }
            if (findViewById(R.id.edgeModeTitle) != null) {
                TextView edgeModeTitle = findViewById(R.id.edgeModeTitle);
                edgeModeTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            }
            if (findViewById(R.id.edgeModeValue) != null) {
                TextView edgeModeValue = findViewById(R.id.edgeModeValue);
                edgeModeValue.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            }
            if (findViewById(R.id.hotPixelModeTitle) != null) {
                TextView hotPixelMode = findViewById(R.id.hotPixelModeTitle);
                hotPixelMode.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            }
            if (findViewById(R.id.hotPixelModeValue) != null) {
                TextView hotPixelModeValue = findViewById(R.id.hotPixelModeValue);
                hotPixelModeValue.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            }
            TextView actionsTitle = findViewById(R.id.actionsTitle);
            actionsTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView actions = findViewById(R.id.actionsValue);
            actions.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView soundsTitle = findViewById(R.id.soundsTitle);
            soundsTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView appSettingsText = findViewById(R.id.appSettingsText);
            appSettingsText.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView creatingPreviewText = findViewById(R.id.creatingPreviewText);
            creatingPreviewText.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView filenamePatternTitle = findViewById(R.id.filenamePatternTitle);
            filenamePatternTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView filenamePatternValue = findViewById(R.id.filenamePatternValue);
            filenamePatternValue.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView imagingLoggingText = findViewById(R.id.loggingText);
            imagingLoggingText.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView storageLocationTitle = findViewById(R.id.storageLocationTitle);
            storageLocationTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView storageLocationValue = findViewById(R.id.storageLocationValue);
            storageLocationValue.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView writeErrorInLogText = findViewById(R.id.writeErrorsInLogText);
            writeErrorInLogText.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView digitalZoomTitle = findViewById(R.id.digitalZoomTitle);
            digitalZoomTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView digitalZoomValue = findViewById(R.id.digitalZoomValue);
            digitalZoomValue.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView timeStampTitle = findViewById(R.id.timeStampTitle);
            timeStampTitle.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
            TextView timeStampValue = findViewById(R.id.timeStampValue);
            timeStampValue.setTextColor(getResources().getColor(R.color.settings_values, getTheme()));
        } else {
            // The daylight branch mirrors the night branch view for view. A view recoloured in one
            // branch but not the other would keep the previous mode's colour after a toggle.
            UIHelper.setDaylightMode(this);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar, getTheme())));
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getString(R.string.title_settings) + "</font>"));

            LinearLayout setteingsLinearLayout = findViewById(R.id.settingsLinearLayout);
            setteingsLinearLayout.setBackgroundColor(getResources().getColor(R.color.warm_grey, getTheme()));
            ScrollView scrollView = findViewById(R.id.scrollViewSettings);
            scrollView.setBackgroundColor(getResources().getColor(R.color.warm_grey, getTheme()));
            TextView cameraSettingsText = findViewById(R.id.cameraSettingsText);
            cameraSettingsText.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));

            TextView focusTitle = findViewById(R.id.focusTitle);
            focusTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView focus = findViewById(R.id.focusValue);
            focus.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView delayTitle = findViewById(R.id.delayTitle);
            delayTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView delay = findViewById(R.id.delayValue);
            delay.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));

            TextView displayAlwaysOn = findViewById(R.id.displayAlwaysOnTitle);
            displayAlwaysOn.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView nightMode = findViewById(R.id.nightModeTitle);
            nightMode.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));

            if (findViewById(R.id.noiseReductionTitle) != null) {
                TextView noiseReductionTitle = findViewById(R.id.noiseReductionTitle);
                noiseReductionTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            }
            if (findViewById(R.id.noiseReductionValue) != null) {
                TextView noiseReduction = findViewById(R.id.noiseReductionValue);
                noiseReduction.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            }
            if (findViewById(R.id.edgeModeTitle) != null) {
                TextView edgeModeTitle = findViewById(R.id.edgeModeTitle);
                edgeModeTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            }
            if (findViewById(R.id.edgeModeValue) != null) {
                TextView edgeModeValue = findViewById(R.id.edgeModeValue);
                edgeModeValue.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            }
            if (findViewById(R.id.hotPixelModeTitle) != null) {
                TextView hotPixelModeTitle = findViewById(R.id.hotPixelModeTitle);
                hotPixelModeTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            }
            if (findViewById(R.id.hotPixelModeValue) != null) {
                TextView hotPixelModeValue = findViewById(R.id.hotPixelModeValue);
                hotPixelModeValue.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            }
            TextView actionsTitle = findViewById(R.id.actionsTitle);
            actionsTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView actions = findViewById(R.id.actionsValue);
            actions.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView soundsTitle = findViewById(R.id.soundsTitle);
            soundsTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView appSettingsText = findViewById(R.id.appSettingsText);
            appSettingsText.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView creatingPreviewText = findViewById(R.id.creatingPreviewText);
            creatingPreviewText.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView filenamePatternTitle = findViewById(R.id.filenamePatternTitle);
            filenamePatternTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView filenamePatterValue = findViewById(R.id.filenamePatternValue);
            filenamePatterValue.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView imagingLoggingText = findViewById(R.id.loggingText);
            imagingLoggingText.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView storageLocationTitle = findViewById(R.id.storageLocationTitle);
            storageLocationTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView storageLocationValue = findViewById(R.id.storageLocationValue);
            storageLocationValue.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView writeErrorInLogText = findViewById(R.id.writeErrorsInLogText);
            writeErrorInLogText.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView digitalZoomTitle = findViewById(R.id.digitalZoomTitle);
            digitalZoomTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView digitalZoomValue = findViewById(R.id.digitalZoomValue);
            digitalZoomValue.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView timeStampTitle = findViewById(R.id.timeStampTitle);
            timeStampTitle.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
            TextView timeStampValue = findViewById(R.id.timeStampValue);
            timeStampValue.setTextColor(getResources().getColor(R.color.black_overlay, getTheme()));
        }
    }

    /**
     * Turns the loaded codes into labels and switch states. Each row's view is looked up by id and
     * skipped if absent. Focus, digital zoom, actions, filename pattern, storage location and
     * timestamp leave the layout text unchanged for an unlisted code. Noise reduction, edge mode
     * and hot pixel start from the off label and keep it for unlisted codes.
     */
    private void setValuesIntoFields() {
        //Focus
        TextView focusValue = (TextView) findViewById(R.id.focusValue);
        if (focusValue != null) {
            // Under the legacy Camera2 flag the focus label is the fixed-focus string whatever
            // focusType holds. Otherwise each code picks one string. Example: focusType 4 shows
            // focus_trackingFocus, and a code outside 0–5 leaves the layout's text.
            if (!camera2APILegacy) {
                if (focusType == 0) {
                    focusValue.setText(resources.getString(R.string.focus_auto));
                }
                if (focusType == 5) {
                    focusValue.setText(resources.getString(R.string.focus_extended_manual));
                }
                if (focusType == 2) {
                    focusValue.setText(resources.getString(R.string.focus_auto_locked));
                }
                if (focusType == 1) {
                    focusValue.setText(resources.getString(R.string.focus_macro));
                }
                if (focusType == 4) {
                    focusValue.setText(resources.getString(R.string.focus_trackingFocus));
                }
                if (focusType == 3) {
                    focusValue.setText(resources.getString(R.string.focus_fixed));
                }
            } else {
                focusValue.setText(resources.getString(R.string.focus_fixed));
            }
        }

        //Delay
        TextView delayValue = (TextView) findViewById(R.id.delayValue);
        if (delayValue != null) {
            // The double delay is cast to int before display, dropping any fraction: 2.7 seconds
            // shows as "2" and 0.5 as "0".
            delayValue.setText(String.valueOf((int) delay));
        }

        //Digital zoom
        TextView digitalZoomValue = (TextView) findViewById(R.id.digitalZoomValue);
        if (digitalZoomValue != null) {
            // setText with a resource id resolves the string itself. Codes other than 0, 1 and 2
            // keep the layout text.
            if (digitalZoomType == 0) {
                digitalZoomValue.setText(R.string.digital_zoom_none);
            } else if (digitalZoomType == 1) {
                digitalZoomValue.setText(R.string.digital_zoom_2_times);
            } else if (digitalZoomType == 2) {
                digitalZoomValue.setText(R.string.digital_zoom_4_times);
            }
        }

        //Display always on
        Switch displayAlwaysOnSwitch = (Switch) findViewById(R.id.displayAlwaysOn);
        if (displayAlwaysOnSwitch != null) {
            // Listeners are not attached yet when onCreate reaches this point, so setting the
            // checked state here does not write back to preferences.
            displayAlwaysOnSwitch.setChecked(displayAlwaysOn);
        }

        //Night mode
        Switch nightModeSwitch = (Switch) findViewById(R.id.nightModeSwitch);
        if (nightModeSwitch != null) {
            nightModeSwitch.setChecked(nightmode);
        }

        //Noise Reduction
        TextView noiseReductionValue = (TextView) findViewById(R.id.noiseReductionValue);
        if (noiseReductionValue != null) {
            // The text starts as the off label, so code 0 and any unlisted code such as 6 or -1
            // show nr_off. Codes 1 to 5 each replace it with their own string.
            String text = resources.getString(R.string.nr_off);
            if (currentNoiseReductionMode == 1) {
                text = resources.getString(R.string.nr_minimal);
            }
            if (currentNoiseReductionMode == 2) {
                text = resources.getString(R.string.nr_fast);
            }
            if (currentNoiseReductionMode == 3) {
                text = resources.getString(R.string.nr_hq);
            }
            if (currentNoiseReductionMode == 4) {
                text = resources.getString(R.string.nr_max);
            }
            if (currentNoiseReductionMode == 5) {
                text = resources.getString(R.string.nr_legacy);
            }
            noiseReductionValue.setText(String.valueOf(text));
        }

        // Edge Mode
        TextView edgeModeValue = (TextView) findViewById(R.id.edgeModeValue);
        if (edgeModeValue != null) {
            // Same pattern: 1 fast, 2 high quality, 3 zero shutter lag, anything else off.
            String text = resources.getString(R.string.edge_mode_off);
            if (currentEdgeMode == 1) {
                text = resources.getString(R.string.edge_mode_fast);
            }
            if (currentEdgeMode == 2) {
                text = resources.getString(R.string.edge_mode_high_quality);
            }
            if (currentEdgeMode == 3) {
                text = resources.getString(R.string.edge_mode_zero_shutter_lag);
            }
            edgeModeValue.setText(String.valueOf(text));
        }

        // Hot Pixel
        TextView hotPixelMode = (TextView) findViewById(R.id.hotPixelModeValue);
        if (hotPixelMode != null) {
            // Only 1 and 2 are mapped; every other code, including 3, displays the off label.
            String text = resources.getString(R.string.hot_pixel_mode_off);
            if (currentHotPixelMode == 1) {
                text = resources.getString(R.string.hot_pixel_mode_fast);
            }
            if (currentHotPixelMode == 2) {
                text = resources.getString(R.string.hot_pixel_mode_high_quality);
            }
            hotPixelMode.setText(String.valueOf(text));
        }

        // Actions
        TextView actionsValue = (TextView) findViewById(R.id.actionsValue);
        if (actionsValue != null) {
            // Actions codes: 0 none, 1 play sound, 2 purge; other codes leave the layout text.
            if (actionAfterTakingImages == 0) {
                actionsValue.setText(resources.getString(R.string.actions_on_finish_none));
            }
            if (actionAfterTakingImages == 1) {
                actionsValue.setText(resources.getString(R.string.actions_on_finish_play_sound));
            }
            if (actionAfterTakingImages == 2) {
                actionsValue.setText(resources.getString(R.string.actions_on_finish_purge));
            }
        }

        // Play Shutter Sound
        Switch playShutterSound = (Switch) findViewById(R.id.shutterSound);
        if (playShutterSound != null) {
            // The sound and thumbnail switches read directly from settingsSharedPreferences,
            // because readValuesFromSharedPreferences copies none of these values into fields.
            playShutterSound.setChecked(settingsSharedPreferences.isPlayShutterSound());
        }

        // Play End of Series Sound
        Switch playEndOfSeries = (Switch) findViewById(R.id.endOfSeries);
        if (playEndOfSeries != null) {
            playEndOfSeries.setChecked(settingsSharedPreferences.isPlayEndSound());
        }

        // Create Thumbnails
        Switch createThumbnailSwitch = (Switch) findViewById(R.id.createThumbnail);
        if (createThumbnailSwitch != null) {
            createThumbnailSwitch.setChecked(settingsSharedPreferences.isCreateThumbnailIcon());
        }

        // Show Thumbnails
        Switch showThumbnailSwitch = (Switch) findViewById(R.id.showThumbnail);
        if (showThumbnailSwitch != null) {
            showThumbnailSwitch.setChecked(settingsSharedPreferences.isShowThumbnailIcon());
        }

        // Enable Imaging Logging
        Switch enableImagingLogging = (Switch) findViewById(R.id.imagingLogging);
        if (enableImagingLogging != null) {
            // Imaging logging is read again from settingsSharedPreferences here, not from the
            // useImagingLogging field.
            enableImagingLogging.setChecked(settingsSharedPreferences.isUseImagingLogging());
        }

        // The error-log switch depends on imaging logging. Only when logging is on are the switch
        // and its label enabled and its checked state loaded. When logging is off, both are
        // disabled and the switch keeps the layout's checked state. onCheckedChanged applies the
        // same enabling rule when the user toggles logging, so the two places must agree.
        // isChecked dereferences enableImagingLogging without a check, so the imagingLogging id
        // must exist.
        if (enableImagingLogging.isChecked()) {
            Switch writeErrorInLog = (Switch) findViewById(R.id.writeErrorsInLog);
            writeErrorInLog.setEnabled(true);
            TextView textView = (TextView) findViewById(R.id.writeErrorsInLogText);
            textView.setEnabled(true);
            writeErrorInLog.setChecked(settingsSharedPreferences.isWriteErrorsInLogFile());
        } else {
            Switch writeErrorInLog = (Switch) findViewById(R.id.writeErrorsInLog);
            writeErrorInLog.setEnabled(false);
            TextView textView = (TextView) findViewById(R.id.writeErrorsInLogText);
            textView.setEnabled(false);
        }

        // Filename Pattern
        TextView filenamePatternValue = (TextView) findViewById(R.id.filenamePatternValue);
        if (filenamePatternValue != null) {
            // 0 is the default pattern and 1 the date-based one; other codes leave the layout
            // text.
            if (fileNamePattern == 0) {
                filenamePatternValue.setText(resources.getString(R.string.filename_pattern_default));
            }
            if (fileNamePattern == 1) {
                filenamePatternValue.setText(resources.getString(R.string.filename_pattern_date_based));
            }
        }

        //Storage Location
        TextView storageLocationValue = (TextView) findViewById(R.id.storageLocationValue);
        if (storageLocationValue != null) {
            // Codes are tested in the order 0, 2, 3, 4, 1, but they are exclusive, so the order
            // has no effect. Codes 3 and 4 join two strings with AndroidConstants.SPACE: 3 gives
            // the versioned-SD-card label followed by the hdd label, and 4 gives it followed by
            // the SD-card label.
            if (savingTypeImages == 0) {
                storageLocationValue.setText(resources.getString(R.string.storage_location_hdd));
            }
            if (savingTypeImages == 2) {
                storageLocationValue.setText(resources.getString(R.string.storage_location_sd_card));
            }
            if (savingTypeImages == 3) {
                storageLocationValue.setText(resources.getString(R.string.storage_location_versioned_sd_card) + AndroidConstants.SPACE + resources.getString(R.string.storage_location_hdd));
            }
            if (savingTypeImages == 4) {
                storageLocationValue.setText(resources.getString(R.string.storage_location_versioned_sd_card) + AndroidConstants.SPACE + resources.getString(R.string.storage_location_sd_card));
            }
            if (savingTypeImages == 1) {
                storageLocationValue.setText(resources.getString(R.string.storage_location_gallery));
            }
        }

        //Time Stamp
        TextView timestamLocationValue = (TextView) findViewById(R.id.timeStampValue);
        if (timestamLocationValue != null) {
            // 0 all corners, 1 top and bottom left, 2 top and bottom right, 3 off; other codes
            // leave the layout text.
            if (timestamp == 0) {
                timestamLocationValue.setText(resources.getString(R.string.timestamp_all_corners));
            }
            if (timestamp == 1) {
                timestamLocationValue.setText(resources.getString(R.string.timestamp_top_bottom_left));
            }
            if (timestamp == 2) {
                timestamLocationValue.setText(resources.getString(R.string.timestamp_top_bottom_right));
            }
            if (timestamp == 3) {
                timestamLocationValue.setText(resources.getString(R.string.timestamp_off));
            }
        }
    }

    /**
     * Handles the switches by comparing the button's id with each known id. At most one branch
     * matches, since a view has a single id. Each branch stores the new state through
     * settingsSharedPreferences. displayAlwaysOn and nightmode also update their fields, and the
     * night-mode field is what setActivityInNightModeOrDayLightMode reads.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.displayAlwaysOn) {
            if (isChecked) {
                displayAlwaysOn = true;
            } else {
                displayAlwaysOn = false;
            }
            settingsSharedPreferences.setDisplayAlwaysOn(displayAlwaysOn);
        }
        if (compoundButton.getId() == R.id.nightModeSwitch) {
            if (isChecked) {
                nightmode = true;
            } else {
                nightmode = false;
            }
            // The field is set before the restyle because setActivityInNightModeOrDayLightMode
            // picks its colours from it. Swapping the order would apply the previous mode's
            // colours.
            settingsSharedPreferences.setNightMode(nightmode);
            setActivityInNightModeOrDayLightMode();
        }
        // The sound and thumbnail branches only write the preference; no field or view changes.
        if (compoundButton.getId() == R.id.shutterSound) {
            if (isChecked) {
                settingsSharedPreferences.setPlayShutterSound(true);
            } else {
                settingsSharedPreferences.setPlayShutterSound(false);
            }
        }
        if (compoundButton.getId() == R.id.endOfSeries) {
            if (isChecked) {
                settingsSharedPreferences.setPlayEndSound(true);
            } else {
                settingsSharedPreferences.setPlayEndSound(false);
            }
        }
        if (compoundButton.getId() == R.id.createThumbnail) {
            if (isChecked) {
                settingsSharedPreferences.setCreateThumbnailIcon(true);
            } else {
                settingsSharedPreferences.setCreateThumbnailIcon(false);
            }
        }
        if (compoundButton.getId() == R.id.showThumbnail) {
            if (isChecked) {
                settingsSharedPreferences.setShowThumbnailIcon(true);
            } else {
                settingsSharedPreferences.setShowThumbnailIcon(false);
            }
        }
        // Turning logging on or off also enables or disables the writeErrorsInLog switch and its
        // label, matching the rule setValuesIntoFields applies at start-up. The dependent switch's
        // checked state and its preference are left as they are, so disabling logging does not
        // clear writeErrorsInLogFile.
        if (compoundButton.getId() == R.id.imagingLogging) {
            if (isChecked) {
                settingsSharedPreferences.setUseImagingLogging(true);
                Switch writeErrorInLog = (Switch) findViewById(R.id.writeErrorsInLog);
                writeErrorInLog.setEnabled(true);
                TextView textView = (TextView) findViewById(R.id.writeErrorsInLogText);
                textView.setEnabled(true);
            } else {
                settingsSharedPreferences.setUseImagingLogging(false);
                Switch writeErrorInLog = (Switch) findViewById(R.id.writeErrorsInLog);
                writeErrorInLog.setEnabled(false);
                TextView textView = (TextView) findViewById(R.id.writeErrorsInLogText);
                textView.setEnabled(false);
            }
        }
        // Writes the new state through settingsSharedPreferences without updating the
        // writeErrorsInLogFile field.
        if (compoundButton.getId() == R.id.writeErrorsInLog) {
            if (isChecked) {
                settingsSharedPreferences.setWriteErrorsInLogFile(true);
            } else {
                settingsSharedPreferences.setWriteErrorsInLogFile(false);
            }
        }
    }

    /**
     * Opens the sub-activity for the tapped row by matching the view id against each row's title
     * and value ids. Every branch starts a plain Intent with no extras, so no current value
     * travels with the Intent.
     */
    @Override
    public void onClick(View v) {
        // Branches are separate ifs rather than else-if, but the ids are distinct, so one tap
        // starts at most one activity.
        if (v.getId() == R.id.focusTitle || v.getId() == R.id.focusValue) {
            startActivity(new Intent(this, FocusActivity.class));
        }
        if (v.getId() == R.id.delayTitle || v.getId() == R.id.delayValue) {
            startActivity(new Intent(this, DelayActivity.class));
        }
        if (v.getId() == R.id.digitalZoomTitle || v.getId() == R.id.digitalZoomValue) {
            startActivity(new Intent(this, DigitalZoomActivity.class));
        }
        if (v.getId() == R.id.noiseReductionTitle || v.getId() == R.id.noiseReductionValue) {
            startActivity(new Intent(this, NoiseReductionActivity.class));
        }
        if (v.getId() == R.id.edgeModeTitle || v.getId() == R.id.edgeModeValue) {
            startActivity(new Intent(this, EdgeModeActivity.class));
        }
        if (v.getId() == R.id.hotPixelModeTitle || v.getId() == R.id.hotPixelModeValue) {
            startActivity(new Intent(this, HotPixelModeActivity.class));
        }
        if (v.getId() == R.id.actionsTitle || v.getId() == R.id.actionsValue) {
            startActivity(new Intent(this, ActionsActivity.class));
        }
        // The sounds row matches three ids, and all of them open SoundsActivity.
        if (v.getId() == R.id.soundsTitle || v.getId() == R.id.playShutterSound || v.getId() == R.id.playEndOfSeriesSound) {
            startActivity(new Intent(this, SoundsActivity.class));
        }
        if (v.getId() == R.id.filenamePatternTitle || v.getId() == R.id.filenamePatternValue) {
            startActivity(new Intent(this, FilenamePatternActivity.class));
        }
        if (v.getId() == R.id.storageLocationTitle || v.getId() == R.id.storageLocationValue) {
            startActivity(new Intent(this, StorageLocationActivity.class));
        }
        if (v.getId() == R.id.timeStampValue || v.getId() == R.id.timeStampTitle) {
            startActivity(new Intent(this, TimestampActivity.class));
        }
    }

    /**
     * Builds the screen in a fixed order. resources is set first because setValuesIntoFields uses
     * it. Preferences are read before the layout because nightmode decides which theme and layout
     * to use. setTheme comes before setContentView so the inflated views pick up that theme.
     * Labels are filled before listeners are attached so the initial setChecked calls do not fire
     * onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = this.getResources();
        readValuesFromSharedPreferences();
        // Night mode uses the settings_night layout and daylight uses settings. Both must provide
        // every id this class dereferences without a check.
        if (nightmode) {
            setTheme(R.style.AppThemeNight);
            setContentView(R.layout.settings_night);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppThemeDaylight);
            setContentView(R.layout.settings);
            UIHelper.setDaylightMode(this);
        }
        // The back arrow and action bar are styled through UIHelper using the same nightmode flag.
        // A later toggle restyles the bar in setActivityInNightModeOrDayLightMode instead.
        UIHelper.setBackArrow(getSupportActionBar(), nightmode, this.resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, this.resources, this.getTheme());
        setValuesIntoFields();
        addClickListener();
    }
}
