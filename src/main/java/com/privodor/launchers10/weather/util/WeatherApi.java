/*
 * Fetches current weather for a coordinate over HTTP, keeps the last answer in shared preferences,
 * and turns it into a WeatherResult for listeners. The public entry points loadCurrentWeather,
 * loadWeather and fallbackWeather decide how old the stored answer may be. They then call
 * getOpenCurrentWeather, which either parses the stored JSON or sends a Retrofit request through
 * an OkHttp client with a shared disk cache. The preferences file "po_weather_pref" is the shared
 * state: last_update, latitude, longitude and open_json are written after each successful download
 * and read by the entry points, setCacheData and getChachedWeather. Network answers reach
 * listeners on the main thread, while stored answers are delivered synchronously on the calling
 * thread.
 */
package com.privodor.launchers10.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.privodor.launchers10.weather.model.WeatherResult;
import com.privodor.launchers10.weather.open.CurrentWeather;
import com.privodor.launchers10.weather.search.WeatherPreference;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class WeatherApi
{
    /**
     * Created on the first createRetrofit call and reused by every later client, so all requests
     * read and write one 10 MB HTTP cache in the app's cache folder.
     */
    private static Cache sCache;

    /**
     * Sent as the appid query value with every current-weather request built in
     * getOpenCurrentWeather.
     */
    public static final String APPID = "YOUR_OPENWEATHERMAP_APP_ID";

    /** Address of the weather server; the system property WEATHER_URL_PROPERTY replaces it. */
    public static final String WEATHER_URL = "http://api.openweathermap.org/data/2.5/";
    /**
     * Read through System.getProperty on each getBaseUrl call, so setting it changes the server
     * for the next request without rebuilding anything.
     */
    public static final String WEATHER_URL_PROPERTY = "launchers10.weather.url";

    /** Base address of the weather server, ending with '/'. */
    public static String getBaseUrl()
    {
        String url = System.getProperty(WEATHER_URL_PROPERTY, WEATHER_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Builds a new client on every call, and only the disk cache is shared between them. The
     * interceptor rewrites each outgoing request's Cache-Control header from the connectivity at
     * the moment of sending, so the same call may be served from the network or from the cache.
     */
    private static Retrofit createRetrofit(final Context context, String apiEndPoint)
    {
        // One disk cache for every client, as two would share the same folder.
        if (sCache == null)
            sCache = new Cache(context.getCacheDir(), 10 * 1024 * 1024); // 10 MB
        OkHttpClient okClient = new OkHttpClient.Builder()
                .cache(sCache)
                .addInterceptor(new Interceptor() {
                    @Override public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        // Connectivity is checked for each request, not once when the client is
                        // built.
                        if (WeatherApi.isNetworkAvailable(context))
                        {
                            // 20 minutes
                            int maxAge = 20 * 60;

                            // With a connection, a cached copy is accepted only if it is at most
                            // 1200 seconds old, so repeated loads within 20 minutes can skip the
                            // network.
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, max-age=" + maxAge)
                                    .build();
                        }
                        else
                        {
                            // Enables stale cache for 1 day
                            int maxStale = 60 * 60 * 24;

                            // only-if-cached keeps OkHttp off the network; with no usable copy it
                            // returns an unsuccessful response, which getOpenCurrentWeather
                            // handles in its error branch.
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                    .build();
                        }

                        return chain.proceed(request);
                    }
                })
                .build();

        // Callbacks of every Call made from this Retrofit go through the executor below instead of
        // running on the thread that read the response.
        return new Retrofit.Builder()
                .baseUrl(apiEndPoint)
                .client(okClient)
                .callbackExecutor(new Executor() {
                    // Answers are handed to the main thread, where the listeners touch views.
                    @Override public void execute(Runnable r) {
                        new Handler(Looper.getMainLooper()).post(r);
                    }
                })
                .build();
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when reading the
     * state throws for any reason, such as a null system service.
     */
    public static boolean isNetworkAvailable(Context ctx)
    {
        boolean isAvailable = false;
        try
        {
            ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            isAvailable = (networkInfo != null && networkInfo.isConnected());
        }
        catch (Exception ex)
        {

        }
        return isAvailable;
    }

    @Nullable
    public static Location getLastBestLocation(Context context)
    {
        // Without fine-location permission the method returns null before touching
        // LocationManager, whose getLastKnownLocation would otherwise throw a SecurityException.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Null also comes back when both providers are disabled; if either is enabled, both are
        // still asked for their last fix.
        if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) &&
                !locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
            return null;
        }
        Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // A missing fix counts as time 0.
        long GPSLocationTime = 0;
        if (null != locationGPS) { GPSLocationTime = locationGPS.getTime(); }

        long NetLocationTime = 0;

        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }

        // GPS wins only when strictly newer; a tie or a missing GPS fix returns the network fix,
        // which can itself be null. Example: GPS at 5000 ms and network at 4000 ms gives 1000 > 0,
        // so GPS; both absent gives 0 - 0 = 0 and returns null.
        if ( 0 < GPSLocationTime - NetLocationTime ) {
            return locationGPS;
        }
        else {
            return locationNet;
        }
    }

    /**
     * Maps an integer condition code to an icon tag string. Codes that are not listed, such as 34
     * or 3200, fall to the default and share "01d" with 36 and 32.
     */
    public static String getYahooWatherIcTag(int icon)
    {
        switch (icon)
        {
            default:
            case 36:
            case 32:
                return "01d";

            case 31:
            case 33:
                return "01n";

            case 26:
            case 27:
            case 28:
            case 30:
                return "03d";

            case 29:
            case 44:
                return "02n";

            case 23:
            case 24:
                return "11d";

            // Gives the same tag as the 26, 27, 28 and 30 group above, so both groups render
            // alike.
            case 19:
            case 20:
            case 21:
            case 22:
                return "03d";

            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 25:
            case 41:
            case 43:
            case 46:
                return "13d";

            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                return "11d";

            case 9:
            case 11:
            case 12:
            case 40:
                return "09d";

            case 0:
            case 1:
            case 2:
                return "09d";

            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 35:
            case 42:
            case 18:
                return "10d";
        }
    }

    /**
     * Flat approximation: each degree difference is scaled by a per-degree factor evaluated at
     * lat1 only, then combined by Pythagoras. Example: (0,0) to (0,1) gives dx = 0 and dy =
     * 111301.967, so about 111302; loadWeather compares this result with 1000 and 3000.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        double dx = distPerLat(lat1) * (lat1 - lat2);
        double dy = distPerLng(lat1) * (lng1 - lng2);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Fourth-degree polynomial in latitude; at latitude 0 only its constant term remains,
     * 111301.967182595.
     */
    private static double distPerLng(double lat) {
        return  0.0003121092 * Math.pow(lat, 4) +
                0.0101182384 * Math.pow(lat, 3) -
                17.2385140059 * lat * lat + 5.5485277537 * lat + 111301.967182595;
    }

    /**
     * At latitude 0 this returns 110579.25662316, a little less than distPerLng does there.
     */
    private static double distPerLat(double lat) {
        return -0.000000487305676 * Math.pow(lat, 4) -
                0.0033668574 * Math.pow(lat, 3) +
                0.4601181791 * lat * lat - 1.4558127346 * lat + 110579.25662316;
    }

    /**
     * Chooses how stale the stored answer may be from how far the new coordinate lies from the
     * stored one, then fetches and converts. The listener receives either a WeatherResult tagged
     * API.OPEN or onError.
     */
    public static void loadWeather(final Context context, final API api, boolean useGPS, boolean force, final double lat, final double lon, final WeatherListener listener)
    {
        SharedPreferences prefs = context.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE);
        long mLastUpdate = prefs.getLong("last_update", 0);
        // The float default -1 converts exactly to -1.0, so the comparison below detects
        // coordinates that were never stored.
        double mLastLat = prefs.getFloat("latitude", -1.0f);
        double mLastLong = prefs.getFloat("longitude", -1.0f);

        // With no stored coordinates, distance stays 1, below both thresholds, so the 180-minute
        // window applies.
        double distance = 1;
        if (mLastLat != -1.0 && mLastLong != -1.0)
        {
            distance = distance(mLastLat, mLastLong, lat, lon);
        }

        // Farther moves shorten the window: over 3000 gives 20 minutes, over 1000 gives 90,
        // otherwise 180. With force the window is 0, so useCache is false for any non-negative
        // elapsed time.
        int minutesLimit = 180;
        if (force)
        {
            minutesLimit = 0;
        }
        else if (distance > 3000)
        {
            minutesLimit = 20;
        }
        else if (distance > 1000)
        {
            minutesLimit = 90;
        }

        // Example: a move of 2000 picks 90 minutes, 90 * 60 * 1000 = 5,400,000 ms; an update 60
        // minutes ago (3,600,000 ms) is inside that, so the stored JSON is used.
        boolean useCache = (System.currentTimeMillis() - mLastUpdate) < (minutesLimit * 60 * 1000);

        getOpenCurrentWeather(context, useCache, lat, lon, new CurrentWeatherListener()
        {
            @Override
            public void onResponse(@Nullable CurrentWeather currentWeather, boolean cached)
            {
                if (currentWeather != null)
                {
                    // An empty weather list is reported as an error because getWeatherOpen reads
                    // its first entry.
                    if (currentWeather.getWeather().size() <= 0)
                    {
                        listener.onError("");
                    }
                    else
                    {
                        boolean isNight;

                        long sunset = currentWeather.getSys().getSunset();
                        long sunrise = currentWeather.getSys().getSunrise();
                        long timeStampSecond = System.currentTimeMillis() / 1000;
                        // Sunrise and sunset are compared in seconds, so the clock is divided by
                        // 1000 first. Example: sunrise 1000, sunset 5000 and now 6000 give night;
                        // now 3000 gives day.
                        isNight = (timeStampSecond >= sunset || timeStampSecond <= sunrise);

                        // cached is true both for a stored answer and for the fallback taken after
                        // an unsuccessful response.
                        listener.onResponse(getWeatherOpen(context, currentWeather, isNight), API.OPEN, cached);
                    }
                }
                else
                {
                    listener.onError("");
                }
            }

            @Override
            public void onError(String error)
            {
                listener.onError(error);
            }
        });
    }

    /**
     * Uses the stored coordinates instead of a device fix and a fixed two-hour window (7,200,000
     * ms), so it needs no location permission.
     */
    public static void fallbackWeather(final Context context, final WeatherListener listener)
    {
        SharedPreferences prefs = context.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE);
        long mLastUpdate = prefs.getLong("last_update", 0);
        double mLastLat = prefs.getFloat("latitude", -1.0f);
        double mLastLong = prefs.getFloat("longitude", -1.0f);

        boolean useCache = (System.currentTimeMillis() - mLastUpdate) < (2 * 60 * 60 * 1000);

        // Runs unless both stored coordinates are still -1; otherwise the listener gets "No
        // Location".
        if (mLastLat != -1.0 || mLastLong != -1.0)
        {
            getOpenCurrentWeather(context, useCache, mLastLat, mLastLong, new CurrentWeatherListener()
            {
                @Override
                public void onResponse(@Nullable CurrentWeather currentWeather, boolean cached)
                {
                    if (currentWeather != null)
                    {
                        if (currentWeather.getWeather().size() <= 0)
                        {
                            listener.onError("");
                        }
                        else
                        {
                            boolean isNight;

                            long sunset = currentWeather.getSys().getSunset();
                            long sunrise = currentWeather.getSys().getSunrise();
                            long timeStampSecond = System.currentTimeMillis() / 1000;
                            isNight = (timeStampSecond >= sunset || timeStampSecond <= sunrise);

                            listener.onResponse(getWeatherOpen(context, currentWeather, isNight), API.OPEN, cached);
                        }
                    }
                    else
                    {
                        listener.onError("");
                    }
                }

                @Override
                public void onError(String error)
                {
                    listener.onError(error);
                }
            });
        }
        else
        {
            listener.onError("No Location");
        }
    }

    /**
     * Takes the newest device fix and hands it to loadWeather, with forceUseGPS passed as useGPS;
     * without a fix the listener gets onError with an empty message, whether or not force is set.
     */
    public static void loadCurrentWeather(final Context context, final API api, boolean forceUseGPS, boolean force, final WeatherListener listener)
    {
        Location loc = getLastBestLocation(context);

        if (loc == null)
        {
            if (force)
            {
                listener.onError("");
            }
            else
            {
                listener.onError("");
            }

            return;
        }

        loadWeather(context, api, forceUseGPS, force, loc.getLatitude(), loc.getLongitude(), listener);

    }

    /**
     * Tags each result with its source; OPEN is the only constant.
     */
    public enum API
    {
        OPEN
    }

    /**
     * Receives converted results from loadWeather, fallbackWeather and setCacheData.
     */
    public interface WeatherListener
    {
        void onResponse(@Nullable WeatherResult weatherResult, API api, boolean cached);
        void onError(String error);
    }

    /**
     * Receives the parsed server model before conversion; within this class only
     * getOpenCurrentWeather produces it.
     */
    public interface CurrentWeatherListener
    {
        void onResponse(@Nullable CurrentWeather currentWeather, boolean cached);
        void onError(String error);
    }

    /**
     * Answers from the stored open_json when checkCache is set and the JSON parses; otherwise it
     * asks the server. A stored copy that fails to parse falls through to the network request
     * instead of reporting an error.
     */
    private static void getOpenCurrentWeather(final Context context, boolean checkCache, final double latitude, final double longitude, final CurrentWeatherListener listener)
    {
        final SharedPreferences prefs = context.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE);
        if (checkCache)
        {
            String currentWeather = prefs.getString("open_json", null);
            if (currentWeather != null)
            {
                try
                {
                    Gson gson = new Gson();
                    CurrentWeather resultCurrentWeather = gson.fromJson(currentWeather, CurrentWeather.class);
                    // The stored model is passed on without checking its cod field; the callers
                    // then check the weather list.
                    listener.onResponse(resultCurrentWeather, true);
                    return;
                }
                catch (Exception ex)
                {

                }
            }
        }

        // A new Retrofit and client for each request; the shared sCache keeps HTTP caching working
        // across them.
        Retrofit retrofit = createRetrofit(context, getBaseUrl());

        //create an instance of APIService
        APIService service = retrofit.create(APIService.class);

        // Asks for imperial units, so the temperature and wind speed copied into the result are in
        // that unit system.
        Call<ResponseBody> call = service.getCurrentWeatherByLatLng(latitude, longitude, "imperial", APPID);

        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response)
            {
                try
                {
                    JSONObject jsonObject;
                    boolean isCache;
                    if (response.isSuccessful())
                    {
                        String result = response.body().string();
                        System.out.println("result:" + result);
                        jsonObject= new JSONObject(result);
                        // Records when and where the download happened; loadWeather,
                        // fallbackWeather and setCacheData read these keys to pick their windows.
                        // The JSON is stored with an indent of 2, which Gson still parses, and
                        // yahoo_json is set to null.
                        prefs.edit()
                                .putLong("last_update", System.currentTimeMillis())
                                .putFloat("latitude", (float) latitude)
                                .putFloat("longitude", (float) longitude)
                                .putString("open_json", jsonObject.toString(2))
                                .putString("yahoo_json", null)
                                .apply();

                        WeatherPreference.saveLastUpdateTimeMillis(context);
                        isCache = false;
                    }
                    else
                    {
                        // An offline miss of the cache answers with an empty body.
                        String errorBody = response.errorBody().string();
                        // An empty error body becomes "{}" so the JSONObject constructor does not
                        // throw.
                        JSONObject jb = new JSONObject(errorBody.isEmpty() ? "{}" : errorBody);
                        if (jb.has("cod"))
                        {
                            int error = jb.optInt("cod", 400);
                        }
                        // Falls back to the last stored answer, or "{}" when there is none; "{}"
                        // has no cod and so ends in the parsing error below.
                        jsonObject = new JSONObject(prefs.getString("open_json", "{}"));
                        isCache = true;
                    }

                    // Fresh and fallback JSON alike must carry cod 200 to reach the listener; any
                    // other value, or no cod at all, yields "Error in parsing data".
                    if (jsonObject.has("cod"))
                    {
	                    int status = jsonObject.optInt("cod", 400);
	                    if (status == 200)
	                    {
		                    Gson gson = new Gson();
		                    CurrentWeather currentWeather = gson.fromJson(jsonObject.toString(), CurrentWeather.class);
		                    listener.onResponse(currentWeather, isCache);
	                    }
	                    else
	                    {
		                    listener.onError("Error in parsing data");

	                    }
                    }
                    else
                    {
	                    listener.onError("Error in parsing data");
                    }
                }
                catch (Exception e)
                {
                    // Any exception from reading the body, building the JSON or converting with
                    // Gson ends here with the same message.
                    e.printStackTrace();
                    listener.onError("Error in parsing data");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // Called for transport failures such as no connection or a timeout, and for
                // cancelled calls.
                listener.onError("Error Occured");
            }
        });
    }

    /**
     * Delivers the stored answer synchronously when it is under 120 minutes old and has at least
     * one weather entry, then returns true. Otherwise it returns false without calling the
     * listener, including when the JSON fails to parse.
     */
    public static boolean setCacheData(Context mContext, final WeatherListener listener){
        final SharedPreferences prefs = mContext.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE);
        long last_update = prefs.getLong("last_update", 0);
        boolean useCache = (System.currentTimeMillis() - last_update) < (120 * 60 * 1000);
        if (useCache){
            String currentWeather = prefs.getString("open_json", null);
            if (currentWeather != null)
            {
                try
                {
                    Gson gson = new Gson();
                    CurrentWeather resultCurrentWeather = gson.fromJson(currentWeather, CurrentWeather.class);
                    if (resultCurrentWeather != null && resultCurrentWeather.getWeather().size() > 0)
                    {
                        boolean isNight;

                        long sunset = resultCurrentWeather.getSys().getSunset();
                        long sunrise = resultCurrentWeather.getSys().getSunrise();
                        long timeStampSecond = System.currentTimeMillis() / 1000;
                        isNight = (timeStampSecond >= sunset || timeStampSecond <= sunrise);
                        listener.onResponse(getWeatherOpen(mContext, resultCurrentWeather, isNight), API.OPEN, true);
                        return true;
                    }
                }
                catch (Exception ex)
                {
                }
            }
        }
        return false;
    }

    /**
     * Same conversion as setCacheData but with no age limit; returns null when nothing is stored,
     * the JSON fails to parse or the weather list is empty.
     */
    public static WeatherResult getChachedWeather(Context mContext){
        final SharedPreferences prefs = mContext.getSharedPreferences("po_weather_pref", Context.MODE_PRIVATE);

        String currentWeather = prefs.getString("open_json", null);
        if (currentWeather != null)
        {
            try
            {
                Gson gson = new Gson();
                CurrentWeather resultCurrentWeather = gson.fromJson(currentWeather, CurrentWeather.class);
                if (resultCurrentWeather != null && resultCurrentWeather.getWeather().size() > 0)
                {
                    boolean isNight;

                    long sunset = resultCurrentWeather.getSys().getSunset();
                    long sunrise = resultCurrentWeather.getSys().getSunrise();
                    long timeStampSecond = System.currentTimeMillis() / 1000;
                    isNight = (timeStampSecond >= sunset || timeStampSecond <= sunrise);
                    return getWeatherOpen(mContext, resultCurrentWeather, isNight);
                }
            }
            catch (Exception ex)
            {
            }
        }
        return null;
    }

    /**
     * Copies fields from the server model into a WeatherResult; the first weather entry supplies
     * the description, icon tag and icon id. Coordinates become strings by concatenation, so 51.5
     * becomes "51.5".
     */
    private static WeatherResult getWeatherOpen(Context mContext, CurrentWeather currentWeather, boolean isNight)
    {
        WeatherResult weatherResult = new WeatherResult();
        weatherResult.setClouds(currentWeather.getCloudsInfo().getCloudiness());
        weatherResult.setHumidity(currentWeather.getMain().getHumidity());
        weatherResult.setPressure(currentWeather.getMain().getPressure());
        weatherResult.setDescription(currentWeather.getWeather().get(0).getMain());
        weatherResult.setCountryCode(currentWeather.getSys().getCountry());
        weatherResult.setSunrise(mContext, currentWeather.getSys().getSunrise());
        weatherResult.setSunset(mContext, currentWeather.getSys().getSunset());
        weatherResult.setCityName(currentWeather.getCityName());
        weatherResult.setLatitude("" + currentWeather.getCoordinates().getLat());
        weatherResult.setLongitude("" + currentWeather.getCoordinates().getLon());
        weatherResult.setTemp(currentWeather.getMain().getTemp());

        weatherResult.setDirection(currentWeather.getWindInfo().getDegree());
        weatherResult.setSpeed(currentWeather.getWindInfo().getSpeed());
        weatherResult.setIdIcon(currentWeather.getWeather().get(0).getIcon());
        weatherResult.setApi(API.OPEN);
        // The numeric condition id is cast to int and, together with isNight, selects a glyph
        // string from WeatherIconMap.getIconOpen; an unknown id gets that method's default.
        weatherResult.setmIdIconCode(WeatherIconMap.getIconOpen((int) currentWeather.getWeather().get(0).getId(), isNight));
        return weatherResult;

    }
}
