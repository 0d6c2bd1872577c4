/*
 * Pairs the theme store activity with the frame layout that hosts its banner, for use by
 * BannerClearRunnable.
 */
package com.privodor.launchers10.activities;

import android.widget.FrameLayout;

class BannerHolder {
    final ThemeStoreActivity activity;
    private final FrameLayout adContainer;

    BannerHolder(ThemeStoreActivity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }
}
