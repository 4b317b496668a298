/*
 * Deletes a list of named images, files or folders below a base path, then asks the caller's
 * handler to reload its file list. doInBackground only starts a plain thread that posts all the
 * work to the activity's UI thread. The deletions therefore run on the UI thread, and the task
 * returns null at once, before anything is deleted. On Android 11 and later, unless the
 * saving-type setting is 2 or 4, each name is deleted through the media store. Otherwise each name
 * is treated as a file or folder relative to path. The list is cleared afterwards, so a second run
 * finds it empty.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.renlarix.deepskycamera.util.MediaStoreUtils;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

class DeleteTask extends AsyncTask<String, Integer, String[]> {

    ArrayList<String> files;
    Handler handler;
    Activity activity;
    String path;
    boolean deleteAll;
    SettingsSharedPreferences settingsSharedPreferences;

    @Override
    protected String[] doInBackground(String... params) {
        // Stays null, and onPostExecute receives it and does nothing with it.
        String[] strArry = null;
        // This thread only hands the work to runOnUiThread, so activity must be non-null when the
        // thread runs.
        Thread thread = new Thread(new Runnable() {

            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // UI code goes here
                        if (files != null) {
                            for (String file : files) {
                                // Both conditions must hold for the media-store route. For
                                // example, SDK 30 with saving type 1 uses MediaStoreUtils, while
                                // SDK 30 with type 2, or SDK 29 with any type, falls through to
                                // direct file deletion.
                                if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)&&
                                        ((settingsSharedPreferences.getSavingTypeImages()!=2)&&
                                                (settingsSharedPreferences.getSavingTypeImages()!=4))){
                                    MediaStoreUtils.deleteImage(activity.getApplicationContext().getContentResolver(), file);
                                }else {
                                    // Each name is joined to path with a slash, so path "/x" and
                                    // name "a.dng" give "/x/a.dng".
                                    File f = new File(path + "/" + file);
                                    if (f.isDirectory()) {
                                        if (f.exists()) {
                                            try {
                                                FileUtils.deleteDirectory(f);
                                            } catch (IOException e) {
                                                Log.i("DeepSkyCamera", "delete directory: " + e.getMessage());
                                            } catch (NoSuchMethodError e) {
                                                Log.e("DeepSkyCamera", "delete directory: " + e.getMessage());
                                                de.renlarix.deepskycamera.util.FileUtils.deleteRecursive(f);
                                            }
                                        }
                                    } else {
                                        if (f.exists()) {
                                            // deleteQuietly swallows failures, so a file that
                                            // cannot be deleted is skipped without any log entry.
                                            FileUtils.deleteQuietly(f);
                                        }
                                    }
                                }
                            }
                        }
                        // On Android 11 and later, path is first replaced by the private storage
                        // location. That change stays in effect for the rest of the task before
                        // icon.jpg is removed.
                        if (deleteAll) {
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
                                path = de.renlarix.deepskycamera.util.FileUtils.getPrivateStorageLocation();
                            File iconFile = new File(path+"/icon.jpg");
                            if(iconFile.exists())
                                iconFile.delete();
                        }
                        // The constructor keeps the caller's list object itself, so clear() also
                        // empties the caller's list. The field then points to a new empty list.
                        if (files != null) {
                            files.clear();
                            files = new ArrayList<>();
                        }

                        // Refresh File List, now that the deletion has run
                        if (handler != null) {
                            // Sends a bundle with key GetFileList set to RefreshFileList. If
                            // handler is null, no refresh is requested.
                            Message msg = handler.obtainMessage();
                            Bundle b = new Bundle();
                            b.putString("GetFileList", "RefreshFileList");
                            msg.setData(b);
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        });
        thread.start();

        return strArry;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(String[] result) {
    }

    /**
     * Stores references rather than copies, so the caller's list and the activity are shared with
     * the task while it runs.
     */
    public DeleteTask(ArrayList<String> fileList, String path, Activity activity, SettingsSharedPreferences settingsSharedPreferences, Handler handler) {
        this.files = fileList;
        this.path = path;
        this.deleteAll = deleteAll;
        this.handler = handler;
        this.activity = activity;
        this.settingsSharedPreferences = settingsSharedPreferences;
    }
}
