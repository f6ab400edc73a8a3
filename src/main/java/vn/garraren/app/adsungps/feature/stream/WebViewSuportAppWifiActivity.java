/*
 * Opens a screen whose WebView, with JavaScript on, loads the root of the address Url.server
 * builds from Url.URL_WIFI. The Up arrow closes the screen.
 */
package vn.garraren.app.adsungps.feature.stream;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;

/**
 * Shows the camera device's own web page, served on its Wi-Fi hotspot, for phones that cannot use
 * the external viewer app.
 */
public class WebViewSuportAppWifiActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.streamhost_activity_web_view_wifi);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.streamhost_web_wifi_title));
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would leave this view for an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Url.server(Url.URL_WIFI + "/"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the action bar that the Up press was handled.
        finish();
        return true;
    }
}
