/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a banner ad area and a frame into
 * which content fragments are swapped. onCreate sets up the window and drawer and seeds the GIF
 * flag from saved settings. Online, it asks the server for app details; offline, it falls back to
 * stored details; either way it ends by showing the dashboard. replaceFragment keeps at most one
 * non-home fragment stacked above a base fragment, and onBackPressed unwinds that stack before
 * offering to exit. Drawer items follow the shared AppConfig flags for GIF support and login
 * state, refreshed when results arrive and on every resume.
 */
package com.dorvaza.hdwallpaper;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AdInitializer;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.SessionPrefs;
import com.dorvaza.utils.UserSession;

import app.async.AppDetailsTask;
import app.callback.ActionCallback;
import app.callback.DataCallback;
import app.ui.DashboardFragment;
import app.core.ui.FavouriteFragment;
import app.core.ui.GifFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    SessionPrefs settingsHelper;
    AppUtils activityHelper;
    UserSession dataLoader;
    FragmentManager fragmentManager;
    NavigationView navigationView;
    MenuItem loginMenuItem, profileMenuItem;
    AdInitializer bannerAdLoader;
    LinearLayout adViewContainer;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets the font interceptor registered in the
        // application class restyle every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        settingsHelper = new SessionPrefs(MainActivity.this);
        dataLoader = new UserSession(this);
        activityHelper = new AppUtils(this);

        activityHelper.setupWindow(getWindow());
        activityHelper.styleWindow(getWindow());

        // set up the toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adViewContainer = findViewById(R.id.ll_adView);

        // get the support fragment manager
        fragmentManager = getSupportFragmentManager();

        // set the drawer layout and button behaviour
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // This listener is used only because the drawer indicator is disabled further down: the
        // toggle then forwards taps on the toolbar's navigation button here instead of toggling
        // the drawer itself.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        drawerToggle.setHomeAsUpIndicator(R.mipmap.nav);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Turning the indicator off after syncState leaves the custom icon from
        // setHomeAsUpIndicator in the toolbar instead of the default drawer icon.
        drawerToggle.setDrawerIndicatorEnabled(false);

        // Seeds the shared GIF flag from the last saved setting, so the drawer item is right
        // before any server answer; after a successful details fetch, whatever
        // AppConfig.isGifEnabled then holds is saved back and reapplied.
        AppConfig.isGifEnabled = settingsHelper.isGifEnabled();

        // set the dynamic menu items in the navigation drawer
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        updateGifMenuItem();

        bannerAdLoader = new AdInitializer(MainActivity.this, new ActionCallback() {
            @Override
            public void onAction() {
                activityHelper.showBannerAd(adViewContainer);
            }
        });

        // Online, the app details result decides whether ads start; offline, stored details are
        // loaded and ads start at once.
        if (activityHelper.isNetworkAvailable()) {
            AppDetailsTask mAppDetails = new AppDetailsTask(new DataCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String success, String verifyStatus, String message) {
                    // A verify status of "-1" is treated as unauthorised access: only the error
                    // dialog is shown, and ads, details and the GIF flag are left untouched.
                    if (!verifyStatus.equals("-1")) {
                        String currentVersion;
                        try {
                            // version code of this build
                            currentVersion = String.valueOf(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            currentVersion = "";
                        }
                        // The update alert replaces normal startup only when the server flags an
                        // update and its version string differs from the local one. For example,
                        // appVersion "2" against currentVersion "1" shows the alert and leaves ads
                        // unstarted, while "1" falls through to the else branch.
                        if (AppConfig.isAppUpdate && !AppConfig.appVersion.equals(currentVersion)) {
                            activityHelper.showUpdateAlert(AppConfig.appUpdateMessage);
                        } else {
                            // Ads start, the details are stored, and the GIF flag as it now stands
                            // in AppConfig is persisted and reapplied to the drawer.
                            bannerAdLoader.start();
                            dataLoader.saveAppDetails();
                            settingsHelper.setGifEnabled(AppConfig.isGifEnabled);
                            updateGifMenuItem();
                        }
                    } else {
                        activityHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                    }
                }
            }, activityHelper.getAPIRequest("get_app_details",
                    0, "", "", "", "", "",
                    "", "", "", "",
                    "", "", ""));
            // The task runs asynchronously, so onCreate goes on to the menu setup and the
            // dashboard below before onResult fires.
            mAppDetails.execute();
        } else {
            // On this offline path the dashboard is shown here and again at the end of onCreate.
            replaceFragment(new DashboardFragment(), getResources().getString(R.string.home), fragmentManager);
            navigationView.setCheckedItem(R.id.nav_home);
            bannerAdLoader.start();
            dataLoader.loadAppDetails();
        }

        // The login and profile items are cached so updateLoginMenu can toggle them; until they
        // are set, updateLoginMenu does nothing.
        Menu menu = navigationView.getMenu();
        loginMenuItem = menu.findItem(R.id.nav_login);
        profileMenuItem = menu.findItem(R.id.nav_profile);
        updateLoginMenu();
        requestStoragePermission();
        // Both paths reach this point, so the dashboard is the first visible screen, with Home
        // checked in the drawer.
        replaceFragment(new DashboardFragment(), getResources().getString(R.string.home), fragmentManager);
        navigationView.setCheckedItem(R.id.nav_home);
    }

    /**
     * Runtime permission requests exist only from API 23, so nothing is asked on older versions.
     * Request code 102 is the value onRequestPermissionsResult checks for.
     */
    public void requestStoragePermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                int PermissionRequestCode = 102;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] perStr = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(perStr, PermissionRequestCode);
                }

            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (requestCode == 102 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
        // Passing the result to the superclass keeps the activity's default dispatch of permission
        // results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears any stacked screens, then shows the given fragment. popBackStack is asynchronous, so
     * the loop queues one pop per entry while the count stays fixed, and
     * executePendingTransactions applies them before the count is read again. A non-home fragment
     * is added over the hidden base fragment and put on the back stack; Home replaces the frame's
     * contents without a back stack entry. Example: with Favourites open (one entry), choosing
     * GIFs pops Favourites, hides fragment 0, adds GIFs and leaves one entry again.
     */
    public void replaceFragment(Fragment fragment, String title, FragmentManager _fm) {
        for (int i = 0; i < _fm.getBackStackEntryCount(); i++) {
            _fm.popBackStack();
        }
        _fm.executePendingTransactions();

        FragmentTransaction fragmentTransaction = _fm.beginTransaction();
        if (!title.equals(MainActivity.this.getString(R.string.home))) {
            // After the pops the back stack count is 0, so this hides the first fragment in the
            // manager's list, which sits under the new one.
            fragmentTransaction.hide(_fm.getFragments().get(_fm.getBackStackEntryCount()));
            fragmentTransaction.add(R.id.frame_layout, fragment, title);
            fragmentTransaction.addToBackStack(title);
        } else {
            // replace removes whatever is in the frame, so going Home leaves only the new
            // dashboard and an empty back stack.
            fragmentTransaction.replace(R.id.frame_layout, fragment, title);
        }
        fragmentTransaction.commit();

        // The title is the same string used as the fragment tag and the back stack name.
        getSupportActionBar().setTitle(title);
    }

    /**
     * Order matters: an open drawer is closed first, a stacked screen is popped next, and the exit
     * dialog appears only on the base screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            String backStateName = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()-1).getTag();
            // Popping returns to the dashboard, so the title is restored from its pager's current
            // tab; positions outside 0 to 4 keep the current title.
            switch (DashboardFragment.viewPager.getCurrentItem()) {
                case 0:
                    getSupportActionBar().setTitle(getString(R.string.home));
                    break;
                case 1:
                    getSupportActionBar().setTitle(getString(R.string.latest));
                    break;
                case 2:
                    getSupportActionBar().setTitle(getString(R.string.categories));
                    break;
                case 3:
                    getSupportActionBar().setTitle(getString(R.string.popular));
                    break;
                case 4:
                    getSupportActionBar().setTitle(getString(R.string.rated));
                    break;
            }
            navigationView.setCheckedItem(R.id.nav_home);
            // The superclass pops the single back stack entry, which reverses the hide and add
            // made in replaceFragment.
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.ThemeDialog);
        builder.setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.sure_exit));
        // The negative button carries the Exit label and finishes the activity; the positive
        // Cancel button has an empty handler, so the dialog just closes.
        builder.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * The drawer is closed before navigating, and returning true marks the tapped item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        selectNavigationItem(item.getItemId());
        return true;
    }

    // perform navigation based on navigation menu item clicked
    private void selectNavigationItem(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_fav:
                fragment = new FavouriteFragment();
                replaceFragment(fragment, getResources().getString(R.string.favourite), fragmentManager);
                break;
            case R.id.nav_gif:
                fragment = new GifFragment();
                replaceFragment(fragment, getResources().getString(R.string.gifs), fragmentManager);
                break;
            case R.id.nav_home:
                fragment = new DashboardFragment();
                replaceFragment(fragment, getResources().getString(R.string.home), fragmentManager);
                break;
            // Once updateLoginMenu has relabelled it, this item also serves for logging out; which
            // action runs is left to clickLogin.
            case R.id.nav_login:
                activityHelper.clickLogin();
                break;
            case R.id.nav_profile:
                // Profile and settings open as separate activities, so the fragment stack and
                // title stay as they were.
                Intent intent_prof = new Intent(this, ProfileActivity.class);
                startActivity(intent_prof);
                break;
            case R.id.nav_setting:
                Intent intent_setting = new Intent(this, SettingActivity.class);
                startActivity(intent_setting);
                break;
        }
    }
    /**
     * Refreshing the login items on each resume picks up a login or logout done in another
     * activity.
     */
    @Override
    protected void onResume() {
        updateLoginMenu();
        super.onResume();
    }

    /**
     * Hides the GIF item when the shared flag is off and shows it otherwise; it runs at startup
     * with the saved value and again after a successful server result.
     */
    private void updateGifMenuItem() {
        if (!AppConfig.isGifEnabled && navigationView != null) {
            navigationView.getMenu().findItem(R.id.nav_gif).setVisible(false);
        } else {
            navigationView.getMenu().findItem(R.id.nav_gif).setVisible(true);
        }
    }

    /**
     * The null check covers calls made before onCreate has cached the items. When logged in, the
     * profile item appears and the login item takes the logout title and icon; otherwise the
     * reverse.
     */
    private void updateLoginMenu() {
        if (loginMenuItem != null) {
            if (AppConfig.isLogged) {
                profileMenuItem.setVisible(true);
                loginMenuItem.setTitle(getResources().getString(R.string.logout));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
            } else {
                profileMenuItem.setVisible(false);
                loginMenuItem.setTitle(getResources().getString(R.string.login));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
            }
        }
    }
}
