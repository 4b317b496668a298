/*
 * Shows one stored image in a dialog with a zoomable view, a histogram toggle and a delete action.
 * The constructor only stores collaborators and reads night mode once. onCreate looks up and wires
 * every view, then starts decoding the file into the image view, either through the SemCam decoder
 * or through the DecodeBitmap task, which also receives the progress bar, histogram views and icon
 * bar. Histogram visibility is shared with the settings object: the toggle writes it, and each new
 * dialog restores it from there. Deleting asks for confirmation, splits the path into folder and
 * name, and hands them to DeleteTask before closing both dialogs.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.ortiz.touchview.TouchImageView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.asyncTasks.DecodeBitmap;
import de.renlarix.deepskycamera.asyncTasks.SemCam.SemCamDecodeBitmap;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.util.ArrayList;

import app.capture3.CaptureConstants;

public class DialogShowImage extends Dialog {

    private SettingsSharedPreferences settingsSharedPreferences;
    private ImageButton iconHistogramButton;
    private ImageButton deleteButton;
    private ImageButton histogram;
    private String dir;
    private String fileName;
    private Button ok;
    /**
     * Read once in the constructor and used only to pick the night or day layout; the delete
     * confirmation reads the setting again when it is built.
     */
    private boolean nightMode;
    private LinearLayout iconLeiste;
    private Display display;
    private ProgressBar pb;
    private Handler handler;
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only stores references and touches no views, because the content view is not set until
     * onCreate.
     */
    public DialogShowImage(Activity activity,
                           SettingsSharedPreferences settingsSharedPreferences,  String fileName, Display display,
                           ProgressBar pb, Handler handler) {
        super(activity);

        this.settingsSharedPreferences = settingsSharedPreferences;
        this.dir = dir;
        this.fileName = fileName;
        this.display = display;
        this.pb = pb;
        this.nightMode = settingsSharedPreferences.isNightMode();
        this.activity = activity;
        this.handler = handler;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android rejects window features once content has
        // been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(this.nightMode ? R.layout.activity_show_image_night : R.layout.activity_show_image);

        // Histogram
        iconHistogramButton = findViewById(R.id.histogramButton);
        histogram = findViewById(R.id.histogram);

        iconLeiste = findViewById(R.id.llLeiste);

        // Delete
        deleteButton = findViewById(R.id.delete);

        // Histogram click
        if (iconHistogramButton != null) {
            // Switches between VISIBLE and INVISIBLE and saves the choice in the settings; a view
            // in any other state, such as GONE, is left as it is.
            iconHistogramButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (histogram != null) {
                        if (histogram.getVisibility() == View.INVISIBLE) {
                            histogram.setVisibility(View.VISIBLE);
                            settingsSharedPreferences.setShowHistogramImage(true);
                        } else if (histogram.getVisibility() == View.VISIBLE) {
                            histogram.setVisibility(View.INVISIBLE);
                            settingsSharedPreferences.setShowHistogramImage(false);
                        }
                    }

                }
            });
        }

        // Delete click
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The confirmation is themed from the current night-mode setting, not the
                    // value cached in the constructor. The message always states a count of one,
                    // because this dialog deletes only the image it shows.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, (settingsSharedPreferences.isNightMode() ? R.style.AlertDialogCustomNight : R.style.AlertDialogCustom)));
                    builder.setTitle(activity.getResources().getString(R.string.menu_delete_image));
                    builder.setMessage(activity.getResources().getString(R.string.delete_all_selected_images_1) + CaptureConstants.SPACE + "1" + CaptureConstants.SPACE + activity.getResources().getString(R.string.delete_all_selected_images_2));
                    builder.setCancelable(true);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();

                            // The kept name includes the leading separator:
                            // "/storage/pics/m42.jpg" gives "/m42.jpg". The directory is the
                            // viewed file's own folder.
                            int lastSeparator = fileName.lastIndexOf("/");
                            // A path with no slash gives -1 here, and substring(-1) below would
                            // throw, so fileName has to contain at least one separator.
                            ArrayList<String> tmp = new ArrayList<String>();
                            tmp.add(fileName.substring(lastSeparator));

                            // Delete FIles; the task refreshes the file list once they are gone.
                            new DeleteTask(tmp, fileName.substring(0, lastSeparator), activity, settingsSharedPreferences, handler).execute();
                            arg0.dismiss();
                            // Closes the viewer as well, since the file it shows is being removed.
                            dismiss();
                        }
                    });

                    builder.setNegativeButton(activity.getResources().getString(R.string.delete_all_selected_images_Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });

                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
            });
        }

        TouchImageView imageView = findViewById(R.id.image);

        // The SemCam decoder gets only this dialog and the image view, while DecodeBitmap also
        // receives the progress bar, histogram button, histogram view and icon bar.
        if (settingsSharedPreferences.isSemCamAPI()) {
            SemCamDecodeBitmap semCamDecodeBitmap = new SemCamDecodeBitmap(settingsSharedPreferences,
                    fileName, display, this, imageView);
            semCamDecodeBitmap.run();
        } else {
            new DecodeBitmap(settingsSharedPreferences, fileName, display, imageView, this, pb, iconHistogramButton, histogram, iconLeiste).execute();
        }
        // Restores the state last saved by the toggle above; this runs after decoding has already
        // been started.
        if (settingsSharedPreferences.isShowHistogramImage() == true) {
            histogram.setVisibility(View.VISIBLE);
        } else {
            histogram.setVisibility(View.INVISIBLE);
        }
    }
}
