/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here: no ad service, so
 * nothing is ever shown. Only the members the app calls or overrides. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) { return this; }

        public Builder useTextureView(boolean use) { return this; }

        public Builder appName(String appName) { return this; }

        public Builder titleBarTheme(int theme) { return this; }

        public Builder allowShowNotify(boolean allow) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder supportMultiProcess(boolean support) { return this; }

        public Builder useMediation(boolean use) { return this; }

        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
