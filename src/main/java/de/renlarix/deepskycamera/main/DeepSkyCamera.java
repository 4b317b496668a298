/*
 * Runs the main camera screen: it builds the preview and its control panels, opens the back camera
 * through NextGenerationCameraActivity on devices that do not use the SemCamera API, and drives
 * capture series. Control flows through DeepSkyCameraHandler on the main looper: the shutter
 * starts a series, startPart posts takePicture with captureData as the token, the capture paths
 * report status strings, and onStatus or onBurstShotStatus turn those into the next frame, the
 * next frame type or the end. The series state (seriesRunning, picturesTaken,
 * seriesWaitsForCamera, cameraReopened) is shared by these callbacks, and pending frames are
 * cancelled by removing every callback that carries captureData as its token.
 */
package de.renlarix.deepskycamera.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioManager;
import android.media.ImageReader;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.camera.core.SemCamera;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import app.burst.BurstShotTaker;
import app.burst.NextGenerationCameraActivity;
import app.camera.CameraConfigurator;
import app.camera.capture.SemCamCapture;
import app.camera.zoom.SamsungSemCamDevices;
import app.capture.CaptureRequestFactory;
import app.capture3.CaptureConstants;
import app.capture3.RuntimePermissions;
import app.ui.settings.ExposureTimeAdapter;
import app.ui.settings.IsoAdapter;
import app.ui.settings.PauseAdapter;
import app.ui.settings.WhiteBalanceAdapter;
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
import de.renlarix.deepskycamera.asyncTasks.HistogramAsyncTask;
import de.renlarix.deepskycamera.asyncTasks.LoadFocusValues;
import de.renlarix.deepskycamera.callback.CameraCaptureCallback;
import de.renlarix.deepskycamera.callback.CameraCaptureSessionStateCallback;
import de.renlarix.deepskycamera.database.DatabaseManager;
import de.renlarix.deepskycamera.dialog.ImportantNewsDialog;
import de.renlarix.deepskycamera.listener.AddInfinityListener;
import de.renlarix.deepskycamera.listener.ApertureSpinnerListener;
import de.renlarix.deepskycamera.listener.BrennweitenSpinnerListener;
import de.renlarix.deepskycamera.listener.FocusLockUnlockListener;
import de.renlarix.deepskycamera.listener.ImageIconGalleryListener;
import de.renlarix.deepskycamera.listener.ManualFocusSeekBarListener;
import de.renlarix.deepskycamera.listener.PreviewExposureTimeSeekBarListener;
import de.renlarix.deepskycamera.listener.SpinnerListener;
import de.renlarix.deepskycamera.listener.TextureViewTouchListener;
import de.renlarix.deepskycamera.listener.VolumeSeekBarListener;
import de.renlarix.deepskycamera.listener.listenernew.AnzahlBilderListener;
import de.renlarix.deepskycamera.listener.listenernew.BlendeClickListener;
import de.renlarix.deepskycamera.listener.listenernew.BrennweiteClickListener;
import de.renlarix.deepskycamera.listener.listenernew.FormatClickListener;
import de.renlarix.deepskycamera.listener.listenernew.SliderTouchFocusListener;
import de.renlarix.deepskycamera.listener.listenernew.SliderTouchZoomListener;
import de.renlarix.deepskycamera.listener.listenernew.TypClickListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.ExposureTimeRecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.ISORecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.PauseRecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.PreviewExposureTimeRecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.PreviewISORecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.SemCamPreviewExposureTimeRecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.SemCamPreviewISORecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.SemCamWhiteBalanceRecyclerViewListener;
import de.renlarix.deepskycamera.listener.recyclerviewlistener.WhiteBalanceRecyclerViewListener;
import de.renlarix.deepskycamera.util.CameraUtils;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.util.SocialMedia;
import de.renlarix.deepskycamera.util.SoundHelper;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.util.ui.AutoFitTextureView;
import de.renlarix.deepskycamera.util.ui.SpinnerUtils;
import de.renlarix.deepskycamera.util.ui.StartupDialogs;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.util.ui.VerticalSeekBar;
import de.renlarix.deepskycamera.util.ui.WheelRecyclerViewUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * Main screen: the preview with the capture controls, the last image and the menu to the other
 * screens.
 */
public class DeepSkyCamera extends AppCompatActivity {

    /**
     * The one settings object of this screen; setUpPreviewAndControls and setUpCapture hand it to
     * every listener, and the handler reads it to play the shutter sound.
     */
    SettingsSharedPreferences settingsSharedPreferences;
    public ImageButton imageButtonHistogram;

    private CameraData cameraData;
    /**
     * Created in onCreate before any listener, because almost every listener and capture path is
     * given this handler to post to.
     */
    private DeepSkyCameraHandler handler;
    /**
     * Only one countdown runs at a time: startCountDownTimer and onSessionEnds cancel the previous
     * one before it is replaced or dropped.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBarCountdown;
    private TextView textViewCountdown;
    private ImageButton ivLastFile;
    /**
     * The mode this screen was built in; onRestart compares it with the stored setting to decide
     * whether to rebuild the screen.
     */
    private boolean nightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        settingsSharedPreferences = new SettingsSharedPreferences(this);
        // WelcomeActivity comes back with showWelcome false; from then on the choice is stored.
        if (settingsSharedPreferences.isShowWelcomeActivity()) {
            // A plain launch carries no "showWelcome" extra, so the default true starts
            // WelcomeActivity; only an intent that sets the extra to false takes the other branch.
            if (getIntent().getBooleanExtra("showWelcome", true)) {
                startActivity(new Intent(this, WelcomeActivity.class));
            } else {
                // Stored, so the next launch skips the welcome check at once.
                settingsSharedPreferences.setShowWelcomeActivity(false);
            }
        }

        nightMode = settingsSharedPreferences.isNightMode();
        if (nightMode) {
            // The theme is set before setContentView so the layout is inflated with it; the night
            // and day branches also pick different layout files.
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
        // The gallery listener gets the activity twice, once as a context and once as the last
        // argument, together with the display it uses for sizing.
        ivLastFile.setOnClickListener(new ImageIconGalleryListener(this, settingsSharedPreferences, nightMode, getWindowManager().getDefaultDisplay(), this));
        // Must exist before setUpPreviewAndControls and setUpCapture, which pass it to the
        // listeners and to BurstShotTaker's callers.
        handler = new DeepSkyCameraHandler(this);

        // The result is not awaited here: startPreview checks the CAMERA permission itself and
        // returns without opening anything until it is granted.
        requestPermissions(RuntimePermissions.Companion.getRequiredPermissions(), 1);

        CameraConfigurator cameraConfigurator = new CameraConfigurator(getSystemService(CameraManager.class), settingsSharedPreferences, res);
        // cameraData has to be built first, because the startup notices, the wheel values and the
        // choice between the SemCamera and Camera2 paths all read it.
        cameraData = cameraConfigurator.getCameraData();

        showStartupNotices(res);
        // Builds the preview and its listeners, including nextGenerationCameraActivity, before
        // setUpCapture, which needs the shutter views and the sound pool.
        setUpPreviewAndControls(cameraConfigurator.getSemCamera());
        setUpCapture(cameraConfigurator.getSemCamera());

        LoadFocusValues loadFocusValues = new LoadFocusValues();
        loadFocusValues.setResources(res);
        loadFocusValues.setSettingsSharedPreferences(settingsSharedPreferences);
        // Runs as an AsyncTask, so the focus values load off the UI thread while the screen keeps
        // starting.
        loadFocusValues.execute();

        if (settingsSharedPreferences.isWriteHardwareFile()) {
            // Written only when the setting asks for it; the file holds the camera data together
            // with the app version and display metrics.
            new CameraUtils().writeHardwareLevelLogFile(cameraData, FileUtils.getDefaultPaths(this), res.getString(R.string.app_version), this, settingsSharedPreferences, res.getDisplayMetrics());
        }
        // Registered last, once the views and the settings it reads exist.
        Utils.addOrientationEventListener(this, settingsSharedPreferences);
    }

    private void showStartupNotices(Resources res) {
        // Some startup dialogs are laid out differently in landscape, so the orientation is read
        // once and passed to each.
        boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The no-RAW notice shows only for a full Camera2 device (not legacy) that reports no RAW
        // mode.
        if (cameraData.isCamera2API() && !cameraData.isCamera2APILegacy() && !cameraData.isRawModeFromCamera2API()) {
            StartupDialogs.showStartupDialogNoRawSupport(res, this, isLandscape, cameraData);
        }
        StartupDialogs.showStartupDialogsForSpecificDevices(res, cameraData, this, settingsSharedPreferences);
        StartupDialogs.showWhatsNewDialogs(settingsSharedPreferences, true, false, false, this, isLandscape, res);
        StartupDialogs.showProVersionIsAvailableDialog(settingsSharedPreferences, true, false, false, this, isLandscape, res);
        // The important news dialog is skipped only when "never show" is set and the stored news
        // version equals the current app version; a new app version brings it back even after
        // "never show".
        if (!settingsSharedPreferences.isNeverShowStartupDialogImportantNews()
                || !settingsSharedPreferences.getImportantNewsVersion().equals(res.getString(R.string.app_version))) {
            new ImportantNewsDialog(this, res, settingsSharedPreferences, res.getStringArray(R.array.important_news)).show();
        }
    }

