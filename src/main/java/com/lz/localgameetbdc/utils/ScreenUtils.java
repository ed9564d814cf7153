package com.lz.localgameetbdc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Screen sizes (from the ad wrapper's ScreenUtils) and the screen-fit scaling: layouts are designed
 * for a 375 dp wide screen and scaled to the real width.
 */
public class ScreenUtils extends com.lz.lzadutis.utils.ScreenUtils {
    /**
     * Width of the design, in dp
     */
    private static final float DESIGN_WIDTH_DP = 375f;

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A design size in dp to screen px: dp * screen width / 375.
     */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        // On a 1080 px wide screen, 20 dp gives round(20 * 1080 / 375) = round(57.6) = 58 px.
        return Math.round(dp * getScreenWidth(context) / DESIGN_WIDTH_DP);
    }

    /**
     * A px size taken from the layout (dp at this density) to screen px scaled like
     * getFitScreenSizeDp2Px.
     */
    public static int getFitScreenSizePx2Px(Context context, float px) {
        // px is first turned back into dp by the density, then scaled. At density 3 on 1080 px, 60
        // px (20 dp) gives round(64800 / 1125) = 58 px.
        return Math.round(px * getScreenWidth(context) / (DESIGN_WIDTH_DP * context.getResources().getDisplayMetrics().density));
    }

    public static boolean isPad(Context context) {
        // Large and xlarge screen layouts both count as pads.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 隐藏虚拟按键 (immersive: the navigation bar comes back on a swipe)
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The flags are ORed into the current ones, so flags set elsewhere, such as the status bar
        // text colour, stay on.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
