/*
 * Shows a device-specific startup notice with caller text and a don't-show-again checkbox in a
 * fixed layout. Pressing OK saves the checkbox state through setNeverShowStartupSamsungDialogAgain
 * and closes the dialog. setText must be called before the first show, because onCreate applies
 * the text only once. The checkbox always starts unchecked, since this class has no setter for the
 * flag.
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

public class DeepSkyCameraStartupSamsungDialog extends Dialog implements android.view.View.OnClickListener {

    private Button ok;
    private String text;
    private boolean neverShowDialogAgain = false;
    private SettingsSharedPreferences settingsSharedPreferences;

    public DeepSkyCameraStartupSamsungDialog(Activity activity, SettingsSharedPreferences settingsSharedPreferences) {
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
                // The box is read when OK is pressed, so the stored value is the user's final
                // choice.
                CheckBox chk2 = this.findViewById(R.id.checkBoxDontShowAgain);
                neverShowDialogAgain = chk2.isChecked();

                // The setting is written before dismiss, so it is stored by the time the dialog
                // closes.
                settingsSharedPreferences.setNeverShowStartupSamsungDialogAgain(neverShowDialogAgain);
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
        // Must come after requestWindowFeature, because window features are accepted only before
        // content is set.
        setContentView(R.layout.dialog_startup_camera2_samsung);

        ((TextView) this.findViewById(R.id.tv_dialog_text)).setText(text);

        ok = this.findViewById(R.id.btn_ok);
        ok.setOnClickListener(this);

        CheckBox chk2 = this.findViewById(R.id.checkBoxDontShowAgain);
        // Always false here, since nothing sets the flag before creation.
        chk2.setChecked(neverShowDialogAgain);
    }

    public void setText(String text) {
        this.text = text;
    }
}
