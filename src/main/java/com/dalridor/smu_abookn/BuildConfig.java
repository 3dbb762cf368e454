package com.dalridor.smu_abookn;

/**
 * Automatically generated file. 
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.dalridor.smu_abookn";
  public final static String BUILD_TYPE = "release";
  public final static int VERSION_CODE = 76;
  public final static String VERSION_NAME = "1.75";
}
