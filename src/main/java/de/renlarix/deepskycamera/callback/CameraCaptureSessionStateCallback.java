/*
 * When a camera capture session finishes configuring, stops any repeating and queued requests on
 * it and then submits one capture built from the stored request builder, with results going to the
 * stored capture callback on the stored background handler. A failed configuration is only logged.
 * The builder, callback and handler come from the constructor or the setters and are read when
 * onConfigured runs, so they must be in place before the session is configured. Exceptions from
 * stopping and from capturing are caught and logged, and the capture is tried even if stopping
 * failed.
 */
package de.renlarix.deepskycamera.callback;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;

import de.renlarix.deepskycamera.util.ui.UIHelper;

@Deprecated
public class CameraCaptureSessionStateCallback extends CameraCaptureSession.StateCallback {

  private Handler handler;
  private CaptureRequest.Builder captureRequestBuilder;
  private CameraCaptureCallback captureListener;
  private Handler mBackgroundHandler;

  /**
   * Stores the three collaborators that onConfigured reads; nothing is checked here, so a null
   * builder only shows up later as a NullPointerException that onConfigured catches and logs.
   */
  public CameraCaptureSessionStateCallback(CaptureRequest.Builder captureRequestBuilder, CameraCaptureCallback captureListener,
      Handler mBackgroundHandler) {
    this.captureRequestBuilder = captureRequestBuilder;
    this.captureListener = captureListener;
    this.mBackgroundHandler = mBackgroundHandler;
  }

  public CameraCaptureCallback getCaptureListener() {
    return captureListener;
  }

  public CaptureRequest.Builder getCaptureRequestBuilder() {
    return captureRequestBuilder;
  }

  public Handler getmBackgroundHandler() {
    return mBackgroundHandler;
  }

  @Override
  public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
    // Nothing else happens on failure: no capture is attempted and no other code is signalled.
    Log.e("DeepSkyCamera", "onConfigureFailed");
  }

  @Override
  public void onConfigured(CameraCaptureSession cameraCaptureSession) {
    try {
      // Stop any running requests before the single capture.
      cameraCaptureSession.stopRepeating();
      // abortCaptures drops requests already queued or in flight, so the single capture below does
      // not wait behind them.
      cameraCaptureSession.abortCaptures();

    } catch (CameraAccessException e) {
      Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession  Error: " + e.getMessage());
    } catch (SecurityException e) {
      Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession Error: " + e.getMessage());
    } catch (IllegalStateException e) {
      Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession Error: " + e.getMessage());
    } finally {
      // Placed in finally so the single capture is still submitted when stopping the earlier
      // requests threw one of the exceptions caught above.
      try {
        if (handler != null) {
          UIHelper.handlerSendPictureStarts(handler);
        }
        // build() takes the builder's settings at this moment, so any change to the builder must
        // be made before the session is configured.
        cameraCaptureSession.capture(captureRequestBuilder.build(), captureListener, mBackgroundHandler);
      } catch (CameraAccessException e) {
        Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession  Error: " + e.getMessage());
      } catch (SecurityException e) {
        Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession Error: " + e.getMessage());
      } catch (IllegalStateException e) {
        Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession Error: " + e.getMessage());
      } catch (NullPointerException e) {
        Log.e("DeepSkyCamera", "CameraCaptureSessionStateCallback createCaptureSession Error: " + e.getMessage());
      }
    }
  }

  /**
   * These setters only affect a later onConfigured call, since the fields are read when the
   * session reports that it is configured.
   */
  public void setCaptureListener(CameraCaptureCallback captureListener) {
    this.captureListener = captureListener;
  }

  public void setCaptureRequestBuilder(CaptureRequest.Builder captureRequestBuilder) {
    this.captureRequestBuilder = captureRequestBuilder;
  }

  public void setmBackgroundHandler(Handler mBackgroundHandler) {
    this.mBackgroundHandler = mBackgroundHandler;
  }
};
