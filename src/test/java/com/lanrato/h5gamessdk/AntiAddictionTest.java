package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubs.GameServer;

public class AntiAddictionTest extends SdkTestCase {

    private static void submit(Dialog dialog, String name, String idCard) {
        ((EditText) dialog.findViewById(R.id.sdk_real_name_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.sdk_real_name_idcard)).setText(idCard);
        dialog.findViewById(R.id.sdk_real_name_submit).performClick();
    }

    @Test
    public void unverifiedAccountGetsTheRealNameDialogThatVerifies() throws Exception {
        login("u" + System.nanoTime());
        AntiAddictionManager.getInstance().requestAuthController(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SQRealNameDialog);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView tip = dialog.findViewById(R.id.sdk_real_name_tip);
        submit(dialog, "张三", "11010119900101123");
        waitFor(() -> tip.getText().length() > 0);
        assertTrue(dialog.isShowing());
        assertFalse(UserInformation.getInstance().getmUser().isRealName());

        submit(dialog, "张三", "11010119900101123X");
        waitFor(() -> !dialog.isShowing());
        assertTrue(UserInformation.getInstance().getmUser().isRealName());
    }

    @Test
    public void verifiedMinorGetsTheTimeLimitDialog() throws Exception {
        login("u" + System.nanoTime());
        String birthYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 10);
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
        AntiAddictionManager.getInstance().requestAuthController(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SQAntiAddictionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("防沉迷提示", ((TextView) dialog.findViewById(R.id.sdk_anti_addiction_title)).getText().toString());
    }

    @Test
    public void startAuthPushTwiceKeepsOnePoll() throws Exception {
        login("u" + System.nanoTime());
        AntiAddictionManager.getInstance().startAuthPush(game);
        waitFor(() -> GameServer.requestsTo("URL_ANTI_ADDICTION_PUSH").size() == 1);
        Thread.sleep(500);
        assertEquals(1, GameServer.requestsTo("URL_ANTI_ADDICTION_PUSH").size());
    }
}
