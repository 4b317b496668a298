// Stand-in for androidx.renderscript's RSInvalidStateException: thrown when a destroyed object is
// used.
package androidx.renderscript;

public class RSInvalidStateException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RSInvalidStateException(String message) {
        super(message);
    }
}
