package com.privodor.launchers10;

import android.content.ComponentName;

/**
 * Decides which launchable components the launcher lists; this base lists every one.
 */
public class AppFilter {
    public boolean shouldShowApp(ComponentName app) {
        return true;
    }
}
