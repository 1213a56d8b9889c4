package com.zenlara.tagframework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zenlara.tagframework";
  public static final String BUILD_TYPE = "releasesigned";
}
