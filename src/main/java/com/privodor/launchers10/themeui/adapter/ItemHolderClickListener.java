/*
 * Forwards a tap on an item row to the adapter, together with the model that was bound to that
 * row.
 */
package com.privodor.launchers10.themeui.adapter;

import android.view.View;

import com.privodor.launchers10.themeui.model.IModel;

class ItemHolderClickListener implements View.OnClickListener {
    private final IBaseAdapter adapter;
    private final IModel model;

    final BaseAdapter.ItemHolder holder;

    ItemHolderClickListener(BaseAdapter.ItemHolder holder, IBaseAdapter adapter, IModel model) {
        this.holder = holder;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so it reflects moves since binding. It counts any
        // header row, and RecyclerView gives -1 while the row has no position.
        adapter.onItemClick(model, holder.getAdapterPosition());
    }
}
