package de.renlarix.deepskycamera.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import app.burst.NextGenerationCameraActivity;
import app.camera.CameraConfigurator;
import app.camera.zoom.SamsungSemCamDevices;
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
import de.renlarix.deepskycamera.dialog.ImportantNewsDialog;
import de.renlarix.deepskycamera.listener.AddInfinityListener;
import de.renlarix.deepskycamera.listener.FocusLockUnlockListener;
import de.renlarix.deepskycamera.listener.ImageIconGalleryListener;
import de.renlarix.deepskycamera.listener.ManualFocusSeekBarListener;
import de.renlarix.deepskycamera.listener.PreviewExposureTimeSeekBarListener;
import de.renlarix.deepskycamera.listener.TextureViewTouchListener;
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
import de.renlarix.deepskycamera.util.SocialMedia;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.util.ui.AutoFitTextureView;
import de.renlarix.deepskycamera.util.ui.SpinnerUtils;
import de.renlarix.deepskycamera.util.ui.StartupDialogs;
import de.renlarix.deepskycamera.util.ui.UIHelper;
import de.renlarix.deepskycamera.util.ui.VerticalSeekBar;
import de.renlarix.deepskycamera.util.ui.WheelRecyclerViewUtils;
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
        setUpPreviewAndControls(cameraConfigurator.getSemCamera());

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
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        }
    }

    @Override
    protected void onPause() {
        if (nextGenerationCameraActivity != null) {
            nextGenerationCameraActivity.closeCamera();
        }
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
            String wheel = data.getString("RecyclerViewListener");
            if (wheel != null) {
                activity.resyncWheel(wheel);
            }
            if ("RecreateViewfinder".equals(data.getString("FormatSpinnerListener")) && activity.textureView.isAvailable()) {
                activity.startPreview(activity.textureView.getSurfaceTexture());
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

    // ---- The live preview and the capture controls ----

    AutoFitTextureView textureView;
    /** Opens the camera and runs the preview session; BurstShotTaker takes it as its worker. */
    NextGenerationCameraActivity nextGenerationCameraActivity;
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

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            startPreview(surfaceTexture);
            drawGrid(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            drawGrid(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            onPreviewFrame();
        }
    };

    /** Finds the preview and the controls and gives each listener what it reads. */
    private void setUpPreviewAndControls(SemCamera semCamera) {
        SettingsSharedPreferences settings = settingsSharedPreferences;
        WheelRecyclerViewUtils wheelValues = new WheelRecyclerViewUtils();
        SamsungSemCamDevices semCamDevices = cameraData.isSamsungSemCamAPI() ? new SamsungSemCamDevices(semCamera) : null;
        Point displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        textureView = findViewById(R.id.preview);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        scrollable = findViewById(R.id.scrollable);
        imageButtonHistogram.setOnClickListener(v -> {
            settings.setShowHistogramPreview(!settings.isShowHistogramPreview());
            if (!settings.isShowHistogramPreview()) {
                imageButtonHistogram.setImageResource(R.drawable.placeholder_histogram);
            }
        });

        // The wheels
        exposureTimes = wheelValues.populatingBelichtungszeiten(cameraData, (byte) 0);
        isoValues = wheelValues.populatingISOWheel(cameraData);
        View exposureTimeWheel = findViewById(R.id.exposureTimeWheel);
        View isoWheel = findViewById(R.id.isoWheel);
        View pauseWheel = findViewById(R.id.pauseWheel);
        View whitebalanceWheel = findViewById(R.id.whitebalanceWheel);
        View previewExposureTimeWheel = findViewById(R.id.previewExposureTimeWheel);
        View previewIsoWheel = findViewById(R.id.previewIsoWheel);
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
        LinearLayoutManager exposureTimeLayoutManager = setUpWheel(exposureTimeWheel, new ExposureTimeAdapter(this, exposureTimes, false), exposureTimes,
                String.valueOf(UIHelper.exposureTimeToDisplay(settings.getExposureTimeInSeconds(), cameraData)), exposureTimeListener);
        exposureTimeListener.setLayoutManager(exposureTimeLayoutManager);

        ISORecyclerViewListener isoListener = new ISORecyclerViewListener();
        isoListener.setIsoValues(isoValues);
        isoListener.setCurrentISOInWheelTextView(currentISOInWheelTextView);
        isoListener.setBtnIsoInScrollView(isoWheel.findViewById(R.id.wheelClose));
        isoListener.setIsoButtonInControlBar(isoButtonInControlBar);
        isoListener.setSettingsSharedPreferences(settings);
        isoListener.setHandler(handler);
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
        LinearLayoutManager whitebalanceLayoutManager = setUpWheel(whitebalanceWheel, new WhiteBalanceAdapter(this, whitebalanceValues, false), whitebalanceValues, settings.getWhitebalance(), null);
        LinearLayoutManager previewExposureTimeLayoutManager = setUpWheel(previewExposureTimeWheel, new ExposureTimeAdapter(this, previewExposureTimes, false), previewExposureTimes, settings.getCurrentPreviewExposureTimeValueAsString(), null);
        LinearLayoutManager previewIsoLayoutManager = setUpWheel(previewIsoWheel, new IsoAdapter(this, isoValues, false), isoValues, String.valueOf(settings.getPreviewIso()), null);
        TextView currentWhitebalanceInWheelTextView = whitebalanceWheel.findViewById(R.id.wheelValue);
        Button btnWhitebalanceInScrollView = whitebalanceWheel.findViewById(R.id.wheelClose);
        TextView currentPreviewExposureTimeInWheelTextView = previewExposureTimeWheel.findViewById(R.id.wheelValue);
        Button btnPreviewExposureTimeInScrollView = previewExposureTimeWheel.findViewById(R.id.wheelClose);
        TextView currentPreviewISOInWheelTextView = previewIsoWheel.findViewById(R.id.wheelValue);
        Button btnPreviewIsoInScrollView = previewIsoWheel.findViewById(R.id.wheelClose);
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
        whiteBalanceListener = new WhiteBalanceRecyclerViewListener();
        whiteBalanceListener.setCameraData(cameraData);
        whiteBalanceListener.setMBackgroundHandler(handler);
        whiteBalanceListener.setCurrentWhitebalanaceInWheelTextView(currentWhitebalanceInWheelTextView);
        whiteBalanceListener.setBtnWhitebalanceInScrollView(btnWhitebalanceInScrollView);
        whiteBalanceListener.setWhitebalanceButtonInControlBar(whitebalanceButtonInControlBar);
        whiteBalanceListener.setWhitebalanceValues(whitebalanceValues);
        whiteBalanceListener.setLayoutManager(whitebalanceLayoutManager);
        whiteBalanceListener.setSettingsSharedPreferences(settings);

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
        addOptions(typeLayout, Arrays.asList(getResources().getStringArray(R.array.spinner_daten)), new TypClickListener(scrollable, typeScrollable, typeLayout,
                openerOf(R.id.btnTypeInControlBar, typeScrollable), settings, findViewById(R.id.btnValueAuto), findViewById(R.id.btnValuePreview), btnExposureTimeControlBar,
                currentExposureTimeInWheelTextView, exposureTimeWheel.findViewById(R.id.wheelClose), exposureTimeLayoutManager, exposureTimes, cameraData));
        HorizontalScrollView formatScrollable = findViewById(R.id.formatScrollable);
        ViewGroup formatLayout = findViewById(R.id.formatLayout);
        SpinnerUtils spinnerUtils = new SpinnerUtils(nightMode);
        spinnerUtils.populatingFormatSpinner(this, new Spinner(this), cameraData);
        addOptions(formatLayout, spinnerUtils.getDataAdapterFormat(), new FormatClickListener(scrollable, formatScrollable, formatLayout,
                openerOf(R.id.btnFormatInControlBar, formatScrollable), settings, handler));
        HorizontalScrollView apertureScrollable = findViewById(R.id.apertureScrollable);
        ViewGroup apertureLayout = findViewById(R.id.apertureLayout);
        addOptions(apertureLayout, wheelValues.populatingAperture(cameraData), new BlendeClickListener(scrollable, apertureScrollable, apertureLayout,
                openerOf(R.id.btnApertureInControlBar, apertureScrollable)));
        HorizontalScrollView focalLengthScrollable = findViewById(R.id.focalLengthScrollable);
        ViewGroup focalLengthLayout = findViewById(R.id.focalLengthLayout);
        addOptions(focalLengthLayout, wheelValues.populatingBrennweite(cameraData), new BrennweiteClickListener(scrollable, focalLengthScrollable, focalLengthLayout,
                openerOf(R.id.btnFocalLengthInControlBar, focalLengthScrollable)));
        HorizontalScrollView imageContainer = findViewById(R.id.imageContainer);
        Button btnCloseImgSettings = findViewById(R.id.btnCloseImgSettings);
        btnCloseImgSettings.setOnClickListener(new AnzahlBilderListener(btnCloseImgSettings, openerOf(R.id.btnAnzahlBilderInControlBar, imageContainer),
                findViewById(R.id.image_text_input), imageContainer, scrollable, settings, this));
        ((Button) findViewById(R.id.btnTypeInControlBar)).setText(settings.getType());
        ((Button) findViewById(R.id.btnFormatInControlBar)).setText(settings.getFormat());
        ((Button) findViewById(R.id.btnAnzahlBilderInControlBar)).setText(String.valueOf(settings.getNumberOfPics()));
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
        sliderTouchFocusListener.getFocusSliderSeekBarListener().setPreviewSamsungDevices(semCamDevices);
        sliderTouchZoomListener = new SliderTouchZoomListener(scrollable, findViewById(R.id.zoomSlider), findViewById(R.id.btnZoomInControlBar),
                sliderButtonContainer, findViewById(R.id.zoomActive), sliderContainerZoom, displaySize);
        sliderTouchZoomListener.setCameraData(cameraData);
        sliderTouchZoomListener.setSettingsSharedPreferences(settings);
        sliderTouchZoomListener.setmBackgroundHandler(handler);
        if (semCamDevices != null) {
            sliderTouchZoomListener.setPreviewSamsungSemCamDevices(semCamDevices);
        }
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
        focusSeekBar.setProgress(settings.getCurrentPositionOnSeekBar());
        focusSeekBar.setOnSeekBarChangeListener(manualFocusSeekBarListener);
        findViewById(R.id.focusText).setOnClickListener(new FocusLockUnlockListener(findViewById(R.id.focusButton), findViewById(R.id.focusText), settings, focusSeekBar));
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
        button.setOnClickListener(v -> {
            scrollable.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
        });
        return button;
    }

    /** A row of buttons, one for each value. */
    private void addOptions(ViewGroup layout, Iterable<? extends CharSequence> values, View.OnClickListener listener) {
        for (CharSequence value : values) {
            Button button = new Button(this);
            button.setText(value);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
    }

    private void addOptions(ViewGroup layout, ArrayAdapter<String> values, View.OnClickListener listener) {
        for (int i = 0; i < values.getCount(); i++) {
            addOptions(layout, Arrays.asList(values.getItem(i)), listener);
        }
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
        WheelRecyclerViewUtils.Companion.setRightPaddingIfNecessary(wheel, this, getResources().getDisplayMetrics(), settingsSharedPreferences);
        if (values.contains(current)) {
            layoutManager.scrollToPosition(values.indexOf(current));
        }
        if (listener != null) {
            wheel.addOnScrollListener(listener);
        }
        panel.findViewById(R.id.wheelClose).setOnClickListener(v -> {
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
        if (wheel.equals("ResetISORecycler")) {
            value = String.valueOf(settingsSharedPreferences.getIso());
            shown = currentISOInWheelTextView;
            layoutManager = isoLayoutManager;
            values = isoValues;
        } else {
            value = String.valueOf(UIHelper.exposureTimeToDisplay(settingsSharedPreferences.getExposureTimeInSeconds(), cameraData));
            shown = currentExposureTimeInWheelTextView;
            layoutManager = exposureTimeListener.getLayoutManager();
            values = exposureTimes;
        }
        if (values.contains(value) && !value.contentEquals(shown.getText())) {
            layoutManager.scrollToPosition(values.indexOf(value));
        }
    }

    /** Opens the back camera and runs its preview on the texture, in the stored format. */
    void startPreview(SurfaceTexture surfaceTexture) {
        if (nextGenerationCameraActivity == null || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        surfaceTexture.setDefaultBufferSize(CaptureConstants.PREVIEW_SIZE.getWidth(), CaptureConstants.PREVIEW_SIZE.getHeight());
        Surface surface = new Surface(surfaceTexture);
        previewExposureTimeListener.setSurface(surface);
        previewIsoListener.setSurface(surface);
        whiteBalanceListener.setSurface(surface);
        sliderTouchFocusListener.getFocusSliderSeekBarListener().setSurface(surface);
        sliderTouchZoomListener.getListener().setSurface(surface);
        String format = settingsSharedPreferences.getFormat().equals("JPEG") || !cameraData.isSupportsCamera2RAW() ? "JPEG" : "RAW";
        nextGenerationCameraActivity.startPreview(getSystemService(CameraManager.class), textureView, surface, format, cameraData.getMainCameraFacingBack(), handler);
    }

    /**
     * Each preview frame: a new preview session goes to every listener that holds one, and the
     * histogram follows the frame when it is shown.
     */
    private void onPreviewFrame() {
        if (nextGenerationCameraActivity != null && previewExposureTimeListener.getPreviewRequestBuilder() != null
                && nextGenerationCameraActivity.getCaptureSession() != cameraCaptureSession) {
            if (cameraCaptureSession == null) {
                ((RecyclerView) findViewById(R.id.whitebalanceWheel).findViewById(R.id.wheel)).addOnScrollListener(whiteBalanceListener);
                ((RecyclerView) findViewById(R.id.previewExposureTimeWheel).findViewById(R.id.wheel)).addOnScrollListener(previewExposureTimeListener);
                ((RecyclerView) findViewById(R.id.previewIsoWheel).findViewById(R.id.wheel)).addOnScrollListener(previewIsoListener);
                findViewById(R.id.focusButtonInControlBar).setOnClickListener(sliderTouchFocusListener);
                findViewById(R.id.btnZoomInControlBar).setOnClickListener(sliderTouchZoomListener);
            }
            cameraCaptureSession = nextGenerationCameraActivity.getCaptureSession();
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
            CameraUtils.zoomInZoomOut(sliderTouchZoomListener, settingsSharedPreferences);
        }
        if (settingsSharedPreferences.isShowHistogramPreview()
                && (histogramAsyncTask == null || histogramAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            histogramAsyncTask = new HistogramAsyncTask(this, textureView.getSurfaceTexture(), textureView);
            histogramAsyncTask.setBitmapFromViewfinder(textureView.getBitmap());
            histogramAsyncTask.execute();
        }
    }

    /** The grid over the preview, when the settings ask for it. */
    private void drawGrid(int width, int height) {
        ImageView gridView = findViewById(R.id.gridView);
        gridView.setVisibility(settingsSharedPreferences.isDrawGrid() ? View.VISIBLE : View.GONE);
        if (settingsSharedPreferences.isDrawGrid() && width > 0 && height > 0) {
            Bitmap grid = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            UIHelper.drawGrid(new Canvas(grid), width, height, settingsSharedPreferences.getGridType());
            gridView.setImageBitmap(grid);
        }
    }
}
