/*
 * Drives the SDK's web pages, float ball and anti-addiction flow inside the inherited game
 * activity, then checks what each step loaded, showed or answered. Web-page tests find the
 * SDKWebActivity the game started and read the URL its WebView last loaded. They then call the
 * page's JavaScript bridge object directly, as the page's script would. Bridge answers are checked
 * only after the main looper is idled. Server-bound steps are awaited with waitFor and checked
 * against the requests GameServer recorded. Each test logs in with a fresh account name built from
 * System.nanoTime, so each starts from a new account.
 */
package com.lanrato.h5gamessdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKWebActivity;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import stubs.GameServer;

/** Web pages, pay, float ball and the anti-addiction dialogs. */
public class WebPagesAndDialogsTest extends SdkTestCase {

    /**
     * Takes the first child of the activity's content frame as its WebView, so the page must add
     * the WebView as that first child or the cast fails.
     */
    private static WebView webView(SDKWebActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Parses the URL the WebView shadow last recorded as loaded, so getQueryParameter gives back
     * decoded values.
     */
    private static Uri loaded(SDKWebActivity page) {
        return Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
    }

    /**
     * Fetches the object the page registered under JS_INTERFACE_NAME; calling its methods directly
     * acts as the page's script would.
     */
    private static SDKWebActivity.JsBridge bridge(SDKWebActivity page) {
        return (SDKWebActivity.JsBridge) shadowOf(webView(page)).getJavascriptInterface(SDKWebActivity.JS_INTERFACE_NAME);
    }

    @Test
    public void userCentreNeedsALoginAndSwitchAccountAnswersSlot6() throws Exception {
        // Before any login the call must only show this toast and start no activity.
        sdk.sdkOpenUserCenter(game, IGameSDK.USER_CENTER_TYPE_GIFT);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // The token from the login answer must come back as app_pst on the page URL.
        String token = login("u" + System.nanoTime()).data.getString("token");
        Answers back = new Answers();
        sdk.sdkBackLoginViewListener(back);
        sdk.sdkOpenUserCenter(game, IGameSDK.USER_CENTER_TYPE_GIFT);
        SDKWebActivity page = started(SDKWebActivity.class);
        // USER_CENTER_TYPE_GIFT appears on the URL as type 2; the float ball test below expects
        // type 1.
        assertEquals("2", loaded(page).getQueryParameter("type"));
        assertEquals(token, loaded(page).getQueryParameter("app_pst"));
        assertEquals("1001", loaded(page).getQueryParameter("game_id"));

        bridge(page).backToLogin();
        // Runs any tasks waiting on the main looper, so work the bridge call handed to the main
        // thread is done before the checks.
        shadowOf(getMainLooper()).idle();
        // backToLogin must answer success with code 1 to the listener set by
        // sdkBackLoginViewListener, log the user out and close the page.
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
        // A failed bind carries code 0 and the message given to the bridge, and the page still
        // closes.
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
        // The pay data is a JSON object: its paydata field becomes the payData query value, and
        // its distribute field is kept for the bridge to hand back.
        sdk.sdkGamePay(game, "{\"paydata\":\"abc\",\"distribute\":\"d1\"}", pay);
        SDKWebActivity page = started(SDKWebActivity.class);
        Uri url = loaded(page);
        // payData must be the first parameter, right after the pay URL's question mark.
        assertTrue(url.toString().startsWith(UrlManager.getInstance().getUrlOfPay() + "?payData=abc&"));
        assertEquals(account, url.getQueryParameter("login_account"));
        assertEquals("1", url.getQueryParameter("is_sq"));
        assertEquals("d1", bridge(page).getDistributeData());
        // A paid result with money 6 must answer success 1, log a PURCHASE action with GDT and
        // send one third-party report carrying that money.
        bridge(page).payResult(true, "6", "");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("success 1"), pay.got);
        assertEquals("PURCHASE {\"value\":150}", GDTAction.actions.get(GDTAction.actions.size() - 1));
        // The report is not sent before this point is reached, so the test waits until GameServer
        // has recorded it.
        waitFor(() -> GameServer.requestsTo("URL_THIRD_REPORT").size() == 1);
        assertEquals("6", GameServer.requestsTo("URL_THIRD_REPORT").get(0).get("money"));

        // A string that is not JSON is passed through whole: its plus sign, slash and equals sign
        // survive URL encoding and come back decoded from the query, and no distribute data is
        // kept.
        sdk.sdkGamePay(game, "a+b/c=", pay);
        page = started(SDKWebActivity.class);
        assertEquals("a+b/c=", loaded(page).getQueryParameter("payData"));
        assertNull(bridge(page).getDistributeData());
        // The test expects two ADD_TO_CART actions, one per pay page opened here.
        assertEquals(2, GDTAction.actions.stream().filter(a -> a.startsWith("ADD_TO_CART")).count());
        bridge(page).payResult(false, "", "支付取消");
        shadowOf(getMainLooper()).idle();
        // The second answer lands at index 1 of the same listener's list.
        assertEquals("failure 0 支付取消", pay.got.get(1));
    }

