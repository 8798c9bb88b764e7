/*
 * Wraps android.util.Log behind one static switch. Every method drops its message until enable()
 * turns the switch on, and nothing here turns it off again.
 */
package com.torleren.usrcck.units;

import android.util.Log;

/**
 * SDK 日志：调用 enable() 之前不输出。
 */
public class BstLog {
    private static final String TAG = "torleren";
    private static boolean debugMode = false;

    public static void enable() {
        debugMode = true;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    /**
     * Uses the shared tag torleren, which is the tag the tests search for.
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debugMode) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag, msg);
        }
    }

    /**
     * The Throwable's stack trace is printed too when logging is enabled.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (debugMode) {
            Log.e(tag, msg, tr);
        }
    }
}
