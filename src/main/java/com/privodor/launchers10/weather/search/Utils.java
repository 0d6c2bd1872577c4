package com.privodor.launchers10.weather.search;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.privodor.launchers10.R;

import java.util.Date;

/**
 * Texts of the weather screens that follow the settings.
 */
public class Utils {

    /** Wind speed unit of the chosen unit system: metres per second or miles per hour. */
    public static String getSpeedScale(Context context) {
        boolean isMetric = WeatherPreference.getTemperatureUnit(context).equals(Constants.UNIT_METRIC);
        return context.getString(isMetric ? R.string.wind_speed_meters : R.string.wind_speed_miles);
    }

    /**
     * Formats an update time in the device's format: the time of day for today, date and time for
     * an earlier day.
     */
    public static String setLastUpdateTime(Context context, long timeMillis) {
        Date date = new Date(timeMillis);
        String time = DateFormat.getTimeFormat(context).format(date);
        if (DateUtils.isToday(timeMillis)) {
            return time;
        }
        return DateFormat.getMediumDateFormat(context).format(date) + " " + time;
    }
}
