/*
 * Retries the colored banner on the UI thread after a load failure, using the activity's shared
 * bannerCount as the cap.
 */
package com.privodor.launchers10.activities;

import android.widget.FrameLayout;

class FanBannerListener {
    final ThemeStoreActivity activity;
    private final FrameLayout adParent;

    FanBannerListener(ThemeStoreActivity activity, FrameLayout adParent) {
        this.activity = activity;
        this.adParent = adParent;
    }

    public void failedToReceiveAd(int adError) {
        // Counts 0 through 3 pass, so with bannerCount starting at 0 this allows four retries per
        // activity instance.
        if (activity.bannerCount <= 3) {
            activity.bannerCount++;
            activity.runOnUiThread(new FanBannerClearRunnable(this, adParent));
        }
    }
}
