/*
 * Settings screen where the user picks a timestamp file-name pattern or a free pattern built from
 * optional prefix, number, date and time parts, with a live sample file name. onCreate first reads
 * the stored settings, because night mode picks the theme and layout. setupFileNamePattern then
 * wires the radio group, the four checkboxes and the prefix text field, and restores the saved
 * state. Each handler updates an activity flag, writes the flag and its example part back to
 * SettingsSharedPreferences, and rebuilds the sample from both. Choosing fewer than two parts
 * brings up an advisory dialog.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialog;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class FilenamePatternActivity extends AppCompatActivity {

    private Resources resources;
    private SettingsSharedPreferences settingsSharedPreferences;

    /**
     * Starts false but is overwritten from preferences in readImportantValuesFromSharedPreferences
     * before the theme is chosen.
     */
    private boolean nightmode = false;
    /**
     * 0 means the timestamp pattern and 1 the free pattern, as set by the radio group listener and
     * checked when the screen is restored.
     */
    private int fileNamePattern;
    /**
     * These four flags mirror the checkboxes and are read by both
     * constructAndSetFileNamePatternExample and checkNumberOfChoosenOptions, so each handler must
     * update them before calling those methods.
     */
    private boolean fileNamePatternWithPraefix;
    private boolean fileNamePatternWithNumber;
    private boolean fileNamePatternWithDate;
    private boolean fileNamePatternWithTime;
    /**
     * Holds the stored prefix at creation and afterwards only the last text that passed the prefix
     * check in the text watcher.
     */
    private String fileNamePatternPraefix;
    private String fileNamePatternExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = getResources();

        // Preferences must be read before any view is chosen, because nightmode selects both the
        // theme and which of the two layouts is inflated.
        readImportantValuesFromSharedPreferences();

        if ( nightmode) {
            setTheme(R.style.Theme_Darkmode);
            setContentView(R.layout.activity_filename_pattern_night);

            UIHelper.setNightMode(this);
        } else {
            setTheme( R.style.Theme_Daylightmode);
            setContentView(R.layout.activity_filename_pattern_day);

            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow( getSupportActionBar(), nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode( getSupportActionBar(), nightmode, resources, getTheme());

        // Must come after setContentView, since every view used by the setup is looked up by id in
        // the inflated layout.
        setupFileNamePattern();

    }
    
    
    public void setupFileNamePattern() {
        // This underscore-joined value only lives in the field; the text view is filled only by
        // constructAndSetFileNamePatternExample, which replaces it.
        fileNamePatternExample =
                settingsSharedPreferences.getFileNamePatternPraefixExample() + "_" +
                        settingsSharedPreferences.getFileNamePatternNumbersExample() + "_" +
                        settingsSharedPreferences.getFileNamePatternDateExample() + "_" +
                        settingsSharedPreferences.getFileNamePatternTimeExample();


        RadioGroup radioGroup = findViewById(R.id.radioGroupFileNamePattern);
        LinearLayout linearLayoutCheckboxenFileNamePattern = findViewById(R.id.linearLayoutCheckboxenFileNamePattern);
        // Registered before the saved pattern is restored below, so checking a radio button during
        // the restore can also run this listener when the checked state changes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the timestamp button is treated as the free pattern.
                if ( checkedId == R.id.radioButtonTimeStampPattern) {
                    fileNamePattern = 0;
                    RadioButton radioButtonTimeStampPattern = findViewById(R.id.radioButtonTimeStampPattern);
                    radioButtonTimeStampPattern.setChecked(true);
                    // The choice is written to preferences at once, with no separate save step.
                    settingsSharedPreferences.setFileNamePattern( fileNamePattern);
                    if ( linearLayoutCheckboxenFileNamePattern != null) {
                        linearLayoutCheckboxenFileNamePattern.setVisibility( View.GONE);
                    }

                } else {
                    fileNamePattern = 1;


                    settingsSharedPreferences.setFileNamePattern( fileNamePattern);
                    RadioButton radioButtonFreeFileNamePattern = findViewById(R.id.radioButtonFreeFileNamePattern);
                    radioButtonFreeFileNamePattern.setChecked(true);
                    if ( linearLayoutCheckboxenFileNamePattern != null) {
                        linearLayoutCheckboxenFileNamePattern.setVisibility( View.VISIBLE);
                    }

                    // The flags come from preferences and the checkboxes are set to match them.
                    // The number, date and time example parts are reset to fixed samples whether
                    // or not they are checked. Unchecked parts are skipped when the example is
                    // built, because the flags decide.
                    CheckBox cbPrefix = findViewById(R.id.checkboxPraefixFileNamePattern);
                    fileNamePatternWithPraefix = settingsSharedPreferences.isFileNamePatternWithPraefix();
                    cbPrefix.setChecked( fileNamePatternWithPraefix);
                    // Writes the prefix held in the field, which is the stored prefix or the last
                    // valid text typed, as both the prefix and its example part.
                    settingsSharedPreferences.setFileNamePatternPraefix( fileNamePatternPraefix);
                    settingsSharedPreferences.setFileNamePatternPraefixExample( fileNamePatternPraefix);

                    CheckBox cbFileNamePatternWithNumber = findViewById(R.id.checkboxNumbersFileNamePattern);
                    fileNamePatternWithNumber = settingsSharedPreferences.isFileNamePatternWithNumber();
                    cbFileNamePatternWithNumber.setChecked( fileNamePatternWithNumber);
                    settingsSharedPreferences.setFileNamePatternNumbersExample( "0450");

                    CheckBox cbFileNamePatternWithDate = findViewById(R.id.checkboxDateFileNamePattern);
                    fileNamePatternWithDate = settingsSharedPreferences.isFileNamePatternWithDate();
                    cbFileNamePatternWithDate.setChecked( fileNamePatternWithDate);
                    settingsSharedPreferences.setFileNamePatternDateExample( "20200102");

                    CheckBox cbFileNamePatternWithTime = findViewById(R.id.checkboxTimeFileNamePattern);
                    fileNamePatternWithTime = settingsSharedPreferences.isFileNamePatternWithTime();
                    cbFileNamePatternWithTime.setChecked( fileNamePatternWithTime);
                    settingsSharedPreferences.setFileNamePatternTimeExample( "234502");

                    // Rebuilds the shown sample now that the flags and example parts match the
                    // stored settings.
                    constructAndSetFileNamePatternExample();

                }
            }
        });

        // Click listeners fire only on user taps, not on the programmatic setChecked calls further
        // down, so restoring the screen does not persist anything or show the dialogs.
        CheckBox cbPraefix = findViewById(R.id.checkboxPraefixFileNamePattern);
        cbPraefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editTextFileNamePraefix = findViewById(R.id.editTextFileNamePraefix);
                if (((CompoundButton) v).isChecked()) {
                    fileNamePatternWithPraefix = true;
                    editTextFileNamePraefix.setEnabled( true);
                    // The field text is stored only if it is entirely letters, digits or
                    // underscores; for example "M31" is stored, while "M 31" or an empty field
                    // leaves the previously stored prefix in place.
                    if ( editTextFileNamePraefix.getText().toString().matches( "[a-zA-Z_0-9]+")) {
                        settingsSharedPreferences.setFileNamePatternPraefix( editTextFileNamePraefix.getText().toString());
                        settingsSharedPreferences.setFileNamePatternPraefixExample( editTextFileNamePraefix.getText().toString());
                    }
                    Log.i( "DeepSkyCamera", "fileNamePatternWithPraefix=true");
                    Log.i( "DeepSkyCamera", "Praefix: " + editTextFileNamePraefix.getText().toString());
                } else {
                    fileNamePatternWithPraefix = false;
                    // Unchecking clears only the example part; the stored prefix itself stays, so
                    // the field text is still there when the box is checked again.
                    settingsSharedPreferences.setFileNamePatternPraefixExample( "");
                    editTextFileNamePraefix.setEnabled( false);
                    Log.i( "DeepSkyCamera", "fileNamePatternWithPraefix=false");
                }

                // The flag is persisted after either branch, so the stored value always matches
                // the checkbox.
                settingsSharedPreferences.setFileNamePatternWithPraefix( fileNamePatternWithPraefix);

                // The sample is rebuilt first and the count checked afterwards, so the dialog
                // appears over an already updated sample and does not undo the change.
                constructAndSetFileNamePatternExample();
                checkNumberOfChoosenOptions();
            }
        });
        CheckBox cbFileNamePatternWithNumber = findViewById(R.id.checkboxNumbersFileNamePattern);
        cbFileNamePatternWithNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    fileNamePatternWithNumber = true;
                    // A fixed sample value for the number part, not a real counter.
                    settingsSharedPreferences.setFileNamePatternNumbersExample( "0450");
                    Log.i( "DeepSkyCamera", "fileNamePatternWithNumber=true");
                } else {
                    fileNamePatternWithNumber = false;
                    // Clearing the part here matters only for the stored example; the sample
                    // builder already skips it because the flag is false.
                    settingsSharedPreferences.setFileNamePatternNumbersExample( "");
                    Log.i( "DeepSkyCamera", "fileNamePatternWithNumber=false");
                }

                settingsSharedPreferences.setFileNamePatternWithNumber( fileNamePatternWithNumber);

                constructAndSetFileNamePatternExample();
                checkNumberOfChoosenOptions();
            }
        });
        CheckBox cbFileNamePatternWithDate = findViewById(R.id.checkboxDateFileNamePattern);
        cbFileNamePatternWithDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    fileNamePatternWithDate = true;
                    // A fixed sample for the date part, used only in the preview.
                    settingsSharedPreferences.setFileNamePatternDateExample( "20200102");
                    Log.i( "DeepSkyCamera", "fileNamePatternWithDate=true");
                } else {
                    fileNamePatternWithDate = false;
                    settingsSharedPreferences.setFileNamePatternDateExample( "");
                    Log.i( "DeepSkyCamera", "fileNamePatternWithDate=false");
                }

                settingsSharedPreferences.setFileNamePatternWithDate( fileNamePatternWithDate);

                constructAndSetFileNamePatternExample();
                checkNumberOfChoosenOptions();
            }
        });
        CheckBox cbFileNamePatternWithTime = findViewById(R.id.checkboxTimeFileNamePattern);
        cbFileNamePatternWithTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CompoundButton) v).isChecked()) {
                    fileNamePatternWithTime = true;
                    // A fixed sample for the time part, used only in the preview.
                    settingsSharedPreferences.setFileNamePatternTimeExample( "234502");
                    Log.i( "DeepSkyCamera", "fileNamePatternWithTime=true");
                } else {
                    fileNamePatternWithTime = false;
                    settingsSharedPreferences.setFileNamePatternTimeExample( "");
                    Log.i( "DeepSkyCamera", "fileNamePatternWithTime=false");
                }

                settingsSharedPreferences.setFileNamePatternWithTime( fileNamePatternWithTime);

                constructAndSetFileNamePatternExample();
                checkNumberOfChoosenOptions();
            }
        });

        // Restores the saved pattern; a stored value other than 0 or 1 matches neither branch,
        // leaving the radio buttons and layout as inflated.
        if ( fileNamePattern == 0) {
            RadioButton rbFileNamePattern = findViewById(R.id.radioButtonTimeStampPattern);
            rbFileNamePattern.setChecked(true);
            if ( linearLayoutCheckboxenFileNamePattern != null) {
                linearLayoutCheckboxenFileNamePattern.setVisibility( View.GONE);
            }
        }

        if ( fileNamePattern == 1) {
            RadioButton rbFileNamePattern = findViewById(R.id.radioButtonFreeFileNamePattern);
            rbFileNamePattern.setChecked(true);
            if ( linearLayoutCheckboxenFileNamePattern != null) {
                linearLayoutCheckboxenFileNamePattern.setVisibility( View.VISIBLE);

                // Flags and checkboxes are reloaded from preferences rather than taken from the
                // fields, so they reflect what was saved.
                if ( settingsSharedPreferences.isFileNamePatternWithPraefix()) {
                    fileNamePatternWithPraefix = true;
                    cbPraefix.setChecked( true);
                    EditText editTextFileNamePraefix = findViewById(R.id.editTextFileNamePraefix);
                    editTextFileNamePraefix.setEnabled( true);
                    // Filling the field here does not trigger validation, because the text watcher
                    // is only added after this block.
                    editTextFileNamePraefix.setText( settingsSharedPreferences.getFileNamePatternPraefix());
                    cbFileNamePatternWithTime.setChecked( true);
                } else {
                    fileNamePatternWithPraefix = false;
                    cbPraefix.setChecked( false);
                    EditText editTextFileNamePraefix = findViewById(R.id.editTextFileNamePraefix);
                    editTextFileNamePraefix.setEnabled( false);
                    cbFileNamePatternWithTime.setChecked( false);
                }

                if ( settingsSharedPreferences.isFileNamePatternWithNumber()) {
                    fileNamePatternWithNumber = true;
                    cbFileNamePatternWithNumber.setChecked( true);
                } else {
                    fileNamePatternWithNumber = false;
                    cbFileNamePatternWithNumber.setChecked( false);
                }

                if ( settingsSharedPreferences.isFileNamePatternWithDate()) {
                    fileNamePatternWithDate = true;
                    cbFileNamePatternWithDate.setChecked( true);
                } else {
                    fileNamePatternWithDate = false;
                    cbFileNamePatternWithDate.setChecked( false);
                }

                if ( settingsSharedPreferences.isFileNamePatternWithTime()) {
                    fileNamePatternWithTime = true;
                    cbFileNamePatternWithTime.setChecked( true);
                } else {
                    fileNamePatternWithTime = false;
                    cbFileNamePatternWithTime.setChecked( false);
                }
            }
            // Only the free pattern gets a sample built here; with the timestamp pattern the
            // example text view is left as the layout defines it.
            constructAndSetFileNamePatternExample();
        }

        EditText editTextFileNamePraefix = findViewById(R.id.editTextFileNamePraefix);

        // The watcher runs on every edit, including each keystroke, so the stored prefix follows
        // the field as long as its text stays valid.
        editTextFileNamePraefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String canditate = s.toString();
                // matches() needs the whole text to be one or more letters, digits or underscores,
                // so an empty field fails too. The check shows a dialog, on every change while
                // the text is invalid, and an invalid text is not stored.
                if (  ! canditate.matches( "[a-zA-Z_0-9]+")) {
                    showDialogWhenPraefixWithInvalidCharacters( s);
                    Log.i( "DeepSkyCamera", "Nur a-z, A-z und/oder 0-9!");
                    if (s.length() == 0) {
                        s = " ";
                    }
                    // Returning here skips storing, so preferences and the sample keep the last
                    // valid prefix while the field shows the invalid text.
                    return;
                } else {
                    Log.i( "DeepSkyCamera", "onTextChanged: " + s);
                }
                Log.i( "DeepSkyCamera", "onTextChanged: " + s);
                // A valid prefix is stored, kept in the field and shown in the sample right away,
                // whether or not the prefix checkbox is ticked; the sample only uses it when the
                // flag is set.
                settingsSharedPreferences.setFileNamePatternPraefix( s.toString());
                fileNamePatternPraefix = s.toString();
                constructAndSetFileNamePatternExample();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Joins the checked parts with underscores in the fixed order prefix, number, date, time and
     * adds ".jpg". The prefix comes from the stored prefix, while the other parts come from their
     * stored example values. With prefix "M31", number and time checked and date unchecked, the
     * result is "M31_0450_234502.jpg"; with nothing checked it is just ".jpg".
     */
    private void constructAndSetFileNamePatternExample() {
        fileNamePatternExample = "";
        if ( fileNamePatternWithPraefix) {
            fileNamePatternExample += settingsSharedPreferences.getFileNamePatternPraefix();
        }

        if ( fileNamePatternWithNumber) {
            fileNamePatternExample += "_" + settingsSharedPreferences.getFileNamePatternNumbersExample();
        }

        if ( fileNamePatternWithDate) {
            fileNamePatternExample += "_" + settingsSharedPreferences.getFileNamePatternDateExample();
        }

        if ( fileNamePatternWithTime) {
            fileNamePatternExample += "_" + settingsSharedPreferences.getFileNamePatternTimeExample();
        }
        fileNamePatternExample += ".jpg";
        // Without a prefix the first part starts with an underscore, for example "_0450.jpg",
        // which becomes "0450.jpg". Only one leading underscore is removed.
        if ( fileNamePatternExample.startsWith( "_")) {
            fileNamePatternExample = fileNamePatternExample.substring( 1);
        }
        TextView textViewFileNamePatternExample = findViewById(R.id.textViewFileNamePatternExample);
        textViewFileNamePatternExample.setText( fileNamePatternExample);
    }

    /**
     * Creates the preferences object that every other method in this activity uses, so it must run
     * before any of them.
     */
    private void readImportantValuesFromSharedPreferences() {
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        // The stored settings are loaded into the object first, so the getters below return saved
        // values.
        settingsSharedPreferences.readSettingsFromSharedPrefrences();

        fileNamePattern = settingsSharedPreferences.getFileNamePattern();

        nightmode = settingsSharedPreferences.isNightMode();

        fileNamePatternPraefix = settingsSharedPreferences.getFileNamePatternPraefix();
    }

    /**
     * Counts the ticked parts; with zero or one part a recommendation dialog is shown, while two
     * to four parts pass silently. The dialog is advisory only, since the choice has already been
     * stored.
     */
    private void checkNumberOfChoosenOptions() {
        int numberOfchoosenFilenamePatternOptions = 0;
        if ( fileNamePatternWithPraefix) {
            numberOfchoosenFilenamePatternOptions++;
        }
        if ( fileNamePatternWithNumber) {
            numberOfchoosenFilenamePatternOptions++;
        }
        if ( fileNamePatternWithDate) {
            numberOfchoosenFilenamePatternOptions++;
        }
        if ( fileNamePatternWithTime) {
            numberOfchoosenFilenamePatternOptions++;
        }

        if ( (numberOfchoosenFilenamePatternOptions == 0) || (numberOfchoosenFilenamePatternOptions == 1)) {
            showDialogWhenInsufficentNumbersOfOptions();
        }
    }

    /**
     * Each call builds a new dialog with an "OK" button, a localized message, the app title and
     * the current night mode, so it matches the screen theme.
     */
    private void showDialogWhenInsufficentNumbersOfOptions() {
        DeepSkyCameraDialog deepSkyCameraDialog = new DeepSkyCameraDialog();
        deepSkyCameraDialog.show(FilenamePatternActivity.this, "OK",  resources.getString(R.string.freeFileNamePatternRecommendationText), "DeepSkyCamera", nightmode);
    }

    /**
     * Same dialog form as the others, with the message text for a prefix-only pattern.
     */
    private void showDialogWhenOnlyPrefixIsSelected() {
        DeepSkyCameraDialog deepSkyCameraDialog = new DeepSkyCameraDialog();
        deepSkyCameraDialog.show(FilenamePatternActivity.this, "OK",  resources.getString(R.string.freeFileNamePatternRecommendationOnlyPrefixText), "DeepSkyCamera", nightmode);
    }

    /**
     * The rejected text is appended to the localized message, so the user sees exactly what failed
     * the check; for an empty field nothing is appended.
     */
    private void showDialogWhenPraefixWithInvalidCharacters(CharSequence s) {
        DeepSkyCameraDialog deepSkyCameraDialog = new DeepSkyCameraDialog();
        deepSkyCameraDialog.show(FilenamePatternActivity.this, "OK",  resources.getString(R.string.freeFileNamePatternRecommendationInvalidCharacters) + s, "DeepSkyCamera", nightmode);
    }

}
