/*
 * Builds themed, non-cancelable alert dialogs in three variants: a message with an OK button that
 * closes it, the same with an OK button that ends the whole process, and a message with no button.
 * Each variant picks the dark or light alert style from DarkMode and wraps the context in that
 * theme before building. The four-argument show(context, ok, msg, title) and showExit default to
 * the light style.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextThemeWrapper;

import de.renlarix.deepskycamera.R;

public class DeepSkyCameraDialog {

    public void show(Context context, String ok, String msg, String title) {
        show(context, ok, msg, title, false);
    }

    public void showExit(Context context, String ok, String msg, String title) {
        showExit(context, ok, msg, title, false);
    }

    /**
     * setCancelable(false) blocks the back key and outside taps, which leaves the positive button
     * as the only way to close the dialog.
     */
    public void show(Context context, String ok, String msg, String title, boolean DarkMode) {
        int theme;
        if (DarkMode)
            theme = R.style.AppTheme_AlertDialog;
        else
            theme = R.style.AppTheme_AlertDialogLight;

        // Wrapping the context applies the chosen style to this dialog alone, without changing the
        // caller's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void showExit(Context context, String ok, String msg, String title, boolean DarkMode) {

        int theme;
        if (DarkMode)
            theme = R.style.AppTheme_AlertDialog;
        else
            theme = R.style.AppTheme_AlertDialogLight;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        // The dialog is cancelled first, and then the process is killed, so no app
                        // code runs after this button.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });
        final AlertDialog alert = builder.create();
        // If show throws, for example because the context can no longer host a window, the error
        // is only logged and the app keeps running without the exit button.
        try {
            alert.show();
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "DeepSkyCameraDialog showExit " + e.getMessage());
        }
    }

    /**
     * Has no button and cancel is disabled, so the user cannot close this dialog from the dialog
     * itself.
     */
    public void show(Context context, String msg, String title, boolean DarkMode) {
        int theme;
        if (DarkMode)
            theme = R.style.AppTheme_AlertDialog;
        else
            theme = R.style.AppTheme_AlertDialogLight;

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        builder.setTitle(title);
        builder.setMessage(msg)
                .setCancelable(false);
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
