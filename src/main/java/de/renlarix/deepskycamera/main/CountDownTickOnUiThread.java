/*
 * Updates the progress bar and its label on the UI thread for one tick, using tickCount and
 * expTime from the shared ProgressCountDownTimer. The bar advances in equal integer steps of max
 * divided by expTime, and the label shows seconds passed and seconds left. The mode text is chosen
 * with pause first, then delay, then capture.
 */
package de.renlarix.deepskycamera.main;

import app.capture3.CaptureConstants;
import de.renlarix.deepskycamera.R;

class CountDownTickOnUiThread implements Runnable {
    final CountDownTick parent;

    CountDownTickOnUiThread(CountDownTick parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.timer.progressBar != null) {
            String strText;
            // Integer division: with max 100 and expTime 30 each step is 3, so tick 30 shows 90
            // and the finish handler fills the rest. An expTime larger than max gives a step of 0,
            // and an expTime of 0 throws ArithmeticException.
            int new_progress = this.parent.timer.progressBar.getMax() / this.parent.timer.expTime;
            this.parent.timer.progressBar.setProgress(this.parent.timer.tickCount * new_progress);
            if (this.parent.timer.isPause) {
                // Remaining is expTime minus tickCount. With expTime 30 at tick 12 the label shows
                // 12 passed and 18 remaining.
                strText = "" + this.parent.timer.camera.getResources().getString(R.string.pause) + CaptureConstants.SPACE + String.valueOf(this.parent.timer.tickCount) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed) + " / " + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_remaining) + CaptureConstants.SPACE + (this.parent.timer.expTime - this.parent.timer.tickCount) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed);
            } else if (this.parent.timer.isDelay) {
                strText = "" + this.parent.timer.camera.getResources().getString(R.string.delayInSeconds) + CaptureConstants.SPACE + String.valueOf(this.parent.timer.tickCount) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed) + " / " + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_remaining) + CaptureConstants.SPACE + (this.parent.timer.expTime - this.parent.timer.tickCount) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed);
            } else {
                strText = "" + this.parent.timer.camera.getResources().getString(R.string.txt_capture) + CaptureConstants.SPACE + String.valueOf(this.parent.timer.tickCount) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed) + " / " + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_remaining) + CaptureConstants.SPACE + (this.parent.timer.expTime - this.parent.timer.tickCount) + CaptureConstants.SPACE + this.parent.timer.camera.getResources().getString(R.string.txt_capture_time_passed);
            }
            if (this.parent.timer.progressBarTextView != null) {
                this.parent.timer.progressBarTextView.setText(strText);
            }
        }
    }
}
