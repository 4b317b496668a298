package app.camera.sensor;

/**
 * Called before each request key is built. The Key constructors the factories use are public from
 * Android 10 on, so there is nothing to exempt.
 */
public class HiddenApiExemptions {

    public static void exempt() {
    }
}
