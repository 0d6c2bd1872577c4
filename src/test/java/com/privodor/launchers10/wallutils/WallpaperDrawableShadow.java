package com.privodor.launchers10.wallutils;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Robolectric's wallpaper manager keeps the wallpaper set in a test but answers getDrawable() with
 * null, as a device never does once a wallpaper is set: this answers with the one set.
 */
@Implements(WallpaperManager.class)
public class WallpaperDrawableShadow extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
