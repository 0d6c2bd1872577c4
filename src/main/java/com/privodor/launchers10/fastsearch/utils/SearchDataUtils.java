package com.privodor.launchers10.fastsearch.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.privodor.launchers10.fastsearch.FastSearchLayout;
import com.privodor.launchers10.fastsearch.db.DBHelper;
import com.privodor.launchers10.fastsearch.provider.AppProvider;
import com.privodor.launchers10.fastsearch.provider.ContactsProvider;
import com.privodor.launchers10.fastsearch.provider.IProvider;
import com.privodor.launchers10.fastsearch.provider.Model;
import com.privodor.launchers10.fastsearch.provider.PhoneProvider;
import com.privodor.launchers10.fastsearch.provider.SearchProvider;
import com.privodor.launchers10.fastsearch.provider.SettingsProvider;
import com.privodor.launchers10.fastsearch.provider.TogglesProvider;
import com.privodor.launchers10.pref.SearchPref;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds the search providers of the process: the app provider, always on, and the providers of
 * PROVIDER_NAMES that are enabled ("enable-" + name in the search settings, on by default). It
 * loads them, merges their results and keeps the launch history.
 */
public class SearchDataUtils {

    /**
     * Names of the optional providers, in the order of R.array.search_providers.
     */
    public static final List<String> PROVIDER_NAMES = Collections.unmodifiableList(
            Arrays.asList("contacts", "settings", "toggles", "search", "phone"));

    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    private static SearchDataUtils sInstance;

    private final Context mContext;
    private AppProvider mAppProvider;
    private final Map<String, IProvider> mProviders = new LinkedHashMap<>();
    private TagsUtils mTagsUtils;
    /**
     * True from START_LOAD until FULL_LOAD_OVER is sent.
     */
    private boolean mLoading = false;

    private SearchDataUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Creates the instance if needed and loads the providers.
     */
    public static void initInstance(Context context) {
        get(context).reInitIfNot(context);
    }

    /**
     * The instance of the process. A new instance holds no provider until reInitIfNot().
     */
    public static synchronized SearchDataUtils get(Context context) {
        if (sInstance == null) {
            sInstance = new SearchDataUtils(context);
        }
        return sInstance;
    }

    /**
     * Lower case without accents, trimmed: the form names are matched in.
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return DIACRITICS.matcher(decomposed).replaceAll("").toLowerCase(Locale.getDefault()).trim();
    }

    /**
     * Brings the providers in line with the settings: creates and loads enabled providers that
     * are missing, drops disabled ones, and loads again those that are neither loaded nor loading
     * (e.g. contacts once their permission is granted). Sends START_LOAD when a load starts.
     */
    public synchronized void reInitIfNot(Context context) {
        List<IProvider> toLoad = new ArrayList<>();
        if (mAppProvider == null) {
            mAppProvider = new AppProvider();
            toLoad.add(mAppProvider);
        } else if (!mAppProvider.isLoaded() && !mAppProvider.isLoading()) {
            toLoad.add(mAppProvider);
        }
        for (String name : PROVIDER_NAMES) {
            IProvider provider = mProviders.get(name);
            if (!isProviderEnabled(name)) {
                if (provider != null) {
                    provider.onDestroy();
                    mProviders.remove(name);
                }
            } else if (provider == null) {
                provider = createProvider(name);
                mProviders.put(name, provider);
                toLoad.add(provider);
            } else if (!provider.isLoaded() && !provider.isLoading() && provider.hasPermission()) {
                toLoad.add(provider);
            }
        }
        if (!toLoad.isEmpty()) {
            mLoading = true;
            sendBroadcast(FastSearchLayout.START_LOAD);
            for (IProvider provider : toLoad) {
                provider.init(mContext);
            }
        }
        onProviderLoaded();
    }

    /**
     * Sends FULL_LOAD_OVER once no provider is loading any more.
     */
    public synchronized void onProviderLoaded() {
        if (!mLoading) {
            return;
        }
        for (IProvider provider : getAllProviders()) {
            if (provider.isLoading()) {
                return;
            }
        }
        mLoading = false;
        sendBroadcast(FastSearchLayout.FULL_LOAD_OVER);
    }

