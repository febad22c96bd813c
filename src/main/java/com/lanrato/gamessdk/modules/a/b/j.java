package com.lanrato.gamessdk.modules.a.b;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the OAID through a bound system service. Returns "" when this.a is null, the bind fails or
 * the read throws.
 */
public class j extends b {
    /**
     * Capacity 1 hands the binder from onServiceConnected to the waiting a(). take() empties it
     * again before unbind.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                com.lanrato.gamessdk.modules.a_2.a("SamsungDeviceIDHelper=> oaid service onServiceConnected");
                j.this.binders.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public String a() {
        String oaid = "";
        if (this.a == null) {
            com.lanrato.gamessdk.modules.a_2.c("context is NULL！");
            return oaid;
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                boolean isBindSuccess = this.a.bindService(intent, this.connection, 1);
                com.lanrato.gamessdk.modules.a_2.a("SamsungDeviceIDHelper", "getOAID isBindSuccess=" + isBindSuccess);
                if (isBindSuccess) {
                    try {
                        // Blocks until onServiceConnected runs. That callback comes on the main
                        // thread, so a() must not be called there.
                        IBinder binder = this.binders.take();
                        com.lanrato.gamessdk.modules.a.a.e.a_2 service = new com.lanrato.gamessdk.modules.a.a.e.a_2(binder);
                        oaid = service.a();
                        com.lanrato.gamessdk.modules.a_2.a("SamsungDeviceIDHelper=> getOAID oaid:" + oaid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Unbinds on every path after a successful bind, including when the read
                        // throws.
                        this.a.unbindService(this.connection);
                    }
                }
            } catch (Exception e) {
                com.lanrato.gamessdk.modules.a_2.c("SamsungDeviceIDHelper=> getOAID service not found");
                e.printStackTrace();
            }

            return oaid;
        }
    }
}
