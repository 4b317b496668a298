package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the frames the phone's camera device writes into the app's ImageReaders. Robolectric's
 * own ShadowImageReader counts frames but gives its images no planes; this one keeps the frames that
 * {@link StandInCaptureSession} delivers and hands them out as the planes of the acquired images:
 * a JPEG of a small night sky for JPEG readers, 16-bit little-endian RGGB values for RAW_SENSOR.
 * Enabled together with {@link SurfaceImageShadow}.
 */
@Implements(ImageReader.class)
public class StandInImageReader extends ShadowImageReader {

    private static final Map<Surface, ImageReader> READERS = new WeakHashMap<>();

    @RealObject
    private ImageReader reader;
    private final ArrayDeque<ByteBuffer> frames = new ArrayDeque<>();

    /** Writes a frame of the reader's format and size into the reader behind the surface; false when none is. */
    static boolean deliverFrame(Surface surface) {
        ImageReader reader;
        synchronized (READERS) {
            reader = READERS.get(surface);
        }
        if (reader == null) {
            return false;
        }
        StandInImageReader shadow = Shadow.extract(reader);
        ByteBuffer frame = reader.getImageFormat() == ImageFormat.RAW_SENSOR
                ? raw(reader.getWidth(), reader.getHeight()) : jpeg(reader.getWidth(), reader.getHeight());
        synchronized (shadow.frames) {
            shadow.frames.add(frame);
        }
        // Robolectric's surface counts the buffer and calls the reader's OnImageAvailableListener.
        surface.unlockCanvasAndPost(null);
        return true;
    }

    @Implementation
    @Override
    protected Surface nativeGetSurface() {
        Surface surface = super.nativeGetSurface();
        synchronized (READERS) {
            READERS.put(surface, reader);
        }
        return surface;
    }

    @Implementation
    @Override
    protected int nativeImageSetup(Image image) {
        int status = super.nativeImageSetup(image);
        if (status == 0) {
            synchronized (frames) {
                ((SurfaceImageShadow) Shadow.extract(image)).frame = frames.poll();
            }
        }
        return status;
    }

    /** A dark sky with a few stars, compressed as the camera's JPEG. */
    private static ByteBuffer jpeg(int width, int height) {
        Bitmap sky = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sky.eraseColor(Color.rgb(4, 6, 16));
        for (int i = 1; i <= 5; i++) {
            sky.setPixel(width * i / 6, height * (i * 7 % 6 + 1) / 7, Color.WHITE);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sky.compress(Bitmap.CompressFormat.JPEG, 90, out);
        sky.recycle();
        return ByteBuffer.wrap(out.toByteArray());
    }

    /** The same sky as 16-bit sensor values (10-bit range) on an RGGB mosaic, in the device's byte order. */
    private static ByteBuffer raw(int width, int height) {
        ByteBuffer frame = ByteBuffer.allocate(width * height * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < width * height; i++) {
            frame.putShort((short) 64);
        }
        for (int i = 1; i <= 5; i++) {
            frame.putShort(((height * (i * 7 % 6 + 1) / 7) * width + width * i / 6) * 2, (short) 1023);
        }
        frame.rewind();
        return frame;
    }

    /** Gives an acquired image the planes of the frame that the reader handed it. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class SurfaceImageShadow extends ShadowImageReader.ShadowSurfaceImage {

        @RealObject
        private Image image;
        private ByteBuffer frame;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long readerUsage) {
            boolean raw = image.getFormat() == ImageFormat.RAW_SENSOR;
            ByteBuffer buffer = frame != null ? frame.duplicate().order(frame.order()) : ByteBuffer.allocate(0);
            Class<?> planeClass = ReflectionHelpers.loadClass(
                    image.getClass().getClassLoader(), "android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = java.lang.reflect.Array.newInstance(planeClass, 1);
            java.lang.reflect.Array.set(planes, 0, ReflectionHelpers.callConstructor(planeClass,
                    ClassParameter.from(image.getClass(), image),
                    ClassParameter.from(int.class, raw ? image.getWidth() * 2 : 0),
                    ClassParameter.from(int.class, raw ? 2 : 0),
                    ClassParameter.from(ByteBuffer.class, buffer)));
            return planes;
        }
    }
}
