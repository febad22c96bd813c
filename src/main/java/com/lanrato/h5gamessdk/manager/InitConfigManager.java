/*
 * init makes the game's activity the SDK context and loads the game and channel property files
 * from assets into UserInformation. It has to run before the other managers read config.
 * showRealNameAuthDialog only asks a logged-in user who is not yet real-named, passing 101 for a
 * forced dialog and 102 otherwise.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.gamesdk.baselibs.utils.SDKUtil;

public class InitConfigManager {

    private static InitConfigManager instance;

    public static InitConfigManager getInstance() {
        if (instance == null) {
            instance = new InitConfigManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        SDKAppManager.getInstance().setContext(activity);
        UserInformation.getInstance().setConfig(SDKUtil.readPropertites(activity, IGameSDK.CONFIG_GAME_NAME),
                SDKUtil.readPropertites(activity, IGameSDK.CONFIG_CHANNEL_NAME));
    }

    public void showRealNameAuthDialog(boolean isForce, SQRealNameDialog.DialogDismissCallback dismissCallback) {
        UserInformation userInformation = UserInformation.getInstance();
        if (userInformation.isLogin() && !userInformation.getmUser().isRealName()) {
            AntiAddictionManager.getInstance().showRealNameAuthDialog(isForce ? 101 : 102, dismissCallback);
        }
    }
}
