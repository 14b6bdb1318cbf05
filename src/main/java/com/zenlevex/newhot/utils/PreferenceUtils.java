/*
 * Persists two one-time flags in the app's default SharedPreferences, recording whether a usage
 * dialog and a notification have been shown. Each setter writes with apply, and each getter
 * returns false until its setter has stored a value.
 */
package com.zenlevex.newhot.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    /**
     * These key names identify the stored values, so renaming one makes flags saved earlier read
     * as false.
     */
    private static final String HAS_SHOW_USED_DIALOG = "HAS_SHOW_USED_DIALOG";
    private static final String HAS_SHOW_NOTI = "HAS_SHOW_NOTI";

    public static void setHasShowUsedDialog(boolean hasShowUsedDialog, Context context) {
        // apply returns before the write reaches disk, but a getter called right after already
        // sees the new value from the in-memory copy.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(HAS_SHOW_USED_DIALOG, hasShowUsedDialog)
                .apply();
    }

    public static boolean getHasShowUsedDialog(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(HAS_SHOW_USED_DIALOG, false);
    }

    public static void setHasShowNoti(boolean hasShowNoti, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(HAS_SHOW_NOTI, hasShowNoti)
                .apply();
    }

    public static boolean getHasShowNoti(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(HAS_SHOW_NOTI, false);
    }
}
