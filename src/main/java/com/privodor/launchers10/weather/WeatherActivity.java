/*
 * Shows the current weather for a stored or detected position, with a city search overlay and a
 * metric/imperial toggle. On start it draws cached weather if there is any; otherwise it checks
 * for a usable position and loads weather for the stored coordinates. Refresh and swipe get a fix
 * from the network or GPS provider. When the fix differs enough from the stored one, it is saved
 * in the "config" preferences and weather is reloaded. Picking a city in the search list saves its
 * coordinates and reloads the same way. Weather replies land in mWeather and are drawn by
 * updateCurrentWeather, and the main-looper handler mLocationTimeout carries a fallback after each
 * fix request.
 */
package com.privodor.launchers10.weather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.github.ahmadnemati.wind.WindView;
import com.github.ahmadnemati.wind.enums.TrendType;
import com.privodor.launchers10.weather.model.CitySearch;
import com.privodor.launchers10.weather.model.WeatherResult;
import com.privodor.launchers10.weather.search.CityParser;
import com.privodor.launchers10.weather.search.Constants;
import com.privodor.launchers10.weather.search.Utils;
import com.privodor.launchers10.weather.search.WeatherPreference;
import com.privodor.launchers10.weather.util.WeatherApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Position and city are kept in the "config" SharedPreferences under the keys latitude, longitude,
 * city, country_code and country, which several methods here read and write.
 */
public class WeatherActivity extends Activity implements Constants {

    /**
     * Weather currently on screen; each weather reply replaces it, and updateCurrentWeather draws
     * nothing while it is null.
     */
    public WeatherResult mWeather;
    /**
     * Static, so other code can read it without an instance. onCreate resets it to false, and it
     * becomes true when a weather reply arrives or the unit toggle changes.
     */
    public static boolean isWeatherChanged = false;
    private LocationManager locationManager;
    public Context storedContext;

    private static final int REQUEST_LOCATION = 0;
    /**
     * Time a single-update request gets before its fallback runnable falls back to last known
     * locations: 30 000 ms, or 30 seconds.
     */
    private static final long LOCATION_TIMEOUT_IN_MS = 30000L;

    /**
     * Both location permissions are asked for together under REQUEST_LOCATION.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private String mPercentSign;
    private String mPressureMeasurementMetric;
    private String mPressureMeasurementIm;
    private String mSpeedScale;

    private TextView
            mTemperatureView,
            mDescriptionView,
            mLastUpdateView,
            mPressureView;

    private String mIconWind;
    private String mIconHumidity;
    private String mIconPressure;
    private String mIconCloudiness;

    private String mIconSunrise;
    private String mIconSunset;

    private TextView
            mIconWeatherView,
            mWindSpeedView,
            mHumidityView,
            mCloudinessView,
            mSunriseView,
            mSunsetView,
            mIconWindView,
            mIconHumidityView,
            mIconPressureView,
            mIconCloudinessView,
            mIconSunriseView,
            mIconSunsetView;

    private SearchView mSearchView;
    /**
     * The adapter is given the same list object as mCites, so changes made through either one are
     * seen by both once the adapter is notified.
     */
    private SearchCityAdapter mSearchCityAdapter;
    private List<CitySearch> mCites;

    private WindView mWindView;

    private AlertDialog mProgressDialog;
    private SwipeRefreshLayout mRefreshLayout;

    private SharedPreferences mSharedPreferences;
    /**
     * Holds the pending fallback runnable. removeCallbacksAndMessages(null) clears it when a fix
     * arrives, when the locate dialog is cancelled and in onDestroy.
     */
    private final Handler mLocationTimeout = new Handler(Looper.getMainLooper());
    /**
     * Set by requestLocation before it asks for permission, so a later grant runs detectLocation
     * instead of loadFromChache; once set it stays true.
     */
    private boolean mLocateOnGrant;

