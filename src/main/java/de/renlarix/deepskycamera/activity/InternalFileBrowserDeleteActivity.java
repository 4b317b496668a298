/*
 * Shows the files of one folder as a selectable list, lets the user select all photos or clear the
 * selection, and deletes the chosen files through a native method after a confirmation dialog.
 * Each load starts a GetFileList task, and its Handler on the main thread gets the result; that
 * result is sorted, put into a fresh FileListAdapter and, in select-all mode, the photos are
 * marked. The same Handler also handles folder changes and progress-bar stops, because the adapter
 * is built with it as its listener. Selection, deletion and reset run as AsyncTasks that post
 * their view work back to the main thread and end by reloading the list. The activity's fields are
 * shared across these steps and are only read or written on the main thread.
 */
package de.renlarix.deepskycamera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.asyncTasks.GetFileList;
import de.renlarix.deepskycamera.asyncTasks.ProgressBarLoading;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialog;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import app.browser.FileListAdapter;
import app.capture3.CaptureConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;

/**
 * Handles its own three toolbar buttons through onClick, so each button only needs this activity
 * set as its listener.
 */
public class InternalFileBrowserDeleteActivity extends AppCompatActivity implements View.OnClickListener {

    /** Used to load the 'deepskycamera' library on application startup. */
    static {
        // The native deleteFiles method needs this library; if it is missing, the class cannot be
        // initialised and the activity fails before onCreate.
        System.loadLibrary("deepskycamera");
    }

    private Resources resources;

    private Display display;

    private FileListAdapter adapter;
    private boolean nightMode;
    private int startrailsMode;
    /**
     * Sort key passed to sort(): 0 means by name and 1 means by last-modified time; onCreate
     * reduces the stored 0 to 3 value to this.
     */
    private int sortType = 0;
    /**
     * Sort direction for sort(): 0 is ascending and 1 is descending.
     */
    private int sortDirection = 0;
    private SettingsSharedPreferences settingsSharedPreferences;

    private TextView tvCurrentPath;
    private ProgressBar progressBarFileList;
    private TextView progressBarTextView;

    /**
     * Current folder entries in display order; sort() reorders this list in place and the adapter
     * is built on it.
     */
    private ArrayList<File> filesAsFile;
    /**
     * Absolute paths kept in the same order as filesAsFile; sort() rebuilds it after each reorder.
     */
    private ArrayList<String> filesAsFileStringList;
    private ArrayList<String> selectedFilesForTimelapseVideo;
    private DeepSkyCameraDialog dialog;
    private ProgressBarLoading progressBarLoading;

    /**
     * Folder whose entries are listed; it changes when a LoadDirectoryFileList message arrives and
     * is also the base path for deletion.
     */
    private String currentDir = "";
    /**
     * True while select-all is active; it decides whether the next load marks the photos and
     * whether a delete also removes the folder icon.
     */
    private boolean selectAll = false;

