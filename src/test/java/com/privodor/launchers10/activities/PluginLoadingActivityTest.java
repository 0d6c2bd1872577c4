/*
 * start resolves each request the way an implicit intent is resolved and asserts that it reaches
 * PluginLoadingActivity before building it. Given the launcher's own package, that activity saves
 * the package as the theme, loads it, sets a wallpaper and starts HOME within the package. The
 * dialog test feeds the intent the Apply button started through the same start, so that intent
 * must pass the same checks.
 */
package com.privodor.launchers10.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.wizard.AlertHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Applying a theme: the theme-change request, as the store and the theme dialog send it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLoadingActivityTest {

    private static PluginLoadingActivity start(Intent request) {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving through the package manager tests the manifest: the action and package alone
        // must pick PluginLoadingActivity.
        ResolveInfo target = context.getPackageManager().resolveActivity(request, 0);
        assertNotNull("the request reaches an activity", target);
        assertEquals(PluginLoadingActivity.class.getName(), target.activityInfo.name);
        // Once resolution has passed, the class is set explicitly so Robolectric builds the
        // activity with the request's own extras.
        request.setClassName(context, target.activityInfo.name);
        return Robolectric.buildActivity(PluginLoadingActivity.class, request).setup().get();
    }

    @Test
    public void themeChangeWithTheOwnPackageAppliesItSavesItAndRestartsHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String own = context.getPackageName();
        // Another package is saved first, so storing the launcher's own package is a change the
        // test can see.
        AppPref.get().setAppThemePackage("com.example.other.theme", 1);

        PluginLoadingActivity activity = start(new Intent(ThemeUtilities.ACTION_THEME_CHANGE_REQUEST)
                .putExtra("package", own).setPackage(own));
        // Up to 500 rounds of 20 ms of looper time plus a real 20 ms sleep, about ten seconds at
        // most. The real sleep gives other threads time to post their results back to the main
        // looper.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        assertEquals(own, AppPref.get().getAppThemePackage());
        assertTrue(ThemeManager.get().isLoaded(own));
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The restart must be a HOME intent limited to the launcher's own package.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(own, home.getPackage());
    }

    @Test
    public void theThemeDialogsApplyStartsTheThemeChange() {
        // A plain Activity is enough to host the dialog and to record the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlertHelper.showThemeDialog(host, "Launcher", host.getPackageName());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_apply).performClick();

        PluginLoadingActivity activity = start(shadowOf(host).getNextStartedActivity());
        // The request from the dialog must reach the activity and leave it running after setup,
        // not finished at once.
        assertFalse(activity.isFinishing());
    }
}
