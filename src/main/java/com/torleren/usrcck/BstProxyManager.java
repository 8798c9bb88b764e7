/*
 * Answers each channel action at once, on the calling thread, through the result methods inherited
 * from ThirdProxyManager. Protocol and init succeed, while login, account switch and pay fail with
 * the 未配置渠道 message. Logout and the lifecycle hooks do nothing.
 */
package com.torleren.usrcck;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.torleren.proxy.ProxyPay;
import com.torleren.proxy.ProxyRole;
import com.torleren.proxy.ThirdProxyManager;
import com.torleren.usrcck.units.BstLog;

/**
 * 没有可用渠道时的默认实现：初始化成功，登录、切换账号和支付都报失败，
 * 退出时由 NorriRiaManager 弹出确认框。
 */
public class BstProxyManager extends ThirdProxyManager {
    private static final String TAG = "BstProxyManager";
    private static final String NO_CHANNEL = "未配置渠道";

    @Override
    public boolean protocol() {
        // Reports before returning true, so the result method has already run when the caller sees
        // the return value.
        onProtocol(true);
        return true;
    }

    @Override
    public void initSDK(Context context) {
        BstLog.i(TAG, "initSDK: " + NO_CHANNEL);
        // The success report still passes an error object, with code 1; the failures below use
        // code 0.
        onInit(true, newError(1, "init success"));
    }

    @Override
    public void login() {
        // No ProxyLoginInfo exists without a channel, so null goes with the failure.
        onLogin(false, null, newError(0, NO_CHANNEL));
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchAccount() {
        onChangeAccount(false, null, newError(0, NO_CHANNEL));
    }

    @Override
    public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
        // Echoes the fx order id so the failure can be matched to its order.
        onPay(false, proxyPay.getFx_order_id(), newError(0, NO_CHANNEL));
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public void showFloat(boolean show) {
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
