/*
 * Shows one section of a sectioned RecyclerView: a header whose title comes from a string
 * resource, followed by the items returned by LoadTask.loadMine. The constructor puts the section
 * in the loading state and starts the load. When the callback delivers the models, the list is
 * rebuilt as a blank Model at position 0 followed by the loaded models. The section then switches
 * to loaded and the fragment is told to update. Position 0 opens the fragment's gallery when
 * clicked, and each later position opens a preview activity for its package.
 */
package com.privodor.launchers10.themeui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.WallpaperPreviewActivity;
import com.privodor.launchers10.themeui.fragment.MineWallpaperFragment;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.Model;
import com.privodor.launchers10.themeui.request.LoadTask;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class MineWallpaperAdapter extends StatelessSection {

    private final Activity activity;
    private final String title;
    /**
     * Empty until the load callback fills it. After that, index 0 is the blank Model, so
     * section-relative positions index this list directly.
     */
    private final List<IModel> mModels = new ArrayList<>();
    private MineWallpaperFragment mFragment;

    public MineWallpaperAdapter(final MineWallpaperFragment fragment) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.adapter_item_my_wallpaper)
                .headerResourceId(R.layout.adapter_sys_header)
                .loadingResourceId(R.layout.adpater_item_loading)
                .build());

        // The activity must be non-null here because the title lookup below calls it, so the
        // fragment has to be attached when this section is built.
        this.activity = fragment.getActivity();
        this.mFragment = fragment;

        title = activity.getString(R.string.title_wallpaper);

        // LOADING makes the section show its loading layout instead of items until the callback
        // switches it to LOADED.
        setState(Section.State.LOADING);

        LoadTask.loadMine(activity, new IBaseThemeLoader<IModel>() {
            @Override
            public void setItems(List<IModel> themeModels) {
                // Clearing first means a repeated callback replaces the list rather than appending
                // a second copy plus another blank entry.
                mModels.clear();
                mModels.add(new Model());
                mModels.addAll(themeModels);
                setState(Section.State.LOADED);
                // This callback sends no change notification of its own, so the fragment's update
                // is what makes the list redraw with the new state and count.
                fragment.update();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new BaseAdapter.ItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BaseAdapter.ItemHolder) {

            // The position passed here is relative to this section, not the whole RecyclerView, so
            // it maps straight onto mModels.
            final IModel wallpaperInfo = mModels.get(position);

            final ImageView imageThumb = ((BaseAdapter.ItemHolder) holder).imageThumb;

            // Every entry after the first is read from its theme package, where the thumbnail is a
            // resource named "home_wallpaper_thumb".
            if (position > 0) {
                Glide.with(activity).load(new ThemeImage.ThemeResUri(wallpaperInfo.getPackageName(), "home_wallpaper_thumb"))
                        .placeholder(R.drawable.placeholder_wall)
                        .error(R.drawable.placeholder_wall)
                        .into(imageThumb);
            } else {
                // Position 0 is the blank Model, whose thumbnail path is read from this app's own
                // assets under its own package name.
                Glide.with(activity).load(new ThemeImage.ThemeAssetUri(activity.getPackageName(), wallpaperInfo.getThumbUrl()))
                        .placeholder(R.drawable.placeholder_wall)
                        .error(R.drawable.placeholder_wall)
                        .into(imageThumb);
            }

            ((BaseAdapter.ItemHolder) holder).tvTitle.setText(wallpaperInfo.getName());

            // The position captured at bind time picks the action. Tapping row 0 calls
            // startGallery, while tapping row 3 starts WallpaperPreviewActivity with the extra
            // "package" set to mModels[3]'s package name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        mFragment.startGallery();
                    } else {
                        activity.startActivity(new Intent(activity, WallpaperPreviewActivity.class).putExtra("package", wallpaperInfo.getPackageName()));
                    }
                }
            });
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tvTitle.setText(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        // The blank entry counts too, so after loading 4 themes the section has 5 items, and
        // before loading it has 0.
        return mModels.size();
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.title_view);
        }
    }

}
