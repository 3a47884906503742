/*
 * Web view client for WebActivity: it keeps http and https links inside the web view, hands any
 * other URL scheme to the system as a view intent, and shows each load error's description as a
 * short toast.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ExternalLinkWebViewClient extends WebViewClient {
    final WebActivity activity;

    ExternalLinkWebViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(this.activity, description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load the page itself; startsWith is case-sensitive, so
        // an upper-case "HTTP:" goes down the intent path.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }

        // Non-web schemes are handed to another app; with no app for the scheme the page stays
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // True is returned even when no app took the intent, so the web view never tries to load a
        // non-web scheme on its own.
        return true;
    }
}
