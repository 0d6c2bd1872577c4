/*
 * Shows a checklist of launchable apps and saves the checked ones either as the launcher's
 * hidden-app list or as the search-exclusion list, chosen by the "exclude" argument from
 * getInstance. onCreateView binds a RecyclerView to the fragment's apps list and starts
 * AsyncWorkerList. That task queries launcher activities off the UI thread, builds sorted
 * AppModels with their starting checked state, then on the UI thread copies them into apps, calls
 * populateView and flips the loading switcher. AppAdapter.done then starts LoadIconsTask, which
 * fills an icon cache in the background and redraws rows as icons arrive. confirmSelection gathers
 * the checked component names, stores them and goes back.
 */
package com.privodor.launchers10.fragmentui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.LauncherModel;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.SearchPref;
import com.privodor.launchers10.utils.MyAppFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lets the user pick apps to hide from the launcher, or to exclude from search.
 */
public class HideAppsFragment extends BaseSettingFragment {

    /**
     * Binds AppModel rows to views; icons are looked up by flattened component name in mIcons, and
     * a row shows mDefaultImg until its icon has loaded.
     */
    static class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

        /**
         * A concurrent map because LoadIconsTask writes it from a background thread while
         * onBindViewHolder reads it on the UI thread.
         */
        private final ConcurrentHashMap<String, Drawable> mIcons = new ConcurrentHashMap<>();
        /**
         * The same list object as the fragment's apps field, so rows reflect whatever the fragment
         * copies into it once a notify call runs.
         */
        private final List<AppModel> mApps;
        private final PackageManager mPackageManager;
        private final Drawable mDefaultImg;
        private final LayoutInflater inflater;

        private AppAdapter(HideAppsFragment pickerFragment, List<AppModel> apps) {
            mApps = apps;
            inflater = LayoutInflater.from(pickerFragment.getActivity());
            mPackageManager = pickerFragment.getActivity().getPackageManager();
            mDefaultImg = pickerFragment.getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
        }


        /**
         * Called after the list is filled: the cache is cleared, icons are loaded for a snapshot
         * array of the current models, and rows are redrawn at once with names and default icons.
         */
        public void done() {
            mIcons.clear();
            new LoadIconsTask().execute(mApps.toArray(new AppModel[0]));
            notifyDataSetChanged();
        }

        @Override
        public AppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.hide_app_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(AppAdapter.ViewHolder holder, int position) {
            final AppModel model = mApps.get(position);
            holder.apkName.setText(model.getName());
            Drawable icon = mIcons.get(model.getCode().flattenToString());
            holder.apkIcon.setImageDrawable(icon == null ? mDefaultImg : icon);
            // The holder may be recycled, and its old listener still points at the previous row's
            // model; without removing it, setChecked would overwrite that other model's selection.
            holder.checker.setOnCheckedChangeListener(null);
            holder.checker.setChecked(model.isSelected());
            holder.checker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The model, not the CheckBox, holds the checked state, so rebinding after
                    // scrolling shows the right value and confirmSelection reads it.
                    model.setSelected(isChecked);
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mApps.size();
        }

        /**
         * Loads each model's icon in the background; every loaded icon triggers onProgressUpdate,
         * which redraws the whole list on the UI thread.
         */
        private class LoadIconsTask extends AsyncTask<AppModel, Void, Void> {

            @Override
            protected void onProgressUpdate(Void... values) {
                notifyDataSetChanged();
            }

            @Override
            protected Void doInBackground(AppModel... models) {
                for (AppModel model : models) {
                    try {

                        // Skips a component whose icon is already cached, for example a duplicate
                        // entry within the same run.
                        if (mIcons.containsKey(model.code.flattenToString())) {
                            continue;
                        }

                        // The activity's own icon is tried first and the package's application
                        // icon is used only when that returns null; any exception, such as a
                        // package removed meanwhile, skips the model and leaves the default icon.
                        Drawable d = mPackageManager.getActivityIcon(model.code);

                        if (d == null) {
                            d = mPackageManager.getApplicationIcon(model.code.getPackageName());
                        }

                        mIcons.put(model.code.flattenToString(), d);

                        publishProgress();

                    } catch (Exception e) {
                        // Skip
                    }
                }

                return null;

            }
        }

