// Stand-in for the SectionedRecyclerViewAdapter library (not served by any registry): one section
// of a SectionedRecyclerViewAdapter. It lays out an optional header, then its items when LOADED or
// a single loading row (when it has a loading layout) while LOADING.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {

    public enum State {
        LOADING, LOADED
    }

    final SectionParameters mParameters;
    private State mState = State.LOADED;

    public Section(SectionParameters parameters) {
        mParameters = parameters;
    }

    public final void setState(State state) {
        mState = state;
    }

    public final State getState() {
        return mState;
    }

    final boolean hasHeader() {
        return mParameters.headerResourceId != 0;
    }

    /**
     * Rows of the section without its header: the items, or the loading row.
     */
    final int getBodyRowCount() {
        if (mState == State.LOADING) {
            return mParameters.loadingResourceId != 0 ? 1 : 0;
        }
        return getContentItemsTotal();
    }

    final int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getBodyRowCount();
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * Binds the item at the position within this section's items.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    /**
     * A section whose header carries no data shows the header layout as inflated.
     */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    RecyclerView.ViewHolder getLoadingViewHolder(View view) {
        return new PlainViewHolder(view);
    }

    static final class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }
}
