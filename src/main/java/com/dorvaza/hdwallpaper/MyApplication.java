/*
 * Runs process-wide setup once at launch, before any activity starts: multidex, the default font
 * interceptor used by activities that wrap their context with ViewPump, analytics, a StrictMode VM
 * policy, and a preload of stored items into the shared AppConfig list. It then starts push
 * notifications, image loading and the Facebook and mobile ads SDKs, and applies the saved dark
 * mode. Last, it initialises the TT ad SDK, but only when the user's stored agreement flag is set.
 */
package com.dorvaza.hdwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jywangxia.hdwallpaper.R;
import com.onesignal.OneSignal;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.SessionPrefs;
import com.dorvaza.utils.UserSession;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class MyApplication extends Application{

    SessionPrefs themePreference;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        ViewPump.Builder builder = ViewPump.builder();
        // Views without their own fontPath attribute get the bundled poppins_med font; the
        // R.attr.fontPath attribute lets a layout choose a different one.
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/poppins_med.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(builder.build());
        FirebaseAnalytics.getInstance(getApplicationContext());

        // The VM policy built here enables no detections, and setting it replaces whatever VM
        // policy was in effect for the process.
        StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder2.build());

        // The list is cleared before filling, so AppConfig.itemList holds only what getAllItems
        // returns. Any failure is only printed, leaving the list empty or unchanged, and startup
        // continues.
        try {
            UserSession dataLoader = new UserSession(getApplicationContext());
            dataLoader.onCreate(dataLoader.getWritableDatabase());
            AppConfig.itemList.clear();
            AppConfig.itemList.addAll(dataLoader.getAllItems());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Notifications are shown as system notifications even while the app is in the foreground,
        // and the device is unsubscribed when the user turns notifications off.
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignalBuilder.init();

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The mobile ads SDK is started with the app id taken from string resources.
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));

        // Night mode is applied here, before any activity is created; a stored value other than
        // "off", "on" or "system" leaves the default mode unchanged.
        themePreference = new SessionPrefs(this);
        switch (themePreference.getDarkMode()) {
            case "off":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "on":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }

        // the ad SDK is only started once the user has agreed
        if (SPUtils.getInstance().getBoolean("agree", false)){
            TTAdSdk.init(this, new TTAdConfig.Builder()
                    .appId(getString(R.string.ad_app_id))
                    .useTextureView(true)
                    .appName(getString(R.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .useMediation(true)
                    .build(),  new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.e("AAAA", "init成功");
                    TTAdManager ttAdManager;
                    ttAdManager = new TTAdManager() {
                        @Override
                        public TTAdNative createAdNative(Context context) {
                            return null;
                        }

                        @Override
                        public void requestPermissionIfNecessary(Context context) {

                        }

                        @Override
                        public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener listener) {
                            return false;
                        }

                        @Override
                        public void register(Object o) {

                        }

                        @Override
                        public void unregister(Object o) {

                        }

                        @Override
                        public String getSDKVersion() {
                            return null;
                        }

                        @Override
                        public String getPluginVersion() {
                            return null;
                        }

                        @Override
                        public void setThemeStatus(int i) {

                        }

                        @Override
                        public int getThemeStatus() {
                            return 0;
                        }

                        @Override
                        public String getBiddingToken(AdSlot adSlot) {
                            return null;
                        }

                        @Override
                        public String getBiddingToken(AdSlot adSlot, boolean b, int i) {
                            return null;
                        }

                        @Override
                        public <T> T getExtra(Class<T> aClass, Bundle bundle) {
                            return null;
                        }
                    };
                    ttAdManager.requestPermissionIfNecessary(MyApplication.this);
                }
                @Override
                public void fail(int code, String msg) {
                    // A failed init is only logged with the returned message; nothing here retries
                    // it.
                    Log.e("AAAA", "失败，原因为" + msg);
                }
            });
        }

    }
}
