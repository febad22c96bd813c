/*
 * Implements the game-facing SDK: each entry point stores the game's callback in CallbackManager
 * under a fixed slot (1 init, 2 login, 4 logout, 5 pay, 6 back-to-login, 7 bind phone) and then
 * delegates to singleton managers. Those managers handle accounts, pay, reporting, URLs and the
 * floating view. Login state is read from the "app_pst" preference token, which login, pay and the
 * user center all check. sdkInit initialises the managers the other calls use, and because it
 * creates a Handler it needs a thread with a Looper.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.GDTReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKTrackerManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.ExitDialog;
import com.lanrato.h5gamessdk.view.LogoutDialog;
import com.gamesdk.baselibs.images.FileUtils;
import com.gamesdk.baselibs.notch.NotchScreenManager;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.SDKUtil;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

import org.json.JSONObject;

public class SQGamesSDKImpl implements IGameSDK {

    /**
     * Last pay payload after unwrapping; it is static, so every instance shares it and each
     * sdkGamePay call overwrites it.
     */
    protected static String payDataInfo;

    public static final String TAG = SQGamesSDKImpl.class.getSimpleName();

    public void sdkInit(Activity activity, BaseGameSDKCallback callback) {
        CallbackManager.getInstance().setCallback(1, callback);

        // 默认上报第三方渠道
        SDKTrackerManager.getInstance(activity).init();
        // Success code 10000 reaches the game before the managers below are initialised, so the
        // game's callback runs while config, pay and GDT setup are still pending.
        callback.onSuccess(10000, new Bundle());

        //相关配置初始化
        InitConfigManager.getInstance().init(activity);
        //第三方数据上报初始化
        ThirdDataReportManager.getInstance(activity).init(activity);
        PayManager.getInstance().init(activity);
        GDTReportManager.getInstance().initInOnCreate(activity);
        LoginManager.getInstance().checkGuest(activity, null);

        // Notch detection errors are caught so they cannot stop init, and the account setup is
        // still scheduled.
        try {
            NotchScreenManager.getInstance(activity).initCheckNotchScreen(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // new Handler() binds to the calling thread's Looper, so sdkInit must run on a Looper
        // thread; initAccount then runs about 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().initAccount();
            }
        }, 100);

    }

    public void sdkLogin(Activity activity, BaseGameSDKCallback callback) {
        CallbackManager.getInstance().setCallback(2, callback);

        // A non-empty "app_pst" token counts as an earlier login, so the login screen then opens
        // with hasLogin=true and the saved SHOW_ACCOUNT name.
        String app_pst = ApplicationPrefUtils.getString(activity, "app_pst", "");
        if (StringVerifyUtil.isEmpty(app_pst)) {
            Intent intent = new Intent(activity, SDKLoginActivity.class);
            activity.startActivity(intent);
        } else {
            String loginAccount = ApplicationPrefUtils.getString(activity, "SHOW_ACCOUNT", "");
            Intent intent = new Intent(activity, SDKLoginActivity.class);
            intent.putExtra("hasLogin", true);
            intent.putExtra("userName", loginAccount);
            activity.startActivity(intent);
        }

    }

    public void sdkBackLoginViewListener(BaseGameSDKCallback callback) {
        CallbackManager.getInstance().setCallback(6, callback);
    }
    /**
     * 支付接口
     * @param activity
     * @param payData
     */
    public void sdkGamePay(Activity activity, String payData, BaseGameSDKCallback callback) {
        CallbackManager.getInstance().setCallback(5, callback);

        // Starts as the raw string, so a non-JSON payData is used unchanged. For JSON, the
        // "paydata" field replaces it, falling back to the whole string when that field is absent;
        // for example, {"paydata":"abc","distribute":"d"} gives "abc".
        payDataInfo = payData;
        try {
            JSONObject payJson = new JSONObject(payData);
            payDataInfo = payJson.optString("paydata", payData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "---------sqSDKGamePay------------");

        String loginAccount = ApplicationPrefUtils.getString(activity, "login_account", "");
        String token = ApplicationPrefUtils.getString(activity, "app_pst", "");
        String gameId = UserInformation.getInstance().getAppid();


        // payDataInfo is encoded with Uri.encode, and the parameters below by appendQueryParameter.
        Uri uri = Uri.parse(UrlManager.getInstance().getUrlOfPay() + "?payData=" + Uri.encode(payDataInfo));
        // For example, a pay URL base U and payDataInfo "a b" yield
        // U?payData=a%20b&user_token=…&login_account=…&version_name=3.13.1&game_id=…&is_sq=1 when
        // the logo is shown, or 2 otherwise.
        Uri.Builder append = uri.buildUpon();
        append.appendQueryParameter("user_token", token);
        append.appendQueryParameter("login_account", loginAccount);
        append.appendQueryParameter("version_name", IGameSDK.SDK_VERSION);
        append.appendQueryParameter("game_id", gameId);
        append.appendQueryParameter("is_sq", AccountManager.getInstance().isShowLogo() ? "1" : "2");
        String payURL = append.toString();

        // Stays "" when payData is not JSON, and optString also gives "" when "distribute" is
        // missing, so PayManager always receives a non-null string; the example above gives "d".
        String disDataInfo = "";
        //判断是否是分发数据
        try {
            JSONObject payJson = new JSONObject(payData);
            disDataInfo = payJson.optString("distribute");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayManager.getInstance().setDistributePayData(disDataInfo);
        PayManager.getInstance().setPayUrl(payURL);

        // The distribute data and the URL are stored on PayManager before goPay starts the
        // payment.
        PayManager.getInstance().goPay(payURL);


        try {
            // Simulated purchase report, run only when the file content is exactly "1":
            // payDataInfo is Base64-decoded as JSON and its "money" value is reported. Any
            // exception is caught, so this block cannot affect the payment already started.
            String jrttSimuLate = FileUtils.readFile((Activity) SDKAppManager.getInstance().getContext(), "jrtt_simulate_file.cfg");
            Logger.i("JRTTSM, jrttSimuLate:" + jrttSimuLate);
            if (jrttSimuLate.equals("1")) {
                String myPayData = new String(Base64.decode(payDataInfo.getBytes(), Base64.NO_WRAP));


                JSONObject payDataJson = new JSONObject(myPayData);
                String money = payDataJson.optString("money");

                boolean isSuccess = ThirdDataReportManager.getInstance(activity).reportPurchase(true, money);
                if (isSuccess) {
                    Toast.makeText(activity, "成功发送今日头条充值模拟数据！", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every pay call after goPay, whether or not the simulation block threw.
        InitConfigManager.getInstance().showRealNameAuthDialog(false, null);
    }

    /**
     * 服务器信息上报
     * @param activity
     * @param extraData
     */
    public void sdkReportRoleInfo(Activity activity, Bundle extraData) {
        // A null Bundle is ignored. Routing: 1001 and 1002 go to reportEnterGameServerData, 1003
        // and 1000 go to reportEnterGameData, and 3000 goes to reportCustomEvent; 1001 also
        // triggers the GDT enter-game report, while 1004 and any other value match no branch.
        if (extraData != null) {
            int dType = extraData.getInt(IGameSDK.DATATYPE);
            Logger.i("sdkReportRoleInfo(), type:" + dType);
            if (dType == IGameSDK.DATA_TYPE_PRE_CREATE_ROLE || dType == IGameSDK.DATA_TYPE_CREATE_ROLE) {
                DataReportManager.getInstance().reportEnterGameServerData(activity, extraData, dType);
            } else if (dType == IGameSDK.DATA_TYPE_ENTER_GAME || dType == IGameSDK.DATA_TYPE_PRE_ENTER_GAME) {
                DataReportManager.getInstance().reportEnterGameData(activity, extraData, dType);
            }

            if(dType == IGameSDK.DATA_TYPE_CUSTOM_EVENT){
                //自定义事件
                DataReportManager.getInstance().reportCustomEvent(activity, extraData);
            }

            // 角色进游戏后上报
            if (dType == IGameSDK.DATA_TYPE_PRE_CREATE_ROLE) {
                GDTReportManager.getInstance().reportEnterGame(activity);
            }
        }
    }

    /**
     * 注销账号
     * @param act
     * @param callback
     */
    public void sdkLogout(Activity act, BaseGameSDKCallback callback) {
        // The two-argument form logs out without a confirmation dialog.
        sdkLogout(act, false, callback);
    }

    /**
     * 注销账号
     * @param activity
     * @param isShowConfirmDialog 是否需要退出确认弹窗
     * @param callback
     */
    public void sdkLogout(final Activity activity, boolean isShowConfirmDialog, final BaseGameSDKCallback callback) {
        CallbackManager.getInstance().setCallback(4, callback);

        if (isShowConfirmDialog) {
            // Confirm runs the real logout; cancel reports -10005 to the callback and leaves the
            // login state unchanged.
            LogoutDialog dialog = new LogoutDialog(activity, new LogoutDialog.Callback() {
                @Override
                public void onConfirm() {
                    sdkRealLogout(activity, callback);
                }

                @Override
                public void onCancel() {
                    callback.onFailure(-10005, "logout cancel!");
                }
            });
            dialog.show();
        } else {
            sdkRealLogout(activity, callback);
        }
    }

    // 注销账户
    private void sdkRealLogout(Activity activity, BaseGameSDKCallback callback) {
        Logger.i("sdkLogout , onConfirm ~");
        // 退出登录后需要隐藏悬浮球
        FloatViewManager.getInstance().destroyFloatView();

        // The floating view is already gone by this point even when nobody was logged in; that
        // case reports -10003 with the localised SDK_NOT_LOGIN text and stops.
        if (!UserInformation.getInstance().isLogin()) {
            callback.onFailure(-10003, activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_NOT_LOGIN"))));
            return;
        }

        // The login flag is cleared before LoginManager.logout runs, and that call receives the
        // callback to report the result.
        UserInformation.getInstance().setLogin(false);
        LoginManager.getInstance().logout(activity, callback);
    }

    /**
     * type 打开界面类型，见 IGameSDK.USER_CENTER_TYPE_*
     * @param activity
     * @param type
     */
    public void sdkOpenUserCenter(Activity activity, int type) {
        String token = ApplicationPrefUtils.getString(activity, "app_pst", "");
        // Same "app_pst" check as login: an empty token only shows a toast and opens no page.
        if (TextUtils.isEmpty(token)) {
            CommonUtils.showToast(activity, "请先登录");
        } else {
            String url = UrlManager.getInstance().getFloatViewURL(activity, type);
            UrlManager.getInstance().startWebView(activity, url, "", new Bundle());
        }
    }

    public void sqBindPhone(Activity activity, BaseGameSDKCallback callback) {
        CallbackManager.getInstance().setCallback(7, callback);

        String bindPhoneUrl = UrlManager.getInstance().getFloatViewURL(activity, IGameSDK.USER_CENTER_TYPE_USER);
        // The suffix starts with '&', so it joins as one more query parameter and relies on the
        // returned URL already having a '?' part.
        bindPhoneUrl += "&userPage=bindPhone";

        UrlManager.getInstance().startWebView(activity, bindPhoneUrl, "绑定手机", new Bundle());
    }

    public void onCreate(Activity activity) {
        Logger.i("sq onCreate() ~");

        // Only a launch report here; the floating view is shown from onResume.
        ThirdDataReportManager.getInstance(activity).reportLaunch();
    }

    /**
     * Synchronized on this instance, so show and hide calls made through it do not interleave.
     */
    public synchronized void displayFloatView(Activity activity) {
        FloatViewManager.getInstance().showFloatView(activity);
    }

    public synchronized void hideFloatView(Activity activity) {
        FloatViewManager.getInstance().hideFloatView();
    }

    public void onStart(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    /**
     * The floating view is shown on each resume and hidden on each pause, and each resume also
     * sends an app-start report.
     */
    public void onResume(Activity activity) {
        displayFloatView(activity);
        // 应用启动上报
        GDTReportManager.getInstance().reportAppStart(activity);
    }

    public void onPause(Activity activity) {
        hideFloatView(activity);
    }

    public void onStop(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onDestroy(Activity activity) {
        // Stops the push ping, then tears down the floating view.
        DataReportManager.getInstance().stopPushPing();
        FloatViewManager.getInstance().destroyFloatView();
    }

    public void exit(final Activity activity, final BaseGameSDKCallback callback) {
        // For a null or non-running Activity no dialog appears and the callback is never called.
        if (activity == null || !SDKUtil.isActivityRunning(activity)) {
            return;
        }

        ExitDialog exitDialog = new ExitDialog(activity, new ExitDialog.Callback() {
            @Override
            public void onConfirm() {

                // The exit is reported before the game is told through onSuccess(0) that it may
                // quit; cancel calls nothing.
                ThirdDataReportManager.getInstance(activity).reportExit();
                // 通知游戏方可以退出游戏
                callback.onSuccess(0, new Bundle());
            }

            @Override
            public void onCancel() {
            }
        });
        exitDialog.show();
    }
}
