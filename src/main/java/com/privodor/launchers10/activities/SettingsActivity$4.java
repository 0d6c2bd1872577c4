package com.privodor.launchers10.activities;

class SettingsActivity$4 {
    final SettingsActivity settingsActivity;

    SettingsActivity$4(SettingsActivity activity) {
        settingsActivity = activity;
    }

    /**
     * A failed ad receive schedules another load 3 s later.
     */
    public void failedToReceiveAd(int errorCode) {
        settingsActivity.scheduleLoadAlAd();
    }
}
