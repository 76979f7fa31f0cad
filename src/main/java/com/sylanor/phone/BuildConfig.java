package com.sylanor.phone;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylanor.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavors_default";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "3.1.1";
}
