/*
 * A ScrollView that passes each new vertical scroll offset to one registered OnScrollListener.
 */
package com.lz.localgameetbdc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollViewWithListener extends ScrollView {
    private OnScrollListener onScrollListener;
    private int scrollY;
    public MyScrollViewWithListener(Context context) {
        super(context);
    }
    public MyScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyScrollViewWithListener(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the ScrollView's own range unchanged.
     */
    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();

    }

    /**
     * Runs on every scroll change. The offset is cached in scrollY and forwarded, for example 120
     * after scrolling 120 px down; nothing is called while no listener is set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = getScrollY();
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollY);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Receives the new vertical offset in pixels.
     */
    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }
}
