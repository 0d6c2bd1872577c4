/*
 * A runnable that empties the given ad container and then asks the holder's activity to reset its
 * plain, transparent banner area.
 */
package com.privodor.launchers10.activities;

import android.widget.FrameLayout;

class BannerClearRunnable implements Runnable {
    private final FrameLayout adContainer;
    final BannerHolder holder;

    BannerClearRunnable(BannerHolder holder, FrameLayout adContainer) {
        this.holder = holder;
        this.adContainer = adContainer;
    }

    @Override
    public void run() {
        adContainer.removeAllViews();
        holder.activity.addBanner();
    }
}
