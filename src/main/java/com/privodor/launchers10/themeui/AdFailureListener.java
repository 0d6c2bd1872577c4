/*
 * When an ad fails to load, posts a ClearAdViewsTask to the activity's UI thread to empty the
 * given ad container; the error code is ignored.
 */
package com.privodor.launchers10.themeui;

import android.widget.FrameLayout;

class AdFailureListener {
    final SearchActivity activity;
    private final FrameLayout adParent;

    AdFailureListener(SearchActivity activity, FrameLayout adParent) {
        this.activity = activity;
        this.adParent = adParent;
    }

    public void failedToReceiveAd(final int errorCode) {
        activity.runOnUiThread(new ClearAdViewsTask(this, adParent));

    }

}
