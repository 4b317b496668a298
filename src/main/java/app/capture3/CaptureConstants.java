/*
 * Shared constants for the capture code: nanosecond time units, thumbnail and preview sizes,
 * frame-type labels, the ISO choices, text separators and version labels.
 */
package app.capture3;

import android.util.Size;

/**
 *
 * Some constant values
 *
 */
public abstract class CaptureConstants {
    /**
     * The double literals are cast to integers, giving 1,000,000,000 ns per second, 10,000,000 ns
     * for 10 ms and 1,000,000 ns for 1 ms; the last fits in an int.
     */
    public static long NANOS_PER_SECOND = (long) 1E9;
    public static long TEN_MILLIS_NANOS = (long) 1E7;
    public static int ONE_MILLI_NANOS = (int) 1E6;
    public static int THUMBNAIL_WIDTH = 800;
    public static int THUMBNAIL_HEIGHT = 800;
    public static String FRAME_TYPE_BIAS = "Bias";
    public static String FRAME_TYPE_LIGHTS = "Lights";
    public static String FRAME_TYPE_DARKS = "Darks";
    public static String FRAME_TYPE_FLATS = "Flats";
    public static String FRAME_TYPE_DARKS_BIAS = "Darks+Bias";

    /**
     * ISO choices in ascending order, from 5 up to 102400.
     */
    public static final Integer[] ISO_VALUES = {
            5, 10, 15, 20, 25, 50, 75, 100, 125, 150, 175, 200, 250, 300, 350, 400,
            450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 950, 1000, 1250, 1600,
            2000, 2500, 3200, 4000, 5000, 6400, 12800, 25600, 51200, 102400
    };

    public static final Size PREVIEW_SIZE = new Size(1280, 960);

    public static String SPACE = " ";
    public static String EMPTY = "";
    public static String DOT = ".";
    /**
     * Static fields initialize in textual order, so these copies of SPACE and DOT must stay below
     * those declarations or they would be null.
     */
    public static String SEPARATOR = SPACE;
    public static String VERSION_SEPARATOR = DOT;
    public static String MESSAGE_SUFFIX = DOT;
    public static int DEFAULT_PRECISION = 2;

    /**
     * Read once from the JVM property when the class loads; on Android this is "\n".
     */
    public static String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final String[] VERSION_LABELS = {"Version", "Versi\u00f3n", "Versione"};

}
