package com.privodor.launchers10.themeui.fragment;

import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.adapter.FeaturedAdapter;
import com.privodor.launchers10.themeui.model.ThemeModel;

/**
 * Featured page of the Themes tab: the header pager of top themes above the catalogue.
 */
public class FeaturedThemesFragment extends BaseFragment<ThemeModel> {

    public static FeaturedThemesFragment getInstance() {
        return new FeaturedThemesFragment();
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected BaseAdapter<ThemeModel> getAdapter() {
        return new FeaturedAdapter(this);
    }
}
