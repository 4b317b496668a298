/*
 * Renders a colour histogram of a bitmap into a 400 by 400 bitmap off the UI thread and then shows
 * it on an image button. The constructor creates a RenderScript context and a HistogramScript from
 * the activity's application context. doInBackground wraps the bitmap in an allocation, has
 * computeHistogram fill a 768-entry array of red, green and blue counts, and draws each channel as
 * a filled translucent path through drawHistogramChannel. The RenderScript objects are destroyed
 * in doInBackground's finally block. onPostExecute then posts the finished bitmap to the button on
 * the UI thread, if the activity is still reachable through the weak reference.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageButton;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSInvalidStateException;
import androidx.renderscript.RenderScript;

import de.renlarix.deepskycamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Histogram of a bitmap
 */
public class ShowImageHistogramAsyncTask extends AsyncTask<String, Integer, String[]> {

    /**
     * Types of histogram
     * <ul>
     * <li>HISTOGRAM_TYPE_LUMINANCE: scalar calculation</li>
     * <li>HISTOGRAM_TYPE_VALUE: scalar calculation</li>
     * <li>HISTOGRAM_TYPE_INTENSITY: scalar calculation</li>
     * <li>HISTOGRAM_TYPE_LIGHTNESS: scalar calculation</li>
     * <li>HISTOGRAM_TYPE_RGB: vector calculation</li>
     * </ul>
     */
    public enum HistogramType {
        HISTOGRAM_TYPE_RGB,
        HISTOGRAM_TYPE_LUMINANCE,
        HISTOGRAM_TYPE_VALUE,
        HISTOGRAM_TYPE_INTENSITY,
        HISTOGRAM_TYPE_LIGHTNESS,
    }

    private Bitmap bitmap;
    private ImageButton imageButtonHistogram;
    private float scale;

    /**
     * Weak so the task does not keep the activity alive; doInBackground and onPostExecute check it
     * for null before use.
     */
    private WeakReference<Activity> mTarget;

    /**
     * Drawing area for the histogram, set from the button's size in doInBackground and read by
     * drawHistogramChannel to scale each channel.
     */
    private final Rect iconDest = new Rect();
    private final Paint paint = new Paint();
    /**
     * Shared by every drawHistogramChannel call and reset at the start of each one.
     */
    private final Path path = new Path();
    /**
     * Scratch buffer that holds one 256-bin slice of the RGB histogram while it is drawn.
     */
    private final int[] tempHistogramChannel = new int[256];

    /**
     * Holds 768 entries (red, green, blue, 256 each) after an RGB computation and 256 otherwise.
     */
    private int[] newHistogram;
    private RenderScript rs;
    private HistogramScript histogramScript;

    private Canvas canvasHistogram;
    private Bitmap histogramBitamp;

    /**
     * Init the histogram async task
     *
     * @param targetActivity    the activity
     * @param bitmap            the input bitmap
     * @param imageButtonHistogram The histogram view in the UI
     */
    public ShowImageHistogramAsyncTask(Activity targetActivity, Bitmap bitmap, ImageButton imageButtonHistogram) {
        this.mTarget = new WeakReference<>(targetActivity);
        this.bitmap = bitmap;
        this.imageButtonHistogram = imageButtonHistogram;
        // get() returns the activity just passed in, so a null activity fails here with a
        // NullPointerException.
        this.rs = RenderScript.create(mTarget.get().getApplicationContext());
        this.histogramScript = new HistogramScript(rs);
    }

