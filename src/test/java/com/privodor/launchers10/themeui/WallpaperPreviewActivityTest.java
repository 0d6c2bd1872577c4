/*
 * Covers the theme store's wallpaper page and two pieces it relies on. Pressing set wallpaper on
 * WallpaperPreviewActivity writes the system wallpaper and starts the home screen. The Glide
 * loader for ThemeImage URIs closes its stream on cleanup, and BlurBitmapTransform returns a new
 * bitmap without recycling its input.
 */
package com.privodor.launchers10.themeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.privodor.launchers10.R;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.thstore.asset.BlurBitmapTransform;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewActivityTest {

    @Test
    public void setWallpaperAppliesTheThemesWallpaperAndGoesHome() {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // The home screen loads the theme before the store can open this page.
        ThemeManager.init(RuntimeEnvironment.getApplication());
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WallpaperPreviewActivity.class).putExtra("package", own))
                .setup().get();
        // No system wallpaper is set before the click, so a bitmap found afterwards can only come
        // from the button.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.btn_set_wallpaper).performClick();

        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theThemeImageLoaderClosesWhatItOpened() throws Exception {
        DataFetcher<InputStream> fetcher = Glide.buildStreamModelLoader(ThemeImage.ThemeUri.class, RuntimeEnvironment.getApplication())
                .getResourceFetcher(new ThemeImage.ThemeResUri(RuntimeEnvironment.getApplication().getPackageName(), "home_wallpaper_thumb"), 100, 100);
        InputStream image = fetcher.loadData(Priority.NORMAL);
        assertTrue(image.read() >= 0);
        fetcher.cleanup();
        try {
            image.read();
            // fail throws an AssertionError, which the catch of Exception below does not swallow,
            // so only a read that throws counts as a closed stream.
            fail("the stream is still open");
        } catch (Exception closed) {
        }
    }

    @Test
    public void theBlurLeavesTheLoadersBitmapUsable() {
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap blurred = new BlurBitmapTransform(RuntimeEnvironment.getApplication())
                .transform(new BitmapPoolAdapter(), source, 100, 50);
        // The 100 by 50 source comes back 40 wide, so the transform made a different bitmap, and
        // the source has to stay unrecycled for the loader that owns it.
        assertEquals(40, blurred.getWidth());
        assertFalse(source.isRecycled());
    }
}
