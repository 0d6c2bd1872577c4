package com.privodor.launchers10.weather.model;

import android.content.Context;
import android.text.format.DateFormat;

import com.privodor.launchers10.weather.util.WeatherApi;

import java.util.Date;

/**
 * Current weather as the screens show it. Temperature is in °F, pressure in inHg and wind speed
 * in mph; the screens convert for metric display.
 */
public class WeatherResult {

    /** Hectopascals in one inch of mercury. */
    private static final double HPA_PER_INHG = 33.863887786865234;

    private int mClouds;
    private int mHumidity;
    private double mPressure;
    private String mDescription;
    private String mCountryCode;
    private String mSunrise;
    private String mSunset;
    private String mCityName;
    private String mLatitude;
    private String mLongitude;
    private double mTemp;
    private double mDirection;
    private double mSpeed;
    private String mIdIcon;
    private WeatherApi.API mApi;
    private String mIdIconCode;

    public int getClouds() {
        return mClouds;
    }

    public void setClouds(int clouds) {
        mClouds = clouds;
    }

    public int getHumidity() {
        return mHumidity;
    }

    public void setHumidity(int humidity) {
        mHumidity = humidity;
    }

    /** Pressure in inches of mercury. */
    public double getPressure() {
        return mPressure;
    }

    /** Takes the pressure in hectopascals, as the server sends it, and keeps it in inHg. */
    public void setPressure(double pressureHpa) {
        mPressure = pressureHpa / HPA_PER_INHG;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    /** Sunrise as local time of day, in the device's 12 or 24 hour format. */
    public String getSunrise() {
        return mSunrise;
    }

    /** Takes the sunrise as Unix time in seconds. */
    public void setSunrise(Context context, long seconds) {
        mSunrise = formatTime(context, seconds);
    }

    /** Sunset as local time of day, in the device's 12 or 24 hour format. */
    public String getSunset() {
        return mSunset;
    }

    /** Takes the sunset as Unix time in seconds. */
    public void setSunset(Context context, long seconds) {
        mSunset = formatTime(context, seconds);
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    /** Temperature in °F. */
    public double getTemp() {
        return mTemp;
    }

    public void setTemp(double temp) {
        mTemp = temp;
    }

    /** Wind direction in degrees. */
    public void setDirection(double direction) {
        mDirection = direction;
    }

    /** Wind speed in miles per hour. */
    public double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(double speed) {
        mSpeed = speed;
    }

    /** The server's icon id, such as "01d", which also names the background image. */
    public String getIdIcon() {
        return mIdIcon;
    }

    public void setIdIcon(String idIcon) {
        mIdIcon = idIcon;
    }

    public WeatherApi.API getApi() {
        return mApi;
    }

    public void setApi(WeatherApi.API api) {
        mApi = api;
    }

    /** Glyph of the weather icon font. */
    public String getmIdIconCode() {
        return mIdIconCode;
    }

    public void setmIdIconCode(String idIconCode) {
        mIdIconCode = idIconCode;
    }

    private static String formatTime(Context context, long seconds) {
        return DateFormat.getTimeFormat(context).format(new Date(seconds * 1000L));
    }
}
