/*
 * Starts a single capture or a burst as soon as a camera capture session finishes configuring.
 * onConfigured stores the session and cancels any repeating request and pending captures. It then,
 * in a finally block, signals through the background handler that the picture starts, and submits
 * the request list as a burst or the single request. Capture results go to the shared listener on
 * that handler. Which submission runs depends on which constructor filled the request fields, and
 * every failure is only logged.
 */
package de.renlarix.deepskycamera.callback;

import android.content.ContextWrapper;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;

import de.renlarix.deepskycamera.util.ui.UIHelper;

import java.util.ArrayList;

public class BurstShotCameraCaptureSessionStateCallback extends CameraCaptureSession.StateCallback {
    /**
     * Null until onConfigured runs; package-visible and also returned by getSession.
     */
    CameraCaptureSession session;
    private Handler mBackgroundHandler;
    private BurstShotCameraCaptureCallback captureListener;
    private CaptureRequest captureRequest;
    /**
     * Set only by the list constructors; when non-null the whole list is submitted as one burst.
     */
    private ArrayList<CaptureRequest> captureRequestsAsList;
    private ContextWrapper contextWrapper;

    /**
     * Single-request form: captureRequestsAsList stays null, so onConfigured issues one plain
     * capture.
     */
    public BurstShotCameraCaptureSessionStateCallback(CaptureRequest captureRequest, BurstShotCameraCaptureCallback captureListener, Handler mBackgroundHandler, ContextWrapper contextWrapper) {
        this.captureListener = captureListener;
        this.mBackgroundHandler = mBackgroundHandler;
        this.captureRequest = captureRequest;
    }

    /**
     * Burst form without a context; contextWrapper stays null.
     */
    public BurstShotCameraCaptureSessionStateCallback(ArrayList<CaptureRequest> captureRequestsAsList, BurstShotCameraCaptureCallback captureListener, Handler mBackgroundHandler) {
        this.captureListener = captureListener;
        this.mBackgroundHandler = mBackgroundHandler;
        this.captureRequestsAsList = captureRequestsAsList;
    }

    public BurstShotCameraCaptureSessionStateCallback(ArrayList<CaptureRequest> captureRequestsAsList, BurstShotCameraCaptureCallback captureListener, Handler mBackgroundHandler, ContextWrapper contextWrapper) {
        this.captureListener = captureListener;
        this.mBackgroundHandler = mBackgroundHandler;
        this.captureRequestsAsList = captureRequestsAsList;
        this.contextWrapper = contextWrapper;

    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        this.session = session;
            // Stopping the repeating request and aborting in-flight captures keeps earlier
            // requests from running ahead of or alongside the new submission.
            try {
                this.session.stopRepeating();
                this.session.abortCaptures();
            } catch (CameraAccessException e) {
                Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback createCaptureSession  Error: " + e.getMessage());
            } catch (SecurityException se) {
                Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback createCaptureSession Error: " + se.getMessage());
            } catch (IllegalStateException ise) {
                Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback createCaptureSession Error: " + ise.getMessage());
            } finally {
                // Running submission in finally means it is attempted even when stopping or
                // aborting threw; its own exceptions are caught separately so they are logged too.
                try {
                    // The picture-start message is posted before submitting, and is skipped when
                    // no handler was given.
                    if (this.mBackgroundHandler != null)
                        UIHelper.handlerSendPictureStarts(this.mBackgroundHandler);

                    // No constructor sets both request fields, so at most one of the two
                    // submissions below runs.
                    if (this.captureRequestsAsList != null)
                        this.session.captureBurst(this.captureRequestsAsList, this.captureListener, this.mBackgroundHandler);

                    if (this.captureRequest != null)
                        this.session.capture(this.captureRequest, this.captureListener, this.mBackgroundHandler);
                } catch (CameraAccessException e) {
                    Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback createCaptureSession  Error: " + e.getMessage());

                } catch (SecurityException se) {
                    Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback createCaptureSession Error: " + se.getMessage());
                } catch (IllegalStateException ise) {
                    Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback createCaptureSession Error: " + ise.getMessage());
                }

            }


    }

    /**
     * Nothing is submitted and the session field is not set, so getSession keeps returning
     * whatever it held before.
     */
    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Log.e("DeepSkyCamera", "BurstShotCameraCaptureSessionStateCallback onConfigureFailed");
    }

    /**
     * Returns null until onConfigured has been called.
     */
    public CameraCaptureSession getSession() {
        return session;
    }
}
