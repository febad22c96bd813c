/*
 * Handles the SDK's account session. checkGuest reads the guest switch from config, and login
 * posts the credentials with a loading dialog. On a good reply, onLoginSuccess saves the token and
 * account, sets the current user, starts tracking and anti-addiction polling, answers callback
 * slot 2 and closes the login activity. logout undoes the saved token and the user state.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginManager {

    private static LoginManager instance;

    private boolean isGuestOpen = false;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void checkGuest(Activity activity, BaseGameSDKCallback callback) {
        // Only the text "1" enables guest login; this flag then decides whether SDKLoginActivity
        // shows its guest button.
        isGuestOpen = "1".equals(UserInformation.getInstance().getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST));
        if (callback != null) {
            // Answers 1 when guests are allowed and 0 otherwise, in both cases through onSuccess.
            callback.onSuccess(isGuestOpen ? 1 : 0, new Bundle());
        }
    }

    public boolean isGuestOpen() {
        return isGuestOpen;
    }

    /**
     * Logs in with the password, or with the saved app_pst token when the password is empty, or
     * as this device's guest. On success the login screen closes and slot 2 gets the account.
     */
    public void login(final Activity activity, String account, String password, boolean isGuest) {
        String deviceId = CommonUtils.getUnionDeviceId(activity);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A guest logs in under the device id, so a device keeps one guest account for as long as
        // its id stays the same.
        params.put("login_account", isGuest ? deviceId : account);
        params.put("password", password);
        // The saved token is sent only for a non-guest login with no password. The hasLogin screen
        // therefore sends it, while a typed password sends an empty token.
        params.put("app_pst", isGuest || !StringVerifyUtil.isEmpty(password) ? "" : ApplicationPrefUtils.getString(activity, "app_pst", ""));
        params.put("guest", isGuest ? 1 : 0);
        params.put("deviceNum", deviceId);
        params.put("game_id", UserInformation.getInstance().getData_game_id());
        params.put("sdkVersion", IGameSDK.SDK_VERSION);

        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject resp) {
                JSONObject data = resp.optJSONObject("data");
                // Only code 1 with a data object counts as success. For example,
                // {"code":0,"msg":"x"} shows x, and a reply with no msg shows the default text.
                if (resp.optInt("code") == 1 && data != null) {
                    onLoginSuccess(activity, data);
                } else {
                    CommonUtils.showToast(activity, resp.optString("msg", "登录失败"));
                }
            }

            @Override
            public void callbackError(String error) {
                // The same text is shown for every network or parse failure; the error detail is
                // not shown.
                CommonUtils.showToast(activity, "网络异常，请稍后重试");
            }
        };
        RequestModel model = new RequestModel(UrlManager.getInstance().getUrlByName("URL_LOGIN"), activity, params, true);
        DoRequestUtils.doRequest(activity, callback, model);
    }

    private void onLoginSuccess(Activity activity, JSONObject data) {
        String account = data.optString("login_account");
        String token = data.optString("app_pst");
        String uid = data.optString("uid");
        // The token is kept for the next password-less login; an empty app_pst in the reply clears
        // it.
        ApplicationPrefUtils.setString(activity, "app_pst", token);
        ApplicationPrefUtils.setString(activity, "login_account", account);
        ApplicationPrefUtils.setString(activity, "SHOW_ACCOUNT", account);
        ApplicationPrefUtils.setString(activity, "xncd", data.optString("xncd"));

        // rena equal to 1 marks the account as real-named, which stops InitConfigManager from
        // offering the real-name dialog.
        UserInformation.getInstance().setmUser(new User(account, uid, data.optInt("rena") == 1));
        UserInformation.getInstance().setLogin(true);

        GDTReportManager.getInstance().reportGDTRegisterData(activity, uid);
        GDTReportManager.getInstance().setUserUniqueId(uid);
        AntiAddictionManager.getInstance().startAuthPush(activity.getApplicationContext());

        Bundle bundle = new Bundle();
        bundle.putString("login_account", account);
        bundle.putString("token", token);
        bundle.putString("uid", uid);
        // Slot 2 must be set before a login succeeds.
        CallbackManager.getInstance().getCallback(2).onSuccess(1, bundle);
        // Closes the login screen the request was started from.
        activity.finish();
    }

    /**
     * Clears the saved token and the user and stops the anti-addiction polling and the ping.
     */
    public void logout(Activity activity, BaseGameSDKCallback callback) {
        // With the token cleared, a later password-less login sends an empty app_pst.
        ApplicationPrefUtils.setString(activity, "app_pst", "");
        // A blank user rather than null keeps getmUser usable by DataReportManager.post.
        UserInformation.getInstance().setmUser(new User("", "", false));
        UserInformation.getInstance().setLogin(false);
        AntiAddictionManager.getInstance().cancelAuthConfigTimerTask();
        DataReportManager.getInstance().stopPushPing();
        // A null callback is allowed and simply gets no answer.
        if (callback != null) {
            callback.onSuccess(1, new Bundle());
        }
    }
}
