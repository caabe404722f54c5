/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not rebuilt here: no ad service, so
 * nothing is ever shown. Only the members the app calls or overrides. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    default void requestPermissionIfNecessary(Context context) { }

    default boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) { return false; }

    default void register(Object bridge) { }

    default void unregister(Object bridge) { }

    default String getSDKVersion() { return null; }

    default String getPluginVersion() { return null; }

    default void setThemeStatus(int themeStatus) { }

    default int getThemeStatus() { return 0; }

    default String getBiddingToken(AdSlot adSlot) { return null; }

    default String getBiddingToken(AdSlot adSlot, boolean supportMultiBid, int adLoadType) { return null; }

    default <T> T getExtra(Class<T> clazz, Bundle bundle) { return null; }
}
