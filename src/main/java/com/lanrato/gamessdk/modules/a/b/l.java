package com.lanrato.gamessdk.modules.a.b;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Same bind-and-wait scheme as j, but the service is addressed by action plus class name.
 */
public class l extends b {
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                com.lanrato.gamessdk.modules.a_2.a("ZTEDeviceIDHelper=> oaid service onServiceConnected");
                l.this.binders.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            com.lanrato.gamessdk.modules.a_2.c("ZTEDeviceIDHelper=> oaid service onServiceDisconnected");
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
                intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                intent.setAction("com.bun.msa.action.bindto.service");
                // Passes the caller's own package name to the service.
                intent.putExtra("com.bun.msa.param.pkgname", this.a.getPackageName());
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // running.
                boolean isBindSuccess = this.a.bindService(intent, this.connection, 1);
                if (isBindSuccess) {
                    try {
                        // Waits for onServiceConnected, which the main thread delivers, so a()
                        // must run off the main thread.
                        IBinder binder = this.binders.take();
                        com.lanrato.gamessdk.modules.a.a.f.a_2 service = new com.lanrato.gamessdk.modules.a.a.f.a_2(binder);
                        oaid = service.a();
                        com.lanrato.gamessdk.modules.a_2.a("ZTEDeviceIDHelper=> getOAID oaid:" + oaid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every path after a successful bind, so the connection is always
                        // released.
                        this.a.unbindService(this.connection);
                    }
                }
            } catch (Exception e) {
                com.lanrato.gamessdk.modules.a_2.c("ZTEDeviceIDHelper=> getOAID service not found");
                e.printStackTrace();
            }

            return oaid;
        }
    }
}
