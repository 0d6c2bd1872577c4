package com.privodor.launchers10.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens addresses in a Custom Tab of an installed browser that offers them.
 */
public class CustomTabsHelper {

    /**
     * Opens uri in a Custom Tab of the default browser, or of another browser that can open uri,
     * when one supports Custom Tabs. Returns false, opening nothing, when none does.
     */
    public static boolean openCustomTab(Activity activity, CustomTabsIntent intent, Uri uri) {
        List<String> browsers = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0)) {
            browsers.add(info.activityInfo.packageName);
        }
        String packageName = CustomTabsClient.getPackageName(activity, browsers);
        if (packageName == null) {
            return false;
        }
        intent.intent.setPackage(packageName);
        intent.launchUrl(activity, uri);
        return true;
    }
}
