/*
 * Tab host with two pages on the child fragment manager: position 0 builds a
 * FeaturedThemesFragment, and any other position builds a NewThemesFragment. Page titles are
 * resolved from the ids in getTitles.
 */
package com.privodor.launchers10.themeui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.privodor.launchers10.R;

public class ThemesFragment extends BaseTabFragment {

  public static ThemesFragment getInstance() {
    return new ThemesFragment();
  }

  @Override protected void viewCreated(View mRoot) {
  }

  @Override protected FragmentPagerAdapter getPagerAdapter() {
    return new FragmentPagerAdapter(getChildFragmentManager()) {

      @Override public int getCount() {
        // Must equal the length of getTitles, because getPageTitle indexes that array by position.
        return 2;
      }

      @Override public Fragment getItem(int position) {
        return position == 0 ? FeaturedThemesFragment.getInstance() : NewThemesFragment.getInstance();
      }

      @Override public CharSequence getPageTitle(int position) {
        return getResources().getString(getTitles()[position]);
      }
    };
  }

  @Override protected int[] getTitles() {
    // The order matches getItem, with the featured title at index 0 and the new title at index 1.
    return new int[]{R.string.title_featured, R.string.title_new};
  }
}
