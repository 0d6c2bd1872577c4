/*
 * Shows the current weather (icon, temperature, city and condition) on the desktop and opens
 * WeatherActivity when tapped. load either hides the view, shows an error for missing permission
 * or disabled location, or fetches through WeatherApi at most once per thirty minutes. onResume
 * instead redraws from cache after the activity was opened. Each successful response fills the
 * same four views and stamps time, which load uses for the thirty-minute check. setError prefers
 * cached weather and shows its message in dimmed text only when setCacheData reports failure.
 */
package com.privodor.launchers10.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.views.WeatherTextView;
import com.privodor.launchers10.weather.WeatherActivity;
import com.privodor.launchers10.weather.model.WeatherResult;
import com.privodor.launchers10.weather.search.WeatherPreference;
import com.privodor.launchers10.weather.util.WeatherApi;

import java.util.Locale;

public class WeatherLayout extends FrameLayout implements View.OnClickListener {

	private WeatherTextView mWeatherIconText;
	private TextView mWeatherTemp;
	private TextView mWeatherCity;
	private TextView mWeatherCondition;

	/**
	 * Stays white in the layout editor preview, where ThemePref is not read.
	 */
	private int textColor = Color.WHITE;
	private int textColorDisable = Color.WHITE;

	public WeatherLayout(Context context) {
	    this(context, null);
    }

