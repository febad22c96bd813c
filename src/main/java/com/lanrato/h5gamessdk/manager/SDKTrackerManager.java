/*
 * Activation state is kept in application preferences under KEY_ACTIVATED, so it survives
 * restarts. init posts a device-info JSON to URL_ACTIVATE through DataReportManager only while
 * that stored value isn't "1".
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;

/**
 * Reports this install's activation to the server once.
 */
public class SDKTrackerManager {

    private static final String KEY_ACTIVATED = "sdk_activated";

    private static SDKTrackerManager instance;

    private final Context context;

    private SDKTrackerManager(Context context) {
        // Keeping the application context means the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static SDKTrackerManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new SDKTrackerManager(context);
        }
        return instance;
    }

    public void init() {
        if ("1".equals(ApplicationPrefUtils.getString(context, KEY_ACTIVATED, ""))) {
            return;
        }
        // The flag is written before the post, so any later init returns at the check above.
        ApplicationPrefUtils.setString(context, KEY_ACTIVATED, "1");
        Bundle bundle = new Bundle();
        bundle.putString("hjdata", new DeviceInfo().getDeviceInfo());
        DataReportManager.getInstance().post(context, "URL_ACTIVATE", bundle);
    }
}
