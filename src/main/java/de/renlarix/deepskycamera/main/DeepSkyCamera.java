package de.renlarix.deepskycamera.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.camera.CameraConfigurator;
import app.capture3.RuntimePermissions;
import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.activity.DatenschutzerklaerungActivity;
import de.renlarix.deepskycamera.activity.HandbookActivity;
import de.renlarix.deepskycamera.activity.HelpFocusingActivity;
import de.renlarix.deepskycamera.activity.HelpHintsActivity;
import de.renlarix.deepskycamera.activity.HelpWhatsNewActivity;
import de.renlarix.deepskycamera.activity.ReportYourPhoneActivity;
import de.renlarix.deepskycamera.activity.SettingsActivity;
import de.renlarix.deepskycamera.activity.WelcomeActivity;
import de.renlarix.deepskycamera.activity.tools.CalculatorPinpointStarsActivity;
import de.renlarix.deepskycamera.activity.tools.ViewLogFileActivity;
import de.renlarix.deepskycamera.asyncTasks.LoadFocusValues;
import de.renlarix.deepskycamera.dialog.ImportantNewsDialog;
import de.renlarix.deepskycamera.listener.ImageIconGalleryListener;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.SocialMedia;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.util.ui.StartupDialogs;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * Main screen: the preview with the capture controls, the last image and the menu to the other
 * screens.
 */
public class DeepSkyCamera extends AppCompatActivity {

    SettingsSharedPreferences settingsSharedPreferences;
    public ImageButton imageButtonHistogram;

    private CameraData cameraData;
    private DeepSkyCameraHandler handler;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBarCountdown;
    private TextView textViewCountdown;
    private ImageButton ivLastFile;
    private boolean nightMode;

    static Resources getResources2(DeepSkyCamera camera) {
        return camera.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        settingsSharedPreferences = new SettingsSharedPreferences(this);
        // WelcomeActivity comes back with showWelcome false; from then on the choice is stored.
        if (settingsSharedPreferences.isShowWelcomeActivity()) {
            if (getIntent().getBooleanExtra("showWelcome", true)) {
                startActivity(new Intent(this, WelcomeActivity.class));
            } else {
                settingsSharedPreferences.setShowWelcomeActivity(false);
            }
        }

        nightMode = settingsSharedPreferences.isNightMode();
        if (nightMode) {
            setTheme(R.style.AppThemeNightmode);
            setContentView(R.layout.activity_main_nightmode);
            UIHelper.setNightMode(this);
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_main);
            UIHelper.setDaylightMode(this);
        }
        UIHelper.setActionBarNightmodeDaylightMode(getSupportActionBar(), nightMode, res, getTheme());

        imageButtonHistogram = findViewById(R.id.imageButtonHistogram);
        progressBarCountdown = findViewById(R.id.progressBarCountdown);
        textViewCountdown = findViewById(R.id.textViewCountdown);
        ivLastFile = findViewById(R.id.ivLastFile);
        ivLastFile.setOnClickListener(new ImageIconGalleryListener(this, settingsSharedPreferences, nightMode, getWindowManager().getDefaultDisplay(), this));
        handler = new DeepSkyCameraHandler(this);

        requestPermissions(RuntimePermissions.Companion.getRequiredPermissions(), 1);

        CameraConfigurator cameraConfigurator = new CameraConfigurator(getSystemService(CameraManager.class), settingsSharedPreferences, res);
        cameraData = cameraConfigurator.getCameraData();

        showStartupNotices(res);

        LoadFocusValues loadFocusValues = new LoadFocusValues();
        loadFocusValues.setResources(res);
        loadFocusValues.setSettingsSharedPreferences(settingsSharedPreferences);
        loadFocusValues.execute();

