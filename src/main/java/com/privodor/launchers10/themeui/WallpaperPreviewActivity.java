/*
 * Previews a theme package's wallpaper, shown both sharp and as a blurred backdrop. On
 * confirmation it applies the wallpaper and relaunches this app's home screen in a fresh task. The
 * package name comes from the intent extra, and the wallpaper resource name is looked up from that
 * package.
 */
package com.privodor.launchers10.themeui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themehelper.ThemeFactory;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.thstore.asset.BlurBitmapTransform;
import com.privodor.launchers10.thstore.asset.ThemeImage;

public class WallpaperPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previe_wallpaper);
        final ImageView img = findViewById(R.id.image_wallpaper);
        ImageView blur = findViewById(R.id.image_blur);
        final String packName = getIntent().getStringExtra("package");
        // Fallback resource name, kept when the lookup throws.
        String wallpaper = "home_wallpaper";
        try {
            wallpaper = ThemeFactory.getWallpaperName(getApplicationContext(), packName);
        } catch (Exception err) {
        }
        Glide.with(this).load(new ThemeImage.ThemeResUri(packName, wallpaper)).asBitmap().dontAnimate().into(img);
        // The blurred copy requests a 0.4 thumbnail, a load at 40% of full size that is shown
        // first while the full-size image loads.
        Glide.with(this).load(new ThemeImage.ThemeResUri(packName, wallpaper)).asBitmap().transform(new BlurBitmapTransform(this)).thumbnail(0.4f).dontAnimate().into(blur);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from applying the wallpaper again before
                // the screen closes.
                v.setEnabled(false);
                AppPref.get().setLWPPack("", 1);
                ThemeManager.setWallpaper(WallpaperPreviewActivity.this, packName);
                openApp();
                finish();
            }
        });
    }

    private void openApp() {
        final Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The launcher's restart flag is cleared before the home intent is sent.
        LauncherActivity.mShouldRestart = false;
        try {
            // The first attempt resolves HOME only inside this package. If startActivity throws,
            // the same intent is retried with the launcher activity set explicitly, and the
            // finally block finishes this screen in either case.
            i.setPackage(this.getPackageName());
            startActivity(i);
        } catch (Exception e) {
            i.setComponent(new ComponentName(this.getApplicationContext(), LauncherActivity.class));
            startActivity(i);
        } finally {
            finish();
        }

    }
}
