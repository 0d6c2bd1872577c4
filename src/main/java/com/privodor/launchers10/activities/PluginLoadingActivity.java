/*
 * Shows a progress screen while it applies either a theme package or a live wallpaper package,
 * chosen by the intent action, and then relaunches home. onCreate checks the action, resolves the
 * package, sets static flags on LauncherActivity and starts the Applying task. Applying clears
 * caches on the main thread, applies the package in the background behind a progress bar that
 * takes about 2 seconds, saves the theme package, and broadcasts the change. openApp then starts a
 * fresh home task and finishes this activity.
 */
package com.privodor.launchers10.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.gdx.LwpManager;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.thstore.ThemeUtilities;

public class PluginLoadingActivity extends Activity {
    private ImageView imgIcon;
    private ProgressBar mProgress;
    /**
     * True when the action is LWP_CHANGE. The background step and onPostExecute both read it to
     * pick between the wallpaper path and the theme path.
     */
    private boolean changeLwp = false;
    /**
     * Extra key for the package to apply. If it is missing or empty, this app's own package is
     * used.
     */
    public static final String EXTRA = "package";
    private String packageName;

    /**
     * Left empty so Back cannot leave the screen while a package is being applied.
     */
    @Override
    public void onBackPressed() {
        //Do not allow go back...
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.setApplicationContext(this);
        setContentView(R.layout.activity_applytheme);
        mProgress = (ProgressBar) findViewById(R.id.progress_applying);
        imgIcon = (ImageView) findViewById(R.id.im_theme_icon);
        String action = null;
        if (getIntent() != null) {
            action = getIntent().getAction();
        }
        // A null action or any action other than the two change actions closes the screen without
        // applying anything.
        if (action != null) {
            changeLwp = action.equals("com.privodor.launchers10.intent.action.LWP_CHANGE");
            if (!changeLwp && !action.equals("com.privodor.launchers10.intent.action.THEME_CHANGE")) {
                finish();
            } else {
                if (getIntent().hasExtra(EXTRA))
                    packageName = getIntent().getStringExtra(EXTRA);
                if (packageName == null || packageName.length() == 0)
                    packageName = getPackageName();
                // Turns the icon from 0 to 359 degrees every 800 ms, repeating forever. The linear
                // interpolator keeps the speed even across each restart.
                ObjectAnimator rotation = ObjectAnimator.ofFloat(imgIcon, View.ROTATION, 0, 359);
                rotation.setDuration(800);
                rotation.setRepeatCount(ObjectAnimator.INFINITE);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.start();
                if (changeLwp) {
                    changeLwp = true;
                    ((TextView) findViewById(R.id.tv_applying_theme_msg)).setText(R.string.po_loading_applying_lw);
                } else {
                    // Only the theme path requests a wallpaper change. doInBackground clears the
                    // flag after setWallpaper returns, or when an exception is thrown.
                    LauncherActivity.mShouldChangeWallpaper = true;
                }
                // Stays true while the package is applied. openApp clears it just before launching
                // home.
                LauncherActivity.mShouldRestart = true;
                new Applying().execute(packageName);
            }
        } else {
            finish();
        }
    }

    private class Applying extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LauncherAppState mApp = LauncherAppState.getInstance();
            Context context = mApp.getContext();
            if (context != null) {
                mApp.getIconCache().flush();
                mApp.clearWidgetTypefaces();
                mApp.getModel().forceReload();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any exception stops the remaining steps. onPostExecute still runs and relaunches
            // home, but the theme package is then not saved and no change is announced.
            try {
                // This version code is passed to applyLwp and is saved together with the theme
                // package on the theme path.
                int currentVersionCode = ThemeUtilities.get().getVersionCode(PluginLoadingActivity.this, packageName);
                if (changeLwp) {
                    LwpManager.applyLwp(PluginLoadingActivity.this, packageName, currentVersionCode);
                } else {
                    // Applying a theme first clears the live wallpaper pack setting. Then the
                    // theme manager is reinitialised and the theme's wallpaper is set.
                    AppPref.get().setLWPPack("", 1);
                    ThemeManager.reinit(getApplicationContext(), packageName);
                    ThemeManager.setWallpaper(PluginLoadingActivity.this, packageName);
                    LauncherActivity.mShouldChangeWallpaper = false;
                }
                // 100 steps of 20 ms each give about 2 seconds, reporting progress 1 through 100.
                // An interruption is only logged, and the loop goes on.
                for (int i = 0; i < 100; i++) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress(i + 1);
                }
                // Only the theme path saves the package here. Because this runs after the loop, an
                // exception thrown earlier skips the save.
                if (!changeLwp) {
                    AppPref.get().setAppThemePackage(packageName, currentVersionCode);
                }
            } catch (Exception e) {
                LauncherActivity.mShouldChangeWallpaper = false;
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mProgress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean applied) {
            super.onPostExecute(applied);
            // On first launch the flag is cleared and no broadcast is sent, even on success. After
            // that, a broadcast goes out only when applying succeeded, and setPackage limits it to
            // this app.
            if (AppPref.get().isAppFirstLaunch()) {
                AppPref.get().setAppFirstLaunch(false);
            } else if (applied) {
                sendBroadcast(new Intent(changeLwp
                        ? "com.privodor.launchers10.intent.action.LWP_PACKAGE_CHANGED"
                        : "com.privodor.launchers10.intent.action.THEME_PACKAGE_CHANGED")
                        .setPackage(getPackageName()));
            }
            SearchDataUtils.get(getApplicationContext()).disconnectAll();
            openApp();
        }
    }

    /**
     * Starts a HOME intent with NEW_TASK and CLEAR_TASK, which replaces any activities in the
     * target task. It tries this app's package first. If startActivity throws, it retries with the
     * explicit LauncherActivity component. Either way, finally closes this screen.
     */
    private void openApp() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        LauncherActivity.mShouldRestart = false;
        try {
            i.setPackage("com.privodor.launchers10");
            startActivity(i);
        } catch (Exception e) {
            i.setComponent(new ComponentName(getApplicationContext(), LauncherActivity.class));
            startActivity(i);
        } finally {
            finish();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        sendBroadcast(new Intent("com.privodor.launchers10.action.THEME_LOADED_NEED_RESTART")
                .setPackage(getPackageName()));
        super.onUserLeaveHint();
    }
}
