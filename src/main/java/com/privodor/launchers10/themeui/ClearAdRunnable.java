/*
 * Empties the given ad container frame when run; the banner listener posts it to the UI thread
 * after an ad fails to load.
 */
package com.privodor.launchers10.themeui;

import android.widget.FrameLayout;

class ClearAdRunnable implements Runnable {
    private final FrameLayout adParent;
    final BannerAdListener listener;
    ClearAdRunnable(BannerAdListener bannerAdListener, FrameLayout adParent) {
        this.listener = bannerAdListener;
        this.adParent = adParent;
    }
    @Override
    public void run() {
        adParent.removeAllViews();
    }
}
