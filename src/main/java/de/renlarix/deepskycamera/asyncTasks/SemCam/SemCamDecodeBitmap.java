package de.renlarix.deepskycamera.asyncTasks.SemCam;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import de.renlarix.deepskycamera.dialog.DialogShowImage;
import de.renlarix.deepskycamera.util.bitmap.BitmapUtils;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

/**
 * Decodes the image file scaled for the display, shows the dialog and puts the bitmap into the
 * ImageView. The view and dialog calls need the UI thread, so run() must be called there.
 */
public class SemCamDecodeBitmap implements Runnable {

    // --- Instanzvariablen ---

    /**
     * Dateiname vom Bild
     */
    private String fileName;

    /**
     * ImageView, in dem das Bild angezeigt wird.
     */
    private ImageView imageView;

    /**
     * Achsensettings als SharedPreferences.
     */
    private SettingsSharedPreferences settingsSharedPreferences;

    /**  Handle auf den Display. */
    private Display display;

    /**  Dialog, der das Bild anzeigt. */
    private DialogShowImage dialogShowImage;

    static DialogShowImage getDialogShowImage(SemCamDecodeBitmap semCamDecodeBitmap){
        return semCamDecodeBitmap.dialogShowImage;
    }

    // --- Konstruktor und Getter / Setter ---

    public SemCamDecodeBitmap(SettingsSharedPreferences settingsSharedPreferences,
                              String fileName,
                              Display display,
                              DialogShowImage dialogShowImage,
                              ImageView imageView) {
        this.settingsSharedPreferences = settingsSharedPreferences;
        this.fileName = fileName;
        this.display = display;
        this.dialogShowImage = dialogShowImage;
        this.imageView = imageView;
    }


    @Override
    public void run() {

        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(fileName, display);

        // If decoding yields null or no view was given, nothing is shown and no listener is set.
        if (imageView != null && bitmap != null) {

            // The dialog is shown before the image is set. A failure to show is logged and the
            // image is still set.
            if (dialogShowImage != null)
                try {
                    dialogShowImage.show();
                } catch (Exception e) {
                    Log.e("DeepSkyCamera", "DecodeBitmap onPostExecute " + e.getMessage());
                }

            imageView.setImageBitmap(bitmap);
            // A tap on the image closes the dialog passed to the constructor, if one was given.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mit dem Click auf das Bild wird der Dialog abgebrochen.
                    if (getDialogShowImage(SemCamDecodeBitmap.this) == null)
                        return;
                    getDialogShowImage(SemCamDecodeBitmap.this).cancel();
                    getDialogShowImage(SemCamDecodeBitmap.this).dismiss();
                    getDialogShowImage(SemCamDecodeBitmap.this).hide();
                }
            });
        }
    }
}
