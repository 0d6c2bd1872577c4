package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;

import java.util.ArrayList;

/**
 * A source of search results: loads its models once, then answers queries from them.
 */
public interface IProvider {

    /**
     * Name under which the provider is enabled ("enable-" + name in the search settings).
     */
    String getName();

    /**
     * Starts loading, or marks a load error when the provider lacks its permission.
     */
    void init(Context context);

    /**
     * Stops loading and forgets the loaded state.
     */
    void onDestroy();

    boolean hasPermission();

    boolean isLoading();

    boolean isLoaded();

    boolean onLoadError();

    /**
     * Models matching the normalized query, each with its relevance and highlighted display name.
     */
    ArrayList<? extends Model.BaseModel> getResults(String query);

    /**
     * True when the id has this provider's scheme.
     */
    boolean mayFindById(String id);

    /**
     * The model with this id, or null.
     */
    Model.BaseModel findById(String id);
}
