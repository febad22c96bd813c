/*
 * Holds the Activity and the distribution data for paying, and opens the pay page through
 * UrlManager.startWebView. init must run before goPay, because goPay starts the web view from the
 * stored Activity. getInstance creates the single instance on its first call.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.SDKWebActivity;

public class PayManager {

    private static PayManager instance;

    private Activity activity;
    /**
     * Starts as an empty string, so a goPay before any setDistributePayData adds no distribution
     * extra.
     */
    private String distributePayData = "";
    private String payUrl = "";

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setDistributePayData(String distributePayData) {
        this.distributePayData = distributePayData;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Reports the order to GDT and opens the pay page, with the distribute data when there is any.
     */
    public void goPay(String url) {
        GDTReportManager.getInstance().reportGDTPayNumData();
        Bundle bundle = new Bundle();
        // Both null and empty data leave the Bundle empty, so SDKWebActivity then gets only the
        // URL and the title.
        if (!TextUtils.isEmpty(distributePayData)) {
            bundle.putString(SDKWebActivity.EXTRA_DISTRIBUTE, distributePayData);
        }
        UrlManager.getInstance().startWebView(activity, url, "支付", bundle);
    }
}
