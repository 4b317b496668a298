/*
 * Shows the startup notice with caller text and a don't-show-again checkbox, and pressing OK
 * writes the checkbox state into the shared settings before closing. Callers set the text, and
 * optionally the initial checkbox state, before the first show, since onCreate applies both only
 * once. The flag is stored through setNeverShowStartupDialogAgain.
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

public class DeekSkyCameraStartupDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	private Button ok;
	private String text;
	private boolean neverShowDialogAgain = false;
	private Dialog dialog;
	private SettingsSharedPreferences settingsSharedPreferences;

	public DeekSkyCameraStartupDialog(Activity activity, SettingsSharedPreferences settingsSharedPreferences) {
		super(activity);
		this.activity = activity;
		this.settingsSharedPreferences = settingsSharedPreferences;
	}

	public String getText() {
		return text;
	}

	public boolean isNeverShowDialogAgain() {
		return neverShowDialogAgain;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The box is read at click time, so the stored value is what the user left ticked
			// rather than the initial state.
			CheckBox chk2 = (CheckBox) this.findViewById(R.id.checkBoxDontShowAgain);
			neverShowDialogAgain = chk2.isChecked();

			// The setting is written before dismiss, so it is already stored when the dialog goes
			// away.
			settingsSharedPreferences.setNeverShowStartupDialogAgain(neverShowDialogAgain);
			dismiss();
			break;
		default:
			break;
		}
		Intent returnValue = new Intent();
		returnValue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		returnValue.putExtra("neverShowDialogAgain", neverShowDialogAgain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_startup);

		((TextView) this.findViewById(R.id.tv_dialog_text)).setText(text);

		ok = (Button) this.findViewById(R.id.btn_ok);
		ok.setOnClickListener(this);

		CheckBox chk2 = (CheckBox) this.findViewById(R.id.checkBoxDontShowAgain);
		// Preselects the box from the value passed to setNeverShowDialogAgain, which is false by
		// default.
		chk2.setChecked(neverShowDialogAgain);
	}

	/**
	 * Affects the checkbox only if called before the dialog is first created.
	 */
	public void setNeverShowDialogAgain(boolean neverShowDialogAgain) {
		this.neverShowDialogAgain = neverShowDialogAgain;
	}

	public void setText(String text) {
		this.text = text;
	}
}
