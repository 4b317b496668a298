/*
 * Static helpers for a camera app: they write formatted entries to an ImagingLogging log, format
 * numbers, dates and file sizes, show an estimated finish time on a progress bar and hide it
 * later, and classify the running device from Build fields so callers can branch on hardware
 * quirks. Many device checks compare Build.MANUFACTURER ignoring case, then test Build.MODEL by
 * substring, by exact match or against DeviceModelLists arrays, and some parse a model number out
 * of it. A few checks call others, and two methods post delayed work through a Handler on the
 * calling thread.
 */
package de.renlarix.deepskycamera.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialog;
import de.renlarix.deepskycamera.listener.listenernew.SimpleOrientationEventListener;
import de.renlarix.deepskycamera.vo.CameraCaptureData;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import app.capture3.CaptureConstants;
import app.capture3.DeviceModelLists;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static methods and no fields, so calls need no set-up and no order; only the
 * Handler-based methods depend on the thread they are called from.
 */
public class Utils {

    /**
     * Writes one header entry, and only when imaging logging is on and a logger is given. The
     * exposure part has four cases: -1 prints "auto"; -2 converts the preview exposure value to
     * seconds with the divisor constant for the active camera API and prints the reciprocal;
     * values of 1 or more print the raw double; anything else prints a reciprocal. ISO -1 also
     * prints "auto", and interval, format, image count and focus value follow.
     */
    public static void constructLoggingHeader(int numberOfImages, SettingsSharedPreferences settings, ImagingLogging imagingLogging, final CameraData cameraData) {
        if (settings.isUseImagingLogging() && imagingLogging != null) {
            String head = "Current values: Exposure time: ";
            if (settings.getExposureTimeInSeconds() == -1.d) {
                head = head + "auto ";
            } else {
                if(settings.getExposureTimeInSeconds() == -2.d) {
                    double actualExposureTime;
                    // Order matters here: the first API flag that is true picks the divisor, so
                    // isHuaweiAPI wins over isCamera2API if both were set.
                    if(cameraData.isHuaweiAPI()) {
                        actualExposureTime = (double) settings.getCurrentPreviewExposureTimeValue() / CaptureConstants.ONE_MILLI_NANOS;
                    } else if(cameraData.isCamera2API()) {
                        actualExposureTime = (double) settings.getCurrentPreviewExposureTimeValue() / CaptureConstants.NANOS_PER_SECOND;
                    } else if(cameraData.isSamsungSemCamAPI()) {
                        actualExposureTime = (double) settings.getCurrentPreviewExposureTimeValue() / CaptureConstants.TEN_MILLIS_NANOS;
                    } else {
                        actualExposureTime = 0.d;
                    }
                    // The cast truncates toward zero, so a preview time of 0.004 s prints "1/250s"
                    // and 0.3 s prints "1/3s" (1 / 0.3 = 3.33).
                    int divisor = (int)(1.d / actualExposureTime);
                    head = head + " 1/" + divisor + "s";
                } else if (!(settings.getExposureTimeInSeconds() < 1.d)) {
                    head = head + settings.getExposureTimeInSeconds();
                } else {
                    // Sub-second times print as a truncated reciprocal, for example 0.5 gives
                    // "1/2s" and 0.25 gives "1/4s".
                    int divisor = (int)(1.d / settings.getExposureTimeInSeconds());
                    head = head + " 1/" + divisor + "s";
                }
            }
            head = head + " ISO: ";
            if (settings.getIso() == -1) {
                head = head + "auto ";
            } else {
                head = head + settings.getIso();
            }
            head = head + " interval: " + settings.getPause() + "s Format: " + settings.getFormat() + " Max numbers of pics: " + numberOfImages;
            head = head + " Focus value: " + settings.getCurrentFocusValue();
            // The whole header goes out in one log call, so it forms a single entry and not
            // several lines.
            imagingLogging.log(head);
        }
    }

    /**
     * Builds the same text as the overload above from plain values instead of the settings object.
     * Unlike that overload it ends after the image count and writes no focus value.
     */
    public static void constructLoggingHeader(int numberOfImages, boolean imagingLoggingEnabled, ImagingLogging imagingLogging, final CameraData cameraData,
                                              double exposureTimeInSeconds, long currentPreviewExposureTimeValue,
                                              int iso, int pause, String format) {
        if (imagingLoggingEnabled && imagingLogging != null) {
            String head = "Current values: Exposure time: ";
            if (exposureTimeInSeconds == -1.d) {
                head = head + "auto ";
            } else {
                if(exposureTimeInSeconds == -2.d) {
                    double actualExposureTime = 0.d;
                    if(cameraData.isHuaweiAPI()) {
                        actualExposureTime = (double) currentPreviewExposureTimeValue / CaptureConstants.ONE_MILLI_NANOS;
                    } else if(cameraData.isCamera2API()) {
                        actualExposureTime = (double) currentPreviewExposureTimeValue / CaptureConstants.NANOS_PER_SECOND;
                    } else if(cameraData.isSamsungSemCamAPI()) {
                        actualExposureTime = (double) currentPreviewExposureTimeValue / CaptureConstants.TEN_MILLIS_NANOS;
                    }
                    int divisor = (int)(1.d / actualExposureTime);
                    head = head + " 1/" + divisor + "s";
                } else if (!(exposureTimeInSeconds < 1.d)) {
                    head = head + exposureTimeInSeconds;
                } else {
                    int divisor = (int)(1.d / exposureTimeInSeconds);
                    head = head + " 1/" + divisor + "s";
                }
            }
            head = head + " ISO: ";
            if (iso == -1) {
                head = head + "auto ";
            } else {
                head = head + iso;
            }
            // The pause is printed with an "s" suffix, so a pause of 5 reads "interval: 5s".
            head = head + " interval: " + pause + "s Format: " + format + " Max numbers of pics: " + numberOfImages;
            imagingLogging.log(head);
        }
    }

    /**
     * Creates a new listener on each call and hands it the settings object. It is enabled only
     * when canDetectOrientation reports a usable sensor; otherwise it is created but left
     * disabled.
     */
    public static void addOrientationEventListener(Context context, SettingsSharedPreferences settings) {
        final SimpleOrientationEventListener orientatioListener = new SimpleOrientationEventListener(context);
        orientatioListener.setSettingsSharedPreferences(settings);

        if (orientatioListener.canDetectOrientation()) {
            orientatioListener.enable();
        }
    }

