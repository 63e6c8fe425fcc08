package com.alvinix.one.he.utils;

import android.text.TextUtils;

public class StringUtil {
    private StringUtil() {
    }

    /**
     * Capitalize the first letter of the string; returns an empty string for null or empty input.
     */
    public static String capitalizeFirstCharacter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        char c = str.charAt(0);
        if (!Character.isUpperCase(c)) {
            str = Character.toUpperCase(c) + str.substring(1);
        }
        return str;
    }
}
