/*
 * Shows ThemeModel items in the BaseFragment list through a NewThemeAdapter bound to this
 * fragment, and getInstance gives a new instance on each call.
 */
package com.privodor.launchers10.themeui.fragment;

import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.adapter.NewThemeAdapter;
import com.privodor.launchers10.themeui.model.ThemeModel;

public class NewThemesFragment extends BaseFragment<ThemeModel> {

  public static NewThemesFragment getInstance() {
    return new NewThemesFragment();
  }

  @Override protected int getTitleRes() {
    // Returns 0 where other fragments may return a string resource id.
    return 0;
  }

  @Override protected BaseAdapter<ThemeModel> getAdapter() {
    return new NewThemeAdapter(this);
  }
}
