package de.renlarix.deepskycamera.util;

import app.capture3.CaptureConstants;

/**
 * The standard ISO steps offered between a camera's minimum and maximum ISO.
 */
public class IsoValues {

    /**
     * Ascending, from 5 up to 102400.
     */
    public static final Integer[] values = CaptureConstants.ISO_VALUES;
}
