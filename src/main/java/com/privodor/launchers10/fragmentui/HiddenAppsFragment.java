/*
 * Shows the launcher activities that the user has hidden, as a list where tapping a row starts
 * that app. On every resume a background task reads the hidden set from AppPref and queries the
 * package manager for launcher activities. It keeps those that pass MyAppFilter and are in the
 * set, sorts them by label, and on the UI thread copies them into the apps list that the adapter
 * shares. populateView then has the adapter redraw and start a second task, which fetches icons
 * into a concurrent map and refreshes rows as each one arrives. The menu and buttons push the lock
 * screen or the app picker fragment over this page.
 */
package com.privodor.launchers10.fragmentui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.LauncherModel;
import com.privodor.launchers10.R;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.utils.MyAppFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HiddenAppsFragment extends BaseSettingFragment {
    private static final String TAG = "RequestActivity";
    private static final boolean DEBUG = true;
    public static String TAG_HIDDEN_APPS ="HiddenAppsFragment";
    public static final String HIDDEN_APPS_FRAGMENT = "HiddenAppsFragment";
    private ViewSwitcher viewSwitcher;
    /**
     * The adapter holds this same list object, so onPostExecute clears and refills it in place
     * rather than assigning a new list; replacing the reference would leave the adapter showing
     * stale rows.
     */
    private ArrayList<AppModel> apps = new ArrayList<AppModel>();
    private AppAdapter mAppsAdapter;
    @SuppressLint("StaticFieldLeak")
    private ViewSwitcher switcherLoad;
    private RecyclerView mGridView;

    /**
     * Returns a new fragment on each call; nothing is cached.
     */
    public static HiddenAppsFragment getInstance(){
        return new HiddenAppsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the lock item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops items added by the host activity or by other fragments, so only the lock menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_lock, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId()==R.id.lock){
            // Adds the lock fragment over the whole content area and removes this one in the same
            // transaction; the back stack entry brings this fragment back when the user presses
            // back.
            getActivity().getFragmentManager().beginTransaction().add(android.R.id.content,new LockHiddenFragment(), "tag_hiddenlock").remove(this).addToBackStack("tag_hideapps").commit();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the lock item as handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hide_apps, container,
                false);
        switcherLoad = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcherLoadingMain);
        mGridView = (RecyclerView) rootView.findViewById(R.id.app_grid);
        mGridView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built here, once the fragment is attached, because its constructor reads
        // the activity for the inflater, the package manager and the default icon.
        mAppsAdapter = new AppAdapter(HiddenAppsFragment.this, apps);
        mGridView.setAdapter(mAppsAdapter);
        // A failure here, for example from a null activity, is ignored, so the view is still
        // returned.
        try {
            getActivity().invalidateOptionsMenu();
            getActivity().setTitle(R.string.po_home_menu_item_hiddenapps);
        } catch (Exception e) {
        }
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Cancel behaves exactly like the back key.
                getActivity().onBackPressed();
            }
        });
        // The status text doubles as a button; after a load that finds nothing it reads "no hidden
        // apps" and opens the picker from here.
        rootView.findViewById(R.id.text_request).setClickable(true);
        rootView.findViewById(R.id.text_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() != null) {
                    // The tap does nothing unless the host is a SettingsActivity.
                    if (getActivity() instanceof SettingsActivity) {
                        final View progressBar = rootView.findViewById(R.id.progress_bar);
                        // The progress bar is visible only while a load runs, so taps during
                        // loading are ignored; onPostExecute hides it only when the list is empty.
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            getActivity()
                                    .getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.fragment_content, HideAppsFragment.getInstance(false), "tag_hideapps")
                                    .addToBackStack("tag_hiddenapps").commit();
                            // Turns on the action bar's up arrow for the pushed picker page.
                            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                    }
                }
            }
        });
        // Opens the same picker as the status text, but it has no loading check.
        Button addMore = (Button) rootView.findViewById(R.id.btn_hide);
        addMore.setText("Add More");
        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() != null) {
                    if (getActivity() instanceof SettingsActivity) {
                        getActivity()
                                .getFragmentManager()
                                .beginTransaction()
                                .add(R.id.fragment_content, HideAppsFragment.getInstance(false), "tag_hideapps")
                                .addToBackStack("tag_hiddenapps").commit();
                        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resets to the loading child before the reload, so rows from an earlier load are
            // hidden until new data arrives.
            if (switcherLoad.getDisplayedChild() == 1) {
                switcherLoad.setDisplayedChild(0);
            }
            // A new task is built on each resume because an AsyncTask instance can be executed
            // only once.
            new HiddenAppsFragment.AsyncWorkerList().execute();
            getActivity().setTitle(R.string.po_home_menu_item_hiddenapps);
        } catch (Exception e) {
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Resets the title each time the fragment is marked visible; errors such as a missing
            // activity are ignored.
            if (isVisibleToUser) {
                getActivity().setTitle(R.string.po_home_menu_item_hiddenapps);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (DEBUG)
            Log.v(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Pairs a launcher component with its label. The comparator and the icon task read the fields
     * directly, and both fields must be non-null for sorting.
     */
    class AppModel {

        private ComponentName code = null;
        private CharSequence name = null;

        public AppModel(ComponentName code, CharSequence name) {
            super();
            this.code = code;
            this.name = name;
        }

        public ComponentName getCode() {
            return code;
        }

        public CharSequence getName() {
            return name;
        }
    }

    /**
     * Compares trimmed labels with the default locale's Collator, then breaks ties by component
     * name. For example, " Mail" and "Mail" compare equal after trimming, so two such apps are
     * ordered by package and class, which keeps the sort stable across loads.
     */
    public static final Comparator<AppModel> getAppNameComparator() {
        final Collator collator = Collator.getInstance();

        return new Comparator<AppModel>() {
            public final int compare(AppModel a, AppModel b) {
                int result = collator.compare(a.name.toString().trim(), b.name.toString().trim());
                if (result == 0) {
                    result = a.code.compareTo(b.code);
                }
                return result;
            }
        };
    }

    /**
     * Builds a new list from the installed launcher activities. It runs on the worker thread, and
     * hiddenApps must hold flattened component strings.
     */
    private ArrayList<AppModel> prepareData(final List<String> hiddenApps) {
        // The package manager comes from LauncherAppState's context, not the fragment, so no
        // fragment state is read on the worker thread.
        PackageManager pm = LauncherAppState.getInstance().getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // MAIN together with LAUNCHER matches the activities that a launcher shows as icons.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A new list each load. onPostExecute moves it into the adapter's list on the UI thread,
        // and the adapter sees it when populateView calls done().
        ArrayList<AppModel> result = new ArrayList<AppModel>();
        MyAppFilter filter = new MyAppFilter();
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : list) {
            ComponentName compName = LauncherModel.getComponentNameFromResolveInfo(info);
            // Both tests must pass: a hidden entry that MyAppFilter rejects is left out of the
            // list.
            if (filter.shouldShowApp(compName)) {
                // List.contains is a linear scan, so each activity costs one pass over the hidden
                // list.
                boolean contains = hiddenApps.contains(compName.flattenToString());
                if (contains) {
                    // The label is loaded here, off the UI thread, because loadLabel may read
                    // package resources.
                    AppModel node = new AppModel(compName, info.loadLabel(pm).toString());
                    result.add(node);
                }
            }
        }
        Collections.sort(result, getAppNameComparator());
        return result;
    }

    private void populateView() {
        // Skips the refresh when the fragment is detached, because the adapter's callbacks use its
        // activity.
        if (this.getActivity() != null) {
            this.mAppsAdapter.done();
        }
    }

    /**
     * Runs one load. onPreExecute shows the loading state on the UI thread, doInBackground builds
     * the sorted list, and onPostExecute copies it into apps and picks the switcher child. In the
     * shown code it is started only from onResume.
     */
    public class AsyncWorkerList extends AsyncTask<String, Integer, String> {
        /**
         * Written on the worker thread and read in onPostExecute; it stays null when prepareData
         * throws.
         */
        private ArrayList<AppModel> mLoaded;

        private AsyncWorkerList() {
        }

        @Override
        protected void onPreExecute() {
            // Any failure while showing the loading state is ignored, and the load still runs.
            try {
                switcherLoad.setDisplayedChild(0);
                getView().findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.text_request)).setText(R.string.po_loading_please_wait);
            } catch (Exception e) {
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            try {
                // Any failure while reading or building the list is swallowed, and onPostExecute
                // then shows the list as it was.
                mLoaded = prepareData(AppPref.get().getHiddenAppsList());
            } catch (final Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (mLoaded != null) {
                apps.clear();
                apps.addAll(mLoaded);
            }
            populateView();
            // The adapter is refreshed even when there is no view, but the switcher and status
            // text need one.
            if (getView() == null) {
                return;
            }
            // Empty result: the page stays on child 0, hides the spinner and shows the "no hidden
            // apps" text, which then opens the picker when tapped.
            if (apps.isEmpty()) {
                switcherLoad.setDisplayedChild(0);
                getView().findViewById(R.id.progress_bar).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.text_request)).setText(R.string.po_no_hidden_apps);
            } else {
                switcherLoad.setDisplayedChild(1);
            }
        }

    }

    /**
     * A static class, so it keeps the activity rather than the fragment. It reads the fragment's
     * apps list by reference and caches icons by flattened component name.
     */
    static class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

        final Activity activity;
        private final List<AppModel> mApps;
        private final LayoutInflater inflater;
        private final PackageManager mPackageManager;
        /**
         * LoadIconsTask writes to this map on a worker thread while onBindViewHolder reads it on
         * the UI thread, which is why it is concurrent.
         */
        private final ConcurrentHashMap<String, Drawable> mIcons = new ConcurrentHashMap<>();
        /**
         * Shown for any row whose icon is not cached yet, or could not be loaded.
         */
        private final Drawable mDefaultImg;

        private AppAdapter(final HiddenAppsFragment context,
                           final List<AppModel> apps) {
            this.activity = context.getActivity();
            this.mApps = apps;
            inflater = LayoutInflater.from(context.getActivity());
            mPackageManager = context.getActivity().getPackageManager();
            mDefaultImg = context.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);

        }

        /**
         * Empties the cache, so every icon is fetched again, then redraws at once with default
         * icons until the task fills the cache. The task gets an array copy, so the worker never
         * iterates the list that the UI thread refills.
         */
        public void done() {
            mIcons.clear();
            new HiddenAppsFragment.AppAdapter.LoadIconsTask().execute(mApps.toArray(new AppModel[0]));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mApps.size();
        }

        @Override
        public void onBindViewHolder(HiddenAppsFragment.AppAdapter.ViewHolder holder, int position) {
            final AppModel model = mApps.get(position);
            holder.apkName.setText(model.getName());
            // The key must match the flattened string that LoadIconsTask stores.
            final Drawable iconDrawable = mIcons.get(model.getCode().flattenToString());
            holder.apkIcon.setImageDrawable(iconDrawable == null ? mDefaultImg : iconDrawable);
            // Sets a new listener on each bind so that it captures this row's model; a recycled
            // view then starts the right app.
            holder.itemView.findViewById(R.id.item_hide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(model.getCode());
                    // Starts the hidden activity by its exact component and finishes the host
                    // activity only when the start succeeded.
                    if (Utilities.startActivitySafely(activity, intent)) {
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public HiddenAppsFragment.AppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HiddenAppsFragment.AppAdapter.ViewHolder(inflater.inflate(R.layout.hide_app_adapter, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView apkIcon;
            private TextView apkName;
            private CheckBox checker;

            public ViewHolder(View item) {
                super(item);
                apkIcon = (ImageView) item.findViewById(R.id.IVappIcon);
                apkName = (TextView) item.findViewById(R.id.TVappName);
                checker = (CheckBox) item.findViewById(R.id.CBappSelect);
                // This list has no selection, so the shared row layout's checkbox is hidden.
                checker.setVisibility(View.GONE);
            }
        }

        /**
         * Fetches icons for the given models, skipping any already cached, and asks for a full
         * redraw after each new one. Each model has its own try, so a package that fails to load
         * does not stop the rest.
         */
        private class LoadIconsTask extends AsyncTask<AppModel, Void, Void> {

            @Override
            protected Void doInBackground(AppModel... param) {
                for (AppModel model : param) {
                    try {
                        if (!mIcons.containsKey(model.code.flattenToString())) {
                            // Prefers the activity's own icon and falls back to the app icon when
                            // it is null.
                            Drawable icon = mPackageManager.getActivityIcon(model.code);
                            if (icon == null) {
                                icon = mPackageManager.getApplicationIcon(model.code.getPackageName());
                            }
                            // The concurrent map rejects a null value, so if both lookups gave
                            // null, put throws and the catch skips that app, which keeps the
                            // default icon.
                            mIcons.put(model.code.flattenToString(), icon);
                            // Every new icon triggers a full notifyDataSetChanged on the UI
                            // thread, so loading twenty icons redraws the list twenty times.
                            publishProgress();
                        }
                    } catch (Exception e) {
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                notifyDataSetChanged();
            }
        }
    }

}
