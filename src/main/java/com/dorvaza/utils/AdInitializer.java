package com.dorvaza.utils;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.jywangxia.hdwallpaper.R;

import app.callback.ActionCallback;

/**
 * Starts the ads SDK for a screen, then tells the screen it may show its ads.
 */
public class AdInitializer {

    private final Activity activity;
    private final ActionCallback callback;

    public AdInitializer(Activity activity, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        MobileAds.initialize(activity, activity.getString(R.string.admob_app_id));
        callback.onAction();
    }
}
