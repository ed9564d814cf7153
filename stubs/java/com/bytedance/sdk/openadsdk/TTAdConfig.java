// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// TTAdConfig: the app's registration with the ad service (the app id is kept, the rest is accepted).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Only the app id is kept here; the real builder also keeps these settings.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
