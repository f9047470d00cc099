package com.ixnerel.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Posts a form (keys[i]=values[i], URL-encoded UTF-8) to url on the thread that runs it. The reply
 * body goes to the handler as a String under what; a failed request (an exception or a non-2xx
 * status) sends FAIL instead.
 */
public class HttpPostUtil implements Runnable {
    private static final String TAG = "HttpPostUtil";
    /** The what of a failed request, read by InteractionManager as INTERNET_TIMEOUT. */
    private static final int FAIL = 111112;
    private static final int TIMEOUT = 10 * 1000;

    private Handler handler;
    private String url;
    private List<String> keys;
    private List<String> values;
    private int what;
    private Map<String, String> headers;

    public HttpPostUtil(Handler handler, String url, List<String> keys, List<String> values, int what) {
        this(handler, url, keys, values, what, null);
    }

    /**
     * headers are set on the request as they are, in addition to the form's content type.
     */
    public HttpPostUtil(Handler handler, String url, List<String> keys, List<String> values, int what,
                        Map<String, String> headers) {
        this.handler = handler;
        this.url = url;
        this.keys = keys;
        this.values = values;
        this.what = what;
        this.headers = headers;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(keys.get(i), "UTF-8"));
                form.append('=');
                form.append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "POST " + url + " answered " + code);
                handler.sendEmptyMessage(FAIL);
                return;
            }
            String reply = readAll(conn.getInputStream());
            Message msg = handler.obtainMessage(what, reply);
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " failed", e);
            handler.sendEmptyMessage(FAIL);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Reads the stream to its end and closes it; the body is decoded as UTF-8. */
    public static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
