// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// TTAdNative: loads ads. Every load answers on the main thread: with an error when the SDK was not
// initialised or no ad unit id was given, otherwise with a placeholder ad (a blank view) that
// shows and then closes as a skip would, reward granted.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class TTAdNative {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    //how long a placeholder ad stays on screen before it is skipped, ms
    static final long SHOW_MS = 1000;

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    private static boolean canLoad(AdSlot slot) {
        return !TextUtils.isEmpty(TTAdSdk.sAppId) && !TextUtils.isEmpty(slot.codeId);
    }

    /**
     * The timeout is ignored here; the real SDK fails the load once it runs out.
     */
    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        final boolean ok = canLoad(slot);
        MAIN.post(() -> {
            if (!ok) {
                listener.onSplashLoadFail(new CSJAdError());
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(new View(mContext));
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final boolean ok = canLoad(slot);
        MAIN.post(() -> {
            if (!ok) {
                // Every failure gives code -1 here; the real SDK's code tells the cause.
                listener.onError(-1, "no ad");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final boolean ok = canLoad(slot);
        MAIN.post(() -> {
            if (!ok) {
                listener.onError(-1, "no ad");
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
