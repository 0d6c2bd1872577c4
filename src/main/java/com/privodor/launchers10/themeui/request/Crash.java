/*
 * Sends crash reports: at startup it picks the newest crash file from the last 36 hours, reads it,
 * and posts it with device and app details as a form POST through Retrofit. Sends are throttled to
 * one per minute by the static lastCrash time, which is backed by the "crash_time" preference.
 * That preference is written only after a successful response, and the file is deleted then or
 * when it proves empty.
 */
package com.privodor.launchers10.themeui.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.privodor.launchers10.utils.Installation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Crash {

  /** System property holding the crash-report server's address; http://203.0.113.2 when unset. */
  public static final String BASE_URL_PROPERTY = "launchers10.crash.url";

  /**
   * Zero means the time has not been loaded yet, or was reset by a failed send, so postContent
   * reloads it from preferences.
   */
  private static long lastCrash = 0;

  public static void onStart(Context context, File crashStorage) {
    File crash = findLatestCrashFile(crashStorage);
    if (crash != null) {
      postContent(context, null, crash);
    }
  }

  /**
   * Returns the newest regular file modified within 36 hours (129,600,000 ms), or null when the
   * directory is missing, has no such file, or listing throws.
   */
  public static File findLatestCrashFile(File crashStorage) {
    File latest = null;
    if (crashStorage.exists() && crashStorage.isDirectory()) {
      try {
        if (crashStorage.listFiles() != null) {
          for (File file : crashStorage.listFiles()) {
            if (!file.isFile()) {
              continue;
            }
            if (System.currentTimeMillis() - file.lastModified() < 36 * 60 * 60 * 1000
                && (latest == null || file.lastModified() > latest.lastModified())) {
              latest = file;
            }
          }
        }
      } catch (Exception e) {

      }
    }
    return latest;
  }

  /**
   * Sizes the buffer from available() and reads once. Returns null for a null file or on
   * IOException.
   */
  public static String readCrashFile(Context context, File crash) {
    String crashContent = null;

    if (crash != null) {
      InputStream in;
      try {
        in = new FileInputStream(crash.getAbsolutePath());
        int length = in.available();
        byte[] buffer = new byte[length];
        in.read(buffer);
        in.close();
        crashContent = new String(buffer, "UTF-8");
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    return crashContent;
  }

  /**
   * Returns the hashCode, as text, of the first signing signature of the named package. Returns
   * null if the lookup fails or there are no signatures.
   */
  public static String readKey(Context context) {
    try {
      PackageInfo info = context.getPackageManager()
          .getPackageInfo("com.privodor.launchers10",
              PackageManager.GET_SIGNATURES);
      Signature[] signatures = info.signatures;
      for (int i = 0; i < signatures.length; i++) {
        Signature signature = signatures[i];
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        String key = signature.hashCode() + "";
        return key;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Content, when given, is sent instead of the file's text. Example: if the last send was 30
   * seconds ago, 30,000 ms is under 60,000 ms and the call returns without sending.
   */
  public static void postContent(final Context context, String content, final File crash) {
    if (lastCrash == 0) {
      lastCrash = context.getSharedPreferences("_crash", Context.MODE_PRIVATE).getLong("crash_time", 0);
    }
    if (System.currentTimeMillis() - lastCrash < 60 * 1000) {
      return;
    }
    int version;
    // Without a version code nothing is sent, and the file is kept for a later call.
    try {
      version =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (Exception e) {
      return;
    }
    long lastModify = System.currentTimeMillis();
    // When no content is given, the file's text is used and its modification time becomes the
    // reported error time.
    if (content == null || content.isEmpty()) {
      if (crash != null && crash.exists()) {
        content = readCrashFile(context, crash);
        lastModify = crash.lastModified();
      }
      // An unreadable or empty crash file is deleted so it is not picked up again.
      if (content == null || content.isEmpty()) {
        if (crash != null) {
          crash.delete();
        }
        return;
      }
    }

    HashMap<String, String> params = new HashMap<>();
    String key = readKey(context);
    if (key == null) {
      return;
    }
    params.put("User", key);
    params.put("install_id", Installation.id(context));
    params.put("app_versions", version + "");
    params.put("android_versions", Build.VERSION.RELEASE + "");
    params.put("devices", Build.DEVICE);
    params.put("phone_models", Build.MODEL);
    params.put("products", Build.PRODUCT);
    params.put("brands", Build.BRAND);
    params.put("api_versions", Build.VERSION.SDK_INT + "");
    params.put("error_contents", content);
    params.put("locale", Locale.getDefault() + "");
    params.put("localerrortime", lastModify + "");
    // Set before the request so that calls made while it is in flight are throttled too.
    lastCrash = System.currentTimeMillis();
    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    //Object used for handling and processing responses from api.
    Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://203.0.113.2"))
        .client(okHttpClient)
        .build();

    // sendCrash form-encodes every entry of params into the POST body.
    ITask postApi = retrofit.create(ITask.class);
    Call<ResponseBody> call = postApi.sendCrash(params);

    // Runs asynchronously, so postContent returns before the outcome is known.
    call.enqueue(new Callback<ResponseBody>() {

      @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only a successful HTTP status deletes the file and persists the send time. Other
        // statuses leave both unchanged.
        if (response.isSuccessful()) {
          if (crash != null) {
            crash.delete();
          }
          try {
            context.getSharedPreferences("_crash", Context.MODE_PRIVATE)
                .edit()
                .putLong("crash_time", System.currentTimeMillis())
                .apply();
            lastCrash = System.currentTimeMillis();
            String responseBody = response.body().string();
            try {
              JSONObject repObject = new JSONObject(responseBody);
              repObject.optBoolean("error", true);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

      // Resetting to 0 makes the next call reload the last successful time from preferences, so
      // the file can be retried.
      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        lastCrash = 0;
      }
    });
  }
}
