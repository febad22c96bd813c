/*
 * Small helpers: a short toast, a device id that stays stable for the install, and an MD5 hex
 * digest.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class CommonUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * ANDROID_ID when the device has one, else an id made once for this install and kept.
     */
    public static String getUnionDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringVerifyUtil.isEmpty(deviceId)) {
            return deviceId;
        }
        // The fallback is stored under union_device_id, so each later call returns the same value.
        deviceId = ApplicationPrefUtils.getString(context, "union_device_id", "");
        if (StringVerifyUtil.isEmpty(deviceId)) {
            // A random UUID with its four dashes removed: 32 lowercase hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            ApplicationPrefUtils.setString(context, "union_device_id", deviceId);
        }
        return deviceId;
    }

    public static String getMd5EncryptionStr(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads leading zeros. A
            // digest starting with byte 0x0a therefore still yields 32 characters beginning "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
