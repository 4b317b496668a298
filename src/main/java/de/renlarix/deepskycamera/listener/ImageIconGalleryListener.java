/*
 * Opens the internal file browser when clicked by starting InternalFileBrowserActivity from the
 * DeepSkyCamera instance. The constructor also stores the settings, night-mode flag, display and
 * activity, but onClick reads only deepSkyCamera.
 */
package de.renlarix.deepskycamera.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.View;

import de.renlarix.deepskycamera.activity.InternalFileBrowserActivity;
import de.renlarix.deepskycamera.main.DeepSkyCamera;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class ImageIconGalleryListener implements View.OnClickListener {

    DeepSkyCamera deepSkyCamera;
    SettingsSharedPreferences settingsSharedPreferences;
    boolean nightMode;

    Display display;
    Activity activity;

    public ImageIconGalleryListener(DeepSkyCamera deepSkyCamera, SettingsSharedPreferences settingsSharedPreferences, boolean nightMode, Display display, Activity activity) {
        this.deepSkyCamera = deepSkyCamera;
        this.settingsSharedPreferences = settingsSharedPreferences;
        this.nightMode = nightMode;
        this.display = display;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // deepSkyCamera serves as the Intent's Context and also starts the activity.
        Intent intentInternalFileBrowser = new Intent(deepSkyCamera, InternalFileBrowserActivity.class);
        deepSkyCamera.startActivity(intentInternalFileBrowser);
    }
}
