package com.privodor.launchers10.themeui.request;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ITask {

  //endpoint for getting list of all available themes for the app.
  @Headers("Cache-Control: max-age=640000") @GET("/launcherplusone/theme.json") Call<ResponseBody> loadThemes();

  //endpoint for getting list of all available lwp for the app.
  @Headers("Cache-Control: max-age=640000") @GET("/launcherplusone/newlwp.json") Call<ResponseBody> loadLwp();

  String BASE_URL = "http://203.0.113.1";

  //endpoint for posting crash reports
  @FormUrlEncoded @POST("/launcherplusone/report.php") Call<ResponseBody> sendCrash(@FieldMap HashMap<String, String> params);

  @GET @Headers("Cache-Control: max-age=640000") Call<ResponseBody> loadDirect(@Url String url);
}
