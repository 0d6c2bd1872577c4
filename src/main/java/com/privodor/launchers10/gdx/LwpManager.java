/*
 * Installs a live wallpaper pack from another installed package and reports whether a stored pack
 * is still present. applyLwp reads the pack's resources, copies each asset under its data folder
 * into files/lwp/data, and sets the pack's data/wallpaper.jpg as the wallpaper. Only after that
 * does it record the pack and its type in AppPref. hasLwpApplied checks the stored package name
 * against the package manager.
 */
package com.privodor.launchers10.gdx;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.thstore.asset.ThemeImage;
import com.privodor.launchers10.wallutils.WallpaperChangedReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LwpManager {

    /**
     * True only when a pack name is stored and the package manager finds it. getPackageInfo throws
     * when the package is not installed, which yields false.
     */
    public static boolean hasLwpApplied(Context context) {
        String pack = AppPref.get().getLWPPack();
        if (pack != null && !pack.isEmpty()) {
            Log.e("hasLwpApplied", pack);
            try {
                context.getPackageManager().getPackageInfo(pack, 0);

                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static void applyLwp(final Activity launcher, String lwpPackage, final int id) {

        Resources dres;
        try {
            dres = launcher.getPackageManager().getResourcesForApplication(
                    lwpPackage);
        } catch (Exception e) {
            return;
        }
        try {
            // An existing lwp folder is deleted as a whole, so no files from an earlier pack
            // remain. The mkdirs call on data below then recreates both lwp and lwp/data.
            File dir = new File(launcher.getFilesDir(), "lwp");
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                deleteDir(dir);
            }
            String[] files = dres.getAssets().list("data");
            File dataDir = new File(dir, "data");
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            for (String file : files) {
                InputStream is = null;
                OutputStream os = null;
                // A file that fails to copy is skipped, and the loop goes on to the next one.
                try {
                    is = dres.getAssets().open("data/" + file);
                    os = new FileOutputStream(new File(dataDir, file));
                    copyFile(is, os);

                } catch (Exception e) {

                } finally {
                    Utilities.closeSilently(is);
                    Utilities.closeSilently(os);
                }

            }
            InputStream input = null;
            try {
                // The static flag is raised before the wallpaper is set and lowered again if this
                // step throws. In that case the method returns without saving the pack in AppPref.
                WallpaperChangedReceiver.mIsMyLWPWallaper = true;

                input = dres.getAssets().open("data/wallpaper.jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // Passes on a mutable ARGB_8888 copy of the decoded bitmap so the decoded original
                // can be recycled straight away.
                ThemeManager.setWallpaperBitmap(launcher, bitmap.copy(Bitmap.Config.ARGB_8888, true));
                bitmap.recycle();
            } catch (Exception e) {
                WallpaperChangedReceiver.mIsMyLWPWallaper = false;
                return;
            } finally {
                Utilities.closeSilently(input);
            }

            // The pack type is saved only when the pack declares an lwp_type string resource.
            final int resid = ThemeImage.getIdentifier(dres, "lwp_type", "string", lwpPackage);
            if (resid != 0) {
                String result = dres.getString(resid);
                AppPref.get().setLWPPackType(result);
            }
            AppPref.get().setLWPPack(lwpPackage, id);
        } catch (Exception e) {

        }
    }

    private static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1. The caller closes both streams.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Deletes depth-first, because a folder can only be removed once it is empty. It stops at the
     * first child that cannot be deleted and returns false. For a plain file it just returns the
     * result of delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
