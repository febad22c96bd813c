/*
 * A lazily created singleton mapping each slot number to the game's callback. Setting a slot again
 * replaces the earlier callback, and getCallback returns null for a slot never set.
 */
package com.lanrato.h5gamessdk.callback;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;

import java.util.HashMap;

/**
 * The game's callbacks by slot: 1 init, 2 login, 4 logout, 5 pay, 6 back-to-login, 7 bind phone.
 */
public class CallbackManager {

    private static CallbackManager instance;

    private final HashMap<Integer, BaseGameSDKCallback> callbacks = new HashMap<Integer, BaseGameSDKCallback>();

    public static CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    public void setCallback(int slot, BaseGameSDKCallback callback) {
        callbacks.put(slot, callback);
    }

    public BaseGameSDKCallback getCallback(int slot) {
        return callbacks.get(slot);
    }
}
