package com.alvinix.one.he.utils;

import android.text.TextUtils;

import com.alvinix.one.he.statistics.beans.AbstractBeanModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Json utils.
 */
public class JSONUtil {

    private static final String TAG = "JSONUtil";

    private JSONUtil() {

    }

    /**
     * A null or empty collection writes nothing, so the key is absent rather than an empty array.
     */
    public static void writeAsJsonArray(JSONObject object, String tag, List<AbstractBeanModel> collection) {

        if (collection != null && !collection.isEmpty()) {
            JSONArray array = new JSONArray();

            for (AbstractBeanModel bean : collection) {
                JSONObject inner = new JSONObject();
                // Each bean writes its own fields into a new object, one array element per bean.
                bean.write(inner);
                array.put(inner);
            }

            JSONUtil.writeIfNotEmpty(object, tag, array);
        }

    }

    public static void writeAsJsonObject(JSONObject object, String tag, AbstractBeanModel bean) {
        // Invalid or null beans are left out entirely.
        if (bean != null && bean.isValid()) {
            JSONObject inner = new JSONObject();
            bean.write(inner);
            JSONUtil.writeIfNotEmpty(object, tag, inner);
        }
    }

    /**
     * Write if not empty.
     *
     * @param object the object
     * @param tag    the tag
     * @param value  the value
     */
    public static void writeIfNotEmpty(JSONObject object, String tag, String value) {
        // Null and "" are skipped, so the key is left unset instead of holding an empty value.
        if (!TextUtils.isEmpty(value)) {
            try {
                object.put(tag, value);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Write if not empty.
     *
     * @param object the object
     * @param tag    the tag
     * @param value  the value
     */
    public static void writeIfNotEmpty(JSONObject object, String tag, long value) {
        // Numeric overloads always write, so zero is stored. A put failure is ignored and leaves
        // the key unset.
        try {
            object.put(tag, value);
        } catch (JSONException e) {
        }
    }

    public static void writeIfNotEmpty(JSONObject object, String tag, int value) {
        try {
            object.put(tag, value);
        } catch (JSONException e) {
        }
    }

    public static void writeIfNotEmpty(JSONObject object, String tag, double value) {
        // org.json rejects NaN and infinite doubles; that exception is swallowed here, so the key
        // is left unset.
        try {
            object.put(tag, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Write if not empty.
     *
     * @param object the object
     * @param tag    the tag
     * @param value  the value
     */
    public static void writeIfNotEmpty(JSONObject object, String tag, JSONArray value) {
        try {
            object.put(tag, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Write if not empty.
     *
     * @param object the object
     * @param tag    the tag
     * @param value  the value
     */
    public static void writeIfNotEmpty(JSONObject object, String tag, JSONObject value) {
        try {
            object.put(tag, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Read string from json.
     *
     * @param object the object
     * @param tag    the tag
     * @return the string
     */
    public static String readStringFromJson(JSONObject object, String tag) {
        // A missing key gives "", not null.
        String result = "";
        try {
            result = object.getString(tag);
        } catch (Exception e) {
            //@do nothing
        }
        return result;
    }

    /**
     * Read integer from json.
     *
     * @param object the object
     * @param tag    the tag
     * @return the int
     */
    public static int readIntegerFromJson(JSONObject object, String tag) {
        int result = 0;
        try {
            // getString turns a number into text, so both 12 and "12" give 12. A missing key or
            // non-numeric text gives 0.
            result = Integer.parseInt(object.getString(tag));
        } catch (Exception e) {
            //@do nothing
        }
        return result;
    }

    /**
     * Read Long from json.
     *
     * @param object the object
     * @param tag    the tag
     * @return the long
     */
    public static long readLongFromJson(JSONObject object, String tag) {
        long result = 0;
        try {
            // Same rule as for integers: a missing or unparsable value gives 0.
            result = Long.parseLong(object.getString(tag));
        } catch (Exception e) {
            //@do nothing
        }
        return result;
    }

    /**
     * Read double from json.
     *
     * @param object the object
     * @param tag    the tag
     * @return the double
     */
    public static double readDoubleFromJson(JSONObject object, String tag) {
        double result = 0;
        try {
            // A missing or unparsable value gives 0.0.
            result = Double.parseDouble(object.getString(tag));
        } catch (Exception e) {
            //@do nothing
        }
        return result;
    }

}
