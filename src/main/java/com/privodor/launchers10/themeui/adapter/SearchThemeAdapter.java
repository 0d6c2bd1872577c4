/*
 * Lists themes and narrows them by a text query. setItems keeps an unfiltered copy in allThemes
 * beside the displayed list. Each filter run rebuilds the displayed list from that copy, so
 * narrowing never loses themes.
 */
package com.privodor.launchers10.themeui.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;

import java.util.ArrayList;
import java.util.List;

public class SearchThemeAdapter extends BaseAdapter<ThemeModel> implements Filterable {

    /**
     * This is the full source for filtering, which is why clearing the query restores every loaded
     * theme.
     */
    private List<IModel> allThemes = new ArrayList<>();

    public SearchThemeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // With no matches the count is still 1, so one row is laid out.
        return mModels.size() > 0 ? mModels.size() : 1;
    }

    @Override
    public void setItems(List<IModel> models) {
        allThemes.clear();
        allThemes.addAll(models);
        super.setItems(models);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.adapter_item_theme;
    }

    @Override
    public void load(Context activity) {
        LoadTask.load(activity, IModel.TYPE_THEME, this);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results on the main thread, so the displayed list is only
                // changed there and then redrawn.
                mModels.clear();
                mModels.addAll((List) results.values);
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // performFiltering runs on Filter's worker thread and only reads allThemes.
                String query = constraint.toString();
                List<IModel> filteredModels = new ArrayList<>();

                // An empty query returns every theme.
                if (query.isEmpty()) {
                    filteredModels.addAll(allThemes);
                } else {
                    for (IModel model : allThemes) {
                        // The name match ignores case and the package match is case-sensitive.
                        // Tags need an exact match against the upper-cased query, so "new" matches
                        // the tag "NEW" but "ne" does not.
                        if (model.getName().toLowerCase()
                                .contains(query.toLowerCase()) ||
                                model.getPackageName().contains(query) ||
                                model.getTags().contains(query.toUpperCase())) {
                            filteredModels.add(model);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredModels;

                return results;
            }
        };
    }
}
