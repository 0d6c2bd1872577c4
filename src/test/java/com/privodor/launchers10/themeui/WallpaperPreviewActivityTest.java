package com.privodor.launchers10.themeui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;

import com.privodor.launchers10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewActivityTest {

    @Test
    public void setWallpaperAppliesTheThemesWallpaperAndGoesHome() {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WallpaperPreviewActivity.class).putExtra("package", own))
                .setup().get();
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.btn_set_wallpaper).performClick();

        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
