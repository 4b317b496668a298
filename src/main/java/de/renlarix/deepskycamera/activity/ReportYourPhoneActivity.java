/*
 * Collects a device description, the user's name, mail and comment, plus two text files from the
 * image directory, and posts them as multipart form fields to the address returned by the native
 * u(). onCreate works out the image directory once and hands it to a single
 * SendPhoneDataToServerTask through setPath, so the task must exist and have its path set before
 * the send button is pressed. Pressing the button starts the task in the background and goes
 * straight back to the main DeepSkyCamera screen. The server's reply is stored in the task, but
 * nothing in this activity reads it.
 */
package de.renlarix.deepskycamera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.main.DeepSkyCamera;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.MultipartUtilityV2;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;

public class ReportYourPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Single upload task created in onCreate; an AsyncTask instance can be executed only once, so
     * each opening of this screen allows one send.
     */
    private SendPhoneDataToServerTask send;
    private Button sendenButton;
    private Resources resources;
    private boolean nightMode;
    private Switch includeLogFle;
    private SettingsSharedPreferences settingsSharedPreferences;


    static {
        // Loads the native library that implements u(); this runs when the class is first
        // initialised, before the task can call u().
        System.loadLibrary("deepskycamera");
    }

    // Upload address for the report, provided by the native library
    public native String u();


    /**
     * Inner, non-static class, so doInBackground can reach the activity's views through
     * findViewById and can call the native u().
     */
    public class SendPhoneDataToServerTask extends AsyncTask<String, Integer, String[]> {

        String response = "";
        /**
         * Directory holding the two report files, set from onCreate; when it is null both files
         * are skipped.
         */
        String path = "";

        @Override
        protected String[] doInBackground(String... values) {
            // Produces text of the form "<manufacturer> <model> Android <release>", sent as the
            // "device" field.
            String device = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
            String name = ((EditText) findViewById(R.id.editTextPhoneName)).getText().toString();
            String mail = ((EditText) findViewById(R.id.editTextEmail)).getText().toString();
            String commentary = ((EditText) findViewById(R.id.editTextCommentary)).getText().toString();
            String loadFileHardwareLevel = null;
            String loadFileLog = null;
            // Only a null path skips the files; an empty path still builds File objects, and
            // loadFile then yields an empty string for each missing file.
            if (path != null) {
                loadFileHardwareLevel = loadFile(new File(path, "deepskycamera_hardware_level.txt"));
                loadFileLog = loadFile(new File(path, "deepskycamera_log.txt"));
            }
            try {
                MultipartUtilityV2 multipartUtility = new MultipartUtilityV2(u());
                multipartUtility.addFormField("device", device);
                multipartUtility.addFormField("name", name);
                multipartUtility.addFormField("mail", mail);
                multipartUtility.addFormField("commentary", commentary);
                // loadFile never returns null, so these checks drop the fields only when path was
                // null; a missing or unreadable file is still sent as an empty field.
                if (loadFileHardwareLevel != null) {
                    multipartUtility.addFormField("file", loadFileHardwareLevel);
                }
                if (loadFileLog != null) {
                    multipartUtility.addFormField("logfile", loadFileLog);
                }
                // finish() completes the request and returns the server's reply, which is kept in
                // response for getResponse.
                response = multipartUtility.finish();
            } catch (MalformedURLException exception) {
                Log.e("DeepSkyCamera", "SendPhoneDataToServerTask Error: " + exception.getMessage());
            } catch (IOException exception) {
                Log.e("DeepSkyCamera", "SendPhoneDataToServerTask Error: " + exception.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String[] result) {

        }

        protected String getPath() {
            return path;
        }

        protected String getResponse() {
            return response;
        }

        /**
         * Reads the file line by line and appends '\n' after each line, so "\r\n" endings become
         * "\n" and a non-empty result always ends in a newline. On any read error, including a
         * missing file, it logs and returns whatever was read so far, which is "" when the file
         * cannot be opened.
         */
        protected String loadFile(File file) {
            StringBuilder text = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                bufferedReader.close();
            } catch (IOException exception) {
                Log.e("DeepSkyCamera", "SendPhoneDataToServerTask Error: " + exception.getMessage());
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException exception) {
                    Log.e("DeepSkyCamera", "SendPhoneDataToServerTask Error: " + exception.getMessage());
                }
            }
            return text.toString();
        }

        public void setPath(String path) {
            this.path = path;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.getResources();
        Intent intent = getIntent();
        // The theme choice comes from the launching intent's "nightMode" extra and falls back to
        // daylight when the extra is absent.
        nightMode = intent.getBooleanExtra("nightMode", false);
        settingsSharedPreferences = new SettingsSharedPreferences(getApplicationContext());
        // setTheme is called before setContentView so that the chosen theme applies to the
        // inflated layout.
        if (nightMode) {
            setTheme(R.style.DarkTheme);
            setContentView(R.layout.activity_report_your_phone_night_mode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppThemeNormal);
            setContentView(R.layout.activity_report_your_phone);
            UIHelper.setDaylightMode(this);
        }
        ActionBar actionBar = getSupportActionBar();
        UIHelper.setBackArrow(actionBar, nightMode, resources, this);
        UIHelper.setActionBarNightmodeDaylightMode(actionBar, nightMode, resources, getTheme());

        sendenButton = findViewById(R.id.buttonSend);
        sendenButton.setOnClickListener(this);
        includeLogFle = findViewById(R.id.switchLogFile);

        send = new SendPhoneDataToServerTask();
        String path ="";
        // From API 30 the files are read from the app's private directory, and older versions use
        // the image path stored in settings. If the private directory is null, path stays "".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File imageFileDir = FileUtils.getPrivateDirectory(getApplicationContext());
            if(imageFileDir != null){
                path = imageFileDir.getAbsolutePath();
            }
        } else {
            path = settingsSharedPreferences.getPathToImages();
        }
        send.setPath(path);
        TextView textViewFile = findViewById(R.id.textViewFile);
        String file = send.getPath() + "/" + getResources().getString(R.string.hardwarelevel_txt_info);
        // Shows the user the directory that the report files are read from.
        textViewFile.setText(send.getPath());
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonSend){
            // The upload runs asynchronously, so the toast, finish() and the start of the main
            // screen all happen at once without waiting for the request to finish.
            send.execute();
            Toast.makeText(this, getResources().getString(R.string.text_information_sending_finished), Toast.LENGTH_SHORT).show();
            finish();
            Intent intent = new Intent(this, DeepSkyCamera.class);
            startActivity(intent);
        }
    }
}
