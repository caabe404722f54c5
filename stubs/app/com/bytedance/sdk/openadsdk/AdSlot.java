/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here: no ad service, so
 * nothing is ever shown. Only the members the app calls or overrides. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }

        public Builder setAdLoadType(TTAdLoadType type) { return this; }

        public AdSlot build() { return new AdSlot(); }
    }
}
