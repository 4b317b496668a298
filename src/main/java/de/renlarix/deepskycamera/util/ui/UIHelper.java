/*
 * Static helpers for the capture screens, with no state of their own. They enable or lock the
 * exposure, format and burst controls and clear and draw a red grid on a preview canvas. They post
 * status strings to a Handler as Bundle values under the key "Status" or "BurstShotStatus", and
 * write log lines to logcat and, when switched on, to the session log. They turn exposure times in
 * seconds into the texts shown on screen and in the exposure spinner, and apply the day or night
 * colours to the action bar, status bar and navigation bar.
 */
package de.renlarix.deepskycamera.util.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.Utils;
import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;
import de.renlarix.deepskycamera.util.ImagingLogging;
import de.renlarix.deepskycamera.vo.CameraCaptureData;

/**
 * Helper Klasse für General-Funktionalität in der UI
 */


public class UIHelper {


    /**
     * Spinner und die Editfelder disablen
      */
    public static void disableSpinnersAndEditTextFields(EditText editTextProzentAussteuerung,
                                                        Spinner spinnerBelichtungszeitVoller, Spinner spinnerBelichtungszeitHalber,
                                                        Spinner spinnerBelichtungszeitViertel, Spinner spinnerFormat,
                                                        Spinner spinnerObjectSize, Spinner spinnerBurstPackageNo,
                                                        Spinner spinnerBurstPackageSize){
        // None of the eight arguments is null-checked, unlike in initialize, so every one must be
        // non-null; a null throws at its own line, after the controls before it are already
        // disabled.
        editTextProzentAussteuerung.setEnabled(false);
        spinnerBelichtungszeitVoller.setEnabled(false);
        spinnerBelichtungszeitHalber.setEnabled(false);
        spinnerBelichtungszeitViertel.setEnabled(false);
        spinnerFormat.setEnabled(false);
        spinnerObjectSize.setEnabled(false);
        spinnerBurstPackageNo.setEnabled(false);
        spinnerBurstPackageSize.setEnabled(false);
    }


