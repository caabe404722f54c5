/*
 * Handles sign-in with email and password, plus links to registration, password reset and two
 * agreement pages, and a skip button straight to MainActivity. attemptLogin validates the fields
 * and the agreement checkbox, then performLogin sends a "user_login" request through
 * AuthStatusTask. On an accepted login it sets AppConfig.itemUser and AppConfig.isLogged, stores
 * the login state and remember-me choice in SessionPrefs, and opens MainActivity. The visible
 * Facebook button forwards its clicks to the Facebook LoginButton. A privacy popup is shown
 * whenever the window gains focus while a stored flag allows it.
 */
package com.dorvaza.hdwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.refactor.library.SmoothCheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;
import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.SessionPrefs;

import app.async.AuthStatusTask;
import app.callback.ExtendedCallback;
import app.model.FileEntry;
import app.privacy.PrivacyPopup;

import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {

    SessionPrefs prefs;
    EditText emailInput;
    EditText passwordInput;
    Button loginButton;
    Button skipButton;
    TextView signupText;
    TextView forgotPasswordText;
    AppUtils utilsHelper;
    ProgressDialog progressDialog;
    LinearLayout rememberRow;
    SmoothCheckBox rememberCheckBox;
    private MaterialButton googleButton;
    private MaterialButton facebookButton;
    LoginButton facebookLoginButton;
    CallbackManager callbackManager;

    PrivacyPopup promptPopup;
    LinearLayout rootLayout;
    CheckBox agreeCheckBox;
    TextView privacyText;
    TextView userAgreementText;

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to views inflated
     * here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        rootLayout = (LinearLayout) findViewById(R.id.rl);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        privacyText = (TextView) findViewById(R.id.privacy_text);
        userAgreementText = (TextView) findViewById(R.id.wb_text);
        prefs = new SessionPrefs(this);
        utilsHelper = new AppUtils(this);
        utilsHelper.setupWindow(getWindow());
        utilsHelper.styleWindow(getWindow());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        googleButton = (MaterialButton) findViewById(R.id.btn_login_google);
        facebookButton = (MaterialButton) findViewById(R.id.btn_login_fb);
        facebookLoginButton = (LoginButton) findViewById(R.id.login_button);
        // The Facebook button asks only for the "email" read permission. The callback manager
        // created next is registered with it at the end of onCreate.
        facebookLoginButton.setReadPermissions(Arrays.asList("email"));
        callbackManager = CallbackManager.Factory.create();

        rememberRow = (LinearLayout) findViewById(R.id.ll_checkbox);
        rememberCheckBox = (SmoothCheckBox) findViewById(R.id.cb_rememberme);

        emailInput = (EditText) findViewById(R.id.et_login_email);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.button_login);
        skipButton = (Button) findViewById(R.id.button_skip);
        signupText = (TextView) findViewById(R.id.tv_login_signup);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgotpass);
        loginButton.setBackground(utilsHelper.createBackground(getResources().getColor(R.color.primary)));
        skipButton.setBackground(utilsHelper.createBackground(Color.WHITE));
        skipButton.setTextColor(getResources().getColor(R.color.primary));
        TextView textview = (TextView) findViewById(R.id.tv);
        textview.setTypeface(textview.getTypeface(), Typeface.BOLD);
        forgotPasswordText.setTypeface(forgotPasswordText.getTypeface(), Typeface.BOLD);
        signupText.setTypeface(signupText.getTypeface(), Typeface.BOLD);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        skipButton.setTypeface(skipButton.getTypeface(), Typeface.BOLD);

        // With remember-me set, both fields are pre-filled from SessionPrefs, including the stored
        // password.
        if (prefs.isRememberMe()) {
            emailInput.setText(prefs.getEmail());
            passwordInput.setText(prefs.getPassword());
        }
        // The whole row toggles the checkbox, so tapping its label works like tapping the box.
        rememberRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });

        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signupIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing RegisterActivity in the task,
                // clearing the activities above it, instead of stacking a new copy.
                signupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(signupIntent);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotPassIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotPassIntent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginButton.performClick();
            }
        });

        // Both agreement links open UserAgreementActivity and pass the page to load in the "url"
        // extra.
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                intent.putExtra("url", "http://www.wallpaper-app.example/protocol/yhxy.html");
                startActivity(intent);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                intent.putExtra("url", "http://www.wallpaper-app.example/protocol/yinsi.html");
                startActivity(intent);
            }
        });
        facebookLoginButton.registerCallback(callbackManager, new com.facebook.FacebookCallback<Object>() {});
    }

    /**
     * Clears old field errors, then runs the checks in a fixed order: password empty, password
     * trailing space, agreement unchecked, email empty or malformed. Every failure is reported,
     * and each one overwrites focusView, so the last failing check takes focus. For example, an
     * empty password and an empty email both show errors, and focus lands on the email field.
     */
    private void attemptLogin() {
        emailInput.setError(null);
        passwordInput.setError(null);
        String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();
        boolean cancel = false;
        View focusView = null;

        if (!isValidPassword(password)) {
            passwordInput.setError(getString(R.string.error_password_sort));
            focusView = passwordInput;
            cancel = true;
        }

        // This catches passwords that pass the length check. For example, "abc " is non-empty but
        // is rejected here with its own message.
        if (passwordInput.getText().toString().endsWith(" ")) {
            passwordInput.setError(getString(R.string.pass_end_space));
            focusView = passwordInput;
            cancel = true;
        }

        // An unchecked agreement box blocks login and shows a toast. The checkbox has no error
        // text.
        if (!agreeCheckBox.isChecked()) {
            focusView = agreeCheckBox;
            Toast.makeText(this, "请先同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.cannot_empty));
            focusView = emailInput;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            cancel = true;
        }
        // When cancel is true, at least one check has set focusView, so requestFocus has a target.
        if (cancel) {
            focusView.requestFocus();
        } else {
            performLogin();
        }
    }

    private boolean isValidEmail(String email) {
        return email.contains("@") && !email.contains(" ");
    }

    /**
     * Any non-empty password passes. Only the trailing-space check in attemptLogin rejects a
     * password such as " ".
     */
    private boolean isValidPassword(String password) {
        return password.length()>0  ;
    }

    /**
     * Connectivity is checked again here. The request carries "normal" as the login type, with
     * email and password read from the fields when the request is built, in the same argument
     * positions ForgotPasswordActivity uses for its email.
     */
    private void performLogin() {
        if (utilsHelper.isNetworkAvailable()) {
            new AuthStatusTask(new ExtendedCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onSevenStrings(String success, String status, String msg, String userId, String userName, String userEmail, String authId) {
                    progressDialog.dismiss();
                    // success "1" means the server answered. Within that, status "1" means the
                    // login was accepted, and any other status shows the server's message. A
                    // success value other than "1" shows the generic no-connection text.
                    if (success.equals("1")) {
                        if (status.equals("1")) {
                            // The user is built from the typed email rather than the returned
                            // userEmail, with type "normal".
                            AppConfig.itemUser = new FileEntry(userId, userName, emailInput.getText().toString(), "", "", "normal");
                            // A checked box stores the user, the remember flag, the typed password
                            // and the login type. An unchecked box only clears the remember flag,
                            // so the next launch does not pre-fill the fields.
                            if (rememberCheckBox.isChecked()) {
                                prefs.setLoginDetails(AppConfig.itemUser, rememberCheckBox.isChecked(), passwordInput.getText().toString(), "normal");
                            } else {
                                prefs.setRememberMe(false);
                            }
                            // The logged-in state is kept both in SessionPrefs and in the shared
                            // AppConfig.isLogged flag.
                            prefs.setLoggedIn(true);
                            AppConfig.isLogged = true;
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            goToMain();
                        } else {
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, utilsHelper.getAPIRequest("user_login", 0, "", "normal", "", "", "", "", "", emailInput.getText().toString(), passwordInput.getText().toString(), "", "", "")).execute();
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * finish() removes this screen, so Back from MainActivity does not return to the login form.
     * CLEAR_TOP also clears activities above an existing MainActivity.
     */
    private void goToMain() {
        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Runs every time focus changes. While the "needShow" preference is true, a new PrivacyPopup
     * is created and shown each time the window gains focus. That preference is treated as true
     * when it was never stored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("AAAA","结果："+SPUtils.getInstance().getBoolean("needShow", true));
        if (hasFocus && SPUtils.getInstance().getBoolean("needShow", true)) {
            promptPopup = new PrivacyPopup();
            promptPopup.show(this, rootLayout, this);
        }
    }
}
