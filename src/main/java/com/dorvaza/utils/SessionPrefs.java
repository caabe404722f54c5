/*
 * Wraps one private SharedPreferences file named "session" that holds the login state and user
 * settings. Each getter returns a default when its key was never written: true for needs_login,
 * false for the other flags, empty strings for account fields and "system" for dark mode. Each
 * setter writes with apply(), which updates memory at once and writes to disk in the background.
 */
package com.dorvaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.FileEntry;

/**
 * The stored login and settings.
 */
public class SessionPrefs {

    private final SharedPreferences prefs;

    public SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /** True until the first run has been through the login screen. */
    public boolean needsLogin() {
        return prefs.getBoolean("needs_login", true);
    }

    public void setNeedsLogin(boolean needsLogin) {
        prefs.edit().putBoolean("needs_login", needsLogin).apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    /**
     * The user id and email come from the user object, while the password and provider are passed
     * separately. All five keys are written in one edit.
     */
    public void setLoginDetails(FileEntry user, boolean rememberMe, String password, String provider) {
        prefs.edit()
                .putString("user_id", user.getUserId())
                .putString("email", user.getEmail())
                .putString("password", password)
                .putBoolean("remember_me", rememberMe)
                .putString("provider", provider)
                .apply();
    }

    public boolean isRememberMe() {
        return prefs.getBoolean("remember_me", false);
    }

    /** Not remembering forgets the stored email and password. */
    public void setRememberMe(boolean rememberMe) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("remember_me", rememberMe);
        if (!rememberMe) {
            // Turning remember-me off also drops the stored credentials in the same edit, so a
            // later start finds no email or password.
            editor.remove("email").remove("password");
        }
        editor.apply();
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    /** "normal", "facebook" or "google". */
    public String getLoginProvider() {
        return prefs.getString("provider", "");
    }

    public String getAccessToken() {
        return prefs.getString("access_token", "");
    }

    public boolean isGifEnabled() {
        return prefs.getBoolean("gif_enabled", false);
    }

    public void setGifEnabled(boolean enabled) {
        prefs.edit().putBoolean("gif_enabled", enabled).apply();
    }

    /** "off", "on" or "system". */
    public String getDarkMode() {
        return prefs.getString("dark_mode", "system");
    }

    public void setDarkMode(String mode) {
        prefs.edit().putString("dark_mode", mode).apply();
    }
}
