package com.privodor.launchers10.feed.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.privodor.launchers10.feed.R;
import com.privodor.launchers10.feed.interfaces.ResponseListener;
import com.privodor.launchers10.feed.model.CardCategory;
import com.privodor.launchers10.feed.model.ContentResponse;
import com.privodor.launchers10.feed.model.Document;
import com.privodor.launchers10.feed.model.Trending;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the news/trends server. Its base address is the setting "base_url" of the preferences
 * "feed_server" (default: system property "feed.base.url", else DEFAULT_BASE_URL). Paths under it,
 * all answering JSON:
 * <ul>
 * <li>GET news?offset=&amp;limit=&amp;category=&amp;country= : {"documents": [Document...]}, a page of news
 * newest first; category holds comma-separated category ids, empty for all.</li>
 * <li>GET trends?country=&amp;personalized= : [Trending...]; each deleteUrl (absolute, or relative to
 * the base) forgets its keyword when sent a DELETE.</li>
 * <li>GET categories?country= : [CardCategory...] ({"categoryId", "categoryName"}).</li>
 * </ul>
 * Requests run on one background thread; listeners are answered on the UI thread. The news paging
 * is kept here: each loadFeed of the same category gives the next page. Pages fetched online are
 * kept in NewsDbHelper and served from there while offline.
 */
public class FeedService {

    private static final String TAG = "FeedService";

    public static final String PREFS_SERVER = "feed_server";
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "http://203.0.113.1/feed/";

    private static final int PAGE_SIZE = 10;

    private static FeedService sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    // Paging state, read and written on the UI thread only.
    private String mCategory = "";
    private int mOffset = 0;
    private boolean mExhausted = false;
    private int mGeneration = 0;

    // Countries whose categories were fetched since start (fetched again while none are kept);
    // touched on the background thread only.
    private final Set<String> mFetchedCountries = new HashSet<>();

