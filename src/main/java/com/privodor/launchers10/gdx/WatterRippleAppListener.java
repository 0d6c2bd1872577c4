package com.privodor.launchers10.gdx;

import android.content.Context;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * Resolves the live wallpaper's files in the pack that LwpManager.applyLwp copied under the app's
 * files/lwp/.
 */
public class WatterRippleAppListener {

    /**
     * The file or folder at path inside files/lwp/, e.g. "data/particlestar.pa".
     */
    public static FileHandle getFileHandle(Context context, String path) {
        return new FileHandle(new File(new File(context.getFilesDir(), "lwp"), path));
    }
}
