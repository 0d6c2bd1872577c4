package com.privodor.launchers10;

import android.app.Application;

import com.privodor.launchers10.pref.AppPref;

public class LauncherApplication extends Application {
    /** Whether Logger sends usage statistics; this build keeps them on the device. */
    public static final boolean LAUNCHER_SEND_STATS = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
        AppPref.initInstance(this);
    }
}
