package host;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's camera device behind a capture session. Robolectric's own session shadow
 * accepts requests but completes none; this one completes each request as the device would: on the
 * request's handler, onCaptureStarted at once, then after the request's exposure time onCaptureCompleted
 * with a result carrying the request's SENSOR_EXPOSURE_TIME and SENSOR_SENSITIVITY,
 * onCaptureSequenceCompleted, and then, as a phone delivers the frame of a long exposure, the frames for
 * the request's ImageReader targets (see {@link StandInImageReader}).
 * A burst is exposed frame after frame; a repeating request is completed once per call, not repeated.
 * abortCaptures() drops the captures still being exposed. Time passes on Robolectric's clock
 * (ShadowLooper.idleFor / ShadowSystemClock.advanceBy).
 */
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class StandInCaptureSession extends ShadowCameraCaptureSessionImpl {

    /** What the auto exposure of a preview request without manual values gives: 1/30 s at ISO 100. */
    private static final long AUTO_EXPOSURE_NS = 33_333_333L;
    private static final int AUTO_ISO = 100;

    /** The requests the device was given, in order (a test clears it first): what the app asked the phone for. */
    public static final List<CaptureRequest> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private static int sequenceIds;
    private static long frameNumbers;

    @RealObject
    private CameraCaptureSessionImpl session;
    private final List<Handler> handlers = new ArrayList<>();

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return submit(Collections.singletonList(request), callback, handler);
    }

    @Implementation
    protected int captureBurst(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return submit(requests, callback, handler);
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return submit(Collections.singletonList(request), callback, handler);
    }

    @Implementation
    protected void stopRepeating() {
    }

    @Implementation
    protected void abortCaptures() {
        synchronized (handlers) {
            for (Handler handler : handlers) {
                handler.removeCallbacksAndMessages(this);
            }
            handlers.clear();
        }
    }

    private synchronized int submit(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        REQUESTS.addAll(requests);
        Handler h = handler != null ? handler : new Handler(Looper.myLooper());
        synchronized (handlers) {
            handlers.add(h);
        }
        int sequenceId = ++sequenceIds;
        long startNs = SystemClock.elapsedRealtimeNanos();
        long startMs = SystemClock.uptimeMillis();
        long offsetNs = 0;
        for (int i = 0; i < requests.size(); i++) {
            CaptureRequest request = requests.get(i);
            Long exposure = request.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
            long exposureNs = exposure != null ? exposure : AUTO_EXPOSURE_NS;
            Integer iso = request.get(CaptureRequest.SENSOR_SENSITIVITY);
            long timestamp = startNs + offsetNs;
            long frameNumber = frameNumbers++;
            boolean last = i == requests.size() - 1;
            h.postAtTime(() -> {
                if (callback != null) {
                    callback.onCaptureStarted(session, request, timestamp, frameNumber);
                }
            }, this, startMs + offsetNs / 1_000_000L);
            offsetNs += exposureNs;
            h.postAtTime(() -> {
                if (callback != null) {
                    callback.onCaptureCompleted(session, request, result(request, exposureNs,
                            iso != null ? iso : AUTO_ISO, timestamp, sequenceId, frameNumber));
                    if (last) {
                        callback.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
                    }
                }
                deliverFrames(request);
            }, this, startMs + offsetNs / 1_000_000L);
        }
        return sequenceId;
    }

    private static void deliverFrames(CaptureRequest request) {
        for (Surface target : request.getTargets()) {
            StandInImageReader.deliverFrame(target);
        }
    }

    private TotalCaptureResult result(CaptureRequest request, long exposureNs, int iso, long timestamp,
                                      int sequenceId, long frameNumber) {
        TotalCaptureResultBuilder builder = TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.SENSOR_EXPOSURE_TIME, exposureNs)
                .set(CaptureResult.SENSOR_SENSITIVITY, iso)
                .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
                .setSequenceId(sequenceId);
        // The lens of a phone is fixed: its aperture and focal length are the camera's only ones.
        CameraCharacteristics characteristics = ReflectionHelpers.getField(session.getDevice(), "mCharacteristics");
        if (characteristics != null) {
            float[] apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
            float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (apertures != null && apertures.length > 0) {
                builder.set(CaptureResult.LENS_APERTURE, apertures[0]);
            }
            if (focalLengths != null && focalLengths.length > 0) {
                builder.set(CaptureResult.LENS_FOCAL_LENGTH, focalLengths[0]);
            }
        }
        TotalCaptureResult result = builder.build();
        ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
        ReflectionHelpers.setField(CaptureResult.class, result, "mFrameNumber", frameNumber);
        return result;
    }
}
