/*
 * Login screen: checks the input and passes it to LoginManager.login, which closes this activity
 * once the login succeeds. A guest button appears only when LoginManager.isGuestOpen is true.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanrato.h5gamessdk.R;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.StringVerifyUtil;

/**
 * With hasLogin the saved account logs in by its token and no password is asked.
 */
public class SDKLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_login);

        // Set by whoever starts this screen; when true, the account field is prefilled from the
        // userName extra.
        final boolean hasLogin = getIntent().getBooleanExtra("hasLogin", false);
        final EditText account = findViewById(R.id.sdk_login_account);
        final EditText password = findViewById(R.id.sdk_login_password);
        if (hasLogin) {
            account.setText(getIntent().getStringExtra("userName"));
            password.setVisibility(View.GONE);
        }

        findViewById(R.id.sdk_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountText = account.getText().toString().trim();
                // An empty password is what makes LoginManager send the saved app_pst token
                // instead.
                String passwordText = hasLogin ? "" : password.getText().toString();
                // With hasLogin only the account is required; otherwise both fields must be
                // filled. An account of only spaces counts as empty after trim.
                if (StringVerifyUtil.isEmpty(accountText) || (!hasLogin && StringVerifyUtil.isEmpty(passwordText))) {
                    CommonUtils.showToast(SDKLoginActivity.this, "请输入账号和密码");
                    return;
                }
                LoginManager.getInstance().login(SDKLoginActivity.this, accountText, passwordText, false);
            }
        });

        if (LoginManager.getInstance().isGuestOpen()) {
            View guest = findViewById(R.id.sdk_login_guest);
            guest.setVisibility(View.VISIBLE);
            guest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Account and password are empty here; for a guest, LoginManager sends the
                    // device id as the account.
                    LoginManager.getInstance().login(SDKLoginActivity.this, "", "", true);
                }
            });
        }
    }
}
