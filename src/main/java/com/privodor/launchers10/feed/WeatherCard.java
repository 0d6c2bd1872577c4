/*
 * A feed card showing current weather: an icon glyph, temperature, condition and update time.
 * onCreate() must run before bind(), since it finds the views, wires the reload button and card
 * tap, builds the spinner animation and hides the card. load() spins the reload button and asks
 * WeatherApi for the current weather, falls back to fallbackWeather() on error, and ends in either
 * setData() or setError(). The running flag is shared between load, the result handlers and the
 * animation listener, and it controls when the spinner stops.
 */
package com.privodor.launchers10.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privodor.launchers10.feed.request.FeedService;
import com.privodor.launchers10.weather.WeatherActivity;
import com.privodor.launchers10.weather.model.WeatherResult;
import com.privodor.launchers10.weather.search.Utils;
import com.privodor.launchers10.weather.search.WeatherPreference;
import com.privodor.launchers10.weather.util.WeatherApi;

import java.util.Locale;

public class WeatherCard extends FrameLayout {

    private TextView mWeatherIconText;
    private TextView mWeatherTemp;
    private TextView mWeatherCondition;
    private TextView mWeatherTime;
    private ImageButton mButtonReload;

    private Animation rotation;

    public WeatherCard(Context context) {
        this(context, null);
    }

    public WeatherCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public WeatherCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        inflate(context, R.layout.layout_weather_card, this);
    }

    /**
     * Must be called once before bind() or load(), because those use the views found here.
     */
    public void onCreate(Context context) {
        mButtonReload = findViewById(R.id.btn_reload_weather);
        mWeatherIconText = findViewById(R.id.image_cloud);
        mWeatherTemp = findViewById(R.id.text_temp);
        mWeatherCondition = findViewById(R.id.text_condition);
        mWeatherTime = findViewById(R.id.text_updated);
        mWeatherIconText.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/weathericons-regular-webfont.ttf"));
        mButtonReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual reload passes force = true, so the result is also shown as fresh rather
                // than cached.
                load(true);
            }
        });

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), WeatherActivity.class));
            }
        });

        // One full turn every 500 ms around the button's center, repeating without end until it is
        // cleared.
        rotation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(500);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setRepeatMode(Animation.RESTART);

        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The spinner is cleared only at a repeat boundary after running turns false, so
                // it stops after finishing its current turn.
                if (!running) {
                    mButtonReload.clearAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        // Starting hidden means the first bind(true) always loads, because bind() treats a GONE
        // card as needing data.
        setVisibility(GONE);
    }

    /**
     * Milliseconds of the last successful response; failures leave it as it is, so the next bind()
     * tries again.
     */
    private long time = 0;

    public void bind(boolean visible) {
        if (!visible) {
            setVisibility(GONE);
            return;
        }

        // Loads when the card is hidden, when WeatherActivity reports a change, or when 600000 ms
        // (ten minutes) have passed. For example, bound 11 minutes after the last update, the card
        // reloads.
        if (getVisibility() == GONE || WeatherActivity.isWeatherChanged || (System.currentTimeMillis() - time) >= 600000) {
            // A reported weather change forces the request rather than allowing a cached answer.
            load(WeatherActivity.isWeatherChanged);
        }
    }

    private boolean running = false;

    private void load(final boolean force) {
        // Set before the request starts and cleared by setData() or setError(), which lets the
        // animation listener stop the spinner.
        running = true;
        mButtonReload.startAnimation(rotation);
        WeatherApi.loadCurrentWeather(getContext(), WeatherApi.API.OPEN, false, force, new WeatherApi.WeatherListener() {
            @Override
            public void onResponse(WeatherResult weatherResult, WeatherApi.API api, boolean cache) {
                time = System.currentTimeMillis();
                // The result counts as cached only when WeatherApi reports a cache hit and the
                // load was not forced.
                setData(weatherResult, cache && !force);
            }

            @Override
            public void onError(String response) {
                // On failure, fallbackWeather() is tried, and if that also fails the error text is
                // shown.
                WeatherApi.fallbackWeather(getContext(), new WeatherApi.WeatherListener() {
                    @Override
                    public void onResponse(WeatherResult weatherResult, WeatherApi.API api, boolean cache) {
                        time = System.currentTimeMillis();
                        // A fallback result is treated as cached unless the load was forced.
                        setData(weatherResult, !force);
                    }

                    @Override
                    public void onError(String response) {
                        setError(response);
                    }
                });
            }
        });
    }

    private void setError(String error) {
        // The card becomes visible even on error, with the message shown where the temperature
        // normally goes.
        setVisibility(VISIBLE);
        mWeatherTime.setText("");
        mWeatherIconText.setText("\uf00d");
        mWeatherTemp.setText(error);
        mWeatherCondition.setText("Unknown");
        running = false;
    }

    private void setData(WeatherResult weather, boolean isCache) {
        setVisibility(VISIBLE);

        // Fresh data shown with a network connection uses the current time; otherwise the stored
        // last-update time from WeatherPreference is shown.
        String timeStr = !isCache && FeedService.isNetworkAvailable(getContext()) ? Utils.setLastUpdateTime(getContext(), System.currentTimeMillis()) :
                Utils.setLastUpdateTime(getContext(), WeatherPreference.getLastUpdateTimeMillis(getContext()));
        mWeatherTime.setText(timeStr);
        mWeatherIconText.setText(weather.getmIdIconCode());
        boolean isMetric = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");
        // Source temperature is in Fahrenheit
        float temp = (float) (isMetric ? (weather.getTemp() - 32.0) * 5.0 / 9.0 : weather.getTemp());
        // "%.0f" rounds to a whole number, so 25.6 shows as 26.
        String tempText = String.format(Locale.getDefault(), "%.0f", temp);

        // Builds the degree string from resources, then appends the unit letter and " in " with
        // the city name.
        mWeatherTemp.setText(getResources().getString(R.string.temperature_with_degree, tempText) + (isMetric ? "C" : "F") + " in " + weather.getCityName());

        mWeatherCondition.setText("" + weather.getDescription());
        // Clearing running here lets the spinner stop at the end of its current turn.
        running = false;
    }

}
