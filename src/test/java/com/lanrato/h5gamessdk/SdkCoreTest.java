/*
 * Checks what sdkInit and the lifecycle calls set up, using the game Activity from SdkTestCase. It
 * covers the init answer and the config it loads, the display-cutout mode, the GDT start action on
 * resume, and the launch and activation reports. It also checks which role data types reach which
 * URL, that the enter-game ping thread is unique until onDestroy, and that GDT register is sent
 * only once per uid.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.WindowManager;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.GDTReportManager;
import com.lanrato.h5gamessdk.manager.SDKTrackerManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.GameServer;

public class SdkCoreTest extends SdkTestCase {

    @Test
    public void initAnswersThenSetsUpConfigGdtNotchAndActivation() throws Exception {
        // initAnswers is filled during setUp, so this reads the answer sdkInit gave.
        assertEquals(Arrays.asList("success 10000"), initAnswers.got);
        assertEquals("2001", UserInformation.getInstance().getData_c_game_id());
        assertEquals("sample_channel", UserInformation.getInstance().getData_referer());
        assertTrue(AccountManager.getInstance().isShowLogo());
        // sdkInit must let the game window draw into the short-edge cutout area.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        sdk.onResume(game);
        assertEquals(Arrays.asList("START_APP"), GDTAction.actions);

        // Exactly one URL_ACTIVATE holds even if sdkInit already ran this, because the stored
        // activation flag makes any later init return early.
        SDKTrackerManager.getInstance(game).init();
        sdk.onCreate(game);
        // onCreate's launch report reaches the server after a delay, so the test waits for it.
        waitFor(() -> GameServer.requestsTo("URL_THIRD_REPORT").size() == 1);
        assertEquals("launch", GameServer.requestsTo("URL_THIRD_REPORT").get(0).get("event"));
        assertEquals(1, GameServer.requestsTo("URL_ACTIVATE").size());
    }

    @Test
    public void roleReportsFollowTheDataType() throws Exception {
        // Type 0 stands for a Bundle with no DATATYPE key at all, and 3000 is sent to the
        // custom-event URL.
        for (int type : new int[]{1000, 1001, 1002, 1003, 1004, 0, 3000}) {
            Bundle role = new Bundle();
            if (type != 0) {
                role.putInt(IGameSDK.DATATYPE, type);
            }
            role.putString(IGameSDK.SERVERID, "s" + type);
            sdk.sdkReportRoleInfo(game, role);
        }
        // Expected results: 1000–1003 give one role report each, 3000 gives one custom event, and
        // 1004 and the missing type give nothing.
        waitFor(() -> GameServer.requestsTo("URL_ROLE_REPORT").size() == 4 && GameServer.requestsTo("URL_CUSTOM_EVENT").size() == 1);
        // Settling after the wait catches any extra report that arrives late.
        settle();
        Set<String> types = new HashSet<String>();
        for (Map<String, String> report : GameServer.requestsTo("URL_ROLE_REPORT")) {
            types.add(report.get("dataType"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("1000", "1001", "1002", "1003")), types);
        assertEquals("s3000", GameServer.requestsTo("URL_CUSTOM_EVENT").get(0).get("serverId"));
        // The last accepted role report, s1003, sets the server ID; s1004 and s0 don't change it.
        assertEquals("s1003", DataReportManager.getInstance().getServerId());
        // 1001 reports GDT's enter-game only in active-test mode, which game.cfg leaves off.
        assertTrue(GDTAction.actions.isEmpty());
    }

    @Test
    public void enterGameRunsOnePingThatOnDestroyStops() throws Exception {
        Bundle role = new Bundle();
        role.putInt(IGameSDK.DATATYPE, IGameSDK.DATA_TYPE_ENTER_GAME);
        sdk.sdkReportRoleInfo(game, role);
        // A second enter-game report must not start a second ping thread.
        sdk.sdkReportRoleInfo(game, role);
        assertEquals(1, pingThreads());
        sdk.onDestroy(game);
        // The thread stops asynchronously, so the test waits for the count to reach 0.
        waitFor(() -> pingThreads() == 0);
    }

    @Test
    public void gdtRegisterIsSentOncePerUid() {
        for (String uid : new String[]{"12", "2", "12"}) {
            GDTReportManager.getInstance().reportGDTRegisterData(game, uid);
        }
        // For uids 12, 2 and 12, the repeated 12 is skipped, leaving two REGISTER actions in
        // first-seen order.
        assertEquals(Arrays.asList("REGISTER {\"outer_action_id\":\"12\"}", "REGISTER {\"outer_action_id\":\"2\"}"), GDTAction.actions);
    }

    private static long pingThreads() {
        // Counts live threads named sdk_push_ping, which is the name the ping thread is checked
        // by.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("sdk_push_ping")).count();
    }
}
