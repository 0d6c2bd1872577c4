/*
 * Holds one catalogue entry (name, package, thumbnail, tags, download count, version, time and
 * type) built from defaults, from local arguments or from a JSON object, and turns it back into
 * JSON. The JSON constructor asks the package manager whether the package is installed, and that
 * answer also picks the thumbnail. An installed package gets a fixed local name, and any other
 * package gets the JSON thumb. After construction only the downloaded flag, the download count and
 * the tag list can change.
 */
package com.privodor.launchers10.themeui.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Model implements IModel {

  private static String KEY_VERSION = "version";
  private static String KEY_TITLE = "title";
  private static String KEY_THUMB = "thumb";
  private static String KEY_TAG = "tags";
  private final String packageName;
  private final String name;
  private final String thumbUrl;
  private final List<String> mTags = new ArrayList<>();
  private final long time;
  private boolean isDownloaded = false;
  private long downloads;
  private static String KEY_DOWNLOAD = "dl_count";
  private final int version;
  private final int type;
  private static String KEY_TIME = "time";
  private static String KEY_PACKAGE = "pack";

  @Override
  public String toString() {
    return name;
  }

  /**
   * Built-in "Gallery" entry: live-wallpaper type, marked downloaded, with an empty package and a
   * bundled cover image. Its zero download count makes getDownloadsText return "".
   */
  public Model() {
    this.time = System.currentTimeMillis();
    this.version = 1;
    this.type = TYPE_LWP;
    this.name = "Gallery";
    this.downloads = 0;
    this.packageName = "";
    this.isDownloaded = true;
    thumbUrl = "default_wallpaper_cover.jpg";
  }

  /**
   * For locally known packages: always marked downloaded with a download count of 500, and the
   * thumbnail name depends only on type.
   */
  public Model(int version, int type, long time, String packageName, String name) {
    this.version = version;
    this.type = type;
    this.name = name;
    this.time = time;
    this.downloads = 500;
    this.packageName = packageName;
    this.isDownloaded = true;
    if (type == TYPE_LWP) {
      thumbUrl = "thumbnail";
    } else {
      thumbUrl = "local_thumb";
    }
  }

  /**
   * The version, title and pack keys are required and throw JSONException when missing. Time falls
   * back to now, dl_count falls back to 500, and tags are optional.
   */
  public Model(Context context, int type, JSONObject object) throws JSONException {
    this.version = object.getInt(KEY_VERSION);
    this.name = object.getString(KEY_TITLE);
    this.time = object.optLong(KEY_TIME, System.currentTimeMillis());
    this.downloads = object.optLong(KEY_DOWNLOAD, 500);
    this.packageName = object.getString(KEY_PACKAGE);
    mTags.clear();
    JSONArray array = object.optJSONArray(KEY_TAG);
    if (array != null) {
      for (int i = 0; i < array.length(); i++) {
        mTags.add(array.getString(i));
      }
    }
    this.type = type;
    // Any failure in the lookup, including an unknown package, marks the entry as not installed.
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      isDownloaded = true;
    } catch (Exception e) {
      isDownloaded = false;
    }
    if (isDownloaded) {
      if (type == TYPE_LWP) {
        thumbUrl = "thumbnail";
      } else {
        thumbUrl = "local_thumb";
      }
    } else {
      // The thumb key is read only for packages that are not installed, so installed entries may
      // omit it.
      thumbUrl = object.getString(KEY_THUMB);
    }
  }

  /**
   * Lists the "screen" asset folder of the given AssetManager and prefixes each name with
   * "screen/". An IOException gives an empty list.
   */
  public List<String> getScreenShots(AssetManager resources) {
    List<String> ss = new ArrayList<>();
    try {
      String[] screens = resources.list("screen");
      if (screens != null && screens.length > 0) {
        for (String screen : screens) {
          ss.add("screen/" + screen);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return ss;
  }

  public boolean isDownloaded() {
    return isDownloaded;
  }

  public void setDownloaded(boolean downloaded) {
    isDownloaded = downloaded;
  }

  public String getName() {
    return name;
  }

  public long getDownloads() {
    return downloads;
  }

  /**
   * For example, 1500 formats as "1,500+" in an English locale, and 0 gives "".
   */
  public String getDownloadsText() {
    return downloads == 0 ? "" : NumberFormat.getInstance()
        .format(downloads) + "+";
  }

  public String getPackageName() {
    return packageName;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public boolean isApplied(String curWpkg) {
    // Null-safe equality: a null on either side gives false.
    return packageName != null && curWpkg != null && curWpkg.equals(packageName);
  }

  /**
   * Time and type are not written, so a model rebuilt from this text gets the current time and the
   * type its caller passes. Returns "{}" if a put fails.
   */
  public String asJSON() {
    JSONObject object = new JSONObject();
    try {
      object.put(KEY_VERSION, version);
      object.put(KEY_TITLE, name);
      object.put(KEY_DOWNLOAD, downloads);
      object.put(KEY_PACKAGE, packageName);
      object.put(KEY_THUMB, thumbUrl);
      object.put("isDownloaded", isDownloaded);
      JSONArray array = new JSONArray();
      for (String tag : mTags) {
        array.put(tag);
      }
      object.put(KEY_TAG, array);
      return object.toString(2);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "{}";
  }

  /**
   * Returns the live list, so changes made by callers change this model.
   */
  public List<String> getTags() {
    return mTags;
  }

  public int getVersion() {
    return version;
  }

  public void setDownloads(long downloads) {
    this.downloads = downloads;
  }

  public int getType() {
    return type;
  }

  public long getTime() {
    return time;
  }

  /**
   * Replaces the contents in place, so lists handed out earlier by getTags see the new tags.
   */
  public void setTags(List<String> tags) {
    mTags.clear();
    mTags.addAll(tags);
  }
}
