package com.torvezo.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a named preferences file. Writes are committed at once, so
 * a thread that reads right after a write sees the new value.
 */
public class CSharedPreferencesHelper {

    private static SharedPreferences getPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context context, String file, String key, boolean defValue) {
        return getPreferences(context, file).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String file, String key, int defValue) {
        return getPreferences(context, file).getInt(key, defValue);
    }

    public static String getValue(Context context, String file, String key, String defValue) {
        return getPreferences(context, file).getString(key, defValue);
    }

    public static void setValue(Context context, String file, String key, boolean value) {
        getPreferences(context, file).edit().putBoolean(key, value).commit();
    }

    public static void setValue(Context context, String file, String key, int value) {
        getPreferences(context, file).edit().putInt(key, value).commit();
    }

    public static void setValue(Context context, String file, String key, String value) {
        getPreferences(context, file).edit().putString(key, value).commit();
    }
}
