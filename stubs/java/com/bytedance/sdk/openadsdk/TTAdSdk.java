// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// TTAdSdk: init and start always succeed; getAdManager hands out loaders of placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    //the app id given to init; loads fail until it is set
    static String sAppId;

    public static void init(Context context, TTAdConfig config) {
        sAppId = config.appId;
    }

    /**
     * Always succeeds here; the real SDK can call fail.
     */
    public static void start(Callback callback) {
        callback.success();
    }

    public static Manager getAdManager() {
        return new Manager();
    }

    public static class Manager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
