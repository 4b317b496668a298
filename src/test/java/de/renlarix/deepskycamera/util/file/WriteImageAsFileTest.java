/*
 * Checks that noise-reduction modes 4 and 5 make a JPEG written by WriteImageAsFile smoother than
 * its input, and that mode 5 makes it smoother than mode 4. A seeded noisy grey bitmap is encoded
 * as JPEG and wrapped as a one-plane camera Image. The mode is chosen by clicking its radio button
 * in a NoiseReductionActivity. The frame is then written into a folder of its own and decoded
 * again. roughness() scores each decoded image, so lower numbers mean smoother pixels.
 */
package de.renlarix.deepskycamera.util.file;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.widget.RadioButton;

import de.renlarix.deepskycamera.activity.settings.NoiseReductionActivity;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.TotalCaptureResultBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteImageAsFileTest {

    /**
     * Each mode writes into its own subfolder of this folder, so the check for exactly one written
     * file holds for both calls.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Sum of the absolute differences of horizontally and vertically neighbouring pixels, over R, G and B. */
    private static long roughness(Bitmap bitmap) {
        long sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // At the last column or row the neighbour is the pixel itself and adds zero. For
                // example, a 2x1 bitmap of greys 10 and 30 scores 3 × 20 = 60 from the first pixel
                // and 0 from the second.
                for (int q : new int[]{x + 1 < bitmap.getWidth() ? bitmap.getPixel(x + 1, y) : p,
                        y + 1 < bitmap.getHeight() ? bitmap.getPixel(x, y + 1) : p}) {
                    sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                            + Math.abs(Color.blue(p) - Color.blue(q));
                }
            }
        }
        return sum;
    }

    /** A camera JPEG frame as the capture callback acquires it: one plane holding the encoded bytes. */
    private static Image jpegFrame(byte[] jpeg) {
        // Only the format and the single plane's buffer carry data. The size matches the 64x48
        // bitmap, and the strides, timestamp and transform are all zero.
        return new Image() {
            @Override public int getFormat() { return ImageFormat.JPEG; }
            @Override public int getWidth() { return 64; }
            @Override public int getHeight() { return 48; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public void close() { }
            @Override public Plane[] getPlanes() {
                return new Plane[]{new Plane() {
                    @Override public int getRowStride() { return 0; }
                    @Override public int getPixelStride() { return 0; }
                    // A new wrap on each call starts at position 0, so the bytes can be read again
                    // in full.
                    @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
                }};
            }
        };
    }

    /** Chooses the mode in the noise-reduction screen, then writes the frame as the burst capture does. */
    private long writtenRoughness(NoiseReductionActivity screen, int mode, byte[] jpeg) {
        ((RadioButton) screen.findViewById(mode)).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The capture result gives the writer an ISO of 800 and a 2 s exposure (2_000_000_000 ns).
        CaptureResult result = TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.SENSOR_SENSITIVITY, 800).set(CaptureResult.SENSOR_EXPOSURE_TIME, 2_000_000_000L).build();
        // The folder is "mode4" or "mode5", so the second write does not land beside the first.
        File dir = new File(folder.getRoot(), "mode" + mode);
        new WriteImageAsFile(dir, 1, "1", "LIGHT", ".jpg", jpegFrame(jpeg), null, result,
                new CameraCaptureData(new SettingsSharedPreferences(app)), null, null, null, app).write();
        File[] written = dir.listFiles();
        // listFiles() gives null when the folder was never created, so this also fails when
        // nothing was written.
        assertTrue(written != null && written.length == 1);
        return roughness(BitmapFactory.decodeFile(written[0].getAbsolutePath()));
    }

    @Test
    public void modes4And5SmoothANoisyJpegAndMode5SmoothsMore() throws Exception {
        SettingsSharedPreferences settings = new SettingsSharedPreferences(RuntimeEnvironment.getApplication());
        settings.setSavingTypeImages(2);
        settings.setCreateThumbnailIcon(false);
        Bitmap noisy = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The seed makes the noise, and so every roughness value, the same on each run. Each grey
        // lies in 40..159, since nextInt(120) gives 0..119.
        Random random = new Random(5);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                int v = 40 + random.nextInt(120);
                noisy.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The input roughness is measured on the decoded JPEG, not the raw bitmap, so all three
        // numbers compare decoded images.
        noisy.compress(Bitmap.CompressFormat.JPEG, 95, out);
        byte[] jpeg = out.toByteArray();
        long input = roughness(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));

        // The one screen serves both modes: the click for mode 5 comes after the click for mode 4.
        NoiseReductionActivity screen = Robolectric.buildActivity(NoiseReductionActivity.class).setup().get();
        long mode4 = writtenRoughness(screen, 4, jpeg);
        long mode5 = writtenRoughness(screen, 5, jpeg);
        assertTrue(input + " > " + mode4, mode4 < input);
        // Both messages show the two values compared, so a failure gives their sizes.
        assertTrue(mode4 + " > " + mode5, mode5 < mode4);
    }
}
