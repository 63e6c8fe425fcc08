package com.alvinix.one.he;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvinix.one.he";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 134900;
  public static final String VERSION_NAME = "1.3.4900";
  public static final String SPLUNK_MINT_API_KEY = "YOUR_SPLUNK_MINT_API_KEY";
  public static final String BASE_URL_APP_STORE_SERVER = "${appstore.url}";
  public static final String URL_CREATE_NEW_ACCOUNT = "https://portal.vendor.example/registration";
  public static final String URL_FORGOT_PASS = "https://portal.vendor.example/resetpass";
  public static final String URL_TERMS = "https://www.vendor.example/repository/TermsandConditions/Android";
  public static final String TRAKING_ID = "YOUR_TRACKING_ID";
  public static final String BASE_URL_PORTAL_SERVER = "${portal.url}";
  public static final String URL_MANAGE_DEVICE = "https://portal.vendor.example/#devices";
  public static final String GOOGLE_PROJECT_NUMBER = "YOUR_GOOGLE_PROJECT_NUMBER";
}
