/*
 * Builds a WebView in code, sets an ExternalLinkWebViewClient on it and loads the address in the
 * starting intent's EXTRA_URL extra.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page whose address it is given in EXTRA_URL.
 */
public class WebActivity extends Activity {
    static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new ExternalLinkWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
