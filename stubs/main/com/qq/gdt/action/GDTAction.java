package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad-tracking SDK, which no registry here serves: it sends nothing and keeps
 * what it was given, so a run can see which actions were logged.
 */
public class GDTAction {

    public static String actionId;
    public static String secretKey;
    public static String userUniqueId;
    /** Each logged action as "NAME" or "NAME {params}". */
    public static final List<String> actions = new ArrayList<String>();

    public static void init(Context context, String actionId, String secretKey) {
        GDTAction.actionId = actionId;
        GDTAction.secretKey = secretKey;
    }

    public static void logAction(String name) {
        actions.add(name);
    }

    public static void logAction(String name, JSONObject params) {
        actions.add(name + " " + params);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }
}
