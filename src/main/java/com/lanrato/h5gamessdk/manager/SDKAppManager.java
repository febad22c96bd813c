package com.lanrato.h5gamessdk.manager;

import android.content.Context;

public class SDKAppManager {

    private static SDKAppManager instance;

    /**
     * Set by InitConfigManager.init and null until then; UrlManager and
     * UserInformation.getData_device_code read it.
     */
    private Context context;

    public static SDKAppManager getInstance() {
        if (instance == null) {
            instance = new SDKAppManager();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The resource name the SDK uses for a name: the name itself.
     */
    public String getResName(String name) {
        return name;
    }
}
