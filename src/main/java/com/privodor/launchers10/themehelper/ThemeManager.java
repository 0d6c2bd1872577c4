/*
 * Keeps the launcher's one shared theme state: the loaded theme package name, its ThemeModel and
 * the last context passed in. loadTheme fills that state through ThemeFactory and ThemePref. The
 * getters for resources, wallpaper, icons and the all-apps and booster drawables read the model
 * and fall back to null, the given default bitmap or a blue colour when the pack has no resources.
 * Static helpers scale a bitmap to the display's real size, set it as the system wallpaper, start
 * a BlurWallpaperTask and raise WallpaperChangedReceiver.mIsMyWallaper first. resetToDefault and
 * reset reload a package and broadcast only when loading succeeds, while setPackage hands theme
 * changes to PluginLoadingActivity.
 */
package com.privodor.launchers10.themehelper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.LauncherWallpaperPickerActivity;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.activities.PluginLoadingActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.thstore.asset.ThemeImage;
import com.privodor.launchers10.wallutils.BlurWallpaperTask;
import com.privodor.launchers10.wallutils.WallpaperChangedReceiver;

import java.io.IOException;
import java.io.InputStream;

public class ThemeManager {

    /**
     * Created eagerly, and the constructor is private, so get(), init, reinit and every static
     * helper share this single object.
     */
    private static ThemeManager instance = new ThemeManager();

    private Context context;

    /**
     * Starts as an empty model. reinit sets it to null, and getResources puts an empty model back
     * when it finds null, so other getters still check for null.
     */
    private ThemeModel themePack = new ThemeModel();

    /**
     * Holds the last non-empty package given to loadTheme, even when that load produced no pack.
     * Both isLoaded overloads compare against it.
     */
    public String loadedPackage = null;

    /**
     * These keys in the launcher's shared preferences hold the suggested wallpaper size.
     * updateWallpaperDimensions writes or removes them, and suggestWallpaperDimension reads them.
     */
    public static final String WALLPAPER_WIDTH_KEY = "wallpaper.width";

    public static final String WALLPAPER_HEIGHT_KEY = "wallpaper.height";

