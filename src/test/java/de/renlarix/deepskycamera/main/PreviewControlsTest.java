/*
 * Uses the DeepSkyCamera main screen, with camera permission granted and the StandInCamera
 * characteristics, capture session and image reader shadows, and works its controls through views:
 * wheels, rows of choice buttons, seek bars and touches on the preview. Each check reads either
 * SettingsSharedPreferences, where the controls store their values, or a CaptureRequest.Builder
 * held by the activity or by one of its listeners. That way a value set by one control can be
 * checked in the request another control builds. open() rebuilds the activity and hands its
 * TextureView a surface and one frame. Tests that change characteristics or preferences call it
 * again so the new values are read at start. stillRequest builds the request for a frame of a
 * series through CameraConfigurator and CaptureRequestFactory.
 */
package de.renlarix.deepskycamera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.CameraConfigurator;
import app.capture.CaptureRequestFactory;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import host.StandInCamera;
import host.StandInCaptureSession;
import host.StandInImageReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The controls of the main screen, used as a user would, on the stand-in back camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInCamera.CharacteristicsShadow.class, StandInCaptureSession.class,
        StandInImageReader.class, StandInImageReader.SurfaceImageShadow.class})
public class PreviewControlsTest {

    // The application whose CameraManager, permissions and preferences every test shares.
    private final Application app = RuntimeEnvironment.getApplication();
    // Kept so open() can destroy the previous activity and tests can pause and resume it.
    private ActivityController<DeepSkyCamera> controller;
    private DeepSkyCamera camera;
    private SettingsSharedPreferences settings;
    // The surface handed to the activity's TextureView; frame() reports updates on this same
    // texture.
    private SurfaceTexture preview;

    @Before
    public void openTheMainScreen() {
        StandInCamera.install(app);
        // Granted before open(), so the activity starts with CAMERA already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        settings = new SettingsSharedPreferences(app);
        open();
    }

