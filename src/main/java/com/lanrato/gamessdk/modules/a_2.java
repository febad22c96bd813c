package com.lanrato.gamessdk.modules;

import android.util.Log;

/**
 * The log the OAID readers write through.
 */
public class a_2 {

    private static final String TAG = "OAID";

    public static void a(String msg) {
        Log.i(TAG, msg);
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String msg) {
        Log.e(TAG, msg);
    }
}