    /**
     * A fresh SimpleDateFormat is built on every call, so no formatter instance is shared between
     * threads. The pattern is applied in the default locale and time zone, for example style
     * "dd.MM.yyyy HH:mm" gives day, month, year and 24-hour time. An invalid pattern makes the
     * constructor throw IllegalArgumentException.
     */
    public static String calculateDateAndTime(long lastModified, String style) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastModified);
        SimpleDateFormat dateFormat = new SimpleDateFormat(style);
        return dateFormat.format(calendar.getTime());
    }

    public static String calculateFileSize(long length) {
        // length / 1024 is long division before the widening to double, so size holds whole
        // kilobytes: 300000 bytes gives 292.0.
        final double size = length / 1024;
        // Megabytes are rounded, so anything from 512 kB up shows in MB. 1500000 bytes is 1464 kB,
        // and 1464 / 1024 = 1.43 rounds to 1, so the text is "1" + EMPTY + "MB". 300000 bytes
        // rounds to 0 and stays in kB as "292.0" + EMPTY + "kB".
        final long mbSize = Math.round(size / 1024);
        return mbSize < 1 ? String.valueOf(size) + CaptureConstants.EMPTY + "kB" : String.valueOf(mbSize) + CaptureConstants.EMPTY + "MB";
    }

    /**
     * Changes the color of the shutter button for visual feedback.
     *
     * @param isPressed                     true -> changeShutterButton click, will result in a color change, false -> otherwise
     */
    public static void changeShutterButton(boolean isPressed, Resources resource, ImageButton shutter) {
        // Picks the pressed or the normal drawable. A null shutter leaves nothing to update and
        // returns in either branch.
        final int resId = isPressed ? R.drawable.default_button_pressed : R.drawable.default_button;
        if (isPressed) {
            if(shutter == null) return;
            shutter.setBackgroundResource(resId);
        } else {
            if(shutter == null) return;
            shutter.setBackgroundResource(resId);
        }
    }

    /**
     * Writes a separator line and a start marker as two separate entries, under the same enable
     * and null checks as the header methods.
     */
    public static void constructLogEntrySessionStarts(SettingsSharedPreferences settings, ImagingLogging imagingLogging) {
        if (settings.isUseImagingLogging() && imagingLogging != null) {
            imagingLogging.log("======================");
            imagingLogging.log("Imaging session starts");
        }
    }

    /**
     * The CameraCaptureData constructor takes its values from the settings. The EXIF app string
     * joins model and version with one space, so "X1" and "2.3" give "X1 2.3".
     */
    public static CameraCaptureData convertSettingsSharedPreferenzesToCaptureCameraData(SettingsSharedPreferences settings, String modelCamera, String versionString) {
        CameraCaptureData ccc = new CameraCaptureData(settings);
        ccc.setExifStringApp(modelCamera + " " + versionString);
        return ccc;
    }

    public static void disableProgressBar(final ProgressBar progress, final TextView remainingTime) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; otherwise the constructor throws a RuntimeException.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Both views must be non-null for either to be hidden. Each is set to GONE only
                // when it is currently VISIBLE, so INVISIBLE views are left as they are.
                if(progress != null && remainingTime != null) {
                    if (progress.getVisibility() == View.VISIBLE) {
                        progress.setVisibility(View.GONE);
                    }
                    if (remainingTime.getVisibility() == View.VISIBLE) {
                        remainingTime.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The hide happens 3000 ms after the call. A progress update that arrives within that
        // window makes the views visible again, but the pending runnable still hides them when it
        // fires.
        handler.postDelayed(runnable, 3000);
    }

    public static String doubleTo1Digits(double exposureTime) {
        // NumberFormat.getInstance uses the default locale, so grouping and decimal separators
        // follow it: 1234.56 gives "1,234.6" in an English locale and "1.234,6" in a German one.
        // Rounding is half-even, so 0.25 becomes "0.2".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(exposureTime);
    }

    public static String doubleTo2Digits(double exposureTime) {
        // Uses two fraction digits under the same locale rules. Trailing zeros are dropped, so 2.5
        // gives "2.5", and 0.125 gives "0.12" under half-even rounding.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format(exposureTime);
    }

    public static String doubleTo2DigitsWithoutRounding(double exposureTime) {
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinities, so those go
        // through String.valueOf and come back as "NaN" or "Infinity" with no point to cut.
        // toPlainString avoids exponent notation: 1.0E-5 becomes "0.000010" and is then cut to
        // "0.00".
        String valueIn = Double.isNaN(exposureTime) || Double.isInfinite(exposureTime)
                ? String.valueOf(exposureTime) : BigDecimal.valueOf(exposureTime).toPlainString();

        // For "Infinity" lastIndexOf gives -1 and substring(0) counts all its characters, so the
        // indexOfPoint >= 0 test below is what stops a cut. The cut truncates and never rounds:
        // -1.239 gives "-1.23" and 0.999 gives "0.99".
        int indexOfPoint = valueIn.lastIndexOf('.');
        int countDigits = valueIn.substring(indexOfPoint + 1).length();
        // The cut keeps two digits after the point, so "0.12345" gives "0.12" and "12.345"
        // gives "12.34". The plain string always uses "." regardless of locale.
        if(indexOfPoint >= 0 && countDigits >= 3) {
            return valueIn.substring(0, indexOfPoint + 3);
        } else {
            return valueIn;
        }
    }

    public static String doubleToNDigits(double exposureTime, int maximumFractionDigits) {
        // Generalizes the two fixed-digit formatters. NumberFormat treats a negative
        // maximumFractionDigits as 0, so -1 rounds to whole numbers, and 2.5 gives "2" under
        // half-even rounding.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(maximumFractionDigits);
        return numberFormat.format(exposureTime);
    }

    /**
     * Calculates the Percentage and updates the progress bar
     */
    public static void fortschrittBerechnenUndAnzeigen(int allready, int sum,
                                                       double exposureTimeseconds, ProgressBar progress, Resources res, int exposureTime, TextView remainingTime, int pause) {
        // Nothing happens unless both views are given. The label shows the estimated clock time at
        // which the series ends, not a duration. Each of the sum - allready remaining images costs
        // its exposure plus exposureTime, and pause seconds are added per remaining image. With
        // sum 10, allready 4, exposureTimeseconds 30, exposureTime 2 and pause 5, that is 6 × 32 +
        // 6 × 5 = 222 s, added to the current time.
        if(progress != null && remainingTime != null) {
            final String stringCapturingImageX = res.getString(R.string.capturing_images);
            final String prefix = stringCapturingImageX + CaptureConstants.SPACE + allready + " / " + sum + "  ";
            double seconds = 0.d;
            final Date timeLastImageFinishedDate = new Date();
            final long currentTimeInMillis = timeLastImageFinishedDate.getTime();

            // A negative exposureTimeseconds is left out, and each remaining image then counts
            // exposureTime + 0.02 s.
            if (exposureTimeseconds < 0) {
                seconds = (sum - allready) * (exposureTime + 0.02);
            } else {
                seconds = (sum - allready) * (exposureTimeseconds + exposureTime);
            }
            // The cast truncates fractional seconds, so 6 × 2.02 = 12.12 s of exposure counts as
            // 12 s once the pauses are added.
            int sec = (int) (seconds + ((sum - allready) * pause));
            final long timeLastImageFinishedDatePlusRemainingTime = currentTimeInMillis + (sec * 1000);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeLastImageFinishedDatePlusRemainingTime);
            String remainingTimeString = prefix;

            remainingTimeString = remainingTimeString + CaptureConstants.SPACE + res.getString(R.string.remaining_time) + CaptureConstants.SPACE;

            // The end time is read in the default time zone on a 24-hour clock and zero-padded by
            // hand. This produces text like "09: 05: 03", with a space after each colon.
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                remainingTimeString = remainingTimeString + "0";
            }
            remainingTimeString = remainingTimeString + calendar.get(Calendar.HOUR_OF_DAY) + ": ";
            if (calendar.get(Calendar.MINUTE) < 10) {
                remainingTimeString = remainingTimeString + "0";
            }
            remainingTimeString = remainingTimeString + calendar.get(Calendar.MINUTE) + ": ";
            if (calendar.get(Calendar.SECOND) < 10) {
                remainingTimeString = remainingTimeString + "0";
            }
            remainingTimeString = remainingTimeString + calendar.get(Calendar.SECOND);
            if (progress.getVisibility() == View.GONE) {
                progress.setVisibility(View.VISIBLE);
            }
            int max = progress.getMax();
            // A sum of 0 skips the bar update, which would otherwise divide by zero. The integer
            // division floors, so 3 of 8 with max 100 gives 37.
            if (sum != 0) {
                // The progress is scaled as a whole, so max 100 and sum 8 reach 100 at the last image.
                progress.setProgress(allready * max / sum);
            }
            if (remainingTime.getVisibility() == View.GONE) {
                remainingTime.setVisibility(View.VISIBLE);
            }
            remainingTime.setText(remainingTimeString + "");
        }
    }

    /**
     * Get Version number of EMUI.
     *
     * @return major EMUI version, 10 if it cannot be read
     */
    public static int getEMUIVersion() {
        // Starts from 10 as the fallback. If Build.DISPLAY contains a space, its second
        // space-separated token is taken and cut at the first dot, so a display string "ABC 9.1.0"
        // yields "9". Otherwise Build.VERSION.RELEASE is used and cut at the first dot when it
        // contains CaptureConstants.VERSION_SEPARATOR, so "12.1" yields "12".
        String version ="10";
        int ver = 10;
        String display = Build.DISPLAY;

        if (display.contains(CaptureConstants.SPACE)) { // EMUI
            String[] arr = display.split(" ");
            if (arr != null && arr.length > 1) {
                String emui = arr[1];
                emui = emui.trim();
                String[] versionStringArray = emui.split("\\.");
                if (versionStringArray != null && versionStringArray.length > 0) {
                    version = versionStringArray[0];
                }
            }
        } else {
            version = Build.VERSION.RELEASE;
            if (version.contains(CaptureConstants.VERSION_SEPARATOR)) {
                String[] versionStringArray = version.split("\\.");
                if (versionStringArray != null && versionStringArray.length > 0) {
                    version = versionStringArray[0];
                }
            }
        }
        // A token that is not a number leaves the fallback of 10.
        try {
            ver = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            ver = 10;
        }
        return ver;
    }

    /**
     * Liest die Versionsnummer aus dem übergebenen String.
     * Enthält er einen Punkt, wird nur der Teil vor dem ersten Punkt ausgewertet,
     * also aus 8.1.0 wird 8 und aus 12.1 wird 12.
     *
     * @return Versionsnummer als int, 0 falls keine Zahl gelesen werden kann
     */
    public static int getOsVersionAsInt(String version) {
        int osVersion = 0;

        // With a dot only the part before the first dot is kept, so "8.1.0" gives "8". Without a
        // dot the whole string is parsed.
        if (version.contains(".") && version.length() > 1) {
            version = StringUtils.substringBefore(version.trim(), ".");
        }

        // When parsing fails, the error is logged and only the first character is tried. So "9
        // beta" yields 9, and "S" yields 0 after a second logged failure. Surrounding spaces are
        // trimmed only on the dot path, so " 12.1" still gives 12.
        try {
            osVersion = Integer.parseInt(version);
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "version is not a number: " + version);
            Log.e("DeepSkyCamera", String.valueOf(e.getMessage()));
            if(version != null && version.length() >= 1) {
                try {
                    osVersion = Integer.parseInt(version.substring(0, 1));
                } catch (Exception e1) {
                    Log.e("DeepSkyCamera", "version is not a number: " + version);
                }
            }
        }

        return osVersion;
    }

    /**
     * @return true -> hardware name contains "exynos" or "s5e", false -> otherwise
     */
    public static boolean isExynos() {
        // Both tests are case-sensitive substring checks on Build.HARDWARE, so only lowercase
        // names match.
        String hardware = Build.HARDWARE;
        return hardware.contains("exynos") || hardware.contains("s5e");
    }

    /**
     * True for every Fairphone; the parsed model number is not evaluated.
     */
    public static boolean isFairphone4OrHigher() {
        // Only the case-insensitive manufacturer test decides the result; every other manufacturer
        // returns false.
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("Fairphone")) {
            String model = StringUtils.remove(Build.MODEL, "FP").trim();
            try {
                int fairphoneVersion = Integer.parseInt(model);
                return true;
            } catch (Exception e) {
                // nothing to do
            }
            return true;
        }
        return false;
    }

    /**
     * A device counts as foldable if it reports the hinge-angle sensor feature or its model
     * contains one of three listed IDs. It counts as folded when the current width in dp is below
     * 550, and always for the "SM-F700" model. For example, 1080 px at density 2.625 is 411 dp and
     * folded, while 1768 px at the same density is 673 dp and not. Both the call and the result
     * are logged.
     */
    public static boolean isFoldableFolded(Context context, DisplayMetrics displayMetrics) {
        Log.i("DeepSkyCamera", "isFoldableFolded() wurde aufgerufen");

        boolean result = false;
        boolean isFoldable = false;
        int dpWidth = 0;

        PackageManager pm = context.getPackageManager();
        if((pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) || Build.MODEL.contains("SM-F900") || Build.MODEL.contains("SM-F916") || Build.MODEL.contains("SM-F700")) {
            isFoldable = true;
        }
        if(isFoldable) {
            int widthPixels = displayMetrics.widthPixels;

            float density = displayMetrics.density;
            // The int cast truncates the dp width, so 549.9 dp counts as 549 and is still folded.
            dpWidth = (int) (widthPixels / density);
            int required = 550;
            if(dpWidth < required || Build.MODEL.contains("SM-F700")) {
                // narrow screen, or always for SM-F700
                result = true;
            }
        }
        Log.i("DeepSkyCamera", "isFoldableFolded: " + result);
        return result;
    }

    /**
     * Always false below API 30 (R). The foldable test here leaves out the "SM-F700" ID, so that
     * model needs the hinge feature to count. Width is compared as a float with a strict > 550, so
     * a width of exactly 550 dp is neither folded nor unfolded by these two methods.
     */
    public static boolean isFoldableUnfolded(Context context, DisplayMetrics displayMetrics) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean isFoldable = false;
            float dpWidth = 0;

            PackageManager pm;
            if ((pm = context.getPackageManager()).hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE) || Build.MODEL.contains("SM-F900") || Build.MODEL.contains("SM-F916")) {
                isFoldable = true;
            }
            if (isFoldable) {
                int widthPixels = displayMetrics.widthPixels;

                float density = displayMetrics.density;
                dpWidth = widthPixels / density;
                if (dpWidth > 550) {
                    result = true;
                }
            }

        }
        Log.i("DeepSkyCamera", "isFoldableUnfolded: " + result);
        return result;
    }

    /**
     * Uses plain substring tests for the 3, 4 and 5 series only. "Pixel 3a" matches, while a
     * "Pixel 6" model returns false.
     */
    public static boolean isGooglePixel3AndHigher() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if(model.contains("Pixel 3")
            || model.contains("Pixel 4") || model.contains("Pixel 5")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same pattern limited to 4 and 5; "Pixel 4a (5G)" also matches because it
     * contains "Pixel 4".
     */
    public static boolean isGooglePixel4AndHigher() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if(model.contains("Pixel 4") || model.contains("Pixel 5")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true for Pixel 4a 5G
     */
    public static boolean isGooglePixel4a5G() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if(model.contains("Pixel 4a (5G)")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true for Pixel 5
     */
    public static boolean isGooglePixel5() {
        // This is a substring test, so suffixed variants of the 5 series match as well.
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if(model.contains("Pixel 5")) {
                return true;
            }
        }
        return false;
    }

    /**
     * "Pixel 6", "Pixel 6 Pro" and "Pixel 6a" all match; the test is a case-sensitive substring.
     */
    public static boolean isGooglePixel6() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if(model.contains("Pixel 6")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extracts the Pixel version number.
     *
     * @return            true -> Pixel 6 or higher, false -> otherwise
     */
    public static boolean isGooglePixel6OrHigher(){
        final String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            // The number is isolated by removing the "Pixel " prefix, " Pro", " XL" and every
            // lowercase "a": "Pixel 7 Pro" becomes "7" and "Pixel 6a" becomes "6". A model named
            // exactly "Pixel" is skipped. Any text that is not a number after the removals leaves
            // version at 0, giving false.
            if(!model.equalsIgnoreCase("Pixel")) {
                String modelRemoved = StringUtils.removeStart(model, "Pixel ");
                modelRemoved = StringUtils.remove(modelRemoved, " Pro");
                modelRemoved = StringUtils.remove(modelRemoved, " XL");
                modelRemoved = StringUtils.remove(modelRemoved, "a").trim();
                int version = 0;
                try {
                    version = Integer.parseInt(modelRemoved);
                } catch (Exception e) {
                    // nothing to do
                }
                if (version >= 6) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isGooglePixel7(){
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if(model.contains("Pixel 7")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Extracts the Pixel version number.
     *
     * @return            true -> Pixel 7 or higher, false -> otherwise
     */
    public static boolean isGooglePixel7OrHigher() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            if (!model.equalsIgnoreCase("Pixel")) {
                // Uses the same extraction as the 6-or-higher check with a threshold of 7. So
                // "Pixel 6 Pro" yields 6 and false, and "Pixel 8" yields 8 and true.
                String modelRemoved = StringUtils.removeStart(model, "Pixel ");
                modelRemoved = StringUtils.remove(modelRemoved, " Pro");
                modelRemoved = StringUtils.remove(modelRemoved, " XL");
                modelRemoved = StringUtils.remove(modelRemoved, "a").trim();
                int version = 0;
                try {
                    version = Integer.parseInt(modelRemoved);
                } catch (Exception e) {
                    // nothing to do
                }
                if (version >= 7) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isGooglePixel8(){
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            // This is a substring test, so "Pixel 8 Pro" and "Pixel 8a" match too.
            if(model.contains("Pixel 8")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGooglePixel9() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("google")) {
            String model = Build.MODEL;
            // Uses the same substring test for the 9 series, so any suffix after "Pixel 9" still
            // matches.
            if(model.contains("Pixel 9")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMotorolaEdgeModelWithCurrentModeKeyInsteadOfProModeKey() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("motorola")) {
            // Any DeviceModelLists.MOTOROLA_MODELS entry found inside Build.MODEL gives true, and
            // the first hit ends the loop.
            for(String lampModel : DeviceModelLists.MOTOROLA_MODELS) {
                if(Build.MODEL.contains(lampModel)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Either substring check sets the result. Both are case-sensitive, so they depend on the
     * model's exact lowercase spelling.
     */
    public static boolean isMotorolaEdgePhone() {
        boolean result = false;
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("motorola")) {
            String model = Build.MODEL;
            // includes motorola edge 30 fusion ebenfalls
            if(model.contains("motorola edge")) {
                result = true;
            }
            // Außnahme für Motorola Razr Plus ab 2024
            if(model.contains("motorola razr plus 2024")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isMotorolaOne() {
        String manufacturer = Build.MANUFACTURER;
        // True for models containing "motorola one", except any model containing "motorola one 5G
        // ace", which is forced to false; isMotorola_G_Phone lists that model as a G phone
        // instead.
        boolean result = manufacturer.equalsIgnoreCase("motorola") && Build.MODEL.contains("motorola one");
        return (Build.MODEL.contains("motorola one 5G ace") ? false : result);
    }

    /**
     * Returns false early for One models, and the exact model "moto g 5G" (case ignored) counts
     * here. Otherwise the "moto e" prefix and tokens such as brackets, " plus" and every lowercase
     * "s" are stripped. "moto e(7) plus" becomes "7", and because the model contains "e(" and 7 ≥
     * 7, the result is true. "moto e6 plus" parses to 6 but lacks "e(", so it is false. Unparsable
     * text returns false from the catch.
     */
    public static boolean isMotorola_E_Phone() {
        boolean result = false;
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("motorola")) {
            if(isMotorolaOne()) {
                return false;
            }
            String model = Build.MODEL;
            if(model.equalsIgnoreCase("moto g 5G")) {
                return true;
            }
            String modelRemoveMotoG = StringUtils.removeStart(model, "moto e");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "(");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, ")");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " plus");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "s");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " power");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " play");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "Pro");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "pro");
            modelRemoveMotoG = modelRemoveMotoG.trim();
            int version = 0;
            try {
                version = Integer.parseInt(modelRemoveMotoG);
            } catch (Exception e) {
                return result;
            }
            if(!model.contains("e(") || version < 7) {
                return result;
            } else {
                result = true;
            }
        }
        return result;
    }

    public static boolean isMotorola_G52_G32() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("motorola")) {
            // Four case-sensitive substring checks; every one of these IDs is also accepted by
            // isMotorola_G_With_com_lenovo_moto_control_exp_pri.
            if (Build.MODEL.contains("moto g52") || Build.MODEL.contains("moto g32") || Build.MODEL.contains("moto g84") || Build.MODEL.contains("moto g34")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listed models return true at once. Everything else goes through number extraction below, and
     * the exact model "XT2201-2" is accepted at the end regardless of parsing.
     */
    public static boolean isMotorola_G_Phone() {
        boolean result = false;
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("motorola")) {
            if(isMotorolaOne()) {
                // um unnötige Abarbeitung zu verhindern
                return false;
            }
            String model = Build.MODEL;
            // models that always count as G phones
            if (model.equalsIgnoreCase("moto g power (2021)")
                    || model.equalsIgnoreCase("moto g stylus 5G")
                    || model.equalsIgnoreCase("moto g stylus 5G (2022)")
                    || model.equalsIgnoreCase("moto g stylus 5G - 2023")
                    || model.contains("motorola one 5G ace")
                    || model.contains("moto g play - 2024")
                    || model.contains("moto g 5G - 2024")) {
                return true;
            }
            // Strips the prefix and suffix tokens, including every lowercase "s", "X" and "x".
            // "moto g(9) play" becomes "9", "moto g52" becomes "52", and "moto g8 power" becomes
            // "8".
            String modelRemoveMotoG = StringUtils.removeStart(model, "moto g");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "(");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, ")");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " plus");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "s");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " power");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " play");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, " fusion");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "5G");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "Pro");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "pro");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "X");
            modelRemoveMotoG = StringUtils.remove(modelRemoveMotoG, "x");
            modelRemoveMotoG = modelRemoveMotoG.trim();
            int version = 0;
            try {
                version = Integer.parseInt(modelRemoveMotoG);
            } catch (Exception e) {
                // not a number, version stays 0
            }
            // Either marker qualifies: "g(" for bracketed numbers and " g" for names like "moto
            // g52". Both need a version of 9 or more, so "moto g(9) play" and "moto g52" are true
            // while "moto g8 power" is false.
            if((model.contains("g(") && version >= 9) || (model.contains(" g") && version >= 9)) {
                result = true;
            }
            // Exact, case-sensitive equality; this model ID passes even when parsing left version
            // at 0.
            if (Build.MODEL.equals("XT2201-2")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isMotorola_G_With_com_lenovo_moto_control_exp_pri() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("motorola")) {
            String model = Build.MODEL;
            // Case-sensitive substring checks. All four IDs of isMotorola_G52_G32 appear here too,
            // so any model passing that check also passes this one.
            if (model.contains("moto g(50)") || model.contains("moto g51 5G")
                    || model.contains("moto g52")
                    || model.contains("moto g200 5G")
                    || model.contains("moto g stylus 5G (2022)")
                    || model.contains("moto g stylus 5G - 2023")
                    || model.contains("moto g32") || model.contains("moto g84") || model.contains("moto g34")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the first four characters of Build.MODEL with the OnePlus 8 model IDs.
     *
     * @return                  true -> OnePlus 8 camera phone, false -> other camera phone
     */
    public static boolean isOnePlus8Phone() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("oneplus")) {
            // Build.MODEL must have at least four characters, or substring throws
            // StringIndexOutOfBoundsException. The four-character prefix is then compared for
            // exact equality with each ONEPLUS_IN_MODELS entry.
            String modelID4Digits = Build.MODEL.substring(0, 4);
            if(ArrayUtils.contains(DeviceModelLists.ONEPLUS_IN_MODELS, modelID4Digits)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnePlus9AndHigherPhone() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("oneplus")) {
            // Applies the same four-character prefix rule against two lists; a match in either
            // gives true.
            String modelID4Digits = Build.MODEL.substring(0, 4);
            if(ArrayUtils.contains(DeviceModelLists.ONEPLUS_LE_MODELS, modelID4Digits) ||
                    ArrayUtils.contains(DeviceModelLists.ONEPLUS_AC_MODELS, modelID4Digits)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOppoFindX3Lite() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("oppo")) {
            String modelID7Digits = Build.MODEL;
            // Needs both the model ID and an OS major version of 11 or lower, so release "11"
            // gives true and "12" gives false. Despite its name, the variable holds the whole
            // model string.
            if(modelID7Digits.contains("CPH2145")) {
                if (getOsVersionAsInt(Build.VERSION.RELEASE) <= 11) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handle specific Huawei/Honor phones.
     *
     * @return              true -> Huawei(Honor) phone could be handled as a specific Huawei phone, false -> otherwise
     */
    public static boolean isPhoneHuaweiHonorSpecificPhone() {
        // Has no manufacturer check; any model containing one of the listed IDs counts. Every ID
        // tested by isPhoneHuaweiP20ProMate20Pro is also here, so a true result there implies a
        // true result here.
        return Build.MODEL.contains("CLT-L29")
                || Build.MODEL.contains("CLT-L09")
                || Build.MODEL.contains("CLT-L04")
                || Build.MODEL.contains("CLT-AL00")
                || Build.MODEL.contains("CLT-AL01")
                || Build.MODEL.contains("CLT-TL01")
                || Build.MODEL.contains("CLT-AL00L")

                || Build.MODEL.contains("LYA-L29")
                || Build.MODEL.contains("LYA-L09")
                || Build.MODEL.contains("LYA-AL10")
                || Build.MODEL.contains("LYA-AL00")

                || Build.MODEL.contains("LYA-TL00")
                || Build.MODEL.contains("LYA-L0C")

                || Build.MODEL.contains("LIO-L29")
                || Build.MODEL.contains("MAR-LX2")

                || Build.MODEL.contains("EML-L29")
                || Build.MODEL.contains("EML-L09")

                || Build.MODEL.contains("HRY-LX1T");
    }

    /**
     * Return true, if special adaptions for a Huawei Mate 30 pro are needed.
     *
     * @return             true -> Huawei Mate 30 pro, false -> Anything else
     */
    public static boolean isPhoneHuaweiMate30Pro() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("huawei")) {
            // Requires the manufacturer as well, while isPhoneHuaweiHonorSpecificPhone accepts the
            // same "LIO-L29" ID by model alone.
            if(Build.MODEL.contains("LIO-L29")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPhoneHuaweiMate40Pro() {
        // ArrayUtils.contains compares with equals, so the whole model must equal an entry, and no
        // manufacturer is checked.
        return ArrayUtils.contains(DeviceModelLists.HUAWEI_NOH_MODELS, Build.MODEL);
    }

    /**
     * Handle Huawei P20 pro and Mate 20 pro.
     *
     * @return                  true -> Huawei P20 pro or Mate 20 pro, false -> other camera phone
     */
    public static boolean isPhoneHuaweiP20ProMate20Pro() {
        // Tests model substrings only, without a manufacturer check.
        return Build.MODEL.contains("CLT-L29")
                || Build.MODEL.contains("CLT-L09")
                || Build.MODEL.contains("CLT-L04")
                || Build.MODEL.contains("CLT-AL00")
                || Build.MODEL.contains("CLT-AL01")
                || Build.MODEL.contains("CLT-TL01")
                || Build.MODEL.contains("CLT-AL00L")

                || Build.MODEL.contains("LYA-L29")
                || Build.MODEL.contains("LYA-L09")
                || Build.MODEL.contains("LYA-AL10")
                || Build.MODEL.contains("LYA-AL00")

                || Build.MODEL.contains("LYA-TL00")
                || Build.MODEL.contains("LYA-L0C");
    }

    public static boolean isPhoneHuaweiP30Lite() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("huawei")) {
            // The first listed ID found in the model returns true. result is never changed and
            // only serves as the false default.
            for (String modelID : DeviceModelLists.HUAWEI_MAR_MODELS) {
                if (Build.MODEL.contains(modelID)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * @return true -> Huawei P40 pro, false -> anything else
     */
    public static boolean isPhoneHuaweiP40Pro() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("huawei")) {
            for (String modelISPhoneHuaweiP40Proor : DeviceModelLists.HUAWEI_ELS_MODELS) {
                if (Build.MODEL.contains(modelISPhoneHuaweiP40Proor)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPhoneHuaweiPuraModel() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("huawei")) {
           for(String modelID : DeviceModelLists.HUAWEI_ADY_MODELS) {
               if(Build.MODEL.contains(modelID)) {
                   return true;
               }
           }
        }
        return false;
    }

    /**
     * @return          true -> Huawei model from one of the two P Lite model lists, false -> otherwise
     */
    public static boolean isPhoneHuaweiSpecificPLiteModels() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("huawei")) {
            // Either list can set the result. Each break leaves only its own loop, so the second
            // list is still scanned after the first one matched.
            for(String modelID : DeviceModelLists.HUAWEI_ANE_MODELS) {
                if(Build.MODEL.contains(modelID)) {
                    result = true;
                    break;
                }
            }
            for(String modelID : DeviceModelLists.HUAWEI_MAR_MODELS) {
                if(Build.MODEL.contains(modelID)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isPhoneLG_G4_G6() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("lge")) {
           // The manufacturer must be "lge" ignoring case, and the model is tested against each
           // LG_V_MODELS entry by substring.
           for(String modelID : DeviceModelLists.LG_V_MODELS) {
               if(Build.MODEL.contains(modelID)) {
                   return true;
               }
           }
        }
        return result;
    }

    public static boolean isPhoneWithSelectedShutterSpeeds() {
        // Has no manufacturer check. The first IDs are substring matches, so "moto g 5G" also
        // matches longer names such as "moto g 5G - 2024". The last two require the model to equal
        // the string exactly.
        return Build.MODEL.contains("moto e(7) plus")
                || Build.MODEL.contains("moto g200 5G") || Build.MODEL.contains("motorola one 5G ace")
                || Build.MODEL.contains("moto g 5G")
                || Build.MODEL.contains("moto g power (2021)")
                || Build.MODEL.contains("motorola edge (2021)")
                || Build.MODEL.contains("moto g84")

                || Build.MODEL.equals("motorola edge 20")
                || Build.MODEL.equals("Redmi Note 8T")
        ;
    }

    /**
     * Handle Xiaomi and BlackShark phones that use a MediaTek chip while JPEG is chosen.
     *
     * @param ccc           required for the chosen format
     *
     * @return              true -> Xiaomi or BlackShark phone with MediaTek chip and format JPEG, false -> otherwise
     */
    public static boolean isPhoneXiaomiAndMediatekAndJPEGOnly(CameraCaptureData ccc) {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("blackshark")) {
          // Build.HARDWARE must start with lowercase "mt", and the format comparison is
          // case-sensitive, so "jpeg" would not match. ccc.getFormat() must not be null, or equals
          // throws NullPointerException.
          if (Build.HARDWARE.startsWith("mt")) {
              if(ccc.getFormat().equals("JPEG")) {
                  return true;
              }
            }
        }
       return false;
    }

    /**
     * @return              true -> Xiaomi RedmiNote 11, false -> otherwise
     */
    public static boolean isPhoneXiaomiRedmiNote11() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("xiaomi")){
            // This is a substring test, so the ID may appear with extra characters around it.
            if(Build.MODEL.contains("2201117T")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPhoneXiaomiRedmiNote7() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("xiaomi")){
            // Uses exact, case-sensitive equality, so a model name with any suffix returns false.
            if(Build.MODEL.equals("Redmi Note 7")){
                result = true;
            }
        }
        return result;
    }

    /**
     * @return                  true -> Xiaomi Redmi Note 8 Pro camera phone, false -> other camera phone
     */
    public static boolean isPhoneXiaomiRedmiNote8Pro() {
        String manufacturer =Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("xiaomi")){
            if(Build.MODEL.equals("Redmi Note 8 Pro")){
                result = true;
            }
        }
        return result;
    }

    public static boolean isQualcomm() {
        String hardware = Build.HARDWARE;
        // A case-sensitive substring test on Build.HARDWARE;
        // isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54 uses a
        // stricter whole-string comparison instead.
        return hardware.contains("qcom");
    }

    /**
     * Check for Realme 5 Pros
     *
     * @return              true -> Realme 5 Pro phone, false -> otherwise
     */
    public static boolean isRealme5ProPhone() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("realme")) {
            // ArrayUtils.contains uses equals, so the full model must equal one list entry.
            if(ArrayUtils.contains(DeviceModelLists.REALME_RMX1971_MODELS, Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return          true -> Realme 9 Pro(+), false -> otherwise
     */
    public static boolean isRealme9Pro() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("realme")) {
            for(String modelString : DeviceModelLists.REALME_RMX347_MODELS) {
                // The first list entry found inside the model returns true.
                if(Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * @return          true -> Realme model from one of the two GT/C67 model lists, false -> otherwise
     */
    public static boolean isRealmeGT_C67Phone() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("realme")) {
            // Uses exact equality against two lists; a match in either gives true.
            if(ArrayUtils.contains(DeviceModelLists.REALME_RMX3370_MODELS, Build.MODEL) ||
                    ArrayUtils.contains(DeviceModelLists.REALME_RMX3890_MODELS, Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param matrixModes       not evaluated
     * @return                  true -> manufacturer = samsung, model = “SM-A266”, false -> other camera phone
     */
    public static boolean isSamsungDeviceWhichUsesCamera2ApiAndNextGenerationPreviewAndTakePicture(String[] matrixModes) {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer test here is a case-sensitive contains, unlike the equalsIgnoreCase
        // used by the other checks.
        if(manufacturer.contains("samsung")) {
            String model = Build.MODEL;
            return model.contains("SM-A266")
                    ;
        }
        return false;
    }

    /**
     * @return                  true -> Samsung phone which uses the Camera2 API only, false -> other camera phone
     */
    public static boolean isSamsungDeviceWhichUsesCamera2ApiOnlyInsteadOfSemCamera(String[] matrixModes) {
        boolean result = false;
        String manufacturer = Build.MANUFACTURER;
        boolean samsungPhone = manufacturer.equalsIgnoreCase("samsung");
        if(samsungPhone) {
            String model = Build.MODEL;
            // The list also covers later models through isSamsungFold7AndHigher and
            // isSamsungS24AndHigher. Those two check no manufacturer themselves and rely on the
            // guard above.
            result = model.contains("SM-A047")
                    || model.contains("SM-A055")
                    || model.contains("SM-A137")
                    || model.contains("SM-A065")
                    || model.contains("SM-A146B")
                    || model.contains("SM-A566")
                    || isSamsungFold7AndHigher()
                    || isSamsungS24AndHigher()
             ;
            // Runs only when nothing above matched and matrixModes is given; a null array leaves
            // the result false.
            if (!result && samsungPhone && matrixModes != null) {
              // SM-A236 only with the given matrix mode
              if(model.contains("SM-A236") && ArrayUtils.containsAny(matrixModes, "HI5021")) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isSamsungDeviceWhoNeedsTemplateStillCaptureInsteadOfTemplateManual() {
        String modelName = Build.MODEL;
        boolean mModel = modelName.contains("SM-M");
        boolean jModel = modelName.contains("SM-J");
        boolean a52s = modelName.contains("SM-A528");

        // the checks above are not used, no model needs the still capture template
        return false;
    }

    public static boolean isSamsungFold7AndHigher() {
        boolean result = false;
        // Has no manufacturer check. After "SM-F" is removed, one trailing character is dropped,
        // or two when the rest contains "U1". "SM-F966B" becomes "966" and qualifies; "SM-F946U1"
        // becomes "946" and does not. A remainder that is not a number fails parsing and returns
        // false.
        String adaptedModel = StringUtils.remove(Build.MODEL, "SM-F");
        String substringModel = adaptedModel.substring(0, adaptedModel.contains("U1") ? adaptedModel.length()-2 : adaptedModel.length()-1);

        int foldModelNumber;
        try {
            foldModelNumber = Integer.parseInt(substringModel);
            if(foldModelNumber >= 966) {
                result = true;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * @return true -> Samsung model from the DNG16 model list, false -> otherwise
     */
    public static boolean isSamsungModelWithDNG16() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("samsung")) {
            for(String modelString : DeviceModelLists.SAMSUNG_G99_MODELS) {
                // Any SAMSUNG_G99_MODELS entry found in the model returns true.
                if(Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * @return                  true -> Samsung phone with special UniHal, false -> otherwise
     */
    public static boolean isSamsungPhoneWithUniHalActivated() {
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("samsung")) {
            String model = Build.MODEL;
            // "SM-S92" counts only when isExynos holds. Any SAMSUNG_A55_MODELS entry found in the
            // model returns true before result is read.
            result = model.contains("SM-A546")
                    || model.contains("SM-S546")
                    || model.contains("SM-S7")
                    || (model.contains("SM-S92") && isExynos())
                    || model.contains("SM-M546")
                    || model.contains("SM-A356") || model.contains("SM-M356")
                    || model.contains("SM-A566")
                ;

            String[] isA55 = DeviceModelLists.SAMSUNG_A55_MODELS;
            for(String modelString : isA55) {
                if (Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
        }
        return result;
    }

    public static boolean isSamsungS21UltraPhoneWithQualcommAndExtendedExposureTime() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("samsung")) {
            // Any SAMSUNG_G998_MODELS entry found in the model returns true; other manufacturers
            // skip the loop.
            for(String modelString : DeviceModelLists.SAMSUNG_G998_MODELS) {
                if(Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSamsungS24AndHigher() {
        boolean result = false;
        String model = Build.MODEL;
        // Only models containing "SM-S9" are parsed, and no manufacturer is checked. The trailing
        // variant letter, or "U1", is dropped before parsing: "SM-S921B" gives 921 and true, while
        // "SM-S918U1" gives 918 and false. Parse failures return false.
        if(model.contains("SM-S9")) {
            String withoutSM = StringUtils.remove(model, "SM-S");
            String digits;
            if(withoutSM.contains("U1")) {
                digits = withoutSM.substring(0, withoutSM.length()-2);
            } else {
                digits = withoutSM.substring(0, withoutSM.length()-1);
            }
            try {
                if (Integer.parseInt(digits) >= 921) {
                    result = true;
                }
            } catch (Exception e) {
                return result;
            }
        }
        return result;
    }

    /**
     * @return            true -> Samsung model from the SemCamera focus model list, false -> otherwise
     */
    public static boolean isSamsungSemCameraWithFocusViaCamera2API() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("samsung")) {
            // Any SAMSUNG_G9_MODELS entry found in the model returns true.
            for(String modelString : DeviceModelLists.SAMSUNG_G9_MODELS) {
                if (Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSonyXperia_1_III_OrHigher() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("sony")) {
            // Define arrays of valid modelID strings
            String[] isXQDE = DeviceModelLists.SONY_XQ_DE_MODELS;
            // The six lists are scanned in order, and the first substring hit returns true. result
            // stays false and is returned when nothing matched.
            String[] isXQCT = DeviceModelLists.SONY_XQ_CT_MODELS;
            String[] isXQDQ = DeviceModelLists.SONY_XQ_DQ_MODELS;
            String[] isXQEC = DeviceModelLists.SONY_XQ_EC_MODELS;
            String[] isXQAS = DeviceModelLists.SONY_XQ_AS_MODELS;
            String[] isXQBC = DeviceModelLists.SONY_XQ_BC_MODELS;

            boolean result = false;

            for (String modelString : isXQDE) {
                if (Build.MODEL.contains(modelString)) {
                    return true;
                }
            }

            for (String modelString : isXQCT) {
                if (Build.MODEL.contains(modelString)) {
                    return true;
                }
            }

            for(String modelString : isXQDQ) {
                if(Build.MODEL.contains(modelString)) {
                    return true;
                }
            }

            for (String modelString : isXQEC) {
                 if (Build.MODEL.contains(modelString)) {
                      return true;
                 }
            }

            for (String modelString : isXQAS) {
                if (Build.MODEL.contains(modelString)) {
                    return true;
                }
            }

            for (String modelString : isXQBC) {
                if (Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * @return true -> one of the listed Oppo models, false -> otherwise
     */
    public static boolean isSpecificOppoPhone() {
        String model = Build.MODEL;
        // Tests model substrings only, with no manufacturer check. isOppoFindX3Lite tests
        // "CPH2145" too, but adds the manufacturer and OS version conditions.
        return model.contains("CPH2025")
                || model.contains("CPH2207")
                || model.contains("CPH2145")
                || model.contains("CPH2127")
                ;
    }


    /**
     * Specific model/behavior.
     *
     * @return                  true -> Samsung S9/X/F model with Qualcomm (Fold models 721-799 and from 936),
     *                          SM-A235, SM-A236, SM-A366, SM-A566, but never S24 and higher, false -> other camera phone
     */
    public static boolean isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherA23WithQualcommOnlyAndA54() {
        Log.i("DeepSkyCamera", "isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherWithQualcommOnly aufgerufen");
        String manufacturer = Build.MANUFACTURER;
        boolean result = false;
        if(manufacturer.equalsIgnoreCase("samsung")) {
            String model = Build.MODEL;
            boolean specificModel = true;
            boolean qualcommModel;
            int samsungPhoneModel;
            // The Qualcomm path needs an "SM-S9", "SM-X" or "SM-F" model and hardware equal to
            // "qcom" ignoring case. For "SM-F" models, the three characters after the prefix are
            // parsed: "SM-F731B" gives 731 (inside 721-799) and qualifies, "SM-F926B" gives 926
            // and does not, and "SM-F946B" gives 946 (≥ 936) and qualifies. This parse has no try
            // block, so a non-numeric part throws NumberFormatException to the caller.
            if((model.contains("SM-S9") || model.contains("SM-X") || model.contains("SM-F"))
                    && Build.HARDWARE.equalsIgnoreCase("qcom")) {
                qualcommModel = true;
                if(model.contains("SM-F")) { // Fold
                    String adaptedModel = StringUtils.remove(model, "SM-F");
                    String substringModel = adaptedModel.substring(0, 3);
                    samsungPhoneModel = Integer.parseInt(substringModel);
                    qualcommModel = samsungPhoneModel >= 936;
                    if (samsungPhoneModel >= 721 && samsungPhoneModel < 800) {
                        qualcommModel = true;
                    }
                }
            } else {
                qualcommModel = false;
            }
            // The four listed A models keep specificModel true whatever the hardware; every other
            // model takes the Qualcomm result.
            if(!model.contains("SM-A235") && !model.contains("SM-A236") && !model.contains("SM-A366") && !model.contains("SM-A566")) {
                specificModel = qualcommModel;
            }
            // S24 and later override everything, so "SM-S921B" on Qualcomm hardware still returns
            // false.
            if (!isSamsungS24AndHigher()) {
                result = specificModel;
            }
        }
        Log.i("DeepSkyCamera", "isSpecificSamsungPhoneS22Fold4Flip4TabS8AndHigherWithQualcommOnly: " + result);
        return result;
    }

    public static boolean isSpecificSamsungPhoneWithQualcommAndExtendedExposureTime() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("samsung")) {
            // Any SAMSUNG_G98_MODELS entry found in the model returns true.
            for(String modelString : DeviceModelLists.SAMSUNG_G98_MODELS) {
                if(Build.MODEL.contains(modelString)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSpecificXiaomiPhone() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("xiaomi")) {
            if(Build.MODEL.contains("2107119D")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecificXiaomiPhoneWithVeryLongDelayBetweenTwoImages() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            String model = Build.MODEL;
            // Mixes case-insensitive exact names, substring IDs and one reversed test in which the
            // literal must contain the model. In that test each of the three "M2102K1..." IDs
            // matches when it is the whole model name.
            if (model.equalsIgnoreCase("MI 8") || model.equalsIgnoreCase("Mi 9 SE")
                    || model.equalsIgnoreCase("Mi 9 Lite") || model.equalsIgnoreCase("Mi MIX 2S")
                    || model.equalsIgnoreCase("POCOPHONE F1") || model.contains("2107113")
                    || "M2102K1G M2102K1C M2102K1AC".contains(model)
                    || model.contains("21081111RG")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the key event comes from a paired bluetooth device.
     *
     * @param event
     * @param context essential to check the permissions
     * @return true -> the input device name matches a paired bluetooth device, false -> otherwise
     */
    public static boolean isStartStopFromBluetoothDevice(KeyEvent event, Context context) {
        // The input device name is compared with every bonded device name. Equal names, or a
        // bonded name contained in the input name, give true, e.g. bonded "Remote" and input
        // "Remote Keyboard".
        InputDevice device = event.getDevice();
        String deviceName = "";
        if (device != null) {
            deviceName = device.getName();
        }

        final BluetoothAdapter bluetoothAdpt = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdpt != null && bluetoothAdpt.isEnabled()) {

            // From API 31 (S), getBondedDevices needs BLUETOOTH_CONNECT, so without that grant the
            // method returns false instead of querying. A missing or disabled adapter also gives
            // false.
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
                return false;
            }

            // gekoppelte Devices
            Set<BluetoothDevice> pairedDevices = bluetoothAdpt.getBondedDevices();
            if (pairedDevices != null) {
                Iterator<BluetoothDevice> bluetoothDeviceIterator = pairedDevices.iterator();
                if (bluetoothDeviceIterator != null) {
                    while (bluetoothDeviceIterator.hasNext()) {
                        BluetoothDevice bluetoothDevice = bluetoothDeviceIterator.next();
                        String deviceNameBT = bluetoothDevice.getName();
                        if (deviceNameBT != null && deviceName != null) {   // bluetooth devices
                            if (deviceNameBT.equals(deviceName) || deviceName.contains(deviceNameBT)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Devices with a hinge angle sensor never count as tablet.
     *
     * @param context
     * @return true -> tablet, false -> otherwise
     */
    public static boolean isTablet(Context context) {
        Log.i("DeepSkyCamera", "isTablet() wurde aufgerufen");
        PackageManager packageManager;
        boolean result = false;
        // All devices without the hinge-angle feature return the value of the R.bool.isTablet
        // resource. Both the call and the result are logged.
        if(!(packageManager = context.getPackageManager()).hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) {
            result = context.getResources().getBoolean(R.bool.isTablet);
        }
        Log.i("DeepSkyCamera", "isTablet: " + result);
        return result;
    }

    public static boolean isUnisoc() {
        String hardware = Build.HARDWARE;
        // A case-sensitive substring test on Build.HARDWARE; isZteNubiaWithUnisocPhone builds on
        // it.
        if (hardware.contains("ums")) {
            return true;
        }
        return false;
    }

    /**
     * Handle the specific Xiaomi Mi 11 Lite phone.
     *
     * @return                  true -> Xiaomi phone, false -> other camera phone
     */
    public static boolean isXiaomiMi11Lite() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("xiaomi")) {
            String model = Build.MODEL;
            // A substring test, so any model ID starting or containing "M2101K9" counts.
            if(model.contains("M2101K9")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return                  true -> Poco M3 / Redmi 9T, false -> otherwise
     */
    public static boolean isXiaomiPocoM3_Redmi9T() {
        String model = Build.MODEL;
        // Has no manufacturer check; the model substring alone decides.
        return model.contains("M2010J19");
    }

    public static boolean isXiaomiRedmiNote12And13() {
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer.equalsIgnoreCase("xiaomi")){
            String model = Build.MODEL;
            // Four substring IDs; the first one is shorter, so it also matches models with extra
            // characters after it.
            if(model.contains("23021RAA") ||
                    model.contains("23124RA7EO") ||
                    model.contains("23129RA5FL") ||
                    model.contains("23129RAA4G")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check for ZTE manufactured and UNISOC chip made phones.
     *
     * @return          true -> ZTE UNISOC phone, false -> otherwise
     */
    public static boolean isZteNubiaWithUnisocPhone() {
        String manufacturer = Build.MANUFACTURER;
        // Both conditions must hold: the manufacturer matches ignoring case, and the hardware name
        // contains "ums".
        return manufacturer.equalsIgnoreCase("ZTE") && isUnisoc();
    }

    public static void logParameterChoosenForTakingImage(int isoValue, int pause, double exposureTime, String format) {
        // Writes four separate info entries, one per parameter; the pause gets an "s" suffix.
        Log.i("DeepSkyCamera", "takePicture iso: " + isoValue);
        Log.i("DeepSkyCamera", "takePicture pause: " + pause + "s");
        Log.i("DeepSkyCamera", "takePicture exposureTime: " + exposureTime);
        Log.i("DeepSkyCamera", "takePicture format: " + format);
    }

    /**
     * Writes cause and message to the log file, if error logging is enabled.
     */
    public static void logging(SettingsSharedPreferences settings, String message, String cause) {
        // Needs both flags. From API 30 (R) the file lives under
        // FileUtils.getPrivateStorageLocation(); earlier it lives under the settings' image path.
        // In both cases it is named deepskycamera_log.txt. A new ImagingLogging is created for
        // each call, and cause is written directly before message with no separator, so "Error: "
        // and "disk full" give "Error: disk full".
        if (settings.isUseImagingLogging() && settings.isWriteErrorsInLogFile()) {
            String usedPath = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                usedPath = FileUtils.getPrivateStorageLocation() + "/deepskycamera_log.txt";
            } else {
                String pathToImages = settings.getPathToImages();
                usedPath = pathToImages  + "/deepskycamera_log.txt";
            }
            if (usedPath != null && usedPath.length() > 0) {
                ImagingLogging il = new ImagingLogging(usedPath);
                il.log(cause + message);
            }
        }
    }

    public static void shutdownSmartphone(final Context context, final Resources resources, final boolean finishAfter) {
        // The Handler binds to the calling thread's Looper. The runnable runs 1000 ms later on
        // that thread, and waitFor blocks that thread until su exits.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks a root shell to run "reboot -p", which powers the device off; this
                    // works only where su exists and grants root.
                    final Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot -p"});
                    final int exitValue = process.waitFor();
                    if (exitValue != 0) {
                        // Throwing inside the try sends a non-zero exit to the same catch. So a
                        // refused root request and a missing su both end in the log entry and the
                        // dialog asking for manual shutdown, with finishAfter passed on.
                        throw new IllegalStateException("su exit value " + exitValue);
                    }
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "shutdownSmartphone Error" + e.getMessage());
                    DeepSkyCameraDialog dialog = new DeepSkyCameraDialog();
                    dialog.show(context, resources.getString(R.string.information), resources.getString(R.string.app_needs_root), resources.getString(R.string.please_shutdown_phone_manually), finishAfter);
                }
            }
        }, 1000);
    }
}
