/*
 * Lets the user browse folders and choose where images are saved, writing the chosen path and
 * values derived from it into SettingsSharedPreferences. onCreate first loads the saved settings,
 * because night mode picks the theme and layout; it then wires either the older button set (API
 * below 34) or the API 34+ set, shows the saved path and lists its subfolders. Every navigation
 * step rewrites the shared currentDir field, clears and rebuilds the folder list, and persists
 * through setStorageLocation. refreshFileList also derives a saving type number from the path's
 * shape, which the API 34+ button handlers then overwrite with a fixed value.
 */
package de.renlarix.deepskycamera.activity.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialog;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.MediaStoreUtils;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Choose Directory Activity
 *
 */
public class ChooseDirectoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded from the settings in onCreate before any view exists; it picks theme, layout, text
     * colors and dialog theme.
     */
    private boolean nightmode = false;
    private File imageFilePath;
    private String imageFilePathAsString;
    private String rootDir;
    /**
     * The folder being browsed; each button and list tap replaces it, and setStorageLocation
     * stores this field as the image path.
     */
    private String currentDir;

    private Resources resources;
    private SettingsSharedPreferences settingsSharedPreferences;

    private int savingTypeImages;

    private ImageButton iconDCIMGalleryAndroid14;
    private ImageButton iconPrivateDirectoryAndroid14;
    private ImageButton iconSDCardDCIMGalleryAndroid14;
    private ImageButton iconSDCardPrivateAndroid14;
    private ImageButton iconBackButtonAndroid14;
    private ImageButton iconAddButtonAndroid14;


    /**
     * Override onCreate method to initialize the settings.
     *
     * @param savedInstanceState object of Bundle savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The settings are read before the theme and content view are set, because nightmode
        // decides which style and layout are used.
        super.onCreate(savedInstanceState);

        // get the resources and the sharedPreferences
        resources = getResources();

        // read settings from shared Preferences
        readImportantValuesFromSharedPreferences();

        // set theme and layout depending on the night mode
        if (nightmode) {
            // setTheme runs before setContentView so that the inflated layout picks up the chosen
            // style.
            this.setTheme(R.style.AppTheme_nightmode_NoActionBar);
            setContentView(R.layout.activity_choose_directory_nightmode);
            UIHelper.setNightMode(this);
        } else {
            this.setTheme(R.style.AppTheme_NoActionBar);
            setContentView(R.layout.activity_choose_directory);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(), nightmode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightmode, resources, getTheme());

        LinearLayout ll;
        LinearLayout ll_android14;
        // Android 13 and lower use the old buttons, Android 14 and higher its own layout and buttons
        if (android.os.Build.VERSION.SDK_INT < 34) {
            // add on click listener to buttons
            addClickListener();
        } else if (android.os.Build.VERSION.SDK_INT >= 34) {
            // get linear layout
            ll = (LinearLayout) findViewById(R.id.layout_android_13_and_lower);
            // Both layouts sit in the same content view; the older one is hidden here, and if
            // either is missing none of the API 34+ buttons get a listener.
            ll_android14 = (LinearLayout) findViewById(R.id.layout_android_14_and_higher);
            if (ll_android14 != null && ll != null) {
                ll.setVisibility(View.GONE);
                ll_android14.setVisibility(View.VISIBLE);

                // initialize buttons
                iconDCIMGalleryAndroid14 = (ImageButton) findViewById(R.id.acdia_button_dcim_gallery_android14);
                iconPrivateDirectoryAndroid14 = (ImageButton) findViewById(R.id.acdia_button_private_directory_android14);
                iconSDCardDCIMGalleryAndroid14 = (ImageButton) findViewById(R.id.acdia_button_sdcard_dcim_gallery_android14);
                iconSDCardPrivateAndroid14 = (ImageButton) findViewById(R.id.acdia_button_sdcard_private_android14);
                iconBackButtonAndroid14 = (ImageButton) findViewById(R.id.acdia_button_back_android14);
                iconAddButtonAndroid14 = (ImageButton) findViewById(R.id.acdia_button_add_android14);

                // set on click listener
                if (iconDCIMGalleryAndroid14 != null)
                    iconDCIMGalleryAndroid14.setOnClickListener(this);
                if (iconPrivateDirectoryAndroid14 != null)
                    iconPrivateDirectoryAndroid14.setOnClickListener(this);
                if (iconSDCardDCIMGalleryAndroid14 != null)
                    iconSDCardDCIMGalleryAndroid14.setOnClickListener(this);
                if (iconSDCardPrivateAndroid14 != null)
                    iconSDCardPrivateAndroid14.setOnClickListener(this);
                if (iconBackButtonAndroid14 != null)
                    iconBackButtonAndroid14.setOnClickListener(this);
                if (iconAddButtonAndroid14 != null)
                    iconAddButtonAndroid14.setOnClickListener(this);
            }
        }

        // set values into fields
        setValuesIntoFields();

        /* list all directory and files */
        readDirectoryList(currentDir);
    }

    /**
     * set the values to the fields.
     */
    private void setValuesIntoFields() {
        // set current directory
        final TextView tv = (TextView) this.findViewById(R.id.acdia_textview_current_dir);
        // Shows the field value; the overload below shows whatever path it is given, and every
        // caller passes currentDir.
        tv.setText(currentDir);
    }

    /**
     * set the values to the fields.
     */
    private void setValuesIntoFields(String currentDir) {
        // set current directory
        final TextView tv = (TextView) this.findViewById(R.id.acdia_textview_current_dir);
        tv.setText(currentDir);
    }

    /*
     * Listener of the buttons.
     */
    private void addClickListener() {
        ((ImageButton) findViewById(R.id.acdia_button_storage)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.acdia_button_sdcard)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.acdia_button_back)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.acdia_button_add)).setOnClickListener(this);
    }

    /**
     * add a new subdirectory
     */
    private void addNewDir() {
        // check if the current directory path is writable
        File file = new File(currentDir);
        // Only a writable folder can get a new subfolder; otherwise just a toast is shown and no
        // dialog opens.
        if (file.canWrite()) {
            final EditText input = new EditText(this);
            // set the theme and color of EditText
            if (nightmode) {
                input.setTextColor(resources.getColor(R.color.colorWhite, getTheme()));
            } else {
                input.setTextColor(resources.getColor(R.color.colorWhite, getTheme()));
            }

            int theme;
            // set Dialog Theme
            if (nightmode) {
                theme = R.style.AppNightmodeDialogBaseTheme;
            }else {
                theme = R.style.AppDaylightDialogBaseTheme;
            }
            // Set up the input
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, theme));
            // The dialog is themed through a ContextThemeWrapper so it matches night or daylight
            // mode; the OK handler runs only when the user confirms.
            builder.setTitle(resources.getString(R.string.choose_directory_add_sub_dir)).setView(input)
                    // define pos Button
                    .setPositiveButton(resources.getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // android 14 and higher
                                    if (android.os.Build.VERSION.SDK_INT >= 34) {
                                        // On API 34+ a subfolder may only be created when the
                                        // current path contains "DCIM/DeepSkyCamera" or the
                                        // package name anywhere in it; otherwise an error dialog
                                        // appears and nothing is created.
                                        if (currentDir.contains("DCIM/DeepSkyCamera") || currentDir.contains("de.renlarix.deepskycamera")) {
                                            // add already refreshes the list on success, so the
                                            // list is rebuilt a second time here.
                                            add(input);
                                            refreshFileList();
                                        } else {
                                            // show error message, you can work here only in DCIM/DeepSkyCamera or internal storage directory
                                            new DeepSkyCameraDialog().show(getApplicationContext(), resources.getString(R.string.general_title_error), resources.getString(R.string.choose_directory_images_android_14_should_only_be_saved_in_dcim_directory_error_msg), resources.getString(R.string.general_ok), nightmode);
                                            return;
                                        }
                                    } else {
                                        add(input);
                                        refreshFileList();
                                    }
                                }
                            })
                    // define neg Button
                    .setNegativeButton(resources.getString(R.string.btn_cancel), null).show();
        } else {   // if the directory is not writable -> cancel
            Toast.makeText(
                    this,
                    resources.getString(R.string.choose_directory_dir_not_writable),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * add new sub directory
     *
     * @param input
     */
    private void add(EditText input) {
        // The name is used as typed and joined with a slash, e.g.
        // "/storage/emulated/0/DCIM/DeepSkyCamera" plus "M31" gives ".../DeepSkyCamera/M31".
        String subDir = input.getText().toString();
        // On success the browser moves into the new folder; on failure currentDir stays unchanged
        // and a toast shows the rejected name.
        if (FileUtils.createSubDir(currentDir + "/" + subDir)) {
            currentDir = currentDir + "/" + subDir;
            refreshFileList();
        } else {
            Toast.makeText(this, resources.getString(R.string.choose_directory_create_subdir) + " '" + subDir + "' ", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * get the root dir as string -> external storage
     *
     * @return string of the path to external storage
     */
    private String getRootDirectory() {
        // Also caches the path in rootDir; the result is the primary external storage root.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return rootDir;
    }

    /**
     * return a list of directories
     */
    private List<String> getDirectories(String dir) {
        // Only readable subfolders are collected, by name and not full path; plain files are
        // skipped.
        List<String> dirList = new ArrayList<String>();
        try {
            File df = new File(dir);
            if (df.exists() && df.isDirectory()) {
                // If listFiles returns null, the loop throws, the catch logs it and an empty list
                // is returned, so the UI shows no entries instead of failing.
                for (File file : df.listFiles()) {
                    if (file.isDirectory() && file.canRead()) {
                        dirList.add(file.getName());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Error in getDirectories: " + e.getMessage());
        }
        // String.compareTo sorts by character code, so the order is case-sensitive: "Zeta" comes
        // before "alpha".
        Collections.sort(dirList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        return dirList;
    }

    /**
     * get the directory as string
     *
     * @param longDir    absolute complete path
     * @param searchWord word to search and trim the string
     * @return string the trim directory of the absolute complete path
     */
    private String getSubDir(String longDir, String searchWord) {
        // Returns what follows the first occurrence of searchWord, e.g.
        // "/storage/emulated/0/DCIM/DeepSkyCamera/M31" with "DCIM" gives "/DeepSkyCamera/M31".
        // Callers check contains first, so indexOf is never -1 here.
        String trimDir = longDir.substring(longDir.indexOf(searchWord) + searchWord.length());
        return trimDir;
    }


    /**
     * read the directory list and present them in TextViews
     *
     * @param pfad current root directory
     */
    private void readDirectoryList(final String pfad) {
        // Only appends views; callers must clear acdia_linearlayout_subdir first or old entries
        // stay next to the new ones.
        final List<String> dir = getDirectories(pfad);
        // get linear layout and create a complete new layout
        final LinearLayout ll = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
        // read all directories
        for (final String subdir : dir) {
            final TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.LEFT);
            // Padding values are in pixels, not dp.
            tv.setPadding(18, 0, 0, 12);
            tv.setText(subdir);
            // set the color of the TextView
            if (nightmode) {
                tv.setTextColor(resources.getColor(R.color.colorWhite, getTheme()));
            } else {
                tv.setTextColor(resources.getColor(R.color.colorChooseDirItem, getTheme()));
            }
            // add an onClickListener
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear the old entries before listing the tapped folder's children.
                    ll.removeAllViews();
                    // The path is built from the folder that was listed (pfad) plus the tapped
                    // name, not from the field at tap time.
                    currentDir = pfad + "/" + tv.getText();
                    setValuesIntoFields(currentDir);
                    readDirectoryList(currentDir);
                    // A tap in the list persists the path and storage location but does not
                    // recompute the saving type; only refreshFileList does that.
                    setStorageLocation(currentDir);
                }
            });
            ll.addView(tv);
        }
    }

    /**
     * read the important values from the sharedPreferences.
     */
    private void readImportantValuesFromSharedPreferences() {
        // The settings object must load its values before the getters below return them.
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        settingsSharedPreferences.readSettingsFromSharedPrefrences();

        // get values from sharedPreferences
        nightmode = settingsSharedPreferences.isNightMode();
        savingTypeImages = settingsSharedPreferences.getSavingTypeImages();
        // Browsing starts at the last saved image path.
        currentDir = settingsSharedPreferences.getPathToImages();
    }

    /**
     * refresh the directory list for TextViews
     */
    private void refreshFileList() {
        // Clears, re-lists and persists the current path, then maps the path's shape to a saving
        // type number.
        setValuesIntoFields(currentDir);
        final LinearLayout ll_refresh = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
        ll_refresh.removeAllViews();
        readDirectoryList(currentDir);
        setStorageLocation(currentDir);

        // Tests run in order and the first match wins; if none match, the stored saving type stays
        // as it was. Examples: "/storage/emulated/0/DCIM/DeepSkyCamera" gives 0,
        // "/storage/emulated/0/DCIM/DeepSkyCamera/M31" gives 1, a path under "/storage/emulated/"
        // ending in "/de.renlarix.deepskycamera/files/Pictures" gives 2, and
        // "/storage/ABCD-1234/DCIM/DeepSkyCamera" gives 3, because a path outside
        // "/storage/emulated/" counts as SD card.
        if (currentDir.startsWith("/storage/emulated/") && currentDir.endsWith("/DCIM/DeepSkyCamera")) {
            // saving in storage -> /storage/emulated/0/DCIM/DeepSkyCamera
            settingsSharedPreferences.setSavingTypeImages(0);
        } else if (currentDir.startsWith("/storage/emulated/") && currentDir.contains("/DCIM/DeepSkyCamera/")) {
            // saving in storage -> /storage/emulated/0/DCIM/DeepSkyCamera/videos
            settingsSharedPreferences.setSavingTypeImages(1);
        } else if (currentDir.startsWith("/storage/emulated/") && currentDir.endsWith("/de.renlarix.deepskycamera/files/Pictures")) {
            // saving in storage -> /storage/emulated/0/de.renlarix.deepskycamera/files/Pictures
            settingsSharedPreferences.setSavingTypeImages(2);
        } else if (currentDir.startsWith("/storage/emulated/") && currentDir.contains("/de.renlarix.deepskycamera/")) {
            // saving in storage -> /storage/emulated/0/de.renlarix.deepskycamera/files/Pictures/videos
            settingsSharedPreferences.setSavingTypeImages(1);
        } else if (!currentDir.startsWith("/storage/emulated/") && currentDir.endsWith("/DCIM/DeepSkyCamera")) {
            // SD card -> Saving SD card externalMediaDirs /DCIM/DeepSkyCamera
            // =====
            // saving in SD-Card extern
            settingsSharedPreferences.setSavingTypeImages(3);
        } else if (!currentDir.startsWith("/storage/emulated/") && currentDir.contains("/DCIM/DeepSkyCamera/")) {
            // SD card -> Saving SD card externalMediaDirs /DCIM/DeepSkyCamera/videos
            // =====
            // saving in SD-Card extern
            settingsSharedPreferences.setSavingTypeImages(1);
        } else if (!currentDir.startsWith("/storage/emulated/") && currentDir.endsWith("/de.renlarix.deepskycamera/files/Pictures")) {
            // SD card -> Saving SD card externalMediaDirs /de.renlarix.deepskycamera
            // =====
            // saving in SD-Card extern
            settingsSharedPreferences.setSavingTypeImages(3);
        } else if (!currentDir.startsWith("/storage/emulated/") && currentDir.contains("/de.renlarix.deepskycamera/")) {
            // SD card -> Saving SD card externalMediaDirs /de.renlarix.deepskycamera/videos
            // =====
            // saving in SD-Card extern
            settingsSharedPreferences.setSavingTypeImages(1);
        }
    }


    /**
     * set the storage location into SharedPreferences
     */
    private void setStorageLocation(String currentDir) {
        // The parameter shadows the field; it drives the matching, while the stored path is taken
        // from the field, and every caller passes currentDir so both are the same.
        String storageLocation = "";
        String subDir = "";
        String searchWord;
        // ------------------------------------------------
        // check android version code
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // -----------------
            // Android 11 and higher
            // -----------------
            if (currentDir.contains(Environment.DIRECTORY_AUDIOBOOKS)) {
                // Audiobooks and Screenshots are checked only on API 30 and up, and a later
                // standard-folder match below overrides them:
                // "/storage/emulated/0/Pictures/Screenshots" first gets "Screenshots" with an
                // empty subDir, then ends as "Pictures" with subDir "Screenshots".
                storageLocation = Environment.DIRECTORY_AUDIOBOOKS;
                searchWord = Environment.DIRECTORY_AUDIOBOOKS;
                subDir = getSubDir(currentDir, searchWord);
            } else if (currentDir.contains(Environment.DIRECTORY_SCREENSHOTS)) {
                storageLocation = Environment.DIRECTORY_SCREENSHOTS;
                searchWord = Environment.DIRECTORY_SCREENSHOTS;
                subDir = getSubDir(currentDir, searchWord);
            }
        }
        // ------------------------------------------------
        // Android 10 or lower
        // ------------------------------------------------
        if (currentDir.contains(Environment.DIRECTORY_DCIM)) {
            // Matching is by substring anywhere in the path, e.g.
            // "/storage/emulated/0/DCIM/DeepSkyCamera/M31" gives storageLocation "DCIM" and, after
            // the leading slash is cut, subDir "DeepSkyCamera/M31".
            storageLocation = Environment.DIRECTORY_DCIM;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_ALARMS)) {
            storageLocation = Environment.DIRECTORY_ALARMS;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_DOCUMENTS)) {
            storageLocation = Environment.DIRECTORY_DOCUMENTS;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_DOWNLOADS)) {
            storageLocation = Environment.DIRECTORY_DOWNLOADS;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_MOVIES)) {
            storageLocation = Environment.DIRECTORY_MOVIES;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_MUSIC)) {
            storageLocation = Environment.DIRECTORY_MUSIC;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_NOTIFICATIONS)) {
            storageLocation = Environment.DIRECTORY_NOTIFICATIONS;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_PICTURES)) {
            storageLocation = Environment.DIRECTORY_PICTURES;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_PODCASTS)) {
            storageLocation = Environment.DIRECTORY_PODCASTS;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        } else if (currentDir.contains(Environment.DIRECTORY_RINGTONES)) {
            storageLocation = Environment.DIRECTORY_RINGTONES;
            searchWord = storageLocation;
            subDir = getSubDir(currentDir, searchWord);
        }

        // cut off the first /
        if (subDir.startsWith("/"))
            subDir = subDir.substring(1);

        // write the values into the SharedPreferences
        settingsSharedPreferences.setPathToImages(this.currentDir);
        // When no standard folder name is in the path, both storage values are stored as empty
        // strings.
        settingsSharedPreferences.setStorageLocationAndroid11AndHigher(storageLocation);
        settingsSharedPreferences.setStorageLocationSubDirAndroid11AndHigher(subDir);
    }


    /**
     * Implement the OnClickListener callback
     */
    @Override
    public void onClick(View v) {
        // Each API level handles only its own button ids; the comparisons are independent ifs, and
        // one click matches at most one id.
        if (android.os.Build.VERSION.SDK_INT < 34) {
            // android 13 or lower
            if (v.getId() == R.id.acdia_button_back) {
                // The list is cleared before the null check, so with a null path it stays empty.
                final LinearLayout ll_delete = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
                ll_delete.removeAllViews();
                if (currentDir != null) {
                    // Goes up one level by cutting at the last slash, e.g.
                    // "/storage/emulated/0/DCIM" becomes "/storage/emulated/0".
                    int pos = currentDir.lastIndexOf("/");
                    if (pos > -1) {
                        currentDir = currentDir.substring(0, pos);
                        setValuesIntoFields(currentDir);
                        readDirectoryList(currentDir);
                        setStorageLocation(currentDir);
                    }
                }
            }

            if (v.getId() == R.id.acdia_button_add) {
                addNewDir();
            }

            // Leaves SD card mode and jumps to the primary external storage root.
            if (v.getId() == R.id.acdia_button_storage) {
                // set saveOnSdCard -> false
                settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(false);
                currentDir = getRootDirectory();
                LinearLayout ll_delete = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
                ll_delete.removeAllViews();
                readDirectoryList(currentDir);
                setValuesIntoFields(currentDir);
                setStorageLocation(currentDir);
            }

            if (v.getId() == R.id.acdia_button_sdcard) {
                // Without an SD card the click does nothing; with one, the volume name and SD flag
                // are stored before moving to the card's path.
                if (FileUtils.hasSDCard(this)) {
                    // get volume name of sdcard
                    settingsSharedPreferences.setVolumeNameOfSdCardAndroid11AndHigher(MediaStoreUtils.getSDCardExternalVolumeName(getApplicationContext()));
                    // set saveOnSdCard -> true
                    settingsSharedPreferences.setSaveOnSdCardAndroid11AndHigher(true);
                    currentDir = FileUtils.getPathToSDCard(this);
                    final TextView tv_path = (TextView) this.findViewById(R.id.acdia_textview_current_dir);
                    if (tv_path != null) {
                        tv_path.setText(currentDir);
                    }
                    // get linear layout and delete all views
                    final LinearLayout ll_delete = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
                    if (ll_delete != null) {
                        ll_delete.removeAllViews();
                    }
                    readDirectoryList(currentDir);
                    setStorageLocation(currentDir);
                }
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 34) {
            ///////////////////////////////////
            // Android 14 and higher
            ///////////////////////////////////
            // savingTypeImages -> 0 -> Storage DCIM Gallery
            // savingTypeImages -> 1 -> other directory on the internal storage
            // savingTypeImages -> 2 -> private directory
            // savingTypeImages -> 3 -> SD Card DCIM Gallery
            // savingTypeImages -> 4 -> SD Card private directory
            // savingTypeImages -> 5 -> other directory outside of the internal storage

            if (v.getId() == R.id.acdia_button_add_android14) {
                // AlertDialog.show returns at once, so the refresh and saving type below run when
                // the dialog opens, with the folder as it was before any new subfolder.
                addNewDir();
                refreshFileList();
                setValuesIntoFields(currentDir);
                setStorageLocation(currentDir);

                // Replaces the type refreshFileList derived: 1 for a path under
                // "/storage/emulated/", else 5.
                if (currentDir.startsWith("/storage/emulated/")) {
                    settingsSharedPreferences.setSavingTypeImages(1);
                } else {
                    settingsSharedPreferences.setSavingTypeImages(5);
                }
            }

            if (v.getId() == R.id.acdia_button_back_android14) {
                final LinearLayout ll_delete = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
                ll_delete.removeAllViews();
                // A copy is kept so the path can be restored if the parent folder is not allowed.
                String oldCurrentDir = new String(currentDir);

                if (currentDir != null) {
                    int pos = currentDir.lastIndexOf("/");
                    if (pos > -1) {
                        currentDir = currentDir.substring(0, pos);

                        // The parent must still contain "DeepSkyCamera" or the package name; e.g.
                        // from ".../DCIM/DeepSkyCamera/M31" back goes to ".../DCIM/DeepSkyCamera",
                        // but from ".../DCIM/DeepSkyCamera" the parent ".../DCIM" is rejected.
                        if (currentDir.contains("DeepSkyCamera") || currentDir.contains("de.renlarix.deepskycamera")) {
                            setValuesIntoFields(currentDir);
                            readDirectoryList(currentDir);
                            setStorageLocation(currentDir);
                        } else {
                            // The old path is restored and its list rebuilt, because the list was
                            // already cleared above, before the error dialog is shown.
                            currentDir = new String(oldCurrentDir);
                            setValuesIntoFields(currentDir);
                            readDirectoryList(currentDir);
                            setStorageLocation(currentDir);
                            // show error message, you can work here only in DCIM/DeepSkyCamera or internal storage directory
                            new DeepSkyCameraDialog().show(this, resources.getString(R.string.general_title_error), resources.getString(R.string.choose_directory_images_android_14_should_only_be_saved_in_dcim_directory_error_msg), resources.getString(R.string.general_ok), nightmode);
                        }
                    }
                }

            }

            // Jumps to DeepSkyCamera inside the public DCIM folder; refreshFileList classifies it,
            // and the type is then set to 0 explicitly.
            if (v.getId() == R.id.acdia_button_dcim_gallery_android14) {
                // set current dir
                currentDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + "/DeepSkyCamera";
                // refresh list with the current dir DCIM/DeepSkyCamera
                refreshFileList();
                setValuesIntoFields(currentDir);
                setStorageLocation(currentDir);

                settingsSharedPreferences.setSavingTypeImages(0);
            }

            // Uses the app's private storage location; the saving type is forced to 2 whatever
            // refreshFileList derived.
            if (v.getId() == R.id.acdia_button_private_directory_android14) {
                // set current dir
                currentDir = FileUtils.getPrivateStorageLocation();
                // refresh list with the current dir
                refreshFileList();
                setValuesIntoFields(currentDir);
                setStorageLocation(currentDir);

                settingsSharedPreferences.setSavingTypeImages(2);
            }

            // Runs only when an SD card is present; the card's app path is turned into its
            // DCIM/DeepSkyCamera folder.
            if (v.getId() == R.id.acdia_button_sdcard_dcim_gallery_android14 && FileUtils.hasSDCard(this)) {
                // get linear layout and delete all views
                final LinearLayout ll_delete = (LinearLayout) findViewById(R.id.acdia_linearlayout_subdir);
                ll_delete.removeAllViews();
                // set current dir
                currentDir = FileUtils.getPathToSDCard(getApplicationContext());
                // problem with Android 14 -> contains /Android/data/de.renlarix.deepskycamera/files but we should save into /DCIM/DeepSkyCamera
                if (currentDir != null && currentDir.length() > 0) {
                    // Everything from "/Android/" on is cut off, so the gallery lands at the
                    // volume root. Example:
                    // "/storage/ABCD-1234/Android/data/de.renlarix.deepskycamera/files" becomes
                    // "/storage/ABCD-1234", and then "/DCIM/DeepSkyCamera" is appended.
                    if (StringUtils.contains(currentDir, "/Android/")) {
                        int pos = currentDir.indexOf("/Android/");
                        if (pos >= 0)
                            currentDir = currentDir.substring(0, pos);
                    }
                }
                // The gallery suffix is appended whether or not "/Android/" was found.
                currentDir = currentDir + "/DCIM/DeepSkyCamera";
                // refresh list with the current dir DCIM/DeepSkyCamera
                refreshFileList();
                setValuesIntoFields(currentDir);
                setStorageLocation(currentDir);

                // Saving type 3 marks the SD card gallery, replacing what refreshFileList set.
                settingsSharedPreferences.setSavingTypeImages(3);
            }

            // Uses the app's private folder on the SD card; refreshFileList may first store 3 or 1
            // from the path's shape, and the type is then set to 4.
            if (v.getId() == R.id.acdia_button_sdcard_private_android14 && FileUtils.hasSDCard(this)) {
                // set current dir
                currentDir = FileUtils.getPrivateSdCardStorageLocation(getApplicationContext());
                // refresh list with the current dir
                refreshFileList();
                setValuesIntoFields(currentDir);
                setStorageLocation(currentDir);

                settingsSharedPreferences.setSavingTypeImages(4);
            }
        }
    }
}
