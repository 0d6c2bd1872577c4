/*
 * Holds one place found by the city search. The name, country code and coordinates are fixed by
 * the constructor, which does not take a country name, so the shown country stays null until
 * setCountry is called.
 */
package com.privodor.launchers10.weather.model;

/**
 * A place found by the city search: name, country and coordinates.
 */
public class CitySearch {

    private String mCityName;
    private String mCountryCode;
    /**
     * Null until setCountry; the only field the constructor leaves unset.
     */
    private String mCountry;
    private double mLatitude;
    private double mLongitude;

    public CitySearch(String cityName, String countryCode, double latitude, double longitude) {
        mCityName = cityName;
        mCountryCode = countryCode;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    /** Country name as shown in the list. */
    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
