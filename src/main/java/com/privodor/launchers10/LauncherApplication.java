package com.privodor.launchers10;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themeui.request.Crash;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import java.io.File;
import java.io.InputStream;

public class LauncherApplication extends Application {
    /** Whether Logger sends usage statistics; this build keeps them on the device. */
    public static final boolean LAUNCHER_SEND_STATS = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
        AppPref.initInstance(this);
        Glide.get(this).register(ThemeImage.ThemeUri.class, InputStream.class, new ThemeImage.ThemeUriModelLoaderFactory(this));
        Crash.onStart(this, new File(getFilesDir(), "crash"));
    }
}