    /**
     * Stops and drops every provider; the next reInitIfNot() loads them again.
     */
    public synchronized void disconnectAll() {
        for (IProvider provider : getAllProviders()) {
            provider.onDestroy();
        }
        mProviders.clear();
        mAppProvider = null;
        mTagsUtils = null;
        mLoading = false;
    }

    /**
     * The app provider, or null before the providers are loaded.
     */
    public synchronized AppProvider getAppProvider() {
        return mAppProvider;
    }

    /**
     * The tags of the apps, read once (outside the lock, as it reads the database).
     */
    public TagsUtils getTagsUtils() {
        synchronized (this) {
            if (mTagsUtils != null) {
                return mTagsUtils;
            }
        }
        TagsUtils tagsUtils = new TagsUtils(mContext);
        synchronized (this) {
            if (mTagsUtils == null) {
                mTagsUtils = tagsUtils;
            }
            return mTagsUtils;
        }
    }

    /**
     * A copy of the loaded apps.
     */
    public ArrayList<Model.AppModel> getApplications() {
        AppProvider appProvider = getAppProvider();
        return appProvider == null ? new ArrayList<Model.AppModel>() : appProvider.getAll();
    }

    /**
     * The launched apps that are still searchable, at most max, in the order of the history
     * setting.
     */
    public List<Model.AppModel> getAppHistory(Context context, int max) {
        List<Model.AppModel> history = new ArrayList<>();
        AppProvider appProvider = getAppProvider();
        if (appProvider == null) {
            return history;
        }
        for (String id : DBHelper.getHistory(context, SearchPref.get(context).searchHistoryOrder())) {
            if (history.size() >= max) {
                break;
            }
            Model.BaseModel model = appProvider.findById(id);
            if (model instanceof Model.AppModel) {
                history.add((Model.AppModel) model);
            }
        }
        return history;
    }

    /**
     * The results of every loaded, enabled provider for the query, most relevant first.
     */
    public List<Model.BaseModel> getResults(Context context, String query) {
        List<Model.BaseModel> results = new ArrayList<>();
        String normalized = normalize(query);
        if (normalized.isEmpty()) {
            return results;
        }
        for (IProvider provider : getAllProviders()) {
            if (provider.isLoaded() && (provider == mAppProvider || isProviderEnabled(provider.getName()))) {
                try {
                    results.addAll(provider.getResults(provider instanceof SearchProvider ? query.trim() : normalized));
                } catch (RuntimeException e) {
                    // The provider is reloading its models meanwhile; its LOAD_OVER runs the
                    // query again.
                }
            }
        }
        Collections.sort(results, new Model.ModelComparator());
        return results;
    }

    /**
     * Records a launch of the result id.
     */
    public void addToHistory(String id) {
        DBHelper.insertHistory(mContext, id);
    }

    /**
     * Adds the app to the apps excluded from search.
     */
    public void addToExcluded(ComponentName componentName) {
        List<String> excluded = SearchPref.get(mContext).excludeAppInSearch();
        String name = componentName.flattenToString();
        if (!excluded.contains(name)) {
            excluded.add(name);
            SearchPref.get(mContext).excludeAppInSearch(mContext, excluded);
        }
    }

    private synchronized List<IProvider> getAllProviders() {
        List<IProvider> providers = new ArrayList<>();
        if (mAppProvider != null) {
            providers.add(mAppProvider);
        }
        providers.addAll(mProviders.values());
        return providers;
    }

    private boolean isProviderEnabled(String name) {
        return SearchPref.get(mContext).getDefaultPreferences().getBoolean("enable-" + name, true);
    }

    private static IProvider createProvider(String name) {
        switch (name) {
            case "contacts":
                return new ContactsProvider();
            case "settings":
                return new SettingsProvider();
            case "toggles":
                return new TogglesProvider();
            case "search":
                return new SearchProvider();
            default:
                return new PhoneProvider();
        }
    }

    private void sendBroadcast(String action) {
        mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName()));
    }
}
