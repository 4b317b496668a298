// Stand-in for androidx.renderscript's Allocation: a block of ints in Java memory. An allocation
// made from a bitmap holds a copy of its pixels as ARGB ints (the order of Bitmap.getPixels);
// copyTo/copyFrom move real data. Using it after destroy() throws RSInvalidStateException.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    private final Type type;
    private int[] data;

    private Allocation(Type type, int[] data) {
        this.type = type;
        this.data = data;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new Allocation(new Type(Element.U8_4(rs), w, h), pixels);
    }

    public static Allocation createSized(RenderScript rs, Element e, int count) {
        if (count <= 0) throw new IllegalArgumentException("count must be > 0");
        return new Allocation(new Type(e, count, 0), new int[count]);
    }

    public Type getType() {
        return type;
    }

    /** Copies the allocation's cells into d, which must hold at least getType().getCount() ints. */
    public void copyTo(int[] d) {
        int[] src = valid();
        if (d.length < src.length) throw new IllegalArgumentException("Array too small for allocation");
        System.arraycopy(src, 0, d, 0, src.length);
    }

    /** Fills the allocation from d, which must hold at least getType().getCount() ints. */
    public void copyFrom(int[] d) {
        int[] dst = valid();
        if (d.length < dst.length) throw new IllegalArgumentException("Array too small for allocation");
        System.arraycopy(d, 0, dst, 0, dst.length);
    }

    public void destroy() {
        data = null;
    }

    private int[] valid() {
        if (data == null) throw new RSInvalidStateException("Object already destroyed.");
        return data;
    }
}
