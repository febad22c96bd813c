/*
 * Robolectric tests for DeviceIDHelper readers. getOAID runs on a worker thread while the test
 * pumps the main looper, which delivers the service binding and provider work. For readers that
 * bind a service, the test registers an OaidService for the expected Intent and checks the
 * identifier read back; a null context must give an empty string. For the provider reader, the
 * result must be empty until a provider is registered under the expected authority.
 */
package com.lanrato.gamessdk.modules.a.b;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lanrato.gamessdk.modules.a.a.e.DeviceIdService;
import com.lanrato.gamessdk.modules.a.a.f.MsaIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.OaidService;
import stubs.VivoIdProvider;

@RunWith(RobolectricTestRunner.class)
public class OaidReadersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs getOAID() off the main thread, as a caller must, while the main looper delivers the binding. */
    private static String read(DeviceIDHelper reader, Context context) throws Exception {
        // The context field is set directly, so the same reader can be tried with a real context
        // and with null.
        reader.context = context;
        FutureTask<String> task = new FutureTask<String>(reader::getOAID);
        new Thread(task).start();
        // Gives up after at most 1000 rounds of about 5 ms each, and keeps idling so the bound
        // service's callbacks can run.
        for (int i = 0; i < 1000 && !task.isDone(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A zero timeout throws TimeoutException if the task never finished, so the test fails
        // instead of hanging.
        return task.get(0, TimeUnit.SECONDS);
    }

    private void assertReadsBoundService(DeviceIDHelper reader, Intent intent, String descriptor, int code) throws Exception {
        OaidService service = new OaidService(descriptor, code);
        // Makes any bindService for this Intent connect to the service object, which answers the
        // given transaction code under the given descriptor.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service);
        assertEquals(service.oaid, read(reader, context));
        // The same reader with no context must return an empty string rather than throw.
        assertEquals("", read(reader, null));
    }

    @Test
    public void samsungAndZteReadersAskTheBoundService() throws Exception {
        assertReadsBoundService(new SamsungDeviceIDHelper(), new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), DeviceIdService.DESCRIPTOR, DeviceIdService.TRANSACTION_GET_OAID);
        assertReadsBoundService(new ZTEDeviceIDHelper(), new Intent("com.bun.msa.action.bindto.service").setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"), MsaIdService.DESCRIPTOR, MsaIdService.TRANSACTION_GET_OAID);
    }

    @Test
    public void vivoReaderQueriesTheProviderAndIsEmptyWithoutIt() throws Exception {
        // With no provider registered under the authority, the read gives an empty string.
        assertEquals("", read(new VivoDeviceIDHelper(), context));
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");
        assertEquals(VivoIdProvider.OAID, read(new VivoDeviceIDHelper(), context));
    }
}
