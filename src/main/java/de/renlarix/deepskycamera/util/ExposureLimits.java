package de.renlarix.deepskycamera.util;

import app.capture3.CaptureConstants;

/**
 * One second in the unit each camera API stores its exposure times in.
 */
public class ExposureLimits {

    /**
     * The Huawei API counts in microseconds.
     */
    public static final long huaweiExposureLimit = 1000000L;

    /**
     * Camera2 counts in nanoseconds.
     */
    public static final long defaultExposureLimit = CaptureConstants.NANOS_PER_SECOND;
}
