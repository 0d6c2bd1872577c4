package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in its fields, and the
 * Android 15 framework it runs on lacks it: without the type, WallpaperManager can't load.
 */
public final class WallpaperDescription {
}
