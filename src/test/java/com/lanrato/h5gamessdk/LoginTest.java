/*
 * Drives login, logout and exit through SQGamesSDKImpl on the game Activity that SdkTestCase
 * prepares. Each answer is recorded as "success CODE" or "failure CODE MSG" for comparison.
 * Account names come from System.nanoTime so that each test creates a fresh account on GameServer.
 */
package com.lanrato.h5gamessdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.GameServer;

public class LoginTest extends SdkTestCase {

    /**
     * Clicks a button on the newest AlertDialog, then idles the main looper so the click's queued
     * work and the answers it posts have run.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loginByPasswordThenBySavedToken() throws Exception {
        String account = "u" + System.nanoTime();
        Answers first = login(account);
        assertEquals(account, first.data.getString("login_account"));
        // The token handed to the game must equal the app_pst value the SDK saved.
        assertEquals(ApplicationPrefUtils.getString(game, "app_pst", ""), first.data.getString("token"));
        assertTrue(UserInformation.getInstance().isLogin());

        final Answers again = new Answers();
        sdk.sdkLogin(game, again);
        SDKLoginActivity screen = started(SDKLoginActivity.class);
        assertEquals(account, ((TextView) screen.findViewById(R.id.sdk_login_account)).getText().toString());
        // On the second sdkLogin the screen shows the saved account with the password field
        // hidden, so the button logs in with the saved token.
        assertEquals(View.GONE, screen.findViewById(R.id.sdk_login_password).getVisibility());
        screen.findViewById(R.id.sdk_login_button).performClick();
        waitFor(() -> !again.got.isEmpty());
        assertEquals("success 1", again.got.get(0));
        // A token login issues a new token, so the second answer's token differs from the first.
        assertNotEquals(first.data.getString("token"), again.data.getString("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginScreenRefusesEmptyFieldsAndWrongPasswordAndOffersGuest() throws Exception {
        final Answers answers = new Answers();
        submitLogin(answers, "someone", "");
        // An empty password gives the toast and sends no request, which is why the request count
        // below is 3 and not 4.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        String account = "u" + System.nanoTime();
        login(account);
        // Logging out drops the saved token, so the next screen asks for a password again.
        sdk.sdkLogout(game, answers);
        answers.got.clear();

        SDKLoginActivity screen = submitLogin(answers, account, "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Waits a little longer so that any late answer would have landed before the empty check.
        settle();
        assertFalse(screen.isFinishing());
        assertTrue(answers.got.isEmpty());

        screen.findViewById(R.id.sdk_login_guest).performClick();
        waitFor(() -> !answers.got.isEmpty());
        // The guest login's account is the device's union ID.
        assertEquals(CommonUtils.getUnionDeviceId(game), answers.data.getString("login_account"));
        assertTrue(screen.isFinishing());
        // The 3 requests are the first login, the wrong password and the guest login.
        assertEquals(3, GameServer.requestsTo("URL_LOGIN").size());
    }

    @Test
    public void logoutAsksWhenToldAndNeedsALogin() throws Exception {
        login("u" + System.nanoTime());
        Answers out = new Answers();
        // The true argument makes logout ask first, through the dialog that click answers.
        sdk.sdkLogout(game, true, out);
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancel leaves the session in place and answers failure -10005.
        assertTrue(UserInformation.getInstance().isLogin());
        sdk.sdkLogout(game, true, out);
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(UserInformation.getInstance().isLogin());
        // Confirming logs out and clears the saved token, which is answered with success 1.
        assertEquals("", ApplicationPrefUtils.getString(game, "app_pst", ""));
        // With no one logged in, this call shows no dialog and fails with -10003 at once.
        sdk.sdkLogout(game, out);
        assertEquals(Arrays.asList("failure -10005 logout cancel!", "success 1", "failure -10003 当前未登录"), out.got);
    }

    @Test
    public void exitConfirmReportsThenAnswersAndCancelAnswersNothing() throws Exception {
        Answers exit = new Answers();
        sdk.exit(game, exit);
        click(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling exit sends no answer at all.
        assertTrue(exit.got.isEmpty());
        sdk.exit(game, exit);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("success 0"), exit.got);
        // The report can land after the answer, so the test waits for exactly one, carrying the
        // exit event.
        waitFor(() -> GameServer.requestsTo("URL_THIRD_REPORT").size() == 1);
        assertEquals("exit", GameServer.requestsTo("URL_THIRD_REPORT").get(0).get("event"));
    }
}
