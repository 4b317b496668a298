/*
 * Moves one timer tick onto the camera activity's UI thread, where CountDownTickOnUiThread updates
 * the bar and its label.
 */
package de.renlarix.deepskycamera.main;

class CountDownTick implements Runnable {
    final ProgressCountDownTimer timer;

    CountDownTick(ProgressCountDownTimer timer) {
        this.timer = timer;
    }

    public void run() {
        this.timer.camera.runOnUiThread(new CountDownTickOnUiThread(this));
    }
}
