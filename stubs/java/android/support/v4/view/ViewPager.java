// Stand-in for the android.support.v4 ViewPager: holds one page view per adapter page (each with its
// own id, so the adapter's fragments can be added to it) and shows the current one; setCurrentItem
// switches pages at once (no swiping or slide animation) and tells the adapter.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter mAdapter;
    private final List<Object> mItems = new ArrayList<>();
    private int mCurItem;

    public ViewPager(Context context) {
        super(context);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        mItems.clear();
        mAdapter = adapter;
        mCurItem = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == mCurItem ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mItems.add(adapter.instantiateItem(page, i));
        }
        if (!mItems.isEmpty()) adapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        adapter.finishUpdate(this);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * smoothScroll is ignored here; the real ViewPager animates the switch when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mItems.isEmpty()) return;
        item = Math.max(0, Math.min(item, mItems.size() - 1));
        if (item == mCurItem) return;
        mCurItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
        mAdapter.setPrimaryItem(this, item, mItems.get(item));
        mAdapter.finishUpdate(this);
    }
}
