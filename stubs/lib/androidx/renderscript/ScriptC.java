// Stand-in for androidx.renderscript's ScriptC: the base of a script kernel. Here a kernel is a
// plain Java subclass whose methods read and write Allocations with copyTo/copyFrom.
package androidx.renderscript;

public abstract class ScriptC {

    private final RenderScript rs;

    protected ScriptC(RenderScript rs) {
        if (rs == null) throw new IllegalArgumentException("rs is null");
        this.rs = rs;
    }

    protected RenderScript getRenderScript() {
        return rs;
    }

    /** A Java kernel holds no native script, so there is nothing to release. */
    public void destroy() {
    }
}
