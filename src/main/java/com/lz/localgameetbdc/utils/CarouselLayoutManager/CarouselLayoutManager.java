package com.lz.localgameetbdc.utils.CarouselLayoutManager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of equal-sized items: the item at the scroll position sits in the middle, the others
 * follow it one step (item size + extra space) apart, at most maxVisibleItems on each side. With
 * circleLayout the neighbours wrap around the ends. A PostLayoutListener transforms each item by
 * its distance from the centre (in items).
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    private final int mOrientation;
    private final boolean mCircleLayout;
    private PostLayoutListener mPostLayoutListener;
    private int mMaxVisibleItems = 2;
    private int mExtraItemSpace;
    private int mItemWidth;
    private int mItemHeight;
    private int mOffset;
    private int mCenterItemPosition = -1;
    private int mPendingPosition = -1;
    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        mOrientation = orientation;
        mCircleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
    }

    public void setExtraItemSpace(int extraItemSpace) {
        mExtraItemSpace = extraItemSpace;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    /**
     * Adapter position of the item nearest the centre.
     */
    public int getCenterItemPosition() {
        int step = step();
        // Rounds to the nearest item. With step 220, offset 329 gives (329+110)/220 = 1 and offset
        // 330 gives 2. Before measuring, step is 0 and the result is 0.
        int position = step == 0 ? 0 : (mOffset + step / 2) / step;
        // Clamped to 0..count-1. With an empty adapter, min gives -1 and max lifts it back to 0.
        return Math.max(0, Math.min(position, getItemCount() - 1));
    }

    private int step() {
        // Size along the scroll axis plus the gap. An item 200 wide with 20 extra space gives a
        // step of 220.
        return (mOrientation == HORIZONTAL ? mItemWidth : mItemHeight) + mExtraItemSpace;
    }

    @Override
    public void scrollToPosition(int position) {
        // Kept so that the next layout skips the centre-change report, because it still shows the
        // old offset.
        mPendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public int getScrollOffsetFor(int position) {
        // Offset that centres this position. Position 3 with step 220 gives 660.
        return position * step();
    }

    @Override
    public int onMeasureItems(int width, int height) {
        // Reset first so the carousel can shrink when items get smaller. The item size is the
        // largest child size.
        mItemWidth = 0;
        mItemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, width, height);
            mItemWidth = Math.max(mItemWidth, getItemWidth(child));
            mItemHeight = Math.max(mItemHeight, getItemHeight(child));
        }
        // Scroll range: one step per item after the first.
        boolean horizontal = mOrientation == HORIZONTAL;
        // Example: a viewport 1080 wide, items 200 wide, step 220 and 5 items give 1080 + 4*220 =
        // 1960.
        return Math.max(horizontal ? width : height, horizontal ? mItemWidth : mItemHeight) + Math.max(0, getItemCount() - 1) * step();
    }

    @Override
    public void onLayoutItems(int width, int height, int offset) {
        mOffset = offset;
        int count = getItemCount();
        int step = step();
        boolean horizontal = mOrientation == HORIZONTAL;
        // Centre in items, which may be fractional. Offset 330 with step 220 gives 1.5, halfway
        // between items 1 and 2.
        float center = step == 0 ? 0 : offset / (float) step;
        for (int i = 0; i < count; i++) {
            // Child i is taken as adapter item i, so there must be a child for every item, in
            // adapter order.
            View child = getChildAt(i);
            float diff = i - center;
            // Example with 5 items and diff 4: (4 + 5 + 2.5) % 5 - 2.5 = -1, so the last item sits
            // just before the centre. Adding count first keeps Java's % from working on a negative
            // value.
            if (mCircleLayout && count > 1) {
                // The shorter way round the circle.
                diff = ((diff % count) + count + count / 2f) % count - count / 2f;
            }
            // Shown within half an item past the limit, so with 2 visible items, |diff| must be at
            // most 2.5. INVISIBLE items are still laid out.
            child.setVisibility(Math.abs(diff) <= mMaxVisibleItems + 0.5f ? View.VISIBLE : View.INVISIBLE);
            // Centred slot of the largest item, moved diff steps. Width 1080, item 200, step 220
            // and diff -1 give 440 - 220 = 220.
            int along = Math.round(((horizontal ? width - mItemWidth : height - mItemHeight) / 2f) + diff * step);
            // Across the axis, each child is centred by its own size.
            int across = ((horizontal ? height - getItemHeight(child) : width - getItemWidth(child))) / 2;
            layoutItem(child, horizontal ? along : across, horizontal ? across : along);
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(child, diff);
            }
        }
        if (mPendingPosition >= 0) {
            // The list lays out once more at the pending position; report the centre from there.
            mPendingPosition = -1;
            return;
        }
        int centerItem = getCenterItemPosition();
        // An empty adapter never reports. Listeners hear only real changes.
        if (count > 0 && centerItem != mCenterItemPosition) {
            mCenterItemPosition = centerItem;
            // Iterates over a copy, so a listener may add listeners while being called.
            for (OnCenterItemSelectionListener listener : new ArrayList<>(mListeners)) {
                listener.onCenterItemChanged(centerItem);
            }
        }
    }

    /**
     * Transforms an item after layout; itemPositionToCenterDiff is its distance from the centre in
     * items (0 = centred, negative = before it).
     */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }
}
