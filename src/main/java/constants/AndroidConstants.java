package constants;

import app.capture3.CaptureConstants;

/**
 * Text constants for the screens.
 */
public class AndroidConstants {

    public static final String SPACE = CaptureConstants.SPACE;
}
