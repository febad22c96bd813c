package com.lanrato.gamessdk.modules;

import com.gamesdk.baselibs.utils.Logger;

/**
 * The log the OAID readers write through.
 */
public class OaidLog {

    /**
     * Forwards to Logger, so OAID messages share the SDK's log tag.
     */
    public static void i(String msg) {
        Logger.i(msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String msg) {
        Logger.e(msg);
    }
}
