// Stand-in for androidx.renderscript's Type: the shape of an Allocation (element kind, width,
// height), so that a script can size its arrays.
package androidx.renderscript;

public class Type {

    private final Element element;
    private final int x;
    private final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }

    public int getX() {
        return x;
    }

    /** 0 for a one-dimensional allocation. */
    public int getY() {
        return y;
    }

    public int getCount() {
        return y == 0 ? x : x * y;
    }
}
