/*
 * Lists featured themes. Its header layout turns on the pager of TOP themes, and its large layout
 * turns on a large row at every seventh model.
 */
package com.privodor.launchers10.themeui.adapter;

import android.content.Context;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.fragment.BaseFragment;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;

public class FeaturedAdapter extends BaseAdapter<ThemeModel> {

    public FeaturedAdapter(BaseFragment<ThemeModel> fragment) {
        super(fragment);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.adapter_item_feature_header;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_item_theme;
    }

    @Override
    public int getLargetItemLayoutId() {
        return R.layout.adapter_item_theme_large;
    }

    @Override
    public void load(Context context) {
        LoadTask.load(context, IModel.TYPE_THEME, this);
    }
}