    /**
     * Reads the start folder and display settings, applies the day or night theme and layout, then
     * starts the first asynchronous load.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());

        Intent i = getIntent();
        // If the intent carries no such extra, currentDir becomes null instead of the empty
        // default.
        currentDir = i.getStringExtra("currentDir");

        nightMode = settingsSharedPreferences.isNightMode();
        sortType = settingsSharedPreferences.getSortType();
        // The sort screen stores 0 to 3 (name ascending, name descending, time ascending, time
        // descending); sort() takes 0 = name and 1 = time, with the direction apart.
        sortDirection = sortType == 1 || sortType == 3 || settingsSharedPreferences.getSortDirection() == 1 ? 1 : 0;
        // Example: a stored 3 gives sortDirection 1 and sortType 1, time descending; a stored 0
        // with a stored direction of 1 gives name descending.
        sortType = sortType < 2 ? 0 : 1;
        selectedFilesForTimelapseVideo = new ArrayList<>();
        dialog = new DeepSkyCameraDialog();
        resources = getApplicationContext().getResources();
        display = getWindowManager().getDefaultDisplay();

        // The theme is set before setContentView so that the inflated views and the action bar
        // take its styles.
        if (nightMode) {
            setTheme(R.style.DeleteBrowserThemeNight);
            setContentView(R.layout.activity_delete_files_night);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.DeleteBrowserThemeDay);
            setContentView(R.layout.activity_delete_files);
            UIHelper.setDaylightMode(this);
        }

        // The rows are coloured by walking the views on screen, so a fixed portrait layout keeps
        // that view tree stable.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        UIHelper.setBackArrow(getSupportActionBar(), nightMode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightMode, resources, getTheme());

        progressBarFileList = findViewById(R.id.progressBarFileList);
        progressBarTextView = findViewById(R.id.progressBarFileList_textView);

        // gefundene Dateien in einem Fragment als RecyclerView anzeigen.
        getFileListAndCallRecycler();
        addClickListener();

        // This lookup comes after the load call, but the result is handled on the main looper
        // after onCreate returns, so the field is set by then.
        tvCurrentPath = findViewById(R.id.tv_currentPath);
        if (tvCurrentPath != null) {
            tvCurrentPath.setText(currentDir);
        }

    }

    /**
     * Each button is optional in the layout; any that is missing simply gets no listener.
     */
    private void addClickListener() {
        ImageButton selectAllButton = findViewById(R.id.button_selectAll);
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(this);
        }

        ImageButton deSelectAllButton = findViewById(R.id.button_deselectAll);
        if (deSelectAllButton != null) {
            deSelectAllButton.setOnClickListener(this);
        }