    /**
     * extractThumbnail centre-crops and scales the source to the real display size, so a 1080x2340
     * screen gets a 1080x2340 wallpaper. The source bitmap is recycled in finally even when
     * setting fails, so callers must not use it afterwards. On IOException the blur task is not
     * started.
     */
    public static void setWallpaperBitmap(Activity activity, Bitmap bitmap) {
        Point point = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(point);
        int h = point.y;
        int w = point.x;
        Log.e("setWallpaperBitmap", "wallpaper" + activity.getClass().getName());
        try {
            // The flag is raised before setBitmap, so it is already set when the wallpaper change
            // happens.
            WallpaperChangedReceiver.mIsMyWallaper = true;
            Bitmap truncated = ThumbnailUtils.extractThumbnail(bitmap, w, h);
            WallpaperManager wpm
                    = WallpaperManager.getInstance(activity);

            wpm.setBitmap(truncated);
            wpm.suggestDesiredDimensions(w, h);
            new BlurWallpaperTask(activity, truncated).execute(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Does the same cropping and setting as setWallpaperBitmap, but it opens the theme's wallpaper
     * stream and closes it in finally. It leaves the given bitmap unrecycled.
     */
    private static void setWallpaper(Activity activity, Bitmap bitmap) {
        InputStream in = null;
        Point point = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(point);
        int h = point.y;
        int w = point.x;
        Log.e("setWallpaper", "wallpaper" + activity.getClass().getName());
        try {
            WallpaperChangedReceiver.mIsMyWallaper = true;
            in = ThemeManager.get().regenerateInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            Bitmap truncated = ThumbnailUtils.extractThumbnail(bitmap, w, h);
            WallpaperManager wpm
                    = WallpaperManager.getInstance(activity);

            wpm.setBitmap(truncated);
            wpm.suggestDesiredDimensions(w, h);
            new BlurWallpaperTask(activity, truncated).execute(true);
        } catch (IOException e) {
            Log.e("setWallpaper", "Cannot set image as wallpaper", e);
        } finally {
            Utilities.closeSilently(in);
        }

    }

    /**
     * The package is stored on WallpaperChangedReceiver before ThemeFactory loads that package's
     * wallpaper bitmap and the private overload applies it.
     */
    public static void setWallpaper(Activity activity, String mWallpaperPackage) {
        WallpaperChangedReceiver.mWallpaperPackage = mWallpaperPackage;
        setWallpaper(activity, ThemeFactory.getWallpaperOfPackage(activity,WallpaperChangedReceiver.mWallpaperPackage));
    }

    /**
     * Sets the suggested dimension for the wallpaper in shared prefs. If either
     * value is zero it clears the shared prefs value.
     */
    protected static void updateWallpaperDimensions(Activity activity,WallpaperManager mWpm,int width, int height) {
        SharedPreferences sp =  activity.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (width != 0 && height != 0) {
            editor.putInt(WALLPAPER_WIDTH_KEY, width);
            editor.putInt(WALLPAPER_HEIGHT_KEY, height);
        } else {
            editor.remove(WALLPAPER_WIDTH_KEY);
            editor.remove(WALLPAPER_HEIGHT_KEY);
        }
        // commit writes synchronously before suggestWallpaperDimension reads the same preferences.
        editor.commit();
        suggestWallpaperDimension(activity.getResources(), sp, activity.getWindowManager(), mWpm);
    }

    /**
     * Suggests the saved wallpaper dimensions, falling back to the default
     * wallpaper size.
     */
    public static void suggestWallpaperDimension(Resources res,
            SharedPreferences sharedPrefs, WindowManager windowManager,
            WallpaperManager wallpaperManager) {
        Point wallpaperSize = LauncherWallpaperPickerActivity.getDefaultWallpaperSize(res, windowManager);

        // When nothing is saved, the default size from the wallpaper picker is used for both
        // values.
        int savedWidth = sharedPrefs.getInt(WALLPAPER_WIDTH_KEY, wallpaperSize.x);
        int savedHeight = sharedPrefs.getInt(WALLPAPER_HEIGHT_KEY, wallpaperSize.y);

        // Only suggest when it differs from the current desired size
        if (savedWidth != wallpaperManager.getDesiredMinimumWidth() ||
                savedHeight != wallpaperManager.getDesiredMinimumHeight()) {
            wallpaperManager.suggestDesiredDimensions(savedWidth, savedHeight);
        }
    }

    private ThemeManager() {
    }

    public static ThemeManager get() {
        return instance;
    }

    public static void init(Context context) {
        // Loads whichever package AppPref currently stores as the app theme.
        instance.loadTheme(context, AppPref.get().getAppThemePackage());
    }

    public static void reinit(Context context, String pkg) {
        // Clearing the model makes loadTheme skip its already-loaded shortcut, so the package
        // reloads even when pkg equals loadedPackage.
        instance.themePack = null;
        instance.loadTheme(context, pkg);
    }

    public ThemeModel getTheme() {
        return themePack;
    }

    /**
     * Returns true only when the loaded package equals the one saved in AppPref. It does not check
     * that the model has resources.
     */
    public boolean isLoaded() {
        if (loadedPackage == null) {
            return false;
        }
        return AppPref.get().getAppThemePackage().equals(loadedPackage);
    }

    public boolean isLoaded(String str) {
        if (loadedPackage == null || !loadedPackage.equals(str)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the context even when pkg is empty. A null pkg throws. If the same package is already
     * loaded, it returns true without reloading. Otherwise loadedPackage is set to pkg even when
     * loading yields no pack or no resources, and false is returned.
     */
    public boolean loadTheme(Context context, String pkg) {
        this.context = context;
        if (pkg.isEmpty()) {
            return false;
        }
        if (isLoaded(pkg) && this.themePack != null) {
            return true;
        }
        this.themePack = ThemeFactory.loadAndGetIconPack(context, pkg);
        // ThemePref is initialised with the new model before loadedPackage changes, including when
        // the model is null.
        ThemePref.init(context, this.themePack);
        this.loadedPackage = pkg;
        return this.themePack == null || this.getResources() == null ? false : true;
    }

    public Drawable getWallpaperDrawable() {
        // The blue drawable is returned only when the theme exposes no resources.
        Drawable drawable = new ColorDrawable(Color.BLUE);
        return getResources() != null ? new BitmapDrawable(this.context.getResources(),
                themePack.getWallpaperBitmap()) : drawable;
    }

    /**
     * Creates an empty model when themePack is null, so callers can dereference themePack
     * afterwards. The returned Resources can still be null.
     */
    public Resources getResources() {
        if (this.themePack == null) {
            this.themePack = new ThemeModel();
        }
        return this.themePack.getResourcesOrNull();
    }

    /**
     * Resolves the model's wallpaper name as a drawable in the theme package. It returns null when
     * the id is 0 or on any exception, and the caller must close the returned stream.
     */
    public InputStream regenerateInputStream() {
        Resources res = getResources();

        try {
            int id = ThemeImage.getIdentifier(res, themePack.wallpaper,
                    "drawable", themePack.getPackageName());
            if (id != 0)
                return res.openRawResource(id);

        } catch (Exception e) {
        }

        return null;
    }

    public Bitmap getThemeWallpaper() {
        if (getResources() != null)
            return themePack.getWallpaperBitmap();
        return null;
    }

    Bitmap getGrayscale(Bitmap src) {
        Bitmap resultBitmap = Bitmap.createBitmap(src.getWidth(),
                src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        // Every colour channel becomes 0.3R + 0.59G + 0.11B, and alpha is kept. Pure red (255,0,0)
        // gives a grey of about 76 in each channel.
        float[] mat = new float[]{
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0,};
        paint.setColorFilter(new ColorMatrixColorFilter(mat));
        canvas.drawBitmap(src, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Returns the themed icon when the pack supplies one, and otherwise defaultBitmap, which may
     * itself be null.
     */
    public Bitmap load(Bitmap defaultBitmap, ComponentName componentName) {
        if (themePack != null) {
            Bitmap bitmap = themePack.getIcon(defaultBitmap, componentName);
            if (bitmap != null)
                return bitmap;
            else if (defaultBitmap != null)
                return defaultBitmap;
        }
        return defaultBitmap;
    }

    public Drawable getAllAppsIcon() {
        if (themePack != null) {
            // Returns the theme's drawable named "all_apps", or null when no model is set.
            return themePack.loadDrawable("all_apps");
        }
        return null;
    }

    public Drawable getBoosterIcon() {
        if (themePack != null) {
            // Returns the theme's drawable named "boost_app", or null when no model is set.
            return themePack.loadDrawable("boost_app");
        }
        return null;
    }

    /**
     * Switches to the launcher's own package and stores it with its version code. Both broadcasts,
     * limited to this package, go out only if loadTheme reports resources.
     */
    public static void resetToDefault(Context context) {
        if (context != null) {
            String pkg = context.getPackageName();
            int version = ThemeUtilities.get().getVersionCode(context, pkg);
            AppPref.get().setAppThemePackage(pkg, version);
            if (ThemeManager.get().loadTheme(context, pkg)) {
                context.sendBroadcast(new Intent("com.privodor.launchers10.intent.action.THEME_PACKAGE_CHANGED").setPackage(pkg));
                context.sendBroadcast(new Intent("com.privodor.launchers10.action.THEME_RESET").setPackage(pkg));
            }
        }
    }

    /**
     * Reloads the package stored in AppPref and sends only THEME_PACKAGE_CHANGED, and only when
     * the load succeeds.
     */
    public void reset(Context context) {
        if (context != null) {
            // 确保走流程
            loadedPackage = null;
            String pkg = AppPref.get().getAppThemePackage();
            // With loadedPackage cleared, isLoaded fails, so loadTheme always reloads here.
            if (loadTheme(context, pkg))
                context.sendBroadcast(new Intent("com.privodor.launchers10.intent.action.THEME_PACKAGE_CHANGED").setPackage(pkg));
        }
    }

    public static void setPackage(Activity activity, String theme) {
        // Does nothing when the package is not installed. Otherwise PluginLoadingActivity performs
        // the change, with CLEAR_TOP reusing an existing instance of it.
        if (UiUtils.isPackageInstalled(theme, activity.getPackageManager())) {
            activity.startActivity(
                    new Intent(activity, PluginLoadingActivity.class)
                            .setAction(ThemeUtilities.ACTION_THEME_CHANGE_REQUEST)
                            .putExtra("package", theme)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

}
