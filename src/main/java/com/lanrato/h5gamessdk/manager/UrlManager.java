/*
 * Resolves named URLs from the url.cfg properties and builds the user-centre address. It also
 * starts SDKWebActivity with a URL, a title and extra data. The properties are read on first
 * lookup through SDKAppManager's context, so setContext must have run before the first URL is
 * requested.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.h5gamessdk.activity.SDKWebActivity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.SDKUtil;

import java.util.Properties;

public class UrlManager {

    private static final String CONFIG_URL_NAME = "url.cfg";

    private static UrlManager instance;

    /**
     * Null until the first getUrlByName, then kept for the life of the instance.
     */
    private Properties urls;

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }

    public String getUrlByName(String name) {
        if (urls == null) {
            urls = SDKUtil.readPropertites(SDKAppManager.getInstance().getContext(), CONFIG_URL_NAME);
        }
        // An unknown name gives an empty string rather than null.
        return urls.getProperty(name, "");
    }

    public String getUrlOfPay() {
        return getUrlByName("URL_PAY");
    }

    /**
     * The user centre page: type is one of IGameSDK.USER_CENTER_TYPE_*.
     */
    public String getFloatViewURL(Activity activity, int type) {
        // For a base of path /uc and type 2 this gives /uc?type=2&app_pst=…&game_id=…, with the
        // values URI-encoded. A missing saved token still adds an empty app_pst parameter.
        return Uri.parse(getUrlByName("URL_USER_CENTER")).buildUpon()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("app_pst", ApplicationPrefUtils.getString(activity, "app_pst", ""))
                .appendQueryParameter("game_id", UserInformation.getInstance().getAppid())
                .toString();
    }

    public void startWebView(Activity activity, String url, String title, Bundle bundle) {
        Intent intent = new Intent(activity, SDKWebActivity.class);
        // The caller's extras go in first, so the URL and title set next overwrite any same-named
        // keys in the Bundle.
        intent.putExtras(bundle);
        intent.putExtra(SDKWebActivity.EXTRA_URL, url);
        intent.putExtra(SDKWebActivity.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }
}