        /**
         * Holds one row; tapping anywhere in the row's item_hide view toggles the CheckBox, which
         * fires the listener set in onBindViewHolder.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView apkIcon;
            private TextView apkName;
            CheckBox checker;

            public ViewHolder(View itemView) {
                super(itemView);
                apkIcon = (ImageView) itemView.findViewById(R.id.IVappIcon);
                apkName = (TextView) itemView.findViewById(R.id.TVappName);
                checker = (CheckBox) itemView.findViewById(R.id.CBappSelect);
                itemView.findViewById(R.id.item_hide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checker.toggle();
                    }
                });
            }
        }
    }

    private static final boolean DEBUG = true;
    public static final String HIDE_APPS_FRAGMENT = "hidenAppsFragment";

    private static final String TAG = "RequestActivity";
    public static String TAG_HIDDEN_APPS = "HideAppsFragment";
    private RecyclerView mGridView;
    @SuppressLint("StaticFieldLeak")
    private ViewSwitcher switcherLoad;
    private ViewSwitcher viewSwitcher;
    /**
     * Read from the arguments in onCreateView; true means search-exclusion mode, false means hide
     * mode.
     */
    private boolean exclude;
    /**
     * Shared with the adapter and changed only on the UI thread, in AsyncWorkerList.onPostExecute.
     */
    private ArrayList<AppModel> apps = new ArrayList<>();
    private AppAdapter mAppsAdapter;

    public HideAppsFragment() {
    }

    /**
     * The mode is kept in the argument Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static HideAppsFragment getInstance(boolean excludeSearch) {
        HideAppsFragment fragment = new HideAppsFragment();
        Bundle args = new Bundle();
        args.putBoolean("exclude", excludeSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The lock item is offered only in hide mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        if (!exclude) {
            inflater.inflate(R.menu.menu_lock, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Replaces this fragment with LockHiddenFragment and records a back-stack entry, so
            // Back returns to this list.
            case R.id.lock:
                getActivity().getFragmentManager().beginTransaction()
                        .add(R.id.fragment_content, new LockHiddenFragment(), "tag_hiddenlock")
                        .remove(this).addToBackStack("tag_hideapps").commit();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hide_apps, container, false);
        switcherLoad = (ViewSwitcher) root.findViewById(R.id.viewSwitcherLoadingMain);
        mGridView = (RecyclerView) root.findViewById(R.id.app_grid);
        mGridView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAppsAdapter = new AppAdapter(this, apps);
        mGridView.setAdapter(mAppsAdapter);
        exclude = getArguments().getBoolean("exclude");
        // The menu may have been built before exclude was read, so it is rebuilt now that the mode
        // is known.
        ActivityCompat.invalidateOptionsMenu(getActivity());
        getActivity().setTitle(exclude ? R.string.pref_search_title_excludeapps : R.string.pref_setting_title_hideapps);
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        root.findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        // The adapter shares the same apps list. The list is loaded in the background and stays
        // empty on screen until onPostExecute fills it and calls done().
        new AsyncWorkerList().execute();
        return root;
    }

    /**
     * Loads the app list off the UI thread; the result is kept in mLoaded and only applied to the
     * shared list in onPostExecute.
     */
    public class AsyncWorkerList extends AsyncTask<String, Integer, String> {
        private ArrayList<AppModel> mLoaded;

        private AsyncWorkerList() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Exclusion mode leaves hidden apps out entirely and checks apps already excluded;
                // hide mode lists every app and checks those already hidden.
                if (exclude)
                    mLoaded = prepareDataExclude(SearchPref.get().excludeAppInSearch(), AppPref.get().getHiddenAppsList());
                else
                    mLoaded = prepareData(AppPref.get().getHiddenAppsList());
            } catch (Throwable e) {
                // On failure nothing is shown, and the loading view stays, so nothing is confirmed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // mLoaded stays null when loading threw.
            if (mLoaded == null) {
                return;
            }
            // Copying into the existing list, rather than assigning a new one, keeps the adapter's
            // reference valid.
            apps.clear();
            apps.addAll(mLoaded);
            populateView();
            // Child 1 is the loaded list; confirmSelection checks for it before storing anything.
            switcherLoad.setDisplayedChild(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().setTitle(exclude ? R.string.pref_search_title_excludeapps : R.string.pref_setting_title_hideapps);
        } catch (Exception e) {
        }
    }


