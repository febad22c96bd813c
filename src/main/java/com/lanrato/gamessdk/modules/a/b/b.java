package com.lanrato.gamessdk.modules.a.b;

import android.content.Context;

/**
 * A reader of the phone's OAID; the caller sets the Context it reads through.
 */
public abstract class b {

    public Context a;

    public abstract String a();
}
