package com.privodor.launchers10.themeui;

import android.widget.FrameLayout;

class AdFailureListener {
    final SearchActivity activity;
    private final FrameLayout adParent;

    AdFailureListener(SearchActivity activity1, FrameLayout layout) {
        this.activity = activity1;
        this.adParent = layout;
    }

    /**
     * runOnUiThread makes this callable from any thread. The error code does not change the
     * outcome.
     */
    public void failedToReceiveAd(final int errorCode) {
        activity.runOnUiThread(new ClearAdViewsTask(this, adParent));

    }

}
