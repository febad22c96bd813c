package com.lanrato.gamessdk.modules;

import com.gamesdk.baselibs.utils.Logger;

/**
 * The log the OAID readers write through.
 */
public class a_2 {

    public static void a(String msg) {
        Logger.i(msg);
    }

    public static void a(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void c(String msg) {
        Logger.e(msg);
    }
}
