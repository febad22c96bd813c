/*
 * True for null or zero-length text; spaces count as content.
 */
package com.gamesdk.baselibs.utils;

public class StringVerifyUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
