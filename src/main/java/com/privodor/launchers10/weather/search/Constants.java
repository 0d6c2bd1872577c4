/*
 * Names the preference keys of the weather settings and the two values stored under the
 * temperature unit key.
 */
package com.privodor.launchers10.weather.search;

/**
 * Keys and values of the weather settings.
 */
public interface Constants {

    String UNIT_METRIC = "metric";
    String UNIT_IMPERIAL = "imperial";

    String PREF_TEMPERATURE_UNIT = "weather_temperature_unit";
    String PREF_LAST_UPDATE_TIME = "weather_last_update_time";
    String PREF_HIDE_DESCRIPTION = "weather_hide_description";
    String PREF_USE_LOCATION = "weather_use_location";
}
