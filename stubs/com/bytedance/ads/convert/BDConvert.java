/*
 * Stand-in for an ad SDK that BstConfig calls (it can't be had here): the members BstConfig
 * uses, doing nothing.
 */
package com.bytedance.ads.convert;

import android.content.Context;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