    /**
     * Closes a progress dialog that is still showing when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The setup order matters. weatherConditionsIcons fills the glyph strings that
     * initializeTextView writes into views. Both must run before loadFromChache, which may draw
     * weather into those views or start a reload that uses mRefreshLayout and mSharedPreferences.
     * initSearch runs last and seeds the search list from the stored city.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xFF8900FA);
        }
        isWeatherChanged = false;
        setContentView(R.layout.activity_weather);

        mRefreshLayout = findViewById(R.id.swipe_refresh);
        mWeather = new WeatherResult();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mWindView = findViewById(R.id.windview);
        mSharedPreferences = getSharedPreferences("config", MODE_PRIVATE);

        weatherConditionsIcons();
        initializeTextView();
        loadFromChache();
        initSearch();

        ToggleButton button = findViewById(R.id.chkState);
        // Checked means metric: the toggle starts checked when the saved unit is "metric".
        button.setChecked(WeatherPreference.getTemperatureUnit(this).equals("metric"));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WeatherPreference.saveTemperatureUnit(getApplicationContext(), isChecked);
                // Redraws mWeather at once in the new unit; passing true keeps the stored last
                // update time.
                updateCurrentWeather(true);
                isWeatherChanged = true;
            }
        });

        // The refresh button and the swipe gesture both go through requestLocation.
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocation();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLocation();
            }
        });
    }

    private void initSearch() {
        RecyclerView recyclerView = findViewById(R.id.search_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mCites = new ArrayList<>();
        mSearchCityAdapter = new SearchCityAdapter(this, mCites);
        recyclerView.setAdapter(mSearchCityAdapter);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the overlay with an empty query and list, expands the search field, then
                // adds back the stored city as the only entry.
                findViewById(R.id.search_root).setVisibility(View.VISIBLE);
                mSearchView.setQuery("", false);
                mCites.clear();
                mSearchView.setIconified(false);

                loadLastFoundCity();
            }
        });

        mSearchView = findViewById(R.id.search_view);
        if (null != mSearchView) {
            mSearchView.setQueryHint(getString(R.string.hint_activity_search));
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A query of fewer than two characters clears the list instead of searching.
                    // For example, "L" empties it and "Lo" starts a lookup. Submitting and typing
                    // follow the same rule.
                    if (query.length() > 1) {
                        mSearchCityAdapter.getFilter().filter(query);
                    } else {
                        mCites.clear();
                        mSearchCityAdapter.notifyDataSetChanged();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (newText.length() > 1) {
                        mSearchCityAdapter.getFilter().filter(newText);
                    } else {
                        mCites.clear();
                        mSearchCityAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            });

            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    findViewById(R.id.search_root).setVisibility(View.GONE);
                    // Returning false lets SearchView run its own close handling after the overlay
                    // is hidden.
                    return false;
                }
            });

            loadLastFoundCity();
        }
    }

    /**
     * Draws mWeather into the text views, the background and the wind widget. Values in mWeather
     * are read as imperial: in metric mode the temperature goes through (F − 32) × 5 / 9, and
     * pressure and speed are multiplied by fixed factors. For example, temp 50, pressure 30.0 and
     * speed 10 in metric mode give "10", "1015.9" and "4.5" in a locale that uses a decimal point.
     * If isLastUpdate is true the stored update time is shown; if false, the value from
     * saveLastUpdateTimeMillis is shown.
     */
    private void updateCurrentWeather(boolean isLastUpdate) {
        if (mWeather != null) {
            mSpeedScale = Utils.getSpeedScale(this);
            boolean isMetric = WeatherPreference.getTemperatureUnit(this).equals("metric");
            float temp = (float) (isMetric ? (mWeather.getTemp() - 32.0) * 5.0 / 9.0 : mWeather.getTemp());
            float pressure = (float) (isMetric ? mWeather.getPressure() * 33.863887786865234 : mWeather.getPressure());
            float speed = (float) (isMetric ? mWeather.getSpeed() * 0.44703999161720276 : mWeather.getSpeed());
            String textTemp;
            String textPressure;
            String textWind;
            String lastUpdateTime;
            if (isMetric) {
                textTemp = String.format(Locale.getDefault(), "%.0f", temp);
                textPressure = String.format(Locale.getDefault(), "%.1f", pressure);
                textWind = String.format(Locale.getDefault(), "%.1f", speed);
            } else {
                textTemp = String.format(Locale.getDefault(), "%.0f", temp);
                textPressure = String.format(Locale.getDefault(), "%.1f", pressure);
                textWind = String.format(Locale.getDefault(), "%.1f", speed);
            }
            if (isLastUpdate)
                lastUpdateTime = Utils.setLastUpdateTime(this, WeatherPreference.getLastUpdateTimeMillis(this));
            else
                lastUpdateTime = Utils.setLastUpdateTime(this, WeatherPreference.saveLastUpdateTimeMillis(this));
            String sunriseTime = mWeather.getSunrise();
            String sunsetTime = mWeather.getSunset();
            // The "05d" background is loaded as .jpg; every other icon id loads bg/<id>.webp from
            // assets.
            if (mWeather.getIdIcon().equals("05d")) {
                Glide.with(this).load("file:///android_asset/bg/" + mWeather.getIdIcon() + ".jpg").into((ImageView) findViewById(R.id.image_bg));
            } else
                Glide.with(this).load("file:///android_asset/bg/" + mWeather.getIdIcon() + ".webp").into((ImageView) findViewById(R.id.image_bg));
            mIconWeatherView.setText(mWeather.getmIdIconCode());
            mTemperatureView.setText(getString(R.string.temperature_with_degree, textTemp));
            // When descriptions are hidden, a single space is set in place of the description.
            if (!WeatherPreference.hideDescription(this))
                mDescriptionView.setText(mWeather.getDescription());
            else
                mDescriptionView.setText(" ");
            mHumidityView.setText(getString(R.string.humidity_label,
                    String.valueOf(mWeather.getHumidity()), mPercentSign));
            mPressureView.setText(getString(R.string.pressure_label, textPressure,
                    isMetric ? mPressureMeasurementMetric : mPressureMeasurementIm));
            mWindSpeedView.setText(getString(R.string.wind_label, textWind, mSpeedScale));
            // The cloudiness row is shown only for replies from WeatherApi.API.OPEN.
            findViewById(R.id.lin_main_cloudiness).setVisibility((mWeather.getApi() == WeatherApi.API.OPEN) ? View.VISIBLE : View.GONE);
            mCloudinessView.setText(getString(R.string.cloudiness_label,
                    String.valueOf(mWeather.getClouds()), mPercentSign));
            mLastUpdateView.setText(getString(R.string.last_update_label, lastUpdateTime));
            mSunriseView.setText(getString(R.string.sunrise_label, sunriseTime));
            mSunsetView.setText(getString(R.string.sunset_label, sunsetTime));
            ((TextView) findViewById(R.id.main_title)).setText(mWeather.getCityName() + ", " + mWeather.getCountryCode());
            // Keeps the stored city and country code in line with the weather just drawn; apply
            // writes to disk in the background.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("city", mWeather.getCityName());
            editor.putString("country_code", mWeather.getCountryCode());
            editor.apply();
            // The wind widget gets the same converted pressure and speed as the text views, then
            // start() runs it with an upward trend.
            mWindView.setPressure(pressure);
            mWindView.setPressureUnit(isMetric ? mPressureMeasurementMetric : mPressureMeasurementIm);
            mWindView.setWindSpeed(speed);
            mWindView.setWindSpeedUnit(mSpeedScale);
            mWindView.setTrendType(TrendType.UP);
            mWindView.start();

        }
    }

