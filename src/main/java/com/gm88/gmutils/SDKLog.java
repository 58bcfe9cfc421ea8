/*
 * Thin static wrappers over android.util.Log at debug, warning and error level; one error form
 * also logs a Throwable with its stack trace.
 */
package com.gm88.gmutils;

import android.util.Log;

public class SDKLog {

    private SDKLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
