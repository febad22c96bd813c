/*
 * Finds a string resource id by name in the app's package; getIdentifier gives 0 when none exists.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;

public class ResourceMan {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
