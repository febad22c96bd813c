/*
 * Turns the logo setting from config into a flag. isShowLogo is true only when the value equals
 * SDK_UI_STYLE_HASLOGO as text, and it stays false until initAccount runs after the config is
 * loaded.
 */
package com.lanrato.h5gamessdk.manager;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.UserInformation;

public class AccountManager {

    private static AccountManager instance;

    private boolean isShowLogo = false;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void initAccount() {
        String hasLogo = UserInformation.getInstance().getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO);
        isShowLogo = String.valueOf(IGameSDK.SDK_UI_STYLE_HASLOGO).equals(hasLogo);
    }

    public boolean isShowLogo() {
        return isShowLogo;
    }
}
