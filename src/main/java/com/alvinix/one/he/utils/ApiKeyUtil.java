package com.alvinix.one.he.utils;

import android.content.Context;
import android.text.TextUtils;

public class ApiKeyUtil {

    private ApiKeyUtil(){}

    /**
     * Reads the key from shared preferences under "api.key". isApiKeyExists treats null and "" as
     * missing.
     */
    public static String getApiKey(Context context) {
        return  SharedPref.getString("api.key", context);
    }

    public static void setApiKey(Context context, String apiKey) {
        SharedPref.setString("api.key", apiKey,context);
    }

    public static boolean isApiKeyExists(Context context) {
        return !TextUtils.isEmpty(getApiKey(context));
    }
}
