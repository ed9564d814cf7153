/*
 * Reads display metrics from the context's resources. px2dp divides by density and adds 0.5 before
 * truncating, so 250 px at density 1.5 gives 166.7 and then 167.
 */
package com.lz.lzadutis.utils;

import android.content.Context;

public class ScreenUtils {

    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    //屏幕宽度(像素)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //屏幕高度(像素)
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
