/*
 * Keeps one bitmap per component, with every access synchronized on the cache. On a miss, the
 * activity's icon is loaded, converted to a bitmap and passed to ThemeManager. Whatever
 * ThemeManager returns, if not null, is stored until flush() empties the map.
 */
package com.privodor.launchers10;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.privodor.launchers10.themehelper.ThemeManager;

import java.util.HashMap;

/**
 * App icons by component, themed through ThemeManager and kept until flush().
 */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<ComponentName, Bitmap>();

    IconCache(Context context) {
        mContext = context;
    }

    public synchronized void flush() {
        mCache.clear();
    }

    /**
     * The theme's icon for the component, else its own icon; null for an unknown component.
     */
    public synchronized Bitmap getIconByComponent(ComponentName componentName) {
        Bitmap icon = mCache.get(componentName);
        if (icon == null) {
            Bitmap defaultIcon = null;
            try {
                ActivityInfo info = mContext.getPackageManager().getActivityInfo(componentName, 0);
                defaultIcon = drawableToBitmap(info.loadIcon(mContext.getPackageManager()));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            icon = ThemeManager.get().load(defaultIcon, componentName);
            // A null result is not stored, so the next call for that component looks it up again.
            if (icon != null) {
                mCache.put(componentName, icon);
            }
        }
        return icon;
    }

    static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap gives that bitmap back directly instead of drawing
        // a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so both sides are clamped to 1 and
        // createBitmap never gets a zero or negative size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
