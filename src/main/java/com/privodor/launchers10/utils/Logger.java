/*
 * Wraps android.util.Log. d, v, i and e call logStack and then the matching Log method with the
 * tag and message. w and sendCrash do nothing unless LAUNCHER_SEND_STATS is on. When it is on,
 * logStack and the four-argument e build a Bundle under the SCREEN, TAG and LOG keys.
 */
package com.privodor.launchers10.utils;

import android.os.Bundle;
import android.util.Log;

import com.privodor.launchers10.LauncherApplication;

public class Logger {

  private static final int TYPE_INFO = 1;
  private static final int TYPE_DEBUG = 7;
  private static final int TYPE_ERROR = 2;
  private static final int TYPE_SUCCESS = 2;
  private static final String KEY_SCREEN = "SCREEN";
  private static final String KEY_TAG = "TAG";
  private static final String KEY_MESSAGE = "LOG";

  /**
   * Log output happens whether or not LAUNCHER_SEND_STATS is on.
   */
  public static void d(String screenName, String tag, String message) {
    logStack(screenName, tag, message, TYPE_DEBUG);
    Log.d(tag, message);
  }

  public static void v(String screenName, String tag, String message) {
    logStack(screenName, tag, message, TYPE_ERROR);
    Log.v(tag, message);
  }

  public static void i(String screenName, String tag, String message) {
    logStack(screenName, tag, message, TYPE_INFO);
    Log.i(tag, message);
  }

  public static void e(String screenName, String tag, String message) {
    logStack(screenName, tag, message, TYPE_ERROR);
    Log.e(tag, message);
  }

  public static void w(String screenName, String tag, String message) {
    if(LauncherApplication.LAUNCHER_SEND_STATS){
    }
  }

  public static void w(String tag, String message, String appLabel, Exception e) {
    if (LauncherApplication.LAUNCHER_SEND_STATS) {
    }
  }



  public static void e(String tag, String message, String packageName, Exception e){
    if(LauncherApplication.LAUNCHER_SEND_STATS){
      Bundle bundle = new Bundle();
      bundle.putString(KEY_TAG,tag);
      bundle.putString(KEY_MESSAGE,message);
      // The exception text goes under the key "long" only when both the exception and its message
      // are non-null.
      if(e!=null && e.getMessage()!=null){
        bundle.putString("long", e.getMessage());
      }
    }
  }

  public static void sendCrash(String message){
    if(LauncherApplication.LAUNCHER_SEND_STATS) {
      new Bundle().putString(KEY_MESSAGE, message);
    }
  }


  private static void logStack(String screenName, String tag, String message, int type){
    if(LauncherApplication.LAUNCHER_SEND_STATS){
      Bundle bundle = new Bundle();
      bundle.putString(KEY_SCREEN,screenName);
      bundle.putString(KEY_TAG,tag);
      bundle.putString(KEY_MESSAGE,message);
    }
  }


}
