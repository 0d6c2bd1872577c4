/*
 * Base for search providers that load a list of models on a background task and then answer
 * queries against that list. init stores the context and, when hasPermission holds, calls the
 * subclass reload, which in SettingsProvider hands a loader to initialize. initialize starts that
 * loader on the thread-pool executor unless a load is already running. When the loader finishes,
 * loadOver replaces the items, switches the state from loading to loaded and broadcasts a
 * load-over intent. Without permission the error flag is set and nothing is loaded.
 */
package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class Provider<T extends Model.BaseModel> implements IProvider {

    protected List<T>      items;
    private   boolean      loaded;
    private   boolean      loading;
    private   String       pojoScheme;
    protected Context      context;
    private   boolean      error;
    private   BaseLoadModelsTask<T> mLoader;

    public Provider() {
        this.items = new ArrayList<T>();
        this.loaded = false;
        this.loading = false;
        this.pojoScheme = "(none)://";
        this.error = false;
    }

    @Override
    public boolean onLoadError() {
        return error;
    }

    @Override
    public void onDestroy() {
        // Only a loader that is still running is cancelled; both flags are reset either way so a
        // later init starts a fresh load.
        if (mLoader != null && mLoader.getStatus() != AsyncTask.Status.FINISHED) {
            mLoader.cancel(true);
        }
        this.loading = false;
        this.loaded = false;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        if (hasPermission()) {
            reload();
        }else {
            error = true;
        }
    }

    /**
     * If a load started but never finished, this clears both flags and reloads when a context
     * exists; without permission it only marks the error.
     */
    public void setCancelled() {
        if (!hasPermission()) {
            error = true;
        }else if (!isLoaded() && isLoading()) {
            loading = false;
            loaded  = false;
            if (context != null) {
                reload();
            }
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    protected void initialize(BaseLoadModelsTask<T> loader) {
        if (!hasPermission()) {
            error = true;
        }else if (!this.loading) {
            loader.setProvider(Provider.this);
            mLoader    = loader;
            // The scheme comes from the loader so mayFindById can match ids by prefix; until the
            // first load it stays "(none)://".
            pojoScheme = loader.getPojoScheme();
            loading    = true;
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    protected abstract void   reload();

    @Override
    public abstract ArrayList<T> getResults(final String query);

    public void loadOver(final ArrayList<T> result) {
        // Items are cleared before the null check, so a null result leaves the provider loaded but
        // empty. The context must already be set by init, or sendBroadcast fails.
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
        loaded = true;
        loading = false;
        Intent intent = new Intent("com.privodor.launchers10.search.LOAD_OVER");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean mayFindById(String id) {
        // Matching is by prefix only, and id must not be null.
        return id.startsWith(pojoScheme);
    }

    @Override
    public Model.BaseModel findById(String id) {
        return null;
    }
}
