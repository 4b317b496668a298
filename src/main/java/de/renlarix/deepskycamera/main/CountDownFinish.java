/*
 * Moves the timer's finish step onto the camera activity's UI thread, where
 * CountDownFinishOnUiThread redraws the bar and its label.
 */
package de.renlarix.deepskycamera.main;

class CountDownFinish implements Runnable {
    final ProgressCountDownTimer timer;

    CountDownFinish(ProgressCountDownTimer timer) {
        this.timer = timer;
    }

    public void run() {
        this.timer.camera.runOnUiThread(new CountDownFinishOnUiThread(this));
    }
}