    /**
     * Restores the mode's title whenever the fragment becomes visible; exceptions, such as
     * getActivity returning null before attachment, are ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                getActivity().setTitle(exclude ? R.string.pref_search_title_excludeapps : R.string.pref_setting_title_hideapps);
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
        Log.v(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the checked apps for the current mode, then leaves the screen.
     */
    private void confirmSelection() {
        // Until the list has loaded, nothing is stored.
        if (switcherLoad.getDisplayedChild() == 0) {
            return;
        }
        ArrayList<String> hiddenList = new ArrayList<String>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).isSelected()) {
                // Stored as flattened component names, the same form prepareData and
                // prepareDataExclude match with contains.
                hiddenList.add(apps.get(i).getCode().flattenToString());
            }
        }
        if (!exclude) {
            // Hide mode also sets LauncherActivity.mShouldRestart before saving the hidden list.
            LauncherActivity.mShouldRestart = true;
            AppPref.get().setHiddenAppsList(hiddenList);
        } else {
            SearchPref.get().excludeAppInSearch(getActivity(), hiddenList);
        }
        getActivity().onBackPressed();
    }

    /**
     * Orders checked apps before unchecked ones, then by locale-aware comparison of trimmed
     * labels, then by ComponentName. Example: checked "Zebra" sorts before unchecked "Apple", and
     * two apps both labelled "Mail" are ordered by their component names.
     */
    public static final Comparator<AppModel> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator<AppModel>() {
            public final int compare(AppModel a, AppModel b) {
                int result;
                if (a.selected && !b.selected) {
                    result = -1;
                } else if (!a.selected && b.selected) {
                    result = 1;
                } else {
                    result = collator.compare(a.name.toString().trim(), b.name.toString().trim());
                    if (result == 0) {
                        result = a.code.compareTo(b.code);
                    }
                }
                return result;
            }
        };
    }

    /**
     * Builds the search-exclusion list from launcher activities that are not hidden and that
     * MyAppFilter accepts; an app starts checked if it is in the exclude list.
     */
    private ArrayList<AppModel> prepareDataExclude(List<String> exclude, List<String> hidden) {
        PackageManager pm = LauncherAppState.getInstance().getContext().getPackageManager();
        final Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        MyAppFilter filter = new MyAppFilter();
        // A new list each load, so the adapter's list changes only on the UI thread.
        ArrayList<AppModel> result = new ArrayList<>();
        List<ResolveInfo> list = pm.queryIntentActivities(queryIntent, 0);
        for (ResolveInfo res : list) {
            ComponentName componentName = LauncherModel.getComponentNameFromResolveInfo(res);
            if (hidden.contains(componentName.flattenToString())) {
                continue;
            }

            if (filter.shouldShowApp(componentName)) {
                AppModel app = new AppModel(componentName, res.loadLabel(pm).toString(), exclude.contains(componentName.flattenToString()));
                result.add(app);
            }
        }
        // Sorted only at load time, so checking or unchecking later does not move rows.
        Collections.sort(result, getAppNameComparator());
        return result;
    }

    /**
     * Builds the hide list from launcher activities accepted by MyAppFilter; an app starts checked
     * if its flattened name is in the hidden list.
     */
    private ArrayList<AppModel> prepareData(List<String> hidden) {
        PackageManager pm = LauncherAppState.getInstance().getContext().getPackageManager();
        final Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppModel> result = new ArrayList<>();
        MyAppFilter filter = new MyAppFilter();
        List<ResolveInfo> list = pm.queryIntentActivities(queryIntent, 0);
        for (ResolveInfo res : list) {
            ComponentName componentName = LauncherModel.getComponentNameFromResolveInfo(res);
            if (filter.shouldShowApp(componentName)) {
                AppModel app = new AppModel(componentName, res.loadLabel(pm).toString(), hidden.contains(componentName.flattenToString()));
                result.add(app);
            }
        }
        Collections.sort(result, getAppNameComparator());
        return result;
    }

    /**
     * The loading task can finish after the fragment has left its activity; the adapter is
     * refreshed only while it is attached.
     */
    private void populateView() {
        if (getActivity() != null) {
            mAppsAdapter.done();
        }
    }

    /**
     * One row's data: the launcher component, its label and its mutable checked state.
     */
    class AppModel {

        private ComponentName code = null;
        private CharSequence name = null;
        private boolean selected = false;

        public AppModel(ComponentName code, CharSequence name, boolean selected) {
            this.code = code;
            this.name = name;
            this.selected = selected;
        }

        public ComponentName getCode() {
            return code;
        }

        public CharSequence getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
