package com.alvinix.one.he.analytics;

/**
 * Category, label and action strings for GAnalyticsHelper.logEventEmitted; they are sent exactly
 * as written.
 */
public class GAnalyticsConstants {

    public static final String CATEGORY_CREATE_NEW_ACC = " CreateNewAcount";
    public static final String CATEGORY_LOGIN = "Login";
    public static final String CATEGORY_FORGET_PASSWORD = "ForgetPassword";
    public static final String CATEGORY_TERMS = "TermsAndPrivacy";
    public static final String CATEGORY_MANAGE_DEVICE = "ManageDevice";

    public static final String EVENT_OWNER_BUTTON = "Button";
    public static final String ACTION_CLICKED = "Clicked";

}
