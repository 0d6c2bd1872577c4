/*
 * Resolves a theme pack's resources by package name at construction and turns names into drawable
 * ids through ThemeImage.getIdentifier(). When the package cannot be found, every image lookup
 * returns null. The public maps are not filled by the constructor. Whoever builds the model puts
 * entries into them, and getColor() and getBoolean() return the caller's default for a missing
 * name. getIcon() first tries the pack's own icon for a component. Failing that, it composes one
 * from the default icon, a chosen back image, the mask and the upon image.
 */
package com.privodor.launchers10.themehelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.privodor.launchers10.thstore.asset.ThemeImage;
import com.privodor.launchers10.utils.TypefaceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded theme pack: its resources, the icon mapping of the launcher's appfilter, the icon
 * back/mask/upon images with their scale and offsets, and the named bitmaps, drawables, colours,
 * booleans and typefaces of its config. An empty model has no resources and answers defaults.
 */
public class ThemeModel {
    public final Map<String, String> mBitmapMap = new HashMap<>();
    public final Map<String, String> mDrawablesMap = new HashMap<>();
    public final Map<String, Integer> mColors = new HashMap<>();
    public final Map<String, Boolean> mBooleanMaps = new HashMap<>();
    /** Typefaces already created from the pack's assets, by name. */
    public final Map<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * The drawable name of the pack's wallpaper. A null name makes getWallpaperBitmap() return
     * null.
     */
    public String wallpaper;

    /**
     * getIcon() looks entries up by ComponentName.toString(), so keys must be in the
     * "ComponentInfo{package/class}" form.
     */
    private final Map<String, ThemeFactory.IconInfo> mIconPack;
    private final String mPackageName;
    private final Resources mResources;
    private final List<String> mBackImages;
    private final String mUponImage;
    private final String mMaskImage;
    /**
     * The fraction of the back image's size that the icon takes. The offsets are fractions of the
     * width and height added to the centred position.
     */
    private final float mFactor;
    private final float mOffsetX;
    private final float mOffsetY;
    private final Map<String, String> mTypefacePaths;

    public ThemeModel() {
        // With a null context, mResources stays null, and a factor of 1 with zero offsets centres
        // the icon at full size.
        this(new HashMap<String, ThemeFactory.IconInfo>(), null, "", null, null, null, 1f, 0f, 0f,
                new HashMap<String, String>(), new ArrayList<String>(), null, false);
    }

