/*
 * Lists the notifications the SDK sends to the game: init and login results, recharge results,
 * logout, window and web view requests, exit and relogin.
 */
package com.torleren.usrcck.units;

import org.json.JSONException;

/**
 * 游戏接入 SDK 时实现的回调。
 */
public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    /**
     * Declared to throw JSONException, so an implementation can parse info as JSON without
     * catching.
     */
    void sdk_login_success(String info) throws JSONException;

    void sdk_login_fail(int code, String msg);

    void sdk_recharge_success(String msg);

    void sdk_recharge_fail(int code, String msg);

    void sdk_logout();

    void close_sdk_rechargewindow();

    void hide_sdk_loginwindow();

    void exit_app();

    void relogin();

    void show_float_view(String url);

    void show_sdk_webview();

    void show_sdk_webview_width(int model);

    void js_create_order_success_callback(String createdOrder);
}
