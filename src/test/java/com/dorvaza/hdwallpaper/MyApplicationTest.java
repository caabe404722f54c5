/*
 * Calls MyApplication.onCreate directly to check that it loads stored favourites into
 * AppConfig.itemList and turns the stored dark-mode setting into AppCompat's default night mode.
 * It also checks that screens get the Poppins font through Calligraphy.
 */
package com.dorvaza.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.model.WallpaperDetail;

import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.UserSession;
import com.jywangxia.hdwallpaper.R;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.junit.Test;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void startLoadsTheFavouritesAndAppliesTheStoredNightMode() {
        new UserSession(app).addFavourite(new WallpaperDetail("10", "2", "City", "images/wall_5.png",
                "images/wall_5.png", "grey", "12", "2", "4.0", "", "bridge", "image", false));
        // These are parallel arrays: on maps to MODE_NIGHT_YES, off to MODE_NIGHT_NO and system to
        // MODE_NIGHT_FOLLOW_SYSTEM.
        String[] stored = {"on", "off", "system"};
        int[] applied = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int i = 0; i < stored.length; i++) {
            prefs.setDarkMode(stored[i]);
            app.onCreate();
            assertEquals(applied[i], AppCompatDelegate.getDefaultNightMode());
        }
        // onCreate ran three times, yet itemList holds the one favourite, so each start reloads
        // the list rather than appending to it.
        assertEquals(1, AppConfig.itemList.size());
        assertEquals("bridge", AppConfig.itemList.get(0).getWallTags());
    }

    @Test
    public void screensUseTheAppFont() {
        TextView email = launch(ForgotPasswordActivity.class).findViewById(R.id.et_forgot_email);
        // assertSame holds because TypefaceUtils.load caches by asset path and returns the same
        // Typeface object the screen was given.
        assertSame(TypefaceUtils.load(app.getAssets(), "fonts/poppins_med.ttf"), email.getTypeface());
    }
}
