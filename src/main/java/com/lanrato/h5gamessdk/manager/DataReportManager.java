/*
 * Sends role, custom-event and ping reports to server addresses looked up by name in UrlManager.
 * Every report goes through post, which copies the game's bundle and adds the logged-in account,
 * game ids, device id and SDK version. post then fires a request with no dialog, whose reply is
 * only logged. The class remembers the last server id and name reported and owns at most one ping
 * timer at a time.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DataReportManager {

    private static DataReportManager instance;

    private String serverId = "";
    private String serverName = "";

    private Timer pingTimer;

    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public void reportEnterGameServerData(Activity activity, Bundle bundle, int type) {
        reportRoleData(activity, bundle);
    }

    /**
     * Also starts the online ping, replacing one that is running.
     */
    public void reportEnterGameData(Activity activity, Bundle bundle, int type) {
        reportRoleData(activity, bundle);
        startPushPing(activity.getApplicationContext());
    }

    public void reportCustomEvent(Activity activity, Bundle bundle) {
        post(activity, "URL_CUSTOM_EVENT", bundle);
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * The game's bundle holds the role data under the IGameSDK keys and its dataType.
     */
    private void reportRoleData(Activity activity, Bundle bundle) {
        // A missing key gives the text "null", which is then what getServerId returns.
        serverId = String.valueOf(bundle.get(IGameSDK.SERVERID));
        serverName = String.valueOf(bundle.get(IGameSDK.SERVERNAME));
        post(activity, "URL_ROLE_REPORT", bundle);
    }

    private void startPushPing(final Context context) {
        // Cancelling first means a second enter-game report restarts the ping instead of adding a
        // second timer.
        stopPushPing();
        long interval;
        try {
            // The setting is in seconds: "30" gives a ping every 30000 ms, the first after one
            // interval. A missing or non-numeric value throws here, and then no ping runs.
            interval = 1000L * Integer.parseInt(UserInformation.getInstance().getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_PUSH_TIME_INTERVAL));
        } catch (NumberFormatException e) {
            Logger.e("no push interval configured, ping not started");
            return;
        }
        // The timer has its own thread, so each ping starts off the main thread; DoRequestUtils
        // still answers on the main thread.
        pingTimer = new Timer("sdk_push_ping");
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(context, "URL_PING", new Bundle());
            }
        }, interval, interval);
    }

    public void stopPushPing() {
        if (pingTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared for startPushPing to
            // build a new one.
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    /**
     * Posts the bundle's values with the account, game ids and device to the address of that name.
     */
    void post(Context context, final String urlName, Bundle bundle) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        for (String key : bundle.keySet()) {
            // Bundle values go in first, so a bundle key equal to one of the fixed names below is
            // overwritten.
            params.put(key, bundle.get(key));
        }
        // Expects a user object to be set; logout sets a blank one rather than null.
        params.put("login_account", UserInformation.getInstance().getmUser().getLogin_account());
        params.put("game_id", UserInformation.getInstance().getData_game_id());
        params.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
        params.put("deviceNum", CommonUtils.getUnionDeviceId(context));
        params.put("sdkVersion", IGameSDK.SDK_VERSION);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                Logger.i(urlName + " report: " + data);
            }

            @Override
            public void callbackError(String error) {
                Logger.e(urlName + " report fail: " + error);
            }
        };
        RequestModel model = new RequestModel(UrlManager.getInstance().getUrlByName(urlName), context, params, false);
        DoRequestUtils.doRequest(context, callback, model);
    }
}
