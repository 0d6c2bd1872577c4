/*
 * Hosts the theme screens: three bottom navigation items swap ThemesFragment, LwpFragment or
 * MineFragment into fragment_content. select() keeps exactly one item highlighted with a
 * white-tinted icon. On a fresh start the intent action picks the first tab, and the search button
 * opens SearchActivity.
 */
package com.privodor.launchers10.themeui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.fragment.LwpFragment;
import com.privodor.launchers10.themeui.fragment.MineFragment;
import com.privodor.launchers10.themeui.fragment.ThemesFragment;

public class BaseThemeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView. On API 23 and up it switches the status bar to dark icons.
        updateInvertStatusBar();
        setContentView(R.layout.activity_themeui);
        // The initial tab is chosen only on a fresh start. After recreation, the fragment manager
        // restores the shown fragment, and its nav item is selected again.
        if (savedInstanceState != null) {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            select(shown instanceof LwpFragment ? R.id.nav_lwp : shown instanceof MineFragment ? R.id.nav_mine : R.id.nav_themes);
        } else {
            String action = getIntent().getAction();
            if (action != null && action.equals(Intent.ACTION_SET_WALLPAPER)) {
                // An ACTION_SET_WALLPAPER intent opens the Mine tab, and any other action opens
                // Themes.
                onNavItemClick(findViewById(R.id.nav_mine));
            } else {
                onNavItemClick(findViewById(R.id.nav_themes));
            }
        }

    }

    @TargetApi(23)
    private void updateInvertStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void onNavItemClick(View view) {
        // Clicking the item that is already selected does nothing, so its fragment is not replaced
        // again. An unknown id shows no fragment, and select then clears all three items.
        if (!view.isSelected()) {
            switch (view.getId()) {
                case R.id.nav_themes:
                    showFragment(ThemesFragment.getInstance());
                    break;
                case R.id.nav_lwp:
                    showFragment(LwpFragment.getInstance());
                    break;
                case R.id.nav_mine:
                    showFragment(MineFragment.getInstance());
                    break;
            }
            select(view.getId());
        }
    }

    public void onSearchClick(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    /**
     * The order matches the index each selectDrawable call passes in select: 0 Themes, 1 live
     * wallpapers, 2 Mine.
     */
    private int ids[] = {R.drawable.th_theme, R.drawable.th_lwp, R.drawable.th_mine};

    private void selectDrawable(int d, int view, boolean select) {
        TextView textView = (TextView) findViewById(view);
        Drawable drawable = getResources().getDrawable(ids[d]);
        if (select) {
            // The selected icon is tinted white, and deselected icons lose their filter. Either
            // way the icon is placed above the label text.
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.clearColorFilter();
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        textView.setSelected(select);
    }

    private void select(int id) {
        selectDrawable(0, R.id.nav_themes, id == R.id.nav_themes);
        selectDrawable(1, R.id.nav_lwp, id == R.id.nav_lwp);
        selectDrawable(2, R.id.nav_mine, id == R.id.nav_mine);
    }
}
