package com.privodor.launchers10.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.privodor.launchers10.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions of contact and phone search: reading contacts and calling.
 */
public class PermissionLayout {

    public static final int REQUEST_SEARCH_PERMISSION = 31;

    private static final String[] SEARCH_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE
    };

    public static boolean hasSearchPermission(Context context) {
        for (String permission : SEARCH_PERMISSIONS) {
            if (!Utilities.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the search permissions not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult with REQUEST_SEARCH_PERMISSION.
     */
    public static void requestSearchPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : SEARCH_PERMISSIONS) {
            if (!Utilities.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                    REQUEST_SEARCH_PERMISSION);
        }
    }
}
