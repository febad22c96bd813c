package com.lanrato.gamessdk.modules.a.a.f;

import android.os.IBinder;

import com.lanrato.gamessdk.modules.a.a.e.DeviceIdService;

/**
 * Client of ZTE's MSA id service: the same OAID call under its own interface and code.
 */
public class MsaIdService extends DeviceIdService {

    public static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
    /**
     * The OAID call is this interface's third method, so the code is FIRST_CALL_TRANSACTION + 2.
     */
    public static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION + 2;

    public MsaIdService(IBinder binder) {
        super(binder, DESCRIPTOR, TRANSACTION_GET_OAID);
    }
}
