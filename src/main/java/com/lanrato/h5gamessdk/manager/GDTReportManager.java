/*
 * Reads GDT settings from the game.cfg asset, initialises the GDTAction SDK and forwards app
 * start, purchase, order, register and user-id events. init must run first, because it sets the
 * static isGDTInit, id and key that every report and initInOnCreate check. The active-test flag
 * moves START_APP from app start to game entry. The ROI flag chooses how purchase amounts are
 * scaled.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.PermissionManager;
import com.gamesdk.baselibs.utils.SDKUtil;
import com.qq.gdt.action.GDTAction;

import java.util.Properties;

import org.json.JSONObject;

public class GDTReportManager {

    private static final String TAG = "GDTReportManager";

    private static GDTReportManager instance;

    private PermissionManager permissionManager;

    /**
     * Becomes true only when init finds both an action id and a secret key; every report method is
     * a no-op while it is false.
     */
    public static boolean isGDTInit = false;

    public static String GDT_ACTION_ID = "";
    public static String GDT_SECRET_KEY = "";
    /**
     * Stored as strings "1" or "0" read from game.cfg. Each defaults to "0" when the key is
     * missing or init never ran.
     */
    private static String gdtROIReportFlag = "0";
    private static String gdtActiveTestReportFlag = "0";


    private GDTReportManager () {

    }


    public static GDTReportManager getInstance() {
        if(instance == null) {
            instance = new GDTReportManager();
        }

        return instance;
    }


    public void init(Application application) {
        Logger.printLog(TAG, "GDT analysis start init");
        // Any exception while reading the config or initialising is caught and printed, so init
        // never throws to its caller.
        try {

            boolean isInitGDT = true;

            Properties SDKConfigProperties = SDKUtil.readPropertites(application, "game.cfg");

            //读取配置ID
            String gdtActionId = SDKConfigProperties.getProperty("GDT_ACTION_ID", "");
            String gdtSecretKey = SDKConfigProperties.getProperty("GDT_SECRET_KEY", "");
            gdtROIReportFlag = SDKConfigProperties.getProperty("SDK_CONFIG_ROI", "0");
            gdtActiveTestReportFlag = SDKConfigProperties.getProperty("SDK_CONFIG_GDT_ACTIVE_TEST", "0");

            Logger.printLog("GDTReportManager", "GDT analysis get params, gdtActionId:" + gdtActionId + ",ROI:"+gdtROIReportFlag+",ActiveTest:"+gdtActiveTestReportFlag);
            // If either value is empty, init skips GDTAction entirely and leaves isGDTInit at its
            // previous value.
            if(TextUtils.isEmpty(gdtActionId) || TextUtils.isEmpty(gdtSecretKey)) {
                isInitGDT = false;
            }

            if (isInitGDT) {
                if(!TextUtils.isEmpty(gdtActionId) && !TextUtils.isEmpty(gdtSecretKey)) {
                    isGDTInit = true;
                    GDT_ACTION_ID = gdtActionId;
                    GDT_SECRET_KEY = gdtSecretKey;
                    GDTAction.init(application, gdtActionId, gdtSecretKey);
                } else {
                    Logger.e("Tencent ActionID not config, GDT be ignore ! ");
                    isGDTInit = false;
                }
            }


        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void initInOnCreate(Context context){
        Logger.printLog(TAG, "initInOnCreate："+isGDTInit);
        if (isGDTInit){
            // Repeats GDTAction.init with the id and key saved by init; it does nothing if init
            // never succeeded.
            GDTAction.init(context, GDT_ACTION_ID, GDT_SECRET_KEY);
        }
    }

    public void reportAppStart(Context context) {
        // In active-test mode START_APP is not sent from here; reportEnterGame sends it instead.
        reportAppStart(context,isActiveTest());
    }

    private void reportAppStart(Context context,boolean isActiveTestModel) {
        Logger.printLog(TAG, "reportAppStart CALL，init:" + isGDTInit);

        if(isGDTInit) {
            if (isActiveTestModel) {
                Logger.printErrorLog(TAG, "reportAppStart ignore! isActiveTest model!");
            }else{
                try {
                    GDTAction.logAction("START_APP");
                    Logger.printLog(TAG, "reportAppStart SEND:" + isGDTInit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void reportEnterGame(Context context) {
        Logger.printLog(TAG, "reportEnterGame CALL,isActiveTest:"+isActiveTest());
        if (isActiveTest()){
            Logger.printErrorLog(TAG, "reportEnterGame event be replace reportAppStart! isActiveTest model!");
            // Passes false so the private overload does not suppress the event. Outside
            // active-test mode, entering the game sends nothing.
            reportAppStart(context,false);
        }
    }


    /**
     * 是否开启激活测试模式
     * @return
     */
    private boolean isActiveTest(){
        return "1".equals(gdtActiveTestReportFlag);
    }


    public void reportGDTPayData(String money) {

        Logger.printLog(TAG, "reportGDTPayData:" + isGDTInit +", money："+money);

        int finalMoney = 0;

        if (isGDTInit) {

            try {

                // An empty or null amount leaves finalMoney at 0, and PURCHASE is still logged
                // with value 0. A non-numeric amount makes parseFloat throw, the catch swallows
                // it, and no event is sent.
                if (!TextUtils.isEmpty(money)) {



                    // Converts to cents, rounded, so "0.53" gives 53, not 52. Example for "6": flag 1
                    // gives 600, otherwise 600 / 4 = 150, truncated by the int division.
                    if ("1".equals(gdtROIReportFlag)){//1：金额直接换算成分
                        finalMoney = Math.round(Float.parseFloat(money) * 100);
                    }else {//0：金额除以4后换算成分
                        finalMoney = Math.round(Float.parseFloat(money) * 100) / 4;

                    }
                }
                Logger.printLog(TAG, " finalMoney："+finalMoney);

                JSONObject actionParam = new JSONObject();
                actionParam.put("value", finalMoney);
                GDTAction.logAction("PURCHASE", actionParam);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
    广点通下单接口
     */
    public void reportGDTPayNumData() {

        Logger.printLog(TAG, "reportGDTPayData:" + isGDTInit);

        if (isGDTInit) {

            try {
                JSONObject actionParam = new JSONObject();
                // The device code from UserInformation is used as the order's outer_action_id.
                actionParam.put("outer_action_id", UserInformation.getInstance().getData_device_code());
                GDTAction.logAction("ADD_TO_CART", actionParam);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 广点通上传注册数据
     *
     * @param uID
     */
    public void reportGDTRegisterData(Context context, String uID) {
        Logger.printLog(TAG, "reportGDTRegisterData:" + isGDTInit + "-" + uID);

        if (isGDTInit) {
            try {
                // sqw_uid stores uids as one comma-joined string, e.g. ",12,34"; each uid is matched
                // whole, so uid "2" is still reported once "12" is stored.
                String uIDs = ApplicationPrefUtils.getString(context, "sqw_uid", "");
                if ((uIDs + ",").contains("," + uID + ",")) {
                    return;
                }

                // The uid is saved before logAction runs, so if logging throws, this uid is still
                // treated as reported and is never retried.
                ApplicationPrefUtils.setString(context, "sqw_uid", uIDs + "," + uID);
                JSONObject actionParam = new JSONObject();
                actionParam.put("outer_action_id", uID);
                GDTAction.logAction("REGISTER", actionParam);
                Logger.printLog(TAG, "reportGDTRegisterData:发送完成");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 设置用户唯一ID
     */
    public void setUserUniqueId(String uID) {
        Logger.printLog(TAG, "reportGDTRegisterData:" + isGDTInit + "-" + uID);

        if (isGDTInit) {
            // The id is passed to GDTAction only after a successful init; before that, the call is
            // silently skipped.
            GDTAction.setUserUniqueId(uID);
        }
    }

}
