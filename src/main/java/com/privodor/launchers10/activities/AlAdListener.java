/*
 * Reacts to an ad load failure by asking the owning store activity to retry loading after its
 * delay.
 */
package com.privodor.launchers10.activities;

class AlAdListener {
    final ThemeStoreActivity activity;

    AlAdListener(ThemeStoreActivity activity) {
        this.activity = activity;
    }

    public void failedToReceiveAd(int adError) {
        activity.scheduleLoadAlAd();
    }
}
