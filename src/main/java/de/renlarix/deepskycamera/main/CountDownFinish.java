package de.renlarix.deepskycamera.main;

class DeepSkyCamera$38$2 implements Runnable {
    final DeepSkyCamera$38 timer;

    DeepSkyCamera$38$2(DeepSkyCamera$38 timer) {
        this.timer = timer;
    }

    public void run() {
        // View changes must run on the UI thread, so the final update is posted there.
        this.timer.camera.runOnUiThread(new DeepSkyCamera$38$2$1(this));
    }
}
