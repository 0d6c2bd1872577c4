/*
 * Reacts to the system WALLPAPER_CHANGED broadcast by notifying LauncherAppState, clearing a
 * stored live wallpaper package unless flagged, and marking the launcher's wallpaper as changed.
 * For a static wallpaper it starts a BlurWallpaperTask with saving on, at most once per 5 seconds.
 * One change flagged by mIsMyWallaper is skipped. The static flags are shared with the rest of the
 * app and reset here after use.
 */
package com.privodor.launchers10.wallutils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.pref.AppPref;

public class WallpaperChangedReceiver extends BroadcastReceiver
{
    public static boolean mIsMyWallaper = false;
    public static boolean mIsMyLWPWallaper = false;
    private static long time = 0L;
    public static String mWallpaperPackage = null;

    public void onReceive(final Context context, final Intent intent) {
        if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
            LauncherAppState.setApplicationContext(context.getApplicationContext());
            LauncherAppState.getInstance().onWallpaperChanged();
            AppPref.initInstance(context.getApplicationContext());
            Log.e("onReceive", mIsMyLWPWallaper + " " + AppPref.get().getLWPPack());
            // When a live wallpaper package is stored and mIsMyLWPWallaper is not set, the package
            // is cleared and a restart requested. The flag is reset below on every broadcast.
            if (!AppPref.get().getLWPPack().isEmpty() && !mIsMyLWPWallaper) {
                AppPref.get().setLWPPack("", 1);
                LauncherActivity.mShouldRestart = true;
            }
            mIsMyLWPWallaper = false;
            LauncherActivity.mIsWallpaperChanged = true;
            final WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            // getWallpaperInfo returns null for a static wallpaper; that case, or an info without
            // a package name, is the only one that starts a blur.
            if (info == null || info.getPackageName() == null) {
                // The time check runs before the flag check, so a broadcast inside the window
                // leaves mIsMyWallaper set. Example: with a task started at t=0, a broadcast at
                // 3000 ms returns here and one at 6000 ms proceeds.
                if (System.currentTimeMillis() - WallpaperChangedReceiver.time < 5000L) {
                    Log.e("alerady running", String.valueOf(System.currentTimeMillis()));
                    return;
                }
                if (WallpaperChangedReceiver.mIsMyWallaper) {
                    WallpaperChangedReceiver.mIsMyWallaper = false;
                    return;
                }
                try {
                    // Stamped before execute, so a start that throws still blocks retries for 5
                    // seconds.
                    WallpaperChangedReceiver.time = System.currentTimeMillis();
                    new BlurWallpaperTask(context).execute(true);
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                finally {
                    System.gc();
                }
            }
        }
    }
}
