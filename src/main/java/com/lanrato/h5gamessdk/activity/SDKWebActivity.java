/*
 * Shows a page in a WebView and lets its script report pay, phone-binding and switch-account
 * results to the game's callbacks in CallbackManager. Each bridge method hands its work to answer,
 * which runs it on the UI thread and then finishes this activity. Every result therefore closes
 * the page.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.GDTReportManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.UserInformation;

/**
 * The platform's H5 pages; they answer the game through the "sqsdk" JavaScript interface.
 */
public class SDKWebActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DISTRIBUTE = "distribute";
    public static final String JS_INTERFACE_NAME = "sqsdk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title, URL and distribute data all come from the intent extras named by the
        // constants above.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl, so the interface exists when the page first loads.
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Bridge methods run on a WebView background thread, so UI and callback work is posted here.
     * finish comes after the action, so the result is delivered first.
     */
    private void answer(final Runnable runnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                finish();
            }
        });
    }

    public class JsBridge {

        @JavascriptInterface
        public String getDistributeData() {
            // Returns null when the starter put no distribute extra.
            return getIntent().getStringExtra(EXTRA_DISTRIBUTE);
        }

        @JavascriptInterface
        public void payResult(final boolean isSuccess, final String money, final String msg) {
            answer(new Runnable() {
                @Override
                public void run() {
                    BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(5);
                    if (isSuccess) {
                        // Only a successful payment is reported to both trackers, using the money
                        // string the page sent.
                        GDTReportManager.getInstance().reportGDTPayData(money);
                        ThirdDataReportManager.getInstance(SDKWebActivity.this).reportPurchase(true, money);
                        Bundle bundle = new Bundle();
                        bundle.putString("money", money);
                        // Code 1 with the money for success; code 0 with the page's message for
                        // failure.
                        callback.onSuccess(1, bundle);
                    } else {
                        callback.onFailure(0, msg);
                    }
                }
            });
        }

        @JavascriptInterface
        public void bindPhoneResult(final boolean isSuccess, final String msg) {
            answer(new Runnable() {
                @Override
                public void run() {
                    BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(7);
                    if (isSuccess) {
                        callback.onSuccess(1, new Bundle());
                    } else {
                        callback.onFailure(0, msg);
                    }
                }
            });
        }

        /**
         * The user centre's switch account: logs out as sdkLogout does and answers slot 6.
         */
        @JavascriptInterface
        public void backToLogin() {
            answer(new Runnable() {
                @Override
                public void run() {
                    // The ball is removed before logout, so a later showFloatView builds a fresh
                    // one.
                    FloatViewManager.getInstance().destroyFloatView();
                    UserInformation.getInstance().setLogin(false);
                    // LoginManager.logout ends by passing slot 6 a success answer with code 1.
                    LoginManager.getInstance().logout(SDKWebActivity.this, CallbackManager.getInstance().getCallback(6));
                }
            });
        }
    }
}
