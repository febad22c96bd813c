/*
 * Shows a game activity wiring the SDK into its lifecycle, and a test that plays through it under
 * Robolectric. The test starts GameServer, logs in through the SDK's login page, reports the role
 * entering the game and opens the pay page. Every SDK answer goes to one callback that prints it,
 * so the run's output shows what each call returned.
 */
package com.lanrato.h5gamessdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.R;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.SdkTestCase;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameServer;

/**
 * The README's example: a game that embeds the SDK, run under Robolectric against the server
 * stand-in; it prints what each callback answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Calls the SDK from each lifecycle method; on pause and destroy the SDK is called first,
     * before the activity's own teardown.
     */
    public static class GameActivity extends Activity {
        final SQGamesSDKImpl sdk = new SQGamesSDKImpl();
        /**
         * Shared by init, login and pay; success prints the code with its Bundle, failure the code
         * with its message.
         */
        final BaseGameSDKCallback print = new BaseGameSDKCallback() {
            public void onSuccess(int code, Bundle data) {
                System.out.println("onSuccess " + code + " " + data);
            }

            public void onFailure(int code, String msg) {
                System.out.println("onFailure " + code + " " + msg);
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            sdk.onCreate(this);
            sdk.sdkInit(this, print);
        }

        @Override
        protected void onResume() {
            super.onResume();
            sdk.onResume(this);
        }

        @Override
        protected void onPause() {
            sdk.onPause(this);
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            sdk.onDestroy(this);
            super.onDestroy();
        }
    }

    @Test
    public void play() throws Exception {
        // Returns at once if the server is already running, so runs in one JVM share its accounts.
        GameServer.start();
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        game.sdk.sdkLogin(game, game.print);
        // The login page is built by hand from the intent the game started, since Robolectric
        // records that intent without launching it.
        final Activity login = Robolectric.buildActivity(SDKLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.sdk_login_account)).setText("player1");
        ((EditText) login.findViewById(R.id.sdk_login_password)).setText("secret");
        // GameServer makes player1 an account on its first login, so the password given here
        // becomes that account's password.
        login.findViewById(R.id.sdk_login_button).performClick();
        // The test blocks until the login page finishes, which it does once the login answer is
        // handled.
        SdkTestCase.waitFor(login::isFinishing);

        // Tells the SDK that role r1 on server 1 has entered the game.
        Bundle role = new Bundle();
        role.putInt(IGameSDK.DATATYPE, IGameSDK.DATA_TYPE_ENTER_GAME);
        role.putString(IGameSDK.ROLEID, "r1");
        role.putString(IGameSDK.SERVERID, "1");
        game.sdk.sdkReportRoleInfo(game, role);
        game.sdk.sdkGamePay(game, "{\"paydata\":\"order1\"}", game.print);
        // The pay page's URL travels as the url extra of the started intent.
        System.out.println("pay page opened: " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }
}
