// Stand-in for androidx.renderscript's Element: the kind of one cell of an Allocation. Only the
// kinds used here: I32 (one int) and U8_4 (a bitmap pixel).
package androidx.renderscript;

public class Element {

    private final String name;

    private Element(String name) {
        this.name = name;
    }

    public static Element I32(RenderScript rs) {
        return new Element("I32");
    }

    public static Element U8_4(RenderScript rs) {
        return new Element("U8_4");
    }

    @Override
    public String toString() {
        return name;
    }
}
