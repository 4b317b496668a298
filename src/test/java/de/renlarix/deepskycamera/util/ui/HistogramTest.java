/*
 * Checks the red, green, blue and luminance bins of Histogram after two bitmaps are passed to
 * doHistogram, reading its private arrays by reflection. The expected values show that the bins
 * hold only the last bitmap, scaled so that its fullest bin reaches 255.
 */
package de.renlarix.deepskycamera.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistogramTest {

    private static int[] bins(Histogram histogram, String name) throws Exception {
        // getDeclaredField throws NoSuchFieldException if Histogram has no field by that name,
        // which fails the test.
        Field field = Histogram.class.getDeclaredField(name);
        field.setAccessible(true);
        return (int[]) field.get(histogram);
    }

    private static Bitmap twoColours(int main, int other) {
        // 12 of 16 pixels in the main colour, 4 in the other
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(main);
        for (int x = 0; x < 4; x++) {
            bitmap.setPixel(x, 3, other);
        }
        return bitmap;
    }

    @Test
    public void viewerHistogramCountsTheBitmapsPixelsScaledToTheHighestBin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Histogram histogram = new Histogram();
        histogram.mTarget = new WeakReference<>(activity);
        ImageButton button = new ImageButton(activity);

        histogram.doHistogram(button, 64, 32, twoColours(Color.rgb(0, 0, 0), Color.rgb(255, 255, 255)));
        // This bitmap has 12 pixels of rgb(200,100,50) and 4 of rgb(10,100,250), so green 100
        // holds all 16 pixels.
        histogram.doHistogram(button, 64, 32, twoColours(Color.rgb(200, 100, 50), Color.rgb(10, 100, 250)));

        // 16 pixels share green 100, the highest count: it reaches 255, 12 pixels give 191, 4 give 63
        int[] r = bins(histogram, "rBins"), g = bins(histogram, "gBins");
        int[] b = bins(histogram, "bBins"), l = bins(histogram, "lBins");
        assertEquals(191, r[200]);
        assertEquals(63, r[10]);
        assertEquals(255, g[100]);
        assertEquals(191, b[50]);
        assertEquals(63, b[250]);
        // The expected luminance bins agree with weights of 0.299, 0.587 and 0.114: 59.8 + 58.7 +
        // 5.7 = 124.2 for the main colour, and 2.99 + 58.7 + 28.5 = 90.19 for the other.
        assertEquals(191, l[124]);
        assertEquals(63, l[90]);
        // nothing is left of the first bitmap's black and white pixels
        assertEquals(254, Arrays.stream(r).sum());
        assertEquals(255, Arrays.stream(g).sum());
        assertEquals(254, Arrays.stream(l).sum());
    }
}
