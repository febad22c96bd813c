/*
 * A LogoutDialog that asks whether to quit the game. Its Callback adds nothing, so exit callers
 * handle the same confirm and cancel pair.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;

public class ExitDialog extends LogoutDialog {

    public interface Callback extends LogoutDialog.Callback {
    }

    public ExitDialog(Activity activity, Callback callback) {
        super(activity, "确定要退出游戏吗？", callback);
    }
}
