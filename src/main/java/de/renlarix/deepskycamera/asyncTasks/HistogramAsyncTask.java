/*
 * Draws a small histogram of a viewfinder frame off the UI thread and shows it on the camera
 * activity's histogram button. The caller stores the frame with setBitmapFromViewfinder before
 * executing. doInBackground creates a bitmap a quarter of the TextureView's width and height and
 * fills its background. It then has computeHistogram fill an RGB histogram through RenderScript,
 * and draws each channel as a translucent filled curve scaled to the largest bin of all three. The
 * RenderScript context and script are created in the constructor and destroyed in doInBackground's
 * finally block, so they serve a single run. The activity and view are held through weak
 * references and rechecked before use.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.TextureView;
import android.widget.ImageButton;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSInvalidStateException;
import androidx.renderscript.RenderScript;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.main.DeepSkyCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class HistogramAsyncTask extends AsyncTask<String, Integer, String[]> {
    /**
     * Each view dimension is integer-divided by 4. For example, a 1080x1920 view gives a 270x480
     * histogram bitmap.
     */
    private static final int SCALE_HISTOGRAM_BY_X = 4;
    private static final int SCALE_HISTOGRAM_BY_Y = 4;

    private RenderScript rs;
    private HistogramScript histogramScript;

    private int[] newHistogram;

    private Bitmap bitmapFromViewfinder;
    private Canvas canvasHistogram;

    private float scale;
    private WeakReference<DeepSkyCamera> mTarget;
    private WeakReference<TextureView> textureViewReference = null;
    private final Rect iconDest = new Rect();
    private final Paint p = new Paint();
    private final Path path = new Path();

    private ImageButton imageButtonHistogram;

    /**
     * A reused 256-bin buffer that holds one colour channel at a time while it is drawn.
     */
    private final int[] tempHistogramChannel = new int[256];

    public HistogramAsyncTask(DeepSkyCamera cameraActivity,
                              SurfaceTexture surfaceTexture,
                              TextureView textureView) {

        this.textureViewReference = new WeakReference<>(textureView);

        mTarget = new WeakReference<>(cameraActivity);

        // Dereferences the activity at once, so cameraActivity must not be null when the task is
        // built.
        this.rs = RenderScript.create(mTarget.get().getApplicationContext());

        this.histogramScript = new HistogramScript(this.rs);
    }

    protected void onPostExecute(final String[] result) {
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected String[] doInBackground(String... strings) {
        try {
            DeepSkyCamera target = mTarget.get();
            TextureView textureView = textureViewReference.get();
            if (target == null || textureView == null) {
                // Gives up if either referent has been collected; the finally block still releases
                // RenderScript.
                return new String[0];
            }
            final Bitmap bitmap = Bitmap.createBitmap(textureView.getWidth() / SCALE_HISTOGRAM_BY_X,
                    textureView.getHeight() / SCALE_HISTOGRAM_BY_Y, Bitmap.Config.ARGB_8888);

            Path path = new Path();

            p.setColor(target.getColor(R.color.histogramBackground));
            p.setAntiAlias(true);
            p.setStrokeWidth(5f);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeCap(Paint.Cap.ROUND);

            Canvas c = new Canvas(bitmap);

            // Wraps bitmapFromViewfinder, so setBitmapFromViewfinder must be called before
            // execution.
            Allocation allocation = Allocation.createFromBitmap(rs, bitmapFromViewfinder);
            newHistogram = computeHistogram(allocation, rs, histogramScript, HistogramType.HISTOGRAM_TYPE_RGB);

            if (newHistogram != null) {
                // The curve fills the bitmap, which the button shows scaled to its own size.
                iconDest.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

                c.drawRect(iconDest, p);

                // Takes the maximum across all bins of every channel, so the three curves share
                // one vertical scale.
                int maxValue = 0;
                for (int l : newHistogram) {
                    maxValue = Math.max(maxValue, l);
                }
                // 768 bins are laid out as 256 red, then 256 green, then 256 blue. pos is not
                // reset between loops, so the green copy reads indices 256 to 511 and the blue
                // copy reads 512 to 767.
                if (newHistogram.length == 768) {
                    int i = 0;
                    int pos = 0;

                    for (i = 0, pos = 0; i < 256; i++, pos++)
                        tempHistogramChannel[i] = newHistogram[pos];
                    // Each channel has its own alpha and is painted over the previous ones on the
                    // same canvas, so overlapping areas blend.
                    p.setColor(Color.argb(151, 255, 0, 0));
                    drawHistogramChannel(c, tempHistogramChannel, maxValue);

                    for (i = 0; i < 256; i++, pos++)
                        tempHistogramChannel[i] = newHistogram[pos];
                    p.setColor(Color.argb(110, 0, 255, 0));
                    drawHistogramChannel(c, tempHistogramChannel, maxValue);

                    for (i = 0; i < 256; i++, pos++)
                        tempHistogramChannel[i] = newHistogram[pos];
                    p.setColor(Color.argb(94, 0, 0, 255));
                    drawHistogramChannel(c, tempHistogramChannel, maxValue);
                } else {
                    // Single-channel results are drawn as one semi-transparent white curve.
                    p.setColor(Color.argb(192, 255, 255, 255));
                    drawHistogramChannel(c, newHistogram, maxValue);
                }
            }

            // Freed only after computeHistogram has copied the bins out.
            allocation.destroy();

            // update ui thread
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DeepSkyCamera target = mTarget.get();
                    if (target == null) {
                        return;
                    }
                    target.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DeepSkyCamera current = mTarget.get();
                            if (current == null) {
                                return;
                            }
                            // Writes to the activity's own imageButtonHistogram field, not to the
                            // button set through setImageButtonHistogram.
                            current.imageButtonHistogram
                                    .setImageBitmap(bitmap);
                        }
                    });
                }
            });
            thread.start();

        } catch (IllegalStateException ise) {
            Log.e("DeepSkyCamera", "HistogramAsyncTask: doInBackground: " + ise.getMessage());
        } catch (RSInvalidStateException dse) {
                Log.e("DeepSkyCamera", "HistogramAsyncTask: doInBackground: " + dse.getMessage());
        } finally {
            // Runs on every path, including the early return. Exceptions other than the two caught
            // still propagate after this cleanup.
            histogramScript.destroy();
            rs.destroy();
        }

        return new String[0];
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 into DCIM/name. An IOException is only printed.
     */
    private void writeFile(Bitmap bitmap, String name) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + name);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(directory);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public enum HistogramType { HISTOGRAM_TYPE_RGB, HISTOGRAM_TYPE_LUMINANCE, HISTOGRAM_TYPE_VALUE, HISTOGRAM_TYPE_INTENSITY, HISTOGRAM_TYPE_LIGHTNESS; }

    /**
     * For RGB, three 256-bin int allocations are bound as the red, green and blue outputs. Each is
     * copied through the reused channel array into one 768-entry array in red, green, blue order.
     * Other types use a single 256-bin output that is reset and then filled by the matching
     * compute call. The histogram allocation serves as the blue bins in the RGB case and is freed
     * at the end in both cases.
     */
    private static int[] computeHistogram(Allocation allocation, RenderScript renderScript, HistogramScript histogramScript, HistogramType type) {
        Allocation histogram, redBins, greenBins;
        int[] histogramArray, channel;
        if ( type == HistogramType.HISTOGRAM_TYPE_RGB ) {
            redBins = Allocation.createSized(renderScript, Element.I32(renderScript), 256);
            greenBins = Allocation.createSized(renderScript, Element.I32(renderScript), 256);
            histogram = Allocation.createSized(renderScript, Element.I32(renderScript), 256);

            histogramScript.setRedOutput(redBins);
            histogramScript.setGreenOutput(greenBins);
            histogramScript.setBlueOutput(histogram);
            histogramScript.computeRgb();

            histogramScript.setInput(allocation);

            histogramArray = new int[256*3];
            channel = new int[256];
            int arrayIndex = 0;

            redBins.copyTo(channel);
            for ( int v : channel )
                histogramArray[arrayIndex++] = v;

            greenBins.copyTo(channel);
            for ( int v : channel )
                histogramArray[arrayIndex++] = v;

            histogram.copyTo(channel);
            for ( int v : channel )
                histogramArray[arrayIndex++] = v;

            redBins.destroy();
            greenBins.destroy();
        } else {
            histogram = Allocation.createSized(renderScript, Element.I32(renderScript), 256);
            histogramScript.setOutput(histogram);
            histogramScript.reset();
            switch ( type ) {
                case HISTOGRAM_TYPE_LUMINANCE: histogramScript.computeLuminance(allocation); break;
                case HISTOGRAM_TYPE_VALUE: histogramScript.computeValue(allocation); break;
                case HISTOGRAM_TYPE_INTENSITY: histogramScript.computeIntensity(allocation); break;
                case HISTOGRAM_TYPE_LIGHTNESS: histogramScript.computeLightness(allocation); break;
                default: break;
            }
            histogramArray = new int[256];
            histogram.copyTo(histogramArray);
        }

        histogram.destroy();

        return histogramArray;
    }

    /**
     * Builds a closed outline that starts at the bottom-left, adds one vertex per bin, and ends at
     * the bottom-right. It fills that outline with paint p, whose colour the caller sets first.
     * Example: width 270 with 256 bins puts bin 128 at x = 135. With height 480, a bin of 500
     * against a maximum of 1000 rises 240 pixels above the bottom.
     */
    private void drawHistogramChannel(Canvas canvas, int[] histogramChannel, int histogramMax) {
        path.reset();

        path.moveTo(iconDest.left, iconDest.bottom);

        for (int i = 0; i < histogramChannel.length; i++) {
            int xPoint = (int) (i / (double) histogramChannel.length * iconDest.width());
            // Multiplying in long keeps bin × height from overflowing int before the division by
            // the maximum.
            int yPoint = (int) ((long) histogramChannel[i] * iconDest.height() / histogramMax);

            path.lineTo(iconDest.left + xPoint, iconDest.bottom - yPoint);
        }
        path.lineTo(iconDest.right, iconDest.bottom);
        path.close();

        canvas.drawPath(path, p);
    }

    public void setImageButtonHistogram(ImageButton imageButtonHistogram) {
        this.imageButtonHistogram = imageButtonHistogram;
    }

    public void setCanvasHistogram(Canvas canvasHistogram) {
        this.canvasHistogram = canvasHistogram;
    }

    public Canvas getCanvasHistogram() {
        return canvasHistogram;
    }

    /**
     * Drops the old weak reference before pointing the task at a new activity.
     */
    public void setTarget(DeepSkyCamera target) {
        mTarget.clear();
        mTarget = new WeakReference<>(target);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Bitmap getBitmapFromViewfinder() {
        return bitmapFromViewfinder;
    }

    public void setBitmapFromViewfinder(Bitmap bitmapFromViewfinder) {
        this.bitmapFromViewfinder = bitmapFromViewfinder;
    }
}
