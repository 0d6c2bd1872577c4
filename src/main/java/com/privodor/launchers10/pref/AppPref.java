/*
 * Keeps the launcher's settings as typed getter and setter pairs over AppPrefBase. Each getter
 * passes its default to the store, so a key that was never written reads as that default. Writes
 * go through the base class's editor with apply(), one key per call, except where one setter
 * batches several keys in a single editor. Callers reach the settings through get(), which builds
 * the instance lazily. initInstance() can rebind it to another application context.
 */
package com.privodor.launchers10.pref;

import android.content.Context;
import android.text.format.DateFormat;

import com.privodor.launchers10.LauncherAppState;

import java.util.List;

/**
 * Process-wide singleton over the launcher's own settings in "_pref_launcher". Like LockPref,
 * get() falls back to the LauncherAppState context when initInstance() has not run yet.
 */
public class AppPref extends AppPrefBase {
    /**
     * Callers should go through get() each time rather than keep this reference, because
     * initInstance() can replace it.
     */
    private static AppPref _instance;

    /**
     * Reduced to the application context when one exists. initInstance() compares it by reference
     * to decide whether to rebuild, and getAppThemePackage() uses its package name as the default.
     */
    private final Context mContext;

    /**
     * Lazily creates the instance on first use. It relies on LauncherAppState.getInstance() to
     * supply a context when initInstance() has not run.
     */
    public static AppPref get() {
        if (_instance == null) {
            _instance = new AppPref(LauncherAppState.getInstance().getContext());
        }
        return _instance;
    }

    /**
     * Binds the settings to the application of the context, once per application.
     */
    public static void initInstance(Context context) {
        // Reduces the context the same way the constructor does, so the reference check below
        // compares like with like.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Any context of the same application keeps the existing instance. For example,
        // NotificationListener calls initInstance(this) on every recount, and the service's
        // application context is the one already stored, so nothing is rebuilt.
        if (_instance == null || _instance.mContext != app) {
            _instance = new AppPref(app);
        }
    }