    public static synchronized FeedService getInstance() {
        if (sInstance == null) {
            sInstance = new FeedService();
        }
        return sInstance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * "12 seconds ago", "5 minutes ago" within the hour; older times as the platform's relative
     * span ("3 hours ago", "Yesterday", a date).
     */
    public static String getTimeAgo(long time, Context context) {
        long now = System.currentTimeMillis();
        long diff = Math.max(0, now - time);
        if (diff < DateUtils.HOUR_IN_MILLIS) {
            long count;
            int unit;
            if (diff < DateUtils.MINUTE_IN_MILLIS) {
                count = diff / DateUtils.SECOND_IN_MILLIS;
                unit = count == 1 ? R.string.date_util_unit_second : R.string.date_util_unit_seconds;
            } else {
                count = diff / DateUtils.MINUTE_IN_MILLIS;
                unit = count == 1 ? R.string.date_util_unit_minute : R.string.date_util_unit_minutes;
            }
            return count + " " + context.getString(unit) + " " + context.getString(R.string.date_util_suffix);
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Starts a new listing: returns the categories chosen on the manage screen (comma-separated
     * ids, empty for all) and rewinds the paging, so the next loadFeed gives the first page.
     */
    public String getCategory(Context context) {
        List<Integer> ids = new ArrayList<>();
        for (String id : getChosenCategories(context)) {
            try {
                ids.add(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                Log.w(TAG, "Skipping bad category id " + id);
            }
        }
        Collections.sort(ids);
        StringBuilder category = new StringBuilder();
        for (Integer id : ids) {
            category.append(category.length() == 0 ? "" : ",").append(id);
        }
        startListing(category.toString());
        return mCategory;
    }

    private void startListing(String category) {
        mCategory = category;
        mOffset = 0;
        mExhausted = false;
        mGeneration++;
    }

    /**
     * Loads the next page of the category's news: from the server when online (keeping it), else
     * from the kept news; offline with nothing kept it reports NOI_NTERNET. After the last page
     * it answers empty pages.
     */
    public void loadFeed(Context context, String category, final ResponseListener<ContentResponse> listener) {
        if (!category.equals(mCategory)) {
            startListing(category);
        }
        final String cat = mCategory;
        final int generation = mGeneration;
        final int offset = mOffset;
        final Context app = context.getApplicationContext();
        if (mExhausted) {
            postPage(generation, offset, new ArrayList<Document>(), null, listener);
            return;
        }
        final boolean online = isNetworkAvailable(context);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Document> documents = null;
                ResponseListener.ERROR error = null;
                String country = getCountry();
                if (online) {
                    try {
                        HttpUrl url = url(app, "news").newBuilder()
                                .addQueryParameter("offset", String.valueOf(offset))
                                .addQueryParameter("limit", String.valueOf(PAGE_SIZE))
                                .addQueryParameter("category", cat)
                                .addQueryParameter("country", country)
                                .build();
                        ContentResponse response = mGson.fromJson(get(url), ContentResponse.class);
                        if (response == null) {
                            throw new IOException("Empty answer from " + url);
                        }
                        documents = response.getDocuments();
                        NewsDbHelper.keepNews(app, documents);
                    } catch (IOException | JsonParseException | IllegalArgumentException e) {
                        Log.w(TAG, "Feed page failed", e);
                        error = ResponseListener.ERROR.SERVER;
                    }
                    if (error == null && (!mFetchedCountries.contains(country)
                            || NewsDbHelper.getCategories(app, country).isEmpty())) {
                        fetchCategories(app, country);
                    }
                } else {
                    documents = NewsDbHelper.getNews(app, cat, offset, PAGE_SIZE);
                    if (documents.isEmpty() && offset == 0) {
                        error = ResponseListener.ERROR.NOI_NTERNET;
                    }
                }
                postPage(generation, offset, documents, error, listener);
            }
        });
    }

    /**
     * Answers a page on the UI thread and moves the paging past it; a page of a listing that was
     * restarted meanwhile is dropped.
     */
    private void postPage(final int generation, final int offset, final List<Document> documents,
                          final ResponseListener.ERROR error, final ResponseListener<ContentResponse> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                if (error != null) {
                    listener.processError(error);
                    return;
                }
                mOffset = offset + documents.size();
                mExhausted = documents.size() < PAGE_SIZE;
                listener.processResult(new ContentResponse(documents));
            }
        });
    }

    /**
     * Fetches and keeps the news categories of a country; a failure leaves the kept ones.
     */
    private void fetchCategories(Context app, String country) {
        try {
            HttpUrl url = url(app, "categories").newBuilder()
                    .addQueryParameter("country", country).build();
            List<CardCategory> categories = mGson.fromJson(get(url),
                    new TypeToken<List<CardCategory>>() {
                    }.getType());
            if (categories != null) {
                NewsDbHelper.keepCategories(app, country, categories);
                mFetchedCountries.add(country);
            }
        } catch (IOException | JsonParseException | IllegalArgumentException e) {
            Log.w(TAG, "Categories of " + country + " failed", e);
        }
    }

    /**
     * Loads the trending keywords; personalized asks the server for the user's own trends.
     */
    public void loadTrends(Context context, final boolean personalized, final ResponseListener<List<Trending>> listener) {
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        if (!isNetworkAvailable(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.processError(ResponseListener.ERROR.NOI_NTERNET);
                }
            });
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Trending> trends = null;
                try {
                    HttpUrl url = url(app, "trends").newBuilder()
                            .addQueryParameter("country", getCountry())
                            .addQueryParameter("personalized", String.valueOf(personalized))
                            .build();
                    trends = mGson.fromJson(get(url), new TypeToken<List<Trending>>() {
                    }.getType());
                } catch (IOException | JsonParseException | IllegalArgumentException e) {
                    Log.w(TAG, "Trends failed", e);
                }
                final List<Trending> result = trends;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.processResult(result);
                        } else {
                            listener.processError(ResponseListener.ERROR.SERVER);
                        }
                    }
                });
            }
        });
    }

    /**
     * Tells the server to forget a trending keyword, through the keyword's delete address.
     */
    public void deleteKeyword(Context context, final String deleteUrl) {
        if (deleteUrl == null || deleteUrl.isEmpty()) {
            return;
        }
        final Context app = context.getApplicationContext();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUrl url = url(app, deleteUrl);
                    Response response = mClient.newCall(new Request.Builder().url(url).delete().build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            Log.w(TAG, "Delete " + url + " answered " + response.code());
                        }
                    } finally {
                        response.close();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "Delete " + deleteUrl + " failed", e);
                }
            }
        });
    }

    /**
     * The kept news categories of the device's country, checked as chosen on the manage screen.
     */
    public List<CardCategory> getAllCategoriesByCountry(Context context) {
        List<CardCategory> categories = NewsDbHelper.getCategories(context, getCountry());
        Set<String> chosen = getChosenCategories(context);
        for (CardCategory category : categories) {
            category.setChecked(chosen.contains(String.valueOf(category.getCategoryId())));
        }
        return categories;
    }

    /**
     * The address of a web search: the template's "%s" replaced by the encoded query, or the query
     * appended when the template has no "%s".
     */
    public Uri getWebSearch(String urlTemplate, String query) {
        String encoded = Uri.encode(query);
        String url = urlTemplate.contains("%s") ? urlTemplate.replace("%s", encoded) : urlTemplate + encoded;
        return Uri.parse(url);
    }

    private static Set<String> getChosenCategories(Context context) {
        return context.getSharedPreferences("card_filter", Context.MODE_PRIVATE)
                .getStringSet("categories", new HashSet<String>());
    }

    private static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    private static String getBaseUrl(Context context) {
        String url = context.getSharedPreferences(PREFS_SERVER, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, System.getProperty("feed.base.url", DEFAULT_BASE_URL));
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * A path (or absolute address) resolved against the base address.
     */
    private static HttpUrl url(Context context, String path) {
        HttpUrl base = HttpUrl.get(getBaseUrl(context));
        HttpUrl url = base.resolve(path);
        if (url == null) {
            throw new IllegalArgumentException("Bad address " + path);
        }
        return url;
    }

    private String get(HttpUrl url) throws IOException {
        Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException(url + " answered " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
