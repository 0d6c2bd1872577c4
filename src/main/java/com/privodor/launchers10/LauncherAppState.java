package com.privodor.launchers10;

import android.content.Context;

import com.privodor.launchers10.utils.TypefaceHelper;

/**
 * Process-wide state: the application context, the icon cache and the app model.
 */
public class LauncherAppState {
    private static final String SHARED_PREFERENCES_KEY = "com.privodor.launchers10.prefs";

    private static Context sContext;
    private static LauncherAppState sInstance;

    private final IconCache mIconCache;
    private final LauncherModel mModel;

    /**
     * Keeps the application context; a new application (a new process) starts a new state.
     */
    public static void setApplicationContext(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sContext != app) {
            sContext = app;
            sInstance = null;
        }
    }

    public static LauncherAppState getInstance() {
        if (sInstance == null) {
            if (sContext == null) {
                throw new IllegalStateException("LauncherAppState inited before app context set");
            }
            sInstance = new LauncherAppState();
        }
        return sInstance;
    }

    public static String getSharedPreferencesKey() {
        return SHARED_PREFERENCES_KEY;
    }

    private LauncherAppState() {
        mIconCache = new IconCache(sContext);
        mModel = new LauncherModel(sContext);
    }

    public Context getContext() {
        return sContext;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /**
     * Drops the typefaces that the widgets took from the previous theme.
     */
    public void clearWidgetTypefaces() {
        TypefaceHelper.clear();
    }

    public void onWallpaperChanged() {
        LauncherActivity.mIsWallpaperChanged = true;
    }
}