    /** Coming back from the settings: a night mode switched there meanwhile rebuilds the screen in it. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // recreate runs onCreate again, which reads the night mode setting and picks the theme and
        // layout that go with it.
        if (settingsSharedPreferences.isNightMode() != nightMode) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the last-image icon, since a file may have been written or removed while the
        // screen was away.
        BitmapUtils.showLastImageAsIcon(settingsSharedPreferences, ivLastFile);
        // On the first start the texture is usually not ready yet, and onSurfaceTextureAvailable
        // opens the camera instead; after a pause the texture is still there, so the camera is
        // reopened here.
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        }
    }

    @Override
    protected void onPause() {
        // Only the Camera2 path closes its camera below; on the SemCamera path
        // nextGenerationCameraActivity is null and a running series is not held.
        if (seriesRunning && nextGenerationCameraActivity != null) {
            // The camera closes below: the series waits, and goes on once the preview session is open again.
            handler.removeCallbacksAndMessages(captureData);
            seriesWaitsForCamera = true;
        }
        if (nextGenerationCameraActivity != null) {
            // Closes the camera device; onResume or onSurfaceTextureAvailable reopen it through
            // startPreview.
            nextGenerationCameraActivity.closeCamera();
        }
        if (countDownTimer != null) {
            // The countdown would otherwise go on updating views while the screen is hidden.
            countDownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // True makes the menu visible.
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
            // The focusing help screen is the only one that gets the list of supported phones as
            // JSON in addition to the night mode flag.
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
            // Unknown ids, such as the action bar's home item, go to the default handling and
            // start nothing.
            return super.onOptionsItemSelected(item);
        }
        // Every screen started from the menu, including the social media intents, gets the current
        // night mode flag.
        intent.putExtra("nightMode", nightMode);
        startActivity(intent);
        return true;
    }

    /** Runs the countdown bar of an exposure, a pause or the delay, one tick a second. */
    void startCountDownTimer(int seconds, boolean isPause, boolean isDelay) {
        if (countDownTimer != null) {
            // Cancelling first stops the old timer's remaining ticks and finish from writing into
            // the same bar and label.
            countDownTimer.cancel();
        }
        // The total is seconds * 1000L, so 30 seconds run 30000 ms with a tick each 1000 ms; the
        // long literal keeps the product from overflowing int. The tick code divides the bar's max
        // by this step count, so Math.max keeps it at 1 or more; with 0 seconds the timer runs 0
        // ms and the count is 1.
        countDownTimer = new ProgressCountDownTimer(this, seconds * 1000L, 1000L, progressBarCountdown, Math.max(1, seconds), isPause, isDelay, textViewCountdown).start();
    }

    /** Takes the messages the capture, the wheels and the settings send to the main screen. */
    public static class DeepSkyCameraHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued;
         * messages that arrive after that are dropped below.
         */
        private final WeakReference<DeepSkyCamera> camera;

        DeepSkyCameraHandler(DeepSkyCamera camera) {
            // Bound to the main looper, so handleMessage runs on the UI thread and may touch views
            // whichever thread posted the message.
            super(Looper.getMainLooper());
            this.camera = new WeakReference<>(camera);
        }

