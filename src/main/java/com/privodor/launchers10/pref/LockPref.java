/*
 * Keeps the lock-screen settings in a single shared store named "_pref_screenlock", reached
 * through AppPrefBase's typed getters and setters. One instance serves the whole process; it is
 * created by whichever of init() or get() runs first. Each setting has a read method with a
 * built-in default and a write method under the same key.
 */
package com.privodor.launchers10.pref;

import android.content.Context;

import com.privodor.launchers10.LauncherAppState;

public class LockPref extends AppPrefBase {
    /**
     * Created lazily, then reused for the rest of the process.
     */
    private static LockPref _instance;

    /**
     * With no instance yet, this builds one from LauncherAppState's context, so that state must
     * already exist when this runs before init().
     */
    public static LockPref get() {
        if (_instance == null) {
            _instance = new LockPref(LauncherAppState.getInstance().getContext());
        }
        return _instance;
    }

    /**
     * Has an effect only when nothing has been created yet; once get() has built the instance,
     * this context is ignored.
     */
    public static void init(Context context) {
        if (_instance == null) {
            _instance = new LockPref(context);
        }
    }

    private LockPref(Context context) {
        super(context, "_pref_screenlock");
    }

    public boolean isVibrationEnabled() {
        // Vibration and the lock screen default to on when nothing is stored; the other flags here
        // default to off.
        return getBool("_pref_vibration", true);
    }

    public boolean isSecLockEnabled() {
        // Any stored mode above 0 counts as secure: mode 2 gives true, while the default 0 or a
        // negative value gives false.
        return getInt("_pref_seclock_mode", 0) > 0;
    }

    public boolean isLockScreenEnable() {
        return getBool("_pref_lockscreen_enabled", true);
    }

    public void setLockScreenEnable(boolean bool) {
        setBool("_pref_lockscreen_enabled", bool);
    }

    public void setVibrationEnabled(boolean bool) {
        setBool("_pref_vibration", bool);
    }

    /**
     * Writes the key that both getLockMode() and isSecLockEnabled() read.
     */
    public void setLockMode(int lockmode) {
        setInt("_pref_seclock_mode", lockmode);
    }

    public int getLockMode() {
        return getInt("_pref_seclock_mode", 0);
    }

    public boolean isRandomKeyboardEnabled() {
        return getBool("_pref_random_keyboard_enabled", false);
    }

    public void setRandomKeyboardEnabled(boolean bool) {
        setBool("_pref_random_keyboard_enabled", bool);
    }

    public boolean isPatternHidden() {
        return getBool("_pref_pattern_hidden", false);
    }

    public void setPatternHidden(boolean bool) {
        setBool("_pref_pattern_hidden", bool);
    }

    public void setNotificationEnabled(boolean bool) {
        setBool("_pref_notification_enabled", bool);
    }

    public boolean isNotificationEnabled() {
        return getBool("_pref_notification_enabled", false);
    }

    public void setNotificationOnGoingEnabled(boolean bool) {
        setBool("_pref_notification_ongoing_enabled", bool);
    }

    public boolean isNotificationOnGoingEnabled() {
        return getBool("_pref_notification_ongoing_enabled", false);
    }
}
