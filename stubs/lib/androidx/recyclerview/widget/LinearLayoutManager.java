// Stand-in for androidx.recyclerview's LinearLayoutManager: no registry here serves recyclerview;
// only the members this app calls. It sets the RecyclerView's direction (vertical or horizontal)
// and answers from the RecyclerView's last layout; the RecyclerView stand-in does the layout.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout is not supported and must be false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        if (reverseLayout) throw new UnsupportedOperationException("reverseLayout is not supported here");
        this.orientation = orientation;
    }

    /** The first item partly or wholly inside the padded area, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findFirstVisible(false);
    }

    /** The first item wholly inside the padded area, or NO_POSITION. */
    public int findFirstCompletelyVisibleItemPosition() {
        return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findFirstVisible(true);
    }

    /**
     * At the next layout, scrolls as little as needed to show the whole item (it ends up first if
     * it was before the items in view, last if it was after). The layout then calls onScrolled(0, 0).
     */
    public void scrollToPosition(int position) {
        pendingPosition = position;
        if (recyclerView != null) recyclerView.requestLayout();
    }
}
