/*
 * Stand-in for an ad SDK that BstConfig calls (it can't be had here): the members BstConfig
 * uses, doing nothing.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    /** No channel is written into this build. */
    public static String getChannel(Context context) {
        return null;
    }
}
