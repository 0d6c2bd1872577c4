/*
 * Shows the current results in a RecyclerView and is also the ResultAdapter that a searcher fills.
 * getItemViewType returns a layout resource id, which onCreateViewHolder hands to
 * Results.Result.Holder as the view type, and each bind lets the result fill its own row. Each
 * bind also wires a tap to launchResult and a long press to the result's popup menu. The list is
 * changed in place by removeResult, clear and addAll, and each of them then redraws every row and
 * reports the new count through itemSizeChanged.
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

/**
 * Results of a typed query, one row per result. Each view type is the row layout of the result's
 * class.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResultAdapter {
    private final FastSearchLayout mLayout;
    private final QueryInterface mParent;
    /**
     * The list passed to the constructor is kept as it is, not copied, so every change made here
     * is also seen by the caller that owns it.
     */
    private final ArrayList<Results.Result> mResults;

    public SearchResultAdapter(FastSearchLayout layout, QueryInterface queryInterface, ArrayList<Results.Result> results) {
        mLayout = layout;
        mParent = queryInterface;
        mResults = results;
    }

    @Override
    public int getItemViewType(int position) {
        Results.Result result = mResults.get(position);
        if (result instanceof Results.AppResult) {
            return R.layout.item_app_horizontal;
        } else if (result instanceof Results.ContactsResult) {
            return R.layout.item_contact;
        } else if (result instanceof Results.PhoneResult) {
            return R.layout.item_phone;
        } else if (result instanceof Results.SearchResult) {
            return R.layout.item_search;
        } else if (result instanceof Results.SettingsResult) {
            return R.layout.item_setting;
        }
        // Any result type not matched above, including an unknown one, gets the toggle row.
        return R.layout.item_toggle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Results.Result.Holder(mParent.getLauncher(), viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        mResults.get(position).onBindViewHolder(mParent.getLauncher(), holder, position);
        // The position is read at click time with getAdapterPosition, not the bound position,
        // because rows can shift after binding. It is -1 for a row being removed, which
        // launchResult rejects.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchResult(holder.getAdapterPosition(), view);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopupMenu(holder.getAdapterPosition(), view);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    /**
     * Launches the result, then reports the launch once the launch has begun.
     */
    private void launchResult(int position, View view) {
        if (position < 0 || position >= mResults.size()) {
            return;
        }
        final Results.Result result = mResults.get(position);
        // Counts this result and every result below it. For example, with 5 results, a tap on
        // position 1 gives 4.
        final int launchCount = mResults.size() - position;
        result.launch(mParent.getLauncher(), view);
        // The Handler is created on the click's thread, so the report also runs there, 360 ms
        // later. The result and the count are captured now, so a list change in the meantime does
        // not alter what is reported.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mParent.launchOccurred(launchCount, result);
            }
        }, 360);
    }

    private void showPopupMenu(int position, View view) {
        if (position < 0 || position >= mResults.size()) {
            return;
        }
        PopupMenu popupMenu = mResults.get(position).getPopupMenu(mLayout, this, view);
        // A result whose menu has no items shows nothing on a long press.
        if (popupMenu.getMenu().size() > 0) {
            popupMenu.show();
        }
    }

    @Override
    public void removeResult(Results.Result result) {
        // The result is removed from the list before its record is deleted. The redraw and the
        // count report then see the shorter list.
        mResults.remove(result);
        result.deleteRecord(mParent.getLauncher());
        notifyDataSetChanged();
        mParent.itemSizeChanged(getItemCount());
    }

    @Override
    public void clear() {
        mResults.clear();
        notifyDataSetChanged();
        mParent.itemSizeChanged(getItemCount());
    }

    @Override
    public void addAll(Collection<Results.Result> results) {
        // Clearing first is what makes this a replacement rather than an append.
        mResults.clear();
        mResults.addAll(results);
        notifyDataSetChanged();
        mParent.itemSizeChanged(getItemCount());
    }
}