        @Override
        public void handleMessage(Message msg) {
            DeepSkyCamera activity = camera.get();
            // The activity is gone, so there are no views to update.
            if (activity == null) {
                return;
            }
            // One message may carry several keys; each one is checked on its own, in this order,
            // and more than one may act.
            Bundle data = msg.getData();
            String status = data.getString("Status");
            if (status != null) {
                activity.onStatus(status);
            }
            String burstShotStatus = data.getString("BurstShotStatus");
            if (burstShotStatus != null) {
                activity.onBurstShotStatus(burstShotStatus);
            }
            // Only the exact value "play" plays the shutter sound; any other value or no value is
            // ignored.
            if ("play".equals(data.getString("PlaySound"))) {
                SoundHelper.Companion.playSound(activity.audioManager, activity.settingsSharedPreferences, activity.soundPool, activity.shutterSound);
            }
            String wheel = data.getString("RecyclerViewListener");
            if (wheel != null) {
                // Any wheel name is passed on; resyncWheel treats "ResetISORecycler" as the ISO
                // wheel and every other name as the exposure time wheel.
                activity.resyncWheel(wheel);
            }
            // A format change needs a new preview in the new format, but only when the texture
            // exists; otherwise onSurfaceTextureAvailable opens it later.
            if ("RecreateViewfinder".equals(data.getString("FormatSpinnerListener")) && activity.textureView.isAvailable()) {
                activity.startPreview(activity.textureView.getSurfaceTexture());
            }
            // Logs every message, including ones that matched no key.
            Log.i("DeepSkyCamera", "DeepSkyCameraHandler " + data);
        }
    }

    private void onStatus(String status) {
        SettingsSharedPreferences settings = settingsSharedPreferences;
        if (status.equals("PictureStarts")) {
            // The int cast drops the fraction, so an exposure of 2.5 seconds shows a 2 second
            // countdown.
            startCountDownTimer((int) captureData.getBelichtungszeit(), false, false);
        } else if (status.equals("ShowPauseBar") && seriesRunning) {
            // The pause bar is ignored once the series is stopped, so a late message after
            // stopping does not start a new countdown.
            startCountDownTimer(settings.getPause(), true, false);
        } else if (status.startsWith("FileWritten")) {
            BitmapUtils.showLastImageAsIcon(settings, ivLastFile);
        } else if (status.equals("PictureEnds") || status.equals("ImageAcquired")) {
            // Both statuses count one frame: the number passed is one more than the frames counted
            // so far, and onFrameTaken stores it.
            onFrameTaken(picturesTaken + 1);
        } else if (status.equals("SessionStarts")) {
            onSessionStarts();
        } else if (status.equals("SessionEnds")) {
            onSessionEnds();
        } else if (status.equals("DarksFinished") && seriesRunning) {
            // Darks+Bias goes on with its bias part after the normal pause, but only while the
            // series still runs.
            startPart(CaptureConstants.FRAME_TYPE_BIAS, captureData.getPause() * 1000L);
        } else if (status.equals("BiasFinished")) {
            // The bias part is the last part of Darks+Bias, so the session end is posted.
            UIHelper.handlerSendSessionEnds(handler);
        } else if (status.equals("ReopenCameraDevicePixel7") && !cameraReopened && textureView.isAvailable()) {
            // Once until the next preview session comes: a camera that fails again is not retried.
            cameraReopened = true;
            startPreview(textureView.getSurfaceTexture());
        }
    }

    // ---- The live preview and the capture controls ----

    AutoFitTextureView textureView;
    /** Opens the camera and runs the preview session; BurstShotTaker takes it as its worker. */
    NextGenerationCameraActivity nextGenerationCameraActivity;
    /**
     * The preview session last handed to the listeners; onPreviewFrame compares it with the
     * helper's current session to notice a new one.
     */
    CameraCaptureSession cameraCaptureSession;
    CaptureRequest.Builder previewRequestBuilder;
    private HorizontalScrollView scrollable;
    private List<String> exposureTimes;
    private List<String> isoValues;
    private LinearLayoutManager isoLayoutManager;
    private TextView currentExposureTimeInWheelTextView;
    private TextView currentISOInWheelTextView;
    private ExposureTimeRecyclerViewListener exposureTimeListener;
    PreviewExposureTimeRecyclerViewListener previewExposureTimeListener;
    PreviewISORecyclerViewListener previewIsoListener;
    WhiteBalanceRecyclerViewListener whiteBalanceListener;
    SliderTouchFocusListener sliderTouchFocusListener;
    SliderTouchZoomListener sliderTouchZoomListener;
    ManualFocusSeekBarListener manualFocusSeekBarListener;
    PreviewExposureTimeSeekBarListener previewExposureTimeSeekBarListener;
    TextureViewTouchListener textureViewTouchListener;
    private HistogramAsyncTask histogramAsyncTask;
    private Surface previewSurface;

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The camera can only be opened once the texture exists, so this is where the first
            // preview starts; the grid is sized to the texture.
            startPreview(surfaceTexture);
            drawGrid(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            drawGrid(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the view release the SurfaceTexture itself after this call.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            // Called for every new preview frame, so the work in onPreviewFrame runs at the
            // preview frame rate.
            onPreviewFrame();
        }
    };

    /** Finds the preview and the controls and gives each listener what it reads. */
    private void setUpPreviewAndControls(SemCamera semCamera) {
        SettingsSharedPreferences settings = settingsSharedPreferences;
        WheelRecyclerViewUtils wheelValues = new WheelRecyclerViewUtils();
        // Null unless the device uses the SemCamera API; listeners below that accept it are given
        // null on other devices, and the zoom listener is given it only when it exists.
        SamsungSemCamDevices semCamDevices = cameraData.isSamsungSemCamAPI() ? new SamsungSemCamDevices(semCamera) : null;
        Point displaySize = new Point();
        // The screen size in pixels goes to the focus and zoom slider listeners.
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        textureView = findViewById(R.id.preview);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        scrollable = findViewById(R.id.scrollable);
        imageButtonHistogram.setOnClickListener(v -> {
            settings.setShowHistogramPreview(!settings.isShowHistogramPreview());
            // Turning the histogram off puts the placeholder back; turning it on changes nothing
            // here, and the next preview frame starts the histogram task.
            if (!settings.isShowHistogramPreview()) {
                imageButtonHistogram.setImageResource(R.drawable.placeholder_histogram);
            }
        });

        // The wheels
        exposureTimes = wheelValues.populatingBelichtungszeiten(cameraData, (byte) 0);
        // The same ISO list feeds both the capture ISO wheel and the preview ISO wheel.
        isoValues = wheelValues.populatingISOWheel(cameraData);
        View exposureTimeWheel = findViewById(R.id.exposureTimeWheel);
        View isoWheel = findViewById(R.id.isoWheel);
        View pauseWheel = findViewById(R.id.pauseWheel);
        View whitebalanceWheel = findViewById(R.id.whitebalanceWheel);
        View previewExposureTimeWheel = findViewById(R.id.previewExposureTimeWheel);
        View previewIsoWheel = findViewById(R.id.previewIsoWheel);
        // Each wheel panel holds its own children with the ids wheelValue, wheelClose and wheel,
        // so they are looked up inside the panel and not on the whole screen.
        currentExposureTimeInWheelTextView = exposureTimeWheel.findViewById(R.id.wheelValue);
        currentISOInWheelTextView = isoWheel.findViewById(R.id.wheelValue);
        Button btnExposureTimeControlBar = openerOf(R.id.btnExposureTimeControlBar, exposureTimeWheel);
        Button isoButtonInControlBar = openerOf(R.id.isoButtonInControlBar, isoWheel);
        Button pauseButtonInControlBar = openerOf(R.id.pauseButtonInControlBar, pauseWheel);
        Button whitebalanceButtonInControlBar = openerOf(R.id.whitebalanceButtonInControlBar, whitebalanceWheel);
        Button exposureTimeButtonInPreviewArea = openerOf(R.id.exposureTimeButtonInPreviewArea, previewExposureTimeWheel);
        Button isoButtonInPreviewArea = openerOf(R.id.isoButtonInPreviewArea, previewIsoWheel);

        exposureTimeListener = new ExposureTimeRecyclerViewListener();
        exposureTimeListener.setBelichtungszeiten(exposureTimes);
        exposureTimeListener.setCurrentExposureTimeInWheelTextView(currentExposureTimeInWheelTextView);
        exposureTimeListener.setBtnExposureTimeInScrollView(exposureTimeWheel.findViewById(R.id.wheelClose));
        exposureTimeListener.setExposureTimeButtonInControlBar(btnExposureTimeControlBar);
        exposureTimeListener.setSettingsSharedPreferences(settings);
        exposureTimeListener.setHandler(handler);
        // The stored exposure time is turned into its display form so it can match an entry of the
        // wheel; if it matches none, the wheel stays at its first position.
        LinearLayoutManager exposureTimeLayoutManager = setUpWheel(exposureTimeWheel, new ExposureTimeAdapter(this, exposureTimes, false), exposureTimes,
                String.valueOf(UIHelper.exposureTimeToDisplay(settings.getExposureTimeInSeconds(), cameraData)), exposureTimeListener);
        // Set after setUpWheel, because setUpWheel creates the layout manager that the listener
        // scrolls.
        exposureTimeListener.setLayoutManager(exposureTimeLayoutManager);

        ISORecyclerViewListener isoListener = new ISORecyclerViewListener();
        isoListener.setIsoValues(isoValues);
        isoListener.setCurrentISOInWheelTextView(currentISOInWheelTextView);
        isoListener.setBtnIsoInScrollView(isoWheel.findViewById(R.id.wheelClose));
        isoListener.setIsoButtonInControlBar(isoButtonInControlBar);
        isoListener.setSettingsSharedPreferences(settings);
        isoListener.setHandler(handler);
        // The ISO wheel's layout manager is kept in a field because resyncWheel scrolls it later.
        isoLayoutManager = setUpWheel(isoWheel, new IsoAdapter(this, isoValues, false), isoValues, String.valueOf(settings.getIso()), isoListener);
        isoListener.setLayoutManager(isoLayoutManager);

        List<String> pauseValues = wheelValues.populatingPause(cameraData);
        PauseRecyclerViewListener pauseListener = new PauseRecyclerViewListener();
        pauseListener.setPauseValues(pauseValues);
        pauseListener.setCurrentPauseInWheelTextView(pauseWheel.findViewById(R.id.wheelValue));
        pauseListener.setBtnPauseInScrollView(pauseWheel.findViewById(R.id.wheelClose));
        pauseListener.setPauseButtonInControlBar(pauseButtonInControlBar);
        pauseListener.setSettingsSharedPreferences(settings);
        pauseListener.setLayoutManager(setUpWheel(pauseWheel, new PauseAdapter(this, pauseValues, false), pauseValues, String.valueOf(settings.getPause()), pauseListener));

        // The wheels that change the preview start with the first preview session (onPreviewFrame).
        List<String> whitebalanceValues = wheelValues.populatingWhitebalance(cameraData);
        List<String> previewExposureTimes = wheelValues.populatingBelichtungszeitenPreview(cameraData);
        // These three wheels get no scroll listener here: on Camera2 devices onPreviewFrame adds
        // one once the first preview session exists, and on SemCamera devices the block below adds
        // one.
        LinearLayoutManager whitebalanceLayoutManager = setUpWheel(whitebalanceWheel, new WhiteBalanceAdapter(this, whitebalanceValues, false), whitebalanceValues, settings.getWhitebalance(), null);
        LinearLayoutManager previewExposureTimeLayoutManager = setUpWheel(previewExposureTimeWheel, new ExposureTimeAdapter(this, previewExposureTimes, false), previewExposureTimes, settings.getCurrentPreviewExposureTimeValueAsString(), null);
        LinearLayoutManager previewIsoLayoutManager = setUpWheel(previewIsoWheel, new IsoAdapter(this, isoValues, false), isoValues, String.valueOf(settings.getPreviewIso()), null);
        whitebalanceButtonInControlBar.setText(settings.getWhitebalance());
        exposureTimeButtonInPreviewArea.setText(settings.getCurrentPreviewExposureTimeValueAsString());
        // A stored preview ISO of -1 is shown as "auto".
        isoButtonInPreviewArea.setText(settings.getPreviewIso() == -1 ? "auto" : String.valueOf(settings.getPreviewIso()));
        TextView currentWhitebalanceInWheelTextView = whitebalanceWheel.findViewById(R.id.wheelValue);
        Button btnWhitebalanceInScrollView = whitebalanceWheel.findViewById(R.id.wheelClose);
        TextView currentPreviewExposureTimeInWheelTextView = previewExposureTimeWheel.findViewById(R.id.wheelValue);
        Button btnPreviewExposureTimeInScrollView = previewExposureTimeWheel.findViewById(R.id.wheelClose);
        TextView currentPreviewISOInWheelTextView = previewIsoWheel.findViewById(R.id.wheelValue);
        Button btnPreviewIsoInScrollView = previewIsoWheel.findViewById(R.id.wheelClose);
        // The SemCamera listeners act through semCamDevices, not through a Camera2 session, so
        // they can be attached at once.
        if (semCamDevices != null) {
            SemCamWhiteBalanceRecyclerViewListener semCamWhiteBalanceListener = new SemCamWhiteBalanceRecyclerViewListener();
            semCamWhiteBalanceListener.setCameraData(cameraData);
            semCamWhiteBalanceListener.setLayoutManager(whitebalanceLayoutManager);
            semCamWhiteBalanceListener.setWhitebalanceValues(whitebalanceValues);
            semCamWhiteBalanceListener.setCurrentWhitebalanaceInWheelTextView(currentWhitebalanceInWheelTextView);
            semCamWhiteBalanceListener.setMBackgroundHandler(handler);
            semCamWhiteBalanceListener.setBtnWhitebalanceInScrollView(btnWhitebalanceInScrollView);
            semCamWhiteBalanceListener.setWhitebalanceButtonInControlBar(whitebalanceButtonInControlBar);
            semCamWhiteBalanceListener.setSettingsSharedPreferences(settings);
            semCamWhiteBalanceListener.setPreviewSamsungSemCamDevices(semCamDevices);
            ((RecyclerView) whitebalanceWheel.findViewById(R.id.wheel)).addOnScrollListener(semCamWhiteBalanceListener);

            SemCamPreviewExposureTimeRecyclerViewListener semCamPreviewExposureTimeListener = new SemCamPreviewExposureTimeRecyclerViewListener();
            semCamPreviewExposureTimeListener.setBelichtungszeiten(previewExposureTimes);
            semCamPreviewExposureTimeListener.setLayoutManager(previewExposureTimeLayoutManager);
            semCamPreviewExposureTimeListener.setCurrentPreviewExposureTimeInWheelTextView(currentPreviewExposureTimeInWheelTextView);
            semCamPreviewExposureTimeListener.setCurrentPreviewISOInWheelTextView(currentPreviewISOInWheelTextView);
            semCamPreviewExposureTimeListener.setBtnPreviewExposureTimeInScrollView(btnPreviewExposureTimeInScrollView);
            semCamPreviewExposureTimeListener.setBtnPreviewIsoInScrollView(btnPreviewIsoInScrollView);
            semCamPreviewExposureTimeListener.setExposureTimeButtonInPreviewArea(exposureTimeButtonInPreviewArea);
            semCamPreviewExposureTimeListener.setIsoButtonInPreviewArea(isoButtonInPreviewArea);
            semCamPreviewExposureTimeListener.setCameraData(cameraData);
            semCamPreviewExposureTimeListener.setSettingsSharedPreferences(settings);
            semCamPreviewExposureTimeListener.setPreviewSamsungSemCamDevices(semCamDevices);
            semCamPreviewExposureTimeListener.setMBackgroundHandler(handler);
            ((RecyclerView) previewExposureTimeWheel.findViewById(R.id.wheel)).addOnScrollListener(semCamPreviewExposureTimeListener);

            SemCamPreviewISORecyclerViewListener semCamPreviewIsoListener = new SemCamPreviewISORecyclerViewListener();
            semCamPreviewIsoListener.setCameraData(cameraData);
            semCamPreviewIsoListener.setLayoutManager(previewIsoLayoutManager);
            semCamPreviewIsoListener.setPreviewISOValues(isoValues);
            semCamPreviewIsoListener.setCurrentPreviewISOInWheelTextView(currentPreviewISOInWheelTextView);
            semCamPreviewIsoListener.setCurrentPreviewExposureTimeInWheelTextView(currentPreviewExposureTimeInWheelTextView);
            semCamPreviewIsoListener.setBtnPreviewExposureTimeInScrollView(btnPreviewExposureTimeInScrollView);
            semCamPreviewIsoListener.setBtnIsoInScrollView(btnPreviewIsoInScrollView);
            semCamPreviewIsoListener.setIsoButtonInPreviewArea(isoButtonInPreviewArea);
            semCamPreviewIsoListener.setExposureTimeButtonInPreviewArea(exposureTimeButtonInPreviewArea);
            semCamPreviewIsoListener.setSettingsSharedPreferences(settings);
            semCamPreviewIsoListener.setPreviewSamsungSemCamDevices(semCamDevices);
            ((RecyclerView) previewIsoWheel.findViewById(R.id.wheel)).addOnScrollListener(semCamPreviewIsoListener);
        }
        // The Camera2 listeners are built on every device, but onPreviewFrame only attaches them
        // when nextGenerationCameraActivity exists, so on SemCamera devices they stay unused.
        whiteBalanceListener = new WhiteBalanceRecyclerViewListener();
        whiteBalanceListener.setCameraData(cameraData);
        whiteBalanceListener.setMBackgroundHandler(handler);
        whiteBalanceListener.setCurrentWhitebalanaceInWheelTextView(currentWhitebalanceInWheelTextView);
        whiteBalanceListener.setBtnWhitebalanceInScrollView(btnWhitebalanceInScrollView);
        whiteBalanceListener.setWhitebalanceButtonInControlBar(whitebalanceButtonInControlBar);
        whiteBalanceListener.setWhitebalanceValues(whitebalanceValues);
        whiteBalanceListener.setLayoutManager(whitebalanceLayoutManager);
        whiteBalanceListener.setSettingsSharedPreferences(settings);

        // This listener's preview request builder is what onPreviewFrame reads to tell that a
        // preview session is ready.
        previewExposureTimeListener = new PreviewExposureTimeRecyclerViewListener();
        previewExposureTimeListener.setCurrentPreviewExposureTimeInWheelTextView(currentPreviewExposureTimeInWheelTextView);
        previewExposureTimeListener.setBtnPreviewExposureTimeInScrollView(btnPreviewExposureTimeInScrollView);
        previewExposureTimeListener.setExposureTimeButtonInPreviewArea(exposureTimeButtonInPreviewArea);
        previewExposureTimeListener.setCurrentPreviewISOInWheelTextView(currentPreviewISOInWheelTextView);
        previewExposureTimeListener.setBtnPreviewIsoInScrollView(btnPreviewIsoInScrollView);
        previewExposureTimeListener.setIsoButtonInPreviewArea(isoButtonInPreviewArea);
        previewExposureTimeListener.setSettingsSharedPreferences(settings);
        previewExposureTimeListener.setCameraData(cameraData);
        previewExposureTimeListener.setMBackgroundHandler(handler);
        previewExposureTimeListener.setLayoutManager(previewExposureTimeLayoutManager);
        previewExposureTimeListener.setBelichtungszeiten(previewExposureTimes);

        previewIsoListener = new PreviewISORecyclerViewListener();
        previewIsoListener.setPreviewISOValues(isoValues);
        previewIsoListener.setLayoutManager(previewIsoLayoutManager);
        previewIsoListener.setBtnIsoInScrollView(btnPreviewIsoInScrollView);
        previewIsoListener.setBtnPreviewExposureTimeInScrollView(btnPreviewExposureTimeInScrollView);
        previewIsoListener.setCurrentPreviewExposureTimeInWheelTextView(currentPreviewExposureTimeInWheelTextView);
        previewIsoListener.setCurrentPreviewISOInWheelTextView(currentPreviewISOInWheelTextView);
        previewIsoListener.setExposureTimeButtonInPreviewArea(exposureTimeButtonInPreviewArea);
        previewIsoListener.setIsoButtonInPreviewArea(isoButtonInPreviewArea);
        previewIsoListener.setCameraData(cameraData);
        previewIsoListener.setSettingsSharedPreferences(settings);
        previewIsoListener.setMBackgroundHandler(handler);

        // The control bar
        HorizontalScrollView typeScrollable = findViewById(R.id.typeScrollable);
        LinearLayout typeLayout = findViewById(R.id.typeLayout);
        // The type row's listener also gets the exposure time wheel, its layout manager and its
        // values, and the Auto and Preview value buttons.
        addOptions(typeLayout, Arrays.asList(getResources().getStringArray(R.array.spinner_daten)), new TypClickListener(scrollable, typeScrollable, typeLayout,
                openerOf(R.id.btnTypeInControlBar, typeScrollable), settings, findViewById(R.id.btnValueAuto), findViewById(R.id.btnValuePreview), btnExposureTimeControlBar,
                currentExposureTimeInWheelTextView, exposureTimeWheel.findViewById(R.id.wheelClose), exposureTimeLayoutManager, exposureTimes, cameraData));
        HorizontalScrollView formatScrollable = findViewById(R.id.formatScrollable);
        ViewGroup formatLayout = findViewById(R.id.formatLayout);
        SpinnerUtils spinnerUtils = new SpinnerUtils(nightMode);
        // The new Spinner is not kept; the format values come from the adapter that SpinnerUtils
        // holds after populating, read back just below.
        spinnerUtils.populatingFormatSpinner(this, new Spinner(this), cameraData);
        addOptions(formatLayout, spinnerUtils.getDataAdapterFormat(), new FormatClickListener(scrollable, formatScrollable, formatLayout,
                openerOf(R.id.btnFormatInControlBar, formatScrollable), settings, handler));
        HorizontalScrollView apertureScrollable = findViewById(R.id.apertureScrollable);
        ViewGroup apertureLayout = findViewById(R.id.apertureLayout);
        List<String> apertures = wheelValues.populatingAperture(cameraData);
        // With no aperture stored yet (0), storedBy stores the first value of the list at once.
        addOptions(apertureLayout, apertures, storedBy(new ApertureSpinnerListener(), apertures, settings.getCurrentAperture() == 0,
                new BlendeClickListener(scrollable, apertureScrollable, apertureLayout, openerOf(R.id.btnApertureInControlBar, apertureScrollable))));
        HorizontalScrollView focalLengthScrollable = findViewById(R.id.focalLengthScrollable);
        ViewGroup focalLengthLayout = findViewById(R.id.focalLengthLayout);
        List<String> focalLengths = wheelValues.populatingBrennweite(cameraData);
        // Same as the aperture row: a stored focal length of 0 means nothing is stored, and the
        // first focal length is stored.
        addOptions(focalLengthLayout, focalLengths, storedBy(new BrennweitenSpinnerListener(), focalLengths, settings.getCurrentFocalLength() == 0,
                new BrennweiteClickListener(scrollable, focalLengthScrollable, focalLengthLayout, openerOf(R.id.btnFocalLengthInControlBar, focalLengthScrollable))));
        HorizontalScrollView imageContainer = findViewById(R.id.imageContainer);
        Button btnCloseImgSettings = findViewById(R.id.btnCloseImgSettings);
        // The close button of the picture count panel is the one that takes and stores the entered
        // number.
        btnCloseImgSettings.setOnClickListener(new AnzahlBilderListener(btnCloseImgSettings, openerOf(R.id.btnAnzahlBilderInControlBar, imageContainer),
                findViewById(R.id.image_text_input), imageContainer, scrollable, settings, this));
        ((Button) findViewById(R.id.btnTypeInControlBar)).setText(settings.getType());
        ((Button) findViewById(R.id.btnFormatInControlBar)).setText(settings.getFormat());
        ((Button) findViewById(R.id.btnAnzahlBilderInControlBar)).setText(String.valueOf(settings.getNumberOfPics()));
        // The close button also shows the stored picture count, matching the control bar button.
        btnCloseImgSettings.setText(String.valueOf(settings.getNumberOfPics()));

        // Focus and zoom sliders
        LinearLayout sliderButtonContainer = findViewById(R.id.sliderButtonContainer);
        ConstraintLayout sliderContainerFocus = findViewById(R.id.sliderContainerFocus);
        ConstraintLayout sliderContainerZoom = findViewById(R.id.sliderContainerZoom);
        ImageButton btnCustomizedInfinityFocusValue = findViewById(R.id.btnCustomizedInfinityFocusValue);
        btnCustomizedInfinityFocusValue.setOnClickListener(new AddInfinityListener(this, settings));
        sliderTouchFocusListener = new SliderTouchFocusListener(scrollable, findViewById(R.id.focusSlider), findViewById(R.id.focusButtonInControlBar),
                sliderButtonContainer, findViewById(R.id.focusActive), sliderContainerFocus, displaySize, btnCustomizedInfinityFocusValue);
        sliderTouchFocusListener.setCameraData(cameraData);
        sliderTouchFocusListener.setSettingsSharedPreferences(settings);
        sliderTouchFocusListener.setmBackgroundHandler(handler);
        // Receives semCamDevices even when it is null.
        sliderTouchFocusListener.getFocusSliderSeekBarListener().setPreviewSamsungDevices(semCamDevices);
        sliderTouchZoomListener = new SliderTouchZoomListener(scrollable, findViewById(R.id.zoomSlider), findViewById(R.id.btnZoomInControlBar),
                sliderButtonContainer, findViewById(R.id.zoomActive), sliderContainerZoom, displaySize);
        sliderTouchZoomListener.setCameraData(cameraData);
        sliderTouchZoomListener.setSettingsSharedPreferences(settings);
        sliderTouchZoomListener.setmBackgroundHandler(handler);
        if (semCamDevices != null) {
            sliderTouchZoomListener.setPreviewSamsungSemCamDevices(semCamDevices);
        }
        // Closing hides both sliders, their button row and the infinity button at once, whichever
        // slider was open, and shows the control bar again.
        findViewById(R.id.sliderClose).setOnClickListener(v -> {
            sliderContainerFocus.setVisibility(View.GONE);
            sliderContainerZoom.setVisibility(View.GONE);
            sliderButtonContainer.setVisibility(View.GONE);
            btnCustomizedInfinityFocusValue.setVisibility(View.GONE);
            scrollable.setVisibility(View.VISIBLE);
        });

        // Manual focus, focus lock, preview exposure and pinch zoom beside the preview
        TextView focusValuesTextView = findViewById(R.id.focusValuesTextView);
        VerticalSeekBar focusSeekBar = findViewById(R.id.focusSeekBar);
        manualFocusSeekBarListener = new ManualFocusSeekBarListener();
        manualFocusSeekBarListener.setCameraData(cameraData);
        manualFocusSeekBarListener.setSettingsSharedPreferences(settings);
        manualFocusSeekBarListener.setPreviewSamsungDevices(semCamDevices);
        manualFocusSeekBarListener.setmBackgroundHandler(handler);
        manualFocusSeekBarListener.setFocusValuesTextView(focusValuesTextView);
        // The stored position is set before the listener is attached, so restoring it does not run
        // the listener's change handling.
        focusSeekBar.setProgress(settings.getCurrentPositionOnSeekBar());
        focusSeekBar.setOnSeekBarChangeListener(manualFocusSeekBarListener);
        findViewById(R.id.focusText).setOnClickListener(new FocusLockUnlockListener(findViewById(R.id.focusButton), findViewById(R.id.focusText), settings, focusSeekBar));
        // Any non-zero lock value shows the focus button in place of the seek bar.
        if (settings.getFocusLocked() != 0) {
            findViewById(R.id.focusButton).setVisibility(View.VISIBLE);
            focusSeekBar.setVisibility(View.GONE);
        }
        previewExposureTimeSeekBarListener = new PreviewExposureTimeSeekBarListener();
        previewExposureTimeSeekBarListener.setCameraData(cameraData);
        previewExposureTimeSeekBarListener.setSettingsSharedPreferences(settings);
        previewExposureTimeSeekBarListener.setPreviewSamsungDevices(semCamDevices);
        previewExposureTimeSeekBarListener.setmBackgroundHandler(handler);
        previewExposureTimeSeekBarListener.setExposureTimeValuesTextView(findViewById(R.id.exposureTimeValuesTextView));
        previewExposureTimeSeekBarListener.setProgressValuesTextView(findViewById(R.id.progressValuesTextView));
        SeekBar previewExposureTimeSeekBar = findViewById(R.id.previewExposureTimeSeekBar);
        // Again the position is restored before the listener is attached, so no change event fires
        // for it.
        previewExposureTimeSeekBar.setProgress(settings.getCurrentPositionOnPreviewExposureTimeSeekBar());
        previewExposureTimeSeekBar.setOnSeekBarChangeListener(previewExposureTimeSeekBarListener);
        textureViewTouchListener = new TextureViewTouchListener();
        textureViewTouchListener.setCameradata(cameraData);
        textureViewTouchListener.setSettingsSharedPreferences(settings);
        textureViewTouchListener.setmBackgroundHandler(handler);
        textureViewTouchListener.setLinearLayoutSteuerungsLeisteImageButtons(findViewById(R.id.linearLayoutSteuerungsLeisteImageButtons));
        textureViewTouchListener.setPreviewZoomValueTextView(findViewById(R.id.previewZoomValueTextView));
        textureView.setOnTouchListener(textureViewTouchListener);

        if (!cameraData.isSamsungSemCamAPI()) {
            // Only Camera2 devices get the camera helper; it is given the preview listeners so it
            // works with the same objects that onPreviewFrame later reads.
            nextGenerationCameraActivity = new NextGenerationCameraActivity();
            nextGenerationCameraActivity.setSettingsPreferences(settings);
            nextGenerationCameraActivity.setCameraData(cameraData);
            nextGenerationCameraActivity.setPreviewExposureTimeListener(previewExposureTimeListener);
            nextGenerationCameraActivity.setPreviewIsoListener(previewIsoListener);
            nextGenerationCameraActivity.setWhiteBalanceListener(whiteBalanceListener);
            nextGenerationCameraActivity.setZoomSliderListener(sliderTouchZoomListener.getListener());
            nextGenerationCameraActivity.setFocusSliderListener(sliderTouchFocusListener.getFocusSliderSeekBarListener());
        }
    }

    /** A button that shows its panel in place of the control bar. */
    private Button openerOf(int buttonId, View panel) {
        Button button = findViewById(buttonId);
        // The control bar is hidden while the panel shows; the panel's close button, or the
        // listener given to the panel, shows it again.
        button.setOnClickListener(v -> {
            scrollable.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
        });
        return button;
    }

    /** A row of buttons, one for each value. */
    private void addOptions(ViewGroup layout, Iterable<? extends CharSequence> values, View.OnClickListener listener) {
        // One new Button per value, all sharing one listener, which tells them apart by the
        // clicked view.
        for (CharSequence value : values) {
            Button button = new Button(this);
            button.setText(value);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
    }

    private void addOptions(ViewGroup layout, ArrayAdapter<String> values, View.OnClickListener listener) {
        for (int i = 0; i < values.getCount(); i++) {
            // Each adapter item is wrapped in a one-element list and passed to the other overload,
            // so a button is added for each item in adapter order.
            addOptions(layout, Arrays.asList(values.getItem(i)), listener);
        }
    }

    /**
     * A choice in a row also goes to the spinner listener that stores it, as the selection of a
     * spinner on the values; with nothing stored yet the first value is stored, as a spinner's
     * first selection does.
     */
    private <T extends SpinnerListener & AdapterView.OnItemSelectedListener> View.OnClickListener storedBy(T spinnerListener, List<String> values,
                                                                                                        boolean nothingStored, View.OnClickListener listener) {
        // The spinner is never shown; it serves as the AdapterView argument the spinner listener
        // expects, and its adapter holds the same values.
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, values));
        spinnerListener.setSettingsSharedPreferences(settingsSharedPreferences);
        // The first value is stored only when nothing is stored and the list has a non-null first
        // entry; an empty list stores nothing.
        if (nothingStored && !values.isEmpty() && values.get(0) != null) {
            spinnerListener.onItemSelected(spinner, null, 0, 0);
        }
        return v -> {
            // The row's own listener runs first, then the choice is stored.
            listener.onClick(v);
            // The position is found from the button text; with duplicate values the first match is
            // used, and a text not in the list (-1) stores nothing.
            int position = values.indexOf(((Button) v).getText().toString());
            if (position >= 0) {
                spinnerListener.onItemSelected(spinner, v, position, 0);
            }
        };
    }

    /**
     * A horizontal wheel on the values, turned to the stored one; its button shows the value and
     * closes the wheel.
     */
    private LinearLayoutManager setUpWheel(View panel, RecyclerView.Adapter<?> adapter, List<String> values, String current, RecyclerView.OnScrollListener listener) {
        RecyclerView wheel = panel.findViewById(R.id.wheel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        wheel.setLayoutManager(layoutManager);
        wheel.setAdapter(adapter);
        // Padding is added on the right only when WheelRecyclerViewUtils finds it needed for this
        // display and these settings.
        WheelRecyclerViewUtils.Companion.setRightPaddingIfNecessary(wheel, this, getResources().getDisplayMetrics(), settingsSharedPreferences);
        // A stored value that is not in the list leaves the wheel at position 0 without an error.
        if (values.contains(current)) {
            layoutManager.scrollToPosition(values.indexOf(current));
        }
        if (listener != null) {
            // A null listener attaches nothing, so callers can leave the listener to be added
            // later.
            wheel.addOnScrollListener(listener);
        }
        panel.findViewById(R.id.wheelClose).setOnClickListener(v -> {
            // INVISIBLE keeps the panel's space in the layout, where the slider close uses GONE.
            panel.setVisibility(View.INVISIBLE);
            scrollable.setVisibility(View.VISIBLE);
        });
        return layoutManager;
    }

    /** After a pick on one wheel, turns the other to the value that pick stored. */
    private void resyncWheel(String wheel) {
        String value;
        TextView shown;
        LinearLayoutManager layoutManager;
        List<String> values;
        // Only "ResetISORecycler" picks the ISO wheel; every other name falls through to the
        // exposure time wheel.
        if (wheel.equals("ResetISORecycler")) {
            value = String.valueOf(settingsSharedPreferences.getIso());
            shown = currentISOInWheelTextView;
            layoutManager = isoLayoutManager;
            values = isoValues;
        } else {
            // The exposure time is put into the display form, as in setUpWheel, so it matches a
            // wheel entry.
            value = String.valueOf(UIHelper.exposureTimeToDisplay(settingsSharedPreferences.getExposureTimeInSeconds(), cameraData));
            shown = currentExposureTimeInWheelTextView;
            layoutManager = exposureTimeListener.getLayoutManager();
            values = exposureTimes;
        }
        // The wheel is turned only when the stored value is in the list and differs from the text
        // already shown; otherwise it is left where it is.
        if (values.contains(value) && !value.contentEquals(shown.getText())) {
            layoutManager.scrollToPosition(values.indexOf(value));
        }
    }

    /** Opens the back camera and runs its preview on the texture, in the stored format. */
    void startPreview(SurfaceTexture surfaceTexture) {
        // Returns without opening anything on the SemCamera path or until the CAMERA permission is
        // granted; a later onResume or texture callback calls it again.
        if (nextGenerationCameraActivity == null || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The texture buffer is fixed to PREVIEW_SIZE whatever the view's size.
        surfaceTexture.setDefaultBufferSize(CaptureConstants.PREVIEW_SIZE.getWidth(), CaptureConstants.PREVIEW_SIZE.getHeight());
        if (previewSurface != null) {
            // A Surface from an earlier call is released before the new one replaces it, so this
            // screen holds one preview Surface.
            previewSurface.release();
        }
        Surface surface = new Surface(surfaceTexture);
        previewSurface = surface;
        // Every Camera2 preview listener gets the new Surface, since each call makes one and the
        // old one is released.
        previewExposureTimeListener.setSurface(surface);
        previewIsoListener.setSurface(surface);
        whiteBalanceListener.setSurface(surface);
        sliderTouchFocusListener.getFocusSliderSeekBarListener().setSurface(surface);
        sliderTouchZoomListener.getListener().setSurface(surface);
        // The preview opens as JPEG when the stored format is exactly "JPEG" or RAW is not
        // supported; any other stored format, including one that contains JPEG with another part,
        // opens as RAW on a device that supports it.
        String format = settingsSharedPreferences.getFormat().equals("JPEG") || !cameraData.isSupportsCamera2RAW() ? "JPEG" : "RAW";
        nextGenerationCameraActivity.startPreview(getSystemService(CameraManager.class), textureView, surface, format, cameraData.getMainCameraFacingBack(), handler);
    }

    /**
     * Each preview frame: a new preview session goes to every listener that holds one, and the
     * histogram follows the frame when it is shown.
     */
    private void onPreviewFrame() {
        // Acts only when the helper exists, a preview request builder is ready, and the helper's
        // session differs from the one last handed out.
        if (nextGenerationCameraActivity != null && previewExposureTimeListener.getPreviewRequestBuilder() != null
                && nextGenerationCameraActivity.getCaptureSession() != cameraCaptureSession) {
            // The field is null only before the first session is seen and is never reset, so these
            // listeners and click handlers are attached once.
            if (cameraCaptureSession == null) {
                ((RecyclerView) findViewById(R.id.whitebalanceWheel).findViewById(R.id.wheel)).addOnScrollListener(whiteBalanceListener);
                ((RecyclerView) findViewById(R.id.previewExposureTimeWheel).findViewById(R.id.wheel)).addOnScrollListener(previewExposureTimeListener);
                ((RecyclerView) findViewById(R.id.previewIsoWheel).findViewById(R.id.wheel)).addOnScrollListener(previewIsoListener);
                findViewById(R.id.focusButtonInControlBar).setOnClickListener(sliderTouchFocusListener);
                findViewById(R.id.btnZoomInControlBar).setOnClickListener(sliderTouchZoomListener);
            }
            cameraCaptureSession = nextGenerationCameraActivity.getCaptureSession();
            // A new session allows one more camera reopen in onStatus.
            cameraReopened = false;
            previewRequestBuilder = previewExposureTimeListener.getPreviewRequestBuilder();
            manualFocusSeekBarListener.setCameraCaptureSessions(cameraCaptureSession);
            manualFocusSeekBarListener.setPreviewRequestBuilder(previewRequestBuilder);
            previewExposureTimeSeekBarListener.setCameraCaptureSessions(cameraCaptureSession);
            previewExposureTimeSeekBarListener.setPreviewRequestBuilder(previewRequestBuilder);
            textureViewTouchListener.setCameraCaptureSessions(cameraCaptureSession);
            textureViewTouchListener.setPreviewRequestBuilder(previewRequestBuilder);
            sliderTouchFocusListener.setCameraCaptureSessions(cameraCaptureSession);
            sliderTouchFocusListener.setPreviewRequestBuilder(previewRequestBuilder);
            sliderTouchZoomListener.setCameraCaptureSessions(cameraCaptureSession);
            sliderTouchZoomListener.setPreviewRequestBuilder(previewRequestBuilder);
            // The stored zoom is applied again, since the new session's request starts from the
            // fresh builder.
            CameraUtils.zoomInZoomOut(sliderTouchZoomListener, settingsSharedPreferences);
            if (seriesWaitsForCamera) {
                seriesWaitsForCamera = false;
                // With pause 0 the burst goes on numbering from the frames already taken; other
                // paths pass the frame number when they capture.
                if (captureData.getPause() == 0) {
                    captureData.setCurrentPicNumber(picturesTaken);
                }
                // The paused series goes on at once, posted with the captureData token so stopping
                // can still cancel it.
                handler.postAtTime(takePicture, captureData, SystemClock.uptimeMillis());
            }
        }
        if (settingsSharedPreferences.isShowHistogramPreview()
                && (histogramAsyncTask == null || histogramAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            histogramAsyncTask = new HistogramAsyncTask(this, textureView.getSurfaceTexture(), textureView);
            // The bitmap is taken from the view here, on the UI thread, before the task runs.
            histogramAsyncTask.setBitmapFromViewfinder(textureView.getBitmap());
            histogramAsyncTask.execute();
        }
    }

    /** The grid over the preview, when the settings ask for it. */
    private void drawGrid(int width, int height) {
        ImageView gridView = findViewById(R.id.gridView);
        // Visibility follows the setting on every call, so turning the grid off hides it at the
        // next size change.
        gridView.setVisibility(settingsSharedPreferences.isDrawGrid() ? View.VISIBLE : View.GONE);
        // A bitmap is drawn only for a positive size, since Bitmap.createBitmap throws for a width
        // or height of 0.
        if (settingsSharedPreferences.isDrawGrid() && width > 0 && height > 0) {
            Bitmap grid = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            UIHelper.drawGrid(new Canvas(grid), width, height, settingsSharedPreferences.getGridType());
            gridView.setImageBitmap(grid);
        }
    }

    // ---- Taking series: the shutter, the capture paths, progress, sounds and the end of a series ----

    SoundPool soundPool;
    private AudioManager audioManager;
    private int shutterSound;
    private int endOfSeriesSound;
    private SemCamera semCamera;
    private ImageButton shutter;
    private ProgressBar progressBarSeries;
    private TextView textViewRemainingTime;
    private DatabaseManager databaseManager;
    private BurstShotTaker burstShotTaker;
    private ImagingLogging imagingLogging;
    private CameraCaptureData captureData;
    private boolean seriesRunning;
    private int picturesTaken;
    /**
     * Set when the camera is reopened after a device status and cleared when a new preview session
     * appears.
     */
    private boolean cameraReopened;
    /**
     * Set in onPause while a Camera2 series runs; takePicture returns early while it is set, and
     * onPreviewFrame clears it and posts the next frame.
     */
    private boolean seriesWaitsForCamera;
    /**
     * One Runnable instance is posted for every frame, each with captureData as the token that
     * removeCallbacksAndMessages matches.
     */
    private final Runnable takePicture = this::takePicture;

    /** The shutter, the views of a series, the sounds and the volume slider. */
    private void setUpCapture(SemCamera semCamera) {
        this.semCamera = semCamera;
        shutter = findViewById(R.id.shutter);
        shutter.setOnClickListener(v -> startOrStopSeries());
        progressBarSeries = findViewById(R.id.progressBarSeries);
        textViewRemainingTime = findViewById(R.id.textViewRemainingTime);
        // Opened for the whole life of the screen and closed in onDestroy.
        databaseManager = new DatabaseManager(this).open();
        burstShotTaker = new BurstShotTaker(this);

        audioManager = getSystemService(AudioManager.class);
        SoundHelper.Companion.readVolumeLevels(audioManager, settingsSharedPreferences);
        // Two streams let the shutter and the end-of-series sounds play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        // The ids returned by load are what SoundHelper and the volume listener later play.
        shutterSound = soundPool.load(this, R.raw.shutter, 1);
        endOfSeriesSound = soundPool.load(this, R.raw.end_of_series, 1);
        SeekBar volumeSeekBar = findViewById(R.id.volumeSeekBar);
        TextView volumeValueTextView = findViewById(R.id.volumeValueTextView);
        // The bar's range and position come from the volume levels SoundHelper.readVolumeLevels
        // read into the settings just above.
        volumeSeekBar.setMax(settingsSharedPreferences.getMaxVolumeSounds());
        volumeSeekBar.setProgress(settingsSharedPreferences.getVolumeSounds());
        volumeValueTextView.setText(String.valueOf(settingsSharedPreferences.getVolumeSounds()));
        VolumeSeekBarListener volumeSeekBarListener = new VolumeSeekBarListener();
        volumeSeekBarListener.setSettingsSharedPreferences(settingsSharedPreferences);
        volumeSeekBarListener.setCurrentValueVolumeTextView(volumeValueTextView);
        volumeSeekBarListener.setSoundPool(soundPool);
        volumeSeekBarListener.setShutter(shutterSound);
        volumeSeekBarListener.setHandler(handler);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekBarListener);
    }

    /** The start/stop key of a paired Bluetooth remote works as the shutter. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Utils decides from the key event whether it came from a remote's start/stop key; any
        // other key gets the default handling.
        if (Utils.isStartStopFromBluetoothDevice(event, this)) {
            startOrStopSeries();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in setUpCapture and frees the loaded sounds.
        databaseManager.close();
        soundPool.release();
        super.onDestroy();
    }

    private void startOrStopSeries() {
        if (!seriesRunning) {
            startSeries();
        } else {
            // The frame being exposed still arrives; nothing follows it.
            seriesRunning = false;
            // Removes the pending takePicture and the delayed SemCamera status posts tied to this
            // captureData.
            handler.removeCallbacksAndMessages(captureData);
            UIHelper.handlerSendSessionEnds(handler);
        }
    }

    /** A series with the stored settings: the frame type (Darks first for Darks+Bias), after the delay. */
    private void startSeries() {
        SettingsSharedPreferences settings = settingsSharedPreferences;
        seriesRunning = true;
        // captureData is rebuilt from the settings for each series; the frames of this series read
        // exposure, ISO, pause, format and path from it.
        captureData = Utils.convertSettingsSharedPreferenzesToCaptureCameraData(settings, getString(R.string.app_name), getString(R.string.app_version));
        captureData.setAppName(getString(R.string.app_name));
        captureData.setTotalerAufnahmeTyp(settings.getType());
        captureData.setAnzahlBilder(settings.getNumberOfPics());
        // The total is the count for one frame type; each part, such as the darks after lights,
        // takes this many frames again.
        captureData.setTotalAnzahlBilder(settings.getNumberOfPics());
        // Since Android 11 the log goes to the app's private storage, before that to the image
        // folder from the settings.
        imagingLogging = new ImagingLogging((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? FileUtils.getPrivateStorageLocation() : settings.getPathToImages()) + "/deepskycamera_log.txt");
        Utils.constructLogEntrySessionStarts(settings, imagingLogging);
        Utils.constructLoggingHeader(settings.getNumberOfPics(), settings, imagingLogging, cameraData);
        Utils.logParameterChoosenForTakingImage(settings.getIso(), settings.getPause(), settings.getExposureTimeInSeconds(), settings.getFormat());
        // A pause of 0 selects the burst path, which sends its own start message; other series
        // send the normal session start.
        if (settings.getPause() == 0) {
            UIHelper.handlerBurstShotSendSessionStart(handler);
        } else {
            UIHelper.handlerSendSessionStarts(handler);
        }
        if (settings.getDelayInSeconds() > 0) {
            // The countdown shows whole seconds, so a delay of 2.5 shows 2 while the first frame
            // waits 2500 ms.
            startCountDownTimer((int) settings.getDelayInSeconds(), false, true);
        }
        // Darks+Bias starts with its darks; the wait is the delay in ms, so 2.5 seconds becomes
        // 2500 and a delay of 0 posts the first frame at once.
        startPart(settings.getType().equals(CaptureConstants.FRAME_TYPE_DARKS_BIAS) ? CaptureConstants.FRAME_TYPE_DARKS : settings.getType(),
                (long) (settings.getDelayInSeconds() * 1000));
    }

    /** The frames of one type, the first after the wait; bias frames take the shortest exposure. */
    private void startPart(String type, long waitMillis) {
        captureData.setAufnahmeTyp(type);
        // Each part counts its frames from 0 again, so frame numbers restart per type.
        captureData.setCurrentPicNumber(0);
        picturesTaken = 0;
        if (type.equals(CaptureConstants.FRAME_TYPE_BIAS) && !cameraData.isSamsungSemCamAPI()) {
            // On Camera2 a bias frame takes the shortest manual exposure, converted from
            // nanoseconds to seconds; SemCamera bias frames pick their shortest time in
            // takePicture.
            captureData.setBelichtungszeit((double) cameraData.getCamera2ManualsExposuretimeMin() / CaptureConstants.NANOS_PER_SECOND);
        }
        UIHelper.log(captureData, imagingLogging, "Taking " + captureData.getTotalAnzahlBilder() + " " + type);
        // Posted with captureData as the token, so stopping or pausing removes it before it runs.
        handler.postAtTime(takePicture, captureData, SystemClock.uptimeMillis() + waitMillis);
    }

    /** Takes the next frame on the camera's path: SemCamera, a burst when the pause is 0, else one Camera2 capture. */
    private void takePicture() {
        if (seriesWaitsForCamera) {
            // The camera is closed for onPause; onPreviewFrame posts this again once a new preview
            // session opens.
            return;
        }
        String type = captureData.getAufnahmeTyp();
        // The start time is taken before the frame is started on any path.
        captureData.setTimestampStart(new GregorianCalendar());
        if (cameraData.isSamsungSemCamAPI()) {
            UIHelper.handlerSendPictureStarts(handler);
            SemCamCapture semCamCapture = new SemCamCapture(cameraData, semCamera, captureData.getIso(),
                    type.equals(CaptureConstants.FRAME_TYPE_BIAS) ? cameraData.getSamsungSemCamExposureTimeMin() : captureData.getBelichtungszeit(),
                    captureData.getTotalAnzahlBilder(), type, new File(captureData.getPathToImages()), captureData, imagingLogging);
            semCamCapture.setContext(this);
            // The frame number passed is one more than the frames taken, so it starts at 1.
            semCamCapture.takePicture(picturesTaken + 1, type);
            // SemCamera reports nothing back: the frame is taken and written once its exposure is over.
            handler.postAtTime(() -> {
                UIHelper.handlerSendImageAcquired(handler);
                UIHelper.handlerSendFileWritten(handler);
            }, captureData, SystemClock.uptimeMillis() + (type.equals(CaptureConstants.FRAME_TYPE_BIAS) ? cameraData.getSamsungSemCamExposureTimeMin() / 1000
                    : (long) (captureData.getBelichtungszeit() * 1000)));
        } else if (captureData.getPause() == 0) {
            // The burst path sends its progress as BurstShotStatus strings, read by
            // onBurstShotStatus.
            burstShotTaker.takePicture(cameraData, captureData, handler, textureView, nextGenerationCameraActivity.getCameraDevice(), imagingLogging, databaseManager);
        } else {
            UIHelper.handlerSendPictureStarts(handler);
            CameraDevice cameraDevice = nextGenerationCameraActivity.getCameraDevice();
            ImageReader readerRaw = CameraUtils.getReaderRaw(cameraData, settingsSharedPreferences);
            // A JPEG reader sized to the largest JPEG size is made only when the format contains
            // JPEG; the RAW reader may be null as well, so both are null-checked.
            ImageReader readerJpeg = captureData.getFormat().contains("JPEG") ? ImageReader.newInstance(cameraData.getLargestJpegSensorSize().getWidth(),
                    cameraData.getLargestJpegSensorSize().getHeight(), ImageFormat.JPEG, 1) : null;
            List<Surface> surfaces = new ArrayList<>();
            for (ImageReader reader : new ImageReader[]{readerRaw, readerJpeg}) {
                if (reader != null) {
                    surfaces.add(reader.getSurface());
                }
            }
            // One request for one frame, built from the same readers as the session surfaces.
            CaptureRequest.Builder request = new CaptureRequestFactory().createCaptureRequest(cameraDevice, readerRaw, readerJpeg, cameraData,
                    captureData.getIso(), captureData.getBelichtungszeit(), type, captureData, 1);
            CameraCaptureCallback captureCallback = CameraUtils.createCameraCaptureListener(readerRaw, readerJpeg, captureData.getFormat(), picturesTaken + 1,
                    cameraData, captureData.getAppName(), type, new File(captureData.getPathToImages()), captureData, imagingLogging, handler, this);
            try {
                // A new capture session on the device replaces the preview session, which is why
                // onSessionEnds restarts the preview.
                cameraDevice.createCaptureSession(surfaces, new CameraCaptureSessionStateCallback(request, captureCallback, handler), handler);
            } catch (CameraAccessException e) {
                UIHelper.log("e", captureData, imagingLogging, "takePicture " + e.getMessage());
                // On failure the readers made for this frame are closed and the series is ended.
                for (ImageReader reader : new ImageReader[]{readerRaw, readerJpeg}) {
                    if (reader != null) {
                        reader.close();
                    }
                }
                UIHelper.handlerSendSessionEnds(handler);
            }
        }
    }

    private void onBurstShotStatus(String status) {
        if (status.equals("Start")) {
            onSessionStarts();
        } else if (status.startsWith("ImageAcquired:")) {
            // The frame number is read after the last colon: "ImageAcquired:7" gives 7. Text that
            // is not a number there throws NumberFormatException.
            onFrameTaken(Integer.parseInt(status.substring(status.lastIndexOf(':') + 1)));
        } else if (status.equals("PackageEnd") && seriesRunning) {
            // The next burst package numbers its frames on from the frames taken so far.
            captureData.setCurrentPicNumber(picturesTaken);
            takePicture();
        } else if (status.equals("SessionEnd") && seriesRunning) {
            // The burst path has finished its frames of this type; endOfPart decides what follows.
            endOfPart();
        } else if (status.startsWith("FileWritten:")) {
            BitmapUtils.showLastImageAsIcon(settingsSharedPreferences, ivLastFile);
        }
    }

    private void onSessionStarts() {
        // Needs captureData, which startSeries sets before it sends the start message.
        Utils.changeShutterButton(true, getResources(), shutter);
        Utils.fortschrittBerechnenUndAnzeigen(0, captureData.getTotalAnzahlBilder(), captureData.getBelichtungszeit(), progressBarSeries,
                getResources(), 0, textViewRemainingTime, captureData.getPause());
    }

    /** A frame is taken: the shutter sound, the progress, and the next frame after the pause (bursts go on by themselves). */
    private void onFrameTaken(int number) {
        // Reports that arrive after a stop are ignored, so they neither count nor schedule a
        // frame.
        if (!seriesRunning) {
            return;
        }
        // The number is stored as given, not added to, so a repeated report sets the same count
        // again.
        picturesTaken = number;
        if (settingsSharedPreferences.isPlayShutterSound()) {
            SoundHelper.Companion.playSound(audioManager, settingsSharedPreferences, soundPool, shutterSound);
        }
        Utils.fortschrittBerechnenUndAnzeigen(picturesTaken, captureData.getTotalAnzahlBilder(), captureData.getBelichtungszeit(), progressBarSeries,
                getResources(), 0, textViewRemainingTime, captureData.getPause());
        // The burst path schedules its own frames and ends through its SessionEnd status.
        if (captureData.getPause() == 0) {
            return;
        }
        // With 10 frames, frames 1 to 9 each post the next frame after the pause; the tenth ends
        // the part.
        if (picturesTaken < captureData.getTotalAnzahlBilder()) {
            handler.postAtTime(takePicture, captureData, SystemClock.uptimeMillis() + captureData.getPause() * 1000L);
            UIHelper.handlerSendShowPauseBar(handler);
        } else {
            endOfPart();
        }
    }

    /**
     * After the frames of one type: Darks+Bias goes on through its messages, Lights are followed
     * by the darks or bias frames the chosen action asks for, else the series ends.
     */
    private void endOfPart() {
        String type = captureData.getAufnahmeTyp();
        int action = settingsSharedPreferences.getActionAfterTakingImages();
        // Darks+Bias hands off to UIHelper, which leads to the DarksFinished and BiasFinished
        // statuses handled in onStatus.
        if (captureData.getTotalerAufnahmeTyp().equals(CaptureConstants.FRAME_TYPE_DARKS_BIAS)) {
            UIHelper.handlerActionForDarksAndBias(handler, captureData.getTotalerAufnahmeTyp(), type);
        } else if (type.equals(CaptureConstants.FRAME_TYPE_LIGHTS) && action < 2) {
            // After lights, action 0 adds darks and 1 adds bias frames; any other value ends the
            // session. When that added part ends its type is not Lights, so the session ends next.
            startPart(action == 0 ? CaptureConstants.FRAME_TYPE_DARKS : CaptureConstants.FRAME_TYPE_BIAS, captureData.getPause() * 1000L);
        } else {
            UIHelper.handlerSendSessionEnds(handler);
        }
    }

    /** The series is over or stopped: the shutter, the end sound, the log and the preview again. */
    private void onSessionEnds() {
        // Cleared first, so reports still queued after this are ignored by onFrameTaken and the
        // pause bar status.
        seriesRunning = false;
        seriesWaitsForCamera = false;
        // A pause bar the last file asked for has nothing to wait for.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Utils.changeShutterButton(false, getResources(), shutter);
        // The series bar and the remaining time are turned off until the next series starts.
        Utils.disableProgressBar(progressBarSeries, textViewRemainingTime);
        if (settingsSharedPreferences.isPlayEndSound()) {
            SoundHelper.Companion.playSound(audioManager, settingsSharedPreferences, soundPool, endOfSeriesSound);
        }
        UIHelper.log(captureData, imagingLogging, "Imaging session ends");
        BitmapUtils.showLastImageAsIcon(settingsSharedPreferences, ivLastFile);
        if (textureView.isAvailable()) {
            // Camera2 capture sessions replaced the preview session, so the preview is opened
            // again when the texture exists.
            startPreview(textureView.getSurfaceTexture());
        }
    }
}
