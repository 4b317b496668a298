package de.renlarix.deepskycamera.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.FileUtils;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This class contains tools methods.
 *
 */
public class BitmapUtils {

    /**
     *  Decode a bitmap from a given pathname.
     *  @param path fully qualified path to the file
     *  @param reqWidth max width needed
     *  @param reqHeight max height needed
     *  @return the bitmap 
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
       
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth/outHeight without allocating pixels;
        // calculateInSampleSize needs those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Must be reset, or the second decode would again return bounds only and no bitmap.
        options.inJustDecodeBounds = false;

        Bitmap bm = null;
        // try to read bitmap, maybe an out of memory error appears. so catch this error
        try {
            // Returns null when the file can't be decoded or memory runs out; callers must handle
            // null.
            bm = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e("DeepSkyCamera", "decodeSampledBitmap OutOfMemoryError: " + e.getMessage());
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "decodeSampledBitmap Exception: " + e.getMessage());
        }
        return bm;
    }

    /**
     *  Decode a bitmap from a given pathname.
     *  @param path fully qualified path to the file
     *  @param display  the Display of the Android device
     *  @return the bitmap 
     */
    public static Bitmap decodeSampledBitmap(String path, Display display) {
        final Point size = new Point();
        // Requested size is the display size in pixels, so it follows the current orientation.
        display.getSize(size);
        final int reqWidth = size.x;
        final int reqHeight = size.y;
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * show thumbnail as icon, if an icon is available in the folder of the file
     *
     * @param cameraCaptureData the camera capture data
     * @param ivLastFile reference to the last-file-icon object
     */
    public static void showLastImageAsIcon(final CameraCaptureData cameraCaptureData, final ImageButton ivLastFile) {
        if (cameraCaptureData.isShowThumbnailIcon() && ivLastFile != null) {
            String path = cameraCaptureData.getPathToImages();
            // From R on, the icon is read from private storage, while the folder listed below is
            // still the one from the settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = FileUtils.getPrivateStorageLocation();
            }
            File imgDir = new File(cameraCaptureData.getPathToImages());
            final File[] files = imgDir.listFiles();
            if ((files != null) && (files.length > 0)) {
                for (final File file : files) {
                    // The icon is shown only if the folder holds at least one regular file other
                    // than the icon. The loop stops at the first such file and uses it only as a
                    // presence check.
                    if (file.isFile() && !(file.getName().contains("icon.jpg"))) {
                        final File fi = new File(path + "/icon.jpg");
                        if (fi.exists() && fi.canRead()) {
                            final Bitmap bitmap = BitmapFactory.decodeFile(fi.getAbsolutePath());
                            ivLastFile.setImageBitmap(bitmap);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * show thumbnail as icon, if an icon is available in the folder of the file
     * 
     * @param settings the application settings
     * @param ivLastFile reference to the last-file-icon object
     */
    public static void showLastImageAsIcon(final SettingsSharedPreferences settings, final ImageButton ivLastFile) {
        if (settings.isShowThumbnailIcon() && ivLastFile != null) {
            String path = settings.getPathToImages();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = FileUtils.getPrivateStorageLocation();
            }
            File imgDir = new File(settings.getPathToImages());
            final File[] files = imgDir.listFiles();
            if ((files != null) && (files.length > 0)) {
                for (final File file : files) {
                    if (file.isFile() && !(file.getName().contains("icon.jpg"))) {
                        final File fi = new File(path + "/icon.jpg");
                        if (fi.exists() && fi.canRead()) {
                            final Bitmap bitmap = BitmapFactory.decodeFile(fi.getAbsolutePath());
                            ivLastFile.setImageBitmap(bitmap);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * show thumbnail as icon, if an icon is available in the folder of the file
     *
     * @param itemShowThumbnailIcon if  icon must be shown
     * @param pathToImages the path to the images (output folder)
     * @param ivLastFile reference to the last-file-icon object
     */
    public static void showLastImageAsIcon(boolean itemShowThumbnailIcon, String pathToImages,
                                           ImageButton ivLastFile) {
        if (itemShowThumbnailIcon && ivLastFile != null) {
            final File[] files = new File(pathToImages).listFiles();
            if ((files != null) && (files.length > 0)) {
               for (final File file : files) {
                    if (file.isFile() && !(file.getName().contains("icon.jpg"))) {
                        final File fi = new File(pathToImages + "/icon.jpg");
                        if (fi.exists() && fi.canRead()) {
                            final Bitmap bitmap = BitmapFactory.decodeFile(fi.getAbsolutePath());
                            ivLastFile.setImageBitmap(bitmap);
                        }
                        break;
                    }
               }
            }
            // The icon is loaded again whatever the loop found, so it is shown even when the
            // folder is empty.
            final File fi = new File(pathToImages + "/icon.jpg");
            if (fi.exists() && fi.canRead()) {
                final Bitmap bitmap = BitmapFactory.decodeFile(fi.getAbsolutePath());
                ivLastFile.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation calculates
     * the largest power of 2 inSampleSize that keeps the halved width and height of the decoded
     * bitmap larger than the requested width and height.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when the image already fits, including when the bounds pass failed and the
        // sizes are negative.
        if ((height > reqHeight) || (width > reqWidth)) {
            // Example: 4000x3000 with a request of 1000x750 gives halves 2000x1500. The loop
            // raises the size to 2, then stops because 1000 is not greater than 1000, so decoding
            // yields 2000x1500. Both sides stay at or above the request.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest power of 2 inSampleSize value that is a power of 2 and keeps
            // both height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                // Only powers of two are produced, matching how BitmapFactory applies
                // inSampleSize.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * convert dp into pixels
     *
     * @param context the application context
     * @param dp      the 'dp' value to convert
     * @return the value 'px' as int
     */
    private static int convertToPixels(Context context, int dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float fpixels = metrics.density * dp;
        // Adding 0.5 rounds to the nearest pixel, e.g. density 2.625 * 30 dp = 78.75 gives 79.
        return (int) (fpixels + 0.5f);
    }

    /**
     * decode a byte array into a bitmap
     * <p>The bitmap will be calculated sampled to the given height and width. That means that the bitmap will be possibly smaller than the given values.</p>
     *
     * @param data      the byte array to decode
     * @param reqWidth  the requested width
     * @param reqHeight the requested height
     * @return the decoded bitmap
     */
    public static Bitmap decodeByteArray(byte[] data, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass; the byte array is decoded twice in total.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * draw time stamp in the bitmap
     * <p>Draw one or two timestamps in the bitmap.</p>
     * <ul>
     * <li>1: start date/time</li>
     * <li>2: end date/time</li>
     * <li>3: start date/time / end date/time</li>
     * </ul>
     *
     * @param context      the application context
     * @param target       the target bitmap
     * @param mode         one of 'start', 'end', 'start + end'
     * @param dateStart    the start date-time
     * @param dateEnd      the end date-time
     * @return the changed bitmap
     */
    public static Bitmap integrateTimestamp(final Context context, final Bitmap target, final int mode, final Calendar dateStart, final Calendar dateEnd) {
        // create formatter
        final SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        // Modes other than 1, 2 or 3 leave the text empty, so nothing visible is drawn.
        String text ="";

        // draw start
        if (mode == 1) {
            final StringBuilder sb = new StringBuilder();
            if (dateStart.getTime() != null) {
                sb.append(context.getResources().getString(R.string.text_started));
                sb.append(": ");
                sb.append(dateFormat.format(dateStart.getTime()));
            } else {
                sb.append(context.getResources().getString(R.string.text_started));
                sb.append(": ");
            }
            text = sb.toString();
        }

        // draw end
        if (mode == 2) {
            final StringBuilder sb = new StringBuilder();
            if (dateEnd.getTime() != null) {
                sb.append(context.getResources().getString(R.string.text_ended));
                sb.append(": ");
                sb.append(dateFormat.format(dateEnd.getTime()));
            } else {
                sb.append(context.getResources().getString(R.string.text_ended));
                sb.append(": ");
            }
            text = sb.toString();
        }

        // draw start and end
        if (mode == 3) {
            final StringBuilder sb = new StringBuilder();
            if (dateStart.getTime() != null) {
                sb.append(context.getResources().getString(R.string.text_started));
                sb.append(": ");
                sb.append(dateFormat.format(dateStart.getTime()));
                sb.append(" / ");
            } else {
                sb.append(context.getResources().getString(R.string.text_started));
                sb.append(": / ");
            }
            if (dateEnd.getTime() != null) {
                sb.append(context.getResources().getString(R.string.text_ended));
                sb.append(": ");
                sb.append(dateFormat.format(dateEnd.getTime()));
            } else {
                sb.append(context.getResources().getString(R.string.text_ended));
                sb.append(": ");
            }
            text = sb.toString();
        }

        final Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.CENTER);
        // Size is given in dp so the text has the same physical size on screens of any density.
        paint.setTextSize(convertToPixels(context, 30));
        final Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        // Drawing goes straight into target, which must be mutable; the same instance is returned.
        final Canvas canvas = new Canvas(target);
        // With CENTER alignment, x is the horizontal middle of the text; the baseline sits 50 px
        // above the bottom edge.
        canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()-50, paint);

        return target;
    }

    /**
     * rotate a bitmap
     *
     * @param source the source bitmap
     * @param angle  the angle for rotation
     * @return the rotated bitmap
     */
    public static Bitmap rotate(@NonNull Bitmap source, int angle) {
        // An angle of 0 returns the source instance itself, not a copy.
        if (0 == angle) {
            return source;
        }

         // Only 90, 180 and 270 are handled by the holder; any other angle returns null.
         JniBitmapHolder holder = new JniBitmapHolder(source);
         switch (angle) {
             case 270:
                 holder.rotateBitmap270();
                 break;
             case 180:
                 holder.rotateBitmap180();
                 break;
             case 90:
                 holder.rotateBitmap90();
                 break;
             default:
                  return null;
         }

        return holder.getBitmap();
    }

    public static Bitmap rotateBitmap(Bitmap srcBitmap
            , int degree) {
        int width=srcBitmap.getWidth();
        int height=srcBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        matrix.postRotate(degree);

        return Bitmap.createBitmap(srcBitmap, 0, 0
                , width, height, matrix, true);
    }

}
