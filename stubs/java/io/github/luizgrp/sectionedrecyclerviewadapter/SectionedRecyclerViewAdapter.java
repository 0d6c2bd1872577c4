// Stand-in for the SectionedRecyclerViewAdapter library (not served by any registry): a
// RecyclerView adapter that lays out the sections it is given one after another, each as its
// header, then its items or its loading row.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 1;
    public static final int VIEW_TYPE_LOADING = 2;
    // A view type is section index * VIEW_TYPE_COUNT + one of the kinds above.
    private static final int VIEW_TYPE_COUNT = 3;

    private final List<Section> mSections = new ArrayList<>();

    public void addSection(Section section) {
        mSections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : mSections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < mSections.size(); i++) {
            Section section = mSections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                int kind;
                if (section.hasHeader() && offset == 0) {
                    kind = VIEW_TYPE_HEADER;
                } else if (section.getState() == Section.State.LOADING) {
                    kind = VIEW_TYPE_LOADING;
                } else {
                    kind = VIEW_TYPE_ITEM_LOADED;
                }
                return i * VIEW_TYPE_COUNT + kind;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    /**
     * The kind of the row at the position: VIEW_TYPE_HEADER, VIEW_TYPE_ITEM_LOADED or
     * VIEW_TYPE_LOADING.
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = mSections.get(viewType / VIEW_TYPE_COUNT);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % VIEW_TYPE_COUNT) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(
                        inflater.inflate(section.mParameters.headerResourceId, parent, false));
            case VIEW_TYPE_LOADING:
                return section.getLoadingViewHolder(
                        inflater.inflate(section.mParameters.loadingResourceId, parent, false));
            default:
                View view = inflater.inflate(section.mParameters.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : mSections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader()) {
                    if (offset == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    offset--;
                }
                if (section.getState() == Section.State.LOADED) {
                    section.onBindItemViewHolder(holder, offset);
                }
                return;
            }
            start += total;
        }
    }
}
