package com.privodor.launchers10;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