    /**
     * Raster über die Kamera-Preview zeichnen
     */
    public static void drawGrid(Canvas canvas, int width, int height, int samplingInterval) {
        //Clear everything
        try {
            if (canvas != null) {
                // Clearing with PorterDuff CLEAR makes the whole canvas transparent, so lines from
                // an earlier call disappear; with samplingInterval 0 or less the method stops
                // after this clear and the preview shows no grid.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                if (samplingInterval > 0) {
                    Paint paint = new Paint();
                    paint.setColor(Color.rgb(255, 0, 76)); //Farbe der Lines
                    paint.setStrokeWidth(2.0f); //LineBreite in der Preview
                    paint.setStyle(Paint.Style.STROKE);
                    // Integer division sets the spacing, and the loop draws samplingInterval lines
                    // per direction starting at 0. Example: width 1000 and interval 3 give a step
                    // of 333 and vertical lines at 0, 333 and 666, so the last 334 pixels get no
                    // closing line at the right edge; the bottom edge behaves the same way.
                    int stepSizeWidth = width / samplingInterval;
                    int stepSizeHeight = height / samplingInterval;
                    for (int i = 0; i < samplingInterval; i++) {
                        //draw horizontal lines
                        canvas.drawLine(0, i * stepSizeHeight, width, i * stepSizeHeight, paint);
                        //draw vertical lines
                        canvas.drawLine(i * stepSizeWidth, 0, i * stepSizeWidth, height, paint);
                    }

                }
            }
        } catch (Exception e){
            // Any exception while drawing is only logged with its message, and the canvas keeps
            // whatever was already drawn.
            Log.e("DeepSkyCamera","UIHelper draw Grid(): " + e.getMessage());
        }

    }


    /**
     * Does nothing at all when the camera runs on the legacy Camera2 level, so cameraData must be
     * non-null. Otherwise the first view is switched only when dienstIst is 1, and the second only
     * when diensthalberIst is between 1 and 5. Enabling makes a view visible; a view passed as
     * null is skipped.
     */
    public static void enableDisableSeekBars(boolean enableSeekBar,
                                             View dienstvoller,
                                             View halberDienst,
                                             CameraData cameraData,
                                             int dienstIst,
                                             int diensthalberIst) {


        // Bei Camera2API Legacy wollen wir eh keine SeekBars haben!
        if ( !cameraData.isCamera2APILegacy() ) {

            if (dienstIst == 1) {
                if (dienstvoller != null) {
                    dienstvoller.setEnabled(enableSeekBar);
                    if (enableSeekBar){
                        dienstvoller.setVisibility(View.VISIBLE);
                    } else {
                        // GONE removes this view from the layout, so neighbouring views can move
                        // into its space.
                        dienstvoller.setVisibility(View.GONE);
                    }
                }
            }

            // The second view is hidden with INVISIBLE instead, so it keeps its space in the
            // layout and nothing around it shifts.
            if (diensthalberIst == 1 || diensthalberIst == 2 || diensthalberIst == 3 ||
                    diensthalberIst == 4 || diensthalberIst == 5) {

                if (halberDienst != null) {
                    halberDienst.setEnabled(enableSeekBar);
                    if (enableSeekBar){
                        halberDienst.setVisibility(View.VISIBLE);
                    } else {
                        halberDienst.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Sends a message only when track equals the darks-and-bias frame type. The text is
     * "DarksFinished" or "BiasFinished" under "Status", depending on workMode, and nothing is sent
     * when workMode matches neither. track and workMode must be non-null because equals is called
     * on them; hh may be null.
     */
    public static void handlerActionForDarksAndBias(Handler hh, String track, String workMode) {

        if (track.equals(CaptureConstants.FRAME_TYPE_DARKS_BIAS)) {

            if (workMode.equals(CaptureConstants.FRAME_TYPE_DARKS) ) {
                    if (hh != null) {
                        Message msg = hh.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString("Status", "DarksFinished");
                        msg.setData(b);
                        hh.sendMessage(msg);
                    }
             }

            if (workMode.equals(CaptureConstants.FRAME_TYPE_BIAS) ) {
                if (hh != null) {
                    Message msg = hh.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("Status", "BiasFinished");
                    msg.setData(b);
                    hh.sendMessage(msg);
                }
            }
            }

    }


    /**
     * The value carries both counters after a colon each. Package "2" and image "15" give
     * "ImageAcquired:2:15". The burst helpers use the key "BurstShotStatus", so the receiver can
     * tell them apart from the "Status" messages.
     */
    public static void handlerBurstShotSendImageAcquired(Handler hh, String currentPackageNo, String currentImageNo){
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("BurstShotStatus", "ImageAcquired:" + currentPackageNo + ":" + currentImageNo);
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    /**
     * Sends "PackageEnd" under "BurstShotStatus"; a null handler sends nothing.
     */
    public static void handlerBurstShotSendPackageEnd(Handler hh){
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("BurstShotStatus", "PackageEnd");
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    /**
     * Sends "SessionEnd" under "BurstShotStatus"; a null handler sends nothing.
     */
    public static void handlerBurstShotSendSessionEnd(Handler hh){
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("BurstShotStatus", "SessionEnd");
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    /**
     * Sends "Start" under "BurstShotStatus"; a null handler sends nothing.
     */
    public static void handlerBurstShotSendSessionStart(Handler hh){
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("BurstShotStatus", "Start");
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    /**
     * This helper does not check hh, so a null handler throws NullPointerException. The same holds
     * for the ImageAcquired, SessionEnds, SessionStarts and ShowPauseBar senders.
     */
    public static void handlerSendFileWritten(Handler hh){
            // obtainMessage takes a Message from the pool with hh as its target, so sendMessage
            // queues it on the thread of that handler's Looper instead of running the receiver
            // right away.
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("Status", "FileWritten");
            msg.setData(b);
            hh.sendMessage(msg);
    }

    public static void handlerSendImageAcquired(Handler hh){
        Message msg = hh.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Status", "ImageAcquired");
        msg.setData(b);
        hh.sendMessage(msg);
    }

    /**
     * Sends "PictureEnds" under "Status"; a null handler sends nothing.
     */
    public static void handlerSendPictureEnds(Handler hh){
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("Status", "PictureEnds");
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    /**
     * Sends "PictureStarts" under "Status"; a null handler sends nothing.
     */
    public static void handlerSendPictureStarts(Handler hh){
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("Status", "PictureStarts");
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    public static void handlerSendSessionEnds(Handler hh){
        Message msg = hh.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Status", "SessionEnds");
        msg.setData(b);
        hh.sendMessage(msg);
    }

    public static void handlerSendSessionStarts(Handler hh){
        Message msg = hh.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Status", "SessionStarts");
        msg.setData(b);
        hh.sendMessage(msg);
    }

    /**
     * Asks the handler's owner to open the camera device again after it failed.
     */
    public static void handlerReopenCameraDevicePixel7(Handler hh) {
        if (hh != null) {
            Message msg = hh.obtainMessage();
            Bundle b = new Bundle();
            b.putString("Status", "ReopenCameraDevicePixel7");
            msg.setData(b);
            hh.sendMessage(msg);
        }
    }

    /**
     * Writes the message into the session log when imaging logging is switched on.
     */
    public static void log(CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging, String message) {
        // All three conditions must hold. A null capture data, logging switched off, or a null
        // logger each drop the message without an error.
        if (cameraCaptureData != null && cameraCaptureData.isUseImagingLogging() && imagingLogging != null) {
            imagingLogging.log(message);
        }
    }

    /**
     * Writes the message to logcat, as an error for level "e" and as info otherwise, and into the
     * session log when imaging logging is switched on.
     */
    public static void log(String level, CameraCaptureData cameraCaptureData, ImagingLogging imagingLogging, String message) {
        if ("e".equals(level)) {
            Log.e("DeepSkyCamera", message);
        } else {
            Log.i("DeepSkyCamera", message);
        }
        // The message always goes to logcat first, and into the session log only under the
        // conditions of the shorter overload.
        log(cameraCaptureData, imagingLogging, message);
    }

    /**
     * Gives an exposure time in seconds as the exposure wheel shows it: -1 "auto", -2 "preview",
     * whole seconds as "30", the steps 3.2, 2.5, 1.6 and 1.3 as they are, and shorter times as a
     * fraction such as "1/250" or "1/1.3".
     */
    public static String exposureTimeToDisplay(double exposureTimeInSeconds, CameraData cameraData) {
        // The sentinels -1 and -2 are compared exactly, so only these two values give the word
        // texts.
        if (exposureTimeInSeconds == -1) {
            return "auto";
        }
        if (exposureTimeInSeconds == -2) {
            return "preview";
        }
        if (exposureTimeInSeconds >= 1) {
            // A whole number is cast to int to drop the ".0", so 30.0 gives "30". Any other value
            // of at least one second is printed by String.valueOf(double), so 3.2 gives "3.2".
            if (exposureTimeInSeconds == Math.floor(exposureTimeInSeconds)) {
                return String.valueOf((int) exposureTimeInSeconds);
            }
            return String.valueOf(exposureTimeInSeconds);
        }
        // Below one second the reciprocal becomes the denominator. 0.004 gives 250.0, which rounds
        // to "1/250".
        double denominator = 1 / exposureTimeInSeconds;
        // The 1.3 and 1.6 steps keep one decimal. 1/1.3 is about 0.769, whose reciprocal rounds to
        // 1.3 and gives "1/1.3", where plain rounding would have given "1/1".
        if (Math.abs(denominator - 1.3) < 0.05 || Math.abs(denominator - 1.6) < 0.05) {
            return "1/" + Math.round(denominator * 10) / 10.0;
        }
        return "1/" + Math.round(denominator);
    }

    public static void handlerSendShowPauseBar(Handler hh) {
        Message msg = hh.obtainMessage();
        Bundle b = new Bundle();
        b.putString("Status", "ShowPauseBar");
        msg.setData(b);
        hh.sendMessage(msg);
    }

    /**
     * Enables the edit text and the spinners in the preferences, except burstPackageNo which gets disabled,
     * and resets the zoom text to "1.0x".
     */
    public static void initialize(EditText expositionControlEditText, Spinner belichtungszeit_voller,
                                  Spinner belichtungszeit_halber, Spinner belichtungszeit_viertel,
                                  Spinner format, Spinner objectSize , Spinner burstPackageNo,
                                  Spinner burstPackageSize, TextView threeKTextView )
    {

        // Each control is null-checked on its own, so a screen may pass null for any view it does
        // not have.
        if (expositionControlEditText != null) expositionControlEditText.setEnabled(true);

        if (belichtungszeit_voller != null) belichtungszeit_voller.setEnabled(true);

        if (belichtungszeit_halber != null) belichtungszeit_halber.setEnabled(true);

        if (belichtungszeit_viertel != null) belichtungszeit_viertel.setEnabled(true);

        if (format != null) format.setEnabled(true);

        if (objectSize != null) objectSize.setEnabled(true);

        if (burstPackageNo != null) burstPackageNo.setEnabled(false);

        if (burstPackageSize != null) burstPackageSize.setEnabled(true);

        if (threeKTextView != null) threeKTextView.setText("1.0x");
    }

    /**
     * When the bar is non-null, settingsSharedPreferences must be non-null too. The bar is enabled
     * and moved back to the stored focus position. A stored position of 0 gives -1 first, which
     * ProgressBar clamps to 0, so in that case the progress changes only once.
     */
    public static void refocusForXiaomiDevices(VerticalSeekBar preview_seek_bar,
                                               SettingsSharedPreferences settingsSharedPreferences) {
        //ToDo: SeekBar für den Fokus --> Refakturieren

        if (preview_seek_bar != null) {
            // todo: Gibt es bei Xiaomi Handy manchmal Probleme mit dem Wiederim-Fokus-setzen
            Log.i("DeepSkyCamera", "Nach dem onresume() noch mal nachfokussieren: ");
            Log.i("DeepSkyCamera","settingsSharedPreferences.getCurrentPositionOnSeekBar(): " + settingsSharedPreferences.getCurrentPositionOnSeekBar());
            Log.i("DeepSkyCamera","settingsSharedPreferences.getCurrentFocusValue(): " + settingsSharedPreferences.getCurrentFocusValue());

            preview_seek_bar.setEnabled(true);
            // Two different values make the progress really change twice. A stored position of 50
            // gives 49 and then 50, so the bar ends on the stored value.
            preview_seek_bar.setProgress(settingsSharedPreferences.getCurrentPositionOnSeekBar() - 1);
            preview_seek_bar.setProgress(settingsSharedPreferences.getCurrentPositionOnSeekBar());

        }
    }

    /**
     * Setzt beim Aufruf der Actionbar das Koloristische für das Day/Nightmode
     */
    public static void setActionBarNightmodeDaylightMode(ActionBar supportActionBar,
                                                      boolean isNightMode,
                                                         Resources resources,
                                                      Resources.Theme theme) {
        // Night mode uses the night background colour and a title wrapped in a red font tag. Day
        // mode uses colorPrimary and a white title. Html.fromHtml turns the tag into a styled
        // title.
        if (isNightMode) {
                supportActionBar.setBackgroundDrawable(new ColorDrawable(resources.getColor(R
                        .color.nightModeBackgroundColor, theme)));
                supportActionBar.setTitle(Html.fromHtml("<font color=\"red\">" + resources.getString
                        (R.string.app_name) + "</font>"));
        } else {
            supportActionBar.setBackgroundDrawable(new ColorDrawable(resources.getColor(R
                    .color.colorPrimary, theme)));
                supportActionBar.setTitle(Html.fromHtml("<font color=\"white\">" + resources.getString
                        (R.string.app_name) + "</font>"));
        }
    }

    /**
     * Actionbar mit BackArrow
     */
    public static void setBackArrow(ActionBar supportActionBar,
                                    boolean isNightMode,
                                    Resources resources,
                                    Context context) {
        // Turns on the up arrow and then replaces its icon with the AppCompat back arrow. SRC_ATOP
        // tints only the arrow's opaque pixels, using the night text colour or white.
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        Drawable myIcon  = context.getDrawable(R.drawable.abc_ic_ab_back_material);

        int mColor;
        if (isNightMode){
            mColor =  resources.getColor(R.color.nightModeTextColor, context.getTheme());
        } else {
            mColor = resources.getColor(R.color.white, context.getTheme());
        }
        myIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);

        supportActionBar.setHomeAsUpIndicator(myIcon);
    }

    /**
     * Setzt den Tageslichtmodus
     */
    public static void setDaylightMode(AppCompatActivity appCompatActivity) {
        // The activity must have a support action bar, since getSupportActionBar is used without a
        // check. Elevation 0 removes the bar's shadow.
        if (appCompatActivity != null)
        {
            appCompatActivity.getSupportActionBar().setElevation(0);
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
            // window draw the status bar itself, which setStatusBarColor needs before it takes
            // effect. The light-status-bar flag gives dark status icons on colorPrimary.
            appCompatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            appCompatActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            appCompatActivity.getWindow().setStatusBarColor(ContextCompat.getColor(appCompatActivity, R.color.colorPrimary));

        }
    }

    /**
     * Setzt die Belichtungszeit in den Spinnerdefault!
     */
    public static void setExposureTime(Spinner spinner_belichtungszeit, SpinnerUtils mSpinnerUtils, double exposureTimeSpinner) {

        // Builds the text that the exposure spinner shows for the given seconds and selects that
        // entry. mSpinnerUtils must be non-null when the spinner has an adapter. A value that
        // matches no case keeps the empty text.
        if (spinner_belichtungszeit != null){

            if ((spinner_belichtungszeit.getAdapter() != null) && (mSpinnerUtils.getDataAdapterBelichtungszeit() != null)) {

                String defaultExposureInSpinnerFormat = "";

                // The int cast truncates, so 3.2 first gives "3". The checks below then overwrite
                // that text with "3.2", and do the same for 2.5, 1.6 and 1.3, so they must stay
                // after this cast.
                if (exposureTimeSpinner >= 1.0){
                    defaultExposureInSpinnerFormat = String.valueOf((int)exposureTimeSpinner);
                }
                if (exposureTimeSpinner == 3.2){defaultExposureInSpinnerFormat = "3.2";}
                if (exposureTimeSpinner == 2.5){defaultExposureInSpinnerFormat = "2.5";}
                if (exposureTimeSpinner == 1.6){defaultExposureInSpinnerFormat = "1.6";}
                if (exposureTimeSpinner == 1.3){defaultExposureInSpinnerFormat = "1.3";}

                if (exposureTimeSpinner < 1) {
                    // Each fraction is matched by comparing the two-digit string from Utils with a
                    // fixed text. For example, 1/8 = 0.125 is matched against "0.12" and gives
                    // "1/8", and 1/1.3 is matched against "0.76" and gives "1/1.3".
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.11")){defaultExposureInSpinnerFormat = "1/9";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.12")){defaultExposureInSpinnerFormat = "1/8";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.14")){defaultExposureInSpinnerFormat = "1/7";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.16")){defaultExposureInSpinnerFormat = "1/6";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.2"))
                       {defaultExposureInSpinnerFormat = "1/5";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.25")){defaultExposureInSpinnerFormat = "1/4";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.33")){defaultExposureInSpinnerFormat = "1/3";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.5")){defaultExposureInSpinnerFormat = "1/2";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.62")){defaultExposureInSpinnerFormat = "1/1.6";}
                    if (Utils.doubleTo2DigitsWithoutRounding(exposureTimeSpinner).equals("0.76")){defaultExposureInSpinnerFormat = "1/1.3";}

                    // Short times become "1/" plus the truncated reciprocal, so 0.004 gives
                    // "1/250" and 0.003 gives "1/333".
                    if (exposureTimeSpinner <= 0.1){
                        defaultExposureInSpinnerFormat = "1/" + String.valueOf((int)(1/exposureTimeSpinner));
                }

                    // -1 and -2 also pass the check above and would give "1/-1" and "1/-2". These
                    // sentinel checks therefore have to come last, so "auto" and "preview"
                    // overwrite that text.
                    if (exposureTimeSpinner == -1){defaultExposureInSpinnerFormat = "auto";}
                    if (exposureTimeSpinner == -2){defaultExposureInSpinnerFormat = "preview";}


                }

                // The position comes from the adapter held by mSpinnerUtils, not from the
                // spinner's own adapter. That adapter must therefore contain the exact texts built
                // above.
                spinner_belichtungszeit.setSelection(mSpinnerUtils.getDataAdapterBelichtungszeit().getPosition(String.valueOf(defaultExposureInSpinnerFormat)));
                spinner_belichtungszeit.setEnabled(true);
            }else {
                Log.e("DeepSkyCamera","spinner.getAdapter() ist null");
            }
        }

    }

    /**
     * Selects the adapter's last entry, shows it as the prompt and locks the spinner so it cannot
     * be changed. The adapter needs at least one item, and its items must be Strings for the cast.
     */
    public static void setFastestExposureTime(Spinner spinner_belichtungszeit) {
        if (spinner_belichtungszeit != null){
            if (spinner_belichtungszeit.getAdapter() != null) {
            int lastPosition = spinner_belichtungszeit.getAdapter().getCount()-1;
            String bias = (String) spinner_belichtungszeit.getAdapter().getItem(lastPosition);
            spinner_belichtungszeit.setPrompt(bias);
            spinner_belichtungszeit.setSelection(lastPosition);
            spinner_belichtungszeit.setEnabled(false);
            Log.i("DeepSkyCamera", "onItemSelected aufgerufen: BIAS "  + bias);
            } else {
                Log.e("DeepSkyCamera","spinner.getAdapter() ist null");
            }
        }
    }

    public static void setNightMode(AppCompatActivity appCompatActivity) {

        if (appCompatActivity != null)
        {
            // Navigation bar and status bar both take the night background colour. The translucent
            // flag is cleared and the system-bar flag added before the status colour is set,
            // because the colour only shows once the window draws the bar itself.
            appCompatActivity.getWindow().setNavigationBarColor(appCompatActivity.getResources().getColor(R.color.nightModeBackgroundColor, appCompatActivity.getTheme()));
            appCompatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            appCompatActivity.getWindow().setStatusBarColor(ContextCompat.getColor(appCompatActivity,R.color.nightModeBackgroundColor));

            // Night mode keeps sticky immersive but no light status bar, so the status icons stay light on the dark background.
            appCompatActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }
}
