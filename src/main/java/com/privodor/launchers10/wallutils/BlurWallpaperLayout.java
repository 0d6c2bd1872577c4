/*
 * Shows a blurred copy of the wallpaper as this view's background and fades it in or out. Each
 * rebuild goes through blur(), which first uses a ready bitmap from WallpaperUtils. Without one,
 * it falls back before API 21 to a scaled wallpaper thumbnail, and otherwise crops the wallpaper
 * region behind this view and blurs it with BlurHelper. The result is held only through a weak
 * reference and installed as a BitmapDrawable background. invalidate() rebuilds it only while that
 * reference is empty, while updateBitmap() always rebuilds.
 */
package com.privodor.launchers10.wallutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class BlurWallpaperLayout extends View
{
    /**
     * Passed to BlurHelper.blur as the blur radius on the API 21+ path.
     */
    public static final int DEFAULT_BLUR_RADIUS = 18;
    /**
     * Multiplies every captured size: for example, a 1080×200 view is captured into a 540×100
     * bitmap before blurring.
     */
    public static final float DEFAULT_DOWNSCALE_FACTOR = 0.5F;
    /**
     * Tracks whether the blur layer is shown. It is set by setEnableBlur and also, without
     * animation, by update(View, float).
     */
    private boolean isEnabled;
    private Animator animator;
    private int mBlurRadius;
    private float mDownscaleFactor;
    /**
     * Weak, so the cached bitmap can be collected. A null or cleared reference is what lets
     * invalidate() rebuild.
     */
    private WeakReference<Bitmap> mBitmapCache;
    /**
     * Content view of the hosting Activity, resolved lazily. Its width and height bound the
     * capture rectangle.
     */
    private WeakReference<View> mActivityView;
    
    public BlurWallpaperLayout(final Context context) {
        super(context, null);
        this.isEnabled = false;
        this.mDownscaleFactor = DEFAULT_DOWNSCALE_FACTOR;
        this.mBlurRadius = DEFAULT_BLUR_RADIUS;
    }
    
    /**
     * Only this inflation constructor switches the view to a hardware layer; the one-argument
     * constructor keeps the default layer type.
     */
    public BlurWallpaperLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.isEnabled = false;
        this.mDownscaleFactor = DEFAULT_DOWNSCALE_FACTOR;
        this.mBlurRadius = DEFAULT_BLUR_RADIUS;
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    /**
     * Does nothing when the state is unchanged. Otherwise it runs a 500 ms alpha animation, 0 to 1
     * for fade-in or always from 1 to 0 for fade-out, and leaves the view GONE after a completed
     * fade-out.
     */
    public void setEnableBlur(final boolean enabled) {
        if (this.isEnabled != enabled) {
            this.isEnabled = enabled;
            this.invalidate();
            if (this.animator != null) {
                // Cancelling makes the old animator call its onAnimationEnd, which after an
                // earlier fade-out sets GONE. The setVisibility(VISIBLE) below must stay after
                // this call to undo that.
                this.animator.cancel();
            }
            if (enabled) {
                this.setAlpha(0.0f);
            }
            this.setVisibility(View.VISIBLE);
            (this.animator = ObjectAnimator.ofFloat(this, "alpha", new float[] { enabled ? 0.0f : 1.0f, enabled ? 1.0f : 0.0f }).setDuration(500L)).addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(final Animator animator) {
                    if (!enabled) {
                        BlurWallpaperLayout.this.setVisibility(View.GONE);
                    }
                }
                
                public void onAnimationCancel(final Animator animator) {
                }
            });
            this.animator.start();
        }
    }
    
    public void update() {
        this.invalidate();
    }
    
    /**
     * Skipped in the layout editor. The background is set only if no cache reference was ever
     * created, so a bitmap already built by invalidate() is kept.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.isInEditMode()) {
            return;
        }
        final Bitmap b = this.blur();
        if (b != null && this.mBitmapCache == null) {
            this.mBitmapCache = new WeakReference<Bitmap>(b);
            this.setBackground(new BitmapDrawable(this.getResources(), b));
        }
    }
    
    /**
     * Rebuilds every time, unlike invalidate(). A null result keeps the previous background and
     * cache.
     */
    public void updateBitmap() {
        final Bitmap b = this.blur();
        if (b != null) {
            this.mBitmapCache = new WeakReference<Bitmap>(b);
            this.setBackground(new BitmapDrawable(this.getResources(), b));
        }
    }
    
    public void invalidate() {
        super.invalidate();
        // The two tests reduce to one: while the cached bitmap is still reachable nothing is
        // rebuilt, whatever isEnabled is. Only a null or cleared reference leads to blur() here.
        if ((this.mBitmapCache != null && this.mBitmapCache.get() != null && this.isEnabled) || (this.mBitmapCache != null && this.mBitmapCache.get() != null)) {
            return;
        }
        final Bitmap b = this.blur();
        if (b != null) {
            this.mBitmapCache = new WeakReference<Bitmap>(b);
            this.setBackground(new BitmapDrawable(this.getResources(), b));
        }
    }
    
    /**
     * Pre-API-21 path: takes a downscaled thumbnail of the wallpaper at the display's real size
     * and scales it back up with filtering. That resampling is the only softening here, since
     * BlurHelper is not called.
     */
    Bitmap blurLegacy() {
        if (this.getContext() == null) {
            return null;
        }
        final Display display = ((Activity)this.getContext()).getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Bitmap bluredBmp = null;
        // Alpha is set to 1 on both exits, so any partial alpha set through update(View, float) is
        // replaced by full opacity.
        this.setAlpha(0.0f);
        try {
            bluredBmp = this.getCurrentWallpaperLegacy(width, height, this.mDownscaleFactor);
        }
        catch (NullPointerException e) {
            this.setAlpha(1.0f);
            return null;
        }
        this.setAlpha(1.0f);
        return Bitmap.createScaledBitmap(bluredBmp, width, height, true);
    }
    
    /**
     * extractThumbnail center-crops the wallpaper to the display size, which is then drawn scaled
     * into a bitmap of the scaled size (1080×1920 at 0.5 gives 540×960). The fixed colour is
     * painted over it, and the zero translation keeps the thumbnail at the origin.
     */
    private Bitmap getCurrentWallpaperLegacy(final int width, final int height, final float scaleFactor) {
        final Drawable wallpaperDrawable = WallpaperManager.getInstance(this.getContext()).getDrawable();
        Bitmap originalWallpaper = drawableToBitmap(wallpaperDrawable);
        originalWallpaper = ThumbnailUtils.extractThumbnail(originalWallpaper, width, height);
        final Bitmap alteredBitmap = Bitmap.createBitmap((int)(width * scaleFactor), (int)(height * scaleFactor), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(alteredBitmap);
        final Matrix matrix = new Matrix();
        matrix.preScale(scaleFactor, scaleFactor);
        final float _transX = 0.0f;
        final float _transY = 0.0f;
        matrix.postTranslate(_transX, _transY);
        canvas.drawBitmap(originalWallpaper, matrix, null);
        canvas.drawColor(1426063360);
        return alteredBitmap;
    }
    
    /**
     * Copies the input into a new bitmap of the same size and paints the fixed colour over the
     * copy; the input itself is not drawn on.
     */
    private Bitmap getDiskBlur(final Bitmap s) {
        final Bitmap alteredBitmap = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(alteredBitmap);
        final Matrix matrix = new Matrix();
        canvas.drawBitmap(s, matrix, null);
        canvas.drawColor(1426063360);
        return alteredBitmap;
    }
    
    /**
     * A non-null bitmap from WallpaperUtils.getBlurBitmap is used on any API level. Without one,
     * levels below 21 use blurLegacy and the rest use getBlurBimtapNew. Returns null when there is
     * no context or the chosen path fails.
     */
    private Bitmap blur() {
        if (this.getContext() == null) {
            return null;
        }
        final Bitmap blur_bmp = WallpaperUtils.getBlurBitmap();
        Bitmap result = null;
        if (blur_bmp != null) {
            result = this.getDiskBlur(blur_bmp);
        }
        else {
            if (Build.VERSION.SDK_INT < 21) {
                return this.blurLegacy();
            }
            result = this.getBlurBimtapNew();
        }
        return result;
    }
    
    /**
     * Captures the wallpaper area behind this view plus a margin of one eighth of its size where
     * it fits, then crops the margin away and blurs. Example: a 1080×200 view at (0,1720) in a
     * 1080×1920 content view with factor 0.5 gives offsets 135 and 25, deviation_X 0 (since
     * 0−135<0) and deviation_Y −25. The right margin shrinks to 0 and the bottom one is dropped,
     * so the rect (0,1695)-(1080,1945) gives 540×125, cropped at (0,12) to 540×100.
     */
    public Bitmap getBlurBimtapNew() {
        // The content view is looked up again whenever the weak reference is unset or cleared.
        // Without one, no capture is possible and null is returned.
        if (this.mActivityView == null || this.mActivityView.get() == null) {
            this.mActivityView = new WeakReference<View>(this.getActivityView());
            if (this.mActivityView.get() == null) {
                return null;
            }
        }
        final Point loc = this.getPositionInScreen();
        Bitmap bitmap = null;
        this.setAlpha(0.0f);
        int width = this.mActivityView.get().getWidth();
        int height = this.mActivityView.get().getHeight();
        int bmpWidth = (int)(this.getWidth() * this.mDownscaleFactor);
        int bmpHeight = (int)(this.getHeight() * this.mDownscaleFactor);
        final int startx = loc.x;
        final int starty = loc.y;
        int start_offset_X = this.getWidth() / 8;
        int start_offset_Y = this.getHeight() / 8;
        int total_Width = this.getWidth();
        int total_Height = this.getHeight();
        // Left and top margins are used only when they stay at or beyond coordinate 0; otherwise
        // the capture starts at the view's own edge.
        int deviation_X = (startx + -start_offset_X < 0) ? 0 : (-start_offset_X);
        int deviation_Y = (starty + -start_offset_Y < 0) ? 0 : (-start_offset_Y);
        final int _width = this.getWidth();
        // Past the activity's width, the right margin shrinks to what is left, down to 0.
        if (_width + startx + start_offset_X > width) {
            start_offset_X = Math.max(0, width - this.getWidth() - startx);
        }
        // Unlike the horizontal case, the bottom margin is dropped entirely rather than reduced to
        // what remains.
        if (starty + total_Height + start_offset_Y > height) {
            start_offset_Y = 0;
        }
        try {
            Rect rect = new Rect(loc.x + deviation_X, loc.y + deviation_Y, loc.x + total_Width + Math.abs(deviation_X) + start_offset_X, loc.y + total_Height + Math.abs(deviation_Y) + start_offset_Y);
            bitmap = this.getWallpaperBitmapAp21(rect, this.mDownscaleFactor);
        }
        catch (Exception e) {
            this.setAlpha(1.0f);
            return null;
        }
        this.setAlpha(1.0f);
        // Crops away the leading margin in scaled pixels, keeping exactly the view's scaled size.
        // BlurHelper then blurs this crop in place.
        bitmap = Bitmap.createBitmap(bitmap, (int)(Math.abs(deviation_X) * this.mDownscaleFactor), (int)(Math.abs(deviation_Y) * this.mDownscaleFactor), bmpWidth, bmpHeight);
        bitmap = BlurHelper.blur(this.getContext(), bitmap, this.mBlurRadius);
        return bitmap;
    }
    
    /**
     * Returns null when the context is not an Activity, which makes getBlurBimtapNew give up.
     */
    private View getActivityView() {
        View contentView = null;
        try {
            contentView = ((Activity)this.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        catch (ClassCastException e) {
            // not hosted in an Activity
        }
        return contentView;
    }
    
    private Point getPositionInScreen() {
        return this.getPositionInScreen(this);
    }
    
    /**
     * Sums getX()/getY() of v and each ancestor, recursing upward until a parent is null or not a
     * ViewGroup, where the sum starts at (0,0). The result is relative to the topmost ViewGroup
     * ancestor. The first test checks this view's parent, not v's, so a detached view always
     * yields (0,0).
     */
    private Point getPositionInScreen(final View v) {
        Point pt = null;
        if (this.getParent() == null) {
            pt = new Point();
        }
        else {
            ViewGroup _target = null;
            try {
                _target = (ViewGroup)v.getParent();
            }
            catch (Exception e) {
                return new Point();
            }
            if (_target == null) {
                return new Point();
            }
            pt = this.getPositionInScreen(_target);
            pt.offset((int)v.getX(), (int)v.getY());
        }
        return pt;
    }
    
    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn at its intrinsic
     * size. A size of −1 makes createBitmap throw IllegalArgumentException, and a null drawable
     * throws NullPointerException.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * Draws the wallpaper at its own pixel size, scaled by scaleFactor and shifted by −left and
     * −top times the factor, so the rectangle's top-left lands at (0,0). A rect that scales to
     * zero width or height throws NullPointerException, which the caller treats as failure.
     */
    private Bitmap getWallpaperBitmapAp21(final Rect rect, final float scaleFactor) {
        final Drawable wallpaperDrawable = WallpaperManager.getInstance(this.getContext()).getDrawable();
        final Bitmap originalWallpaper = drawableToBitmap(wallpaperDrawable);
        final int _width = (int)(rect.width() * scaleFactor);
        final int _height = (int)(rect.height() * scaleFactor);
        if (_width <= 0 || _height <= 0) {
            throw new NullPointerException();
        }
        final float _transX = -rect.left * scaleFactor;
        final float _transY = -rect.top * scaleFactor;
        final Bitmap alteredBitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(alteredBitmap);
        final Matrix matrix = new Matrix();
        matrix.preScale(scaleFactor, scaleFactor);
        matrix.postTranslate(_transX, _transY);
        canvas.drawBitmap(originalWallpaper, matrix, null);
        canvas.drawColor(1426063360);
        return alteredBitmap;
    }
    
    /**
     * Drives a cross-fade by hand: alpha 0 hides this view and shows target fully opaque, and any
     * other value shows this view at that alpha and hides target. Because isEnabled changes here
     * without animation, a later setEnableBlur with the same state does nothing.
     */
    public void update(final View target, final float alpha) {
        if (alpha == 0.0f) {
            this.setAlpha(0.0f);
            target.setAlpha(1.0f - alpha);
            this.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
            this.isEnabled = false;
        }
        else {
            if (!this.isEnabled) {
                this.setVisibility(View.VISIBLE);
                // Runs only on the switch into the shown state, and rebuilds the background if the
                // cache is empty.
                this.invalidate();
                target.setVisibility(View.GONE);
                this.isEnabled = true;
            }
            this.setAlpha(alpha);
        }
    }
}
