/*
 * Shows the web page named by the launch intent's "url" extra in a full-screen WebView with
 * caching turned off, and closes when the back icon is tapped.
 */
package com.dorvaza.hdwallpaper;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jywangxia.hdwallpaper.R;

public class UserAgreementActivity extends AppCompatActivity {

    @BindView(R.id.wb)
    WebView webView;
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // Binding must follow setContentView, because the view lookups need the inflated layout.
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("url");
        // LOAD_NO_CACHE makes the WebView fetch the page from the network on each load instead of
        // serving a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
