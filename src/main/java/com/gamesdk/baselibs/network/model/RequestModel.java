/*
 * Holds a request's URL, its form params and whether DoRequestUtils shows a loading dialog.
 * getParams returns the caller's own map, so later edits to it reach the request body.
 */
package com.gamesdk.baselibs.network.model;

import android.content.Context;

import java.util.HashMap;

public class RequestModel {

    private final String url;
    private final HashMap<String, Object> params;
    private final boolean showLoading;

    public RequestModel(String url, Context context, HashMap<String, Object> params, boolean showLoading) {
        this.url = url;
        this.params = params;
        this.showLoading = showLoading;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