    /** Opens the main screen and its preview; one already open is closed first. */
    private void open() {
        if (controller != null) {
            // Destroying the previous activity first leaves only one instance working on the
            // camera.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(DeepSkyCamera.class).setup();
        camera = controller.get();
        preview = new SurfaceTexture(false);
        // The surface and the availability callback are supplied by hand, through the listener the
        // activity installed, with a size of 1280 by 960.
        camera.textureView.setSurfaceTexture(preview);
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(preview, 1280, 960);
        frame();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A preview frame arrives. */
    private void frame() {
        // The first idle runs work posted since the last step; the second runs what handling the
        // frame posts.
        idle();
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureUpdated(preview);
        idle();
    }

    private <T extends View> T view(int id) {
        return camera.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Opens the wheel with its button and turns it, from its first value on, to the value. */
    private void turn(int openerId, int wheelId, String value) {
        click(openerId);
        RecyclerView wheel = view(wheelId).findViewById(R.id.wheel);
        TextView shown = view(wheelId).findViewById(R.id.wheelValue);
        // Scrolling far to the left puts the wheel on its first value whatever it showed before.
        wheel.scrollBy(-1_000_000, 0);
        idle();
        // Steps one item width at a time, at most 100 steps; if the value never appears, the
        // assertion below fails.
        for (int i = 0; i < 100 && !value.contentEquals(shown.getText()); i++) {
            wheel.scrollBy(wheel.getChildAt(0).getWidth(), 0);
            idle();
        }
        assertEquals(value, shown.getText().toString());
        // The close button is clicked without a following idle; a next click() or idle() runs what
        // it posts.
        view(wheelId).findViewById(R.id.wheelClose).performClick();
    }

    /** Taps the button with this text in a row of choices. */
    private void choose(int rowId, String value) {
        ViewGroup row = view(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Every child whose text matches is clicked; the cast needs all children of the row to
            // be Buttons.
            if (((Button) row.getChildAt(i)).getText().toString().equals(value)) {
                row.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void previewRunsAndTheCaptureWheelsStoreTheirValues() {
        // A capture session exists once open() has delivered the surface and a frame.
        assertNotNull(camera.cameraCaptureSession);
        // ISO -1 is stored before the exposure wheel is turned, so the ISO of 100 asserted below
        // comes from that turn.
        settings.setIso(-1);

        turn(R.id.btnExposureTimeControlBar, R.id.exposureTimeWheel, "1/250");
        // 1/250 s is stored as 0.004 s.
        assertEquals(0.004, settings.getExposureTimeInSeconds(), 1e-9);
        assertEquals(100, settings.getIso());
        assertEquals("100", ((TextView) view(R.id.isoWheel).findViewById(R.id.wheelValue)).getText().toString());

        turn(R.id.isoButtonInControlBar, R.id.isoWheel, "400");
        assertEquals(400, settings.getIso());

        turn(R.id.pauseButtonInControlBar, R.id.pauseWheel, "5");
        assertEquals(5, settings.getPause());
        // A pause of 5 keeps burst mode off, and turning back to 0 switches it on.
        assertFalse(settings.isBurstShotMode());
        turn(R.id.pauseButtonInControlBar, R.id.pauseWheel, "0");
        assertTrue(settings.isBurstShotMode());
    }

    @Test
    public void frameCountStoresANumberAndRefusesZero() {
        click(R.id.btnAnzahlBilderInControlBar);
        EditText input = view(R.id.image_text_input);
        input.setText("25");
        // Closing stores the typed number and hides the input container.
        click(R.id.btnCloseImgSettings);
        assertEquals(25, settings.getNumberOfPics());
        assertEquals(View.GONE, view(R.id.imageContainer).getVisibility());

        click(R.id.btnAnzahlBilderInControlBar);
        input.setText("0");
        click(R.id.btnCloseImgSettings);
        // Zero is refused: 25 stays stored, a warning toast appears, and the container stays open
        // for another entry.
        assertEquals(25, settings.getNumberOfPics());
        assertEquals(camera.getString(R.string.general_warning_image_amount), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.imageContainer).getVisibility());
    }

    @Test
    public void rowsOfChoicesTakeFormatTypeApertureAndFocalLength() {
        click(R.id.btnFormatInControlBar);
        choose(R.id.formatLayout, "JPEG");
        assertEquals("JPEG", settings.getFormat());
        // Choosing a format also shows the scrollable area.
        assertEquals(View.VISIBLE, view(R.id.scrollable).getVisibility());

        double exposureBefore = settings.getExposureTimeInSeconds();
        click(R.id.btnTypeInControlBar);
        choose(R.id.typeLayout, "Bias");
        assertEquals("Bias", settings.getType());
        // Bias sets the exposure to 1e-5 s, and switching back to Lights restores the exposure
        // stored before.
        assertEquals(1e-5, settings.getExposureTimeInSeconds(), 1e-12);
        click(R.id.btnTypeInControlBar);
        choose(R.id.typeLayout, "Lights");
        assertEquals("Lights", settings.getType());
        assertEquals(exposureBefore, settings.getExposureTimeInSeconds(), 1e-9);

        click(R.id.btnApertureInControlBar);
        choose(R.id.apertureLayout, "1.8");
        click(R.id.btnFocalLengthInControlBar);
        choose(R.id.focalLengthLayout, "4.7");
        // The chosen values become the labels of the aperture and focal length buttons.
        assertEquals("1.8", ((Button) view(R.id.btnApertureInControlBar)).getText().toString());
        assertEquals("4.7", ((Button) view(R.id.btnFocalLengthInControlBar)).getText().toString());
    }

    /** The stand-in camera's characteristics, to which a test adds what a phone reports. */
    private CameraMetadataNative characteristics() throws Exception {
        // Reads the private mProperties of the back camera's CameraCharacteristics by reflection;
        // tests put keys into it and then call open(), so the activity reads the new values.
        return ReflectionHelpers.getField(app.getSystemService(CameraManager.class).getCameraCharacteristics(StandInCamera.BACK_CAMERA_ID), "mProperties");
    }

    /** The request a frame of a series is taken with, on a camera made from the stand-in's characteristics. */
    private CaptureRequest stillRequest(int iso, double exposure) {
        // CameraData is built fresh from the CameraManager and the current settings, so the
        // choices stored by the controls are part of it.
        CameraData cameraData = new CameraConfigurator(app.getSystemService(CameraManager.class), settings, camera.getResources()).getCameraData();
        CameraCaptureData series = Utils.convertSettingsSharedPreferenzesToCaptureCameraData(settings, "DeepSkyCamera", "1");
        // The request uses the device the activity opened, the given ISO and exposure, the type
        // "Lights" and frame number 1.
        return new CaptureRequestFactory().createCaptureRequest(camera.nextGenerationCameraActivity.getCameraDevice(),
                null, null, cameraData, iso, exposure, "Lights", series, 1).build();
    }

    @Test
    public void apertureAndFocalLengthAreStoredFromTheStartAndAChoiceGoesIntoTheCaptureRequest() throws Exception {
        // a fresh install stores the camera's values
        assertEquals(1.8f, settings.getCurrentAperture(), 0f);
        assertEquals(4.7f, settings.getCurrentFocalLength(), 0f);

        // a camera with two apertures and two focal lengths
        CameraMetadataNative lens = characteristics();
        // Two apertures and two focal lengths make the rows offer choices; open() lets the
        // activity read them.
        lens.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[]{1.8f, 2.4f});
        lens.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.7f, 6.0f});
        open();
        click(R.id.btnApertureInControlBar);
        choose(R.id.apertureLayout, "2.4");
        click(R.id.btnFocalLengthInControlBar);
        choose(R.id.focalLengthLayout, "6.0");

        // The request built with ISO 800 and 1 s carries the chosen 2.4 aperture and 6.0 focal
        // length.
        CaptureRequest request = stillRequest(800, 1.0);
        assertEquals(2.4f, request.get(CaptureRequest.LENS_APERTURE), 0f);
        assertEquals(6.0f, request.get(CaptureRequest.LENS_FOCAL_LENGTH), 0f);
    }

    @Test
    public void automaticExposureWithManualFocusLeavesTheCameraItsAutoExposure() {
        // the exposure wheel's "auto" stores exposure and ISO -1
        settings.setFocusType(1);
        // Built with -1 for both ISO and exposure, the request does not turn CONTROL_MODE off.
        assertNotEquals(Integer.valueOf(CaptureRequest.CONTROL_MODE_OFF), stillRequest(-1, -1.0).get(CaptureRequest.CONTROL_MODE));
    }

    @Test
    public void onAPixelAWarmWhiteBalanceTakesTheIncandescentPreset() throws Exception {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 7");
        // The camera now lists auto, incandescent and fluorescent white balance modes.
        characteristics().set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CaptureRequest.CONTROL_AWB_MODE_AUTO,
                CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT, CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT});
        settings.setWhitebalance("3100");
        open();
        // With 3100 stored, both the preview request and a series frame use the incandescent
        // preset rather than manual gains.
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT, (int) camera.previewRequestBuilder.get(CaptureRequest.CONTROL_AWB_MODE));
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT, (int) stillRequest(800, 2.0).get(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void whiteBalanceWheelSetsGainsOrAuto() {
        turn(R.id.whitebalanceButtonInControlBar, R.id.whitebalanceWheel, "5500");
        // The white balance listener holds the builder it changed; it is read from there.
        CaptureRequest.Builder request = camera.whiteBalanceListener.getPreviewRequestBuilder();
        assertEquals("5500", settings.getWhitebalance());
        // A Kelvin value turns automatic white balance off and sets color correction gains.
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AWB_MODE));
        assertNotNull(request.get(CaptureRequest.COLOR_CORRECTION_GAINS));

