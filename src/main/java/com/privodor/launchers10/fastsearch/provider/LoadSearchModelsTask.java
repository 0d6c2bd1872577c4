package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;

import com.privodor.launchers10.R;

import java.util.ArrayList;

/**
 * Reads the web search engines of R.array.search_engines. Each entry is "Name|url template".
 */
public class LoadSearchModelsTask extends BaseLoadModelsTask<Model.SearchModel> {

    public LoadSearchModelsTask(Context context) {
        super(context, "search://");
    }

    @Override
    protected ArrayList<Model.SearchModel> doInBackground(Void... params) {
        ArrayList<Model.SearchModel> engines = new ArrayList<>();
        for (String entry : context.getResources().getStringArray(R.array.search_engines)) {
            int separator = entry.indexOf('|');
            // Skips an entry with no '|' (index -1) and one with an empty name ('|' at index 0),
            // such as "|x".
            if (separator <= 0) {
                continue;
            }
            Model.SearchModel engine = new Model.SearchModel();
            engine.setName(entry.substring(0, separator).trim());
            // The id is read from nameNormalized after setName. Two engines whose normalized names
            // are equal get the same id.
            engine.id = getPojoScheme() + engine.nameNormalized;
            engine.url = entry.substring(separator + 1).trim();
            engines.add(engine);
        }
        return engines;
    }
}
