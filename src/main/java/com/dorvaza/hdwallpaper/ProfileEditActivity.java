/*
 * Fills a form from AppConfig.itemUser and checks it when Update is tapped. It then sends
 * user_profile_update through StatusTask. When the server accepts (status "1"), it copies the new
 * values into the in-memory user, raises AppConfig.isProfileUpdate, rewrites the stored login and
 * closes. When the request fails, the form stays open with a connection error. When the server
 * refuses, the form stays open with the server's message.
 */
package com.dorvaza.hdwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.SessionPrefs;

import app.async.StatusTask;
import app.callback.TripleCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Edits the logged-in user's name, email, phone and, when one is given, password. The server
 * stores the change, and so does the stored login; ProfileActivity shows it on return through
 * AppConfig.isProfileUpdate.
 */
public class ProfileEditActivity extends AppCompatActivity {

    private EditText nameInput, emailInput, phoneInput, passwordInput;
    private AppUtils utilsHelper;
    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper must be applied to the base context so that its inflation
        // interceptors reach this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        utilsHelper = new AppUtils(this);
        utilsHelper.setupWindow(getWindow());
        utilsHelper.styleWindow(getWindow());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_pro_edit));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss the dialog and send a second update while one
        // is in flight.
        progressDialog.setCancelable(false);

        nameInput = findViewById(R.id.et_profedit_name);
        emailInput = findViewById(R.id.et_profedit_email);
        phoneInput = findViewById(R.id.et_profedit_phone);
        passwordInput = findViewById(R.id.et_profedit_password);
        // Reads the in-memory user directly, so AppConfig.itemUser must be set before this screen
        // opens.
        nameInput.setText(AppConfig.itemUser.getName());
        emailInput.setText(AppConfig.itemUser.getEmail());
        phoneInput.setText(AppConfig.itemUser.getPhone());

        Button updateButton = findViewById(R.id.button_prof_update);
        updateButton.setBackground(utilsHelper.createBackground(getResources().getColor(R.color.primary)));
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptUpdate();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which gets an error and focus. The name
     * must not be blank. The email must contain "@" and no space. The password must not end with a
     * space. An empty password passes, which means keep the current one. For example, "a b@c"
     * fails on its space.
     */
    private void attemptUpdate() {
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            nameInput.setError(getString(R.string.cannot_empty));
            nameInput.requestFocus();
        } else if (!email.contains("@") || email.contains(" ")) {
            emailInput.setError(getString(R.string.error_invalid_email));
            emailInput.requestFocus();
        } else if (passwordInput.getText().toString().endsWith(" ")) {
            passwordInput.setError(getString(R.string.pass_end_space));
            passwordInput.requestFocus();
        } else if (utilsHelper.isNetworkAvailable()) {
            updateProfile();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateProfile() {
        // These values are captured when the request is sent, so the success branch stores exactly
        // what the server got. The email is sent untrimmed, unlike the name and phone.
        final String name = nameInput.getText().toString().trim();
        final String email = emailInput.getText().toString();
        final String phone = phoneInput.getText().toString().trim();
        new StatusTask(new TripleCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onTriple(String success, String status, String message) {
                progressDialog.dismiss();
                // success is the task's own outcome; status is the server's answer, and it is
                // checked only after the task itself succeeded.
                if (!success.equals("1")) {
                    Toast.makeText(ProfileEditActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server's message is shown for both acceptance and refusal. Only acceptance
                // changes stored data and closes the screen.
                Toast.makeText(ProfileEditActivity.this, message, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    AppConfig.itemUser.setName(name);
                    AppConfig.itemUser.setEmail(email);
                    AppConfig.itemUser.setPhone(phone);
                    // ProfileActivity reads this flag when it resumes, to show the new details.
                    AppConfig.isProfileUpdate = true;
                    // The next start logs in again with the new email and, when one was given,
                    // the new password.
                    SessionPrefs prefs = new SessionPrefs(ProfileEditActivity.this);
                    String password = passwordInput.getText().toString();
                    // Keeps the remember-me choice and the login provider. A blank password field
                    // keeps the stored password, otherwise the new one replaces it.
                    prefs.setLoginDetails(AppConfig.itemUser, prefs.isRememberMe(),
                            password.isEmpty() ? prefs.getPassword() : password, prefs.getLoginProvider());
                    finish();
                }
            }
        }, utilsHelper.getAPIRequest("user_profile_update", 0, "", "", "", "", "", "", name, email,
                passwordInput.getText().toString(), phone, AppConfig.itemUser.getUserId(), "")).execute();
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
