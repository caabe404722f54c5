/*
 * Checks MainActivity's navigation drawer, the GIF entry and ad banner that follow from the
 * fetched app details, the order of back-button steps, and logout. drawerItem reads items from the
 * NavigationView menu. openSection selects one, runs the main looper and asserts that exactly one
 * fragment is visible and that the action bar shows its title. Network state is switched by
 * goOffline or by setting a connected Wi-Fi NetworkInfo on the shadow ConnectivityManager, and the
 * server can be restarted with other app settings before a launch.
 */
package com.dorvaza.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.core.ui.FavouriteFragment;
import app.core.ui.GifFragment;

import com.dorvaza.utils.AppConfig;
import com.google.android.material.navigation.NavigationView;
import com.jywangxia.hdwallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * The item is looked up on each call, so visibility and title reflect the menu as it is now.
     */
    private MenuItem drawerItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    @Test
    public void appDetailsDecideTheGifEntry() {
        // Offline the app details cannot be fetched and the GIF entry stays hidden. Once a
        // connected Wi-Fi network is set, a new launch fetches them and the entry appears later,
        // hence the poll.
        goOffline();
        MainActivity offline = launch(MainActivity.class);
        assertFalse(drawerItem(offline, R.id.nav_gif).isVisible());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity online = launch(MainActivity.class);
        waitUntil("GIF entry", () -> drawerItem(online, R.id.nav_gif).isVisible());
        assertTrue(prefs.isGifEnabled());
        // One child in ll_adView means one banner was added on an online start with no update
        // flagged.
        assertEquals(1, ((ViewGroup) online.findViewById(R.id.ll_adView)).getChildCount());
    }

    @Test
    public void requiredUpdateShowsThePromptInsteadOfTheBanner() throws Exception {
        // With app_update_status true and app_new_version 2, MainActivity shows the update dialog
        // and the banner container stays empty.
        restartServerWith("app_update_status", "true", "app_new_version", "2");
        MainActivity main = launch(MainActivity.class);
        waitUntil("update prompt", () -> latestDialog() != null);
        assertEquals("A new version is available with more wallpapers.", dialogMessage());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ll_adView)).getChildCount());
    }

    /** Opens a section from the drawer: it alone is shown in frame_layout, with its title. */
    private void openSection(MainActivity main, int item, Class<?> section, int title) {
        // Fragment transactions committed with commit() run later on the main looper, so the idle
        // is needed before the fragment list reflects the selection.
        main.onNavigationItemSelected(drawerItem(main, item));
        shadowOf(getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Sections that are not current stay in the manager hidden, so only non-hidden
            // fragments are counted.
            if (!fragment.isHidden()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        assertEquals(section, shown.get(0).getClass());
        assertEquals(app.getString(title), main.getSupportActionBar().getTitle());
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenAsksBeforeExit() {
        MainActivity main = launch(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With the drawer open, the first back press only closes the drawer.
        drawer.openDrawer(GravityCompat.START);
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        openSection(main, R.id.nav_gif, GifFragment.class, R.string.gifs);
        openSection(main, R.id.nav_fav, FavouriteFragment.class, R.string.favourite);
        // Favourites is selected twice to check that a repeat still leaves one visible section;
        // after that one back press reaches Home with no back stack entries left.
        openSection(main, R.id.nav_fav, FavouriteFragment.class, R.string.favourite);
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.home), main.getSupportActionBar().getTitle());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        main.onBackPressed();
        // On Home, back asks before leaving, and the negative button is the one that finishes the
        // activity here.
        assertEquals(app.getString(R.string.sure_exit), dialogMessage());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsTheLoginAndTheDrawerOffersLoginAgain() {
        logInDemoUser();
        // The controller is kept so pause and resume can be driven later; logging in first makes
        // the drawer start with the logout title.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(app.getString(R.string.logout), drawerItem(main, R.id.nav_login).getTitle());
        // Selecting the login item while logged in logs out: LoginActivity opens and the stored
        // flag, AppConfig.isLogged and itemUser are all cleared.
        main.onNavigationItemSelected(drawerItem(main, R.id.nav_login));
        nextStarted(LoginActivity.class);
        assertFalse(prefs.isLoggedIn());
        assertFalse(AppConfig.isLogged);
        assertNull(AppConfig.itemUser);
        // The drawer is checked only after a pause and resume, where the test expects the login
        // title and the hidden profile item to be refreshed.
        controller.pause().resume();
        assertEquals(app.getString(R.string.login), drawerItem(main, R.id.nav_login).getTitle());
        assertFalse(drawerItem(main, R.id.nav_profile).isVisible());
    }
}
