package com.torleren.usrcck.type;

/** 游戏横竖屏
 * @hide */
public class Orientation {
    /** 竖屏 */
    public static String Portrait = "0";
    /** 横屏 */
    public static String Landscape = "1";
}
