/*
 * Static put and get overloads by value type; each call fetches the store again through getPrefs,
 * and each read returns its defValue when the key is absent.
 */
package com.ixnerel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the SDK's settings, all kept in one private SharedPreferences store.
 */
public class SharedPrefsUtil {

    /** The name of the one store every setting lives in. */
    private static final String PREFS_NAME = "ixnerel_settings";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app; repeat calls with the same name return the
        // same store.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        // commit blocks the caller until the value is on disk.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putValue(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static String getValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * A key stored as another type makes getBoolean throw ClassCastException rather than return
     * defValue.
     */
    public static boolean getValue(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static float getValue(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }
}
