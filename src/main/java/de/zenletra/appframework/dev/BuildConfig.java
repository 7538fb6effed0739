package de.zenletra.appframework.dev;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "nordbayerischerkurier.andorid.appframework.tigers";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "flavor_ehc_tigers";
  public final static int VERSION_CODE = 449;
  public final static String VERSION_NAME = "";
}
