package com.global.times;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
