/*
 * Checks a sign-up form and sends user_register through MessageTask. When the server accepts
 * (status "1"), it goes back to the login screen. The server's message is shown for both
 * acceptance and refusal. A failed request shows a connection error. In both of those cases the
 * form stays open for another try.
 */
package com.dorvaza.hdwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.dorvaza.utils.AppUtils;

import app.async.MessageTask;
import app.callback.TripleCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Makes a new account on the server, then returns to the login screen to log in with it.
 */
public class RegisterActivity extends AppCompatActivity {

    private EditText nameInput, emailInput, passwordInput, phoneInput;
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
        setContentView(R.layout.activity_register);
        utilsHelper = new AppUtils(this);
        utilsHelper.setupWindow(getWindow());
        utilsHelper.styleWindow(getWindow());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_register));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so a second registration cannot be started while one is in flight.
        progressDialog.setCancelable(false);

        nameInput = findViewById(R.id.et_register_name);
        emailInput = findViewById(R.id.et_register_email);
        passwordInput = findViewById(R.id.et_register_password);
        phoneInput = findViewById(R.id.et_register_phone);
        Button registerButton = findViewById(R.id.button_register);
        registerButton.setBackground(utilsHelper.createBackground(getResources().getColor(R.color.primary)));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
    }

    /**
     * Unlike the profile form, every check runs, so each bad field shows its error at the same
     * time. Focus goes to the last field flagged, in the order name, email, password. For example,
     * a blank name and a blank password both get errors, and the password field takes focus.
     */
    private void attemptRegister() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        EditText errorView = null;
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            nameInput.setError(getString(R.string.cannot_empty));
            errorView = nameInput;
        }
        // An empty email gets the empty-field error rather than the invalid-email one.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.cannot_empty));
            errorView = emailInput;
        } else if (!email.contains("@") || email.contains(" ")) {
            emailInput.setError(getString(R.string.error_invalid_email));
            errorView = emailInput;
        }
        // A password is required here, unlike on the profile form, and it may not end with a
        // space.
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.cannot_empty));
            errorView = passwordInput;
        } else if (password.endsWith(" ")) {
            passwordInput.setError(getString(R.string.pass_end_space));
            errorView = passwordInput;
        }
        if (errorView != null) {
            errorView.requestFocus();
        } else if (utilsHelper.isNetworkAvailable()) {
            register();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fields are read again when the request is sent. Name and phone are trimmed; email and
     * password go as typed.
     */
    private void register() {
        new MessageTask(new TripleCallback() {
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
                    Toast.makeText(RegisterActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    // CLEAR_TOP brings an existing login screen forward and closes anything above
                    // it. finish then removes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }, utilsHelper.getAPIRequest("user_register", 0, "", "", "", "", "", "",
                nameInput.getText().toString().trim(), emailInput.getText().toString(),
                passwordInput.getText().toString(), phoneInput.getText().toString().trim(), "", "")).execute();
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
