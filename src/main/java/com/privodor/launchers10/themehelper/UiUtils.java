/*
 * Static helpers for the theme screens: converting dp to pixels for the current display, reading
 * the navigation height through FeedLayout, and testing whether a package is installed.
 */
package com.privodor.launchers10.themehelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import com.privodor.launchers10.feed.FeedLayout;

public class UiUtils {
    public static int dp2px(float dp, Context context) {
        // The cast truncates toward zero, so 1.5 dp at density 1.5 gives 2.25 and returns 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getNavigationHeight(Activity activity) {
        return FeedLayout.getNavigationHeight(activity);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
