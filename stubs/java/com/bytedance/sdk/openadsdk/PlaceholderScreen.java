// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// PlaceholderScreen: what a video ad shows: a blank view over the activity's content, taken away
// after a short delay.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class PlaceholderScreen {

    static void show(Activity activity, Runnable shown, Runnable closed) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View blank = new View(activity);
        //keeps taps from the screen below while the ad is up
        blank.setClickable(true);
        content.addView(blank, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown.run();
        TTAdNative.MAIN.postDelayed(() -> {
            content.removeView(blank);
            closed.run();
        }, TTAdNative.SHOW_MS);
    }
}
