/*
 * Reads the OAID from a system content provider by querying one fixed URI and taking the "value"
 * column. Returns "" when no row comes back or when anything in the query throws, and closes the
 * cursor in every case.
 */
package com.lanrato.gamessdk.modules.a.b;

import android.database.Cursor;
import android.net.Uri;

import com.lanrato.gamessdk.modules.OaidLog;

public class VivoDeviceIDHelper extends DeviceIDHelper {
    public String getOAID() {
        String oaid = "";
        Cursor cursor = null;

        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            // A null context throws here inside the try, so it also ends in the catch and returns
            // "".
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            // Only the first row is read, because moveToNext() on a fresh cursor moves to row 0
            // once.
            if (cursor != null && cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
                OaidLog.i("VivoDeviceIDHelper=> getOAID oaid:" + oaid);
            }
        } catch (Exception queryError) {
            OaidLog.e("VivoDeviceIDHelper=> getOAID fail");
            queryError.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return oaid;
    }
}
