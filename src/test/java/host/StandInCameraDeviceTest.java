package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.DngCreator;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInCaptureSession.class, StandInImageReader.class,
        StandInImageReader.SurfaceImageShadow.class, StandInDngCreator.class})
public class StandInCameraDeviceTest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraDevice device;
    private CameraCaptureSession session;
    private TotalCaptureResult result;

    @Test
    public void aCaptureOfTwoSecondsAtIso800CompletesWithAJpegAndARawFrameThatDngCreatorWrites() throws Exception {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics values = Shadow.extract(characteristics);
        values.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        values.set(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE, CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME);
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", characteristics);
        ImageReader jpeg = ImageReader.newInstance(64, 48, ImageFormat.JPEG, 1);
        ImageReader raw = ImageReader.newInstance(64, 48, ImageFormat.RAW_SENSOR, 1);
        Map<Integer, Image> images = new HashMap<>();
        ImageReader.OnImageAvailableListener listener = reader -> images.put(reader.getImageFormat(), reader.acquireNextImage());
        jpeg.setOnImageAvailableListener(listener, handler);
        raw.setOnImageAvailableListener(listener, handler);

        manager.openCamera("0", new CameraDevice.StateCallback() {
            @Override public void onOpened(CameraDevice camera) { device = camera; }
            @Override public void onDisconnected(CameraDevice camera) { }
            @Override public void onError(CameraDevice camera, int error) { }
        }, handler);
        shadowOf(Looper.getMainLooper()).idle();
        device.createCaptureSession(Arrays.asList(jpeg.getSurface(), raw.getSurface()), new CameraCaptureSession.StateCallback() {
            @Override public void onConfigured(CameraCaptureSession s) { session = s; }
            @Override public void onConfigureFailed(CameraCaptureSession s) { }
        }, handler);
        shadowOf(Looper.getMainLooper()).idle();
        CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        request.addTarget(jpeg.getSurface());
        request.addTarget(raw.getSurface());
        request.set(CaptureRequest.SENSOR_EXPOSURE_TIME, 2_000_000_000L);
        request.set(CaptureRequest.SENSOR_SENSITIVITY, 800);
        session.capture(request.build(), new CameraCaptureSession.CaptureCallback() {
            @Override public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult total) { result = total; }
        }, handler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Long.valueOf(2_000_000_000L), result.get(CaptureResult.SENSOR_EXPOSURE_TIME));
        assertEquals(Integer.valueOf(800), result.get(CaptureResult.SENSOR_SENSITIVITY));
        byte[] start = new byte[2];
        images.get(ImageFormat.JPEG).getPlanes()[0].getBuffer().get(start);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, start);
        Image rawImage = images.get(ImageFormat.RAW_SENSOR);
        assertEquals(64 * 48 * 2, rawImage.getPlanes()[0].getBuffer().remaining());

        ByteArrayOutputStream dng = new ByteArrayOutputStream();
        new DngCreator(characteristics, result).setOrientation(ExifInterface.ORIENTATION_ROTATE_90).writeImage(dng, rawImage);
        assertArrayEquals(new byte[]{'I', 'I', 42, 0}, Arrays.copyOf(dng.toByteArray(), 4));
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(dng.toByteArray()));
        assertEquals(64, exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
        assertEquals(48, exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
    }
}
