// Stand-in for the android.support.v7 PagerSnapHelper: makes a RecyclerView page one item at a time.
// When the finger lets go, the list settles with the item nearest its centre in place, or one item
// on in the direction of a fling.
package android.support.v7.widget;

import android.view.View;

public class PagerSnapHelper {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // A null list throws here; the real helper takes null as a detach.
        recyclerView.mSnapHelper = this;
    }

    /** The item view whose centre is nearest the centre of the list, or null if there is none. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        RecyclerView rv = layoutManager.mRecyclerView;
        boolean horizontal = layoutManager.canScrollHorizontally();
        int centre = horizontal ? (rv.getPaddingLeft() + rv.getWidth() - rv.getPaddingRight()) / 2
                : (rv.getPaddingTop() + rv.getHeight() - rv.getPaddingBottom()) / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs((horizontal ? child.getLeft() + child.getRight() : child.getTop() + child.getBottom()) / 2 - centre);
            if (distance < bestDistance) {
                best = child;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * The position to settle on when the finger lets go with this scroll velocity (px/s, positive
     * towards later items): the nearest item without a fling, otherwise the item after (or the one
     * partly shown before) the first item the list shows.
     */
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        if (velocity == 0) {
            View snap = findSnapView(layoutManager);
            return snap == null ? -1 : layoutManager.getPosition(snap);
        }
        RecyclerView rv = layoutManager.mRecyclerView;
        boolean horizontal = layoutManager.canScrollHorizontally();
        int start = horizontal ? rv.getPaddingLeft() : rv.getPaddingTop();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if ((horizontal ? child.getRight() : child.getBottom()) > start) return velocity > 0 ? i + 1 : i;
        }
        return -1;
    }
}
