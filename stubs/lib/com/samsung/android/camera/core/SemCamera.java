// Stand-in for Samsung's device camera SDK class SemCamera (no registry serves it): only the
// members this app calls. No Samsung camera is present unless a test installs one with
// installCamera(...): by default getNumberOfCameras() is 0 and open() throws a RuntimeException,
// which the app's Samsung probe catches and then falls back to Camera2, as on a phone without it.
package com.samsung.android.camera.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SemCamera {

    private static final List<Device> devices = new ArrayList<>();

    private static final class Device {
        final int facing;
        final Parameters parameters;
        final byte[] jpeg;

        Device(int facing, Parameters parameters, byte[] jpeg) {
            this.facing = facing;
            this.parameters = parameters;
            this.jpeg = jpeg;
        }
    }

    /**
     * Test hook: installs a stand-in camera (facing 0 = back) with these parameters; takePicture
     * delivers these JPEG bytes. Returns the camera id.
     */
    public static synchronized int installCamera(int facing, Parameters parameters, byte[] jpeg) {
        devices.add(new Device(facing, parameters == null ? new Parameters() : parameters.copy(), jpeg));
        return devices.size() - 1;
    }

    /** Test hook: the installed camera's parameters as setParameters last left them (live). */
    public static synchronized Parameters getInstalledParameters(int cameraId) {
        return device(cameraId).parameters;
    }

    /** Test hook: removes every installed camera. */
    public static synchronized void uninstallCameras() {
        devices.clear();
    }

    private static synchronized Device device(int cameraId) {
        if (cameraId < 0 || cameraId >= devices.size()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return devices.get(cameraId);
    }

    public static synchronized int getNumberOfCameras() {
        return devices.size();
    }

    public static void getCameraInfo(int cameraId, CameraInfo cameraInfo) {
        cameraInfo.facing = device(cameraId).facing;
    }

    /** Callbacks come on the looper of the thread that opens the camera (else the main looper). */
    public static SemCamera open(int cameraId) {
        Looper looper = Looper.myLooper();
        return new SemCamera(device(cameraId), new Handler(looper != null ? looper : Looper.getMainLooper()));
    }

    private final Device device;
    private final Handler handler;
    private volatile boolean released;

    private SemCamera(Device device, Handler handler) {
        this.device = device;
        this.handler = handler;
    }

    private void checkOpen() {
        if (released) throw new RuntimeException("Camera is being used after Camera.release() was called");
    }

    /** A copy; changes take effect through setParameters. */
    public Parameters getParameters() {
        checkOpen();
        synchronized (SemCamera.class) {
            return device.parameters.copy();
        }
    }

    public void setParameters(Parameters params) {
        checkOpen();
        synchronized (SemCamera.class) {
            device.parameters.map.clear();
            device.parameters.map.putAll(params.map);
        }
    }

    /** Posts the shutter, then the raw (no data) and the JPEG callbacks. */
    public void takePicture(final ShutterCallback shutter, final PictureCallback raw, final PictureCallback jpeg) {
        checkOpen();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                if (shutter != null) shutter.onShutter();
                if (raw != null) raw.onPictureTaken(null, SemCamera.this);
                if (jpeg != null) jpeg.onPictureTaken(device.jpeg == null ? null : device.jpeg.clone(), SemCamera.this);
            }
        });
    }

    public void release() {
        released = true;
    }

    public static class CameraInfo {
        public int facing;
    }

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Camera settings as string keys and values ("iso", "exposure-time", "picture-size" = "WxH", ...). */
    public static class Parameters {

        final LinkedHashMap<String, String> map = new LinkedHashMap<>();

        public String get(String key) {
            return map.get(key);
        }

        public void set(String key, String value) {
            map.put(key, value);
        }

        public void setFocusMode(String value) {
            set("focus-mode", value);
        }

        /** From "picture-size" ("WxH"), or null if it is missing or malformed. */
        public Size getPictureSize() {
            String s = get("picture-size");
            if (s == null) return null;
            int x = s.indexOf('x');
            if (x <= 0) return null;
            try {
                return new Size(Integer.parseInt(s.substring(0, x).trim()), Integer.parseInt(s.substring(x + 1).trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Parameters copy() {
            Parameters p = new Parameters();
            p.map.putAll(map);
            return p;
        }
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data, SemCamera camera);
    }
}
