package com.lanrato.gamessdk.modules.a.b;

import android.content.Context;

/**
 * A reader of the phone's OAID; the caller sets the Context it reads through.
 */
public abstract class DeviceIDHelper {

    /**
     * Set it before calling getOAID; each reader reaches the system through it.
     */
    public Context context;

    public abstract String getOAID();
}
