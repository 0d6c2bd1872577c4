/*
 * Static entry point taking an Activity; its body is empty, so a call has no effect.
 */
package com.privodor.launchers10.wallutils;

import android.app.Activity;

public class LoadWallpaper
{
    public static void loadNewRandomWallpaper(final Activity activity) {
    }
}