    public ThemeModel(Map<String, ThemeFactory.IconInfo> iconPack, Context context, String packageName,
                      List<String> backImages, String uponImage, String maskImage, float factor,
                      float offsetX, float offsetY, Map<String, String> typefaces,
                      ArrayList<String> calendarPackages, String wallpaper, boolean light) {
        mIconPack = iconPack;
        mPackageName = packageName;
        // A null list becomes empty, so getIcon() can test isEmpty() without a null check.
        mBackImages = backImages != null ? backImages : new ArrayList<String>();
        mUponImage = uponImage;
        mMaskImage = maskImage;
        mFactor = factor;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        // The map is copied, so later changes to the caller's map do not affect typeface lookups.
        // A null map throws NullPointerException.
        mTypefacePaths = new HashMap<>(typefaces);
        this.wallpaper = wallpaper;
        Resources res = null;
        if (context != null) {
            try {
                // If the package is not installed, res stays null and the model behaves like an
                // empty one for every image.
                res = context.getPackageManager().getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        mResources = res;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Null for an empty model or a pack that is no longer installed.
     */
    public Resources getResourcesOrNull() {
        return mResources;
    }

    public int getColor(String name, int def) {
        Integer color = mColors.get(name);
        return color != null ? color : def;
    }

    public boolean getBoolean(String name, boolean def) {
        Boolean value = mBooleanMaps.get(name);
        return value != null ? value : def;
    }

    private int getDrawableId(String name) {
        // Android uses 0 as the "no resource" id, so callers test the result against 0.
        if (mResources == null || name == null) {
            return 0;
        }
        return ThemeImage.getIdentifier(mResources, name, "drawable", mPackageName);
    }

    private Bitmap loadBitmap(String name) {
        int id = getDrawableId(name);
        // The resource is decoded on every call with no caching, so each getIcon() decodes its
        // back, mask and upon images again.
        return id != 0 ? BitmapFactory.decodeResource(mResources, id) : null;
    }

    /**
     * The drawable the config maps to the name, else the pack's drawable of that name, else null.
     */
    public Drawable loadDrawable(String name) {
        String mapped = mDrawablesMap.get(name);
        // A name mapped in the config wins. An unmapped name is looked up as it stands.
        int id = getDrawableId(mapped != null ? mapped : name);
        return id != 0 ? mResources.getDrawable(id) : null;
    }

    public Bitmap getWallpaperBitmap() {
        return loadBitmap(wallpaper);
    }

    /**
     * The typeface the config names "widget", created from the pack's assets, or null.
     */
    public Typeface getWidgetTypeface() {
        // The first successful call creates the typeface and caches it. When resources or the path
        // are missing, nothing is cached and later calls try again.
        if (!mTypefaces.containsKey("widget") && mResources != null && mTypefacePaths.containsKey("widget")) {
            mTypefaces.put("widget", TypefaceHelper.get(mResources, mTypefacePaths.get("widget")));
        }
        return mTypefaces.get("widget");
    }

    /**
     * The pack's own icon for the component (a calendar icon gets its prefix plus today's day),
     * else the default icon drawn on the pack's icon back with its mask and upon images, else
     * null.
     */
    public Bitmap getIcon(Bitmap defaultBitmap, ComponentName componentName) {
        if (mResources == null) {
            return null;
        }
        ThemeFactory.IconInfo info = componentName != null ? mIconPack.get(componentName.toString()) : null;
        if (info != null) {
            Bitmap icon = null;
            if (info.prefix != null) {
                // For example, prefix "cal_" on the 7th of the month loads "cal_7". When that
                // image is missing, the plain drawable is tried next.
                icon = loadBitmap(info.prefix + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            }
            if (icon == null && info.drawable != null) {
                icon = loadBitmap(info.drawable);
            }
            if (icon != null) {
                return icon;
            }
        }
        // No composed icon can be made without both a default bitmap and at least one back image.
        if (defaultBitmap == null || mBackImages.isEmpty()) {
            return null;
        }
        // The remainder can be negative, so Math.abs makes it a valid index. A hash of -7 with 3
        // backs gives -1, so index 1. The same component gets the same back on every call.
        int index = componentName != null ? Math.abs(componentName.hashCode() % mBackImages.size()) : 0;
        Bitmap back = loadBitmap(mBackImages.get(index));
        if (back == null) {
            return null;
        }
        int w = back.getWidth();
        int h = back.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(back, 0, 0, paint);
        // For example, a 192×192 back with factor 0.8 gives a 153-pixel icon (153.6 truncated).
        // With offsetX 0.05, left is (192-153)/2 + 9 = 28.
        int iconW = (int) (w * mFactor);
        int iconH = (int) (h * mFactor);
        int left = (w - iconW) / 2 + (int) (w * mOffsetX);
        int top = (h - iconH) / 2 + (int) (h * mOffsetY);
        // The icon is drawn on its own layer so that the mask cuts only the icon, not the back
        // beneath it.
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas iconCanvas = new Canvas(icon);
        iconCanvas.drawBitmap(defaultBitmap, null, new Rect(left, top, left + iconW, top + iconH), paint);
        Bitmap mask = loadBitmap(mMaskImage);
        if (mask != null) {
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            // DST_OUT clears the icon wherever the mask is opaque and keeps it where the mask is
            // transparent.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            iconCanvas.drawBitmap(mask, null, new Rect(0, 0, w, h), maskPaint);
        }
        canvas.drawBitmap(icon, 0, 0, paint);
        Bitmap upon = loadBitmap(mUponImage);
        if (upon != null) {
            // The upon image is stretched over the whole back and drawn last, on top of both the
            // icon and the back.
            canvas.drawBitmap(upon, null, new Rect(0, 0, w, h), paint);
        }
        return result;
    }
}
