/*
 * Shows the signed-in user's name, email and phone. When AppConfig holds a user with a non-empty
 * id, onCreate asks the server to check that user and, on success, fills the views from
 * AppConfig.itemUser. Otherwise, or if the server rejects the user, a not-logged-in message is
 * shown, and a rejected user is also logged out. An edit menu item, visible under the same login
 * check, opens the edit screen, and onResume redraws the profile once when the shared
 * isProfileUpdate flag is set.
 */
package com.dorvaza.hdwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.AppUtils;

import app.async.UserProfileTask;
import app.callback.TripleCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ProfileActivity extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;
    TextView fullNameView, emailView, mobileView, notLoggedView;
    LinearLayout phoneLayout;
    View phoneDivider;
    AppUtils activityHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        activityHelper = new AppUtils(this);
        activityHelper.styleWindow(getWindow());
        activityHelper.setupWindow(getWindow());

        setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.toolbar_pro));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog cannot be cancelled by the user, so it stays up from onStart until onTriple
        // dismisses it.
        progressDialog = new ProgressDialog(ProfileActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        fullNameView = (TextView) findViewById(R.id.tv_prof_fname);
        emailView = (TextView) findViewById(R.id.tv_prof_email);
        mobileView = (TextView) findViewById(R.id.tv_prof_mobile);
        notLoggedView = (TextView) findViewById(R.id.textView_notlog);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_prof_phone);
        phoneDivider = findViewById(R.id.view_prof_phone);

        LinearLayout adViewContainer = findViewById(R.id.ll_adView);
        // The banner is requested whatever the login state.
        activityHelper.showBannerAd(adViewContainer);

        // A null user and an empty id both count as not logged in; the same test guards the edit
        // menu item and the edit action.
        if (AppConfig.itemUser != null && !AppConfig.itemUser.getUserId().equals("")) {
            loadProfile();
        } else {
            showNotLoggedMessage(true, getString(R.string.not_log));
        }
    }

    private void loadProfile() {
        // Without a network only a toast is shown, and the profile views keep their layout
        // defaults.
        if (activityHelper.isNetworkAvailable()) {
            // The user id is passed as the eleventh string argument to getAPIRequest; every other
            // string is blank and the numeric argument is 0.
            UserProfileTask userProfileTask = new UserProfileTask(new TripleCallback() {

                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onTriple(String success, String status, String message) {
                    progressDialog.dismiss();
                    // A success value of "1" means the server replied. Anything else is
                    // reported as no connection. A status other than "1" means the stored
                    // user was rejected.
                    if (success.equals("1")) {
                        if (!status.equals("1")) {
                            showNotLoggedMessage(true, getString(R.string.invalid_user));
                            // The message is shown first, then the rejected session is handed to
                            // AppUtils.logout.
                            activityHelper.logout(ProfileActivity.this);
                        } else {
                            displayProfile();
                        }
                    } else {
                        Toast.makeText(ProfileActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, activityHelper.getAPIRequest("user_profile",
                    0, "", "", "", "", "",
                    "", "", "", "",
                    "", AppConfig.itemUser.getUserId(), ""));
            userProfileTask.execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only the flag decides the outcome: true shows the message text, false hides the view and
     * ignores the message.
     */
    public void showNotLoggedMessage(Boolean isUserInvalid, String message) {
        if (isUserInvalid) {
            notLoggedView.setText(message);
            notLoggedView.setVisibility(View.VISIBLE);
        } else {
            notLoggedView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads AppConfig.itemUser at call time, so it shows whatever that object holds then. The
     * phone row is made visible only for a phone that is non-blank after trimming; a blank phone
     * leaves the row as the layout set it.
     */
    public void displayProfile() {
        fullNameView.setText(AppConfig.itemUser.getName());
        mobileView.setText(AppConfig.itemUser.getPhone());
        emailView.setText(AppConfig.itemUser.getEmail());

        if (!AppConfig.itemUser.getPhone().trim().isEmpty()) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneDivider.setVisibility(View.VISIBLE);
        }

        notLoggedView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);


        // The edit item is shown only for a logged-in user, using the same test as onCreate.
        if (AppConfig.itemUser != null && !AppConfig.itemUser.getUserId().equals("")) {
            menu.findItem(R.id.item_profile_edit).setVisible(true);
        } else {
            menu.findItem(R.id.item_profile_edit).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.item_profile_edit:
                if (AppConfig.itemUser != null && !AppConfig.itemUser.getUserId().equals("")) {
                    Intent goProfEd = new Intent(this, ProfileEditActivity.class);
                    startActivity(goProfEd);
                } else {
                    Toast.makeText(this, getString(R.string.not_log), Toast.LENGTH_SHORT).show();
                }
                break;

        }
        // Both handled cases still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The flag is cleared before redrawing, so one profile edit causes exactly one refresh on
        // return.
        if(AppConfig.isProfileUpdate){
            AppConfig.isProfileUpdate = false;
            displayProfile();
        }
        super.onResume();
    }
}
