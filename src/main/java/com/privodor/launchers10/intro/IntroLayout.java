/*
 * Offers a choice between the wallpaper currently set on the device and the one from ThemeManager,
 * shown as two image views of which one is selected at a time. Inflating through loadfromXML runs
 * onFinishInflate, which finds the views, fills them and attaches the click listeners. The
 * selected state of the two views is the only state the listeners share, and the done button reads
 * it to pick which LauncherActivity dismissal to call.
 */
package com.privodor.launchers10.intro;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.themehelper.ThemeManager;

public class IntroLayout extends FrameLayout {
    private ImageView mWallpaperOld;
    private ImageView mWallpaperNew;

    public IntroLayout(Context context) {
        super(context);
    }

    public IntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with no parent, so the caller must attach the returned view itself; the cast
     * succeeds only if the layout's root element is an IntroLayout.
     */
    public static IntroLayout loadfromXML(Context context) {
        return (IntroLayout) LayoutInflater.from(context)
                .inflate(R.layout.intro_layout, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A clickable layout consumes touches that land on it instead of letting them fall through
        // to views behind it.
        setClickable(true);
        // In the layout editor preview the image views stay empty and no listeners are attached.
        if (!isInEditMode()) {
            mWallpaperOld = (ImageView) findViewById(R.id.wallpaper_old);
            mWallpaperNew = (ImageView) findViewById(R.id.wallpaper_new);

            Drawable wallnew = ThemeManager.get().getWallpaperDrawable();
            Drawable wallold = WallpaperManager.getInstance(getContext()).getDrawable();

            mWallpaperNew.setImageDrawable(wallnew);
            mWallpaperOld.setImageDrawable(wallold);

            // The new wallpaper starts selected, so pressing done without tapping either image
            // takes the change path.
            mWallpaperNew.setSelected(true);
            // Each image listener selects its own view and clears the other, so only one is ever
            // selected.
            mWallpaperOld.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWallpaperOld.setSelected(true);
                    mWallpaperNew.setSelected(false);
                }
            });

            mWallpaperNew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWallpaperOld.setSelected(false);
                    mWallpaperNew.setSelected(true);
                }
            });

            findViewById(R.id.btn_wallpaper_done).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current wallpaper selected leads to dismissWallpaperScreen; otherwise
                    // dismissWallpaperScreenChange is called.
                    if (mWallpaperOld.isSelected()) {
                        ((LauncherActivity) getContext()).dismissWallpaperScreen();
                    } else if (getContext() instanceof LauncherActivity){
                        ((LauncherActivity) getContext()).dismissWallpaperScreenChange();
                    }
                }
            });
        }
    }
}
