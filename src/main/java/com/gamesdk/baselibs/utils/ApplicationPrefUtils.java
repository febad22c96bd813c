/*
 * Reads and writes strings in one private SharedPreferences file shared by all callers. setString
 * uses apply, which updates memory at once and writes to disk in the background, so a following
 * getString already sees the value.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPrefUtils {

    private static final String PREF_NAME = "gamesdk_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
