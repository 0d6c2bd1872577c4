/*
 * Loads typefaces from app assets and keeps them in a process-wide map keyed by asset path, so
 * each font file is read once. Both get overloads differ only in where the AssetManager comes
 * from. They share one cache guarded by synchronizing on it, and clear empties it.
 */
package com.privodor.launchers10.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;

public class TypefaceHelper {
    /**
     * Keyed by path alone, so a typeface loaded through either overload is reused by both.
     */
    private static final ArrayMap<String, Typeface> cache = new ArrayMap<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        Typeface typeface = null;
        try {
            synchronized (cache) {
                if (cache.containsKey(assetPath) == false) {
                    typeface = Typeface.createFromAsset(
                            c.getAssets(),
                            assetPath
                    );

                    cache.put(assetPath, typeface);
                } else {
                    typeface = cache.get(assetPath);
                }
            }
        } catch (Exception e) {
            // When loading fails, nothing is cached and null is returned, so a later call for the
            // same path tries again.
            typeface = null;
        }
        return typeface;
    }

    public static Typeface get(Resources res, String assetPath) {
        Typeface typeface = null;
        try {
            synchronized (cache) {
                if (cache.containsKey(assetPath) == false) {
                    typeface = Typeface.createFromAsset(
                            res.getAssets(),
                            assetPath
                    );

                    cache.put(assetPath, typeface);
                } else {
                    typeface = cache.get(assetPath);
                }
            }
        } catch (Exception e) {
            typeface = null;
        }
        return typeface;
    }

    public static void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
