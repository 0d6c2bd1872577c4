/*
 * Runs the theme store screen: it picks a banner style when created and sets up an interstitial
 * ad. It uses the colored banner if more than a minute has passed since the last one was recorded,
 * otherwise the transparent one, then creates and loads the interstitial. Display timestamps live
 * in the "_fan_Ad" shared preferences, written and read by the static helpers at the end. Load
 * retries go through a main-thread Handler with 3-second delays, and onDestroy drops every pending
 * callback and message.
 */
package com.privodor.launchers10.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.BaseThemeActivity;

public class ThemeStoreActivity extends BaseThemeActivity {
    private com.millennialmedia.InterstitialAd mmInterstitialAd;
    private int counter = 0;
    /**
     * Counts interstitial retry attempts; initMmAds resets it and scheduleLoadMmAd caps it.
     */
    private int mmCounter = 0;
    /**
     * Package-visible so FanBannerListener can read and increment it; it starts at 0 for each
     * activity instance.
     */
    int bannerCount = 0;

    /**
     * Bound to the main looper, so delayed loads run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mLoadAlAdRunnable = new Runnable() {
        @Override
        public void run() {
            loadAlAds();
        }
    };
    private Runnable mLoadmmAdRunnable = new Runnable() {
        @Override
        public void run() {
            loadMMAds();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBanner();
    }

    private void initBanner() {
        // Example: a banner recorded 90 s ago passes the 60 s check, so the colored banner is
        // chosen and a new timestamp is stored. Reopening 30 s later then takes the transparent
        // path.
        if (shouldShowAdBanner(getApplicationContext())) {
            addFanBanner();
        } else {
            addBanner();
        }
        initAds();
    }

    /**
     * Clears the container, paints it a fixed opaque color and records now as the last banner
     * time, so shouldShowAdBanner returns false for the next minute.
     */
    final void addFanBanner() {
        FrameLayout adParent = (FrameLayout) findViewById(R.id.banner_container);
        adParent.removeAllViews();
        adParent.setBackgroundColor(0xff03c103);
        adShowedBanner(getApplicationContext());
    }

