/*
 * Exercises the wallpaper lists on MainActivity and WallpaperByCatActivity: the dashboard pager
 * and bottom tabs, each page's grid and its paging, the GIF and category sections, search, offline
 * fallbacks and favourites. dashboardPage reaches the pager's child fragments through the
 * dashboard fragment tagged with the home title. grid waits until a RecyclerView's adapter reports
 * an exact item count. firstShown and tap work on laid-out view holders after a short looper idle.
 */
package com.dorvaza.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.GifFragment;
import app.ui.CategoriesFragment;
import app.ui.DashboardFragment;

import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.jywangxia.hdwallpaper.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WallpaperScreensTest extends AppTestBase {

    /**
     * Each test assigns this before using a helper; dashboardPage and openDrawerEntry read it.
     */
    private MainActivity main;

    /**
     * The tests rely on getFragments listing the pager's pages in pager order: 1 is Latest, 2
     * Categories, 3 Popular and 4 Rated.
     */
    private Fragment dashboardPage(int position) {
        Fragment dashboard = main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.home));
        return dashboard.getChildFragmentManager().getFragments().get(position);
    }

    private RecyclerView grid(Fragment fragment, int id, int items) {
        RecyclerView grid = fragment.getView().findViewById(id);
        // An exact count is awaited, not a minimum, so a grid holding more items than expected
        // also fails the wait; the description names the count for the failure message.
        waitUntil(items + " items", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == items);
        return grid;
    }

    /** The tags of the first wallpapers the grid shows, in order. */
    private List<String> firstShown(RecyclerView grid, int count) {
        // The idle lets the grid lay out its rows; findViewHolderForAdapterPosition returns null
        // for a position not laid out, so count has to stay within the rows on screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            tags.add(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_wall).getContentDescription().toString());
        }
        return tags;
    }

    private void tap(RecyclerView grid, int position) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the grid, so this is the item's centre in the grid's
        // coordinates: an item at x 0 with width 200 gives x 100.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 10 ms apart at the same point reach the item view as a click; the idle
        // afterwards runs what the click posted.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private void openDrawerEntry(int id) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tabsMoveThePagerAndTheTitle() {
        main = launch(MainActivity.class);
        // The link goes both ways: the Popular tab moves the pager to page 3, moving the pager to
        // 1 selects Latest, and each change updates the action bar title.
        DashboardFragment.bottomNav.setSelectedItemId(R.id.nav_bottom_popular);
        assertEquals(3, DashboardFragment.viewPager.getCurrentItem());
        assertEquals(app.getString(R.string.popular), main.getSupportActionBar().getTitle());
        DashboardFragment.viewPager.setCurrentItem(1);
        assertEquals(R.id.nav_bottom_latest, DashboardFragment.bottomNav.getSelectedItemId());
        assertEquals(app.getString(R.string.latest), main.getSupportActionBar().getTitle());
    }

    @Test
    public void listsShowTheServersWallpapersInTheirOrderAndPageOnScroll() {
        main = launch(MainActivity.class);
        // Page 0 is expected to load 4 items and the other pages 6 each.
        assertEquals(Arrays.asList("mountain,snow", "shapes", "city,night"), firstShown(grid(dashboardPage(0), R.id.rv_wall, 4), 3));
        assertEquals(Arrays.asList("road,desert", "motorbike", "city,night"), firstShown(grid(dashboardPage(3), R.id.rv_wall, 6), 3));
        assertEquals(Arrays.asList("skyline", "abstract,waves", "mountain,snow"), firstShown(grid(dashboardPage(4), R.id.rv_wall, 6), 3));
        RecyclerView latest = grid(dashboardPage(1), R.id.rv_wall, 6);
        assertEquals(Arrays.asList("bridge", "lake,calm", "skyline"), firstShown(latest, 3));
        // Scrolling to the last of the 6 loaded items makes the grid load its next page, and the
        // wait passes at 11 items, 5 more.
        latest.scrollToPosition(5);
        grid(dashboardPage(1), R.id.rv_wall, 11);
    }

    @Test
    public void gifsListOnlyTheAnimatedWallpapers() {
        main = launch(MainActivity.class);
        openDrawerEntry(R.id.nav_gif);
        // The section is found by the gifs title used as its tag; of its 3 items, the first two
        // are compared.
        Fragment gifs = main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.gifs));
        assertTrue(gifs instanceof GifFragment);
        assertEquals(Arrays.asList("traffic,lights", "waterfall"), firstShown(grid(gifs, R.id.rv_wall, 3), 2));
    }

    @Test
    public void categoriesAreSearchedAndOpenTheirWallpapers() {
        main = launch(MainActivity.class);
        DashboardFragment.viewPager.setCurrentItem(2);
        CategoriesFragment categories = (CategoriesFragment) dashboardPage(2);
        // All 4 categories must load before the search narrows them.
        grid(categories, R.id.rv_cat, 4);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // setIconified(false) opens the field, and the query ci, set without submitting, filters
        // as typed down to one category.
        search.setIconified(false);
        search.setQuery("ci", false);
        RecyclerView found = grid(categories, R.id.rv_cat, 1);
        // Tapping it opens a fragment in MainActivity tagged with the category name, which also
        // becomes the title.
        tap(found, 0);
        assertEquals("City", main.getSupportActionBar().getTitle());
        Fragment city = main.getSupportFragmentManager().findFragmentByTag("City");
        assertEquals(Arrays.asList("bridge", "skyline", "city,night"), firstShown(grid(city, R.id.rv_wall, 3), 3));
    }

    @Test
    public void offlineCategoriesShowTheStoredOnesAndListsSayNoConnection() {
        main = launch(MainActivity.class);
        DashboardFragment.viewPager.setCurrentItem(2);
        grid(dashboardPage(2), R.id.rv_cat, 4);
        // The first launch runs online so the categories are stored. Offline, a new launch still
        // lists 4, while the Latest page shows its empty text with the no-connection message.
        goOffline();
        main = launch(MainActivity.class);
        DashboardFragment.viewPager.setCurrentItem(2);
        grid(dashboardPage(2), R.id.rv_cat, 4);
        TextView latest = dashboardPage(1).getView().findViewById(R.id.tv_empty_wall);
        assertEquals(app.getString(R.string.internet_not_connected), latest.getText().toString());
        assertEquals(View.VISIBLE, latest.getVisibility());
    }

    @Test
    public void favouriteMarkedInAGridIsListedUnderFavourites() {
        main = launch(MainActivity.class);
        RecyclerView latest = grid(dashboardPage(1), R.id.rv_wall, 6);
        RecyclerView rated = grid(dashboardPage(4), R.id.rv_wall, 6);
        // The idle lays out both grids, so the holders fetched below are not null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // "skyline" is third in Latest and first in Rated, drawn unmarked in both.
        latest.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_fav).performClick();
        CheckBox inRated = rated.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_fav);
        // The app goes by the stored favourites, not by the box: skyline is already a favourite
        // from the Latest click, so this click removes it, and the Rated box ends unchecked.
        inRated.performClick();
        assertFalse(inRated.isChecked());
        assertTrue(new UserSession(app).getAllItems().isEmpty());
        assertTrue(AppConfig.itemList.isEmpty());
        // The second click adds it back; the single entry has id 4, and itemList matches the
        // session store.
        inRated.performClick();
        assertTrue(inRated.isChecked());
        assertEquals(1, new UserSession(app).getAllItems().size());
        assertEquals("4", AppConfig.itemList.get(0).getId());
        assertEquals(1, AppConfig.itemList.size());
        openDrawerEntry(R.id.nav_fav);
        Fragment favourites = main.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.favourite));
        RecyclerView listed = grid(favourites, R.id.rv_wall, 1);
        assertEquals(Arrays.asList("skyline"), firstShown(listed, 1));
        // Unmarking it from the Favourites list removes it from both the session store and
        // itemList.
        listed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_fav).performClick();
        assertTrue(new UserSession(app).getAllItems().isEmpty());
        assertTrue(AppConfig.itemList.isEmpty());
    }

    @Test
    public void notificationCategoryShowsItsWallpapersAndBackOpensMain() {
        Intent intent = new Intent(app, WallpaperByCatActivity.class)
                .putExtra("cid", "2").putExtra("cname", "City").putExtra("from", "noti");
        // The list fragment sits in fl_wall_by_cat and is expected to show the 3 City wallpapers.
        WallpaperByCatActivity category = launch(WallpaperByCatActivity.class, intent);
        assertEquals("City", category.getSupportActionBar().getTitle());
        Fragment list = category.getSupportFragmentManager().findFragmentById(R.id.fl_wall_by_cat);
        grid(list, R.id.rv_wall, 3);
        // Because from is noti, back starts MainActivity and finishes the category screen.
        category.onBackPressed();
        nextStarted(MainActivity.class);
        assertTrue(category.isFinishing());
    }
}
