/*
 * Collects the device checks and intents used to make this launcher the default home. Brand,
 * manufacturer and API tests read Build fields. The intent builders target the Android home,
 * preferred-list and display settings screens, and the has... methods report whether such a screen
 * resolves. getResolver, getResolverPackage and setResolver reach the hidden IPackageManager
 * through AppGlobals by reflection, to read or overwrite the last choice recorded for HOME. Each
 * of them catches its failures and reports them as null or false.
 */
package com.privodor.launchers10.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.privodor.launchers10.LauncherActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class IntentUtils {

  /**
   * Home chooser intent tagged with the caller's source value. On devices matched by isMiui, the
   * system ResolverActivity is targeted explicitly.
   */
  public static Intent showDefaultLauncherSettings(int from) {
    Intent selector = new Intent(Intent.ACTION_MAIN);
    selector.addCategory(Intent.CATEGORY_HOME);
    // NEW_TASK lets this intent be started from a non-activity context.
    selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    selector.putExtra("set_launcher_from", from);
    if (isMiui()) {
      selector.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
    }
    return selector;
  }

  /**
   * Built with ACTION_MAIN, but setAction replaces it, so the final intent opens
   * ACTION_HOME_SETTINGS.
   */
  public static Intent homeSettings() {
    final Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.setAction(Settings.ACTION_HOME_SETTINGS);
    return intent;
  }

  private static boolean isVivo() {
    return "vivo".equals(Build.BRAND.toLowerCase());
  }

  private static boolean isLgG3Device() {
    return "LGE".equalsIgnoreCase(Build.MANUFACTURER) && Build.PRODUCT.startsWith("g3");
  }

  private static boolean isLgeManufacturer() {
    return "LGE".equalsIgnoreCase(Build.MANUFACTURER);
  }

  private static boolean isOppo() {
    // A null brand gives false; otherwise any brand containing "oppo" matches.
    return Build.BRAND == null ? false : Build.BRAND.toLowerCase().contains("oppo");
  }

  private static boolean isVivoNougatOrLater() {
    return Build.VERSION.SDK_INT >= 24 && isVivo();
  }

  public static boolean isMiui() {
    // Returns true when any one of five Build checks matches. For example, MANUFACTURER "Xiaomi"
    // with no MIUI in DISPLAY still returns true.
    if (!(Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI"))) {
      if (!(Build.MODEL != null && Build.MODEL.contains("MI-ONE"))) {
        if (!(Build.DEVICE != null && Build.DEVICE.contains("mione"))) {
          if (!(Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))) {
            if (!(Build.PRODUCT != null && Build.PRODUCT.contains("mione"))) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }


  /**
   * Substring match on the lower-cased manufacturer; a null MANUFACTURER gives false.
   */
  public static boolean isMeizu() {
    return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
  }

  public static boolean isSamsung() {
    return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("samsung");
  }

  public static boolean isGoogle() {
    if (Build.BRAND != null) {
      String brand = Build.BRAND.toLowerCase();
      // Either substring matches, checked after lower-casing the brand.
      if (brand.contains("google") || brand.contains("android")) {
        return true;
      }
    }
    return false;
  }

  public static boolean isHuawei() {
    return Build.BRAND == null ? false : Build.BRAND.toLowerCase().contains("huawei");
  }

  public static boolean isHonor() {
    return Build.BRAND == null ? false : Build.BRAND.toLowerCase().contains("honor");
  }

  public static boolean isLollipopOrLater() {
    // Above 20 means API 21 or later.
    return Build.VERSION.SDK_INT > 20;
  }

  public static boolean isLeTv() {
    return (Build.MANUFACTURER.toLowerCase().equals("letv") ||
            "LeMobile".equals(Build.MANUFACTURER)) && isLollipopOrLater();
  }


  public static boolean isVivoLollipop() {
    return isVivo() && Build.VERSION.SDK_INT >= 21;
  }

  public static boolean isOppoOrVivo() {
    return Build.VERSION.SDK_INT >= 21 && (isOppo() || isVivo());
  }

  /**
   * Picks a vendor autostart screen by manufacturer and starts it only when queryIntentActivities
   * finds a match. It returns true only in that case, and false when nothing matches or anything
   * throws.
   */
  public boolean openAutoStartSettings(Context context) {
    boolean finished = false;
    try {
      Intent intent = new Intent();
      String manufacturer = Build.MANUFACTURER;
      if ("xiaomi".equalsIgnoreCase(manufacturer)) {
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
      } else if ("oppo".equalsIgnoreCase(manufacturer)) {
        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
      } else if ("vivo".equalsIgnoreCase(manufacturer)) {
        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
      } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
        intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));
      }
      List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if (list.size() > 0) {
        context.startActivity(intent);
        return true;
      }
    } catch (Exception e) {
    }
    return finished;
  }

  /**
   * True only when the explicit vivo DefaultAppResolveActivity resolves on this device.
   */
  public static boolean hasVivoHome(Context con) {
    Intent settings = new Intent(Intent.ACTION_MAIN);
    settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    settings.setAction(Settings.ACTION_HOME_SETTINGS);
    settings.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.DefaultAppResolveActivity");
    List<ResolveInfo> list = con.getPackageManager().queryIntentActivities(settings, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }

  /**
   * Alters the caller's intent: before the lookup, the component is cleared and
   * EXCLUDE_FROM_RECENTS is removed. Returns null when nothing is recorded or any reflection step
   * fails.
   */
  public static ResolveInfo getResolver(Context con, Intent intent) {
    ResolveInfo resolveInfo = null;
    try {
      intent.setComponent(null);
      intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      Class<?> appGlobals = Class.forName("android.app.AppGlobals");
      Method method = appGlobals.getMethod("getPackageManager", new Class[0]);
      Object object = method.invoke(appGlobals, new Object[0]);
      Class<?> iPackageManager = Class.forName("android.content.pm.IPackageManager");
      Method lastChosenActivity = iPackageManager.getMethod("getLastChosenActivity", new Class[]{Intent.class, String.class, Integer.TYPE});
      // With no data or type set on the intent, resolveTypeIfNeeded yields null.
      String resolvedType = intent.resolveTypeIfNeeded(con.getContentResolver());
      Object invoke = lastChosenActivity.invoke(object, new Object[]{intent,
              resolvedType, Integer.valueOf(PackageManager.MATCH_DEFAULT_ONLY)});
      resolveInfo = (ResolveInfo) invoke;
    } catch (Exception e) {
    }
    return resolveInfo;
  }

  /**
   * Replaces the recorded home choice with LauncherActivity only when a choice from another
   * package is recorded. With no record, or with this package already recorded, nothing changes.
   */
  public static void setResolder(Context con) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    String resolvedType;
    ResolveInfo resolveInfo;
    try{
      resolvedType = intent.resolveTypeIfNeeded(con.getContentResolver());
      // Any Throwable here, not only an Exception, ends the method without changes.
      resolveInfo = getResolver(con, intent);
    }catch (Throwable e) {
      return;
    }
    if (resolveInfo != null && !resolveInfo.activityInfo.packageName.equals(con.getPackageName())) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_MAIN);
      intentFilter.addCategory(Intent.CATEGORY_HOME);
      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
      setResolver(con, intent, resolvedType, intentFilter, new ComponentName(con, LauncherActivity.class));
    }
  }

  /**
   * Builds the MAIN/HOME intent and a MAIN/HOME/DEFAULT filter, then records LauncherActivity as
   * the chosen home.
   */
  public static boolean setResolver(Context con, String packageName) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_MAIN);
    intentFilter.addCategory(Intent.CATEGORY_HOME);
    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    return setResolver(con, intent, intent.resolveTypeIfNeeded(con.getContentResolver()), intentFilter, new ComponentName(con, LauncherActivity.class));
  }

  /**
   * Writes a last-chosen record naming component for the given intent and filter. Returns true
   * when the call completes. Returns false when a reflected lookup fails or the call throws; in
   * that case the underlying cause is printed.
   */
  public static boolean setResolver(Context con, Intent intent, String resolvedType,
                                    IntentFilter filter, ComponentName component) {
    boolean flag=true;
    try {
      intent.setComponent(null);
      intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      Class<?> appGlobals = Class.forName("android.app.AppGlobals");
      Method method = appGlobals.getMethod("getPackageManager", new Class[0]);
      method.setAccessible(true);
      Object object = method.invoke(appGlobals, new Object[0]);
      Class<?> iPackageManager = Class.forName("android.content.pm.IPackageManager");
      Method lastChosenActivity = iPackageManager.getMethod("setLastChosenActivity", new Class[]{Intent.class, String.class, Integer.TYPE, IntentFilter.class,
              Integer.TYPE, ComponentName.class});
      lastChosenActivity.setAccessible(true);
      // The value 1081344 is passed exactly as in HomeUtils.clearHome; keep the two in step.
      lastChosenActivity.invoke(object, new Object[]{intent, resolvedType, PackageManager.MATCH_DEFAULT_ONLY, filter ,
              1081344    , component });
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
      flag=false;
    } catch (Exception e) {
      e.printStackTrace();
      flag=false;
    }
    return flag;
  }

  /**
   * Returns the package of the recorded HOME choice. It is null when no choice is recorded
   * (reading the null result throws into the catch) or when reflection fails.
   */
  public static String getResolverPackage(Context con) {
    String packageName = null;
    try {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(null);
      intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      Class<?> appGlobals = Class.forName("android.app.AppGlobals");
      Method method = appGlobals.getMethod("getPackageManager", new Class[0]);
      Object object = method.invoke(appGlobals, new Object[0]);
      Class<?> iPackageManager = Class.forName("android.content.pm.IPackageManager");
      Method lastChosenActivity = iPackageManager.getMethod("getLastChosenActivity", new Class[]{Intent.class, String.class, Integer.TYPE});
      String resolvedType = intent.resolveTypeIfNeeded(con.getContentResolver());
      Object invoke = lastChosenActivity.invoke(object, new Object[]{intent,
              resolvedType, Integer.valueOf(PackageManager.MATCH_DEFAULT_ONLY)});
      ResolveInfo resolveInfo = (ResolveInfo) invoke;
      packageName = resolveInfo.activityInfo.packageName;
    } catch (Exception e) {
    }
    return packageName;
  }

  public static boolean isPreLollipop(){
    // True only below API 21 and while isFeatureDisabled returns true.
    return Build.VERSION.SDK_INT<21 && isFeatureDisabled();
  }

  public static boolean hasHomeSettingsActivity(Context con) {
    Intent settings = new Intent(Intent.ACTION_MAIN);
    settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    settings.setAction(Settings.ACTION_HOME_SETTINGS);
    settings.setClassName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
    List<ResolveInfo> list = con.getPackageManager().queryIntentActivities(settings, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }

  /**
   * Uses the same explicit component that hasHomeSettingsActivity checks, so change both together.
   */
  public static Intent getMIHomeIntent() {
    Intent settings = new Intent(Intent.ACTION_MAIN);
    settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    settings.setAction(Settings.ACTION_HOME_SETTINGS);
    settings.setClassName("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity");
    return settings;
  }

  /**
   * Pairs with hasPreferredListSettings, which checks the same component.
   */
  public static Intent getHomeSettingPrefIntent() {
    Intent settings = new Intent(Intent.ACTION_MAIN);
    settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    settings.setAction(Settings.ACTION_HOME_SETTINGS);
    settings.setClassName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");
    return settings;
  }

  public static boolean hasPreferredListSettings(Context con) {
    Intent settings = new Intent(Intent.ACTION_MAIN);
    settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    settings.setAction(Settings.ACTION_HOME_SETTINGS);
    settings.setClassName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity");
    List<ResolveInfo> list = con.getPackageManager().queryIntentActivities(settings, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }

  public static boolean isGoogleOrSamsungDevice() {
    // && binds tighter than ||, so this matches a Google brand on API 21+, or Samsung on API 21 or
    // on 23+. A Samsung device on API 22 gives false.
    return Build.VERSION.SDK_INT >= 21 && isGoogle() || Build.VERSION.SDK_INT >= 23 && isSamsung() || Build.VERSION.SDK_INT == 21 && isSamsung();
  }

  public static boolean hasDisplaySettings(Context con) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClassName("com.android.settings", "com.android.settings.Settings$DisplaySettingsActivity");
    // True when at least one activity resolves for the Settings app's explicit
    // DisplaySettingsActivity.
    List<ResolveInfo> list = con.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }


  public static boolean isFeatureDisabled() {
    return false ;
  }

  /**
   * A null or empty resolver package gives false.
   */
  public static boolean isResolverSelf(Context con) {
    String resolver = getResolverPackage(con);
    return !TextUtils.isEmpty(resolver) &&
            resolver.equals(con.getPackageName());
  }

  /**
   * Needs API 21+, an Oppo or vivo brand, and a resolvable Settings HomeSettingsActivity.
   */
  public static  boolean hasHomesetting(Context con){
    return isOppoOrVivo() && (hasHomeSettingsActivity(con) );
  }

}