    /**
     * Removes any pending fallback runnable and any location updates, so neither reaches the
     * listener after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationTimeout.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(mLocationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //region Weather and Location
    private WeatherApi.WeatherListener newWeatherListener() {
        // Each reload gets a new listener. Both callbacks return early while the activity is
        // finishing or destroyed, so they never touch views or dialogs that belong to a dead
        // activity.
        return new WeatherApi.WeatherListener() {
            @Override
            public void onResponse(WeatherResult weather, WeatherApi.API api, boolean cache) {

                if (isFinishing() || isDestroyed()) return;

                isWeatherChanged = true;
                mWeather = weather;
                // The reply's cache flag becomes isLastUpdate. A cached reply keeps the stored
                // update time; any other reply takes its time from saveLastUpdateTimeMillis.
                updateCurrentWeather(cache);
                mProgressDialog.dismiss();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                if (isFinishing() || isDestroyed()) return;

                // An error only logs and stops the busy indicators; the weather already on screen
                // stays.
                Log.e("onError", "message=" + message);
                mRefreshLayout.setRefreshing(false);
                mProgressDialog.dismiss();
            }
        };
    }

    /**
     * Startup path. Cached weather is drawn at once with its stored update time. With no cache but
     * a network, isNoLocation decides: if it returns true the settings alert opens, otherwise
     * reload(false) fetches weather for the stored coordinates, or for reload's defaults when none
     * are stored. Pressing OK on the no-network dialog finishes the activity.
     */
    private void loadFromChache() {
        WeatherResult weather = WeatherApi.getChachedWeather(this);
        if (weather != null) {
            mWeather = weather;
            updateCurrentWeather(true);
        } else {
            if (WeatherApi.isNetworkAvailable(this)) {
                if (isNoLocation()) showSettingsAlert();
                else {
                    reload(false);
                }
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.po_no_internet)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }


    /**
     * Returns true only when all of these hold: no coordinates are stored, the fine permission is
     * held, there is no last best location, and neither the GPS nor the network provider is
     * present and enabled. Stored coordinates count as missing when either one equals -1. Without
     * the permission it starts a request and returns false, so loadFromChache goes on to
     * reload(false); once the permission is granted, onRequestPermissionsResult runs
     * loadFromChache again unless mLocateOnGrant is set.
     */
    private boolean isNoLocation() {
        boolean isNoLocation = false;
        mSharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        float latitude = mSharedPreferences.getFloat("latitude", -1);
        float longitude = mSharedPreferences.getFloat("longitude", -1);
        if (latitude == -1 || longitude == -1) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {

                Location bestLocation = WeatherApi.getLastBestLocation(this);
                if (bestLocation == null) {
                    // A provider counts only if the device has it and it is switched on.
                    boolean isGPSEnabled = locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                            && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean isNetworkEnabled = locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                            && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (!isGPSEnabled && !isNetworkEnabled) isNoLocation = true;
                }
            }
        }
        return isNoLocation;
    }

