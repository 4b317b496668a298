/*
 * Shows a titleless dialog with caller-supplied text and one button, and pressing that button ends
 * the whole app process. setText must be called before the dialog is first shown, because onCreate
 * copies the text into the view only once.
 */
package de.renlarix.deepskycamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.renlarix.deepskycamera.R;

public class DeekSkyCameraDialogBetaVersionExpired extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	private Button ok;
	private String text;
	private boolean neverShowDialogAgain = false;
	private Dialog dialog;

	public DeekSkyCameraDialogBetaVersionExpired(Activity activity) {
		super(activity);
		this.activity = activity;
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
			// Kills the app's own process, so this button never hands control back to whoever
			// showed the dialog.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
			break;
		default:
			break;
		}
		dismiss();
		Intent returnValue = new Intent();
		returnValue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		returnValue.putExtra("neverShowDialogAgain", neverShowDialogAgain);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, because the platform accepts window features only
		// before content is set.
		setContentView(R.layout.dialog_buy_app);

		((TextView) this.findViewById(R.id.tv_dialog_text)).setText(text);

		ok = (Button) this.findViewById(R.id.btn_ok);
		ok.setOnClickListener(this);

	}

	public void setText(String text) {
		this.text = text;
	}
}
