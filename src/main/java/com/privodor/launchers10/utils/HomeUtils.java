/*
 * Helps the launcher become the default home app. It reads which package currently answers the
 * HOME intent, clears any recorded default, and then steers the user toward picking this launcher.
 * selectHome first runs onlyClearDefaultLauncher, which toggles the FakeHome component and then
 * calls clearHome. It then runs showSelectHome, which tries the vendor home-settings screens, then
 * the reflected last-chosen record, then the system chooser or settings. The instance methods are
 * reached through the static _home object, and hints to the user go out as CustomToast messages.
 */
package com.privodor.launchers10.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.FakeHome;
import com.privodor.launchers10.wizard.CustomToast;

import java.lang.reflect.Method;

public class HomeUtils {

  private static HomeUtils _home = new HomeUtils();

  public static void showMessage(Activity act, String message){
    new CustomToast.Builder(act).setMessage(message).center().setDuration(Toast.LENGTH_LONG).show();
  }

  public static void showMessage(Activity act, int stringId){
    new CustomToast.Builder(act).setMessage(stringId).setAnchor(new int[]{200,400}).setDuration(Toast.LENGTH_LONG).show();
  }

  public static String getHomePackage(Context con){
    String packageToOpen=null;
    try{
      PackageManager pm = con.getPackageManager();
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      ResolveInfo res = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
      String packageName = res.activityInfo.packageName;
      // A package of "android" is the framework's own resolver, which answers when no default home
      // is set, so that case returns null just like a failure.
      if(packageName!=null && !packageName.equals("android"))
        packageToOpen=packageName;
    }
    catch(Exception e){
    }
    return packageToOpen;
  }

  public static boolean isDefaultSet(Context con){
    String pack=getHomePackage(con);
    if(pack!=null && pack.equals(con.getPackageName()))
      return true;
    else
      return false;
  }

  private static final ComponentName sResetComponentName = new ComponentName(
          "com.privodor.launchers10", FakeHome.class.getName());

