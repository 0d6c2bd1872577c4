/*
 * Runs on the UI thread for AdFailureListener and removes every child view from the ad container
 * it was given.
 */
package com.privodor.launchers10.themeui;

import android.widget.FrameLayout;

class ClearAdViewsTask implements Runnable {
    final AdFailureListener listener;
    private final FrameLayout adParent;

    ClearAdViewsTask(AdFailureListener listener, FrameLayout adParent) {
        this.listener = listener;
        this.adParent = adParent;
    }


    @Override
    public void run() {
        adParent.removeAllViews();
    }

}
