package com.velvotia.serveturelibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.velvotia.serveturelibrary";
  public static final String BUILD_TYPE = "release";
  public static final Boolean IS_DEBUG = false;
  public static final String RESOURCE_BASE_DEV = "https://dev.backend.example";
  public static final String RESOURCE_BASE_PROD = "https://prod1.backend.example";
  public static final String RESOURCE_BASE_DEFAULT = "https://prod1.backend.example";
  public static final String SERVER_BASE_DEV = "https://dev.backend.example/api/";
  public static final String SERVER_BASE_PROD = "https://prod1.backend.example/api/";
  public static final String SERVER_BASE_DEFAULT = "https://prod1.backend.example/api/";
}
