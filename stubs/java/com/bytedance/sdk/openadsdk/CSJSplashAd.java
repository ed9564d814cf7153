// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// CSJSplashAd: a splash ad whose view is a blank placeholder. Once the app has put the view on
// screen and set its listener, it shows and, after a short delay, closes as a skip would.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class CSJSplashAd {

    //close type of a skip
    public static final int CLOSE_SKIP = 1;

    private final View mView;

    CSJSplashAd(View view) {
        mView = view;
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        TTAdNative.MAIN.post(() -> {
            listener.onSplashAdShow(this);
            TTAdNative.MAIN.postDelayed(() -> listener.onSplashAdClose(this, CLOSE_SKIP), TTAdNative.SHOW_MS);
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