        ImageButton deleteButton = findViewById(R.id.button_delete);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
        }
    }

    /**
     * Sorts filesAsFile with the commons-io comparators chosen by sortType and sortDirection, then
     * rebuilds the path list in the new order; values outside 0 and 1 leave the order as it was.
     */
    public void sort() {
        try {
            if (sortType == 0) {
                // Sortierung nach Name
                if (sortDirection == 0) {
                    Collections.sort(filesAsFile, NameFileComparator.NAME_COMPARATOR);
                }

                if (sortDirection == 1) {
                    Collections.sort(filesAsFile, NameFileComparator.NAME_REVERSE);
                }
            }

            if (sortType == 1) {
                // Sortierung nach Datum
                if (sortDirection == 0) {
                    Collections.sort(filesAsFile, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                }

                if (sortDirection == 1) {
                    Collections.sort(filesAsFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                }
            }

            // The path list is rebuilt and not sorted itself, so both lists keep the same index
            // for each entry.
            filesAsFileStringList.clear();
            for (File selectedFile : filesAsFile) {
                filesAsFileStringList.add(selectedFile.getAbsolutePath());
            }
        } catch (NoSuchMethodError e) {
            Log.e("DeepSkyCamera", "NoSuchMethodError: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Exception: " + e.getMessage());
        }
    }

    private String getRootDirectory() {
        File sdCard = Environment.getExternalStorageDirectory();
        return sdCard.getAbsolutePath();
    }

    /**
     * Shows the progress bar and its label, and then reloads; the ListReady branch hides them
     * again.
     */
    private void load() {

        if (progressBarFileList != null && progressBarTextView != null) {

            if (progressBarFileList.getVisibility() == View.GONE) {
                progressBarFileList.setVisibility(View.VISIBLE);
            }

            if (progressBarTextView.getVisibility() == View.GONE) {
                progressBarTextView.setVisibility(View.VISIBLE);
            }
        }

        getFileListAndCallRecycler();
    }

    /**
     * Every call makes a new GetFileList task and a new Handler, so each reload replaces the
     * adapter and does not change the old one.
     */
    private void getFileListAndCallRecycler() {
        GetFileList fileList = new GetFileList(currentDir);
        // Bound to the main looper, so every branch below may touch views directly.
        fileList.setHandler(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The task reports through a Bundle string under the key GetFileList; a message
                // without it is ignored.
                String receivedMessage = msg.getData().getString("GetFileList");
                if (receivedMessage != null) {
                    if (receivedMessage.equals("ListReady")) {
                        if (fileList != null) {

                            // Takes the task's lists as the activity's own, and sorts them before
                            // they reach the adapter.
                            filesAsFile = fileList.getFilesAsFile();
                            filesAsFileStringList = fileList.getFilesAsFileStringList();

                            sort();

                            RecyclerView recyclerView = findViewById(R.id.rv_deletefilelist);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            if (recyclerView != null) {
                                recyclerView.setLayoutManager(linearLayoutManager);
                                // Here this is the Handler, not the activity, so the adapter
                                // reports back through the same message branches below.
                                adapter = new FileListAdapter(getApplicationContext(), settingsSharedPreferences, filesAsFile, this, getResources());
                                adapter.setSelectionMode(selectAll);

                                if (selectAll) {
                                    // The adapter is given every listed entry first; the
                                    // photo-only list below replaces it and also feeds
                                    // selectedFilesForTimelapseVideo and the row colouring.
                                    adapter.setSelectedFiles(filesAsFile);
                                }

                                recyclerView.setAdapter(adapter);
                            }

                            // The empty-folder text is set only when the list has no entries.
                            if (filesAsFile != null && filesAsFile.size() == 0) {
                                TextView emptyTextView = findViewById(R.id.tvNoFiles);
                                if (emptyTextView != null) {
                                    emptyTextView.setText(resources.getString(R.string.delete_browser_no_files));
                                }
                            }

                            // Loading is done here, so the progress views are hidden unless
                            // select-all shows them again below.
                            if (progressBarFileList != null && progressBarFileList.getVisibility() == View.VISIBLE) {
                                progressBarFileList.setVisibility(View.GONE);
                            }

                            if (progressBarTextView != null && progressBarTextView.getVisibility() == View.VISIBLE) {
                                progressBarTextView.setVisibility(View.GONE);
                            }

                            // Marking happens after the adapter is attached, because SelectAllTask
                            // colours rows that are already laid out.
                            if (selectAll) {
                                if (filesAsFile != null && filesAsFileStringList != null) {
                                    if (filesAsFile.size() > 0 && filesAsFileStringList.size() > 0) {

                                        // Nur Fotos markieren, reine Verzeichnisse nicht
                                        ArrayList<File> fileList_temp = new ArrayList<>();
                                        ArrayList<String> fileStringList_temp = new ArrayList<>();
                                        for (File f : filesAsFile) {
                                            String filename = f.getName().toLowerCase();
                                            // The test is on the lowercased name; for example
                                            // IMG_01.JPG matches, notes.txt does not, and a folder
                                            // named x.jpg is skipped by isDirectory.
                                            if (!f.isDirectory() && (filename.endsWith(".jpg") || filename.endsWith(".dng") || filename.endsWith(".jpeg"))) {
                                                fileList_temp.add(f);
                                                fileStringList_temp.add(f.getAbsolutePath());
                                            }
                                        }
                                        // Only the photos are selected, so a delete leaves
                                        // folders and other files alone.
                                        adapter.setSelectedFiles(fileList_temp);

                                        // If the folder has no photos, no colouring task starts
                                        // and the progress bar stays hidden.
                                        if (fileList_temp.size() > 0 && fileStringList_temp.size() > 0) {

                                            if (progressBarFileList != null && progressBarTextView != null) {
                                                if (progressBarFileList.getVisibility() == View.GONE) {
                                                    progressBarFileList.setVisibility(View.VISIBLE);
                                                }

                                                if (progressBarTextView.getVisibility() == View.GONE) {
                                                    progressBarTextView.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // Replaced and not added to, so a repeated select-all
                                            // does not list the same path twice.
                                            selectedFilesForTimelapseVideo.clear();
                                            for (String s : fileStringList_temp) {
                                                selectedFilesForTimelapseVideo.add(s);
                                            }

                                            adapter.setFiles(filesAsFile);

                                            // jeden Dateinamen aus Liste nehmen und rot einfärben.
                                            SelectAllTask selectAllTask = new SelectAllTask(fileStringList_temp);
                                            // SelectAllTask hides the progress views again in
                                            // onPostExecute.
                                            selectAllTask.execute();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The payload follows a colon; for example
                    // LoadDirectoryFileList:/storage/emulated/0/DCIM opens that folder.
                    if (receivedMessage.contains("LoadDirectoryFileList")) {

                        // A path that itself contains a colon splits into more than two parts and
                        // is ignored.
                        String[] temp = receivedMessage.split(":");
                        if (temp != null && temp.length == 2) {

                            currentDir = temp[1];
                            if (tvCurrentPath != null) {
                                tvCurrentPath.setText(currentDir);
                            }

                            // Reloads with the new folder, which builds a new task and a new
                            // Handler for it.
                            getFileListAndCallRecycler();
                        }
                    }

                    // Hides the progress views for a sender that finishes without a ListReady
                    // message.
                    if (receivedMessage.contains("StopProgressBar")) {
                        if (progressBarFileList != null && progressBarFileList.getVisibility() == View.VISIBLE) {
                            progressBarFileList.setVisibility(View.GONE);
                        }

                        if (progressBarTextView != null && progressBarTextView.getVisibility() == View.VISIBLE) {
                            progressBarTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        fileList.execute();
    }

    /**
     * Delete all selected files from device.
     */
    public native void deleteFiles(final String path, final Object[] files);

    /**
     * Handles the three toolbar buttons by view id; a null view is ignored.
     */
    @Override
    public void onClick(View view) {

        if (view != null) {
            if (view.getId() == R.id.button_selectAll) {
                selectAll = true;
                getFileListAndCallRecycler();
            }

            // Leaves selection mode in the adapter, empties the entry list, and lets
            // DeselectAllTask reset the background and reload the folder.
            if (view.getId() == R.id.button_deselectAll) {

                if (adapter != null) {
                    adapter.setSelectionMode(false);
                    adapter.setFiles(filesAsFile);
                }

                selectAll = false;

                // The list is only emptied here; the reload in DeselectAllTask fills filesAsFile
                // again from a new task.
                if (filesAsFile != null) {
                    filesAsFile.clear();
                }

                selectAll = false;

                DeselectAllTask deselectAllTask = new DeselectAllTask();
                deselectAllTask.execute();
            }

            if (view.getId() == R.id.button_delete) {

                final ArrayList<String> filesToBeDeleted = new ArrayList<>();
                // Before the first load the adapter is null, so the empty list makes the button do
                // nothing.
                List<File> selectedFiles = adapter != null ? adapter.getSelectedFiles() : new ArrayList<>();
                for (File file : selectedFiles) {
                    // Only bare names are collected; deleteFiles gets currentDir apart to find
                    // them.
                    filesToBeDeleted.add(file.getName());
                }

                // With nothing selected, no dialog is shown and the progress views stay as they
                // were.
                if (filesToBeDeleted.size() >= 1) {

                    // The progress views are shown before the dialog; the cancel path hides them
                    // through DeselectAllTask, and the OK path through the reload after deletion.
                    if (progressBarFileList != null && progressBarTextView != null) {
                        if (progressBarFileList.getVisibility() == View.GONE) {
                            progressBarFileList.setVisibility(View.VISIBLE);
                        }

                        if (progressBarTextView.getVisibility() == View.GONE) {
                            progressBarTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    AlertDialog.Builder builder;
                    if (nightMode) {
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DeleteBrowserAlertNight));
                    } else {
                        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DeleteBrowserAlertDay));
                    }

                    builder.setTitle(resources.getString(R.string.delete_browser_title));
                    // The count stands between the two texts, for example start, SEPARATOR, 12,
                    // SEPARATOR, end for twelve selected files.
                    builder.setMessage(resources.getString(R.string.delete_browser_message_start) + CaptureConstants.SEPARATOR + filesToBeDeleted.size() + CaptureConstants.SEPARATOR + resources.getString(R.string.delete_browser_message_end)).setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // selectAll is read at this moment as deleteAll, so a
                                    // select-all delete also removes the folder icon.
                                    InternalFileBrowserDeleteActivity.DeleteTask deleteTask = new InternalFileBrowserDeleteActivity.DeleteTask(filesToBeDeleted, currentDir, selectAll, new Handler());
                                    deleteTask.execute();
                                    // Reset only after the task has copied the flag, so the next
                                    // load does not mark the photos again.
                                    selectAll = false;
                                }
                            });
                    builder.setNegativeButton(resources.getString(R.string.delete_browser_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling drops the selection in the flag, the collected names and
                            // the adapter, and then resets the view.
                            selectAll = false;

                            filesToBeDeleted.clear();
                            adapter.setSelectedNames(new ArrayList<>());
                            InternalFileBrowserDeleteActivity.DeselectAllTask deselectAllTask = new InternalFileBrowserDeleteActivity.DeselectAllTask();
                            deselectAllTask.execute();

                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        }
    }

    /**
     * Cancels a running ProgressBarLoading task with interruption and drops the reference, so a
     * later onStop does not cancel it again.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (progressBarLoading != null) {
            progressBarLoading.cancel(true);
            progressBarLoading = null;
        }
    }

    /**
     * Colours the visible rows of non-folder entries to show them as selected; the selection
     * itself is already in the adapter.
     */
    public class SelectAllTask extends AsyncTask<String, Integer, String[]> {

        private ArrayList<String> filesAsFileStringList;
        private ArrayList<File> filesAsFile;
        private RecyclerView recyclerView;

        /**
         * This list shadows the activity field of the same name; it holds the photo paths chosen
         * by the select-all branch.
         */
        public SelectAllTask(ArrayList<String> filesAsFileStringList) {
            this.filesAsFileStringList = filesAsFileStringList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String[] doInBackground(String... strings) {

            // The view work is posted to the main thread through a plain thread and runOnUiThread,
            // and doInBackground returns at once.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The expected tree is a ScrollView whose one child is the
                            // RecyclerView, with each row a LinearLayout of two children, the
                            // second holding the name TextView first.
                            ScrollView scrollView = findViewById(R.id.fragmentview);

                            if (scrollView != null) {

                                if (scrollView.getChildCount() == 1) {
                                    // Only rows that are laid out at this moment are children, so
                                    // rows scrolled off screen are not coloured.
                                    recyclerView = (RecyclerView) scrollView.getChildAt(0);

                                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                            LinearLayout rv_linearlayout = (LinearLayout) recyclerView.getChildAt(i);

                                            if (rv_linearlayout != null && rv_linearlayout.getChildCount() == 2) {

                                                LinearLayout linearLayout_textviews = (LinearLayout) rv_linearlayout.getChildAt(1);
                                                if (linearLayout_textviews.getChildCount() == 2) {
                                                    TextView tv = (TextView) linearLayout_textviews.getChildAt(0);
                                                    if (tv != null) {
                                                        CharSequence currentViewEntry = tv.getText();
                                                        StringBuilder sb = new StringBuilder();
                                                        // The full path is rebuilt from currentDir and the
                                                        // row text, for example /x and a.jpg give /x/a.jpg.
                                                        sb.append(currentDir).append("/").append(currentViewEntry);
                                                        File fileOrDirectory = new File(sb.toString());

                                                        // Every non-folder row is coloured, not only photos,
                                                        // and folder rows keep their colour.
                                                        if (!fileOrDirectory.isDirectory()) {
                                                            if (nightMode) {
                                                                rv_linearlayout.setBackgroundColor(resources.getColor(R.color.delete_browser_row_selected_night));
                                                            } else {
                                                                rv_linearlayout.setBackgroundColor(resources.getColor(R.color.delete_browser_row_selected_day));
                                                            }
                                                        }


                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                            }
                        }
                    });
                }
            });

            // The thread only posts the Runnable, so onPostExecute can run before the rows are
            // coloured.
            thread.start();
            return null;
        }

        /**
         * Hides the progress views that the select-all branch showed before it started this task.
         */
        @Override
        protected void onPostExecute(String... strings) {

            if (progressBarFileList != null) {
                progressBarFileList.setVisibility(View.GONE);
            }

            if (progressBarTextView != null) {
                progressBarTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the named files in path with the native method, clears the adapter's lists, and then
     * reloads the folder.
     */
    public class DeleteTask extends AsyncTask<String, Integer, String[]> {

        int numberOfFiles = 0;
        ArrayList<String> files;
        String path;
        boolean deleteAll;
        Handler handler;

        public DeleteTask(ArrayList<String> files, String path, boolean deleteAll, Handler handler) {
            this.files = files;
            this.path = path;
            this.deleteAll = deleteAll;
            this.handler = handler;

            // The count is taken once, when the task is created; clearing files later does not
            // change it.
            numberOfFiles = files.size();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String[] doInBackground(String... strings) {

            if (files != null) {
                // The list is passed as an Object array of names; the native call returns before
                // the rest of this method runs.
                deleteFiles(path, files.toArray());
            }

            // The native deletion finishes on this worker thread before doInBackground returns.
            // The rest runs on the main thread via a separate thread and runOnUiThread, so
            // onPostExecute does not wait for the icon removal or the adapter reset to finish.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Only a select-all delete removes icon.jpg, and it does so from path,
                            // or from the private storage location on API level 30 and later.
                            if (deleteAll) {
                                if(Build.VERSION.SDK_INT >= 30) {
                                    path = FileUtils.getPrivateStorageLocation();
                                }
                                // remove icon
                                File iconFile = new File(path + "/" + "icon.jpg");
                                // If no such icon exists, nothing is deleted.
                                if (iconFile.exists()) {
                                    iconFile.delete();
                                }

                            }

                            // make all variables empty
                            if (files != null) {
                                // This list is the same object as the dialog's filesToBeDeleted,
                                // so clearing it also empties that one.
                                files.clear();
                                files = new ArrayList<>();

                                // All four adapter lists are emptied, so no stale selection is
                                // left over for the reload.
                                adapter.setSelectedFiles(new ArrayList<>());
                                adapter.setFiles(new ArrayList<>());
                                adapter.setSelectedPaths(new ArrayList<>());
                                adapter.setSelectedNames(new ArrayList<>());
                            }
                        }
                    });
                }
            });

            thread.start();
            return null;
        }

        /**
         * Runs on the main thread, so new Handler() posts to the main looper.
         */
        @Override
        protected void onPostExecute(String... strings) {

            // The first reload comes 500 ms after deletion.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFileListAndCallRecycler();
                }
            }, 500);

            // after deleting all files, reload the list once a second for a while
            if (deleteAll) {
                // For i from 1 to 39 a reload is posted at i seconds, so a select-all delete
                // reloads at 0.5 s and then once each second up to 39 s.
                for (int i = 1; i < 40; i++) {
                    int finalI = i;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getFileListAndCallRecycler();
                        }
                    }, finalI * 1000);
                }
            }
        }
    }

    /**
     * Resets the list background to the theme colour and then reloads the folder; it is used after
     * deselect-all and after a cancelled delete.
     */
    public class DeselectAllTask extends AsyncTask<String, Integer, String[]> {

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String[] doInBackground(String... strings) {

            // As in the other tasks, the colour change is posted to the main thread and
            // doInBackground returns at once.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ScrollView scrollView = findViewById(R.id.fragmentview);
                            if (scrollView != null) {
                                if (nightMode) {
                                    scrollView.setBackgroundColor(resources.getColor(R.color.delete_browser_background_night));
                                } else {
                                    scrollView.setBackgroundColor(resources.getColor(R.color.delete_browser_background_day));
                                }
                            }
                        }
                    });
                }
            });

            thread.start();
            return null;
        }

        /**
         * Hides the progress views, which the cancelled delete path had shown.
         */
        @Override
        protected void onPostExecute(String... strings) {

            if (progressBarFileList != null) {
                progressBarFileList.setVisibility(View.GONE);
            }

            if (progressBarTextView != null) {
                progressBarTextView.setVisibility(View.GONE);
            }

            // The reload fills filesAsFile again, which the deselect-all button had emptied.
            getFileListAndCallRecycler();
        }
    }


}
