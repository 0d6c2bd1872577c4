/*
 * Reads and changes seven quick toggles, picked by a TogglesModel's settingName. getState maps
 * each name to one platform query and answers null for an unknown name or any exception. setState
 * tries the direct platform call first. When that call returns false or throws SecurityException,
 * it falls back to openSettings. Mobile data is read through TelephonyManager from Android 8, and
 * through hidden ConnectivityManager methods by reflection before that; the torch is handed to
 * CameraUtils.
 */
package com.privodor.launchers10.fastsearch.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.fastsearch.provider.Model;

import java.lang.reflect.Method;

/**
 * Reads and flips the quick toggles. Where the platform does not let an app flip a switch itself
 * (Wi-Fi from Android 10, Bluetooth from Android 13, mobile data, Do Not Disturb access, system
 * settings writes), the matching settings screen is opened instead.
 */
public class TogglesUtils {
    /**
     * These are the settingName values the two switches recognize; any other name reads as null
     * and sets nothing.
     */
    public static final String WIFI = "wifi";
    public static final String BLUETOOTH = "bluetooth";
    public static final String SILENT = "silent";
    public static final String DATA = "data";
    public static final String TORCH = "torch";
    public static final String SYNC = "sync";
    public static final String AUTOROTATE = "autorotate";

    /**
     * Used for system services, the content resolver and for starting settings screens; the Wi-Fi
     * service is fetched from its application context instead.
     */
    private final Context mContext;

    public TogglesUtils(Context context) {
        mContext = context;
    }

    /**
     * The current state of the toggle, or null when it cannot be read.
     */
    @SuppressLint("MissingPermission")
    public Boolean getState(Model.TogglesModel toggle) {
        // Any exception, such as a failed reflective lookup for mobile data or a missing
        // permission, becomes null, the same answer as an unknown toggle.
        try {
            switch (toggle.settingName) {
                case WIFI:
                    return getWifiManager().isWifiEnabled();
                case BLUETOOTH: {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Null here means the device has no Bluetooth adapter, so the state cannot be
                    // read.
                    return adapter == null ? null : adapter.isEnabled();
                }
                case SILENT:
                    // Only silent counts as on: a ringer in vibrate mode reads as off.
                    return getAudioManager().getRingerMode() == AudioManager.RINGER_MODE_SILENT;
                case DATA:
                    return isMobileDataEnabled();
                case TORCH:
                    return CameraUtils.getCameraHandler().isTorchOn(mContext);
                case SYNC:
                    return ContentResolver.getMasterSyncAutomatically();
                case AUTOROTATE:
                    // A missing setting defaults to 0 and so reads as off; only 1 means rotation
                    // is on.
                    return Settings.System.getInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets the toggle to the given state, or opens its settings screen when that is not allowed.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public void setState(Model.TogglesModel toggle, Boolean state) {
        switch (toggle.settingName) {
            case WIFI: {
                boolean done;
                try {
                    // A false return and a SecurityException both count as not done, so the one
                    // fallback below covers both.
                    done = getWifiManager().setWifiEnabled(state);
                } catch (SecurityException e) {
                    done = false;
                }
                if (!done) {
                    // From Android 10 the Wi-Fi panel opens over the current screen; earlier
                    // versions get the full Wi-Fi settings screen.
                    openSettings(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS);
                }
                break;
            }
            case BLUETOOTH: {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                boolean done = false;
                if (adapter != null) {
                    try {
                        done = state ? adapter.enable() : adapter.disable();
                    } catch (SecurityException e) {
                        done = false;
                    }
                }
                if (!done) {
                    // Turning on opens the system's enable request; turning off has no such
                    // request, so the Bluetooth settings screen opens instead.
                    openSettings(state ? BluetoothAdapter.ACTION_REQUEST_ENABLE : Settings.ACTION_BLUETOOTH_SETTINGS);
                }
                break;
            }
            case SILENT:
                try {
                    getAudioManager().setRingerMode(state ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
                } catch (SecurityException e) {
                    // From Android 7, silencing needs Do Not Disturb access.
                    openSettings(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                }
                break;
            case DATA:
                // This is false on Android 5 and later and whenever the reflective call fails, so
                // most devices reach the settings screen.
                if (!setMobileDataEnabled(state)) {
                    // Android 9 and later get the data usage screen; earlier versions get the data
                    // roaming screen.
                    openSettings(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? Settings.ACTION_DATA_USAGE_SETTINGS : Settings.ACTION_DATA_ROAMING_SETTINGS);
                }
                break;
            case TORCH:
                CameraUtils.getCameraHandler().setTorch(mContext, state);
                break;
            case SYNC:
                try {
                    ContentResolver.setMasterSyncAutomatically(state);
                } catch (SecurityException e) {
                    openSettings(Settings.ACTION_SYNC_SETTINGS);
                }
                break;
            case AUTOROTATE:
                // From Android 6, writing a system setting needs the user's grant. Without it,
                // only the app's grant screen opens and rotation stays unchanged, so the user must
                // toggle again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + mContext.getPackageName()));
                    Utilities.startActivitySafely(mContext, intent);
                } else {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, state ? 1 : 0);
                }
                break;
            default:
                break;
        }
    }

    private WifiManager getWifiManager() {
        // Fetched from the application context so the service does not keep hold of an activity's
        // context.
        return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    private Boolean isMobileDataEnabled() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // This may throw SecurityException without phone-state permission; getState turns that
            // into null.
            return telephony.isDataEnabled();
        }
        // Before Android 8 the state is only exposed by a hidden method.
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NoSuchMethodException propagates when the hidden method is absent, and getState then
        // answers null.
        Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
        method.setAccessible(true);
        return (Boolean) method.invoke(connectivity);
    }

    /**
     * Only Android versions before 5 let an app switch mobile data, through a hidden method.
     */
    private boolean setMobileDataEnabled(boolean enabled) {
        // Returning false at once sends setState straight to the settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(connectivity, enabled);
            // True only means the call did not throw; the data state itself is not checked
            // afterward.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void openSettings(String action) {
        // The intent carries only the action, with no extras or data, for every fallback in
        // setState.
        Utilities.startActivitySafely(mContext, new Intent(action));
    }
}
