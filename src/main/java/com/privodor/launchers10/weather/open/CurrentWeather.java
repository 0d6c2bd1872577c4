package com.privodor.launchers10.weather.open;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the current weather JSON: place, conditions, main values, wind, clouds and sun
 * times. A missing block reads as an empty one.
 */
public class CurrentWeather {

    @SerializedName("coord")
    private Coordinates mCoordinates;

    @SerializedName("weather")
    private List<Weather> mWeather;

    @SerializedName("main")
    private Main mMain;

    @SerializedName("wind")
    private Wind mWind;

    @SerializedName("clouds")
    private Clouds mClouds;

    @SerializedName("sys")
    private Sys mSys;

    @SerializedName("name")
    private String mCityName;

    public Coordinates getCoordinates() {
        return mCoordinates != null ? mCoordinates : new Coordinates();
    }

    /** Conditions, the first being the main one. */
    public List<Weather> getWeather() {
        return mWeather != null ? mWeather : new ArrayList<Weather>();
    }

    public Main getMain() {
        return mMain != null ? mMain : new Main();
    }

    public Wind getWindInfo() {
        return mWind != null ? mWind : new Wind();
    }

    public Clouds getCloudsInfo() {
        return mClouds != null ? mClouds : new Clouds();
    }

    public Sys getSys() {
        return mSys != null ? mSys : new Sys();
    }

    public String getCityName() {
        return mCityName;
    }

    public static class Coordinates {
        @SerializedName("lat")
        private double mLat;

        @SerializedName("lon")
        private double mLon;

        public double getLat() {
            return mLat;
        }

        public double getLon() {
            return mLon;
        }
    }

    public static class Weather {
        /** Condition code, such as 800 for a clear sky. */
        @SerializedName("id")
        private long mId;

        /** Condition group, such as "Clouds". */
        @SerializedName("main")
        private String mMain;

        /** Icon id, such as "04d". */
        @SerializedName("icon")
        private String mIcon;

        public long getId() {
            return mId;
        }

        public String getMain() {
            return mMain;
        }

        public String getIcon() {
            return mIcon;
        }
    }

    public static class Main {
        /** Temperature in the unit asked for. */
        @SerializedName("temp")
        private double mTemp;

        /** Pressure in hPa. */
        @SerializedName("pressure")
        private double mPressure;

        /** Humidity in percent. */
        @SerializedName("humidity")
        private int mHumidity;

        public double getTemp() {
            return mTemp;
        }

        public double getPressure() {
            return mPressure;
        }

        public int getHumidity() {
            return mHumidity;
        }
    }

    public static class Wind {
        /** Speed in the unit asked for: m/s for metric, mph for imperial. */
        @SerializedName("speed")
        private double mSpeed;

        /** Direction in degrees. */
        @SerializedName("deg")
        private double mDegree;

        public double getSpeed() {
            return mSpeed;
        }

        public double getDegree() {
            return mDegree;
        }
    }

    public static class Clouds {
        /** Cloudiness in percent. */
        @SerializedName("all")
        private int mCloudiness;

        public int getCloudiness() {
            return mCloudiness;
        }
    }

    public static class Sys {
        /** Country code, such as "GB". */
        @SerializedName("country")
        private String mCountry;

        /** Unix time in seconds. */
        @SerializedName("sunrise")
        private long mSunrise;

        /** Unix time in seconds. */
        @SerializedName("sunset")
        private long mSunset;

        public String getCountry() {
            return mCountry;
        }

        public long getSunrise() {
            return mSunrise;
        }

        public long getSunset() {
            return mSunset;
        }
    }
}
