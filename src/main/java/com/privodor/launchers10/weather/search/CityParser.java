/*
 * Runs a blocking city search on the weather server. getCity builds the "find" URL from the base
 * URL, the typed name and the app id, and sends it through one shared OkHttp client. Each result
 * that has coordinates becomes a CitySearch, with its country name in the device's language. Any
 * failure gives an empty list.
 */
package com.privodor.launchers10.weather.search;

import android.content.Context;

import com.privodor.launchers10.weather.model.CitySearch;
import com.privodor.launchers10.weather.util.WeatherApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * City search on the weather server.
 */
public class CityParser {

    /**
     * One client is shared by every search, so calls reuse its connection pool. Each call gives up
     * after 15 seconds to connect or 15 seconds waiting on a read.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Asks the server's "find" call for the places whose name matches, each with its country and
     * coordinates. Blocks the calling thread; gives an empty list when the search fails.
     */
    public static List<CitySearch> getCity(Context context, String name) {
        ArrayList<CitySearch> cities = new ArrayList<>();
        // If the base URL does not parse, the empty list comes back before any request is made.
        HttpUrl url = HttpUrl.parse(WeatherApi.getBaseUrl() + "find");
        if (url == null) {
            return cities;
        }
        url = url.newBuilder()
                .addQueryParameter("q", name)
                .addQueryParameter("type", "like")
                .addQueryParameter("appid", WeatherApi.APPID)
                .build();

        Response response = null;
        try {
            response = sClient.newCall(new Request.Builder().url(url).build()).execute();
            // An HTTP error status or a missing body also gives the empty list.
            if (!response.isSuccessful() || response.body() == null) {
                return cities;
            }
            JSONArray list = new JSONObject(response.body().string()).optJSONArray("list");
            if (list == null) {
                return cities;
            }
            Locale locale = context.getResources().getConfiguration().locale;
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject coord = item.optJSONObject("coord");
                // Results without a "coord" block are skipped rather than kept with zero
                // coordinates.
                if (coord == null) {
                    continue;
                }
                JSONObject sys = item.optJSONObject("sys");
                // A missing "sys" block or country gives an empty code, and then an empty country
                // name below.
                String countryCode = sys != null ? sys.optString("country", "") : "";
                CitySearch city = new CitySearch(item.optString("name", ""), countryCode,
                        coord.optDouble("lat"), coord.optDouble("lon"));
                // The country's name in the user's language, e.g. "United Kingdom" for "GB".
                city.setCountry(countryCode.isEmpty() ? ""
                        : new Locale("", countryCode).getDisplayCountry(locale));
                cities.add(city);
            }
        } catch (IOException | JSONException e) {
            // A failure partway through, such as one malformed item, throws away the cities
            // already parsed. Callers get the whole list or nothing.
            cities.clear();
        } finally {
            // The response is closed on every path once execute has returned, including the early
            // returns above.
            if (response != null) {
                response.close();
            }
        }
        return cities;
    }
}
