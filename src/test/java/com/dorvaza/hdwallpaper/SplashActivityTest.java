/*
 * Covers where SplashActivity leads. A first run fetches the app details and goes to login. Later
 * runs wait two seconds and open MainActivity, users with a saved password are logged in again,
 * notification extras lead to a category screen, and network or server failures bring up a
 * try-again dialog. Each test sets the needs-login flag, the login details or the network state
 * before launching, then idles the main looper through the delay and reads the next started
 * activity.
 */
package com.dorvaza.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.UserSession;
import com.jywangxia.hdwallpaper.R;

import java.time.Duration;

import org.junit.Test;

import static android.os.Looper.getMainLooper;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunFetchesAppDetailsThenOpensLogin() {
        launch(SplashActivity.class);
        nextStarted(LoginActivity.class);
        // After the first run needsLogin is false, and the fetched app name is in
        // AppConfig.itemAbout and saved in the session store.
        assertFalse(prefs.needsLogin());
        assertEquals("Wallpapers", AppConfig.itemAbout.getAppName());
        assertTrue(new UserSession(app).isAboutDetailsSaved());
    }

    @Test
    public void signedOutUserReachesMainAfterTwoSeconds() {
        prefs.setNeedsLogin(false);
        launch(SplashActivity.class);
        // Nothing has started after 1900 ms, and 100 ms more starts Main, which pins the delay at
        // 2000 ms. The from extra is empty on an ordinary start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", nextStarted(MainActivity.class).getStringExtra("from"));
    }

    @Test
    public void signedInUserIsLoggedInAgainWithTheStoredPassword() {
        // The details are stored, and then the in-memory login is wiped, so only the stored
        // password can restore it.
        logInDemoUser();
        AppConfig.itemUser = null;
        AppConfig.isLogged = false;
        prefs.setNeedsLogin(false);
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);
        assertTrue(AppConfig.isLogged);
        assertEquals("Demo User", AppConfig.itemUser.getName());
        // Offline the relogin cannot run, yet the splash still goes on to MainActivity.
        goOffline();
        launch(SplashActivity.class);
        nextStarted(MainActivity.class);
    }

    @Test
    public void facebookOrGoogleUserWithoutSessionGoesOnSignedOut() {
        for (String provider : new String[]{"facebook", "google"}) {
            logInDemoUser();
            // An empty password with a facebook or google provider leaves the splash nothing to
            // relogin with; it clears the login and carries on to Main.
            prefs.setLoginDetails(AppConfig.itemUser, true, "", provider);
            prefs.setNeedsLogin(false);
            launch(SplashActivity.class);
            nextStarted(MainActivity.class);
            assertFalse(prefs.isLoggedIn());
        }
    }

    @Test
    public void notificationOpensItsCategory() {
        prefs.setNeedsLogin(false);
        // cid and cname on the launch intent are passed on to WallpaperByCatActivity, with from
        // set to noti.
        launch(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("cid", "2").putExtra("cname", "City"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = nextStarted(WallpaperByCatActivity.class);
        assertEquals("2", intent.getStringExtra("cid"));
        assertEquals("City", intent.getStringExtra("cname"));
        assertEquals("noti", intent.getStringExtra("from"));
    }

    @Test
    public void offlineFirstRunOffersTryAgainOrExit() {
        goOffline();
        SplashActivity splash = launch(SplashActivity.class);
        // On an offline first run the dialog is there at once, without polling; its negative
        // button finishes the splash.
        assertEquals(app.getString(R.string.error_connect_net_tryagain), dialogMessage());
        assertEquals(app.getString(R.string.try_again), latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverErrorOffersTryAgain() {
        // With the backend stopped, the app-details request fails after the launch, so the dialog
        // is polled for; its message differs from the offline one.
        server.stop();
        launch(SplashActivity.class);
        waitUntil("error dialog", () -> latestDialog() != null);
        assertEquals(app.getString(R.string.server_no_conn), dialogMessage());
        assertEquals(app.getString(R.string.try_again), latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void agreedUserAsksForTheSplashAdAndGoesOnWhenNoneComes() {
        // With agree stored the splash asks for a splash ad; none arrives here, and Main must
        // still open after the two-second delay.
        SPUtils.getInstance().put("agree", true);
        prefs.setNeedsLogin(false);
        launch(SplashActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(MainActivity.class);
    }
}