  public static void onlyClearDefaultLauncher(Activity act){
    PackageManager pm=act.getPackageManager();
    ComponentName component = sResetComponentName;

    // Briefly enable the fake home activity so the system forgets the chosen default launcher
    pm.setComponentEnabledSetting(component,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);

    // This resolve runs while FakeHome is enabled, so the query sees it as one more HOME
    // candidate. Its result is unused, but the order enable, resolve, disable must be kept.
    Intent selector = new Intent(Intent.ACTION_MAIN);
    selector.addCategory(Intent.CATEGORY_HOME);
    pm.resolveActivity(selector, PackageManager.MATCH_DEFAULT_ONLY);

    pm.setComponentEnabledSetting(component,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
    // Also clears the hidden last-chosen record for HOME through reflection.
    clearHome(act);
  }

  public static void selectHome(Activity act, Class<?> clazz){
    onlyClearDefaultLauncher(act);
    _home.showSelectHome(act, clazz);
  }

  /**
   * Acts only when neither the vendor home screen nor the preferred-list screen exists and another
   * package is default. With no default at all, nothing happens.
   */
  public static void cleanHome(Activity act){
    if(!IntentUtils.hasHomesetting(act) && !IntentUtils.hasPreferredListSettings(act)){
      String pack=getHomePackage(act);
      if(pack!=null && !pack.equals(act.getPackageName())){
        onlyClearDefaultLauncher(act);
        showMessage(act, R.string.po_home_select_tap_always);
      }
    }
  }

  private void showSelectHome(final Activity act, final Class<?> clazz){
    if(IntentUtils.hasHomesetting(act)){
      showMessage(act, R.string.po_home_miui);
      act.startActivity(IntentUtils.getMIHomeIntent());
    }else if(IntentUtils.hasPreferredListSettings(act)){
      act.startActivity(IntentUtils.getHomeSettingPrefIntent());
    }else{
      String def=getHomePackage(act);
      // With no default set, starting HOME brings up the system chooser, and the toast asks the
      // user to choose "always".
      if(def==null) {
        _home.switchHome(act);
        showMessage(act, R.string.po_home_select_always);
      }else if(!def.equals(act.getPackageName())) {
        // Example: another launcher is default and the recorded last choice is that package.
        // setResolver rewrites the record to LauncherActivity; on success HOME is started again,
        // otherwise settings are opened.
        String pack = IntentUtils.getResolverPackage(act);
        if (pack != null){
          if (!pack.equals(act.getPackageName())) {
            if(IntentUtils.setResolver(act,pack)){
              showMessage(act, R.string.po_home_select_always);
              switchHome(act);
            }else{
              showHomeActivity(act);
            }
          } else {
            switchHome(act);
            showMessage(act, R.string.po_home_select_tap_always);
          }
        } else{
          if (Build.VERSION.SDK_INT < 21) {
            switchHome(act);
            showMessage(act, R.string.po_home_select_always);
          } else {
            showHomeActivity(act);
          }
        }
      }
    }
  }

  private void showHomeActivity(Activity act){
    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
    homeIntent.addCategory(Intent.CATEGORY_HOME);
    ResolveInfo homeInfo = act.getPackageManager().resolveActivity(homeIntent, 0);

    Intent intent;
    // Prefers the system Home settings screen on API 21+ when ACTION_HOME_SETTINGS resolves.
    // Otherwise it opens the app details page of the package currently resolving HOME.
    if (Build.VERSION.SDK_INT >= 21 && act.getPackageManager().resolveActivity(new Intent(Settings.ACTION_HOME_SETTINGS), 0) != null) {
      intent=IntentUtils.homeSettings();
      new CustomToast.Builder(act).setMessage(R.string.po_home_other).setBottom().show();
    } else {
      intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
              homeInfo.activityInfo.packageName, null));
      new CustomToast.Builder(act).setMessage(R.string.po_home_appinfo).setBottom().show();
    }
    act.startActivity(intent);
  }

  /**
   * Starts HOME with the DEFAULT category; when no default home is recorded, the system answers
   * with its chooser.
   */
  public void switchHome(Context con){
    Intent navHome = new Intent(Intent.ACTION_MAIN);
    navHome.addCategory(Intent.CATEGORY_HOME);
    navHome.addCategory(Intent.CATEGORY_DEFAULT);
    con.startActivity(navHome);
  }

  /**
   * Calls the hidden IPackageManager.setLastChosenActivity through AppGlobals. It passes the HOME
   * intent, a MAIN/HOME/DEFAULT filter, MATCH_DEFAULT_ONLY, the same fixed match value used in
   * IntentUtils.setResolver, and the intent's component, which is null after setComponent(null).
   * Failures are only printed, so callers get no signal.
   */
  public static void clearHome(Context con) {
    try {
      IntentFilter intentfilter = new IntentFilter();
      intentfilter.addAction("android.intent.action.MAIN");
      intentfilter.addCategory("android.intent.category.HOME");
      intentfilter.addCategory(Intent.CATEGORY_DEFAULT);
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.HOME");
      intent.setComponent(null);
      Class<?> appGlobals = Class.forName("android.app.AppGlobals");
      Method method = appGlobals.getMethod("getPackageManager", new Class[0]);
      Object object = method.invoke(appGlobals);
      Class<?> iPackageManager = Class.forName("android.content.pm.IPackageManager");
      Method lastChosenActivity = iPackageManager.getMethod("setLastChosenActivity", new Class[] {
              Intent.class, String.class, Integer.TYPE, IntentFilter.class,
              Integer.TYPE, ComponentName.class });
      lastChosenActivity.invoke(object, new Object[] { intent,
              intent.resolveTypeIfNeeded(con.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY,
              intentfilter, 1081344, intent.getComponent() });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
