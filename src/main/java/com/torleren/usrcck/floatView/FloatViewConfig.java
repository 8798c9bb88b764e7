package com.torleren.usrcck.floatView;

import android.graphics.Bitmap;

/**
 * Lazily created singleton holding the images and URL used by the floating ball; getInstance is
 * not synchronized.
 */
public class FloatViewConfig {
    /**
     * Must be set before an AsideFloatView is built, because its constructor reads both bitmaps.
     */
    public Bitmap borderImage;//user center ball border picture, can be with background image
    public Bitmap ballImage;//user center ball image
    public String userCenterUrl;//user center url
    static FloatViewConfig instance;

    public static FloatViewConfig getInstance() {
        if (instance == null) {
            instance = new FloatViewConfig();
        }
        return instance;
    }
}
