package com.privodor.launchers10;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public class LauncherWallpaperPickerActivity {
    /**
     * As tall as the screen's longer side and twice as wide as its shorter side (at least as wide
     * as the longer side), so the wallpaper can scroll with the pages.
     */
    public static Point getDefaultWallpaperSize(Resources res, WindowManager windowManager) {
        Point realSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(realSize);
        int maxDim = Math.max(realSize.x, realSize.y);
        int minDim = Math.min(realSize.x, realSize.y);
        return new Point(Math.max(minDim * 2, maxDim), maxDim);
    }
}
