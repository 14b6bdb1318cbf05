/*
 * Small working replacement for the SPRSupport helper of an outside library that no registry
 * serves: it keeps values in the app's default SharedPreferences.
 */
package com.telpoo.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPRSupport {
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void save(String key, long value, Context context) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void save(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, Context context, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static long getLong(String key, Context context, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }
}
