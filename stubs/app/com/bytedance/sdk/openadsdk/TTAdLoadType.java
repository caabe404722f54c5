/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here: no ad service, so
 * nothing is ever shown. Only the members the app calls or overrides. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
