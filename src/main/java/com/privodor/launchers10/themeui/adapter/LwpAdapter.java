/*
 * Lists live wallpapers. Loading asks for TYPE_LWP models, and because there is no header or large
 * layout, every row is a plain item.
 */
package com.privodor.launchers10.themeui.adapter;

import android.content.Context;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.fragment.BaseFragment;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.Model;
import com.privodor.launchers10.themeui.request.LoadTask;

public class LwpAdapter extends BaseAdapter<Model> {

    public LwpAdapter(BaseFragment<Model> fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        return mModels.size() > 0 ? mModels.size() : 1;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_item_lwp;
    }

    @Override
    public void load(Context context) {
        LoadTask.load(context, IModel.TYPE_LWP, this);
    }


}