    public WeatherLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public WeatherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.layout_weather, this);

        mWeatherIconText = (WeatherTextView) findViewById(R.id.image_cloud);
        mWeatherTemp = (TextView) findViewById(R.id.temp_view);
        mWeatherCity = (TextView) findViewById(R.id.weather_city);
        mWeatherCondition = (TextView) findViewById(R.id.weather_status);

        if (!isInEditMode()) {
	        textColor = ThemePref.get(context).getWeatherTextColor();
	        mWeatherTemp.setTextColor(textColor);
	        mWeatherIconText.setTextColor(ThemePref.get(context).getWeatherIconColor());
	        mWeatherCity.setTextColor(textColor);
	        mWeatherCondition.setTextColor(textColor);

	        // Keeps the theme colour's RGB but sets alpha to 150 of 255, about 59 percent opaque,
	        // for error text.
	        textColorDisable = Color.argb(150, Color.red(textColor), Color.green(textColor), Color.blue(textColor));

	        // Clicks are handled only outside the editor preview.
	        setOnClickListener(this);
        }
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Time in milliseconds of the last weather shown; 0 means never, so the first load always
	 * fetches.
	 */
	private long time = 0;

	public void load() {
		if (!AppPref.get().isDesktopWeatherInfo()) {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			setVisibility(INVISIBLE);
			return;
		}

		setVisibility(VISIBLE);

		// Permission is checked before the providers, so without permission the location setting
		// is not read.
		if (!hasPersmission()) {
			setError(getResources().getString(R.string.po_no_locaion_permission));
		}else if (!isLocationEnabled()) {
			setError(getResources().getString(R.string.po_no_locaion));
		}else if (System.currentTimeMillis() - time > 30 * 60 * 1000) {
			refresh(false);
		}
	}

	private void refresh(final boolean force) {
		// force is forwarded as given; load always passes false.
		WeatherApi.loadCurrentWeather(getContext(), WeatherApi.API.OPEN, false, force, new WeatherApi.WeatherListener() {
			@Override
			public void onResponse(WeatherResult currentCondition, WeatherApi.API api, boolean cached) {
				time = System.currentTimeMillis();

				mWeatherIconText.setText(currentCondition.getmIdIconCode());

				// Restores the normal colour in case setError dimmed it earlier.
				mWeatherTemp.setTextColor(textColor);
				boolean isMetric = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");
				// The temperature is treated as Fahrenheit and converted for metric: 77.0 gives
				// (77 − 32) × 5 / 9 = 25, shown as "25" followed by C. %.0f rounds, so 25.6 shows
				// as 26.
				float currentTemp = (float) (isMetric ? (currentCondition.getTemp() - 32.0) * 5.0 / 9.0 : currentCondition.getTemp());
				String temp = String.format(Locale.getDefault(), "%.0f", currentTemp);
				mWeatherTemp.setText(getResources().getString(R.string.temperature_with_degree, temp) + (isMetric? "C":"F"));

				mWeatherCity.setText(""+currentCondition.getCityName());
				mWeatherCondition.setText(""+currentCondition.getDescription());
			}

			@Override
			public void onError(String message) {
				// A non-empty message is shown as the error text. Only a null or empty message
				// shows the no-location text.
				if (message != null && !message.isEmpty()) {
					setError(message);
				} else {
					setError(getResources().getString(R.string.po_no_locaion));
				}
			}
		});
	}

	public void onResume() {
		// isWeatherChanged is set on click, so returning from WeatherActivity reloads the cache;
		// the launcher clears it when it pauses.
		if (AppPref.get().isDesktopWeatherInfo() && WeatherActivity.isWeatherChanged) {
			loadChache();
		}
	}

	@Override
	public void onClick(View v) {
		if (AppPref.get().isDesktopWeatherInfo()) {
			WeatherActivity.isWeatherChanged = true;
			getContext().startActivity(new Intent(getContext(), WeatherActivity.class));
		}
	}

	private boolean isLocationEnabled(){
		LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

		// Either the GPS or the network provider being on counts as location enabled.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	private boolean hasPersmission(){
		int hasFinePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
		int hasCoarsePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

		// Either fine or coarse location permission is enough.
		return (hasFinePermission == PackageManager.PERMISSION_GRANTED) || (hasCoarsePermission == PackageManager.PERMISSION_GRANTED);
	}

    private void loadChache() {
	    // Redraws from cached data only; an error leaves the views unchanged.
	    WeatherApi.setCacheData(getContext(), new WeatherApi.WeatherListener() {
			@Override
			public void onResponse(WeatherResult weather, WeatherApi.API api, boolean cached) {
                // Stamping time here means load also skips a fetch for thirty minutes after a
                // cached redraw.
                time = System.currentTimeMillis();

                mWeatherIconText.setText(weather.getmIdIconCode());

                mWeatherTemp.setTextColor(textColor);
                boolean isMetric = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");
                // Same conversion and formatting as in refresh; all three response handlers must
                // be changed together.
                float currentTemp = (float) (isMetric ? (weather.getTemp() - 32.0) * 5.0 / 9.0 : weather.getTemp());
                String temp = String.format(Locale.getDefault(), "%.0f", currentTemp);
                mWeatherTemp.setText(getResources().getString(R.string.temperature_with_degree, temp) + (isMetric? "C":"F"));

                mWeatherCity.setText(""+weather.getCityName());
                mWeatherCondition.setText(""+weather.getDescription());
			}

            @Override
            public void onError(String message) {
            }
		});
    }

    private void setError(String message) {
	    // show cached weather if there is any, otherwise the error message
	    boolean success = WeatherApi.setCacheData(getContext(), new WeatherApi.WeatherListener() {
			@Override
			public void onResponse(WeatherResult weather, WeatherApi.API api, boolean cached) {
				time = System.currentTimeMillis();

				mWeatherIconText.setText(weather.getmIdIconCode());

				mWeatherTemp.setTextColor(textColor);
				boolean isMetric = WeatherPreference.getTemperatureUnit(getContext()).equals("metric");
				float currentTemp = (float) (isMetric ? (weather.getTemp() - 32.0) * 5.0 / 9.0 : weather.getTemp());
				String temp = String.format(Locale.getDefault(), "%.0f", currentTemp);
				mWeatherTemp.setText(getResources().getString(R.string.temperature_with_degree, temp) + (isMetric? "C":"F"));

				mWeatherCity.setText(""+weather.getCityName());
				mWeatherCondition.setText(""+weather.getDescription());
			}

			@Override
			public void onError(String message) {
			}
		});

        if (!success) {
	        // The dimmed colour marks the text as an error; the next successful response restores
	        // textColor.
	        mWeatherTemp.setTextColor(textColorDisable);
	        mWeatherTemp.setText(message);
	        // Blanking the other fields removes weather left from an earlier response.
	        mWeatherCity.setText("");
	        mWeatherCondition.setText("");
	        mWeatherIconText.setText("");
        }
    }
}
