/*
 * Keeps the Activity, Application and callback a channel needs. It declares three groups of
 * methods: actions the shell asks of the channel, result methods a channel calls when an action
 * ends, and lifecycle hooks forwarded from the app. Six hooks have empty default bodies here and
 * two only record a field. The rest are abstract, so every concrete channel, such as
 * BstProxyManager through ThirdProxyManager, supplies them.
 */
package com.torleren.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道代理的基类：NorriRiaManager 只通过它调用渠道，渠道的结果经 mProxyCallback 回到 NorriRiaManager。
 */
public abstract class ProxyManager {
    protected Activity mActivity;
    protected Application mApplication;
    /**
     * Null until setCallback is called.
     */
    protected ProxyCallback mProxyCallback;

    public void setCallback(ProxyCallback callback) {
        this.mProxyCallback = callback;
    }

    /**
     * Null until onActivityCreate has run.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Only builds the object; it reports nothing by itself.
     */
    public ProxyError newError(int code, String msg) {
        ProxyError error = new ProxyError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    /**
     * A subclass that overrides this without calling it leaves mApplication null.
     */
    public void onAppCreate(Application application) {
        this.mApplication = application;
    }

    /**
     * A subclass that overrides this without calling it leaves mActivity, and so getActivity,
     * null.
     */
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    public void onActivityDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onTrimMemory(Application application, int level) {
    }

    public void onLowMemory(Application application) {
    }

    // 渠道接口
    public abstract boolean protocol();

    public abstract void initSDK(Context context);

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    public abstract void doChangeAccount();

    public abstract void updateRole(ProxyRole proxyRole);

    /**
     * createOrder takes (pay, role) while pay takes (role, pay); keep the argument order straight
     * when calling either.
     */
    public abstract void createOrder(ProxyPay proxyPay, ProxyRole proxyRole);

    public abstract void pay(ProxyRole proxyRole, ProxyPay proxyPay);

    public abstract boolean exit();

    public abstract void showFloat(boolean show);

    public abstract void clean();

    // 渠道结果
    public abstract void onProtocol(boolean isSuccess);

    public abstract void onInit(boolean isSuccess, ProxyError error);

    /**
     * Login and account-change results arrive with a ProxyLoginInfo, which can be null on failure,
     * as BstProxyManager passes it.
     */
    public abstract void onLogin(boolean isSuccess, ProxyLoginInfo info, ProxyError error);

    public abstract void onLogout(boolean isSuccess, ProxyError error);

    public abstract void onChangeAccount(boolean isSuccess, ProxyLoginInfo info, ProxyError error);

    public abstract void onUpdateRole(boolean isSuccess, ProxyRole proxyRole, ProxyError error);

    public abstract void onPay(boolean isSuccess, String orderId, ProxyError error);

    public abstract void onExit(boolean isSuccess);

    // 生命周期
    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onTerminate(Application application);

    public abstract void onConfigurationChanged(Application application, Configuration newConfig);

    public abstract void onActivityRestart();

    public abstract void onActivityStart();

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    public abstract void onActivityStop();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
