/*
 * Singleton that builds one Bundle per event, with an "event" name and an optional "money" value.
 * It posts that Bundle to URL_THIRD_REPORT through DataReportManager, using the context it holds.
 * getInstance sets that context on its first call, and init can replace it later.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Sends the launch, exit and purchase events to the server's report address.
 */
public class ThirdDataReportManager {

    private static ThirdDataReportManager instance;

    private Context context;

    private ThirdDataReportManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context passed here matters only when the instance is first created.
     */
    public static ThirdDataReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdDataReportManager(context);
        }
        return instance;
    }

    public void init(Activity activity) {
        // Replaces whatever context getInstance stored with this Activity's application context.
        context = activity.getApplicationContext();
    }

    public void reportLaunch() {
        report("launch", null);
    }

    public void reportExit() {
        report("exit", null);
    }

    /**
     * Only a successful purchase is sent; answers whether it was.
     */
    public boolean reportPurchase(boolean isSuccess, String money) {
        // For example, (false, "6") posts nothing and returns false, while (true, "6") posts event
        // purchase with money 6 and returns true.
        if (!isSuccess) {
            return false;
        }
        report("purchase", money);
        return true;
    }

    private void report(String event, String money) {
        Bundle bundle = new Bundle();
        bundle.putString("event", event);
        // Launch and exit pass null, so their Bundle carries only the event key.
        if (money != null) {
            bundle.putString("money", money);
        }
        DataReportManager.getInstance().post(context, "URL_THIRD_REPORT", bundle);
    }
}
