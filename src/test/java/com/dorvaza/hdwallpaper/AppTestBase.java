/*
 * Base for the Robolectric screen tests. Before each test it starts a backend on a free port,
 * points AppConfig.SERVER_URL at it and resets the shared static state and preferences; after each
 * test it stops that backend. The helpers drive the app as a user would: they poll the main looper
 * until a condition holds, check which activity the app started and open it with that same intent,
 * and read toasts, dialogs and text views.
 */
package com.dorvaza.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.model.FileEntry;
import backend.BackendServer;

import com.blankj.utilcode.util.SPUtils;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.SessionPrefs;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in, as the host would: the app's state
 * starts afresh, and activities are followed as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    protected Application app;
    protected SessionPrefs prefs;

    @Before
    public void startApp() throws IOException {
        // Port 0 lets the operating system pick a free port, so the URL is read back from the
        // server afterwards.
        server = BackendServer.start(0);
        AppConfig.SERVER_URL = server.url();
        app = RuntimeEnvironment.getApplication();
        prefs = new SessionPrefs(app);
        Robolectric.setupContentProvider(PicassoProvider.class);
        SPUtils.getInstance().clear();
        // AppConfig is static and outlives a single test, so every field a test may change is
        // reset here. The column size is fixed so grid layouts do not depend on SplashActivity
        // having run.
        AppConfig.itemUser = null;
        AppConfig.isLogged = false;
        AppConfig.isGifEnabled = AppConfig.isAppUpdate = AppConfig.isProfileUpdate = false;
        AppConfig.appVersion = AppConfig.appUpdateMessage = "";
        AppConfig.itemAbout = null;
        AppConfig.columnWidth = 150;
        AppConfig.columnHeight = 216;
        // Night mode is process-wide in AppCompatDelegate, so a test that turned it on would
        // otherwise pass it on to the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the backend with app details changed (key, value, ...) in a copy of its data. */
    protected void restartServerWith(String... details) throws IOException {
        server.stop();
        Path dir = Files.createTempDirectory("backend");
        String data = Files.readString(Paths.get("stubs/server/data/data.txt"));
        for (int i = 0; i < details.length; i += 2) {
            // Each pair rewrites one whole line of the form app|key|value, and (?m) makes ^ and $
            // match at every line. For example, the pair ("version", "9") turns app|version|1 into
            // app|version|9.
            data = data.replaceAll("(?m)^app\\|" + details[i] + "\\|.*$", "app|" + details[i] + "|" + details[i + 1]);
        }
        Files.writeString(dir.resolve("data.txt"), data);
        System.setProperty("backend.data", dir.toString());
        try {
            server = BackendServer.start(0);
        } finally {
            // The property is needed only while the new server reads its data, so it is cleared
            // even if the start fails, keeping it out of later tests.
            System.clearProperty("backend.data");
        }
        AppConfig.SERVER_URL = server.url();
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        // Allows up to 1000 rounds with a 10 ms sleep each, about ten seconds in all. Each round
        // first runs due main-thread work, so results posted from background tasks get delivered.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app to start an activity, checks which, and returns its intent. */
    protected Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the intent out. Each poll takes the next
        // started activity, so an unexpected one fails the class check instead of being skipped.
        waitUntil(expected.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    /** Opens the activity the app has just started. */
    protected <T extends Activity> T follow(Class<T> screen) {
        // Launching with the app's own intent keeps its extras, as the real start would.
        return launch(screen, nextStarted(screen));
    }

    protected void goOffline() {
        // A null active network makes AppUtils.isNetworkAvailable report offline.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in's user, logged in as LoginActivity leaves it. */
    protected void logInDemoUser() {
        AppConfig.itemUser = new FileEntry("1", "Demo User", "demo@example.com", "", "", "normal");
        AppConfig.isLogged = true;
        prefs.setLoginDetails(AppConfig.itemUser, true, "secret1", "normal");
        prefs.setLoggedIn(true);
    }
}
