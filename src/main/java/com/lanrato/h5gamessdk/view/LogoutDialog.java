/*
 * Builds a non-cancellable AlertDialog once, in the constructor. show can then display it any
 * number of times. The public constructor fixes the logout question, and the protected one lets
 * subclasses such as ExitDialog supply their own message.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm dialog whose two buttons each answer the callback once.
 */
public class LogoutDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Created once, so every show reuses the same buttons and the same callback.
     */
    private final AlertDialog dialog;

    public LogoutDialog(Activity activity, Callback callback) {
        this(activity, "确定要注销当前账号吗？", callback);
    }

    /**
     * The callback must not be null, since each button calls it without a check.
     */
    protected LogoutDialog(Activity activity, String message, final Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
