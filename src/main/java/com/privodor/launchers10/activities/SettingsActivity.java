/*
 * Settings screen that adds SettingFragment the first time it is created and walks Back through
 * the fragment back stack. It also creates and loads an interstitial ad. A failed or closed ad is
 * reloaded through a main-looper Handler after a 3 second delay, and onDestroy drops any pending
 * reloads.
 */
package com.privodor.launchers10.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.internal.AdPlacement;
import com.privodor.launchers10.R;
import com.privodor.launchers10.fragmentui.SettingFragment;
import com.sina.A;

public class SettingsActivity extends Activity {
    public static String EXTRA_ID = "_EXTRA_RESID";
    private InterstitialAd mmInterstitialAd;
    private int counter = 0;
    /**
     * Bound to the main looper, so the delayed ad runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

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
        A.f(this);
        setContentView(R.layout.activity_settings);
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores it, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            trans.add(R.id.fragment_content, new SettingFragment(), "tag_main");
            trans.commit();
        }
        initBanner();
    }

    public void onBackPressed() {
        // With one back stack entry, popping returns to the root settings, so the title is reset
        // and Up is hidden. With more entries, any hide-apps, hidden-apps or search fragment found
        // by tag has onResume called directly before the pop.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            showOrLoad();
            setTitle(R.string.po_activity_title_la_setting);
            getActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            Fragment fragment = getFragmentManager().findFragmentByTag("tag_hideapps");
            if (fragment != null) {
                fragment.onResume();
            }
            fragment = getFragmentManager().findFragmentByTag("tag_hiddenapps");
            if (fragment != null) {
                fragment.onResume();
            }
            fragment = getFragmentManager().findFragmentByTag("tag_search");
            if (fragment != null) {
                fragment.onResume();
            }
        }
        // The framework pops the top back stack entry, or finishes the activity when the stack is
        // empty.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51) {
            showOrLoad();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every runnable and message still queued on this handler, including
        // both ad reload runnables.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initBanner() {
        FrameLayout banner = (FrameLayout) findViewById(R.id.banner_container);
        banner.removeAllViews();
        initAds();
    }

    private void initAds() {
        initMmAds();
        initAlAd();
        if (!ThemeStoreActivity.shouldShowAd(getApplicationContext())) {
        }
    }

    /**
     * The counter is incremented before the check, so after initMmAds resets it to 0 at most four
     * reloads are scheduled: calls 1 to 4 post one, and call 5 does not. Load failures and ad
     * closes share this counter.
     */
    private void scheduleLoadMmAd() {
        mHandler.removeCallbacks(mLoadmmAdRunnable);
        mmCounter++;
        if (mmCounter < 5)
            mHandler.postDelayed(mLoadmmAdRunnable, 3000);
    }

    /**
     * Unlike the other reload, this one has no retry limit. Each call replaces any pending reload
     * with a new one 3 seconds later.
     */
    final void scheduleLoadAlAd() {
        mHandler.removeCallbacks(mLoadAlAdRunnable);
        mHandler.postDelayed(mLoadAlAdRunnable, 3000);
    }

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
    private int mmCounter = 0;

    /**
     * Shows the interstitial only when it exists, is ready and has not expired. Otherwise it takes
     * the other path, which only cancels that path's pending reload.
     */
    private void showAd() {
        if (mmInterstitialAd != null && mmInterstitialAd.isReady()
                && !mmInterstitialAd.hasExpired()) {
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
        mmCounter = 0;
        try {
            // If createInstance throws MMException, the catch below logs it and mmInterstitialAd
            // stays null, so loadMMAds later does nothing.
            mmInterstitialAd = InterstitialAd.createInstance("YOUR_MM_PLACEMENT_ID");
            mmInterstitialAd.setListener(new InterstitialAd.InterstitialListener() {
                @Override
                public void onLoaded(InterstitialAd interstitialAd) {
                }

                @Override
                public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
                    scheduleLoadMmAd();
                }

                @Override
                public void onShown(InterstitialAd interstitialAd) {
                }

                @Override
                public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
                }

                @Override
                public void onClosed(InterstitialAd interstitialAd) {
                    // Closing a shown ad schedules a reload, so another interstitial is ready for
                    // the next showAd.
                    scheduleLoadMmAd();
                }

                @Override
                public void onClicked(InterstitialAd interstitialAd) {
                }

                @Override
                public void onAdLeftApplication(InterstitialAd interstitialAd) {
                }

                @Override
                public void onExpired(InterstitialAd interstitialAd) {
                }
            });
            loadMMAds();
        } catch (MMException e) {
            Log.e("SettingsActivity", "Error creating interstitial ad", e);
        }
    }

    private void loadMMAds() {
        // The null check covers the case where creating the instance failed.
        if (mmInterstitialAd != null) {
            InterstitialAd.InterstitialAdMetadata md = new InterstitialAd.InterstitialAdMetadata();
            mmInterstitialAd.load(this, md);
        }
    }

    private void showMMAds() {
        // A pending reload is cancelled before showing, because the close callback schedules a
        // fresh one.
        mHandler.removeCallbacks(mLoadmmAdRunnable);
        try {
            AdPlacement.DisplayOptions op = new AdPlacement.DisplayOptions().setImmersive(false);
            mmInterstitialAd.show(this, op);
        } catch (MMException e) {
            Log.e("SettingsActivity", "Unable to show interstitial ad content, exception occurred");
            e.printStackTrace();
        }
    }

    private void showOrLoad() {
    }

    static class BannerActivityHolder {
        final SettingsActivity settingsActivity;

        BannerActivityHolder(SettingsActivity activity) {
            settingsActivity = activity;
        }
    }

    /**
     * When no ad is received, it calls back into the activity it holds to schedule another delayed
     * load.
     */
    static class AlAdListener {
        final SettingsActivity settingsActivity;

        AlAdListener(SettingsActivity activity) {
            settingsActivity = activity;
        }

        public void failedToReceiveAd(int errorCode) {
            settingsActivity.scheduleLoadAlAd();
        }
    }

    static class InterstitialActivityHolder {
        final SettingsActivity settingsActivity;

        InterstitialActivityHolder(SettingsActivity activity) {
            settingsActivity = activity;
        }
    }
}