    /**
     * Loads three typefaces from assets: the weather icon font for glyph views, and thin or light
     * Roboto for text. The glyph views get their strings here, so weatherConditionsIcons must run
     * first; otherwise those views would get null text.
     */
    private void initializeTextView() {
        Typeface weatherFont = Typeface.createFromAsset(getAssets(), "font/weathericons-regular-webfont.ttf");
        Typeface roboto_thin = Typeface.createFromAsset(getAssets(), "font/Roboto-Thin.ttf");
        Typeface roboto_light = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        mWindView.setTypeface(roboto_light);

        mIconWeatherView = findViewById(R.id.main_weather_icon);
        mTemperatureView = findViewById(R.id.main_temperature);
        mDescriptionView = findViewById(R.id.main_description);
        mPressureView = findViewById(R.id.main_pressure);
        mHumidityView = findViewById(R.id.main_humidity);
        mWindSpeedView = findViewById(R.id.main_wind_speed);
        mCloudinessView = findViewById(R.id.main_cloudiness);
        mLastUpdateView = findViewById(R.id.main_last_update);

        mSunriseView = findViewById(R.id.main_sunrise);
        mSunsetView = findViewById(R.id.main_sunset);

        mIconWeatherView.setTypeface(weatherFont);
        mTemperatureView.setTypeface(roboto_thin);
        mWindSpeedView.setTypeface(roboto_light);
        mHumidityView.setTypeface(roboto_light);
        mPressureView.setTypeface(roboto_light);
        mCloudinessView.setTypeface(roboto_light);

        mSunriseView.setTypeface(roboto_light);
        mSunsetView.setTypeface(roboto_light);

        mIconWindView = findViewById(R.id.main_wind_icon);
        mIconWindView.setTypeface(weatherFont);
        mIconWindView.setText(mIconWind);
        mIconHumidityView = findViewById(R.id.main_humidity_icon);
        mIconHumidityView.setTypeface(weatherFont);
        mIconHumidityView.setText(mIconHumidity);
        mIconPressureView = findViewById(R.id.main_pressure_icon);
        mIconPressureView.setTypeface(weatherFont);
        mIconPressureView.setText(mIconPressure);
        mIconCloudinessView = findViewById(R.id.main_cloudiness_icon);
        mIconCloudinessView.setTypeface(weatherFont);
        mIconCloudinessView.setText(mIconCloudiness);
        mIconSunriseView = findViewById(R.id.main_sunrise_icon);
        mIconSunriseView.setTypeface(weatherFont);
        mIconSunriseView.setText(mIconSunrise);
        mIconSunsetView = findViewById(R.id.main_sunset_icon);
        mIconSunsetView.setTypeface(weatherFont);
        mIconSunsetView.setText(mIconSunset);
    }

