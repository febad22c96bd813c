/*
 * The result of an async call: either success with data or an error text.
 */
package com.gamesdk.baselibs.network;

public interface DataCallback<T> {

    void callbackSuccess(T data);

    void callbackError(String error);
}
