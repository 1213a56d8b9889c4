package com.zenlara.mentor.copilotandroid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenlara.mentor.business";
  public static final String BUILD_TYPE = "releasesigned";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 132;
  public static final String VERSION_NAME = "2.106";
  public static final int ENV = 2;
}
