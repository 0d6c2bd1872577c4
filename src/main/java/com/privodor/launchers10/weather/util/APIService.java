package com.privodor.launchers10.weather.util;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface of the weather server.
 */
public interface APIService {

    /** Current weather at a latitude and longitude; units is "metric" or "imperial". */
    @GET("weather")
    Call<ResponseBody> getCurrentWeatherByLatLng(@Query("lat") double lat, @Query("lon") double lon,
                                                 @Query("units") String units, @Query("appid") String appid);
}
