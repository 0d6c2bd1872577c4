/*
 * Forwards a tap on a large row to the adapter together with its theme, just as for normal rows.
 */
package com.privodor.launchers10.themeui.adapter;

import android.view.View;

import com.privodor.launchers10.themeui.model.ThemeModel;

class LargetItemHolderClickListener implements View.OnClickListener {
    private final IBaseAdapter adapter;
    private final ThemeModel model;

    final BaseAdapter.LargetItemHolder holder;

    LargetItemHolderClickListener(BaseAdapter.LargetItemHolder holder, IBaseAdapter adapter, ThemeModel model) {
        this.holder = holder;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Passes the theme itself, so the adapter does not need to look up the model from this
        // position, which counts any header row.
        adapter.onItemClick(model, holder.getAdapterPosition());
    }
}
