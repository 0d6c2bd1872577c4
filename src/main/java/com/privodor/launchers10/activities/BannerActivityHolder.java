/*
 * Holds a reference to the theme store activity and has no other state or behavior.
 */
package com.privodor.launchers10.activities;

class BannerActivityHolder {
    final ThemeStoreActivity activity;

    BannerActivityHolder(ThemeStoreActivity themeStoreActivity) {
        this.activity = themeStoreActivity;
    }
}
