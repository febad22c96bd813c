/*
 * doRequest and doRequestWithShortTimeout differ only in the timeout they pass down. request shows
 * an optional loading dialog, runs post on a shared pool and parses the reply as a JSON object. It
 * then dismisses the dialog before calling back, so exactly one callback method runs per request.
 */
package com.gamesdk.baselibs.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a request's params form-encoded on a background thread and answers on the main thread.
 */
public class DoRequestUtils {

    /**
     * In milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;
    private static final int SHORT_TIMEOUT = 5000;

    /**
     * Shared by all requests. The cached pool reuses an idle thread or starts a new one, so
     * requests run in parallel.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void doRequest(Context context, DataCallback<JSONObject> callback, RequestModel model) {
        request(context, callback, model, TIMEOUT);
    }

    public static void doRequestWithShortTimeout(Context context, DataCallback<JSONObject> callback, RequestModel model) {
        request(context, callback, model, SHORT_TIMEOUT);
    }

    private static void request(Context context, final DataCallback<JSONObject> callback, final RequestModel model, final int timeout) {
        // It is made on the calling thread but bound to the main looper. Dialog and callback work
        // therefore always land on the UI thread, whatever thread called in.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A dialog needs an Activity window, so other contexts get none even when showLoading is
        // true.
        final ProgressDialog loading = model.isShowLoading() && context instanceof Activity ? new ProgressDialog(context) : null;
        if (loading != null) {
            loading.setMessage("加载中...");
            loading.show();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                String error = null;
                try {
                    // Any failure lands in the catch and becomes an error. That covers a bad URL,
                    // a failed connection, an HTTP error status, an empty reply or a body that is
                    // not a JSON object.
                    result = new JSONObject(post(model, timeout));
                } catch (Exception e) {
                    Logger.e("request " + model.getUrl() + " fail: " + e);
                    // A null exception message becomes the text "null" rather than a null error.
                    error = String.valueOf(e.getMessage());
                }
                final JSONObject finalResult = result;
                final String finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing skips a dialog that is already gone.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // A non-null result means parsing worked, so success and error never both
                        // fire.
                        if (finalResult != null) {
                            callback.callbackSuccess(finalResult);
                        } else {
                            callback.callbackError(finalError);
                        }
                    }
                });
            }
        });
    }

    private static String post(RequestModel model, int timeout) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with '&' in the map's iteration order. For example, {"a":"1 2","b":3}
        // gives a=1+2&b=3 or b=3&a=1+2, and a null value is sent as the text null.
        for (Map.Entry<String, Object> entry : model.getParams().entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // The URL comes straight from the model; a malformed one throws here, before any
        // connection is opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(model.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Writing the body sends the request; it has to finish before the input stream is
                // read.
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // Reads the reply whole. An empty body makes next() throw, which request reports
                // as an error.
                return in.useDelimiter("\\A").next();
            }
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
