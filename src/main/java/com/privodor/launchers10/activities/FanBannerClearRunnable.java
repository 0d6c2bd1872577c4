/*
 * A runnable that FanBannerListener posts to the UI thread after a failure. It empties the ad
 * parent, then has the listener's activity rebuild the colored banner area.
 */
package com.privodor.launchers10.activities;

import android.widget.FrameLayout;

class FanBannerClearRunnable implements Runnable {
    final FanBannerListener listener;
    private final FrameLayout adParent;

    FanBannerClearRunnable(FanBannerListener fanBannerListener, FrameLayout adParent) {
        this.listener = fanBannerListener;
        this.adParent = adParent;
    }

    @Override
    public void run() {
        adParent.removeAllViews();
        listener.activity.addFanBanner();
    }
}
