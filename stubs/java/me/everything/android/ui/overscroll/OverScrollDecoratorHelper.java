// Stand-in for overscroll-decor's OverScrollDecoratorHelper (me.everything): instead of the library's
// bounce effect, the view gets the platform's over-scroll (always on).
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // Orientation is ignored here; the library chooses the bounce direction from it.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
