/*
 * Runs on the UI thread after a ProgressCountDownTimer finishes, fills the progress bar and writes
 * a closing label that shows zero seconds remaining. The label's leading word and total depend on
 * the timer's mode flags, tested as pause, then delay, then plain capture, so a timer with both
 * flags set reads as a pause. The totals come from settingsSharedPreferences and not from the
 * timer's own expTime, so the final label shows the configured length even if the tick count
 * differs.
 */
package de.renlarix.deepskycamera.main;

import android.util.Log;

import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.R;

class CountDownFinishOnUiThread implements Runnable {
    final CountDownFinish parent;

    CountDownFinishOnUiThread(CountDownFinish parent) {
        this.parent = parent;
    }

    public void run() {
        Log.i("DeepSkyCamera", "CountDownTimer onFinish run");
        // Without a progress bar nothing is updated, not even the text view.
        if (this.parent.timer.progressBar != null) {
            String strText;
            Log.i("DeepSkyCamera", "CountDownTimer onFinish progressBar != null");
            // Forces the bar to full, because tick progress uses integer steps that can stop short
            // of the maximum.
            this.parent.timer.progressBar.setProgress(this.parent.timer.progressBar.getMax());
            if (this.parent.timer.isPause) {
                Log.i("DeepSkyCamera", "CountDownTimer onFinish isPause");
                // getPause is printed exactly as it is returned. The delay and capture branches
                // cast their totals to int, which drops any fraction.
                strText = "" + this.parent.timer.camera.getResources().getString(R.string.pause) + CaptureConstants.SPACE + String.valueOf(this.parent.timer.camera.settingsSharedPreferences.getPause()) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed) + " / " + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_remaining) + CaptureConstants.SPACE + "0" + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed);
            } else if (this.parent.timer.isDelay) {
                Log.i("DeepSkyCamera", "CountDownTimer onFinish isDelay");
                strText = "" + this.parent.timer.camera.getResources().getString(R.string.delayInSeconds) + CaptureConstants.SPACE + String.valueOf((int) this.parent.timer.camera.settingsSharedPreferences.getDelayInSeconds()) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed) + " / " + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_remaining) + CaptureConstants.SPACE + "0" + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed);
            } else {
                Log.i("DeepSkyCamera", "CountDownTimer onFinish normal 2nd progress bar");
                strText = "" + this.parent.timer.camera.getResources().getString(R.string.txt_capture) + CaptureConstants.SPACE + String.valueOf((int) this.parent.timer.camera.settingsSharedPreferences.getExposureTimeInSeconds()) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed) + " / " + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_remaining) + CaptureConstants.SPACE + "0" + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed);
            }
            // The text view is optional even when the bar exists, so the label is built but may go
            // unused.
            if (this.parent.timer.progressBarTextView != null) {
                this.parent.timer.progressBarTextView.setText(strText);
            }
        }
    }
}
