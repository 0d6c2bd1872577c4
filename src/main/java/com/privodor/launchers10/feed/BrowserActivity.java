/*
 * Opens feed links, preferring a Custom Tab and falling back to an in-app WebView screen. Each
 * static open method builds a default CustomTabsIntent. Only when CustomTabsHelper.openCustomTab
 * returns false does it start this activity, passing the title and URL as extras. onCreate reads
 * those extras, titles the action bar and loads the URL into a WebView whose page progress drives
 * a progress bar. The WebView is paused, resumed and destroyed along with the activity, and Back
 * walks the page history before leaving.
 */
package com.privodor.launchers10.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.privodor.launchers10.feed.model.Document;
import com.privodor.launchers10.feed.model.Trending;

public class BrowserActivity extends Activity {

    /**
     * Intent extra keys written by the open methods and read in onCreate; the title extra may be
     * empty, as openTaboola passes "".
     */
    public static String EXTRA_TITLE = "news_title";
    public static String EXTRA_URL = "news_url";

    private ProgressBar mProgress;
    private WebView mView;

    public static void openNews(Activity context, Document d) {
        String url = d.getClickUrl();
        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        if (!CustomTabsHelper.openCustomTab(context, intent, Uri.parse(url))) {
            Intent i = new Intent(context, BrowserActivity.class);
            i.putExtra(EXTRA_TITLE, d.getTitle());
            i.putExtra(EXTRA_URL, d.getClickUrl());
            context.startActivity(i);
        }
    }

    /**
     * Does nothing when trending is null or its click URL is null or empty; otherwise the keyword
     * becomes the fallback screen's title.
     */
    public static void openKeyword(Activity context, Trending trending) {
        if (trending != null) {
            String url = trending.getClickUrl();
            if (url != null && !url.isEmpty()) {
                CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
                if (!CustomTabsHelper.openCustomTab(context, intent, Uri.parse(url))) {
                    Intent i = new Intent(context, BrowserActivity.class);
                    i.putExtra(EXTRA_TITLE, trending.getKeyword());
                    i.putExtra(EXTRA_URL, trending.getClickUrl());
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Takes a bare URL with no title, so the fallback screen shows an empty action bar title.
     */
    public static void openTaboola(Activity context, String url) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        if (!CustomTabsHelper.openCustomTab(context, intent, Uri.parse(url))) {
            Intent i = new Intent(context, BrowserActivity.class);
            i.putExtra(EXTRA_TITLE, "");
            i.putExtra(EXTRA_URL, url);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Assigned before initView and loadUrl because the progress callback writes to it as soon
        // as loading starts.
        mProgress = (ProgressBar) findViewById(R.id.progress_news);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(title);
        }
        initView();
        // mView exists only after initView, so this call has to come after it.
        mView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mView = (WebView) findViewById(R.id.newswebview);
        mView.getSettings().setJavaScriptEnabled(true);
        mView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgress.setProgress(newProgress);
            }
        });
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mView.setWebViewClient(new WebViewClient() {
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs = true;
        // The home item is the up arrow enabled in onCreate; it closes the screen rather than
        // going back a page.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            rs = super.onOptionsItemSelected(item);
        }
        return rs;
    }

    @Override
    protected void onPause() {
        if (mView != null) {
            mView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mView != null) {
            mView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mView != null) {
            mView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView first and leaves the activity only
        // when there is no earlier page.
        if (mView.canGoBack()) {
            mView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
