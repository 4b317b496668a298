package suffix;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out suffixes that differ on every call, so file names made within the same second stay
 * apart.
 */
public class UniqueSuffixFactory {

    private static final UniqueSuffixFactory instance = new UniqueSuffixFactory();

    private final AtomicLong counter = new AtomicLong();

    public static UniqueSuffixFactory getInstance() {
        return instance;
    }

    /**
     * Returns "_1", "_2", ... in calling order.
     */
    public String nextSuffix() {
        return "_" + counter.incrementAndGet();
    }
}
