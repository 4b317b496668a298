// Stand-in for androidx.recyclerview's RecyclerView: no registry here serves recyclerview; only the
// members this app calls. A small list view: it binds a view for each item in view (reusing the
// views of items that left), lays them out in a line as its LinearLayoutManager says, scrolls
// (scrollBy, LinearLayoutManager.scrollToPosition, dragging; no fling) and tells its
// OnScrollListeners.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter<?> adapter;
    private LayoutManager layout;
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();

    /** Holders bound to an adapter position (those in view, and those just measured). */
    private final SparseArray<ViewHolder> bound = new SparseArray<>();
    /** Holders free for the next item that comes into view. */
    private final ArrayList<ViewHolder> pool = new ArrayList<>();
    /** The holders of the last layout, in adapter order; their views are the children. */
    private ArrayList<ViewHolder> laidOut = new ArrayList<>();

    /** The first item in view, and where its leading edge sits (relative to the start padding, <= 0). */
    private int anchorPos;
    private int anchorOffset;
    private int reportedPos = NO_POSITION;
    private int reportedOffset;
    /** The items changed (adapter, layout manager or scrollToPosition): report onScrolled(0, 0). */
    private boolean reportPending;

    /** The cross-axis measure spec and the main-axis room used to measure items. */
    private int crossSpec;
    private int mainRoom;

    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;
    private float downTouch;
    private float lastTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager lm) {
        if (lm != null && lm.recyclerView != null && lm.recyclerView != this) {
            throw new IllegalArgumentException("LayoutManager is already attached to a RecyclerView");
        }
        if (layout != null) layout.recyclerView = null;
        layout = lm;
        if (lm != null) lm.recyclerView = this;
        clearItems();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        clearItems();
        pool.clear();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls the items along the layout's axis (the other component is ignored). */
    @Override
    public void scrollBy(int x, int y) {
        scrollItems(vertical() ? y : x);
    }

    private void clearItems() {
        removeAllViews();
        for (int i = 0; i < bound.size(); i++) pool.add(bound.valueAt(i));
        bound.clear();
        laidOut = new ArrayList<>();
        anchorPos = 0;
        anchorOffset = 0;
        reportPending = true;
        requestLayout();
    }

    // ---- measuring and laying out ----

    boolean vertical() {
        return !(layout instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layout).orientation == LinearLayoutManager.VERTICAL;
    }

    private int itemCount() {
        return adapter == null || layout == null ? 0 : adapter.getItemCount();
    }

    private int padStart() {
        return vertical() ? getPaddingTop() : getPaddingLeft();
    }

    private int padEnd() {
        return vertical() ? getPaddingBottom() : getPaddingRight();
    }

    private int viewport() {
        return (vertical() ? getHeight() : getWidth()) - padStart() - padEnd();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ViewHolder holderFor(int position) {
        ViewHolder h = bound.get(position);
        if (h != null) return h;
        if (!pool.isEmpty()) {
            h = pool.remove(pool.size() - 1);
        } else {
            // Here onCreateViewHolder always gets view type 0, and all holders share one pool. The
            // real RecyclerView passes the adapter's getItemViewType(position) and pools holders
            // by view type.
            h = adapter.onCreateViewHolder(this, 0);
            ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
            if (lp == null) {
                h.itemView.setLayoutParams(generateDefaultLayoutParams());
            } else if (!checkLayoutParams(lp)) {
                h.itemView.setLayoutParams(generateLayoutParams(lp));
            }
        }
        h.position = position;
        ((Adapter) adapter).onBindViewHolder(h, position);
        bound.put(position, h);
        return h;
    }

    /** Measures the item's view; returns its size along the main axis, margins included. */
    private int measureItem(ViewHolder h) {
        View v = h.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        boolean vert = vertical();
        int crossUsed = vert
                ? getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                : getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
        int childCross = getChildMeasureSpec(crossSpec, crossUsed, vert ? lp.width : lp.height);
        int mainDim = vert ? lp.height : lp.width;
        int mainMargins = vert ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
        int childMain;
        if (mainDim >= 0) {
            childMain = MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY);
        } else if (mainDim == LayoutParams.MATCH_PARENT && mainRoom > 0) {
            childMain = MeasureSpec.makeMeasureSpec(Math.max(0, mainRoom - mainMargins), MeasureSpec.EXACTLY);
        } else {
            childMain = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        if (vert) {
            v.measure(childCross, childMain);
            return v.getMeasuredHeight() + mainMargins;
        }
        v.measure(childMain, childCross);
        return v.getMeasuredWidth() + mainMargins;
    }

    private int crossSizeOf(ViewHolder h) {
        View v = h.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return vertical()
                ? v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                : v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int sizeOf(int position) {
        return measureItem(holderFor(position));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vert = vertical();
        int mainSpec = vert ? heightSpec : widthSpec;
        int crossIn = vert ? widthSpec : heightSpec;
        int mainPad = vert ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vert ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int count = itemCount();
        crossSpec = crossIn;
        int main = mainPad;
        int crossMax = 0;
        if (count > 0 && MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY) {
            // fixed length: measure the items in view, for a wrap_content cross size
            mainRoom = MeasureSpec.getSize(mainSpec) - mainPad;
            if (MeasureSpec.getMode(crossIn) != MeasureSpec.EXACTLY) {
                int used = anchorOffset;
                for (int p = Math.min(anchorPos, count - 1); p < count && used < mainRoom; p++) {
                    used += sizeOf(p);
                    crossMax = Math.max(crossMax, crossSizeOf(bound.get(p)));
                }
            }
        } else if (count > 0) {
            // wrap_content: as long as the items (up to the limit)
            mainRoom = 0;
            int limit = MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST
                    ? MeasureSpec.getSize(mainSpec) - mainPad : Integer.MAX_VALUE;
            int sum = 0;
            for (int p = 0; p < count && sum < limit; p++) {
                sum += sizeOf(p);
                crossMax = Math.max(crossMax, crossSizeOf(bound.get(p)));
            }
            main = sum + mainPad;
        }
        main = resolveSize(Math.max(main, vert ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth()), mainSpec);
        int cross = resolveSize(Math.max(crossMax + crossPad, vert ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()), crossIn);
        setMeasuredDimension(vert ? cross : main, vert ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
        if (adapter != null && layout != null
                && (reportPending || anchorPos != reportedPos || anchorOffset != reportedOffset)) {
            reportPending = false;
            reportedPos = anchorPos;
            reportedOffset = anchorOffset;
            dispatchScrolled(0, 0);
        }
    }

    /**
     * Moves the anchor onto the first item in view and keeps the items from running past either
     * end. Returns how far the items were pushed back toward the end.
     */
    private int normalize(int count, int room) {
        int pushed = 0;
        if (anchorPos >= count) {
            anchorPos = count - 1;
            anchorOffset = 0;
        }
        if (anchorPos < 0) {
            anchorPos = 0;
            anchorOffset = 0;
        }
        pushed += stepBack();
        int s;
        while (anchorPos < count - 1 && anchorOffset + (s = sizeOf(anchorPos)) <= 0) {
            anchorOffset += s;
            anchorPos++;
        }
        int end = anchorOffset;
        for (int p = anchorPos; p < count && end < room; p++) end += sizeOf(p);
        if (end < room) {
            int gap = room - end;
            anchorOffset += gap;
            pushed += gap + stepBack();
        }
        return pushed;
    }

    /** Brings earlier items in while there is room before the anchor; stops at the first item. */
    private int stepBack() {
        while (anchorOffset > 0 && anchorPos > 0) {
            anchorPos--;
            anchorOffset -= sizeOf(anchorPos);
        }
        if (anchorPos == 0 && anchorOffset > 0) {
            int over = anchorOffset;
            anchorOffset = 0;
            return -over;
        }
        return 0;
    }

    /** LinearLayoutManager.scrollToPosition: scroll as little as needed to show the whole item. */
    private void applyPendingScroll(int count, int room) {
        int p = layout.pendingPosition;
        if (p == NO_POSITION) return;
        layout.pendingPosition = NO_POSITION;
        reportPending = true;
        p = Math.max(0, Math.min(p, count - 1));
        if (p <= anchorPos) {
            anchorPos = p;
            anchorOffset = 0;
            return;
        }
        for (ViewHolder h : laidOut) {
            if (h.position == p && h.start >= 0 && h.end <= room) return;
        }
        anchorPos = p;
        anchorOffset = room - sizeOf(p);
    }

    private void layoutItems() {
        boolean vert = vertical();
        crossSpec = MeasureSpec.makeMeasureSpec(vert ? getWidth() : getHeight(), MeasureSpec.EXACTLY);
        int room = viewport();
        mainRoom = room;
        int count = itemCount();
        ArrayList<ViewHolder> shown = new ArrayList<>();
        if (count > 0) {
            applyPendingScroll(count, room);
            normalize(count, room);
            // without clipping to the padding, items also show in the padding
            int extraStart = getClipToPadding() ? 0 : padStart();
            int extraEnd = getClipToPadding() ? 0 : padEnd();
            int p = anchorPos;
            int at = anchorOffset;
            while (p > 0 && at > -extraStart) {
                p--;
                at -= sizeOf(p);
            }
            for (; p < count && at < room + extraEnd; p++) {
                ViewHolder h = holderFor(p);
                int size = measureItem(h);
                h.start = at;
                h.end = at + size;
                shown.add(h);
                at += size;
            }
        }
        // the others are free again
        for (int i = bound.size() - 1; i >= 0; i--) {
            ViewHolder h = bound.valueAt(i);
            if (!shown.contains(h)) {
                // Here the pool grows without limit. The real RecycledViewPool keeps at most five
                // holders per view type by default and drops the rest.
                pool.add(h);
                bound.removeAt(i);
            }
        }
        // children: exactly the shown views, in adapter order
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            boolean keep = false;
            for (ViewHolder h : shown) {
                if (h.itemView == c) {
                    keep = true;
                    break;
                }
            }
            if (!keep) removeViewInLayout(c);
        }
        for (int i = 0; i < shown.size(); i++) {
            View v = shown.get(i).itemView;
            if (i < getChildCount() && getChildAt(i) == v) continue;
            if (v.getParent() == this) {
                detachViewFromParent(v);
                attachViewToParent(v, i, v.getLayoutParams());
            } else {
                addViewInLayout(v, i, v.getLayoutParams(), true);
            }
        }
        for (ViewHolder h : shown) {
            View v = h.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int at = padStart() + h.start;
            int left = vert ? getPaddingLeft() + lp.leftMargin : at + lp.leftMargin;
            int top = vert ? at + lp.topMargin : getPaddingTop() + lp.topMargin;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        laidOut = shown;
    }

    int findFirstVisible(boolean completely) {
        int room = viewport();
        for (ViewHolder h : laidOut) {
            boolean in = completely ? h.start >= 0 && h.end <= room : h.end > 0 && h.start < room;
            if (in) return h.position;
        }
        return NO_POSITION;
    }

    // ---- scrolling ----

    /** Moves the items by delta along the main axis (positive: toward later items); returns how far they moved. */
    private int scrollItems(int delta) {
        int count = itemCount();
        if (delta == 0 || count == 0 || !isLaidOut()) return 0;
        mainRoom = viewport();
        crossSpec = MeasureSpec.makeMeasureSpec(vertical() ? getWidth() : getHeight(), MeasureSpec.EXACTLY);
        anchorOffset -= delta;
        int moved = delta - normalize(count, mainRoom);
        layoutItems();
        invalidate();
        reportedPos = anchorPos;
        reportedOffset = anchorOffset;
        if (moved != 0) {
            if (vertical()) dispatchScrolled(0, moved);
            else dispatchScrolled(moved, 0);
        }
        return moved;
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, dx, dy);
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, state);
    }

    private float touchAlongAxis(MotionEvent e) {
        return vertical() ? e.getY() : e.getX();
    }

    private void startDrag() {
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null || adapter == null) return false;
        float at = touchAlongAxis(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = at;
                lastTouch = at;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(at - downTouch) > touchSlop) {
                    lastTouch = at;
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null || adapter == null) return super.onTouchEvent(e);
        // Only the first pointer's coordinate is followed here. The real RecyclerView tracks the
        // active pointer across ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        float at = touchAlongAxis(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = at;
                lastTouch = at;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(at - downTouch) > touchSlop) {
                    lastTouch = at;
                    startDrag();
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int d = (int) (lastTouch - at);
                    if (d != 0) {
                        scrollItems(d);
                        lastTouch -= d;
                    }
                }
                break;
            // Lifting the finger goes straight back to idle. No velocity is tracked, so there is
            // no fling and no SCROLL_STATE_SETTLING. The real RecyclerView flings and reports that
            // state.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    // ---- layout params of the item views ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // The real RecyclerView gets its default params from the LayoutManager as
        // RecyclerView.LayoutParams. Here the item views get plain MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int start;
        int end;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
        int pendingPosition = NO_POSITION;
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
