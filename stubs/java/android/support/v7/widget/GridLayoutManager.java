// Stand-in for the android.support.v7 GridLayoutManager: a vertical list whose item views stand in rows
// of spanCount equal cells, each row as tall as its tallest item.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private int mCellWidth;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        // No check here; the real class throws for a span count below 1.
        mSpanCount = spanCount;
    }

    @Override
    public int onMeasureItems(int width, int height) {
        mCellWidth = width / mSpanCount;
        for (int i = 0; i < getChildCount(); i++) {
            measureItem(getChildAt(i), mCellWidth, height);
        }
        return rows(getChildCount(), 0, false);
    }

    @Override
    public void onLayoutItems(int width, int height, int offset) {
        rows(getChildCount(), offset, true);
    }

    /** The list shows a position with the top of its row at the top of the list. */
    @Override
    public int getScrollOffsetFor(int position) {
        return rows(position - position % mSpanCount, 0, false);
    }

    /** Goes through the rows of the first end items (laying them out when asked); returns their height. */
    private int rows(int end, int offset, boolean layout) {
        int top = 0;
        for (int row = 0; row < end; row += mSpanCount) {
            int rowEnd = Math.min(end, row + mSpanCount);
            int rowHeight = 0;
            for (int i = row; i < rowEnd; i++) {
                rowHeight = Math.max(rowHeight, getItemHeight(getChildAt(i)));
                if (layout) layoutItem(getChildAt(i), (i - row) * mCellWidth, top - offset);
            }
            top += rowHeight;
        }
        return top;
    }
}
