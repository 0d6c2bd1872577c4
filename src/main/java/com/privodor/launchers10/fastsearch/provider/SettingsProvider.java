/*
 * Search provider for settings entries, which are loaded by LoadSettingsModelsTask; hasPermission
 * always returns true. getResults scores each loaded entry against the query and marks the matched
 * text, and findById looks up an entry by exact id.
 */
package com.privodor.launchers10.fastsearch.provider;

import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Provides settings options.
 */
public class SettingsProvider extends Provider<Model.SettingsModel> {

    /**
     * Lower-cased, localized settings prefix word; a query matching its start returns every entry
     * at relevance 4. It stays null until reload runs.
     */
    private String settingName;

    @Override
    public String getName() {
        return SearchDataUtils.PROVIDER_NAMES.get(1);
    }

    @Override
    public void reload() {
        initialize(new LoadSettingsModelsTask(context));
        settingName = context.getString(R.string.pref_search_settings_prefix).toLowerCase();
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public ArrayList<Model.SettingsModel> getResults(final String query) {
        ArrayList<Model.SettingsModel> results = new ArrayList<Model.SettingsModel>();
        for (Model.SettingsModel model : items) {
            int relevance = 0;

            String nameNormalized = model.nameNormalized;

            // Scoring: a prefix of the normalized name gives 10, the start of a later word gives
            // 5, and a prefix of the settings word gives 4. For example, "wifi hotspot" with query
            // "hot" matches " hot" and scores 5.
            if (nameNormalized.startsWith(query)) {
                relevance = 10;
            } else if (nameNormalized.contains(" " + query)) {
                relevance = 5;
            } else if (settingName.startsWith(query)) {
                relevance = 4;
            }

            if (relevance > 0) {
                // Wraps the first case-insensitive match in braces, with the query quoted so regex
                // characters stay literal: "Wi-Fi" with "wi" becomes "{Wi}-Fi". The shared item is
                // changed in place.
                model.displayName = model.name.replaceFirst("(?i)(" + Pattern.quote(query) + ")", "{$1}");
                model.relevance = relevance;
                results.add(model);
            }
        }
        return results;
    }

    @Override
    public Model.BaseModel findById(String id) {
        for (Model.SettingsModel model : items) {
            if (model.id.equals(id)) {
                // Restores the plain name, dropping any braces left from an earlier search.
                model.displayName = model.name;
                return model;
            }
        }
        return null;
    }
}
