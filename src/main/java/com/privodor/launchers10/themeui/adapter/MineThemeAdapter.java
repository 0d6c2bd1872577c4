/*
 * Lists the themes returned by LoadTask.loadMine, one row each, or a single placeholder row when
 * there are none. BaseAdapter.onItemClick checks for this class so it can show a reset dialog for
 * themes whose package name contains the app's own.
 */
package com.privodor.launchers10.themeui.adapter;

import android.content.Context;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.fragment.BaseFragment;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;

public class MineThemeAdapter extends BaseAdapter<ThemeModel> {


    public MineThemeAdapter(BaseFragment<ThemeModel> fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        return mModels.size() > 0 ? mModels.size() : 1;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_item_theme_mine;
    }

    @Override
    public void load(Context context) {
        LoadTask.loadMine(this.activity, this);
    }


}
