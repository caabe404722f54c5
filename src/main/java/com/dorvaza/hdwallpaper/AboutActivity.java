/*
 * Shows the app's about screen: name, logo, version, an HTML description and optional email,
 * website, company and contact rows, all read from AppConfig.itemAbout. When a network is
 * available, onCreate sends a "get_app_details" request through AppDetailsTask and shows a
 * blocking progress dialog while it runs. On an accepted result it calls populateDetails and
 * records the save through UserSession. Offline, it calls populateDetails only if the session
 * reports details were saved earlier. populateDetails uses views bound in onCreate, so it must not
 * run before them.
 */
package com.dorvaza.hdwallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jywangxia.hdwallpaper.R;
import com.squareup.picasso.Picasso;
import com.dorvaza.utils.AppConfig;
import com.dorvaza.utils.AppUtils;
import com.dorvaza.utils.UserSession;

import app.async.AppDetailsTask;
import app.callback.DataCallback;

public class AboutActivity extends AppCompatActivity {

    private UserSession sessionManager;
    private AppUtils utilsHelper;
    private ProgressDialog progressDialog;
    private TextView appNameView, emailView, siteView, companyView, contactView, appVersionView;
    private ImageView logoView;
    private LinearLayout emailLayout, websiteLayout, contactLayout, companyLayout;
    private Toolbar toolbar;
    private WebView webView;
    private String appName, contact, email, siteUrl, company, logoUrl, description, appVersion;

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Copies every AppConfig.itemAbout value into fields and then into the views. Each string is
     * trimmed, so none may be null. A blank value leaves its row at the layout's own visibility. A
     * non-blank one makes the row VISIBLE and sets its text. For example, an email of "  " keeps
     * the email row as inflated.
     */
    public void populateDetails() {

        appName = AppConfig.itemAbout.getAppName();
        logoUrl = AppConfig.itemAbout.getAppLogo();
        description = AppConfig.itemAbout.getAppDescription();
        appVersion = AppConfig.itemAbout.getAppVersion();
        company = AppConfig.itemAbout.getCompany();
        contact = AppConfig.itemAbout.getContact();
        email = AppConfig.itemAbout.getEmail();
        siteUrl = AppConfig.itemAbout.getWebsite();

        appNameView.setText(appName);

        if (!email.trim().isEmpty()) {
            emailLayout.setVisibility(View.VISIBLE);
            emailView.setText(email);
        }
        if (!siteUrl.trim().isEmpty()) {
            websiteLayout.setVisibility(View.VISIBLE);
            siteView.setText(siteUrl);
        }
        if (!company.trim().isEmpty()) {
            companyLayout.setVisibility(View.VISIBLE);
            companyView.setText(company);
        }
        if (!contact.trim().isEmpty()) {
            contactLayout.setVisibility(View.VISIBLE);
            contactView.setText(contact);
        }

        // A blank version keeps whatever text the layout gives appVersionView.
        if (!appVersion.trim().isEmpty()) {
            appVersionView.setText(appVersion);
        }

        // The logo value is a path relative to the server. A blank path removes the image from the
        // layout with GONE. Otherwise Picasso loads SERVER_URL followed by that path.
        if (logoUrl.trim().isEmpty()) {
            logoView.setVisibility(View.GONE);
        } else {
            Picasso.get().load(AppConfig.SERVER_URL + logoUrl).into(logoView);
        }

        // The description is wrapped in a page whose forced text colour follows the theme: white
        // in dark mode, black otherwise. Together with the transparent WebView background, this
        // keeps the text readable on the activity's own background.
        String mimeType = "text/html";
        String encoding = "utf-8";
        String htmlText;
        if (utilsHelper.isDarkMode()) {
            htmlText = "<html><head><style> body{color:#fff !important;text-align:left}</style></head><body>" + description + "</body></html>";
        } else {
            htmlText = "<html><head><style> body{color:#000 !important;text-align:left}</style></head><body>" + description + "</body></html>";
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Below Lollipop the page is loaded with loadData. From Lollipop on it uses
        // loadDataWithBaseURL with a fixed base URL and an empty history URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webView.loadData(htmlText, mimeType, encoding);
        } else {
            webView.loadDataWithBaseURL("blarg://ignored", htmlText, mimeType, encoding, "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        sessionManager = new UserSession(this);
        utilsHelper = new AppUtils(this);
        utilsHelper.styleWindow(getWindow());
        utilsHelper.setupWindow(getWindow());
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        toolbar.setTitle(getString(R.string.menu_about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog cannot be cancelled, so the user waits until the callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        webView = (WebView) findViewById(R.id.webView);
        appNameView = (TextView) findViewById(R.id.textView_about_appname);
        emailView = (TextView) findViewById(R.id.textView_about_email);
        siteView = (TextView) findViewById(R.id.textView_about_site);
        companyView = (TextView) findViewById(R.id.textView_about_company);
        contactView = (TextView) findViewById(R.id.textView_about_contact);
        appVersionView = (TextView) findViewById(R.id.textView_about_appversion);
        logoView = (ImageView) findViewById(R.id.imageView_about_logo);
        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        websiteLayout = (LinearLayout) findViewById(R.id.ll_website);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        companyLayout = (LinearLayout) findViewById(R.id.ll_company);
        // Fresh details are requested only when online. Otherwise the screen falls back to
        // previously saved details, or stays unfilled when none were saved.
        if (utilsHelper.isNetworkAvailable()) {
            new AppDetailsTask(new DataCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String success, String status, String message) {
                    // Dismisses only if showing, so a result that arrives without onStart having
                    // shown the dialog does no harm.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Only success "1" is handled. Status "-1" shows an error dialog carrying the
                    // server's message. Any other status fills the screen and marks details as
                    // saved. A success value other than "1" leaves the screen unfilled with no
                    // message.
                    if (success.equals("1")) {
                        if (!status.equals("-1")) {
                            populateDetails();
                            sessionManager.saveAboutDetails();
                        } else {
                            utilsHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                        }
                    }
                }
            }, utilsHelper.getAPIRequest("get_app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "")).execute();
        } else {
            if (sessionManager.isAboutDetailsSaved()) {
                populateDetails();
            }
        }
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and behaves like
     * Back.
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
