package com.privodor.launchers10.activities;

/**
 * Holds only a reference to the owning SettingsActivity.
 */
class SettingsActivity$5 {
    final SettingsActivity settingsActivity;

    SettingsActivity$5(SettingsActivity activity) {
        settingsActivity = activity;
    }
}
