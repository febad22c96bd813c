package com.gamesdk.baselibs.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncUtil {

    /**
     * Base64 of the UTF-8 text, the form the real-name request sends name and ID number in.
     */
    public static String enc(String text) {
        // NO_WRAP keeps the output on one line with no newline characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
