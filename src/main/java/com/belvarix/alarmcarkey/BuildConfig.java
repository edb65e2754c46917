package com.belvarix.alarmcarkey;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
