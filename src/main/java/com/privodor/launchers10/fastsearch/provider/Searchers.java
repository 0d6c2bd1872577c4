/*
 * Background tasks that produce search results for a ResultAdapter. Each searcher builds a model
 * list in doInBackground. Then, on the UI thread, the base class wraps the models as Results, adds
 * them to the adapter or clears it when the list is empty, and calls resetTask on the delegate.
 * NullSearcher yields nothing, QuerySearcher asks SearchDataUtils for matches to a query, and
 * HistorySearcher builds the default list from app history topped up with ranked installed apps.
 */
package com.privodor.launchers10.fastsearch.provider;

import android.os.AsyncTask;

import com.privodor.launchers10.fastsearch.ResultAdapter;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.pref.SearchPref;
import com.privodor.launchers10.themehelper.ThemeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Searchers {

    static public abstract class BaseSearcher extends AsyncTask<Void, Void, List<Model.BaseModel>> {

        public static final int DEFAULT_MAX_RESULTS = 8;

        final QueryInterface mDelegate;
        final ResultAdapter  mAdapter;

        BaseSearcher(QueryInterface delegate, ResultAdapter adapter) {
            super();
            mDelegate = delegate;
            mAdapter = adapter;
        }

        @Override
        protected void onPostExecute(final List<Model.BaseModel> result) {
            super.onPostExecute(result);

            Collection<Results.Result> results = new ArrayList<>();
            // A null or empty result clears the adapter; a non-empty result is added without
            // clearing the adapter first.
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    results.add(Results.Result.fromPojo(mDelegate, result.get(i)));
                }
                mAdapter.addAll(results);
            } else {
                mAdapter.clear();
            }
            // resetTask runs on both paths, after the adapter has been updated.
            mDelegate.resetTask();
        }
    }

    static public class NullSearcher extends BaseSearcher {
        public NullSearcher(QueryInterface delegate, ResultAdapter adapter) {
            super(delegate, adapter);
        }

        @Override
        protected List<Model.BaseModel> doInBackground(Void... voids) {
            return new ArrayList<>();
        }
    }

    static public class HistorySearcher extends BaseSearcher {

        /**
         * Package names that get the largest relevance boost when history is padded with other
         * apps.
         */
        private static String[] mostUsed = {
                "com.whatsapp",
                "com.twitter.android",
                "com.instagram.android",
                "com.facebook.katana",
                "com.facebook.orca",
                "com.skype.android.kddi",
                "com.snapchat.android",
                "jp.naver.line.android",
                "com.skype.android.lite",
                "com.skype.android.verizon",
                "com.uc.browser.hd",
                "com.uc.browser.en",
                "com.mxtech.videoplayer.ad",
                "com.bbm",
                "com.viber.voip",
                "com.opera.browser",
                "org.videolan.vlc",
                "com.pinterest",
        };

        /**
         * Stays true only when history alone fills maxShow; onPostExecute passes it to
         * updateHistory.
         */
        private boolean isHistory = true;

        public HistorySearcher(QueryInterface delegate, ResultAdapter adapter) {
            super(delegate, adapter);
        }

        @Override
        protected List<Model.BaseModel> doInBackground(Void... voids) {
            int maxShow = SearchPref.get().maxSearchResult();
            List<Model.BaseModel> show = new ArrayList<>();
            List<Model.AppModel> history = SearchDataUtils.get(mDelegate.getLauncher()).getAppHistory(mDelegate.getLauncher(), maxShow);
            // When history is short, the remaining slots are filled with installed apps that are
            // not already in history.
            if (history.size() < maxShow) {
                isHistory = false;
                HashMap<String, Model.AppModel> byPackage = new HashMap<>();
                List<String> famousApp = ThemeFactory.getFamousApp(mDelegate.getLauncher());
                List<String> mostUsedApp = Arrays.asList(mostUsed);
                ArrayList<Model.AppModel> list = SearchDataUtils.get(mDelegate.getLauncher()).getApplications();
                int m = list.size();
                int count = list.size();
                // removeAll uses AppModel equals to drop the apps that already appear in history.
                list.removeAll(history);
                // Rank the remaining apps by list order, boosting well-known apps
                for (Model.AppModel s : list) {
                    // Base relevance falls by one per app, so earlier entries in the list rank
                    // higher. A mostUsed app gains 2m and a famous app gains m. For example, with
                    // m = 50, the first app scores 50, a famous app in 10th place scores 41 + 50 =
                    // 91, and a mostUsed app in 30th place scores 21 + 100 = 121.
                    s.relevance = count;
                    if (mostUsedApp.contains(s.packageName)) {
                        s.relevance += m * 2;
                    } else if (famousApp.contains(s.packageName)) {
                        s.relevance += m;
                    }
                    // Keyed by package, so a later app with the same package name replaces an
                    // earlier one.
                    byPackage.put(s.packageName, s);
                    count--;
                }
                List<Model.AppModel> padding = new ArrayList<>(byPackage.values());
                if (padding.size() > 1) {
                    Collections.sort(padding, new Model.ModelComparator());
                }
                if (history.size() > 1) {
                    Collections.reverse(history);
                }
                // Only as many padding apps are taken as there are free slots: with maxShow 8 and
                // 3 history items, the first 5 are kept.
                if (padding.size() > maxShow - history.size()) {
                    show.addAll(padding.subList(0, maxShow - history.size()));
                } else {
                    show.addAll(padding);
                }
                // Together with the earlier history reversal, this reverse, append, reverse
                // sequence yields history in its original order followed by the padding. For
                // example, padding [p1,p2] and history [h1,h2,h3] end up as [h1,h2,h3,p1,p2].
                Collections.reverse(show);
                show.addAll(history);
                Collections.reverse(show);
            } else {
                show.addAll(history);
            }
            return show;
        }

        @Override
        protected void onPostExecute(List<Model.BaseModel> result) {
            super.onPostExecute(result);

            // Runs after the base class has filled the adapter and reset the task.
            mDelegate.updateHistory(isHistory);
        }
    }

    static public class QuerySearcher extends BaseSearcher {

        private final String query;

        public QuerySearcher(QueryInterface delegate, ResultAdapter adapter, String query) {
            super(delegate, adapter);

            this.query = query;
        }

        @Override
        protected List<Model.BaseModel> doInBackground(Void... voids) {
            List<Model.BaseModel> list = SearchDataUtils.get(mDelegate.getLauncher()).getResults(mDelegate.getLauncher(), query);
            // Results are capped at 250 entries; subList returns a view backed by the full list.
            if (list.size() > 250) {
                return list.subList(0, 250);
            }
            return list;
        }
    }
}
