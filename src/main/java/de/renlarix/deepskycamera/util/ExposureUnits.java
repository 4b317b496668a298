package de.renlarix.deepskycamera.util;

import app.capture3.CaptureConstants;

/**
 * Unit factors for exposure times.
 */
public class ExposureUnits {

    /**
     * Seconds times FACTOR gives nanoseconds.
     */
    public static final long FACTOR = CaptureConstants.NANOS_PER_SECOND;
}