    /**
     * Back first closes the search overlay; only when the overlay is hidden does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.search_root).getVisibility() == View.VISIBLE) {
            findViewById(R.id.search_root).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads glyph and unit strings from resources once. updateCurrentWeather reuses the percent
     * sign and pressure units on every draw.
     */
    private void weatherConditionsIcons() {
        mIconWind = getString(R.string.icon_wind);
        mIconHumidity = getString(R.string.icon_humidity);
        mIconPressure = getString(R.string.icon_barometer);
        mIconCloudiness = getString(R.string.icon_cloudiness);

        mPercentSign = getString(R.string.percent_sign);
        mPressureMeasurementMetric = getString(R.string.pressure_measurement_metric);
        mPressureMeasurementIm = getString(R.string.pressure_measurement_imperial);

        mIconSunrise = getString(R.string.icon_sunrise);
        mIconSunset = getString(R.string.icon_sunset);

    }

    //endregion

    //region Location providers
    private LocationListener mLocationListener = new LocationListener() {
        // One listener handles single updates, continuous updates started by the timeout
        // runnables, and direct calls from those runnables with a last known fix. Its first step
        // cancels the pending timeout, so the fallback cannot run after a fix has arrived.
        @Override
        public void onLocationChanged(Location location) {
            mLocationTimeout.removeCallbacksAndMessages(null);

            if (isFinishing() || isDestroyed()) return;

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            try {
                // Locale.US keeps the decimal point so the values parse back below
                final String latitude = String.format(Locale.US, "%1$.2f", location.getLatitude());
                final String longitude = String.format(Locale.US, "%1$.2f", location.getLongitude());
                try {
                    // Removing updates here also ends any continuous request that a timeout
                    // runnable started, so each refresh handles one fix.
                    if (ContextCompat.checkSelfPermission(WeatherActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.removeUpdates(mLocationListener);
                    }
                    final boolean isNetworkEnabled = WeatherApi.isNetworkAvailable(WeatherActivity.this);

                    mSharedPreferences = getSharedPreferences("config", MODE_PRIVATE);

                    // Compares the fix against the stored position, or against 0,0 when none is
                    // stored. A difference under 30 ends the refresh without reloading. Otherwise
                    // the new coordinates are committed and reload(true) reads them back from the
                    // same preferences.
                    double diff = WeatherApi.distance(mSharedPreferences.getFloat("latitude", 0),
                            mSharedPreferences.getFloat("longitude", 0),
                            Float.parseFloat(latitude), Float.parseFloat(longitude));

                    if (isFinishing() || isDestroyed()) return;
                    if (Math.abs(diff) < 30) {
                        mProgressDialog.dismiss();
                        mRefreshLayout.setRefreshing(false);
                    } else {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putFloat("latitude", Float.parseFloat(latitude));
                        editor.putFloat("longitude", Float.parseFloat(longitude));
                        editor.commit();

                        // runOnUiThread runs the action at once when already on the UI thread and
                        // posts it otherwise, so reload and the toast touch views only on the UI
                        // thread.
                        if (isNetworkEnabled) {
                            mRefreshLayout.setRefreshing(true);
                            WeatherActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    reload(true);
                                }
                            });
                        } else {
                            WeatherActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing() || isDestroyed()) return;
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    mRefreshLayout.setRefreshing(false);
                                    Toast.makeText(WeatherActivity.this, R.string.po_no_internet, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }

            } catch (Exception error) {
                // Any failure while formatting or parsing the fix only stops the swipe indicator.
                try {
                    WeatherActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        // Provider status and on/off changes are ignored; only fixes are handled.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Asks GPS for one fix and arms a fallback that fires after LOCATION_TIMEOUT_IN_MS unless a
     * fix cancels it first. The fallback removes updates and passes WeatherApi.getLastBestLocation
     * to the listener. If there is no such location, it starts continuous GPS updates with no
     * minimum time or distance, which the listener removes on its first fix. Without the fine
     * permission the method does nothing.
     */
    @SuppressLint("MissingPermission")
    public void gpsRequestLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Fix callbacks arrive on the calling thread's looper; when called from
            // detectLocation, that is the UI thread.
            Looper looper = Looper.myLooper();
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mLocationListener,
                    looper);
            mLocationTimeout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationManager.removeUpdates(mLocationListener);
                    if (ContextCompat.checkSelfPermission(WeatherActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Location bestLocation = WeatherApi.getLastBestLocation(WeatherActivity.this);
                        if (bestLocation != null) {
                            mRefreshLayout.setRefreshing(false);
                            mLocationListener.onLocationChanged(bestLocation);
                        } else {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                                    mLocationListener);
                        }
                    }
                }
            }, LOCATION_TIMEOUT_IN_MS);
        }
    }

    /**
     * Follows the same pattern as gpsRequestLocation with the network provider, but its fallback
     * reads both providers' last known fixes and uses one only when exactly one exists. For
     * example, GPS null with a network fix delivers the network fix, while both present or both
     * null starts continuous network updates instead.
     */
    @SuppressLint("MissingPermission")
    public void networkRequestLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Looper looper = Looper.myLooper();
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                    mLocationListener, looper);

            mLocationTimeout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    locationManager.removeUpdates(mLocationListener);
                    if (ContextCompat.checkSelfPermission(WeatherActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Location lastKnownLocationNetwork = locationManager.
                                getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        Location lastKnownLocationGPS = locationManager.
                                getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastKnownLocationGPS == null && lastKnownLocationNetwork != null) {
                            mLocationListener.onLocationChanged(lastKnownLocationNetwork);
                        } else if (lastKnownLocationGPS != null && lastKnownLocationNetwork == null) {
                            mLocationListener.onLocationChanged(lastKnownLocationGPS);
                        } else {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                                    mLocationListener);
                        }
                    }

                }
            }, LOCATION_TIMEOUT_IN_MS);
        }
    }

    /**
     * Entry point for refresh and swipe. Without the fine permission it sets mLocateOnGrant and
     * asks, and a later grant runs detectLocation.
     */
    private void requestLocation() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mLocateOnGrant = true;
            requestLocationPermission();
        } else
            detectLocation();
    }

    /**
     * Prefers the network provider and falls back to GPS. With neither usable it shows the
     * settings alert, whose buttons stop the refresh indicator. Each call builds a new locate
     * dialog in mProgressDialog, and the dialog is shown only after the fix request and its
     * timeout are armed.
     */
    private void detectLocation() {
        boolean isGPSEnabled = locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        mProgressDialog = new ProgressDialog(this)
                .setMessage(this.getString(R.string.progressDialog_gps_locate)).create();
        // Back and outside touches cannot close the dialog. Cancel closes it and stops location
        // updates and the timeout, and a SecurityException is ignored in case the permission was
        // revoked meanwhile.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLocationTimeout.removeCallbacksAndMessages(null);
                        try {
                            locationManager.removeUpdates(mLocationListener);
                        } catch (SecurityException ignored) {
                        }
                    }
                });
        if (isNetworkEnabled) {
            mRefreshLayout.setRefreshing(true);
            networkRequestLocation();
            mProgressDialog.show();
        } else if (isGPSEnabled) {
            mRefreshLayout.setRefreshing(true);
            gpsRequestLocation();
            mProgressDialog.show();
        } else {
            showSettingsAlert();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its buttons, and both
     * buttons stop the swipe indicator. A failure to open the location settings screen is ignored.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WeatherActivity.this);
        // Setting Dialog Title
        alertDialog.setTitle(R.string.po_alert_gps_title);
        // Setting Dialog Message
        alertDialog.setMessage(R.string.po_alert_gps_msg);
        // On pressing Settings button
        alertDialog.setPositiveButton(R.string.po_btn_settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
        // On pressing cancel button
        alertDialog.setNegativeButton(R.string.po_btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mRefreshLayout.setRefreshing(false);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Both branches send the same request for coarse and fine location; the answer returns through
     * onRequestPermissionsResult under REQUEST_LOCATION.
     */
    private void requestLocationPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Request the permission. Once granted, it will be available to this app.
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        } else {
            // Request permission. It is possible that this permission request will not be shown.
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * If the permission is denied, this method does nothing further.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // Every requested permission must be granted; an empty result, as from an
                // interrupted request, counts as denied.
                // A request from refresh locates once granted.
                if (verifyPermissions(grantResults)) {
                    if (mLocateOnGrant) detectLocation();
                    else loadFromChache();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * For example, {GRANTED, GRANTED} gives true and {GRANTED, DENIED} gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a loading dialog only when none is showing, so a visible dialog is kept rather than a
     * second one stacked on it. Coordinates come from preferences, with 51.51 and -0.13 used when
     * nothing is stored. isLocation is saved through setUseLocationEnabled and passed to
     * loadWeather, and the reply goes to a new listener from newWeatherListener.
     */
    private void reload(boolean isLocation) {
        mRefreshLayout.setRefreshing(true);
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(this)
                    .setMessage(WeatherActivity.this.getString(R.string.po_loading_please_wait))
                    .create();
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }
        float latitude = mSharedPreferences.getFloat("latitude", (float) 51.51);
        float longitude = mSharedPreferences.getFloat("longitude", (float) -0.13);
        WeatherPreference.setUseLocationEnabled(this, isLocation);
        WeatherApi.loadWeather(getApplicationContext(), WeatherApi.API.OPEN, isLocation, true,
                latitude, longitude, newWeatherListener());
    }

    /**
     * Shows city search results from a list it shares with the activity's mCites. It is static, so
     * it reaches the activity only through the reference passed in.
     */
    static class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.SearchCityHolder>
            implements Filterable {

        List<CitySearch> mCites;
        WeatherActivity mActivity;
        private LayoutInflater mInflater;

        SearchCityAdapter(WeatherActivity activity, List<CitySearch> mCites) {
            this.mCites = mCites;
            this.mActivity = activity;
            mInflater = mActivity.getLayoutInflater();
        }

        @Override
        public Filter getFilter() {
            // Returns a new Filter on each call. performFiltering runs on the Filter's worker
            // thread, so the city lookup stays off the UI thread; publishResults runs on the UI
            // thread and refills the shared list.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    // With no network the result is an empty list; a null lookup result counts as
                    // zero entries.
                    if (WeatherApi.isNetworkAvailable(mActivity)) {
                        List<CitySearch> city = CityParser.getCity(mActivity, constraint.toString());

                        results.values = city;
                        results.count = city != null ? city.size() : 0;
                    } else {
                        results.values = new ArrayList<CitySearch>();
                        results.count = 0;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Results of a query that is no longer the one typed are dropped.
                    if (!charSequence.toString().equals(mActivity.mSearchView.getQuery().toString())) return;
                    mCites.clear();
                    // A null result leaves the list empty.
                    if (filterResults.values != null)
                        mCites.addAll((ArrayList<CitySearch>) filterResults.values);
                    notifyDataSetChanged();
                }
            };
        }

        @SuppressLint("NewApi")
        @Override
        public SearchCityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.city_item, parent, false);
            return new SearchCityHolder(mActivity, view);
        }

        @Override
        public void onBindViewHolder(SearchCityHolder holder, int position) {
            holder.bindCity(mCites.get(position));
        }

        @Override
        public int getItemCount() {
            return mCites != null ? mCites.size() : 0;
        }


        /**
         * Each row keeps the city it was bound to, so a tap can pass that city to
         * WeatherActivity.select.
         */
        public static class SearchCityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private CitySearch mCity;
            private WeatherActivity mActivity;

            private TextView mCityName;
            private TextView mCountryName;

            @SuppressLint("NewApi")
            SearchCityHolder(WeatherActivity activity, View itemView) {
                super(itemView);
                mActivity = activity;
                itemView.setOnClickListener(this);

                mCityName = itemView.findViewById(R.id.city_name);
                mCountryName = itemView.findViewById(R.id.country_code);
            }

            void bindCity(CitySearch city) {
                this.mCity = city;
                // Rows are recycled, so the grey tap highlight is cleared on every bind.
                itemView.setBackgroundColor(Color.TRANSPARENT);
                mCityName.setText(city.getCityName());
                mCountryName.setText(city.getCountry());
            }

            @Override
            public void onClick(View v) {
                // Turns the tapped row grey before select hides the overlay.
                v.setBackgroundColor(Color.rgb(227, 227, 227));
                mActivity.select(mCity);
            }
        }
    }

    /**
     * Stores the city, hides the overlay and reloads weather for its coordinates with isLocation
     * false. With no network only the stored city and the title change.
     */
    private void select(CitySearch city) {
        setCity(city);
        findViewById(R.id.search_root).setVisibility(View.GONE);
        if (WeatherApi.isNetworkAvailable(this)) {
            reload(false);
        }
    }

    /**
     * Writes all five city keys with commit, then shows "name, code" in the title.
     */
    private void setCity(CitySearch city) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("city", city.getCityName());
        editor.putString("country_code", city.getCountryCode());
        editor.putString("country", city.getCountry());
        editor.putFloat("latitude", (float) city.getLatitude());
        editor.putFloat("longitude", (float) city.getLongitude());
        editor.commit();

        ((TextView) findViewById(R.id.main_title)).setText(city.getCityName() + ", " + city.getCountryCode());
    }

    /**
     * Adds the stored city as the only search entry, but only when the list is empty and the
     * stored coordinates are not both 0. Missing name fields fall back to the defaults given here.
     * For example, latitude 48.85 with longitude 2.35 adds one entry, while 0 and 0 add nothing.
     */
    private void loadLastFoundCity() {
        if (mCites.isEmpty()) {
            float latitude = mSharedPreferences.getFloat("latitude", 0);
            float longitude = mSharedPreferences.getFloat("longitude", 0);
            if (latitude != 0 || longitude != 0) {
                String city = mSharedPreferences.getString("city", "London");
                String countryCode = mSharedPreferences.getString("country_code", "UK");
                CitySearch citySearch = new CitySearch(city, countryCode, latitude, longitude);
                citySearch.setCountry(mSharedPreferences.getString("country", "UK"));
                mCites.add(citySearch);
            }
        }
    }
    //endregion
}