        turn(R.id.whitebalanceButtonInControlBar, R.id.whitebalanceWheel, "Auto");
        request = camera.whiteBalanceListener.getPreviewRequestBuilder();
        // Auto puts the request back to CONTROL_AWB_MODE_AUTO.
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_AUTO, (int) request.get(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void focusBarFocusesTheLockHoldsItAndInfinityStoresThePosition() {
        SeekBar focusBar = view(R.id.focusSeekBar);
        focusBar.setProgress(300);
        // Progress 300 on the focus bar gives a focus distance of 2.0.
        assertEquals(2.0f, camera.previewRequestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE), 1e-6f);

        // Tapping the focus text locks the bar: progress 600 is refused, 300 stays and the
        // distance is unchanged; the second tap unlocks it.
        click(R.id.focusText);
        focusBar.setProgress(600);
        assertEquals(300, focusBar.getProgress());
        assertEquals(2.0f, camera.previewRequestBuilder.get(CaptureRequest.LENS_FOCUS_DISTANCE), 1e-6f);
        click(R.id.focusText);

        click(R.id.focusButtonInControlBar);
        ((SeekBar) view(R.id.focusSlider)).setProgress(450);
        // Progress 450 on the focus slider gives 3.5.
        assertEquals(3.5f, camera.sliderTouchFocusListener.getFocusSliderSeekBarListener().getPreviewRequestBuilder()
                .get(CaptureRequest.LENS_FOCUS_DISTANCE), 1e-6f);
        click(R.id.btnCustomizedInfinityFocusValue);
        // The infinity button stores the slider's current position and turns on use of that custom
        // value.
        assertEquals(450, settings.getCustomInfinityFocusValuePositionOnSeekBar());
        assertTrue(settings.isUseCustomInfinityFocusValue());
    }

