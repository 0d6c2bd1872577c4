/*
 * Contract for a listed item such as a theme or live wallpaper: its display data, install state,
 * JSON form and a numeric type code.
 */
package com.privodor.launchers10.themeui.model;

import java.util.List;

public interface IModel {

  /**
   * Type codes that implementations return from getType.
   */
  int TYPE_THEME = 3;
  int TYPE_LWP = 1;


  String getName();

  long getDownloads();

  void setDownloads(long downloads);

  String getThumbUrl();

  String getDownloadsText();

  String getPackageName();

  List<String> getTags();

  boolean isApplied(String packageName);

  boolean isDownloaded();

  void setDownloaded(boolean isDownloaded);

  String asJSON();

  int getVersion();

  long getTime();

  int getType();
}
