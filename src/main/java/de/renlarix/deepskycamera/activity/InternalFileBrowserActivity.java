package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.asyncTasks.GetFileList;
import de.renlarix.deepskycamera.asyncTasks.ProgressBarLoading;
import de.renlarix.deepskycamera.dialog.DialogShowImage;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import app.browser.ImageListAdapter;
import app.capture3.CaptureConstants;

import java.io.File;
import java.util.ArrayList;


/**
 * Gallery of the image folder: lists the images and sub folders, goes into a folder on a tap and
 * shows an image on a tap. Its buttons open the sort screen and the delete screen for the folder
 * shown.
 */
public class InternalFileBrowserActivity extends AppCompatActivity implements View.OnClickListener {

    private Resources resources;
    private Display display;
    private SettingsSharedPreferences settingsSharedPreferences;
    private boolean nightMode;
    private int sortType = 0;
    private int sortDirection = 0;

    private TextView tvCurrentPath;
    private ProgressBar progressBarFileList;
    private TextView progressBarTextView;

    private ArrayList<File> filesAsFile;
    private ProgressBarLoading progressBarLoading;

    private String currentDir = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());

        nightMode = settingsSharedPreferences.isNightMode();
        currentDir = settingsSharedPreferences.getPathToImages();
        resources = getApplicationContext().getResources();
        display = getWindowManager().getDefaultDisplay();

        // The theme must be set before setContentView to apply to the inflated views.
        if (nightMode) {
            setTheme(R.style.DarkTheme);
            setContentView(R.layout.activity_internal_file_browser_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppThemeNormal);
            setContentView(R.layout.activity_internal_file_browser);
            UIHelper.setDaylightMode(this);
        }

        UIHelper.setBackArrow(getSupportActionBar(), nightMode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightMode, resources, getTheme());

        progressBarFileList = findViewById(R.id.progressBarFileList);
        progressBarTextView = findViewById(R.id.progressBarFileList_textView);
        tvCurrentPath = findViewById(R.id.tv_currentPath);

        ImageButton sortButton = findViewById(R.id.button_sort);
        sortButton.setOnClickListener(this);
        ImageButton deleteButton = findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(this);
    }

    /**
     * The list is read again on every return, so a changed sort order or deleted files show at
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sortType = settingsSharedPreferences.getSortType();
        sortDirection = settingsSharedPreferences.getSortDirection();
        tvCurrentPath.setText(currentDir);
        getFileListAndCallRecycler();
    }

    /**
     * Sort codes as the sort screen writes them: type 0 name ascending, 1 name descending, 2 time
     * ascending, 3 time descending; direction 0 ascending, 1 descending. The order is descending
     * when the type or the direction says so.
     */
    private void sort() {
        boolean descending = sortType == 1 || sortType == 3 || sortDirection == 1;
        FileUtils.sort(filesAsFile, sortType < 2 ? 0 : 1, descending ? 1 : 0);
    }

    private void showProgressBar() {
        progressBarFileList.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
    }

    private void stopProgressBar() {
        progressBarFileList.setVisibility(View.GONE);
        progressBarTextView.setVisibility(View.GONE);
    }

    private void getFileListAndCallRecycler() {
        showProgressBar();
        GetFileList fileList = new GetFileList(currentDir);
        // Bound to the main looper, so every message is handled on the UI thread. The list
        // adapter, the image dialog and the progress task send their requests here too.
        fileList.setHandler(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                String receivedMessage = msg.getData().getString("GetFileList");
                if (receivedMessage == null) {
                    return;
                }
                // A path follows the first ':' of the message.
                String path = receivedMessage.substring(receivedMessage.indexOf(':') + 1);

                if (receivedMessage.equals("ListReady")) {
                    filesAsFile = fileList.getFilesAsFile();
                    sort();

                    RecyclerView recyclerView = findViewById(R.id.rv_filelist);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recyclerView.setAdapter(new ImageListAdapter(getApplicationContext(), settingsSharedPreferences, filesAsFile, this));

                    TextView emptyTextView = findViewById(R.id.tvNoFiles);
                    emptyTextView.setText(filesAsFile.isEmpty() ? resources.getString(R.string.delete_browser_no_files) : CaptureConstants.EMPTY);
                    stopProgressBar();
                } else if (receivedMessage.startsWith("LoadDirectoryFileList:")) {
                    currentDir = path;
                    tvCurrentPath.setText(currentDir);
                    getFileListAndCallRecycler();
                } else if (receivedMessage.startsWith("StartProgressBarForShowingImage:")) {
                    // The bar runs until the image is decoded, then the image dialog opens.
                    progressBarLoading = new ProgressBarLoading(InternalFileBrowserActivity.this, settingsSharedPreferences,
                            display, path, CaptureConstants.EMPTY, CaptureConstants.EMPTY, progressBarFileList, this);
                    progressBarLoading.execute();
                } else if (receivedMessage.startsWith("DialogShowImageForSemCamOnly:")) {
                    // The SemCam decoder works without the progress bar.
                    new DialogShowImage(InternalFileBrowserActivity.this, settingsSharedPreferences, path, display,
                            null, this).show();
                } else if (receivedMessage.equals("StopProgressBar")) {
                    stopProgressBar();
                } else if (receivedMessage.equals("RefreshFileList")) {
                    getFileListAndCallRecycler();
                } else {
                    Log.i("DeepSkyCamera", "InternalFileBrowserActivity: unknown message " + receivedMessage);
                }
            }
        });
        fileList.execute();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_sort) {
            startActivity(new Intent(this, SortActivity.class));
        }
        if (view.getId() == R.id.button_delete) {
            Intent intent = new Intent(this, InternalFileBrowserDeleteActivity.class);
            intent.putExtra("currentDir", currentDir);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (progressBarLoading != null) {
            progressBarLoading.cancel(true);
            progressBarLoading = null;
        }
    }
}
