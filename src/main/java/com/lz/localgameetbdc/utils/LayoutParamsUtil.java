package com.lz.localgameetbdc.utils;

import android.view.View;
import android.widget.FrameLayout;

public class LayoutParamsUtil {

    /**
     * Sizes a child of a FrameLayout.
     *
     * @param margins left, top, right, bottom in px, or null to keep the margins
     */
    public static void setFrameLayoutParams(View view, int width, int height, int[] margins) {
        FrameLayout.LayoutParams params;
        // Existing FrameLayout params are reused, so gravity and margins stay. Other params are
        // replaced by fresh ones with zero margins.
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
        } else {
            params = new FrameLayout.LayoutParams(width, height);
        }
        if (margins != null) {
            // margins needs at least four entries.
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(params);
    }
}