    /**
     * Create a histogram output for the input image
     *
     * @param aout       an allocation for the input image
     * @param rs         RenderScript call
     * @param script     HistogramScript-call
     * @param histogramType type of histogram
     * @return the histogram data
     */
    private static int[] computeHistogram(Allocation aout, RenderScript rs,HistogramScript script,HistogramAsyncTask.HistogramType histogramType) {
        Allocation ain;
        int[] histo;

        // RGB mode uses three 256-bin int allocations, one per channel; ain serves as the blue
        // output so the shared destroy after the branch frees it.
        if (histogramType == HistogramAsyncTask.HistogramType.HISTOGRAM_TYPE_RGB) {
            final Allocation aoutR = Allocation.createSized(rs, Element.I32(rs), 256);
            final Allocation aoutG = Allocation.createSized(rs, Element.I32(rs), 256);
            ain = Allocation.createSized(rs, Element.I32(rs), 256);
            script.setRedOutput(aoutR);
            script.setGreenOutput(aoutG);
            script.setBlueOutput(ain);

            script.computeRgb();

            script.setInput(aout);

            // copy the three channels out of the allocations
            histo = new int[768];

            // The channels are packed into histo back to back: indices 0-255 red, 256-511 green,
            // 512-767 blue; j keeps running across the three loops while k restarts at 0 for each.
            int[] aoutInt = new int[256];
            int j = 0;
            int k = 0;

            aoutR.copyTo(aoutInt);
            for (int i = 0; i < 256; i++) {
                histo[j++] = aoutInt[k++];
            }

            k = 0;
            aoutG.copyTo(aoutInt);
            for (int i = 0; i < 256; i++) {
                histo[j++] = aoutInt[k++];
            }

            k = 0;
            ain.copyTo(aoutInt);
            for (int i = 0; i < 256; i++) {
                histo[j++] = aoutInt[k++];
            }

            // Only red and green are freed here; ain is destroyed after the branch on both paths.
            aoutR.destroy();
            aoutG.destroy();
        } else {
            // Scalar types share one 256-bin output allocation, and reset() runs before the chosen
            // compute call.
            ain = Allocation.createSized(rs, Element.I32(rs), 256);
            script.setOutput(ain);

            script.reset();
            switch (histogramType) {
                case HISTOGRAM_TYPE_LUMINANCE:
                    script.computeLuminance(aout);
                    break;
                case HISTOGRAM_TYPE_VALUE:
                    script.computeValue(aout);
                    break;
                case HISTOGRAM_TYPE_INTENSITY:
                    script.computeIntensity(aout);
                    break;
                case HISTOGRAM_TYPE_LIGHTNESS:
                    script.computeLightness(aout);
                    break;
                // Any other type makes no compute call before the allocation is copied out.
                default:
                    //nothing doing here
            }
            // copy the histogram out of the allocation
            histo = new int[256];
            ain.copyTo(histo);
        }
        ain.destroy();
        return histo;
    }

