/*
 * Static get and set helpers over the app's default SharedPreferences, with the key names kept as
 * constants here. Readers check contains first, so an absent key returns the caller's default, or
 * null for strings. Writers use apply, which updates the in-memory values at once and saves to
 * disk in the background. Login data is split over two keys, with the password replaced by a
 * salted PBKDF2 hash, while the device lock state and device type are kept as plain strings.
 */
package com.alvinix.one.he.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SharedPref {
    public static final String TOKEN_GCM = "token.google_cloud_messaging";

    public static final String DEVICE_TYPE = "device.type";

    public static final String FIRST_START = "start.first";

    public static final String API_KEY = "api.key";

    public static final String AUTH_LAST_LOGIN = "data.auth.last.login";
    public static final String AUTH_LAST_PASS = "data.auth.last.pass";

    public static final String COOKIE = "session.cookie";

    public static final String DEVICE_LOCKED = "device.locked";
    public static final String TRAFFIC_BYTES = "traffic.last.total_bytes";

    public static final String LastLogTime = "log.time";
    public static final String LastEventTime = "event.time";
    public static final String DAILY_LOG_COUNT = "log.count";
    public static final String TAG = "SharedPref";

    public static boolean contains(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    /**
     * The second element is the stored "salt:hash" string from setAuthData, never the password
     * itself, and either element is null when its key is absent.
     */
    public static String[] getAuthData(Context context) {
        return new String[]{
            getString(AUTH_LAST_LOGIN, context),
            getString(AUTH_LAST_PASS, context)
        };
    }

    /**
     * Returns the stored value when the key exists and def otherwise; a value stored under this
     * key as another type makes getBoolean throw ClassCastException.
     */
    public static Boolean getBool(String key, Boolean def, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains(key) ? preferences.getBoolean(key, def) : def;
    }

    /**
     * Same contains-then-read pattern as getBool, for long values.
     */
    public static Long getLong(String key, Long def, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains(key) ? preferences.getLong(key, def) : def;
    }

    /**
     * Returns null only when the key is absent, which lets callers such as isGcmRegistered tell a
     * value that was never stored from a stored empty string.
     */
    public static String getString(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.contains(key) ? preferences.getString(key, "") : null;
    }

    /**
     * Returns a new empty set when nothing is stored. By the SharedPreferences contract the
     * returned set must not be modified, so copy it before changing and saving.
     */
    public static Set<String> getStringSet(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getStringSet(key, new HashSet<String>());
    }

    public static String getTypeDevice(Context context) {
        return getString(DEVICE_TYPE, context);
    }

    /**
     * The lock state is a string rather than a boolean, and the device counts as locked when that
     * string passes Utils.isValidStr.
     */
    public static boolean isDeviceLocked(Context context) {
        return Utils.isValidStr(getString(DEVICE_LOCKED, context));
    }

    /**
     * A missing key means the flag was never written, so it counts as a first start; after that
     * the stored flag decides.
     */
    public static boolean isFirstStart(Context context) {
        if (!contains(FIRST_START, context)) {
            return true;
        }

        return getBool(FIRST_START, false, context);
    }

    public static boolean isGcmRegistered(Context context) {
        return getString(TOKEN_GCM, context) != null;
    }

    /**
     * isDeviceSecure reports whether a PIN, pattern or password is set. The SDK check comes first,
     * so it is only reached on API level N (24) or later, and older versions always return false.
     */
    public static boolean isNougatDeviceLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && keyguardManager.isDeviceSecure();
    }

    public static void remove(String key, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .remove(key)
            .apply();
    }

    /**
     * The password is not kept itself: AUTH_LAST_PASS holds "salt:hash", a random salt and the
     * PBKDF2 hash of the password, both Base64. A null password is stored as null.
     */
    public static void setAuthData(String login, String pass, Context context) {
        setString(AUTH_LAST_LOGIN, login, context);
        setString(AUTH_LAST_PASS, pass == null ? null : hashPassword(pass), context);
    }

    /**
     * Each call draws a fresh 16-byte salt, so the same password gives a different string every
     * time. Checking a password means splitting the stored value at ':', which is not in the
     * Base64 alphabet, then decoding the salt and re-deriving with the same 10000 iterations and
     * 256-bit length. The result is 24 Base64 characters of salt, a colon and 44 characters of
     * hash, 69 characters in all.
     */
    private static String hashPassword(String pass) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(pass.toCharArray(), salt, 10000, 256))
                .getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // When the algorithm is unavailable the result is null, which setAuthData passes to
            // setString, and that removes the stored password entry.
            return null;
        }
    }

    public static void setBool(String key, Boolean val, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(key, val)
            .apply();
    }

    /**
     * Logs the new value through the application context before saving it, whatever context the
     * caller passed.
     */
    public static void setIsDeviceLocked(String isLocked, Context context) {
        Logger.appendLog(App.getAppContext(), TAG, "setIsDeviceLocked = " + isLocked);
        setString(DEVICE_LOCKED, isLocked, context);
    }

    public static void setLong(String key, Long val, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putLong(key, val)
            .apply();
    }

    /**
     * Putting a null value removes the key, so getString afterwards returns null.
     */
    public static void setString(String key, String val, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(key, val)
            .apply();
    }

    public static void setStringSet(String key, Set<String> set, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putStringSet(key, set)
            .apply();
    }

    public static void setTypeDevice(String typeDevice, Context context) {
        setString(DEVICE_TYPE, typeDevice, context);
    }
}
