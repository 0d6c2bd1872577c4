package com.privodor.launchers10.activities;

/**
 * Holds only a reference to the owning SettingsActivity.
 */
class SettingsActivity$3 {
    final SettingsActivity settingsActivity;

    SettingsActivity$3(SettingsActivity activity) {
        settingsActivity = activity;
    }
}
