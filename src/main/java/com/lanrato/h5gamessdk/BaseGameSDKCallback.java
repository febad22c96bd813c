package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * What a game implements to hear the SDK's answers.
 */
public interface BaseGameSDKCallback {

    /**
     * SDKWebActivity answers with code 1 here, and with 0 through onFailure.
     */
    void onSuccess(int code, Bundle data);

    void onFailure(int code, String msg);
}
