/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the fixed "gamesdk" tag
 * and the others under the caller's tag; printLog logs at debug level and printErrorLog at error
 * level.
 */
package com.gamesdk.baselibs.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "gamesdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void printLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printErrorLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
