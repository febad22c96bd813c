package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.Logger;

import org.json.JSONObject;

/**
 * Reports this install's activation to the server until the server has taken it once.
 */
public class SDKTrackerManager {

    private static final String KEY_ACTIVATED = "sdk_activated";

    private static SDKTrackerManager instance;

    private final Context context;

    private SDKTrackerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SDKTrackerManager getInstance(Context context) {
        if (instance == null) {
            instance = new SDKTrackerManager(context);
        }
        return instance;
    }

    public void init() {
        if ("1".equals(ApplicationPrefUtils.getString(context, KEY_ACTIVATED, ""))) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hjdata", new DeviceInfo().getDeviceInfo());
        DataReportManager.getInstance().post(context, "URL_ACTIVATE", bundle, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                if (data.optInt("code") == 1) {
                    ApplicationPrefUtils.setString(context, KEY_ACTIVATED, "1");
                }
            }

            @Override
            public void callbackError(String error) {
                Logger.e("activation report fail: " + error);
            }
        });
    }
}
