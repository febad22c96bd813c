/*
 * Fetches the OAID by binding to a system service, waiting for its binder and reading the ID
 * through the MsaIdService wrapper. getOAID() binds with the connection below and blocks on the
 * one-slot queue until onServiceConnected puts the binder there. It then reads the ID and unbinds
 * in a finally block. Returns "" on a null context, a failed bind or any exception.
 */
package com.lanrato.gamessdk.modules.a.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.OaidLog;
import com.lanrato.gamessdk.modules.a.a.f.MsaIdService;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Same bind-and-wait scheme as SamsungDeviceIDHelper, but the service is addressed by action plus class name.
 */
public class ZTEDeviceIDHelper extends DeviceIDHelper {
    /**
     * With one slot, put() in onServiceConnected blocks if an earlier binder was never taken, and
     * take() leaves the queue empty for the next call.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                OaidLog.i("ZTEDeviceIDHelper=> oaid service onServiceConnected");
                ZTEDeviceIDHelper.this.binders.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Only logs: a disconnect neither clears nor refills the queue.
        public void onServiceDisconnected(ComponentName name) {
            OaidLog.e("ZTEDeviceIDHelper=> oaid service onServiceDisconnected");
        }
    };

    public String getOAID() {
        String oaid = "";
        if (this.context == null) {
            OaidLog.e("context is NULL！");
            return oaid;
        } else {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
                intent.setAction("com.bun.msa.action.bindto.service");
                // The caller's package name goes to the service as an extra, alongside the action
                // and the explicit class.
                intent.putExtra("com.bun.msa.param.pkgname", this.context.getPackageName());
                // The service is created if it is not running.
                boolean isBindSuccess = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
                if (isBindSuccess) {
                    try {
                        // Waits for onServiceConnected, which the main thread delivers, so getOAID()
                        // must run off the main thread.
                        IBinder binder = this.binders.take();
                        // The cross-process read happens in getOAID() on this wrapper, and any
                        // exception from it is caught below, leaving oaid as "".
                        MsaIdService service = new MsaIdService(binder);
                        oaid = service.getOAID();
                        OaidLog.i("ZTEDeviceIDHelper=> getOAID oaid:" + oaid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The unbind runs only after a successful bind, whether the read succeeded
                        // or threw.
                        this.context.unbindService(this.connection);
                    }
                }
            } catch (Exception e) {
                // Reached when building the intent or bindService throws, for example with a
                // SecurityException; a bind that just returns false skips the inner block and logs
                // nothing here.
                OaidLog.e("ZTEDeviceIDHelper=> getOAID service not found");
                e.printStackTrace();
            }

            return oaid;
        }
    }
}
