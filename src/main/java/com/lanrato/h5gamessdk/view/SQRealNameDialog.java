/*
 * Collects a name and an ID number and sends them through
 * AntiAddictionManager.realNameAuthRequest. A success marks the shared User as real-named, shows
 * the server message and closes the dialog; a failure puts the message in the tip view and keeps
 * the dialog open. Each dismissal reaches the optional DialogDismissCallback through the one
 * OnDismissListener.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.R;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

/**
 * Asks for name and ID number; state 101 (forced) can't be closed, 102 and 103 can.
 */
public class SQRealNameDialog extends Dialog {

    public interface DialogDismissCallback {
        void onDismiss();
    }

    public interface RealNameAuthCallBack {
        void authSuccess(String msg);

        void authFail(String msg);
    }

    private DialogDismissCallback dismissCallback;

    public SQRealNameDialog(final Context context) {
        super(context);
        // Sets the window title, since this class doesn't override setTitle.
        setTitle("实名认证");
        setContentView(R.layout.sdk_real_name);
        final EditText name = findViewById(R.id.sdk_real_name_name);
        final EditText idCard = findViewById(R.id.sdk_real_name_idcard);
        final TextView tip = findViewById(R.id.sdk_real_name_tip);
        findViewById(R.id.sdk_real_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as nothing.
                String nameText = name.getText().toString().trim();
                String idCardText = idCard.getText().toString().trim();
                // If either field fails StringVerifyUtil.isEmpty, only a toast is shown and no
                // request is sent.
                if (StringVerifyUtil.isEmpty(nameText) || StringVerifyUtil.isEmpty(idCardText)) {
                    CommonUtils.showToast(context, "请输入姓名和身份证号");
                    return;
                }
                AntiAddictionManager.getInstance().realNameAuthRequest(context, nameText, idCardText, new RealNameAuthCallBack() {
                    @Override
                    public void authSuccess(String msg) {
                        // Updates the User that UserInformation holds right now, so later
                        // real-name checks see true without another request.
                        UserInformation.getInstance().getmUser().setRealName(true);
                        CommonUtils.showToast(context, msg);
                        // The dismiss runs the listener below, which hands on to dismissCallback.
                        dismiss();
                    }

                    @Override
                    public void authFail(String msg) {
                        // The dialog stays open, so the user can fix the fields and submit again.
                        tip.setText(msg);
                    }
                });
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    public void setState(int state) {
        // Any state except 101 is cancellable, including ones not listed, such as 0.
        setCancelable(state != 101);
    }

    public void setDismissListn(DialogDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
