/*
 * Stand-in for an ad SDK that BstConfig calls (it can't be had here): the members BstConfig
 * uses, doing nothing.
 */
package com.bytedance.applog.game;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
    }
}
