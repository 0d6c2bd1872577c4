package com.privodor.launchers10.cleaner;

import android.graphics.drawable.Drawable;

/**
 * One running app the booster can stop: its package, icon and the memory its processes use, in MB.
 */
public class CleanModel {
    private final String mPackageName;
    private final Drawable mDrawable;
    private int mSize;

    public CleanModel(String packageName, Drawable drawable) {
        mPackageName = packageName;
        mDrawable = drawable;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public int getSize() {
        return mSize;
    }

    /**
     * Adds the memory of one of the app's processes.
     */
    void addSize(int size) {
        mSize += size;
    }
}
