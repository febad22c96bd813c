package com.lanrato.h5gamessdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrato.h5gamessdk.activity.SDKWebActivity;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.GameServer;

public class WebPagesTest extends SdkTestCase {

    private static WebView webView(SDKWebActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Uri loaded(SDKWebActivity page) {
        return Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
    }

    private static SDKWebActivity.JsBridge bridge(SDKWebActivity page) {
        return (SDKWebActivity.JsBridge) shadowOf(webView(page)).getJavascriptInterface(SDKWebActivity.JS_INTERFACE_NAME);
    }

    @Test
    public void userCentreNeedsALoginAndSwitchAccountAnswersSlot6() throws Exception {
        sdk.sdkOpenUserCenter(game, IGameSDK.USER_CENTER_TYPE_GIFT);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        String token = login("u" + System.nanoTime()).data.getString("token");
        Answers back = new Answers();
        sdk.sdkBackLoginViewListener(back);
        sdk.sdkOpenUserCenter(game, IGameSDK.USER_CENTER_TYPE_GIFT);
        SDKWebActivity page = started(SDKWebActivity.class);
        assertEquals("2", loaded(page).getQueryParameter("type"));
        assertEquals(token, loaded(page).getQueryParameter("app_pst"));
        assertEquals("1001", loaded(page).getQueryParameter("game_id"));

        bridge(page).backToLogin();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("success 1"), back.got);
        assertFalse(UserInformation.getInstance().isLogin());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bindPhoneOpensTheBindPageAndItsAnswerReachesSlot7() throws Exception {
        login("u" + System.nanoTime());
        Answers bind = new Answers();
        sdk.sqBindPhone(game, bind);
        SDKWebActivity page = started(SDKWebActivity.class);
        assertEquals("bindPhone", loaded(page).getQueryParameter("userPage"));
        assertEquals("绑定手机", page.getTitle());
        bridge(page).bindPhoneResult(false, "验证码错误");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("failure 0 验证码错误"), bind.got);
        assertTrue(page.isFinishing());
    }

    @Test
    public void payOpensThePayPageAndAPaidAnswerReachesSlot5AndGdt() throws Exception {
        String account = "u" + System.nanoTime();
        login(account);
        Answers pay = new Answers();
        sdk.sdkGamePay(game, "{\"paydata\":\"abc\",\"distribute\":\"d1\"}", pay);
        SDKWebActivity page = started(SDKWebActivity.class);
        Uri url = loaded(page);
        assertTrue(url.toString().startsWith(UrlManager.getInstance().getUrlOfPay() + "?payData=abc&"));
        assertEquals(account, url.getQueryParameter("login_account"));
        assertEquals("1", url.getQueryParameter("is_sq"));
        assertEquals("d1", bridge(page).getDistributeData());
        bridge(page).payResult(true, "6", "");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("success 1"), pay.got);
        assertEquals("PURCHASE {\"value\":150}", GDTAction.actions.get(GDTAction.actions.size() - 1));
        waitFor(() -> GameServer.requestsTo("URL_THIRD_REPORT").size() == 1);
        assertEquals("6", GameServer.requestsTo("URL_THIRD_REPORT").get(0).get("money"));

        sdk.sdkGamePay(game, "raw", pay);
        page = started(SDKWebActivity.class);
        assertEquals("raw", loaded(page).getQueryParameter("payData"));
        assertNull(bridge(page).getDistributeData());
        assertEquals(2, GDTAction.actions.stream().filter(a -> a.startsWith("ADD_TO_CART")).count());
        bridge(page).payResult(false, "", "支付取消");
        shadowOf(getMainLooper()).idle();
        assertEquals("failure 0 支付取消", pay.got.get(1));
    }

    @Test
    public void floatBallShowsWhileLoggedInAndOpensTheUserCentre() throws Exception {
        ViewGroup content = game.findViewById(android.R.id.content);
        sdk.onResume(game);
        assertEquals(0, content.getChildCount());
        login("u" + System.nanoTime());
        sdk.onResume(game);
        View ball = content.getChildAt(0);
        sdk.onPause(game);
        assertEquals(View.GONE, ball.getVisibility());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(1, content.getChildCount());
        ball.performClick();
        assertEquals("1", loaded(started(SDKWebActivity.class)).getQueryParameter("type"));
        sdk.sdkLogout(game, new Answers());
        assertEquals(0, content.getChildCount());
    }
}
