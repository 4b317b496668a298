// Stand-in for androidx.exifinterface's ExifInterface: no registry here serves it; the framework
// android.media.ExifInterface does the work. Only the constructors this app calls, plus the two
// tag names it uses that the framework class lacks.
package androidx.exifinterface.media;

import java.io.FileDescriptor;
import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {

    public static final String TAG_ISO_SPEED = "ISOSpeed";
    public static final String TAG_PHOTOGRAPHIC_SENSITIVITY = "PhotographicSensitivity";

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }

    public ExifInterface(FileDescriptor fileDescriptor) throws IOException {
        super(fileDescriptor);
    }
}
