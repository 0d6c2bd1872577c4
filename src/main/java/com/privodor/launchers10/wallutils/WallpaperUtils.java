/*
 * Produces and stores a blurred copy of the wallpaper and resolves the files it is kept in.
 * blurBitmap shrinks a source bitmap with buildScaleBitmap, blurs it through BlurHelper, writes it
 * with saveBitmap and reports a BlurWallpaperTask result code. The path getters build on getDir
 * and create the wall subfolder first, so the readers and remove methods use the same locations
 * that writers were given.
 */
package com.privodor.launchers10.wallutils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.privodor.launchers10.LauncherAppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperUtils {

    /**
     * Fraction applied to both sides before blurring; a 1080x1920 wallpaper becomes 324x576, about
     * a tenth of the pixels.
     */
    public static final float SCALE = 0.3f;
    public static final int BLUR_RADIO = 18;
    public static final String WALLPAPER_PATH = "/wall";

    /**
     * A static wallpaper gives no WallpaperInfo, so true means a live wallpaper service with a
     * package name is set.
     */
    public static boolean hasLwp(Context c){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(c);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getPackageName() != null;
    }

    /**
     * The source-incorrect code is returned only when the input is null or already recycled. The
     * blurred bitmap is recycled after saving; the caller's bitmap is not touched.
     */
    public static int blurBitmap(Context c, Bitmap bitmap, String blurFilePath, boolean debug) {
        int errorCode = BlurWallpaperTask.BLUR_BITMAP_RESULT_FAILURE_SRC_BITMAP_IS_INCORRECT;
        if(bitmap != null && !bitmap.isRecycled()) {
            Bitmap original = buildScaleBitmap(bitmap, SCALE);
            if(debug && original.isMutable()) {
            }

            Bitmap blurBitmap = BlurHelper.blur(c,original, BLUR_RADIO);
            if(blurBitmap != null && !blurBitmap.isRecycled()) {
                boolean ok = saveBitmap(blurBitmap, new File(blurFilePath));
                blurBitmap.recycle();
                if(ok) {
                    errorCode = BlurWallpaperTask.BLUR_BITMAP_RESULT_SUCCESS;
                } else {
                    errorCode = BlurWallpaperTask.BLUR_BITMAP_RESULT_FAILURE_BITMAP_SAVE_FAIL;
                }
            } else {
                errorCode = BlurWallpaperTask.BLUR_BITMAP_RESULT_FAILURE_BITMAP_BLUR_FAIL;
            }
        }
        return errorCode;
    }

    /**
     * Truncates each scaled side toward zero and returns null when either reaches zero, e.g. a
     * 3x10 bitmap at 0.3 gives width 0; false skips filtering.
     */
    public static Bitmap buildScaleBitmap(Bitmap bitmap, float scale) {
        Bitmap ret = null;
        if(bitmap != null && !bitmap.isRecycled()) {
            int w = (int)(bitmap.getWidth() * scale);
            int h = (int)(bitmap.getHeight() * scale);
            if(h > 0 && w > 0) {
                ret = Bitmap.createScaledBitmap(bitmap, w, h, false);
            }
        }
        return ret;
    }
    /**
     * Returns null when blur.jpg does not exist or cannot be decoded; getBlurFilePath also creates
     * the wall folder.
     */
    public static Bitmap getBlurBitmap() {
        Bitmap blurFile = null;
        if(new File(getBlurFilePath()).exists()) {
            try {
                blurFile = BitmapFactory.decodeFile(getBlurFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blurFile;
    }

    /**
     * Same lookup for current_wallpaper.jpg, with decode exceptions dropped silently.
     */
    public static Bitmap getWallpaperBitmap() {
        Bitmap wallpaperFile = null;
        if(new File(getWallpaperFilePath()).exists()) {
            try {
                wallpaperFile = BitmapFactory.decodeFile(getWallpaperFilePath());
            } catch (Exception e) {
            }
        }
        return wallpaperFile;
    }

    /**
     * Creates the wall folder before returning, so a FileOutputStream opened on the result does
     * not fail for a missing parent.
     */
    public static String getBlurFilePath() {
        String dir = getDir();
        File file = new File(dir + WALLPAPER_PATH);
        if(!file.exists()) {
            file.mkdirs();
        }
        String filePath = dir + WALLPAPER_PATH + "/blur.jpg";
        return filePath;
    }
    public static String getTempBlurFilepath() {
        String dir = getDir();
        File file = new File(dir + WALLPAPER_PATH);
        if(!file.exists()) {
            file.mkdirs();
        }
        String filePath = dir + WALLPAPER_PATH + "/temp_blur.jpg";
        return filePath;
    }
    /**
     * Uses the app's internal files directory when LauncherAppState holds a context, otherwise a
     * folder under external storage.
     */
    public static String getDir() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".polauncher";
        Context c = LauncherAppState.getInstance().getContext();
        if(c != null) {
            dir = c.getFilesDir().getAbsolutePath();
        }
        return dir;
    }

    public static String getTempWallpaperFilePath() {
        String dir = getDir();
        File file = new File(dir + WALLPAPER_PATH);
        if(!file.exists()) {
            file.mkdirs();
        }
        String filePath = dir + WALLPAPER_PATH + "/temp_current_wallpaper.jpg";

        return filePath;
    }
    public static String getWallpaperFilePath() {
        String dir = getDir();
        File file = new File(dir + WALLPAPER_PATH);
        if(!file.exists()) {
            file.mkdirs();
        }
        String filePath = dir + WALLPAPER_PATH + "/current_wallpaper.jpg";
        return filePath;
    }

    /**
     * Deletes only when the path names a regular file, so a missing file or a directory is left
     * untouched.
     */
    public static void removeBlurFilePath() {
        String filePath = getBlurFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if(f.exists() && f.isFile()) {
                f.delete();
            }
        }
    }

    public static void removeWallpaperFilePath() {
        String filePath = getWallpaperFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f.exists() && f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * Writes PNG at quality 100 whatever the file name; returns true only when compress succeeds,
     * and any exception, such as an unopenable file, yields false.
     */
    public static boolean saveBitmap(Bitmap bitmap, File out) {
        boolean result = false;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            if(compressed) {
                result = true;
                if(os != null) {
                    try {
                        os.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                if(os != null) {
                    try {
                        os.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }catch(Exception e1) {
        } finally {
            if(os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }
}
