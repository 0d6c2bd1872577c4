/*
 * Loads a provider's models in the background for the subclass's doInBackground. On completion,
 * onPostExecute on the UI thread hands them to the provider given by setProvider and then tells
 * SearchDataUtils that a provider has loaded. setProvider has to be called before the task
 * finishes, or the result goes nowhere, although the loaded notice is still sent.
 */
package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;
import android.os.AsyncTask;

import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.ArrayList;

/**
 * Loads the models of one provider in the background and hands them to it. Every model id
 * starts with the task's scheme.
 */
public abstract class BaseLoadModelsTask<T extends Model.BaseModel> extends AsyncTask<Void, Void, ArrayList<T>> {

    protected final Context context;
    private final String mPojoScheme;
    private Provider<T> mProvider;

    protected BaseLoadModelsTask(Context context, String pojoScheme) {
        // The application context is kept so that a task running past its activity does not retain
        // that activity.
        this.context = context.getApplicationContext();
        this.mPojoScheme = pojoScheme;
    }

    public void setProvider(Provider<T> provider) {
        mProvider = provider;
    }

    public String getPojoScheme() {
        return mPojoScheme;
    }

    @Override
    protected void onPostExecute(ArrayList<T> result) {
        super.onPostExecute(result);
        if (mProvider != null) {
            mProvider.loadOver(result);
        }
        SearchDataUtils.get(context).onProviderLoaded();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mProvider != null) {
            mProvider.setCancelled();
        }
    }
}
