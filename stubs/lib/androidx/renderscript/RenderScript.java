// Stand-in for androidx.renderscript's RenderScript: no registry here serves it. There is no GPU
// runtime behind it: allocations hold plain Java arrays and a script (ScriptC) is Java code that
// works on them. Only the members this app calls.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        return new RenderScript();
    }

    /** No native context stands behind this one, so there is nothing to release. */
    public void destroy() {
    }
}
