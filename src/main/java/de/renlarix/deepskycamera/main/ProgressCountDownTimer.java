/*
 * Drives a progress display from an Android CountDownTimer. Each onTick increments tickCount and
 * starts a new thread with a CountDownTick, which posts the bar update to the UI thread. onFinish
 * posts a CountDownFinish through a Handler. isPause and isDelay select the label text in those
 * runnables, and expTime is the number of steps the bar is split into.
 */
package de.renlarix.deepskycamera.main;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressCountDownTimer extends CountDownTimer {
    final DeepSkyCamera camera;
    final boolean isDelay;
    final boolean isPause;
    final ProgressBar progressBar;
    final TextView progressBarTextView;
    final int expTime;
    /**
     * Counts onTick calls since construction. CountDownTickOnUiThread reads it to place the bar
     * and to compute the seconds remaining.
     */
    int tickCount = 0;

    ProgressCountDownTimer(DeepSkyCamera camera, long millisInFuture, long countDownInterval, final ProgressBar progressBar, final int expTime, final boolean isPause, final boolean isDelay, final TextView progressBarTextView) {
        super(millisInFuture, countDownInterval);
        this.camera = camera;
        this.progressBar = progressBar;
        this.expTime = expTime;
        this.isPause = isPause;
        this.isDelay = isDelay;
        this.progressBarTextView = progressBarTextView;
    }

    public void onTick(long millisUntilFinished) {
        this.tickCount++;
        new Thread(new CountDownTick(this)).start();
    }

    public void onFinish() {
        Log.i("DeepSkyCamera", "CountDownTimer onFinish");
        // Handler() with no argument uses the looper of the thread calling onFinish.
        // CountDownFinish runs 750 ms later and then posts again to the UI thread.
        new Handler().postDelayed(new CountDownFinish(this), 750);
    }
}
