package com.privodor.launchers10.fastsearch.provider;

import android.util.Patterns;

import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.ArrayList;

/**
 * Offers a web search of the query with each engine of R.array.search_engines, after an "Open" row
 * when the query is a web address. These rows have no relevance, so they come after every other
 * result.
 */
public class SearchProvider extends Provider<Model.SearchModel> {

    @Override
    public String getName() {
        // This provider's name is entry 3 of PROVIDER_NAMES.
        return SearchDataUtils.PROVIDER_NAMES.get(3);
    }

    @Override
    public void reload() {
        initialize(new LoadSearchModelsTask(context));
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public ArrayList<Model.SearchModel> getResults(String query) {
        ArrayList<Model.SearchModel> results = new ArrayList<>();
        if (Patterns.WEB_URL.matcher(query).matches()) {
            Model.SearchModel direct = new Model.SearchModel();
            direct.id = "search://" + query;
            direct.setName(query);
            direct.url = query.contains("://") ? query : "http://" + query;
            direct.direct = true;
            results.add(direct);
        }
        for (Model.SearchModel engine : new ArrayList<>(items)) {
            Model.SearchModel search = new Model.SearchModel();
            search.id = engine.id;
            search.setName(engine.name);
            search.url = engine.url;
            search.query = query;
            search.relevance = 0;
            results.add(search);
        }
        return results;
    }
}
