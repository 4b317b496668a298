/*
 * Builds the app's startup notices and shows them, using only static methods and keeping no state
 * of its own. Each method builds the message from string resources, CaptureConstants separators
 * and Build fields, passes it to a dialog through setText and then calls show. Most methods first
 * check a "never show" flag in SettingsSharedPreferences. The pro-version and what's-new methods
 * also compare a stored version string with the app_version resource, and when the two differ they
 * clear the flag and show the dialog again. showStartupDialogsForSpecificDevices decides which
 * device notices apply and can show several of them in one call.
 */
package de.renlarix.deepskycamera.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.dialog.DeekSkyCameraDialogBetaVersionExpired;
import de.renlarix.deepskycamera.dialog.DeekSkyCameraStartupDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupGooglePixel7Dialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupLegacyDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupMotorolaDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupSamsungAndroid12TwoFocusSystemsDialog;
import de.renlarix.deepskycamera.dialog.DeepSkyCameraStartupSamsungDialog;
import de.renlarix.deepskycamera.dialog.ProVersionAvailableDialog;
import de.renlarix.deepskycamera.dialog.WhatsNewDialog;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.CameraData;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * Has no fields, so the methods do not depend on each other and can be called in any order. The
 * caller decides which notices apply, except for the device checks grouped in
 * showStartupDialogsForSpecificDevices.
 */
public class StartupDialogs {


    /**
     * Shows the dialog straight away when the never-show flag is clear. When the flag is set, it
     * shows the dialog only if the stored pro-version string differs from the app_version
     * resource. For example, if the stored value is "1.5" and the resource is "1.6", the flag is
     * cleared and the dialog is shown; if both are "1.6", nothing happens. The landscape parameter
     * is not passed to the dialog.
     */
    public static void showProVersionIsAvailableDialog(final SettingsSharedPreferences sharedPreferences, boolean isProPackageRawAvailable, boolean isProPackageFlipEnd, boolean isProPackageVernierEnd, final Activity activity, final boolean isLandScape, Resources res) {
        Dialog newDialog = null;
        if(!sharedPreferences.isNeverShowProVersionIsAvailable()) {
            newDialog = new ProVersionAvailableDialog(activity, sharedPreferences, res, isProPackageRawAvailable, isProPackageFlipEnd, isProPackageVernierEnd);
            newDialog.show();
        } else {
            // equals is called on the stored string, so it must be non-null whenever the
            // never-show flag is set.
            String versionCode = sharedPreferences.getProVersionIsAvailableVersion();
            String appVersion = res.getString(R.string.app_version);
            if(!versionCode.equals(appVersion)) {
                // The flag is cleared before showing, so later calls take the first branch and
                // show the dialog with no version comparison until the flag is set again.
                sharedPreferences.setNeverShowProVersionIsAvailable(false);
                newDialog = new ProVersionAvailableDialog(activity, sharedPreferences, res, isProPackageRawAvailable, isProPackageFlipEnd, isProPackageVernierEnd);
                newDialog.show();
            }
        }
    }

