/*
 * Lets a user request a password reset by email. The send button first checks connectivity, then
 * that the trimmed email is not empty, showing a toast for either failure. It then calls
 * requestPasswordReset, which sends a "forgot_pass" request through StatusTask. A progress dialog
 * is shown while the task runs and a toast reports the outcome.
 */
package com.dorvaza.hdwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jywangxia.hdwallpaper.R;
import com.dorvaza.utils.AppUtils;

import app.async.StatusTask;
import app.callback.TripleCallback;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText emailInput;
    private Button sendButton;
    private AppUtils utilsHelper;
    private ProgressDialog progressDialog;

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to views inflated
     * here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_forgostpass);
        utilsHelper = new AppUtils(this);
        utilsHelper.setupWindow(getWindow());
        utilsHelper.styleWindow(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        ((ImageView) findViewById(R.id.iv)).setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.primary));
        TextView textview = (TextView) findViewById(R.id.tv);

        sendButton = (Button) findViewById(R.id.button_forgot_send);
        emailInput = (EditText) findViewById(R.id.et_forgot_email);
        textview.setTypeface(textview.getTypeface(), Typeface.BOLD);
        sendButton.setBackground(utilsHelper.createBackground(getResources().getColor(R.color.primary)));
        sendButton.setTypeface(sendButton.getTypeface(), Typeface.BOLD);
        // Network availability is checked before the email, so offline users see the connection
        // toast even when the field is empty.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilsHelper.isNetworkAvailable()) {
                    // Trimming is used only for the emptiness test. The untrimmed text is what
                    // requestPasswordReset sends.
                    if (!emailInput.getText().toString().trim().isEmpty()) {
                        requestPasswordReset();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The email goes in the eighth string argument of getAPIRequest, after the action name, the
     * int and seven empty strings. This is the same position LoginActivity uses for the login
     * email.
     */
    private void requestPasswordReset() {
        new StatusTask(new TripleCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onTriple(String success, String status, String message) {
                // The dialog is dismissed unconditionally. With success "1" the server's message
                // is shown as-is, whatever the status. Any other success value shows the generic
                // no-connection text.
                progressDialog.dismiss();

                if (success.equals("1")) {
                    Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
            }
        }, utilsHelper.getAPIRequest("forgot_pass", 0, "", "", "", "", "", "", "", emailInput.getText().toString(), "", "", "", "")).execute();
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and acts like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
