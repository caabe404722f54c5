/*
 * Shows the stored dark-mode choice as a radio button. Any new choice is saved through
 * SessionPrefs and applied to the app straight away. A text link opens AboutActivity.
 */
package com.dorvaza.hdwallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.SessionPrefs;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Dark mode (off, on or as the system), stored for MyApplication and applied at once, and the way
 * to the about screen.
 */
public class SettingActivity extends AppCompatActivity {

    // The stored values, the buttons that choose them and the night modes they apply, in step.
    private static final String[] DARK_MODES = {"off", "on", "system"};
    /**
     * Entry i of each array belongs with entry i of the others, so reordering one array without
     * the others mismatches buttons, stored values and modes.
     */
    private static final int[] DARK_MODE_BUTTONS = {R.id.rb_dark_off, R.id.rb_dark_on, R.id.rb_dark_system};
    private static final int[] NIGHT_MODES = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper must be applied to the base context so that its inflation
        // interceptors reach this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppUtils utilsHelper = new AppUtils(this);
        utilsHelper.setupWindow(getWindow());
        utilsHelper.styleWindow(getWindow());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SessionPrefs prefs = new SessionPrefs(this);
        RadioGroup darkModeGroup = findViewById(R.id.rg_dark_mode);
        for (int i = 0; i < DARK_MODES.length; i++) {
            // A stored value that matches none of the entries leaves no button checked. The
            // listener is attached afterwards, so this initial check neither saves nor applies
            // anything.
            if (DARK_MODES[i].equals(prefs.getDarkMode())) {
                darkModeGroup.check(DARK_MODE_BUTTONS[i]);
            }
        }
        darkModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that is not in the array, such as -1 when the group is cleared, changes
                // nothing.
                for (int i = 0; i < DARK_MODE_BUTTONS.length; i++) {
                    if (DARK_MODE_BUTTONS[i] == checkedId) {
                        prefs.setDarkMode(DARK_MODES[i]);
                        // setDefaultNightMode applies to the running activities straight away,
                        // recreating them as needed, so this screen redraws in the new mode.
                        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[i]);
                    }
                }
            }
        });

        findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
