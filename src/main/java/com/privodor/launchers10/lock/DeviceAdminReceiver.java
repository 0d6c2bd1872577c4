package com.privodor.launchers10.lock;

/**
 * The launcher's device admin. While it is active, the lock gesture can turn the screen off with
 * DevicePolicyManager.lockNow(); ShortcutAction and GestureFragment name this component to ask
 * for, check and remove the admin rights. The framework's default callbacks are all it needs.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
