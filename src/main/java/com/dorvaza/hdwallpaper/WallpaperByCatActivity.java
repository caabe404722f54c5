/*
 * Shows one category's wallpapers by hosting CategoryWallpapersFragment, which gets this
 * activity's intent extras unchanged as its arguments. The toolbar title comes from the cname
 * extra. The toolbar's up arrow and the back key both go through onBackPressed, so the from extra
 * decides for both whether to go back normally or start MainActivity.
 */
package com.dorvaza.hdwallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppUtils;

import app.ui.CategoryWallpapersFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * One category's wallpapers, from the extras cid, cname and from. Opened from a notification
 * ("noti"), back leads to MainActivity, as the app was not open before.
 */
public class WallpaperByCatActivity extends AppCompatActivity {

    private String from;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before anything is inflated, so its inflation
        // interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_by_cat);
        AppUtils utilsHelper = new AppUtils(this);
        utilsHelper.setupWindow(getWindow());
        utilsHelper.styleWindow(getWindow());
        Toolbar toolbar = findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(getIntent().getStringExtra("cname"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        from = getIntent().getStringExtra("from");
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding another would put a second copy in the container.
        if (savedInstanceState == null) {
            CategoryWallpapersFragment fragment = new CategoryWallpapersFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_wall_by_cat, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if ("noti".equals(from)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
