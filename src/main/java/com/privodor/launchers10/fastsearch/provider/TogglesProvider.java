package com.privodor.launchers10.fastsearch.provider;

import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Provides the quick toggles (Wi-Fi, Bluetooth, ...) that the device has.
 */
public class TogglesProvider extends Provider<Model.TogglesModel> {

    private String togglesName;

    @Override
    public String getName() {
        // This provider's name is entry 2 of PROVIDER_NAMES.
        return SearchDataUtils.PROVIDER_NAMES.get(2);
    }

    @Override
    public void reload() {
        initialize(new LoadTogglesModelsTask(context));
        // A query matching the start of this label returns every toggle.
        togglesName = context.getString(R.string.pref_search_toggles_prefix).toLowerCase();
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public ArrayList<Model.TogglesModel> getResults(String query) {
        ArrayList<Model.TogglesModel> results = new ArrayList<>();
        for (Model.TogglesModel toggle : new ArrayList<>(items)) {
            // Tiers: start of the name 10, start of a later word 5, start of the toggles label 4.
            int relevance = 0;
            if (toggle.nameNormalized.startsWith(query)) {
                relevance = 10;
            } else if (toggle.nameNormalized.contains(" " + query)) {
                relevance = 5;
            } else if (togglesName != null && togglesName.startsWith(query)) {
                relevance = 4;
            }
            if (relevance > 0) {
                toggle.displayName = toggle.name.replaceFirst("(?i)(" + Pattern.quote(query) + ")", "{$1}");
                toggle.relevance = relevance;
                results.add(toggle);
            }
        }
        return results;
    }

    @Override
    public Model.BaseModel findById(String id) {
        for (Model.TogglesModel toggle : new ArrayList<>(items)) {
            if (toggle.id.equals(id)) {
                toggle.displayName = toggle.name;
                return toggle;
            }
        }
        return null;
    }
}
