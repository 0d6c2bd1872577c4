/*
 * Static helpers for closing streams, starting activities without crashing when no app can take an
 * intent, and checking permissions, platform level and installed packages. It also opens the
 * launcher's social page in its app or, failing that, in a browser.
 */
package com.privodor.launchers10;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers shared across the launcher.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";

    /** The launcher's Facebook page. */
    public static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/launchers10";

    /**
     * Private constructor, since the class holds only static members.
     */
    private Utilities() {
    }

    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // A failed close is only logged, so the method can be used in cleanup paths.
                Log.d(TAG, "Error closing", e);
            }
        }
    }

    /**
     * Starts the intent in a new task; answers false with a toast when nothing can start it.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        // The new-task flag lets a non-activity context start the activity; it is added to the
        // caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.pref_search_application_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
        }
        return false;
    }

    /**
     * Adds no new-task flag, unlike startActivitySafely; failures are handled the same way.
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.pref_search_application_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the permission held by the calling process or by this one.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLlpOrAbove() {
        // True on API 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 only test presence; an unknown package throws NameNotFoundException, which
            // is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the launcher's page in the Facebook app.
     */
    public static void openFacebookApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_PAGE_URL));
        // When no app takes the app-link intent, startActivitySafely's toast shows and then the
        // browser link is tried.
        if (!startActivitySafely(context, intent)) {
            openFbInBrowser(context);
        }
    }

    public static void openFbInBrowser(Context context) {
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL)));
    }
}
