/*
 * Helpers the screens create for each use with their own Context: a connectivity check, the form
 * body every API post sends, the error and update dialogs, status and navigation bar colours, a
 * banner ad, login and logout, and forwarding grid taps. Several methods cast the context to
 * Activity, so those need an Activity, and handleItemClick needs the constructor that takes an
 * IndexCallback. Logout keeps three places in step: SessionPrefs's logged-in flag,
 * AppConfig.isLogged and AppConfig.itemUser.
 */
package com.dorvaza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dorvaza.hdwallpaper.LoginActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jywangxia.hdwallpaper.R;

import app.callback.IndexCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Helpers the screens share: network state, the API request, dialogs, window styling, the banner
 * and login state.
 */
public class AppUtils {

    private final Context context;
    /**
     * Set only by the two-argument constructor; only handleItemClick reads it.
     */
    private IndexCallback indexCallback;

    public AppUtils(Context context) {
        this.context = context;
    }

    public AppUtils(Context context, IndexCallback indexCallback) {
        this.context = context;
        this.indexCallback = indexCallback;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, just like a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The form every API call posts: the method name, the page and twelve named fields, empty where
     * a call has no use for them.
     */
    public RequestBody getAPIRequest(String method, int page, String accessToken, String loginType, String catId,
                                     String wallId, String type, String search, String name, String email,
                                     String password, String phone, String userId, String message) {
        // The field order is fixed and the page goes as its decimal text, so page 2 is sent as
        // "2".
        return new FormBody.Builder()
                .add("method_name", method)
                .add("page", String.valueOf(page))
                .add("access_token", accessToken)
                .add("login_type", loginType)
                .add("cat_id", catId)
                .add("wall_id", wallId)
                .add("type", type)
                .add("search", search)
                .add("name", name)
                .add("email", email)
                .add("password", password)
                .add("phone", phone)
                .add("user_id", userId)
                .add("message", message)
                .build();
    }

    public void showErrorDialog(String title, String message) {
        // The null listener on OK means the button only dismisses the dialog.
        new AlertDialog.Builder(context, R.style.ThemeDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }

    /**
     * The update prompt: Update opens the app's store page, Exit closes the screen. It can't be
     * dismissed otherwise, as the app does not go on past it.
     */
    public void showUpdateAlert(String message) {
        new AlertDialog.Builder(context, R.style.ThemeDialog)
                .setTitle(context.getString(R.string.update_app))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing through a market: URI built from this package
                        // name, then finishes the calling screen, so the context must be an
                        // Activity or the cast fails.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton(context.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /** Status bar in the app's colour. */
    public void setupWindow(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.primary));
    }

    /** Navigation bar matching the day or night theme. */
    public void styleWindow(Window window) {
        window.setNavigationBarColor(isDarkMode() ? Color.BLACK : Color.WHITE);
    }

    public void showBannerAd(LinearLayout adContainer) {
        // Each call makes a new AdView and adds it to the container before the request is sent, so
        // calling twice on one container adds two banners.
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.admob_banner_id));
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** The drawer's Login/Logout entry: logs a logged-in user out, else opens the login screen. */
    public void clickLogin() {
        // Reads the in-memory flag, not SessionPrefs, so it follows whatever AppConfig.isLogged
        // holds at that moment.
        if (AppConfig.isLogged) {
            logout((Activity) context);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public void logout(Activity activity) {
        // Clears the stored flag and the in-memory user together, so a later start and the open
        // screens agree that nobody is logged in.
        new SessionPrefs(activity).setLoggedIn(false);
        AppConfig.isLogged = false;
        AppConfig.itemUser = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
        // closed and login is shown again rather than stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** A rounded button background in the given colour. */
    public Drawable createBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A radius of 24 dp converted to pixels, so at density 2.0 it is 48 px. The stroke width
        // of 2 is in raw pixels and is not scaled.
        drawable.setCornerRadius(context.getResources().getDisplayMetrics().density * 24);
        drawable.setStroke(2, ContextCompat.getColor(context, R.color.primary));
        return drawable;
    }

    public boolean isDarkMode() {
        // uiMode packs several fields together, and the mask keeps only the night bits, so the
        // comparison ignores the UI mode type.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Hands a tapped grid position on to the screen's IndexCallback. */
    public void handleItemClick(int position, String from) {
        // Needs the constructor that takes an IndexCallback, because indexCallback stays null
        // otherwise.
        indexCallback.onIndexed(position, from);
    }
}
