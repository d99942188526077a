package com.mitano.aim.boxuehui;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
