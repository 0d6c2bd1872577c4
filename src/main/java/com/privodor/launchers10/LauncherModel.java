/*
 * Queries the package manager for launcher activities, drops those the filter rejects or the
 * hidden list names, and sorts the rest by label. It also keeps a weak hold on one listener, which
 * forceReload asks to rebind the app list. initialize must run before forceReload can reach that
 * listener; until then, or once the listener has been collected, forceReload does nothing.
 */
package com.privodor.launchers10;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The launchable apps that the drawer lists.
 */
public class LauncherModel {
    /**
     * Told when the apps must be listed again.
     */
    public interface Callbacks {
        void bindAllApplications();
    }

    private final Context mContext;
    /**
     * Held weakly so the model does not keep the listener alive; null until initialize runs.
     */
    private WeakReference<Callbacks> mCallbacks;

    LauncherModel(Context context) {
        mContext = context;
    }

    /**
     * Uses the activity's package and class when activityInfo is set, otherwise the service's;
     * results of an activity query take the first branch.
     */
    public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    public void initialize(Callbacks callbacks) {
        mCallbacks = new WeakReference<Callbacks>(callbacks);
    }

    /**
     * Every MAIN/LAUNCHER activity that the filter shows and that is not hidden, sorted by label.
     */
    public List<ResolveInfo> loadAllApps(AppFilter filter, List<String> hiddenApps) {
        final PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
        for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
            ComponentName component = getComponentNameFromResolveInfo(info);
            // Hidden apps are matched by the flattened component string, so hiddenApps must hold
            // entries in that form.
            if (filter.shouldShowApp(component) && !hiddenApps.contains(component.flattenToString())) {
                apps.add(info);
            }
        }
        // The collator for the default locale orders labels by the locale's text rules rather than
        // by raw character codes.
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                return collator.compare(a.loadLabel(pm).toString(), b.loadLabel(pm).toString());
            }
        });
        return apps;
    }

    /**
     * Makes the launcher list its apps again, e.g. after a theme change.
     */
    public void forceReload() {
        // Null before initialize or after the listener is garbage collected; either way the reload
        // is skipped.
        Callbacks callbacks = mCallbacks != null ? mCallbacks.get() : null;
        if (callbacks != null) {
            callbacks.bindAllApplications();
        }
    }
}
