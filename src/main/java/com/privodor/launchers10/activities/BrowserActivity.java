/*
 * Shows one of three HTML pages bundled in the app's assets inside a WebView. The integer
 * EXTRA_LINK extra picks both the page and the action bar title. The Up button behaves like Back.
 */
package com.privodor.launchers10.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privodor.launchers10.R;

/**
 * Support web
 */
public class BrowserActivity extends Activity {
    /**
     * Intent key for an int page selector: 0 is the privacy page, 2 is the licence page, and any
     * other value is the terms page. A missing extra reads as 0.
     */
    public static final String EXTRA_LINK = "link";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        int link = getIntent().getIntExtra(EXTRA_LINK, 0);
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a plain WebViewClient set, clicked links load in this WebView instead of being
        // handed to another app.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Page and title follow the same rule. For example, InfoActivity passes 1 for terms, which
        // falls through both checks to the terms file and the terms title.
        String urlStr = link == 0 ? "plusone_privacy_policy.html"
                : (link == 2 ? "liecense.htm" : "plusone_tos.html");
        int resId = link == 0 ? R.string.ab_btn_privacy_policy
                : (link == 2 ? R.string.ab_btn_licence : R.string.ab_btn_terms_of_sevices);
        getActionBar().setTitle(resId);
        webView.loadUrl("file:///android_asset/" + urlStr);
    }
}
