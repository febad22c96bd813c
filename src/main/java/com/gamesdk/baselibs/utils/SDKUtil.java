/*
 * Checks an activity's state and loads UTF-8 property files from the app's assets.
 */
package com.gamesdk.baselibs.utils;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SDKUtil {

    public static boolean isActivityRunning(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            // A missing or malformed file is logged, and an empty or partly filled Properties is
            // returned, never null.
            Logger.e("readPropertites " + fileName + " fail: " + e);
        }
        return properties;
    }
}
