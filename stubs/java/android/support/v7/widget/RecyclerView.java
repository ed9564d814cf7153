// Stand-in for the android.support.v7 RecyclerView (recyclerview-v7): a scrolling list that makes and
// binds one view per adapter item (no recycling), lets its LayoutManager place them in a column, row,
// grid or carousel, scrolls them by touch, fling and (smooth) scrollToPosition, and reports
// onScrolled / onScrollStateChanged to its OnScrollListeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    PagerSnapHelper mSnapHelper;
    /** Scroll offset of the content along the layout manager's axis, in px. */
    private int mOffset;
    /** Length of the content along that axis, as the layout manager measured it. */
    private int mExtent;
    private int mState = SCROLL_STATE_IDLE;
    private float mLast;
    private final OverScroller mScroller;
    private VelocityTracker mVelocity;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;

    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            if (mState != SCROLL_STATE_SETTLING) return;
            if (mScroller.computeScrollOffset()) {
                scrollByInternal(mScroller.getCurrX() - mOffset);
            }
            if (mScroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postOnAnimation(this);
            }
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        // A null layout manager throws here; the real RecyclerView accepts null and then shows no
        // items.
        layout.mRecyclerView = this;
        mOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mViews.remove(this);
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        // A null adapter throws here; the real RecyclerView accepts null and clears its items.
        adapter.mViews.add(this);
        dataSetChanged();
    }

    /** Every item is measured on each layout pass anyway, so this changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void smoothScrollToPosition(int position) {
        // Throws when no layout manager is set; the real RecyclerView logs an error and returns.
        mLayout.smoothScrollToPosition(this, null, position);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every position has a holder here; the real RecyclerView gives null for a position with
        // no attached view.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    /** Makes (when missing or of another view type) and binds the holder of position i; child i is its view. */
    private void bind(int i) {
        int type = mAdapter.getItemViewType(i);
        ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
        if (holder == null || holder.mViewType != type) {
            if (holder != null) removeViewAt(i);
            holder = mAdapter.onCreateViewHolder(this, type);
            holder.mViewType = type;
            if (i < mHolders.size()) mHolders.set(i, holder);
            else mHolders.add(holder);
            addView(holder.itemView, i);
        }
        holder.mPosition = i;
        mAdapter.onBindViewHolder(holder, i);
    }

    void dataSetChanged() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeViewAt(mHolders.size() - 1);
            mHolders.remove(mHolders.size() - 1);
        }
        for (int i = 0; i < count; i++) bind(i);
        requestLayout();
    }

    void itemChanged(int position) {
        if (position >= 0 && position < mHolders.size()) {
            bind(position);
            requestLayout();
        }
    }

    private boolean horizontal() {
        return mLayout.canScrollHorizontally();
    }

    private int viewport() {
        return horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, mExtent - viewport()));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthSpec) - padW;
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightSpec) - padH;
        int contentW = 0;
        int contentH = 0;
        if (mLayout != null) {
            mExtent = mLayout.onMeasureItems(Math.max(0, w), Math.max(0, h));
            int cross = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                cross = Math.max(cross, horizontal() ? itemHeight(child) : itemWidth(child));
            }
            contentW = horizontal() ? mExtent : cross;
            contentH = horizontal() ? cross : mExtent;
        }
        setMeasuredDimension(resolveSize(contentW + padW, widthSpec), resolveSize(contentH + padH, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) return;
        int pending = mLayout.mPendingPosition;
        mLayout.mPendingPosition = -1;
        if (pending >= 0 && pending < getChildCount()) {
            mOffset = mLayout.getScrollOffsetFor(pending) - mLayout.mPendingOffset;
        }
        mOffset = clamp(mOffset);
        layoutItems();
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) listener.onScrolled(this, 0, 0);
    }

    private void layoutItems() {
        mLayout.onLayoutItems(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mOffset);
        invalidate();
    }

    /** Moves the content by d px along the axis, within its range, and tells the listeners. */
    private void scrollByInternal(int d) {
        int moved = clamp(mOffset + d) - mOffset;
        if (moved == 0) return;
        mOffset += moved;
        layoutItems();
        int dx = horizontal() ? moved : 0;
        int dy = horizontal() ? 0 : moved;
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) listener.onScrolled(this, dx, dy);
    }

    void smoothScrollToOffset(int offset) {
        int d = clamp(offset) - mOffset;
        if (d == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        mScroller.startScroll(mOffset, 0, d, 0);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mAnimator);
    }

    private void setScrollState(int state) {
        if (state == mState) return;
        mState = state;
        if (state != SCROLL_STATE_SETTLING) mScroller.abortAnimation();
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) listener.onScrollStateChanged(this, state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return onTouch(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        onTouch(e);
        return mLayout != null;
    }

    /** Drags the content once the finger has moved past the touch slop; true while dragging. */
    private boolean onTouch(MotionEvent e) {
        if (mLayout == null) return false;
        float p = horizontal() ? e.getX() : e.getY();
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        // Only the first pointer counts here; the real RecyclerView follows the active pointer
        // through multi-touch.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast = p;
                mVelocity.clear();
                if (mState == SCROLL_STATE_SETTLING) setScrollState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != SCROLL_STATE_DRAGGING && Math.abs(p - mLast) > mTouchSlop && mExtent > viewport()) {
                    mLast = p;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mState == SCROLL_STATE_DRAGGING) {
                    int d = (int) (mLast - p);
                    scrollByInternal(d);
                    mLast -= d;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == SCROLL_STATE_DRAGGING) {
                    mVelocity.addMovement(e);
                    release();
                }
                return false;
        }
        mVelocity.addMovement(e);
        return mState == SCROLL_STATE_DRAGGING;
    }

    /** The finger left: snap to a page (PagerSnapHelper), fling, or stop. */
    private void release() {
        mVelocity.computeCurrentVelocity(1000, mMaxFling);
        float v = -(horizontal() ? mVelocity.getXVelocity() : mVelocity.getYVelocity());
        int velocity = Math.abs(v) >= mMinFling ? (int) v : 0;
        if (mSnapHelper != null) {
            int position = mSnapHelper.findTargetSnapPosition(mLayout, velocity, velocity);
            if (position >= 0) {
                smoothScrollToOffset(mLayout.getScrollOffsetFor(Math.min(position, getChildCount() - 1)));
                return;
            }
        } else if (velocity != 0) {
            mScroller.fling(mOffset, 0, velocity, 0, 0, Math.max(0, mExtent - viewport()), 0, 0);
            setScrollState(SCROLL_STATE_SETTLING);
            postOnAnimation(mAnimator);
            return;
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Plain MarginLayoutParams here; the real RecyclerView gives its own
        // RecyclerView.LayoutParams, a subclass of them.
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

    static int itemWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    static int itemHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Places the item views. Child i of the RecyclerView is the view of adapter position i (all items
     * have a view). A subclass implements onMeasureItems, onLayoutItems and getScrollOffsetFor, and
     * overrides canScrollHorizontally to scroll sideways (default: vertical).
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mPendingPosition = -1;
        int mPendingOffset;

        public boolean canScrollHorizontally() {
            return false;
        }

        /**
         * Measures every item view (measureItem) for a list whose inner size is width x height px
         * (0 when not bounded, e.g. a list that wraps its content); returns the length of the
         * content along the scroll axis, which sets the scroll range.
         */
        public abstract int onMeasureItems(int width, int height);

        /**
         * Places the measured item views (layoutItem) in a list of inner size width x height px whose
         * content is scrolled by offset px along the scroll axis: an item at content position x
         * goes to x - offset. Called on each layout pass and after each scroll step.
         */
        public abstract void onLayoutItems(int width, int height, int offset);

        /**
         * The scroll offset at which the list shows this position (used by the scroll calls); asked
         * after onMeasureItems, possibly before any onLayoutItems.
         */
        public abstract int getScrollOffsetFor(int position);

        public int getItemCount() {
            return getChildCount();
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView.getChildAt(index);
        }

        public int getPosition(View view) {
            return mRecyclerView.indexOfChild(view);
        }

        /**
         * Measures an item view for a cell of width x height px (0: unbounded), less its margins: a
         * fixed size stays, MATCH_PARENT fills the cell, WRAP_CONTENT is at most the cell across the
         * scroll axis and free along it.
         */
        public void measureItem(View child, int width, int height) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            boolean horizontal = canScrollHorizontally();
            child.measure(spec(lp.width, width - lp.leftMargin - lp.rightMargin, horizontal),
                    spec(lp.height, height - lp.topMargin - lp.bottomMargin, !horizontal));
        }

        private static int spec(int want, int size, boolean alongScroll) {
            if (want >= 0) return MeasureSpec.makeMeasureSpec(want, MeasureSpec.EXACTLY);
            if (size <= 0 || (want == LayoutParams.WRAP_CONTENT && alongScroll)) {
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            return MeasureSpec.makeMeasureSpec(size, want == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }

        /** Puts the item (its margin box) with its top-left at left, top inside the list's padding. */
        public void layoutItem(View child, int left, int top) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int x = mRecyclerView.getPaddingLeft() + left + lp.leftMargin;
            int y = mRecyclerView.getPaddingTop() + top + lp.topMargin;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }

        /** Measured width of the item plus its margins. */
        public int getItemWidth(View child) {
            return itemWidth(child);
        }

        /** Measured height of the item plus its margins. */
        public int getItemHeight(View child) {
            return itemHeight(child);
        }

        /** Shows the position from the next layout pass on. */
        public void scrollToPosition(int position) {
            setPendingScroll(position, 0);
        }

        void setPendingScroll(int position, int offset) {
            mPendingPosition = position;
            mPendingOffset = offset;
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            if (position < 0 || position >= getItemCount()) return;
            if (!recyclerView.isLaidOut()) {
                scrollToPosition(position);
                return;
            }
            recyclerView.smoothScrollToOffset(getScrollOffsetFor(position));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : mViews) rv.dataSetChanged();
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : mViews) rv.itemChanged(position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Passed as null by the callers; nothing is kept in it. */
    public static class State {
    }
}
