/*
 * Builds and stores the blurred wallpaper as an async task. doInBackground saves the source bitmap
 * to a temporary wallpaper file and renames it into place. It then has WallpaperUtils.blurBitmap
 * write the blur to mDstPath, renaming that file to the final blur path on success and deleting it
 * on failure. A BlurListener hears onPreBlur, onLoading and onPostBlur(result) in that order.
 * onPostExecute flags the launcher and broadcasts ACTION_THEME_WALLPAPER_CHANGED to this package
 * only.
 */
package com.privodor.launchers10.wallutils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.cleaner.BetterAsyncTask;
import com.privodor.launchers10.utils.Logger;

import java.io.File;

public class BlurWallpaperTask extends BetterAsyncTask<Boolean, Void, Integer>
{
    /**
     * Only SUCCESS is compared in this class; any other code is logged and the blur file at
     * mDstPath is deleted.
     */
    public static final int BLUR_BITMAP_RESULT_SUCCESS = 0;
    public static final int BLUR_BITMAP_RESULT_FAILURE_PATH_IS_EMPTY = 1;
    public static final int BLUR_BITMAP_RESULT_FAILURE_SRC_IS_NOT_EXIST = 2;
    public static final int BLUR_BITMAP_RESULT_FAILURE_SRC_BITMAP_DECODE_FAIL = 3;
    public static final int BLUR_BITMAP_RESULT_FAILURE_BITMAP_BLUR_FAIL = 4;
    public static final int BLUR_BITMAP_RESULT_FAILURE_BITMAP_SAVE_FAIL = 5;
    public static final int BLUR_BITMAP_RESULT_FAILURE_SRC_BITMAP_IS_INCORRECT = 10;
    private final Context context;
    private Bitmap mBitmap;
    private BlurListener mListener;
    private boolean mIsAutoCleanListener;
    private String mDstPath;
    
    /**
     * On API 21+ the real display size replaces the resource metrics. The wallpaper is then scaled
     * and center-cropped by extractThumbnail to exactly that size.
     */
    public Bitmap loadWallpaper() {
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= 21) {
            ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        }
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        return ThumbnailUtils.extractThumbnail(BlurWallpaperLayout.drawableToBitmap(WallpaperManager.getInstance(this.context).getDrawable()), width, height);
    }
    
    /**
     * Keeps the application context instead of the given one, and reads the wallpaper right away
     * on the calling thread.
     */
    public BlurWallpaperTask(final Context context) {
        this.context = context.getApplicationContext();
        this.mBitmap = this.loadWallpaper();
        this.mDstPath = WallpaperUtils.getTempBlurFilepath();
    }
    
    public BlurWallpaperTask(final Context context, final Bitmap bitmap) {
        this.context = context.getApplicationContext();
        this.mDstPath = WallpaperUtils.getTempBlurFilepath();
        this.mBitmap = bitmap;
    }
    
    /**
     * setBitmap resets the destination to the temporary path, so setPath must be called after it
     * to take effect.
     */
    public void setPath(final String dstPath) {
        this.mDstPath = dstPath;
    }
    
    private void renameBlurFile() {
        new File(this.mDstPath).renameTo(new File(WallpaperUtils.getBlurFilePath()));
    }
    
    private void renameWallpaperFile() {
        new File(WallpaperUtils.getTempWallpaperFilePath()).renameTo(new File(WallpaperUtils.getWallpaperFilePath()));
    }
    
    /**
     * A null or recycled bitmap is reloaded from the current wallpaper. Exactly one Boolean
     * argument becomes the save flag for blurBitmap; any other argument count means false.
     */
    protected Integer doInBackground(final Boolean... params) {
        if (this.mBitmap == null || this.mBitmap.isRecycled()) {
            this.mBitmap = this.loadWallpaper();
        }
        boolean saveBitmapFile = false;
        if (params != null && params.length == 1) {
            saveBitmapFile = params[0];
        }
        final File wallpaperFile = new File(WallpaperUtils.getTempWallpaperFilePath());
        // The wallpaper file is moved into place only when the save reports success; rename
        // results are not checked.
        if (WallpaperUtils.saveBitmap(this.mBitmap, wallpaperFile)) {
            this.renameWallpaperFile();
        }
        final int blurResult = WallpaperUtils.blurBitmap(this.context, this.mBitmap, this.mDstPath, saveBitmapFile);
        if (blurResult == BLUR_BITMAP_RESULT_SUCCESS) {
            this.renameBlurFile();
        }
        else {
            Logger.d("BlurImageTask", "doInBackground", "blurBitmap failed,reason is " + blurResult);
        }
        if (blurResult != BLUR_BITMAP_RESULT_SUCCESS) {
            final File file = new File(this.mDstPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // onLoading is called from doInBackground, while onPreBlur and onPostBlur come from the
        // pre- and post-execute callbacks.
        if (this.mListener != null) {
            this.mListener.onLoading();
        }
        return blurResult;
    }
    
    protected final void onPostExecute(final Integer result) {
        if (this.mListener != null) {
            this.mListener.onPostBlur(result);
            // With auto-clean on, the listener is dropped after one delivery, so this task keeps
            // no reference to it.
            if (this.mIsAutoCleanListener) {
                this.mListener = null;
            }
        }
        // Runs whatever the result code was; a failure to send the broadcast is ignored.
        LauncherActivity.mIsWallpaperChanged = true;
        try {
            this.context.sendBroadcast(new Intent(LauncherActivity.ACTION_THEME_WALLPAPER_CHANGED).setPackage(this.context.getPackageName()));
        }
        catch (Exception ex) {}
    }
    
    protected void onPreExecute() {
        if (this.mListener != null) {
            this.mListener.onPreBlur();
        }
        // Both removals run before doInBackground writes the new files.
        WallpaperUtils.removeWallpaperFilePath();
        WallpaperUtils.removeBlurFilePath();
    }
    
    public void setIsAutoCleanListener(final boolean isAutoCleanListener) {
        this.mIsAutoCleanListener = isAutoCleanListener;
    }
    
    public void setBlurListener(final BlurListener listener) {
        this.mListener = listener;
    }
    
    public void setBitmap(final Bitmap bitmap) {
        this.mDstPath = WallpaperUtils.getTempBlurFilepath();
        this.mBitmap = bitmap;
    }
    
    /**
     * Callbacks for one blur run, called in the order onPreBlur, onLoading, onPostBlur.
     */
    public interface BlurListener
    {
        void onPreBlur();
        
        void onLoading();
        
        void onPostBlur(final int result);
    }
}
