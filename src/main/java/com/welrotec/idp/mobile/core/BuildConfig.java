package com.welrotec.idp.mobile.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrotec.idp.mobile.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 610;
  public static final String VERSION_NAME = "6.1.0";
  public static final boolean EZIO_DEBUG = false;
}
