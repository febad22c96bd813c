/*
 * Serialises the device's brand, model and OS release into one JSON string. If a put fails, the
 * trace is printed and the partly filled object is still returned.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    public String getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