    /**
     * Traces a closed area from the bottom-left of iconDest up to each bin's height and down again
     * at the right edge, filled with the current paint. Height is count times area height over
     * max, computed in long so the product cannot overflow int. Example: area 400 pixels tall, max
     * 2000, count 500 gives a point 100 pixels above the bottom. max must be positive, since
     * integer division by zero throws ArithmeticException.
     */
    private void drawHistogramChannel(Canvas canvas, int[] histogram, int max) {
        path.reset();
        path.moveTo(iconDest.left, iconDest.bottom);
        for (int i = 0; i < histogram.length;i++){
            // Bin position as a share of the width: bin 128 of 256 in a 400-pixel area lands at x
            // = 200.
            int left = (int) ((double)i/histogram.length * iconDest.width());
            int normToZeroToOne = (int) ((long) histogram[i] * iconDest.height() / max);
            path.lineTo(iconDest.left+left , iconDest.bottom - normToZeroToOne);
        }
        path.lineTo(iconDest.right, iconDest.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Saves the bitmap as JPEG at quality 90 under the public DCIM directory with the given name;
     * IO errors are printed, not rethrown.
     */
    private void writeFile(Bitmap b, String filename) {
        final File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String[] doInBackground(String... strings) {

        try {
            // Fixed 400 by 400 ARGB bitmap that receives all drawing and is later shown in the
            // button.
            histogramBitamp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

            Path path = new Path();
            Activity target = mTarget.get();
            // Returns early if the activity is gone; the finally block still destroys the
            // RenderScript objects.
            if (target == null) {
                return new String[0];
            }
            // The paint starts with the background colour for the rectangle; each channel
            // overwrites the colour before drawing.
            paint.setColor(target.getColor(R.color.histogramBackground));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // setup canvas
            Canvas canvas = new Canvas(histogramBitamp);

            final Allocation allocation = Allocation.createFromBitmap(rs, bitmap);
            // Requested as RGB, so computeHistogram returns 768 entries and the RGB drawing branch
            // below runs.
            newHistogram = computeHistogram(allocation, rs, histogramScript, HistogramAsyncTask.HistogramType.HISTOGRAM_TYPE_RGB);
            if (newHistogram != null) {
                // The area takes the button's current size, so the button must already be laid out
                // for anything to appear.
                int w = imageButtonHistogram.getWidth();
                int h = imageButtonHistogram.getHeight();

                // draw background
                iconDest.set(0, 0, w, h);
                canvas.drawRect(iconDest, paint);

                // calculate max
                int max = 0;
                // max is taken over all three channels together, so they share one vertical scale.
                for (int val : newHistogram) {
                    max = Math.max(max, val);
                }

                // draw histograms
                int offset = 0;

                // Each loop copies one 256-bin channel into tempHistogramChannel; offset carries
                // over, so the second and third loops read 256-511 and 512-767.
                if (newHistogram.length == 768) {
                    // RGB histogram
                    for (int i = 0; i < 256; i++, offset++) {
                        tempHistogramChannel[i] = newHistogram[offset];
                    }
                    // Red, green and blue are drawn in that order with falling alpha (151, 110,
                    // 94), so later channels overlay earlier ones without fully hiding them.
                    paint.setColor(Color.argb(151, 255, 0, 0));
                    drawHistogramChannel(canvas, tempHistogramChannel, max);

                    for (int i = 0; i < 256; i++, offset++) {
                        tempHistogramChannel[i] = newHistogram[offset];
                    }
                    paint.setColor(Color.argb(110, 0, 255, 0));
                    drawHistogramChannel(canvas, tempHistogramChannel, max);

                    for (int i = 0; i < 256; i++, offset++) {
                        tempHistogramChannel[i] = newHistogram[offset];
                    }
                    paint.setColor(Color.argb(94, 0, 0, 255));
                    drawHistogramChannel(canvas, tempHistogramChannel, max);
                } else {
                    // Single-channel data is drawn in mostly opaque white.
                    paint.setColor(Color.argb(192, 255, 255, 255));
                    drawHistogramChannel(canvas, newHistogram, max);
                }
            }
            allocation.destroy();
        } catch (IllegalStateException e) {
            // RenderScript failures are logged and the task still returns normally, possibly with
            // a partly drawn bitmap.
            Log.e("DeepSkyCamera", "HistogramAsyncTask: doInBackground: " + e.getMessage());
        } catch (RSInvalidStateException e) {
            Log.e("DeepSkyCamera", "HistogramAsyncTask: doInBackground: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return, so rs and histogramScript cannot be
            // used after this task runs.
            histogramScript.destroy();
            rs.destroy();
        }
        // The result array is always empty; onPostExecute reads the bitmap field instead.
        return new String[0];
    }

    public Canvas getCanvasHistogram() {
        return canvasHistogram;
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String[] data) {
        // The helper thread only fetches the activity and hands the bitmap assignment to the UI
        // thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity activity = mTarget.get();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageButtonHistogram.setImageBitmap(histogramBitamp);
                    }
                });
            }
        }).start();
    }

    public void setCanvasHistogram(Canvas canvasHistogram) {
        this.canvasHistogram = canvasHistogram;
    }

    public void setImageButtonHistogram(ImageButton imageButtonHistogram) {
        this.imageButtonHistogram = imageButtonHistogram;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTarget(Activity mTarget) {
        // Clears the old reference before replacing it with one to the new activity.
        this.mTarget.clear();
        this.mTarget = new WeakReference<>(mTarget);
    }
}
