/*
 * Wraps a raw IBinder and makes one synchronous transaction that sends the interface token and
 * reads back a string. The protected constructor lets subclasses reuse this call with another
 * descriptor and transaction code.
 */
package com.lanrato.gamessdk.modules.a.a.e;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client of Samsung's device-id service: asks it for the OAID over the binder.
 */
public class DeviceIdService {

    public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
    public static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;

    private final IBinder binder;
    private final String descriptor;
    private final int code;

    public DeviceIdService(IBinder binder) {
        this(binder, DESCRIPTOR, TRANSACTION_GET_OAID);
    }

    protected DeviceIdService(IBinder binder, String descriptor, int code) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.code = code;
    }

    public String getOAID() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            binder.transact(code, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the string is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