        if (settingsSharedPreferences.isWriteHardwareFile()) {
            new CameraUtils().writeHardwareLevelLogFile(cameraData, FileUtils.getDefaultPaths(this), res.getString(R.string.app_version), this, settingsSharedPreferences, res.getDisplayMetrics());
        }
        Utils.addOrientationEventListener(this, settingsSharedPreferences);
    }

    private void showStartupNotices(Resources res) {
        boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (cameraData.isCamera2API() && !cameraData.isRawModeFromCamera2API()) {
            StartupDialogs.showStartupDialogNoRawSupport(res, this, isLandscape, cameraData);
        }
        StartupDialogs.showStartupDialogsForSpecificDevices(res, cameraData, this, settingsSharedPreferences);
        StartupDialogs.showWhatsNewDialogs(settingsSharedPreferences, true, false, false, this, isLandscape, res);
        StartupDialogs.showProVersionIsAvailableDialog(settingsSharedPreferences, true, false, false, this, isLandscape, res);
        if (!settingsSharedPreferences.isNeverShowStartupDialogImportantNews()
                || !settingsSharedPreferences.getImportantNewsVersion().equals(res.getString(R.string.app_version))) {
            new ImportantNewsDialog(this, res, settingsSharedPreferences, res.getStringArray(R.array.important_news)).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BitmapUtils.showLastImageAsIcon(settingsSharedPreferences, ivLastFile);
    }

    @Override
    protected void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Resources res = getResources();
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.menuSettings) {
            intent = new Intent(this, SettingsActivity.class);
        } else if (id == R.id.menuCalculator) {
            intent = new Intent(this, CalculatorPinpointStarsActivity.class);
        } else if (id == R.id.menuLogFile) {
            intent = new Intent(this, ViewLogFileActivity.class);
        } else if (id == R.id.menuReportPhone) {
            intent = new Intent(this, ReportYourPhoneActivity.class);
        } else if (id == R.id.menuHandbook) {
            intent = new Intent(this, HandbookActivity.class);
        } else if (id == R.id.menuHints) {
            intent = new Intent(this, HelpHintsActivity.class);
        } else if (id == R.id.menuWhatsNew) {
            intent = new Intent(this, HelpWhatsNewActivity.class);
        } else if (id == R.id.menuFocusingHelp) {
            intent = new Intent(this, HelpFocusingActivity.class);
            intent.putExtra("unterstuetzteSmartphones", settingsSharedPreferences.getSupportedSmartphonesAsJson());
        } else if (id == R.id.menuPrivacy) {
            intent = new Intent(this, DatenschutzerklaerungActivity.class);
        } else if (id == R.id.menuFacebook) {
            intent = SocialMedia.getFacebookIntent(this, res);
        } else if (id == R.id.menuInstagram) {
            intent = SocialMedia.getInstagramIntent(this, res);
        } else if (id == R.id.menuYoutube) {
            intent = SocialMedia.getYoutubeIntent(this, res);
        } else {
            return super.onOptionsItemSelected(item);
        }
        intent.putExtra("nightMode", nightMode);
        startActivity(intent);
        return true;
    }

    /** Runs the countdown bar of an exposure, a pause or the delay, one tick a second. */
    void startCountDownTimer(int seconds, boolean isPause, boolean isDelay) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new DeepSkyCamera$38(this, seconds * 1000L, 1000L, progressBarCountdown, Math.max(1, seconds), isPause, isDelay, textViewCountdown).start();
    }

    /** Takes the messages the capture, the wheels and the settings send to the main screen. */
    public static class DeepSkyCameraHandler extends Handler {
        private final WeakReference<DeepSkyCamera> camera;

        DeepSkyCameraHandler(DeepSkyCamera camera) {
            super(Looper.getMainLooper());
            this.camera = new WeakReference<>(camera);
        }

        @Override
        public void handleMessage(Message msg) {
            DeepSkyCamera activity = camera.get();
            if (activity == null) {
                return;
            }
            Bundle data = msg.getData();
            String status = data.getString("Status");
            if (status != null) {
                activity.onStatus(status);
            }
            Log.i("DeepSkyCamera", "DeepSkyCameraHandler " + data);
        }
    }

    private void onStatus(String status) {
        SettingsSharedPreferences settings = settingsSharedPreferences;
        if (status.equals("PictureStarts")) {
            startCountDownTimer((int) settings.getExposureTimeInSeconds(), false, false);
        } else if (status.equals("ShowPauseBar")) {
            startCountDownTimer(settings.getPause(), true, false);
        } else if (status.startsWith("FileWritten")) {
            BitmapUtils.showLastImageAsIcon(settings, ivLastFile);
        }
    }
}
