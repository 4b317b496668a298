/*
 * Runs whole capture series on the main camera screen under Robolectric, with the shadows listed
 * in @Config for the camera characteristics, capture session, image reader and DNG writer. Each
 * test first calls open, which starts the activity and its preview and stores a two-frame series;
 * a test may change settings before pressing the shutter. Time moves only through pass, which
 * advances the main-looper clock in 100 ms steps while images are written on other threads, and
 * through waitFor, which polls a condition for about ten seconds. Results are checked in the image
 * folder's files, on-screen texts, played sounds, EXIF tags and recorded capture requests.
 */
package de.renlarix.deepskycamera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.camera.core.SemCamera;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import host.StandInCamera;
import host.StandInCaptureSession;
import host.StandInDngCreator;
import host.StandInImageReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** Series taken with the shutter of the main screen, on the stand-in camera and its device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StandInCamera.CharacteristicsShadow.class, StandInCaptureSession.class, StandInImageReader.class,
        StandInImageReader.SurfaceImageShadow.class, StandInDngCreator.class})
public class CaptureSeriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsSharedPreferences settings = new SettingsSharedPreferences(app);
    // Both the frames and the log file are written to this folder, the app's private storage
    // location.
    private final File images = new File(FileUtils.getPrivateStorageLocation());
    private DeepSkyCamera camera;
    private ActivityController<DeepSkyCamera> controller;
    // One texture is kept for the whole test, so the resume test can hand the listener the same
    // surface that was set on the view.
    private final SurfaceTexture preview = new SurfaceTexture(false);

    @Before
    public void camera() {
        // StandInCamera is installed and the static REQUESTS list cleared before each test, since
        // that list outlives any single test. The camera permission is granted so the activity can
        // open the camera without asking.
        StandInCamera.install(app);
        StandInCaptureSession.REQUESTS.clear();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        images.mkdirs();
        settings.setSavingTypeImages(2);
        settings.setPathToImages(images.getAbsolutePath());
        settings.setShowWelcomeActivity(false);
    }

    @After
    public void noSemCamera() {
        // Cameras installed on SemCamera are held statically, so they are removed after every
        // test.
        SemCamera.uninstallCameras();
    }

    /** Opens the main screen; the stored series: 2 frames of 2 s at ISO 800, 1 s apart, JPEG, nothing after it. */
    private void open() {
        controller = Robolectric.buildActivity(DeepSkyCamera.class).setup();
        camera = controller.get();
        camera.textureView.setSurfaceTexture(preview);
        // The texture is set and its available callback called by hand at 1280x960, since no
        // surface arrives by itself here; idling then runs what the callback posted.
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(preview, 1280, 960);
        idle();
        // The series is stored after the screen is set up. Values stored any time before the
        // shutter is pressed take effect, as the delay set after open shows.
        settings.setType("Lights");
        settings.setFormat("JPEG");
        settings.setNumberOfPics(2);
        settings.setExposureTimeInSeconds(2);
        settings.setIso(800);
        settings.setPause(1);
        settings.setActionAfterTakingImages(2);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the seconds pass on the clock, while the files are written in the background. */
    private static void pass(double seconds) throws InterruptedException {
        // Takes seconds * 10 steps of 100 ms, so pass(2.5) advances the clock by 25 steps, or 2.5
        // s. The short real sleep gives the background writers time between steps.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 400 rounds of 25 ms real time, about 10 s, idling the looper each round.
        // The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String[] files(String extension) {
        // icon.jpg is left out. Sorting orders the names by type and then by the zero-padded
        // number, not by when each frame was taken.
        String[] names = images.list((dir, name) -> name.endsWith(extension) && !name.equals("icon.jpg"));
        Arrays.sort(names);
        return names;
    }

    private String text(int id) {
        return ((TextView) camera.findViewById(id)).getText().toString();
    }

    /** Where the view stands on the screen: its top and its bottom. */
    private int[] onScreenY(int id) {
        View view = camera.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // at[1] is the view's top on screen, and adding its height gives its bottom.
        return new int[]{at[1], at[1] + view.getHeight()};
    }

    private void pressShutter() {
        camera.findViewById(R.id.shutter).performClick();
        idle();
    }

    private boolean played(int sound) {
        // Asks the shadow of the activity's SoundPool whether a raw resource was played at any
        // point in this test.
        return shadowOf(camera.soundPool).wasResourcePlayed(sound);
    }

    @Test
    public void jpegSeriesCountsDownWritesTwoNamedFilesWithExifShowsTheIconLogsAndEndsWithTheEndSound() throws Exception {
        open();
        // Adds a 2 s delay before the first frame and turns logging on, so a log file is written.
        settings.setDelayInSeconds(2);
        settings.setUseImagingLogging(true);
        pressShutter();
        // One second after the press, the countdown shows the delay half done, and the progress
        // bar and "Image 0 / 2" are already up before any frame exists.
        waitFor(() -> text(R.id.textViewCountdown).equals("Delay 1 s / remaining 1 s"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.progressBarSeries).getVisibility());
        assertTrue(text(R.id.textViewRemainingTime).startsWith("Image 0 / 2"));

        pass(2);
        waitFor(() -> text(R.id.textViewCountdown).equals("Exposure 1 s / remaining 1 s"));
        // the "Focus position" label beside the preview starts below the series bar
        assertTrue(onScreenY(R.id.progressBarSeries)[1] <= onScreenY(R.id.focusText)[0]);
        // Two more seconds finish the first exposure. The counter reaches 1, its file appears and
        // the pause begins, with only the shutter sound played so far.
        pass(2.5);
        waitFor(() -> text(R.id.textViewRemainingTime).startsWith("Image 1 / 2 "));
        waitFor(() -> files(".jpg").length == 1);
        waitFor(() -> text(R.id.textViewCountdown).startsWith("Pause"));
        assertTrue(played(R.raw.shutter));
        assertFalse(played(R.raw.end_of_series));

        // The pause and the second exposure bring the second file, "Image 2 / 2" and the end
        // sound.
        pass(3);
        waitFor(() -> files(".jpg").length == 2);
        assertTrue(text(R.id.textViewRemainingTime).startsWith("Image 2 / 2"));
        assertTrue(played(R.raw.end_of_series));
        pass(3.5);
        // After the series, the bar is hidden and the countdown keeps the last exposure's final
        // text. The last-file button then changes from the grey JPEG icon to another drawable.
        assertEquals(View.GONE, camera.findViewById(R.id.progressBarSeries).getVisibility());
        assertEquals("Exposure 2 s / remaining 0 s", text(R.id.textViewCountdown));
        ImageButton lastFile = camera.findViewById(R.id.ivLastFile);
        waitFor(() -> lastFile.getDrawable() != null && shadowOf(lastFile.getDrawable()).getCreatedFromResId() != R.drawable.ic_file_jpg_grey);
        String log = new String(Files.readAllBytes(new File(images, "deepskycamera_log.txt").toPath()));
        assertTrue(log, log.contains("Imaging session starts") && log.contains("JPEG image acquired") && log.contains("Imaging session ends"));
        // The shutter's background returns to default_button once the series has ended.
        assertEquals(R.drawable.default_button, shadowOf(camera.findViewById(R.id.shutter).getBackground()).getCreatedFromResId());

        String[] names = files(".jpg");
        // Frames here are numbered from 0001, each name with an eight-digit and a six-digit group
        // and no suffix for a 2 s exposure.
        assertTrue(names[0], names[0].matches("Lights_0001_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(names[1], names[1].matches("Lights_0002_\\d{8}_\\d{6}\\.jpg"));
        ExifInterface exif = new ExifInterface(new File(images, names[1]).getAbsolutePath());
        assertEquals(800, exif.getAttributeInt(ExifInterface.TAG_ISO_SPEED_RATINGS, 0));
        assertEquals(2.0, exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0), 1e-9);
        // The shutter speed is stored in APEX units, -log2 of the exposure time, so -log2(2 s) =
        // -1.
        assertEquals(-1.0, exif.getAttributeDouble(ExifInterface.TAG_SHUTTER_SPEED_VALUE, 0), 1e-9);
        assertTrue(exif.getAttribute(ExifInterface.TAG_SUBSEC_TIME).matches("\\d{3}"));
        assertEquals(Build.MANUFACTURER, exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(Build.MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
    }

    @Test
    public void anIntervalSeriesFrameComesOutDenoisedAndStamped() throws Exception {
        open();
        settings.setNumberOfPics(1);
        // One frame with noise-reduction mode 5 and timestamp setting 3. The checks below expect
        // this frame to come out filtered and carrying a white stamp.
        settings.setCurrentNoiseReductionMode(5);
        settings.setTimestamp(3);
        pressShutter();
        pass(3);
        waitFor(() -> files(".jpg").length == 1);

        Bitmap frame = BitmapFactory.decodeFile(new File(images, files(".jpg")[0]).getPath());
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int brightestSky = 0, stampPixels = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Brightness is taken as the smallest channel, so only pixels bright in all three
            // channels, which are near white, count towards the stamp.
            int brightness = Math.min(Color.red(pixels[i]), Math.min(Color.green(pixels[i]), Color.blue(pixels[i])));
            // The bottom 120 rows count as the stamp area, and every other pixel counts as sky.
            if (i / width >= height - 120) {
                stampPixels += brightness > 200 ? 1 : 0;
            } else {
                brightestSky = Math.max(brightestSky, brightness);
            }
        }
        // the 5x5 median takes out the single-pixel stars; the start and end times are written in white at the bottom
        assertTrue("brightest sky " + brightestSky, brightestSky < 64);
        assertTrue("stamp pixels " + stampPixels, stampPixels > 100);
    }

    @Test
    public void volumeSliderPlaysASampleAndARawSeriesWritesDngFilesWithoutTheEndSoundWhenItIsOff() throws Exception {
        open();
        settings.setFormat("RAW");
        settings.setExposureTimeInSeconds(1);
        settings.setPlayEndSound(false);
        ((SeekBar) camera.findViewById(R.id.volumeSeekBar)).setProgress(3);
        idle();
        assertTrue(played(R.raw.shutter));
        assertEquals(3, camera.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        pressShutter();
        // Two 1 s frames with a 1 s pause fit within 4 s. The extra pass(1) gives any late end
        // sound or JPEG the time to show up.
        pass(4);
        waitFor(() -> files(".dng").length == 2);
        pass(1);
        assertEquals(0, files(".jpg").length);
        assertFalse(played(R.raw.end_of_series));
    }

    @Test
    public void burstOfThreeFramesNumbersThemFromTheDatabaseCounterWhichGoesOnNextTime() throws Exception {
        open();
        // Pause 0 makes this a burst of three 1 s frames, taken twice.
        settings.setPause(0);
        settings.setNumberOfPics(3);
        settings.setExposureTimeInSeconds(1);
        pressShutter();
        pass(4);
        waitFor(() -> files(".jpg").length == 3);
        pressShutter();
        pass(4);
        waitFor(() -> files(".jpg").length == 6);
        String[] names = files(".jpg");
        // The first burst starts at 0000 and the second goes on at 0003, so the names run from
        // 0000 to 0005. The "Lights_000" + i prefix only holds while i is below 10.
        for (int i = 0; i < 6; i++) {
            assertTrue(names[i], names[i].startsWith("Lights_000" + i + "_"));
        }
    }

    @Test
    public void darkFramesFollowTheLightsWhenChosenAndBiasFramesOfTheShortestExposureFollowTheDarksOfDarksAndBias() throws Exception {
        open();
        settings.setNumberOfPics(1);
        // Action 0 takes a dark frame after the lights: one 2 s light frame, then one dark frame.
        settings.setActionAfterTakingImages(0);
        pressShutter();
        pass(6);
        waitFor(() -> files(".jpg").length == 2);
        // Sorted by name, Darks come before Lights whatever the order in which they were taken.
        assertTrue(files(".jpg")[0].startsWith("Darks_0001_"));
        assertTrue(files(".jpg")[1].startsWith("Lights_0001_"));

        // Darks of 2 s, the pause, then bias frames that take no time.
        settings.setType("Darks+Bias");
        pressShutter();
        pass(3.5);
        // Bias sorts first, so index 0 turns into a Bias file once one is written; the shutter
        // then shows the series as ended.
        waitFor(() -> files(".jpg")[0].startsWith("Bias_0001_"));
        assertEquals(R.drawable.default_button, shadowOf(camera.findViewById(R.id.shutter).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSecondPressStopsTheSeriesAfterTheFrameBeingExposed() throws Exception {
        open();
        settings.setNumberOfPics(3);
        pressShutter();
        // One second into the first 2 s exposure, the shutter shows the pressed drawable while the
        // series runs.
        pass(1);
        assertEquals(R.drawable.default_button_pressed, shadowOf(camera.findViewById(R.id.shutter).getBackground()).getCreatedFromResId());
        pressShutter();
        // The second press resets the shutter at once, yet the frame being exposed is still
        // finished and saved. The final pass(1) confirms that no further frame follows.
        assertEquals(R.drawable.default_button, shadowOf(camera.findViewById(R.id.shutter).getBackground()).getCreatedFromResId());
        pass(10);
        waitFor(() -> files(".jpg").length == 1);
        pass(1);
        assertEquals(1, files(".jpg").length);
    }

    @Test
    public void aSeriesGoesOnToItsLastFrameWhenTheScreenComesBackAfterAPause() throws Exception {
        open();
        settings.setNumberOfPics(3);
        pressShutter();
        pass(1);
        // The screen is paused for 4 s in the middle of the series and then resumed. The texture
        // update callback is called by hand, and the remaining frames are taken afterwards.
        controller.pause();
        pass(4);
        controller.resume();
        idle();
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(preview);
        pass(12);
        waitFor(() -> files(".jpg").length == 3);
        assertEquals(R.drawable.default_button, shadowOf(camera.findViewById(R.id.shutter).getBackground()).getCreatedFromResId());
    }

    @Test
    public void onASamsungCameraASeriesGoesThroughSemCamCaptureAndWritesJpegs() throws Exception {
        // The manufacturer is set before open, so the screen takes the SemCamera path. The
        // parameters list the ISO values, exposure limits, format and size, and a small 64x48 JPEG
        // is the picture data given to installCamera.
        ShadowBuild.setManufacturer("samsung");
        SemCamera.Parameters parameters = new SemCamera.Parameters();
        parameters.set("iso-values", "100,200,400,800,1600");
        parameters.set("max-exposure-time", "32000000");
        parameters.set("min-exposure-time", "100");
        parameters.set("picture-format-values", "jpeg");
        parameters.set("picture-size-values", "640x480");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        SemCamera.installCamera(0, parameters, jpeg.toByteArray());
        open();

        pressShutter();
        pass(6);
        waitFor(() -> files(".jpg").length == 2);
        // The series writes its ISO 800 and its 2 s exposure into the installed camera's
        // parameters as "800" and "2000000".
        assertEquals("800", SemCamera.getInstalledParameters(0).get("iso"));
        assertEquals("2000000", SemCamera.getInstalledParameters(0).get("exposure-time"));
    }

    /** The stand-in camera's characteristics, to which a test adds what a phone of a maker reports. */
    private CameraMetadataNative characteristics() throws Exception {
        CameraCharacteristics characteristics = app.getSystemService(CameraManager.class).getCameraCharacteristics(StandInCamera.BACK_CAMERA_ID);
        // Reads the private mProperties field by reflection to reach the native metadata behind
        // the characteristics; tests set vendor keys on it before open.
        return ReflectionHelpers.getField(characteristics, "mProperties");
    }

    /** The values of a vendor request key in the requests that the stand-in device was given. */
    private static List<Object> requested(String name, Class<?> type) {
        // Vendor keys are built from a name and a type; a request without the key adds null to the
        // list.
        CaptureRequest.Key key = new CaptureRequest.Key<>(name, type);
        List<Object> values = new ArrayList<>();
        for (CaptureRequest request : StandInCaptureSession.REQUESTS) {
            values.add(request.get(key));
        }
        return values;
    }

    @Test
    public void onASonyPhoneASeriesGoesThroughSonysCaptureRequestsAndWritesJpegs() throws Exception {
        ShadowBuild.setManufacturer("Sony");
        // Vendor exposure and sensitivity ranges, taken from StandInCamera's limits, are added
        // before the screen opens.
        characteristics().set(new CameraCharacteristics.Key<>("com.sonymobile.sensor.info.exposureTimeRange", long[].class),
                new long[]{StandInCamera.EXPOSURE_MIN_NS, StandInCamera.EXPOSURE_MAX_NS});
        characteristics().set(new CameraCharacteristics.Key<>("com.sonymobile.sensor.info.sensitivityRange", int[].class),
                new int[]{StandInCamera.ISO_MIN, StandInCamera.ISO_MAX});
        open();

        pressShutter();
        pass(6);
        waitFor(() -> files(".jpg").length == 2);
        // The 2 s exposure is requested as 2_000_000_000 in the vendor exposure key, and ISO 800
        // in the vendor ISO key.
        assertTrue(requested("com.sonymobile.control.exposureTime", long.class).contains(2_000_000_000L));
        assertTrue(requested("com.sonymobile.control.iso", int.class).contains(800));
    }

    @Test
    public void onAHuaweiPhoneASeriesGoesThroughHuaweisCaptureRequestsAndWritesJpegs() throws Exception {
        // A LIMITED camera with the vendor's exposure (in microseconds) and ISO ranges takes the vendor keys.
        ShadowBuild.setManufacturer("HUAWEI");
        characteristics().set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        characteristics().set(new CameraCharacteristics.Key<>("com.huawei.device.capabilities.hw-sensor-exposure-range", int[].class),
                new int[]{100, 30_000_000});
        characteristics().set(new CameraCharacteristics.Key<>("com.huawei.device.capabilities.hw-sensor-iso-range", int[].class),
                new int[]{StandInCamera.ISO_MIN, StandInCamera.ISO_MAX});
        open();

        pressShutter();
        pass(6);
        waitFor(() -> files(".jpg").length == 2);
        // The 2 s exposure is requested as 2_000_000 microseconds, and ISO 800 through the vendor
        // ISO key.
        assertTrue(requested("com.huawei.capture.metadata.manualExposureTimeValue", int.class).contains(2_000_000));
        assertTrue(requested("com.huawei.capture.metadata.manualIsoValue", byte.class).contains(800));
    }
}
