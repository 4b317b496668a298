/*
 * Builds b_2-backed a_2 instances and hands out the NO_OWNER marker through c.
 */
package b0;

import X.D_2;

public abstract class c_2 {
    private static final D_2 a = new D_2("NO_OWNER");
    private static final D_2 b = new D_2("ALREADY_LOCKED_BY_OWNER");

    public static a_2 b(boolean locked, int mask, Object marker) {
        // Bit 1 in mask forces false, so mask 3 with true gives a(false).
        if ((mask & 1) != 0) {
            locked = false;
        }
        return a(locked);
    }

    public static final a_2 a(boolean locked) {
        return new b_2(locked);
    }

    public static final D_2 c() {
        return a;
    }
}
