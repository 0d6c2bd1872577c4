/*
 * Asks the PackageManager for one package's activities that answer a MAIN intent in the LAUNCHER
 * category, and returns the query's list as is.
 */
package com.privodor.launchers10;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Queries of the launchable activities.
 */
public class AllAppsList {
    /**
     * Every MAIN/LAUNCHER activity of the package.
     */
    public static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setPackage limits matching to that package's own activities.
        mainIntent.setPackage(packageName);
        return packageManager.queryIntentActivities(mainIntent, 0);
    }
}
