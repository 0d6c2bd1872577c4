/*
 * Builds the Mine tab on BaseTabFragment as a two-page pager: page 0 lists installed themes and
 * page 1 wallpapers, with strip titles taken from getTitles in the same order. BaseTabFragment
 * calls viewCreated after the pager has its adapter and the strip is built, so the jump to the
 * wallpaper page there takes effect when the hosting activity was started with
 * ACTION_SET_WALLPAPER.
 */
package com.privodor.launchers10.themeui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.adapter.MineThemeAdapter;
import com.privodor.launchers10.themeui.model.ThemeModel;

/**
 * Mine tab: a page of the installed themes and a page of wallpapers.
 */
public class MineFragment extends BaseTabFragment {

    /**
     * getItem and viewCreated both rely on this index, and it must match the position of
     * R.string.title_wallpaper in getTitles.
     */
    private static final int PAGE_WALLPAPERS = 1;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    /**
     * A set-wallpaper request opens the wallpaper page.
     */
    @Override
    protected void viewCreated(View mRoot) {
        String action = getActivity().getIntent().getAction();
        if (Intent.ACTION_SET_WALLPAPER.equals(action)) {
            mPager.setCurrentItem(PAGE_WALLPAPERS);
        }
    }

    @Override
    protected FragmentPagerAdapter getPagerAdapter() {
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Must equal the length of getTitles, since getPageTitle indexes that array by
                // position.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // Every position other than 1 gets the themes page, so position 0 is
                // MineThemesFragment.
                return position == PAGE_WALLPAPERS ? new MineWallpaperFragment() : new MineThemesFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString(getTitles()[position]);
            }
        };
    }

    @Override
    protected int[] getTitles() {
        return new int[]{R.string.title_themes, R.string.title_wallpaper};
    }

    /**
     * The installed themes, this app's own package first as the default theme.
     */
    public static class MineThemesFragment extends BaseFragment<ThemeModel> {

        @Override
        protected int getTitleRes() {
            return 0;
        }

        @Override
        protected BaseAdapter<ThemeModel> getAdapter() {
            return new MineThemeAdapter(this);
        }
    }
}
