/*
 * Fills in BaseFragment's two hooks for the live-wallpaper store page: a non-zero title resource,
 * so the title view is shown, and an LwpAdapter bound to this fragment, which BaseFragment places
 * in its grid and refreshes on resume.
 */
package com.privodor.launchers10.themeui.fragment;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.adapter.LwpAdapter;
import com.privodor.launchers10.themeui.model.Model;

/**
 * Live-wallpaper tab: the catalogue of live-wallpaper packs.
 */
public class LwpFragment extends BaseFragment<Model> {

    public static LwpFragment getInstance() {
        return new LwpFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_lwp;
    }

    @Override
    protected BaseAdapter<Model> getAdapter() {
        return new LwpAdapter(this);
    }
}
