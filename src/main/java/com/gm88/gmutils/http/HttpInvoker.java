package com.gm88.gmutils.http;

import android.os.Handler;
import android.os.Looper;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP requests to the SDK's servers. The async forms run on a background thread and answer on the
 * main thread.
 */
public class HttpInvoker {

    private static final String TAG = HttpInvoker.class.toString();
    private static final int TIMEOUT = 15 * 1000;

    public abstract static class OnResponsetListener {
        public abstract void OnResponse(String result);

        /**
         * A failed connection or a non-2xx answer. By default the listener hears a null result.
         */
        public void onNetworkError() {
            OnResponse(null);
        }
    }

    public void getAsync(String url, Map<String, String> params, OnResponsetListener listener) {
        requestAsync("GET", url, params, listener);
    }

    public void postAsync(String url, Map<String, String> params, OnResponsetListener listener) {
        requestAsync("POST", url, params, listener);
    }

    private void requestAsync(final String method, final String url,
                              final Map<String, String> params, final OnResponsetListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(method, url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnResponse(result);
                        }
                    });
                } catch (IOException e) {
                    SDKLog.e(TAG, method + " " + url + " failed", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetworkError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends the request on the calling thread: GET with the params in the query, POST with them as
     * a form body. Gives the answer's body; a failed connection or a non-2xx answer throws.
     */
    public static String request(String method, String url, Map<String, String> params)
            throws IOException {
        String query = UCommUtil.buildUrl("", params);
        boolean post = "POST".equals(method);
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + query)
                .openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.isEmpty() ? new byte[0] : query.substring(1).getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            return UCommUtil.readString(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
