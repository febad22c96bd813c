/*
 * A lazily created singleton. On Android P and later it lets an activity's window draw into the
 * display cutout on short edges; on earlier versions the window is left unchanged.
 */
package com.gamesdk.baselibs.notch;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchScreenManager {

    private static NotchScreenManager instance;

    public static NotchScreenManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new NotchScreenManager();
        }
        return instance;
    }

    public void initCheckNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited attributes only take effect once they are set back on the window.
            activity.getWindow().setAttributes(params);
        }
    }
}
