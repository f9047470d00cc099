package com.ixnerel.video.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixnerel.util.HttpPostUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET to url on the thread that runs it and hands the reply body to the handler as a
 * String under what. A failed request (an exception or a non-2xx status) is only logged and sends
 * nothing, so the screen acts only on the device's answers.
 */
public class HttpGetUtil implements Runnable {
    private static final String TAG = "HttpGetUtil";
    private static final int TIMEOUT = 10 * 1000;

    private Handler handler;
    private String url;
    private int what;

    public HttpGetUtil(Handler handler, String url, int what) {
        this.handler = handler;
        this.url = url;
        this.what = what;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "GET " + url + " answered " + code);
                return;
            }
            Message msg = handler.obtainMessage(what, HttpPostUtil.readAll(conn.getInputStream()));
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "GET " + url + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
