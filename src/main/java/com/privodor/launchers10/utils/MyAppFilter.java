/*
 * Decides which components the app list shows. This launcher's own entries are hidden unless the
 * class name contains ThemeStoreActivity. Other packages are hidden when
 * LoadTask.getInstalledPackages contains them.
 */
package com.privodor.launchers10.utils;

import android.content.ComponentName;

import com.privodor.launchers10.AppFilter;
import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.themeui.request.LoadTask;

public class MyAppFilter extends AppFilter {


  @Override
  public boolean shouldShowApp(ComponentName app) {
    try{
      if(app.getPackageName().equals("com.privodor.launchers10")){
        if(!app.getClassName().contains("ThemeStoreActivity")){
          return false;
        }
      } else {
        if (LoadTask.getInstalledPackages(LauncherAppState.getInstance().getContext())
                .contains(app.getPackageName())) {
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      return true;
    }
  }
}
