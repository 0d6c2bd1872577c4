package com.privodor.launchers10.fastsearch.provider;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Provides the launchable apps, less those excluded from search. An app matches by its label or
 * by its tags.
 */
public class AppProvider extends Provider<Model.AppModel> {

    @Override
    public String getName() {
        return "apps";
    }

    @Override
    public void reload() {
        initialize(new LoadAppModelsTask(context));
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public ArrayList<Model.AppModel> getResults(String query) {
        ArrayList<Model.AppModel> results = new ArrayList<>();
        String highlight = "(?i)(" + Pattern.quote(query) + ")";
        for (Model.AppModel app : new ArrayList<>(items)) {
            app.displayName = app.name;
            app.displayTags = app.tags;
            // Tiers: start of the label 50, start of a later word 40, anywhere in the label 30,
            // start of a tag 20.
            int relevance = 0;
            if (app.nameNormalized.startsWith(query)) {
                relevance = 50;
            } else if (app.nameNormalized.contains(" " + query)) {
                relevance = 40;
            } else if (app.nameNormalized.contains(query)) {
                relevance = 30;
            }
            if (relevance > 0) {
                app.displayName = app.name.replaceFirst(highlight, "{$1}");
            } else if (app.tagsNormalized.startsWith(query) || app.tagsNormalized.contains(" " + query)) {
                relevance = 20;
                app.displayTags = app.tags.replaceFirst(highlight, "{$1}");
            }
            if (relevance > 0) {
                app.relevance = relevance;
                results.add(app);
            }
        }
        return results;
    }

    @Override
    public Model.BaseModel findById(String id) {
        for (Model.AppModel app : new ArrayList<>(items)) {
            if (app.id.equals(id)) {
                app.displayName = app.name;
                app.displayTags = app.tags;
                return app;
            }
        }
        return null;
    }

    /**
     * Drops the app from the loaded list until the next load.
     */
    public void removeApp(Model.AppModel app) {
        items.remove(app);
    }

    /**
     * A copy of the loaded apps.
     */
    public ArrayList<Model.AppModel> getAll() {
        return new ArrayList<>(items);
    }
}
