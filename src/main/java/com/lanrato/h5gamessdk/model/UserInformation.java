/*
 * Singleton shared state: the login flag, the current User, and two Properties sets that setConfig
 * replaces together. Game keys go through getConfig, while channel keys are read straight from
 * channelConfig. Every missing key yields an empty string. The device code is worked out on each
 * call from SDKAppManager's context, so it needs setContext to have run.
 */
package com.lanrato.h5gamessdk.model;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.gamesdk.baselibs.utils.CommonUtils;

import java.util.Properties;

/**
 * The logged-in user and the game's and channel's config.
 */
public class UserInformation {

    private static UserInformation instance;

    private boolean isLogin = false;
    /**
     * An empty User until setmUser, so getmUser returns an object even before any login.
     */
    private User mUser = new User("", "", false);
    /**
     * Empty sets let the getters answer "" before setConfig is called.
     */
    private Properties gameConfig = new Properties();
    private Properties channelConfig = new Properties();

    public static UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public void setConfig(Properties gameConfig, Properties channelConfig) {
        // Both sets are replaced at once; there is no merging with earlier values.
        this.gameConfig = gameConfig;
        this.channelConfig = channelConfig;
    }

    public String getConfig(String key) {
        // Reads only gameConfig; channel values have their own getters below.
        return gameConfig.getProperty(key, "");
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User mUser) {
        this.mUser = mUser;
    }

    public String getAppid() {
        return getConfig("APPID");
    }

    public String getData_game_id() {
        return getConfig("GAME_ID");
    }

    public String getData_c_game_id() {
        return getConfig("C_GAME_ID");
    }

    public String getData_fx_c_game_id() {
        return getConfig("FX_C_GAME_ID");
    }

    public String getData_referer() {
        return channelConfig.getProperty("referer", "");
    }

    public String getData_referer_param() {
        return channelConfig.getProperty("referer_param", "");
    }

    public String getData_adparam() {
        return channelConfig.getProperty("ad_param", "");
    }

    public String getData_adtype() {
        return channelConfig.getProperty("ad_type", "");
    }

    public String getData_adbid() {
        return channelConfig.getProperty("bid", "");
    }

    public String getData_device_code() {
        return CommonUtils.getUnionDeviceId(SDKAppManager.getInstance().getContext());
    }
}