    @Test
    public void zoomSliderCropsThePreview() {
        click(R.id.btnZoomInControlBar);
        ((SeekBar) view(R.id.zoomSlider)).setProgress(500);
        Rect crop = camera.sliderTouchZoomListener.getListener().getPreviewRequestBuilder().get(CaptureRequest.SCALER_CROP_REGION);
        // Progress 500 gives a zoom of 2.5, so the crop is the pixel array width divided by 2.5,
        // within 2 pixels.
        assertEquals(StandInCamera.PIXEL_ARRAY.getWidth() / 2.5, crop.width(), 2);
        assertEquals("2.5", ((Button) view(R.id.btnZoomInControlBar)).getText().toString());
    }

    /** Asserts the preview settings the test chose: 4x zoom, 3100 K, the ISO and focus, the stored exposure. */
    private void carriesAll(CaptureRequest.Builder request, int iso, float focus) {
        // The crop width is compared exactly to a quarter of the pixel array width, which the 4x
        // zoom gives.
        assertEquals(StandInCamera.PIXEL_ARRAY.getWidth() / 4, request.get(CaptureRequest.SCALER_CROP_REGION).width());
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AWB_MODE));
        assertNotNull(request.get(CaptureRequest.COLOR_CORRECTION_GAINS));
        assertEquals(iso, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        // The exposure must equal the stored preview exposure, whatever that is after the last
        // control changed it.
        assertEquals(settings.getCurrentPreviewExposureTimeValue(), (long) request.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(focus, request.get(CaptureRequest.LENS_FOCUS_DISTANCE), 1e-6f);
    }

    private void touch(int action, float... xy) {
        // xy holds x and y for each finger in turn, so its length over two is the number of
        // pointers.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0, 1 and so on, in the order the coordinates are given.
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are 0, and both
        // precisions are 1; the event goes to the texture view, which receives the activity's
        // touch handling.
        camera.textureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void eachPreviewControlKeepsWhatTheOthersSet() {
        click(R.id.btnZoomInControlBar);
        ((SeekBar) view(R.id.zoomSlider)).setProgress(1000);
        click(R.id.sliderClose);
        turn(R.id.whitebalanceButtonInControlBar, R.id.whitebalanceWheel, "3100");
        turn(R.id.exposureTimeButtonInPreviewArea, R.id.previewExposureTimeWheel, "1/4");
        turn(R.id.isoButtonInPreviewArea, R.id.previewIsoWheel, "1600");
        // The 1/4 s chosen on the preview wheel is stored as 250,000,000 ns.
        assertEquals(250_000_000L, settings.getCurrentPreviewExposureTimeValue());

        click(R.id.focusButtonInControlBar);
        ((SeekBar) view(R.id.focusSlider)).setProgress(450);
        // A focus slider move carries the zoom, white balance, ISO and exposure set before it.
        carriesAll(camera.sliderTouchFocusListener.getFocusSliderSeekBarListener().getPreviewRequestBuilder(), 1600, 3.5f);

        ((SeekBar) view(R.id.focusSeekBar)).setProgress(300);
        // The focus bar builds from the same values, with its own distance of 2.0.
        carriesAll(camera.previewRequestBuilder, 1600, 2.0f);

        // a one-finger tap on the zoomed preview
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // A tap on the preview leaves every value in place.
        carriesAll(camera.previewRequestBuilder, 1600, 2.0f);

        turn(R.id.isoButtonInPreviewArea, R.id.previewIsoWheel, "3200");
        ((SeekBar) view(R.id.previewExposureTimeSeekBar)).setProgress(50);
        // After a new ISO and an exposure bar move, the other values still hold.
        carriesAll(camera.previewRequestBuilder, 3200, 2.0f);
    }

    @Test
    public void storedWhiteBalanceAndPinchZoomHoldFromTheStartAndAfterAPause() {
        settings.setWhitebalance("3100");
        open();
        // A stored white balance shows on its button and turns off automatic white balance from
        // the start.
        assertEquals("3100", ((Button) view(R.id.whitebalanceButtonInControlBar)).getText().toString());
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_OFF, (int) camera.previewRequestBuilder.get(CaptureRequest.CONTROL_AWB_MODE));

        // the fingers spread in 21 steps: 20 of them zoom in by 0.05
        for (int i = 0; i <= 20; i++) {
            // One finger stays at (100, 100) while the second moves from x 200 to 400 in 10-pixel
            // steps, two pointers per move event.
            touch(MotionEvent.ACTION_MOVE, 100, 100, 200 + 10 * i, 100);
        }
        // Twenty steps of 0.05 take the zoom from 1 to 2, so the crop is half the pixel array
        // width.
        assertEquals(StandInCamera.PIXEL_ARRAY.getWidth() / 2, camera.previewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION).width(), 2);

        controller.pause().resume();
        // After the resume a frame is delivered so the preview request is built again.
        frame();
        CaptureRequest.Builder request = camera.sliderTouchZoomListener.getListener().getPreviewRequestBuilder();
        // Zoom and manual white balance survive the pause in the zoom listener's builder.
        assertEquals(StandInCamera.PIXEL_ARRAY.getWidth() / 2, request.get(CaptureRequest.SCALER_CROP_REGION).width(), 2);
        assertEquals(CaptureRequest.CONTROL_AWB_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void previewExposureAndIsoButtonsShowTheStoredValuesAndOverlapNothing() {
        // The preview buttons show the stored default exposure of 1/10 and ISO of 800.
        assertEquals("1/10", ((Button) view(R.id.exposureTimeButtonInPreviewArea)).getText().toString());
        assertEquals("800", ((Button) view(R.id.isoButtonInPreviewArea)).getText().toString());
        for (int button : new int[]{R.id.exposureTimeButtonInPreviewArea, R.id.isoButtonInPreviewArea}) {
            for (int other : new int[]{R.id.scrollable, R.id.previewExposureTimeSeekBar, R.id.volumeSeekBar, R.id.ivLastFile,
                    R.id.shutter, R.id.imageButtonHistogram, R.id.textViewCountdown}) {
                // Neither button may overlap any of the seven views on an 800 by 480 dp landscape
                // screen; rectangles that only share an edge do not count as intersecting.
                assertFalse(Rect.intersects(onScreen(button), onScreen(other)));
            }
        }
    }

    private Rect onScreen(int id) {
        View v = view(id);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // A rectangle in screen coordinates from the view's location and its laid-out size.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void previewExposureAndIsoSetManualExposure() {
        // the end of the bar sets 1 s, and its label says so
        SeekBar bar = view(R.id.previewExposureTimeSeekBar);
        // The far end of the bar turns automatic exposure off and sets 1,000,000,000 ns, shown
        // with a leading space as " 1s".
        bar.setProgress(bar.getMax());
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) camera.previewRequestBuilder.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(1_000_000_000L, (long) camera.previewRequestBuilder.get(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals(" 1s", ((TextView) view(R.id.exposureTimeValuesTextView)).getText().toString());

        turn(R.id.exposureTimeButtonInPreviewArea, R.id.previewExposureTimeWheel, "1/100");
        CaptureRequest.Builder request = camera.previewExposureTimeListener.getPreviewRequestBuilder();
        assertEquals(CaptureRequest.CONTROL_AE_MODE_OFF, (int) request.get(CaptureRequest.CONTROL_AE_MODE));
        // 1/100 s comes out as 10,000,000 ns, allowed to differ by 1 ns.
        assertEquals(1e7, request.get(CaptureRequest.SENSOR_EXPOSURE_TIME), 1);

        turn(R.id.isoButtonInPreviewArea, R.id.previewIsoWheel, "400");
        request = camera.previewIsoListener.getPreviewRequestBuilder();
        assertEquals(400, (int) request.get(CaptureRequest.SENSOR_SENSITIVITY));
        // Choosing ISO 400 afterwards keeps the exposure the wheel just set.
        assertEquals(1e7, request.get(CaptureRequest.SENSOR_EXPOSURE_TIME), 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void histogramButtonShowsTheHistogramOfThePreview() throws InterruptedException {
        // The button switches the histogram on and stores that choice.
        click(R.id.imageButtonHistogram);
        assertTrue(settings.isShowHistogramPreview());
        ImageButton histogram = view(R.id.imageButtonHistogram);
        frame();
        // Polls up to 100 times, 20 ms apart, idling each time, so the histogram bitmap has about
        // two seconds to appear on the button.
        for (int i = 0; i < 100 && !(histogram.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(histogram.getDrawable() instanceof BitmapDrawable);
        // the curve's background fills the bitmap the button shows, to its far corner
        Bitmap shown = ((BitmapDrawable) histogram.getDrawable()).getBitmap();
        // A non-transparent bottom-right pixel shows the drawn bitmap reaches all the way to its
        // corner.
        assertNotEquals(0, Color.alpha(shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1)));
    }
}
