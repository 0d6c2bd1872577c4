/*
 * Holds a reference to the theme store activity and has no other state or behavior.
 */
package com.privodor.launchers10.activities;

class InterstitialActivityHolder {
    final ThemeStoreActivity activity;

    InterstitialActivityHolder(ThemeStoreActivity themeStoreActivity) {
        this.activity = themeStoreActivity;
    }
}