    private AppPref(Context context) {
        // Opens the private SharedPreferences file "_pref_launcher" through AppPrefBase.
        super(context, "_pref_launcher");
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * This app's own package is the default theme.
     */
    public String getAppThemePackage() {
        // Returns the launcher's own package name until setAppThemePackage() stores another.
        return getString("_pref_theme_package", mContext.getPackageName());
    }

    /**
     * Stores the package with its version code and the time of the change.
     */
    public void setAppThemePackage(String pkg, int version) {
        // The package, its version and the change time go into one editor and one apply(), so they
        // are written together.
        getDefaultPreferencesEditor().putString("_pref_theme_package", pkg)
                .putInt("_pref_theme_version", version)
                .putLong("_pref_last_theme_change", System.currentTimeMillis()).apply();
    }

    public long getLastThemeChange() {
        // Returns 0 until a theme has been set through setAppThemePackage().
        return getLong("_pref_last_theme_change", 0);
    }

    /**
     * "" when no live-wallpaper pack is applied.
     */
    public String getLWPPack() {
        return getString("_pref_lwp_package", "");
    }

    public void setLWPPack(String pkg, int id) {
        // Stores the package and its id together in one apply().
        getDefaultPreferencesEditor().putString("_pref_lwp_package", pkg).putInt("_pref_lwp_id", id).apply();
    }

    public void setLWPPackType(String type) {
        setString("_pref_lwp_type", type);
    }

    /**
     * The passcode of the current digit count, "" when none is stored.
     */
    public String getRecoveryPasscode() {
        // Reads the digit count (4 by default) and then the passcode stored for that length. For
        // example, with the digit count set to 6 this reads "_pref_recovery_passcode_6".
        return getRecoveryPasscode(getRecoveryPasscodeDigit());
    }

    /**
     * Each length keeps its own passcode, "" when none of that length is stored.
     */
    public String getRecoveryPasscode(int length) {
        return getString("_pref_recovery_passcode_" + length, "");
    }

    public void setRecoveryPasscode(String passcode) {
        // The key comes from the passcode's own length, not from the digit setting. A 6-character
        // passcode lands in "_pref_recovery_passcode_6" even while the digit count is 4. A null
        // passcode throws NullPointerException.
        setString("_pref_recovery_passcode_" + passcode.length(), passcode);
    }

    public int getRecoveryPasscodeDigit() {
        // Four digits until setRecoveryPasscodeDigit() stores another count. Changing the count
        // does not move any passcode already stored.
        return getInt("_pref_recovery_passcode_digit", 4);
    }

    public void setRecoveryPasscodeDigit(int digit) {
        setInt("_pref_recovery_passcode_digit", digit);
    }

    /**
     * The SHA-1 of the pattern, "" when none is stored.
     */
    public String getRecoveryPattern() {
        return getString("_pref_recovery_pattern", "");
    }

    public void setRecoveryPattern(String pattern) {
        setString("_pref_recovery_pattern", pattern);
    }

    public boolean getSearchBarEnable() {
        return getBool("_pref_search_bar", true);
    }

    public boolean isAppFirstLaunch() {
        // Reads true until setAppFirstLaunch(false) has been stored.
        return getBool("_pref_first_launch", true);
    }

    public void setAppFirstLaunch(boolean first) {
        setBool("_pref_first_launch", first);
    }

    public String getDesktopEffect() {
        // "standard" is the effect name used until one is chosen.
        return getString("_pref_desktop_effect", "standard");
    }

    public void setDesktopEffect(String effect) {
        setString("_pref_desktop_effect", effect);
    }

    public String getPagerScreenTransition() {
        // Like the desktop effect, this defaults to "standard".
        return getString("_pref_pager_transition", "standard");
    }

    public void setPagerScreenTransition(String effect) {
        setString("_pref_pager_transition", effect);
    }

    /**
     * Follows the system's 24-hour setting until the user sets one here.
     */
    public boolean is24Time(Context context) {
        // The system setting only serves as the default. Once set24Time() stores a value, later
        // changes to the system format no longer affect the result.
        return getBool("_pref_24_time", DateFormat.is24HourFormat(context));
    }

    public void set24Time(boolean is24) {
        setBool("_pref_24_time", is24);
    }

    public boolean isDesktopWeatherInfo() {
        return getBool("_pref_desktop_weather", true);
    }

    public void setDesktopWeatherInfo(boolean show) {
        setBool("_pref_desktop_weather", show);
    }

    public boolean isDesktopWidgetInfo() {
        return getBool("_pref_desktop_widget", true);
    }

    public void setDesktopWidgetInfo(boolean show) {
        setBool("_pref_desktop_widget", show);
    }

    public boolean isShowLeftPage() {
        return getBool("_pref_left_page", true);
    }

    public void setShowLeftPage(boolean show) {
        setBool("_pref_left_page", show);
    }

    public boolean isGestureFeedback() {
        return getBool("_pref_gesture_feedback", true);
    }

    public void setGestureFeedback(boolean feedback) {
        setBool("_pref_gesture_feedback", feedback);
    }

    public boolean isShowNotficationBadge() {
        // Off by default. While it is off, NotificationListener counts nothing and sends zero for
        // every package it had counted, which clears the badges.
        return getBool("_pref_notification_badge", false);
    }

    public void setShowNotficationBadge(boolean show) {
        setBool("_pref_notification_badge", show);
    }

    public float getIconSizeModifier() {
        // Defaults to a factor of 1 until setIconSizeModifier() stores another.
        return getFloat("_pref_icon_size", 1f);
    }

    public void setIconSizeModifier(float modifier) {
        setFloat("_pref_icon_size", modifier);
    }

    /**
     * Flattened component names of the hidden apps.
     */
    public List<String> getHiddenAppsList() {
        // AppPrefBase joins the entries with "#", so an entry must not contain "#" or it reads
        // back as several entries.
        return getStringList("_pref_hidden_apps");
    }

    public void setHiddenAppsList(List<String> list) {
        setStringList("_pref_hidden_apps", list);
    }

    public int getGestureDoubleTap() {
        // Each gesture key stores a ShortcutAction code. The defaults differ by gesture, and
        // unpinch starts as ACTION_NONE.
        return getInt("_pref_gesture_double_tap", ShortcutAction.ACTION_LOCK);
    }

    public void setGestureDoubleTap(int action) {
        setInt("_pref_gesture_double_tap", action);
    }

    public int getGestureSwipeUp() {
        return getInt("_pref_gesture_swipe_up", ShortcutAction.ACTION_SHOWAPPS);
    }

    public void setGestureSwipeUp(int action) {
        setInt("_pref_gesture_swipe_up", action);
    }

    public int getGestureSwipeDown() {
        return getInt("_pref_gesture_swipe_down", ShortcutAction.ACTION_NOTIFICATION);
    }

    public void setGestureSwipeDown(int action) {
        setInt("_pref_gesture_swipe_down", action);
    }

    public int getGestureSwipeUp2() {
        return getInt("_pref_gesture_swipe_up2", ShortcutAction.ACTION_BOOST);
    }

    public void setGestureSwipeUp2(int action) {
        setInt("_pref_gesture_swipe_up2", action);
    }

    public int getGestureSwipeDown2() {
        return getInt("_pref_gesture_swipe_down2", ShortcutAction.ACTION_OPEN_SEARCH);
    }

    public void setGestureSwipeDown2(int action) {
        setInt("_pref_gesture_swipe_down2", action);
    }

    public int getGesturePinch() {
        return getInt("_pref_gesture_pinch", ShortcutAction.ACTION_SHOWMENU);
    }

    public void setGesturePinch(int action) {
        setInt("_pref_gesture_pinch", action);
    }

    public int getGestureUnpinch() {
        return getInt("_pref_gesture_unpinch", ShortcutAction.ACTION_NONE);
    }

    public void setGestureUnpinch(int action) {
        setInt("_pref_gesture_unpinch", action);
    }
}
