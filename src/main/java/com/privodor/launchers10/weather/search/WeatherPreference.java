package com.privodor.launchers10.weather.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Weather settings, kept in the app's default preferences.
 */
public class WeatherPreference implements Constants {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** "metric" or "imperial"; metric unless chosen otherwise. */
    public static String getTemperatureUnit(Context context) {
        return getPrefs(context).getString(PREF_TEMPERATURE_UNIT, UNIT_METRIC);
    }

    public static void saveTemperatureUnit(Context context, boolean isMetric) {
        getPrefs(context).edit()
                .putString(PREF_TEMPERATURE_UNIT, isMetric ? UNIT_METRIC : UNIT_IMPERIAL)
                .apply();
    }

    /** Time of the last weather update in milliseconds, 0 before the first one. */
    public static long getLastUpdateTimeMillis(Context context) {
        return getPrefs(context).getLong(PREF_LAST_UPDATE_TIME, 0);
    }

    /** Stores the current time as the last update time and returns it. */
    public static long saveLastUpdateTimeMillis(Context context) {
        long now = System.currentTimeMillis();
        getPrefs(context).edit().putLong(PREF_LAST_UPDATE_TIME, now).apply();
        return now;
    }

    /** Whether the weather description is left out of the weather screen. */
    public static boolean hideDescription(Context context) {
        return getPrefs(context).getBoolean(PREF_HIDE_DESCRIPTION, false);
    }

    /** Records whether the weather follows the device's location rather than a chosen city. */
    public static void setUseLocationEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(PREF_USE_LOCATION, enabled).apply();
    }
}
