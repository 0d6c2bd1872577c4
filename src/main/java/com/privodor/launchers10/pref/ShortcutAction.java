/*
 * Maps numeric gesture-action ids to launcher operations, and manages the app's device-admin
 * registration. onAction takes one of the ACTION_* ids and calls the matching LauncherActivity
 * method. Screen lock and the notification shade go through system services instead. The two
 * static helpers check and drop the admin status of DeviceAdminReceiver, which screen locking
 * depends on.
 */
package com.privodor.launchers10.pref;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.lock.DeviceAdminReceiver;

import java.lang.reflect.Method;

public class ShortcutAction {
    /**
     * These ids are passed around as plain ints; ACTION_NONE and any id outside 1 to 12 make
     * onAction return false.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_LOCK = 1;
    public static final int ACTION_BOOST = 2;
    public static final int ACTION_OPEN_SEARCH = 3;
    public static final int ACTION_SHOWAPPS = 4;
    public static final int ACTION_NOTIFICATION = 5;
    public static final int ACTION_HIDEAPPS = 6;
    public static final int ACTION_THEME = 7;
    public static final int ACTION_SETTINGS = 8;
    public static final int ACTION_SHOWRECENT = 9;
    public static final int ACTION_SHOWMENU = 10;
    public static final int ACTION_SYSTEM_SETTINGS = 11;
    public static final int ACTION_WALLPAPER = 12;

    /**
     * Any exception, for example when the policy service is unavailable, is reported as not
     * enabled rather than thrown.
     */
    public static boolean isDeviceAdminEnabled(Context context) {
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(context, DeviceAdminReceiver.class);
            return devicePolicyManager.isAdminActive(adminComponent);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true only when the admin was active and removal was requested. It returns false when
     * the admin was not active or any step threw.
     */
    public static boolean removeDeviceAdmin(Context context) {
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(context, DeviceAdminReceiver.class);
            if (devicePolicyManager.isAdminActive(adminComponent)) {
                devicePolicyManager.removeActiveAdmin(adminComponent);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean onAction(int id, final LauncherActivity launcher) {
        // Nothing runs when there is no launcher or the workspace is in overview mode, and false
        // tells the caller the gesture was not handled.
        if (launcher == null || launcher.mWorkspace.isInOverviewMode()) return false;
        switch (id) {
            case ShortcutAction.ACTION_LOCK: {
                try {
                    // lockNow throws a SecurityException when this app is not an active device
                    // admin. The catch below turns that into a prompt instead of a crash.
                    DevicePolicyManager deviceManger = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    deviceManger.lockNow();
                    return true;
                } catch (Exception e) {
                    new AlertDialog.Builder(launcher)
                            .setTitle("Device Admin Required")
                            .setMessage("To lock your screen by gesture, OpenLauncher require Device Administration, please enable it in the settings to use this features. The force-lock policy will only be used for locking the screen via gesture")
                            .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    // Opens the system Device Admin screen through an explicit
                                    // component in the settings app, where the user can grant the
                                    // admin right.
                                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
                                    launcher.startActivity(intent);
                                }
                            })
                            .create().show();
                    // Returns true although the screen was not locked, so the gesture counts as
                    // handled once the dialog is shown.
                    return true;
                }
            }
            case ShortcutAction.ACTION_BOOST: {
                launcher.boost();
                return true;
            }
            case ShortcutAction.ACTION_OPEN_SEARCH: {
                launcher.openSearch();
                return true;
            }
            case ShortcutAction.ACTION_SHOWAPPS: {
                launcher.showAppDrawer();
                return true;
            }
            case ShortcutAction.ACTION_NOTIFICATION: {
                try {
                    // StatusBarManager is hidden API, so it is reached by reflection
                    Object statusBarService = launcher.getSystemService("statusbar");
                    Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                    Method expand = null;
                    // On API 17 and later the method is named expandNotificationsPanel; older
                    // releases expose it as expand, so the name is chosen by SDK level.
                    if (Build.VERSION.SDK_INT >= 17)
                        expand = statusbarManager.getMethod("expandNotificationsPanel");
                    else
                        expand = statusbarManager.getMethod("expand");
                    // The method is called on the object returned for the "statusbar" service,
                    // which is expected to be a StatusBarManager.
                    expand.invoke(statusBarService);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            case ShortcutAction.ACTION_HIDEAPPS: {
                launcher.hiddenApps();
                return true;
            }
            case ShortcutAction.ACTION_THEME: {
                launcher.startThemeSettings();
                return true;
            }
            case ShortcutAction.ACTION_SETTINGS: {
                launcher.startThemeSettings();
                return true;
            }
            case ShortcutAction.ACTION_SHOWRECENT: {
                launcher.showRecent();
                return true;
            }
            case ShortcutAction.ACTION_SHOWMENU: {
                launcher.showMenu();
                return true;
            }
            case ShortcutAction.ACTION_SYSTEM_SETTINGS: {
                launcher.startSettings();
                return true;
            }
            case ShortcutAction.ACTION_WALLPAPER: {
                launcher.startWallpaper();
                return true;
            }
            // Reached by ACTION_NONE and by any unknown id; control then falls to the return false
            // below.
            default:
                break;
        }
        return false;
    }
}
