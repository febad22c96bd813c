package com.lanrato.h5gamessdk;

import android.app.Application;

import com.lanrato.h5gamessdk.manager.GDTReportManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Until InitConfigManager.init hands in the game's Activity, the SDK reads its config
        // through the application.
        SDKAppManager.getInstance().setContext(this);
        // Receives the application, so it is set up before any Activity starts.
        GDTReportManager.getInstance().init(this);
    }
}
