/*
 * Stand-in for an ad SDK that BstConfig calls (it can't be had here): the members BstConfig
 * uses, doing nothing.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }
}
