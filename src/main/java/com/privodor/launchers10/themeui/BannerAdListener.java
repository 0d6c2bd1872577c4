/*
 * When an ad fails to load, posts a runnable to the activity's UI thread that empties the ad
 * container frame, because views may only be changed on that thread.
 */
package com.privodor.launchers10.themeui;

import android.widget.FrameLayout;

class BannerAdListener {
    private final FrameLayout adParent;
    final ThemeProfileActivity activity;

    BannerAdListener(ThemeProfileActivity themeProfileActivity, FrameLayout frameLayout) {
        this.activity = themeProfileActivity;
        this.adParent = frameLayout;
    }

    public void failedToReceiveAd(int errorCode) {
        this.activity.runOnUiThread(new ClearAdRunnable(this, this.adParent));
    }
}
