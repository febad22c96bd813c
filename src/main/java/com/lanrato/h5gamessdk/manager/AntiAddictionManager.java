/*
 * Polls a server for anti-addiction settings for the logged-in account and shows real-name or
 * time-limit dialogs based on the answer. startAuthPush schedules requestAuthController on a
 * shared Timer: the first run comes after one second and later runs come every 300 seconds. Each
 * run posts account, game, device and signature data, then picks at most one dialog from flags in
 * the reply's "data" object. realNameAuthRequest sends the encrypted name and ID number; on
 * success it stores app_pst and xncd in preferences, and later config requests read xncd back.
 * reqCtrFlagByAccountMap makes ruif 1 only on an account's first request;
 * cancelAuthConfigTimerTask stops polling and clears that mark for the current account.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.EncUtil;
import com.gamesdk.baselibs.utils.Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AntiAddictionManager {


    /**
     * Created on first show and then reused; every show call pushes its texts, state and dismiss
     * callback onto this same instance.
     */
    private SQAntiAddictionDialog antiAddictionDialog;
    private SQRealNameDialog realNameDialog;

    private static AntiAddictionManager instance;

    //标识是否已触发显示
    private boolean isShowRealNameAuthDialog = false;
    private boolean isShowTimeLimitDialog = false;

    //按账号记录是否已请求过防沉迷配置接口
    private HashMap<String,Integer> reqCtrFlagByAccountMap = new HashMap<String,Integer>();

    /**
     * Overwritten by every requestAuthController call, so cancelAuthConfigTimerTask removes the
     * mark of whichever account was requested last.
     */
    private String mCurrentLoginAccount = "";

    /**
     * Appended after xncd and the time stamp to form the md5 input for the atsin signature.
     */
    private static final String KEY_ANTI_ADDCTION_API = "YOUR_ANTI_ADDICTION_API_KEY";

    //定时器，间隔请求轮询接口
    private Timer timer = new Timer("sdk_addiction_auth");
    /**
     * Set by startAuthPush and reset only by cancelAuthConfigTimerTask, so repeated starts never
     * stack a second polling task.
     */
    private boolean isAuthConfigTimerRunning = false;
    private TimerTask authConfigTimerTask;
    //轮询间隔时间 秒
    private static final int AUTH_CONFIG_TIME_INTERVAL = 300;


    private AntiAddictionManager(){

    }

    /**
     * Creates the single instance on first call and returns it after that.
     */
    public static AntiAddictionManager getInstance(){
        if(instance == null){
            instance = new AntiAddictionManager();
        }
        return instance;
    }


    /**
     * The context captured here is reused by every timed run of requestAuthController until the
     * task is cancelled.
     */
    public void startAuthPush(final Context context){
        if (isAuthConfigTimerRunning){
            Logger.w("authConfigTimer is Running, ignore!");
            return;
        }

        authConfigTimerTask = new TimerTask() {
            @Override
            public void run() {
                requestAuthController(context);
            }
        };
        // Cancel stops only the task and leaves this Timer in place, so a later start schedules a
        // fresh task on the same Timer.
        if (timer == null) {
            timer = new Timer();
        }

        Logger.i("startAuthPush() ...");
        isAuthConfigTimerRunning = true;
        // Runs 1000 ms after scheduling, then repeats with a 300 * 1000 = 300000 ms gap;
        // Timer.schedule uses fixed delay, so each gap counts from when the previous run actually
        // started.
        timer.schedule(authConfigTimerTask, 1000, AUTH_CONFIG_TIME_INTERVAL * 1000);
    }


    /**
     * 实名校验
     * @param context
     * @param name
     * @param idCard
     */
    public void realNameAuthRequest(final Context context, String name, String idCard, final SQRealNameDialog.RealNameAuthCallBack realNameAuthCallBack){
        // With a null context, no request is sent and neither authSuccess nor authFail is ever
        // called.
        if(context != null){
            //成功回调
            DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
                // A null response object reaches neither authSuccess nor authFail.
                @Override
                public void callbackSuccess(JSONObject paramObject) {
                    //请求成功
                    if(paramObject != null){
                        String realNameAuthResp = paramObject.toString();
                        Logger.i("realNameAuthRequest success:" + realNameAuthResp);

                        //code 为 1 或 105 视为认证成功，其余为失败
                        int code = paramObject.optInt("code");
                        String msg = paramObject.optString("msg","");


                        if(code ==1 || code ==105) {
                            try {
                                // If "data" is absent, optJSONObject returns null and the
                                // dereference throws; the catch swallows this, so authSuccess
                                // below is still called without anything being stored.
                                JSONObject dataJsonObj = paramObject.optJSONObject("data");
                                // The app_pst saved here is sent back as the token by the next
                                // realNameAuthRequest, and xncd is read by requestAuthController
                                // for both the request and its signature.
                                ApplicationPrefUtils.setString(context, "app_pst", dataJsonObj.optString("app_pst"));
                                ApplicationPrefUtils.setString(context, "xncd", dataJsonObj.optString("xncd"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            //认证成功
                            realNameAuthCallBack.authSuccess(msg);
                        }else{
                            Logger.e("实名认证失败："+msg);
                            //认证失败
                            realNameAuthCallBack.authFail(msg);
                        }

                    }
                }

                @Override
                public void callbackError(String error) {
                    // Transport errors are reported through the same authFail path as a rejected
                    // code.
                    Logger.e("实名认证失败："+error);
                    realNameAuthCallBack.authFail(error);
                }
            };

            // This is the token stored by an earlier successful auth, or "" if no auth has
            // succeeded yet.
            String token = ApplicationPrefUtils.getString(context, "app_pst", "");
            HashMap<String, Object> haspMap = new HashMap<String, Object>();
            // Needs a logged-in user, because getmUser() is dereferenced without a check.
            haspMap.put("login_account", UserInformation.getInstance().getmUser().getLogin_account());
            haspMap.put("st",1);
            // Name and ID number go into the request only after EncUtil.enc; the raw values are
            // never put in the map.
            haspMap.put("name",  EncUtil.enc(name));
            haspMap.put("idcard", EncUtil.enc(idCard));
            haspMap.put("app_pst",token);
            //实名校验不需要回调
            haspMap.put("callback", "");
            haspMap.put("platform_id", 11);
            haspMap.put("game_id", UserInformation.getInstance().getData_game_id());
            haspMap.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
            haspMap.put("sdkVersion", IGameSDK.SDK_VERSION);

            RequestModel params = new RequestModel(UrlManager.getInstance().getUrlByName("URL_REALNAME_AUTH"), context, haspMap, true);
            // Uses the short-timeout request variant, whereas the config poll uses plain
            // doRequest.
            DoRequestUtils.doRequestWithShortTimeout(context, callback, params);
        }
    }


    /**
     * 请求防沉迷配置接口
     * @param context
     */
    public void requestAuthController(Context context) {
        Logger.i("requestAuthController() ...");

        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                if(paramObject != null) {

                    String authConfigResp = paramObject.toString();
                    Logger.i("requestAuthController success:" + authConfigResp);
                    try {
                        // With no "data" object nothing is parsed and no dialog is shown.
                        JSONObject dataJsonObj = paramObject.optJSONObject("data");


                        if (dataJsonObj != null) {

                            // 开关取值（'0','1'）
                            //是否弹出强制实名认证框
                            String prepareRealNameFlag = dataJsonObj.optString("ftsm");
                            //是否弹出实名认证框
                            String realNameFlag = dataJsonObj.optString("xwsm");
                            //是否弹出防沉迷框
                            String antiAddictionFlag = dataJsonObj.optString("xfcn");

                            String title = dataJsonObj.optString("swtxt");
                            String content = dataJsonObj.optString("swcot");
                            String desc = dataJsonObj.optString("swal");

                            String usrif = dataJsonObj.optString("usrif", "");
                            // usrif is a JSON object encoded as a string inside data and parsed
                            // separately. Missing rena or adlt default to 1, so a partial usrif
                            // shows nothing.
                            if (!TextUtils.isEmpty(usrif)) {
                                try {
                                    JSONObject userInfoJsonObj = new JSONObject(usrif);
                                    //是否实名 0-不是 1-是
                                    int userRealNameState = userInfoJsonObj.optInt("rena", 1);

                                    //是否成年 0-不是 1-是
                                    int userAdultState = userInfoJsonObj.optInt("adlt", 1);

                                    //未实名
                                    if (userRealNameState == 0) {
                                        showRealNameAuthDialog(103, null);
                                    }
                                    //未成年
                                    else if (userAdultState == 0) {
                                        showAntiAddictionDialog(203, title, content, desc, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // This block runs after the usrif check, so one reply can show two
                            // dialogs. For example, rena 0 shows the real-name dialog with 103,
                            // then ftsm "1" calls it again and the same instance ends with state
                            // 101. Only the first flag equal to "1" among ftsm, xwsm and xfcn is
                            // acted on.
                            if ("1".equals(prepareRealNameFlag)) {
                                //显示强制实名框
                                isShowRealNameAuthDialog = true;
                                showRealNameAuthDialog(101, null);
                            } else if ("1".equals(realNameFlag)) {
                                //显示实名框
                                isShowRealNameAuthDialog = true;
                                showRealNameAuthDialog(102, null);

                            } else if ("1".equals(antiAddictionFlag)) {
                                isShowTimeLimitDialog = true;
                                //显示防沉迷框
                                showAntiAddictionDialog(202, title, content, desc, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void callbackError(String error) {
                // A failed poll is only logged; the timer keeps running and the next run retries.
                Logger.e("防沉迷配置请求失败："+error);
            }
        };

        String  xncd = ApplicationPrefUtils.getString(context, "xncd", "");
        String  gxid = ApplicationPrefUtils.getString(context, "gxid", "");
        // Whole seconds as a string; the same value is sent as time_stamp and fed into the
        // signature, so both stay consistent.
        String time_stamp = (System.currentTimeMillis() / 1000) + "";

        mCurrentLoginAccount = UserInformation.getInstance().getmUser().getLogin_account();
        HashMap<String, Object> haspMap = new HashMap<String, Object>();

        haspMap.put("login_account", mCurrentLoginAccount);
        haspMap.put("xncd", xncd);

        haspMap.put("platform_id", 11);
        haspMap.put("game_id", UserInformation.getInstance().getData_game_id());
        haspMap.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
        haspMap.put("sub_game_num", UserInformation.getInstance().getData_fx_c_game_id());

        haspMap.put("game_server_id", "" + DataReportManager.getInstance().getServerId());
        haspMap.put("game_server_name", "" + DataReportManager.getInstance().getServerName());

        haspMap.put("deviceNum", CommonUtils.getUnionDeviceId(context));

        haspMap.put("sdkVersion", IGameSDK.SDK_VERSION);

        haspMap.put("time_stamp", time_stamp);

        haspMap.put("is_client", 1);

        //设备信息
        haspMap.put("hjdata", new DeviceInfo().getDeviceInfo() );

        haspMap.put("gxid",gxid);
        haspMap.put("iadr",0);

        // Sent as 1 or 0 depending on AccountManager.isShowLogo().
        haspMap.put("sqlg",  AccountManager.getInstance().isShowLogo()? 1:0);

        //签名：md5(xncd + time_stamp + 专用key)
        haspMap.put("atsin", CommonUtils.getMd5EncryptionStr(xncd+time_stamp+KEY_ANTI_ADDCTION_API));

        //账号首次请求时为1，否则为0
        haspMap.put("ruif",  isAccountFirstRequestAntiAddictionCtr(mCurrentLoginAccount) ? 1 : 0);

        haspMap.put("referer", UserInformation.getInstance().getData_referer());
        haspMap.put("referer_param", UserInformation.getInstance().getData_referer_param());
        haspMap.put("ad_param", UserInformation.getInstance().getData_adparam());
        haspMap.put("ad_type", UserInformation.getInstance().getData_adtype());
        haspMap.put("bid", UserInformation.getInstance().getData_adbid());
        haspMap.put("lid", "");

        // doRequest runs asynchronously; the code below runs right after sending, before any reply
        // arrives.
        RequestModel params = new RequestModel(UrlManager.getInstance().getUrlByName("URL_ANTI_ADDICTION_PUSH"), context, haspMap, false);
        DoRequestUtils.doRequest(context, callback, params);

        //记录已请求过的标志
        if(reqCtrFlagByAccountMap != null){
            // The mark is set when the request is sent, not when it succeeds, so after a failed
            // first request the next one still sends ruif 0.
            reqCtrFlagByAccountMap.put(mCurrentLoginAccount,1);
        }
    }

    /**
     * 用户是否第一次请求防沉迷配置接口
     * @param loginAccount
     * @return
     */
    private boolean isAccountFirstRequestAntiAddictionCtr(String loginAccount){
        // Returns true unless the account maps to a value of at least 1; this class only ever
        // stores 1.
        boolean isFirst = true;
        if(reqCtrFlagByAccountMap.containsKey(loginAccount)){
            if(reqCtrFlagByAccountMap.get(loginAccount) != null && reqCtrFlagByAccountMap.get(loginAccount) >= 1){
                isFirst = false;
            }
        }
        return isFirst;
    }


    /**
     * 停止防沉迷配置定时器
     */
    public void cancelAuthConfigTimerTask() {
        //取消轮询定时器
        if (authConfigTimerTask != null) {
            Logger.w("AuthConfigTimerTask is cancel! ");
            // Stops future runs; a run that is already executing is not interrupted.
            authConfigTimerTask.cancel();
            authConfigTimerTask = null;
            isAuthConfigTimerRunning = false;
        }

        if(reqCtrFlagByAccountMap != null){
            // Removing the mark makes the next poll for this account send ruif 1 again. It runs
            // even when no task was active.
            reqCtrFlagByAccountMap.remove(mCurrentLoginAccount);
        }
    }


    /**
     * The dialog is built with the context from SDKAppManager, not from the caller. If the dialog
     * is already showing, only its state and callback are updated. The callback passed, null
     * included, goes to setDismissListn on every call.
     */
    public void showRealNameAuthDialog(int state,SQRealNameDialog.DialogDismissCallback dismissCallback){
        if(realNameDialog == null) {
            realNameDialog = new SQRealNameDialog(SDKAppManager.getInstance().getContext());
        }
        if(!realNameDialog.isShowing()) {
            realNameDialog.show();
        }
        realNameDialog.setState(state);
        realNameDialog.setDismissListn(dismissCallback);
    }


    /**
     * 弹出防沉迷弹框
     */
    public void showAntiAddictionDialog(int state,String title,String content,String desc,SQAntiAddictionDialog.DialogDismissCallback dismissCallback){
        if(antiAddictionDialog == null) {
            antiAddictionDialog = new SQAntiAddictionDialog(SDKAppManager.getInstance().getContext());
        }
        // Texts and state are applied after show(), so an already visible dialog is updated in
        // place.
        if(!antiAddictionDialog.isShowing()) {
            antiAddictionDialog.show();
        }
        antiAddictionDialog.setTitle(title);
        antiAddictionDialog.setContent(content);
        antiAddictionDialog.setDesc(desc);
        antiAddictionDialog.setState(state);
        antiAddictionDialog.setDismissListn(dismissCallback);
    }


    /**
     * 弹出防沉迷提示确认框
     */
    public void showAntiAddictionTipsConformDialog(String tips){
        // Shows the anti-addiction dialog with state 201, empty title and content, and the tips
        // text as its description.
        showAntiAddictionDialog(201,"","",tips,null);
    }

}