    /**
     * Shown only while isNeverShowStartupDialogAgain is false. The text is just the beta_exp_date
     * resource, with a line separator before and after it.
     */
    public static void showStartupDialogBetaExpirationDate(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        if(!sharedPrefs.isNeverShowStartupDialogAgain()) {

            String betaExpiration = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.beta_exp_date) + CaptureConstants.LINE_SEPARATOR;

            DeekSkyCameraStartupDialog cdd = new DeekSkyCameraStartupDialog(activity, sharedPrefs);
            cdd.setText(betaExpiration);
            cdd.show();
        }
    }

    /**
     * Runs with no preference check, so every call shows the dialog. The sharedPrefs argument is
     * not passed to this dialog. The text is three resource lines, each ending in a separator,
     * followed by one extra blank line.
     */
    public static void showStartupDialogBetaExpired(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String betaStartupText = res.getString(R.string.beta_startup_dialog_text1) + CaptureConstants.LINE_SEPARATOR
                + res.getString(R.string.beta_startup_dialog_text2) + CaptureConstants.LINE_SEPARATOR
                + res.getString(R.string.beta_startup_dialog_text3) + CaptureConstants.LINE_SEPARATOR
                + CaptureConstants.LINE_SEPARATOR;

        DeekSkyCameraDialogBetaVersionExpired cdd = new DeekSkyCameraDialogBetaVersionExpired(activity);
        cdd.setText(betaStartupText);
        cdd.show();
    }

    /**
     * The text is built as a separator, then notsuitable1, a space, the manufacturer, a space, the
     * model and a dot. For example, manufacturer M and model X give "<text1> M X." Paragraphs two
     * to four follow, each ending in a blank line. It reuses the Samsung startup dialog class.
     */
    public static void showStartupDialogDeviceIsNotSuitableForAstrophotography(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_notsuitable1) + CaptureConstants.SPACE + Build.MANUFACTURER + CaptureConstants.SPACE + Build.MODEL + CaptureConstants.DOT;

        startupText += res.getString(R.string.startup_notsuitable2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_notsuitable3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_notsuitable4) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        // An exception thrown while showing is logged under the "DeepSkyCamera" tag and swallowed,
        // so the startup flow that called this method carries on.
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogDeviceIsNotSuitableForAstrophotography Error"+ex.getMessage());
        }

    }

    /**
     * Only the model is inserted, after a single space and with no punctuation, so text2 follows
     * the model directly. text4 ends with a single separator, so text4 and text5 sit on adjacent
     * lines with no blank line between them.
     */
    public static void showStartupDialogForAsusDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_asus_text1)+ " " + Build.MODEL;

        startupText += res.getString(R.string.startup_dialog_asus_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_asus_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_asus_text4) + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_asus_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogForAsusDevices Error"+ex.getMessage());
        }
    }

    /**
     * Unlike the other device notices, show is not wrapped in try/catch, so an exception from it
     * reaches the caller.
     */
    public static void showStartupDialogForHuaweiDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        // Starts empty so that the optional leading separators can be prepended with +=.
        String startupText = "";
        // For the phones matched by Utils.isPhoneHuaweiHonorSpecificPhone, six line separators
        // push the text down before the first paragraph.
        if(Utils.isPhoneHuaweiHonorSpecificPhone()) {
            startupText += CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR
                    + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        }
        startupText += res.getString(R.string.startup_dialog_huawei_text1)+ " " + Build.MODEL;

        startupText += res.getString(R.string.startup_dialog_huawei_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_huawei_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_huawei_text4) + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_huawei_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        // The same check runs again so that the same phones also get the four extra paragraphs
        // text6 to text9. The last of them ends in a blank line.
        if(Utils.isPhoneHuaweiHonorSpecificPhone()) {
            startupText += res.getString(R.string.startup_dialog_huawei_text6) + CaptureConstants.LINE_SEPARATOR;

            startupText += res.getString(R.string.startup_dialog_huawei_text7) + CaptureConstants.LINE_SEPARATOR;

            startupText += res.getString(R.string.startup_dialog_huawei_text8) + CaptureConstants.LINE_SEPARATOR;

            startupText += res.getString(R.string.startup_dialog_huawei_text9) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        }
        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        cdd.show();
    }

    /**
     * This is the only device notice that uses the legacy dialog class. Manufacturer and model are
     * inserted with a trailing space before text2.
     */
    public static void showStartupDialogForLegacyDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_legacy_text1)+ " " + Build.MANUFACTURER + " " + Build.MODEL+ " ";

        startupText += res.getString(R.string.startup_dialog_legacy_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_legacy_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_legacy_text4) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_legacy_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupLegacyDialog cdd = new DeepSkyCameraStartupLegacyDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogForLegacyDevices Error"+ex.getMessage());
        }

    }

    /**
     * Same layout as the Asus text: the model is followed directly by text2, and text4 is
     * separated from text5 by a single line break.
     */
    public static void showStartupDialogForNokiaDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_nokia_text1)+ " " + Build.MODEL;

        startupText += res.getString(R.string.startup_dialog_nokia_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_nokia_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_nokia_text4) + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_nokia_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try{
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogForNokiaDevices Error"+ex.getMessage());
        }
    }

    /**
     * Six paragraphs in total. text4 and text5 each end in a single separator, so text4, text5 and
     * text6 form one block with no blank lines between them.
     */
    public static void showStartupDialogForOneplusDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_oneplus_text1)+ " " + Build.MODEL;

        startupText += res.getString(R.string.startup_dialog_oneplus_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_oneplus_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_oneplus_text4) + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_oneplus_text5) + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_oneplus_text6) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogForOneplusDevices Error"+ex.getMessage());
        }
    }

    /**
     * The model is followed by ". ", so text2 starts as a new sentence on the same line.
     */
    public static void showStartupDialogForSamsungDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_samsung_text1)
                + " " + Build.MODEL + ". ";

        startupText += res.getString(R.string.startup_dialog_samsung_text2)
                + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_samsung_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_samsung_text4) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_samsung_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogForSamsungDevices Error"+ex.getMessage());
        }
    }

    /**
     * Laid out like the Asus and Nokia texts, with the model followed by text2 and a single break
     * after text4.
     */
    public static void showStartupDialogForXiaomiDevices(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {

        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_xiaomi_text1)+ " " + Build.MODEL;

        startupText += res.getString(R.string.startup_dialog_xiaomi_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_xiaomi_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_xiaomi_text4) + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_xiaomi_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungDialog cdd = new DeepSkyCameraStartupSamsungDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogForXiaomiDevices Error"+ex.getMessage());
        }
    }

    /**
     * No device name is inserted, and text1 and text2 are joined with no separator between them.
     * It uses the dedicated Pixel dialog class.
     */
    public static void showStartupDialogGoogle7(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {
        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_google_pixel_text1);
        startupText += res.getString(R.string.startup_dialog_google_pixel_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_google_pixel_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_google_pixel_text4) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupGooglePixel7Dialog cdd = new DeepSkyCameraStartupGooglePixel7Dialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogGoogle7 Error"+ex.getMessage());
        }
    }

    /**
     * The model is inserted after text1 and followed by ". ". The last paragraph depends on the
     * model.
     */
    public static void showStartupDialogMotorola(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {
        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_motorola_text1);
        startupText += " " + Build.MODEL + ". ";

        startupText += res.getString(R.string.startup_dialog_motorola_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        startupText += res.getString(R.string.startup_dialog_motorola_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        // contains is case-sensitive, so only a model string that includes exactly "moto g84" gets
        // text5. Every other model gets text4.
        if(android.os.Build.MODEL.contains("moto g84")) {
            startupText += res.getString(R.string.startup_dialog_motorola_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        } else {
            startupText += res.getString(R.string.startup_dialog_motorola_text4) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        }

        DeepSkyCameraStartupMotorolaDialog cdd = new DeepSkyCameraStartupMotorolaDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogMotorola Error"+ex.getMessage());
        }
    }

    /**
     * Takes a Context instead of an Activity and checks no preference, so every call shows it. The
     * message shows the camera hardware level from CameraData between the explanatory paragraphs
     * and the closing no_raw_support_exit line. It goes to DeepSkyCameraDialog.showExit together
     * with a title, the yes_close_app button label and the orientation.
     */
    public static void showStartupDialogNoRawSupport(Resources res, Context context, boolean isLandScape, CameraData cameraData) {

        String toastText = res.getString(R.string.device_no_raw_support) + CaptureConstants.LINE_SEPARATOR
                + CaptureConstants.LINE_SEPARATOR + res.getString(R.string.no_raw_support) + CaptureConstants.LINE_SEPARATOR
                + CaptureConstants.LINE_SEPARATOR + res.getString(R.string.no_raw_support_cameratype) + CaptureConstants.LINE_SEPARATOR
                + cameraData.getDeviceHardwareLevelAsString() + CaptureConstants.LINE_SEPARATOR
                + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR
                + res.getString(R.string.no_raw_support_exit);

        DeepSkyCameraDialog dialog = new DeepSkyCameraDialog();
        dialog.showExit(context, res.getString(R.string.no_raw_support_title), toastText, res.getString(R.string.yes_close_app), isLandScape);

    }

    /**
     * Same layout as the Samsung notice, with a dedicated dialog class. It is reached from
     * showStartupDialogsForSpecificDevices only when all of that method's Samsung conditions hold.
     */
    public static void showStartupDialogSamsungAndroid12TwoFocusSystems(Resources res, final Activity activity, SettingsSharedPreferences sharedPrefs) {
        String startupText = CaptureConstants.LINE_SEPARATOR + res.getString(R.string.startup_dialog_samsung12focus_text1)+ " " + Build.MODEL + ". ";

        startupText += res.getString(R.string.startup_dialog_samsung12focus_text2) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        startupText += res.getString(R.string.startup_dialog_samsung12focus_text3) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        startupText += res.getString(R.string.startup_dialog_samsung12focus_text4) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;
        startupText += res.getString(R.string.startup_dialog_samsung12focus_text5) + CaptureConstants.LINE_SEPARATOR + CaptureConstants.LINE_SEPARATOR;

        DeepSkyCameraStartupSamsungAndroid12TwoFocusSystemsDialog cdd = new DeepSkyCameraStartupSamsungAndroid12TwoFocusSystemsDialog(activity, sharedPrefs);
        cdd.setText(startupText);
        try {
            cdd.show();
        } catch (Exception ex) {
            Log.e("DeepSkyCamera", "showStartupDialogSamsungAndroid12TwoFocusSystems Error"+ex.getMessage());
        }
    }

    /**
     * The four blocks are separate ifs, not else-ifs, so a device that matches several conditions
     * gets several dialogs. They are shown in this order: legacy, Samsung Android 12, Pixel, then
     * the Motorola-style notice. Each block checks its own never-show flag before showing.
     */
    public static void showStartupDialogsForSpecificDevices(Resources res, CameraData cameraData, Activity activity, SettingsSharedPreferences sharedPreferences) {

        if (cameraData.isCamera2APILegacy()) {
            if(!sharedPreferences.isNeverShowStartupLegacyDialogAgain()) {
                showStartupDialogForLegacyDevices(res, activity, sharedPreferences);
            }
        }

        // The Samsung branch needs all of the following: the manufacturer equals "samsung"
        // ignoring case, the SEM camera extension is present, the integer that
        // Utils.getOsVersionAsInt returns for the release string is at least 12, the flag is
        // clear, and lens-focus-stall focusing is enabled.
        if(Build.MANUFACTURER.equalsIgnoreCase("samsung") ) {
            if (cameraData.isSamsungSemCameraExtension()) {
                int osVersion = Utils.getOsVersionAsInt(Build.VERSION.RELEASE);
                if (osVersion >= 12) {
                    if(!sharedPreferences.isNeverShowStartupDialogSamsungAndroid12TwoFocusSystemsAgain()) {
                        if (sharedPreferences.isSemCameraFocusViaLensFocusStall()) {
                            showStartupDialogSamsungAndroid12TwoFocusSystems(res, activity, sharedPreferences);
                        }
                    }
                }
            }
        }

        if(Utils.isGooglePixel7OrHigher()) {
            if(!sharedPreferences.isNeverShowStartupDialogGooglePixel7Again()) {
                showStartupDialogGoogle7(res, activity, sharedPreferences);
            }
        }

        // The Motorola notice is chosen by Utils.isPhoneWithSelectedShutterSpeeds, not by checking
        // the manufacturer.
        if(Utils.isPhoneWithSelectedShutterSpeeds()) {
            if(!sharedPreferences.isNeverShowStartupDialogMotorolaAgain()) {
                showStartupDialogMotorola(res, activity, sharedPreferences);
            }
        }

    }

    /**
     * Each of the three booleans selects one what's-new string array: whatsnew, whatsnewInDialog2
     * or whatsnewInDialog3. All three blocks share one never-show flag and one stored version. For
     * example, with the first two booleans true and the flag set, if the stored getAppVersion
     * differs from app_version, the first block clears the flag and shows its dialog. The second
     * block then finds the flag clear and shows its dialog too, so one call shows two dialogs. If
     * the versions are equal, none is shown.
     */
    public static void showWhatsNewDialogs(SettingsSharedPreferences sharedPreferences, boolean showDialogWhatsNewInThisRelease, boolean showDialogWhatsNewInThisRelease2, boolean showDialogWhatsNewInThisRelease3, Activity activity, boolean isLandscape, Resources res) {
        if(showDialogWhatsNewInThisRelease) {
            if(!sharedPreferences.isNeverShowStartupDialogWhatsNewInThisReleaseAgain()) {
                WhatsNewDialog newDialog = new WhatsNewDialog(activity, sharedPreferences, res, isLandscape, res.getStringArray(R.array.whatsnew));
                newDialog.show();
            } else {
                // Compared with equals, so the stored app version must be non-null whenever the
                // flag is set.
                String versionCode = sharedPreferences.getAppVersion();
                String appVersion = res.getString(R.string.app_version);
                if(!versionCode.equals(appVersion)) {
                    sharedPreferences.setNeverShowStartupDialogWhatsNewInThisReleaseAgain(false);
                    WhatsNewDialog newDialog = new WhatsNewDialog(activity, sharedPreferences, res, isLandscape, res.getStringArray(R.array.whatsnew));
                    newDialog.show();
                }
            }
        }

        // Repeats the first block's logic for the second array. It runs after the first block, so
        // it sees any flag that block cleared.
        if(showDialogWhatsNewInThisRelease2) {
            if(!sharedPreferences.isNeverShowStartupDialogWhatsNewInThisReleaseAgain()) {
                WhatsNewDialog newDialog = new WhatsNewDialog(activity, sharedPreferences, res, isLandscape, res.getStringArray(R.array.whatsnewInDialog2));
                newDialog.show();
            } else {
                String versionCode = sharedPreferences.getAppVersion();
                String appVersion = res.getString(R.string.app_version);
                if(!versionCode.equals(appVersion)) {
                    sharedPreferences.setNeverShowStartupDialogWhatsNewInThisReleaseAgain(false);
                    WhatsNewDialog newDialog = new WhatsNewDialog(activity, sharedPreferences, res, isLandscape, res.getStringArray(R.array.whatsnewInDialog2));
                    newDialog.show();
                }
            }
        }

        // Repeats the same logic for the third array, after the first two blocks.
        if(showDialogWhatsNewInThisRelease3) {
            if(!sharedPreferences.isNeverShowStartupDialogWhatsNewInThisReleaseAgain()) {
                WhatsNewDialog newDialog = new WhatsNewDialog(activity, sharedPreferences, res, isLandscape, res.getStringArray(R.array.whatsnewInDialog3));
                newDialog.show();
            } else {
                String versionCode = sharedPreferences.getAppVersion();
                String appVersion = res.getString(R.string.app_version);
                if(!versionCode.equals(appVersion)) {
                    sharedPreferences.setNeverShowStartupDialogWhatsNewInThisReleaseAgain(false);
                    WhatsNewDialog newDialog = new WhatsNewDialog(activity, sharedPreferences, res, isLandscape, res.getStringArray(R.array.whatsnewInDialog3));
                    newDialog.show();
                }
            }
        }



    }


}
