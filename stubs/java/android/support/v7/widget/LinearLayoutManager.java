// Stand-in for the android.support.v7 LinearLayoutManager: lays the RecyclerView's item views out one
// after another in a column (VERTICAL) or a row (HORIZONTAL) and answers which positions are visible.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;

    /** Only the unreversed order (reverseLayout false) is used by the app. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any orientation other than HORIZONTAL counts as vertical here; the real class throws for
        // it.
        mOrientation = orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public int onMeasureItems(int width, int height) {
        int length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, width, height);
            length += canScrollHorizontally() ? getItemWidth(child) : getItemHeight(child);
        }
        return length;
    }

    @Override
    public void onLayoutItems(int width, int height, int offset) {
        int pos = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (canScrollHorizontally()) {
                layoutItem(child, pos, 0);
                pos += getItemWidth(child);
            } else {
                layoutItem(child, 0, pos);
                pos += getItemHeight(child);
            }
        }
    }

    /** The list shows a position with its start edge at the start of the list. */
    @Override
    public int getScrollOffsetFor(int position) {
        int offset = 0;
        for (int i = 0; i < position; i++) {
            offset += canScrollHorizontally() ? getItemWidth(getChildAt(i)) : getItemHeight(getChildAt(i));
        }
        return offset;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(false, true);
    }

    /** From the first or the last item on, the first whose laid-out view is (completely) inside the list; -1 if none. */
    private int find(boolean fromFirst, boolean completely) {
        RecyclerView rv = mRecyclerView;
        int n = getChildCount();
        if (n == 0) return -1;
        boolean horizontal = canScrollHorizontally();
        int lo = horizontal ? rv.getPaddingLeft() : rv.getPaddingTop();
        int hi = horizontal ? rv.getWidth() - rv.getPaddingRight() : rv.getHeight() - rv.getPaddingBottom();
        for (int k = 0; k < n; k++) {
            int i = fromFirst ? k : n - 1 - k;
            View child = getChildAt(i);
            int start = horizontal ? child.getLeft() : child.getTop();
            int end = horizontal ? child.getRight() : child.getBottom();
            if (end > start && (completely ? start >= lo && end <= hi : start < hi && end > lo)) return i;
        }
        return -1;
    }

    /** Shows the position offset px from the start of the list, from the next layout pass on. */
    public void scrollToPositionWithOffset(int position, int offset) {
        setPendingScroll(position, offset);
    }
}
