/*
 * Lists only the themes tagged "NEW". load asks LoadTask for themes with this adapter as the
 * receiver, and setItems filters what arrives before passing it to BaseAdapter.
 */
package com.privodor.launchers10.themeui.adapter;

import android.content.Context;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.fragment.BaseFragment;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;

import java.util.ArrayList;
import java.util.List;

public class NewThemeAdapter extends BaseAdapter<ThemeModel> {

    public NewThemeAdapter(BaseFragment<ThemeModel> activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // When nothing passes the filter the count is 1, not 0, so a single row is still laid out.
        return mModels.size() > 0 ? mModels.size() : 1;
    }

    @Override
    public void setItems(List<IModel> models) {
        List<IModel> newModels = new ArrayList<>();

        for (IModel mod : models) {
            // The tag check is an exact, case-sensitive match, so a model tagged "new" is dropped.
            if (mod.getTags().contains("NEW"))
                newModels.add(mod);
        }

        super.setItems(newModels);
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
    public void load(Context activity) {
        LoadTask.load(activity, IModel.TYPE_THEME, this);
    }
}