    /**
     * Records no timestamp, so the next check still measures from the last colored banner.
     */
    final void addBanner() {
        FrameLayout adParent = (FrameLayout) findViewById(R.id.banner_container);
        adParent.setBackgroundColor(Color.TRANSPARENT);
        adParent.removeAllViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showOrLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed loads so no retry runnable runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showOrLoad() {
    }

    private void initAds() {
        initMmAds();
        initAlAd();
        if (!shouldShowAd(getApplicationContext())) {
        }
    }

    private void scheduleLoadMmAd() {
        // Removing first leaves at most one pending retry. mmCounter rises before the check, so
        // after a reset, calls that bring it to 1 through 4 post a retry, and the call that brings
        // it to 5 posts nothing.
        mHandler.removeCallbacks(mLoadmmAdRunnable);
        mmCounter++;
        if (mmCounter < 5) {
            mHandler.postDelayed(mLoadmmAdRunnable, 3000);
        }
    }

    final void scheduleLoadAlAd() {
        // This retry has no counter: each failure replaces any pending load with a new one 3 s
        // later.
        mHandler.removeCallbacks(mLoadAlAdRunnable);
        mHandler.postDelayed(mLoadAlAdRunnable, 3000);
    }

    private void showAd() {
        // The interstitial is used only when it exists, is ready and has not expired; every other
        // case takes the showAlAds path.
        if (mmInterstitialAd != null && mmInterstitialAd.isReady() && !mmInterstitialAd.hasExpired()) {
            showMMAds();
        } else {
            showAlAds();
        }
    }

    private void loadAlAds() {
    }

    private void initAlAd() {
    }

    private void showAlAds() {
        mHandler.removeCallbacks(mLoadAlAdRunnable);
    }

    private void initMmAds() {
        // Resets the retry budget each time the interstitial is rebuilt.
        mmCounter = 0;
        try {
            // Create the interstitial.
            mmInterstitialAd = com.millennialmedia
                    .InterstitialAd.createInstance("launcherplusoneinterstitial1");

            // Set the listener.
            mmInterstitialAd.setListener(new com.millennialmedia.InterstitialAd.InterstitialListener() {
                @Override
                public void onLoaded(com.millennialmedia.InterstitialAd ad) {
                }

                @Override
                public void onLoadFailed(com.millennialmedia.InterstitialAd ad, com.millennialmedia.InterstitialAd.InterstitialErrorStatus errorStatus) {
                    // A failed load and a closed ad both go through scheduleLoadMmAd, so they
                    // share one retry budget.
                    scheduleLoadMmAd();
                }

                @Override
                public void onShowFailed(com.millennialmedia.InterstitialAd ad, com.millennialmedia.InterstitialAd.InterstitialErrorStatus errorStatus) {
                }

                @Override
                public void onShown(com.millennialmedia.InterstitialAd ad) {
                }

                @Override
                public void onClosed(com.millennialmedia.InterstitialAd ad) {
                    scheduleLoadMmAd();
                }

                @Override
                public void onClicked(com.millennialmedia.InterstitialAd ad) {
                }

                @Override
                public void onAdLeftApplication(com.millennialmedia.InterstitialAd ad) {
                }

                @Override
                public void onExpired(com.millennialmedia.InterstitialAd ad) {
                }
            });
            // The first load happens at once; later loads come only through scheduleLoadMmAd.
            loadMMAds();
        } catch (com.millennialmedia.MMException e) {
            // If createInstance throws, the field keeps its earlier value (null on first use), so
            // loadMMAds and showAd skip the interstitial.
            Log.e("ThemeStoreActivity", "Error creating interstitial ad", e);
        }
    }

    private void loadMMAds() {
        if (mmInterstitialAd != null) {
            com.millennialmedia.InterstitialAd.InterstitialAdMetadata metadata = new com.millennialmedia
                    .InterstitialAd.InterstitialAdMetadata();
            mmInterstitialAd.load(this, metadata);
        }
    }

    private void showMMAds() {
        // Cancels a pending scheduled reload before the ad is shown.
        mHandler.removeCallbacks(mLoadmmAdRunnable);

        try {
            // Specify ad display options.
            com.millennialmedia.internal.AdPlacement.DisplayOptions options = new com.millennialmedia
                    .internal.AdPlacement.DisplayOptions().setImmersive(false);

            // Show the ad.
            mmInterstitialAd.show(this, options);
        } catch (com.millennialmedia.MMException e) {
            // The ad was not shown, because of an exception.
            Log.e("ThemeStoreActivity", "Unable to show interstitial ad content, exception occurred");
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time under "last_time", the value shouldShowAd compares against.
     */
    public static void adShowed(Context appContext) {
        appContext.getSharedPreferences("_fan_Ad", Context.MODE_PRIVATE).edit().putLong("last_time",
                System.currentTimeMillis()).apply();
    }

    public static boolean shouldShowAd(Context appContext) {
        long lasttime = appContext.getSharedPreferences("_fan_Ad", Context.MODE_PRIVATE)
                .getLong("last_time", 0);
        // A missing key reads as 0, so a fresh install passes. The gap must exceed 300000 ms, so
        // exactly five minutes still returns false.
        return System.currentTimeMillis() - lasttime > 5 * 60 * 1000;
    }


    /**
     * Stores the current time under "last_time_banner"; addFanBanner calls this each time it runs.
     */
    public static void adShowedBanner(Context appContext) {
        appContext.getSharedPreferences("_fan_Ad", Context.MODE_PRIVATE).edit().putLong("last_time_banner",
                System.currentTimeMillis()).apply();
    }

    public static boolean shouldShowAdBanner(Context appContext) {
        long lasttime = appContext.getSharedPreferences("_fan_Ad", Context.MODE_PRIVATE)
                .getLong("last_time_banner", 0);
        // Same rule with a 60000 ms window: a banner recorded 59 s ago gives false, and one
        // recorded 61 s ago gives true.
        return System.currentTimeMillis() - lasttime > 60 * 1000;
    }
}
