/*
 * Base for the SDK tests. Before each test it starts GameServer and clears its recorded requests
 * and the GDT actions. It then builds a resumed Activity, runs sdkInit and idles the main looper
 * for 100 ms so init's queued work finishes. After each test it cancels the SDK's timers and sets
 * every listed singleton back to null, so the next test starts from fresh instances. The helpers
 * pump the main looper while background answers arrive, and they step through the login screen.
 */
package com.lanrato.h5gamessdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.qq.gdt.action.GDTAction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.GameServer;

/**
 * A game Activity that has called sdkInit, with the server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /** Records each answer as "success CODE" or "failure CODE MSG", and the last Bundle. */
    public static class Answers implements BaseGameSDKCallback {
        /**
         * Answers in arrival order; tests compare the whole list with an expected one.
         */
        public final List<String> got = new ArrayList<String>();
        /**
         * Holds only the Bundle from the most recent success.
         */
        public Bundle data;

        public void onSuccess(int code, Bundle data) {
            got.add("success " + code);
            this.data = data;
        }

        public void onFailure(int code, String msg) {
            got.add("failure " + code + " " + msg);
        }
    }

    protected final SQGamesSDKImpl sdk = new SQGamesSDKImpl();
    protected final Answers initAnswers = new Answers();
    protected Activity game;

    @Before
    public void startGame() throws Exception {
        GameServer.start();
        // The server keeps running across tests, so its recorded requests are cleared to make
        // counts start from zero.
        GameServer.requests.clear();
        GDTAction.actions.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.sdkInit(game, initAnswers);
        // Idling for 100 ms runs init's delayed main-thread work before each test begins.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Stops the SDK's timers and drops its singletons, as a new app start would. */
    @After
    public void forgetSdk() throws Exception {
        // Timers are cancelled while the instances still exist; after the reset, getInstance would
        // hand back new objects that own no timers.
        AntiAddictionManager.getInstance().cancelAuthConfigTimerTask();
        DataReportManager.getInstance().stopPushPing();
        for (String name : new String[]{"callback.CallbackManager", "floatview.FloatViewManager", "model.UserInformation",
                "manager.AccountManager", "manager.AntiAddictionManager", "manager.DataReportManager", "manager.InitConfigManager",
                "manager.LoginManager", "manager.PayManager", "manager.SDKAppManager", "manager.SDKTrackerManager",
                "manager.ThirdDataReportManager", "manager.UrlManager"}) {
            // Each listed class must declare a static field named instance, or this line throws
            // and teardown fails.
            Field instance = Class.forName("com.lanrato.h5gamessdk." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until done holds, for up to 5 seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeps before each idle so background threads can queue their answers; 500 rounds of 10
        // ms give the 5 seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // If the condition is still false after the last round, the test fails with the message
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets answers still on their way land. */
    protected static void settle() throws InterruptedException {
        // Runs about 300 ms of sleep and idle with no condition, for checks that something did not
        // happen.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    protected <T extends Activity> T started(Class<T> type) {
        // Takes the next Intent the game Activity started, so each call uses up one launch.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the Activity from that Intent means its extras reach the screen being tested.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills in and submits the login screen that sdkLogin opens. */
    protected SDKLoginActivity submitLogin(Answers answers, String account, String password) {
        // The screen opened by sdkLogin answers the given Answers once the login completes.
        sdk.sdkLogin(game, answers);
        SDKLoginActivity screen = started(SDKLoginActivity.class);
        ((EditText) screen.findViewById(R.id.sdk_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.sdk_login_password)).setText(password);
        screen.findViewById(R.id.sdk_login_button).performClick();
        return screen;
    }

    protected Answers login(String account) throws InterruptedException {
        final Answers answers = new Answers();
        submitLogin(answers, account, "pw");
        waitFor(() -> !answers.got.isEmpty());
        // The first answer must be success with code 1, the code every login test expects.
        assertEquals("success 1", answers.got.get(0));
        return answers;
    }
}
