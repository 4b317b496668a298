/*
 * Shows a titleless notice with caller text and a don't-show-again checkbox. The night or light
 * layout is chosen from the night-mode setting. Pressing OK stores the checkbox state through
 * setNeverShowDialogSemCameraCustomInfinity and closes the dialog. The text must be set before the
 * first show because onCreate applies it once. The checkbox always starts unchecked, since this
 * class has no setter for the flag.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

public class DeepSkyCameraDialogCustomInfinityValue extends Dialog implements android.view.View.OnClickListener {

    private Button ok;
    private String text;
    private boolean neverShowDialogAgain = false;
    private SettingsSharedPreferences settingsSharedPreferences;

    public DeepSkyCameraDialogCustomInfinityValue(Activity activity, SettingsSharedPreferences settingsSharedPreferences) {
        super(activity);
        this.settingsSharedPreferences = settingsSharedPreferences;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The same id lookup serves both layouts, so checkBoxDontShowAgain must exist in
                // the night and the light variant.
                CheckBox chk2 = this.findViewById(R.id.checkBoxDontShowAgain);
                neverShowDialogAgain = chk2.isChecked();

                settingsSharedPreferences.setNeverShowDialogSemCameraCustomInfinity(neverShowDialogAgain);
                dismiss();
                break;
            default:
                break;
        }
        Intent returnValue = new Intent();
        returnValue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Night mode is read only when the dialog is created, so a later mode change does not swap
        // the layout of a dialog that already exists.
        if(settingsSharedPreferences.isNightMode())
            setContentView(R.layout.dialog_camera_infinity_custom_value_night);
        else
            setContentView(R.layout.dialog_camera_infinity_custom_value_light);

        ((TextView) this.findViewById(R.id.tv_dialog_text)).setText(text);

        ok = this.findViewById(R.id.btn_ok);
        ok.setOnClickListener(this);

        CheckBox chk2 = this.findViewById(R.id.checkBoxDontShowAgain);
        // Always false at this point, because nothing changes the flag before creation.
        chk2.setChecked(neverShowDialogAgain);
    }

    public void setText(String text) {
        this.text = text;
    }
}