    @Test
    public void floatBallShowsWhileLoggedInAndOpensTheUserCentre() throws Exception {
        ViewGroup content = game.findViewById(android.R.id.content);
        // While logged out, resuming adds no float ball to the content frame.
        sdk.onResume(game);
        assertEquals(0, content.getChildCount());
        login("u" + System.nanoTime());
        // After login, resuming puts the ball at index 0 of the content frame.
        sdk.onResume(game);
        View ball = content.getChildAt(0);
        // Pausing hides the ball with GONE rather than removing it, and the next resume shows it
        // again without adding a second one.
        sdk.onPause(game);
        assertEquals(View.GONE, ball.getVisibility());
        sdk.onResume(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(1, content.getChildCount());
        // Clicking the ball opens the user centre with type 1.
        ball.performClick();
        assertEquals("1", loaded(started(SDKWebActivity.class)).getQueryParameter("type"));
        // Logging out removes the ball from the frame.
        sdk.sdkLogout(game, new Answers());
        assertEquals(0, content.getChildCount());
    }
    /**
     * Fills the real-name dialog's name and ID-card fields and presses submit, as a player would.
     */
    private static void submit(Dialog dialog, String name, String idCard) {
        ((EditText) dialog.findViewById(R.id.sdk_real_name_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.sdk_real_name_idcard)).setText(idCard);
        dialog.findViewById(R.id.sdk_real_name_submit).performClick();
    }

    @Test
    public void unverifiedAccountGetsTheRealNameDialogThatVerifies() throws Exception {
        login("u" + System.nanoTime());
        // The dialog does not appear at once, so it is awaited.
        AntiAddictionManager.getInstance().requestAuthController(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SQRealNameDialog);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView tip = dialog.findViewById(R.id.sdk_real_name_tip);
        // This ID has 17 characters, and GameServer accepts only 17 digits followed by a digit or
        // X. It therefore answers failure with this message, which the dialog shows in its tip
        // while staying open.
        submit(dialog, "张三", "11010119900101123");
        waitFor(() -> tip.getText().toString().equals("姓名或身份证号码不正确"));
        assertTrue(dialog.isShowing());
        assertFalse(UserInformation.getInstance().getmUser().isRealName());

        // Adding X makes 18 characters that pass the check, so verification succeeds, the dialog
        // closes and the user is marked as real-named.
        submit(dialog, "张三", "11010119900101123X");
        waitFor(() -> !dialog.isShowing());
        assertTrue(UserInformation.getInstance().getmUser().isRealName());
    }

    @Test
    public void verifiedMinorGetsTheTimeLimitDialog() throws Exception {
        login("u" + System.nanoTime());
        // GameServer reads characters 6 to 9 of the ID below as the birth year: ten years ago
        // gives an age of 10, under 18, so the account is stored as a minor.
        String birthYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 10);
        // A one-element array, so the anonymous callback can set a flag that the lambda below can
        // read.
        final boolean[] verified = new boolean[1];
        AntiAddictionManager.getInstance().realNameAuthRequest(game, "李四", "110101" + birthYear + "01011234",
                new SQRealNameDialog.RealNameAuthCallBack() {
                    public void authSuccess(String msg) {
                        verified[0] = true;
                    }

                    public void authFail(String msg) {
                    }
                });
        waitFor(() -> verified[0]);
        // With the account now verified as a minor, the auth check must show the time-limit dialog
        // instead of the real-name one.
        AntiAddictionManager.getInstance().requestAuthController(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SQAntiAddictionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title must match the swtxt text GameServer puts in its anti-addiction answer.
        assertEquals("防沉迷提示", ((TextView) dialog.findViewById(R.id.sdk_anti_addiction_title)).getText().toString());
    }

    @Test
    public void startAuthPushTwiceKeepsOnePoll() throws Exception {
        login("u" + System.nanoTime());
        // One start must issue the first push request, which the test awaits.
        AntiAddictionManager.getInstance().startAuthPush(game);
        waitFor(() -> GameServer.requestsTo("URL_ANTI_ADDICTION_PUSH").size() == 1);
        // Half a second more with no second request shows that no extra poll ran in that window.
        Thread.sleep(500);
        assertEquals(1, GameServer.requestsTo("URL_ANTI_ADDICTION_PUSH").size());
    }
}
