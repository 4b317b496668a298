package app.camera.sensor;

/**
 * Called before each characteristics key is built. The Key constructors the factories use are
 * public from Android 10 on, so there is nothing to lift.
 */
public class ReflectionUnlocker {

    public static void unlock() {
    }
}
