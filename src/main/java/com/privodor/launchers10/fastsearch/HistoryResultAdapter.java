/*
 * Adapts a list of stored search results to the history grid. Each item picks its layout from its
 * result subclass, and the result binds itself into the holder. A click launches the result and
 * reports the launch to the parent after a delay. A long-click shows the result's popup menu. Each
 * list change refreshes the whole grid and reports the new count through the parent's
 * itemSizeChanged.
 */
package com.privodor.launchers10.fastsearch;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.provider.QueryInterface;
import com.privodor.launchers10.fastsearch.provider.Results;

import java.util.ArrayList;
import java.util.Collection;

public class HistoryResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResultAdapter {
    private final QueryInterface parent;
    private FastSearchLayout layout;
    /**
     * The constructor replaces this initial list with the caller's list, which addAll and clear
     * then mutate in place.
     */
    private ArrayList<Results.Result> results = new ArrayList<>();

    public HistoryResultAdapter(FastSearchLayout fastSearchLayout, QueryInterface queryInterface, ArrayList<Results.Result> results) {
        this.layout = fastSearchLayout;
        this.parent = queryInterface;
        this.results = results;

    }

    /**
     * Returns a layout resource id, which onCreateViewHolder passes to Holder as the layout to
     * build. Any result of an unlisted type gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        return results.get(position) instanceof Results.AppResult ? R.layout.item_app_horizontal :
                results.get(position) instanceof Results.SearchResult ? R.layout.item_search :
                        results.get(position) instanceof Results.ContactsResult ? R.layout.item_contact :
                                results.get(position) instanceof Results.TogglesResult ? R.layout.item_toggle :
                                        results.get(position) instanceof Results.SettingsResult ? R.layout.item_setting :
                                                (results.get(position) instanceof Results.PhoneResult ? R.layout.item_phone : -1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Counts from the end of the list. With 5 results, position 0 gets 5 and position 4 gets
        // 1.
        int launchCount = results.size() - position;
        results.get(position).onBindViewHolder(parent.getLauncher(), holder, launchCount);
        // Both listeners capture the position at bind time, not the holder's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryResultAdapter.this.onClick(position, view);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                HistoryResultAdapter.this.onLongClick(position, view);
                return true;

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Results.Result.Holder(parent.getLauncher(), viewType);
    }
    /**
     * Positions past the end are ignored. The popup shows only if it has at least one item.
     */
    public void onLongClick(int position, View v) {
        if (position >= results.size()) return;
        PopupMenu popupMenu = results.get(position).getPopupMenu(layout,this, v);
        if (popupMenu.getMenu().size() > 0)
            popupMenu.show();
    }

    /**
     * An IndexOutOfBoundsException from the lookup or the launch ends the click without a report.
     * After 360 ms the parent gets size minus position, computed at that moment.
     */
    public void onClick(final int position, View view) {
        final Results.Result result;
        try {
            result = results.get(position);
            result.launch(parent.getLauncher(), view);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HistoryResultAdapter.this.parent.launchOccurred(HistoryResultAdapter.this.results.size() - position, result);
            }
        }, 360);
    }

    @Override
    public void removeResult(Results.Result result) {
        this.results.remove(result);
        result.deleteRecord(this.parent.getLauncher());
        notifyDataSetChanged();
        parent.itemSizeChanged(getItemCount());
    }

    @Override
    public void clear() {
        this.results.clear();
        this.notifyDataSetChanged();
        parent.itemSizeChanged(getItemCount());
    }

    @Override
    public void addAll(Collection<Results.Result> newResults) {
        results.clear();
        results.addAll(newResults);
        this.notifyDataSetChanged();
        parent.itemSizeChanged(getItemCount());
    }
    @Override
    public int getItemCount() {
        return results.size();
    }
}
