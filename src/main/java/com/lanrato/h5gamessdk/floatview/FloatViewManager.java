/*
 * Keeps at most one ball view in a singleton. showFloatView builds it on first use and adds it to
 * the content frame of the activity passed then; later calls only make it visible. hideFloatView
 * keeps it attached but gone, while destroyFloatView detaches it and drops the reference so the
 * next show builds it anew.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;

/**
 * A ball over the game's content that opens the user centre.
 */
public class FloatViewManager {

    private static FloatViewManager instance;

    private TextView floatView;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    /**
     * Shows the ball while a user is logged in, unless game.cfg turns it off; it is made once.
     */
    public void showFloatView(final Activity activity) {
        UserInformation userInformation = UserInformation.getInstance();
        // Nothing is shown while logged out, or when the show setting is exactly "0"; any other
        // value shows the ball.
        if (!userInformation.isLogin() || "0".equals(userInformation.getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_FLOATVIEW_IS_SHOW))) {
            return;
        }
        if (floatView == null) {
            floatView = new TextView(activity);
            floatView.setText("我的");
            floatView.setTextColor(Color.WHITE);
            floatView.setGravity(Gravity.CENTER);
            GradientDrawable ball = new GradientDrawable();
            ball.setShape(GradientDrawable.OVAL);
            ball.setColor(0xFF2B7CE9);
            floatView.setBackground(ball);
            // The listener keeps the activity the ball was built in and opens the user-centre page
            // from it.
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = UrlManager.getInstance().getFloatViewURL(activity, IGameSDK.USER_CENTER_TYPE_USER);
                    UrlManager.getInstance().startWebView(activity, url, "", new Bundle());
                }
            });

            // 48 dp in pixels; at density 3.0 the ball is 144 by 144.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
            String percent = userInformation.getConfig(IGameSDK.CONFIG_KEY_SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT);
            if (!percent.isEmpty()) {
                // The setting is a percent of screen height: 25 on a 2400-pixel-tall screen puts
                // the top at 600 pixels. It must parse as an integer, and an empty setting keeps
                // the ball at the top.
                params.topMargin = activity.getResources().getDisplayMetrics().heightPixels * Integer.parseInt(percent) / 100;
            }
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void destroyFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            // Clearing the field lets the next showFloatView build and attach a new ball.
            floatView = null;
        }
    }
}
