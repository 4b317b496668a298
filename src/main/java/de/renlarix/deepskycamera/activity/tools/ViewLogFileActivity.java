/*
 * Shows the app's log file as a list and lets the user empty it. onCreate picks the theme and
 * works out the log path. That is private storage on Android 11 (API 30) and higher, and the
 * configured image folder below that. It then starts a LoadFileAsyncTask. The task reports back
 * through a Handler message; on "FileLoaded" the handler fills the RecyclerView with a
 * LogFileAdapter, shows a notice for empty content and hides the progress views. The delete button
 * asks for confirmation, overwrites the file with an empty string and reloads it the same way.
 */
package de.renlarix.deepskycamera.activity.tools;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.asyncTasks.LoadFileAsyncTask;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import app.browser.LogFileAdapter;

import java.io.File;

/**
 * 
 * Activity to view the log file.
 * 
 *
 */
public class ViewLogFileActivity extends AppCompatActivity implements View.OnClickListener {

	private boolean nightMode = false;
	private SettingsSharedPreferences settingsSharedPreferences;
	/**
	 * Full path including the file name; set in onCreate before the first load.
	 */
	private String pathToLogFile;
	/**
	 * Hidden by the handler once a load finishes; on a reload after a reset they are already gone.
	 */
	private ProgressBar progressBar;
	private TextView progressBarTextView;
	/**
	 * Taken from the application context, and used for strings and by the adapter.
	 */
	private Resources r;
	
	
	/**
	 * Method to fill the recycler of the list of log entries.
	 * Then display the list.
	 */
	private void getLogFileAndCallRecycler() {
		// A new task is built on every call, including the reload after a reset.
		LoadFileAsyncTask loadFileAsyncTask = new LoadFileAsyncTask(this.pathToLogFile);
		// The no-argument Handler binds to the calling thread's Looper. Both callers run on the
		// main thread, so handleMessage can touch views.
		loadFileAsyncTask.setHandler(new Handler() {
			
			@Override
			public void handleMessage(Message message) {
				
				// Any message without "LoadFile" equal to "FileLoaded" is ignored, leaving the
				// progress views shown.
				String s = message.getData().getString("LoadFile");
				if (s != null && s.equals("FileLoaded") == true) {
					
		    		if (loadFileAsyncTask != null) {
						// Prepare the recycler list
				        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.logFileContentView);
						RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		
						if (recyclerView != null) {
					        recyclerView.setLayoutManager(layoutManager);
					
				        	// fill the recycler with the content of the log file
					        LogFileAdapter logFileAdapter = new LogFileAdapter(settingsSharedPreferences, r, loadFileAsyncTask.getContentLogFile());
					        // The adapter receives the whole file content as one string.
					        recyclerView.setAdapter(logFileAdapter);
						}
		    			
		    			// set no log entries to show
		    			if (loadFileAsyncTask.getContentLogFile() != null && loadFileAsyncTask.getContentLogFile().length() == 0) {
		    				// Shown only for an empty string; null content leaves the notice
		    				// untouched.
		    				TextView noLogEntriesTextView = (TextView) findViewById(R.id.noLogEntryTextView);
		    				if (noLogEntriesTextView != null) {
			    				noLogEntriesTextView.setText(r.getString(R.string.noLogEntries));
		    				}
		    			}
		        	}
					
					// remove progressbar
					if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
						progressBar.setVisibility(ProgressBar.GONE);
					}
					if (progressBarTextView != null && progressBarTextView.getVisibility() == View.VISIBLE) {
						progressBarTextView.setVisibility(ProgressBar.GONE);
					}
				}
		    }
		});
		loadFileAsyncTask.execute();
	}
	
	
	@Override
	public void onClick(View view) {
		// Guards against a null view before reading its id.
		if (view != null) {
			// reset the log file, means delete the old log file
			if (view.getId() == R.id.deleteLogFileButton) {
				// Dialog style follows night mode, like the activity theme.
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, (this.nightMode) ? R.style.AlertDialogCustomNightMode : R.style.AlertDialogCustom));
		        builder.setTitle(this.r.getString(R.string.resetLogFileSettingsTitle));
		        builder.setMessage(this.r.getString(R.string.resetLogFileSettings)).setCancelable(
		                true).setPositiveButton("OK",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        // Closes the dialog before the file work runs.
		                        dialog.cancel();
		                        
		                        // reset the log file by overwriting it with an empty content
		                        String pathToLogFile = "";
					    		// Repeats the path rule from onCreate; both places must stay in
					    		// step, or the reset would empty a different file than the one
					    		// displayed.
					    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
									pathToLogFile = FileUtils.getPrivateStorageLocation() + "/" + "deepskycamera_log.txt";
								} else {
									pathToLogFile = settingsSharedPreferences.getPathToImages() + "/" + "deepskycamera_log.txt";
								}

		                        File file = new File(pathToLogFile);
		                        FileUtils fileUtils = new FileUtils();
		                        // Saving an empty string leaves the log file with no content.
		                        fileUtils.save("", file);
		                        
		                        // Reloads so the list becomes empty and the no-entries notice
		                        // appears.
		                        getLogFileAndCallRecycler();
		                    }
		                });
		        builder.setNegativeButton(this.r.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        // Closes the dialog without touching the file.
		                        dialog.dismiss();
		                    }
		        });
		        builder.create().show();
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsSharedPreferences = new SettingsSharedPreferences(
				getApplicationContext());
		this.nightMode = settingsSharedPreferences.isNightMode();
		this.r = getApplicationContext().getResources();
		if (nightMode) {
			this.setTheme(R.style.AppTheme_NoActionBar_NightSettings);
			setContentView(R.layout.activity_view_log_file_night_mode);

			UIHelper.setNightMode(this);
		} else {
			this.setTheme(R.style.AppTheme_NoActionBar_Settings);
			setContentView(R.layout.activity_view_log_file);

			UIHelper.setDaylightMode(this);
		}
		// set toolbar and back button
	    UIHelper.setBackArrow(getSupportActionBar(), nightMode, r, this);
	    UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightMode, r, this.getTheme());
				
		// Looked up before the load starts, so the handler can hide them when it finishes.
		this.progressBar = (ProgressBar) findViewById(R.id.viewLogProgressBar);
		this.progressBarTextView = (TextView) findViewById(R.id.viewLogProgressBarTextView);

		// VERSION_CODES.R is API level 30.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			this.pathToLogFile = FileUtils.getPrivateStorageLocation();
		} else {
			this.pathToLogFile = settingsSharedPreferences.getPathToImages();
		}
        // Appended once to the chosen folder; for example "/x" becomes "/x/deepskycamera_log.txt".
        this.pathToLogFile += "/deepskycamera_log.txt";
		
		// The load starts before the delete button gets its listener.
		getLogFileAndCallRecycler();
		
		ImageButton button = (ImageButton) findViewById(R.id.deleteLogFileButton);
		// The listener is attached only if the layout contains the button.
		if (button != null) {
			button.setOnClickListener(this);
		}
	}
	
	
}
