/*
 * Theme entry that adds a large-image name and a list of screenshot paths to Model. The JSON
 * constructor takes screenshots from the installed package's assets, or from the JSON "src" array
 * when the package is not installed. asJSON extends the parent's JSON with both extra fields.
 */
package com.privodor.launchers10.themeui.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeModel extends Model {

  private static String KEY_SCREEN = "src";
  private static String KEY_LARGE = "large";
  private final String mLarge;
  private final List<String> screens = new ArrayList<>();

  /**
   * The large key is required. The parent constructor runs first, so isDownloaded already reflects
   * the package lookup.
   */
  public ThemeModel(Context context, JSONObject object) throws JSONException {
    super(context, TYPE_THEME, object);
    screens.clear();
    mLarge = object.getString(KEY_LARGE);
    if (isDownloaded()) {
      try {
        screens.addAll(getScreenShots(context.getPackageManager()
            .getResourcesForApplication(getPackageName())
            .getAssets()));
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    } else {
      JSONArray array = object.optJSONArray(KEY_SCREEN);
      if (array != null) {
        for (int i = 0; i < array.length(); i++) {
          screens.add(array.getString(i));
        }
      }
    }
  }

  /**
   * Screenshots come from the assets of the given Resources, mLarge is the fixed name "large", and
   * the count is logged at error level.
   */
  public ThemeModel(Resources resources, int version, long time, String packageName, String name) {
    super(version, TYPE_THEME, time, packageName, name);
    this.mLarge = "large";
    screens.clear();
    screens.addAll(getScreenShots(resources.getAssets()));
    Log.e("screens:" + screens.size(), name + "-" + screens.toString());
  }

  public String getLarge() {
    return mLarge;
  }

  public List<String> getScreens() {
    return screens;
  }

  /**
   * Parses the parent's JSON text and adds the src and large keys. If the parent returned "{}",
   * only those two keys are written, and on JSONException the result is "{}".
   */
  public String asJSON() {
    JSONObject object = new JSONObject();
    try {
      object = new JSONObject(super.asJSON());
      JSONArray array = new JSONArray();
      for (String screen : screens) {
        array.put(screen);
      }
      object.put(KEY_SCREEN, array);
      object.put(KEY_LARGE, mLarge);
      return object.toString(2);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "{}";
  }
}
