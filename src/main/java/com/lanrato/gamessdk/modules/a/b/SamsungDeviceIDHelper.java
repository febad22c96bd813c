package com.lanrato.gamessdk.modules.a.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrato.gamessdk.modules.OaidLog;
import com.lanrato.gamessdk.modules.a.a.e.DeviceIdService;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the OAID through a bound system service. Returns "" when this.context is null, the bind fails or
 * the read throws.
 */
public class SamsungDeviceIDHelper extends DeviceIDHelper {
    /**
     * Capacity 1 hands the binder from onServiceConnected to the waiting getOAID(). take() empties it
     * again before unbind.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    /**
     * One connection object serves both bindService and unbindService, as unbinding requires.
     */
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                OaidLog.i("SamsungDeviceIDHelper=> oaid service onServiceConnected");
                SamsungDeviceIDHelper.this.binders.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Nothing to release here: the binder is used only between take() and unbind.
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public String getOAID() {
        // "" is the result on every failure path.
        String oaid = "";
        if (this.context == null) {
            OaidLog.e("context is NULL！");
            return oaid;
        } else {
            try {
                Intent intent = new Intent();
                // Explicit package and class, so only that one service is bound.
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                // BIND_AUTO_CREATE starts the service if needed. False means it cannot be bound;
                // "" is returned and no unbind follows.
                boolean isBindSuccess = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
                OaidLog.i("SamsungDeviceIDHelper", "getOAID isBindSuccess=" + isBindSuccess);
                if (isBindSuccess) {
                    try {
                        // Blocks until onServiceConnected runs. That callback comes on the main
                        // thread, so getOAID() must not be called there.
                        IBinder binder = this.binders.take();
                        DeviceIdService service = new DeviceIdService(binder);
                        oaid = service.getOAID();
                        OaidLog.i("SamsungDeviceIDHelper=> getOAID oaid:" + oaid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Unbinds on every path after a successful bind, including when the read
                        // throws.
                        this.context.unbindService(this.connection);
                    }
                }
            } catch (Exception e) {
                // bindService itself can throw, for example a SecurityException. It is logged and
                // "" is returned.
                OaidLog.e("SamsungDeviceIDHelper=> getOAID service not found");
                e.printStackTrace();
            }

            return oaid;
        }
    }
}
