/*
 * Defines one result method per channel action, each with a success flag. Login and account change
 * report a fid string here, while ProxyManager's own result methods take a ProxyLoginInfo.
 */
package com.torleren.proxy;

/**
 * 渠道代理把每个结果报给 NorriRiaManager 的回调。
 */
public interface ProxyCallback {
    void onProtocol(boolean isSuccess);

    void onInit(boolean isSuccess, ProxyError error);

    void onLogin(boolean isSuccess, String fid, ProxyError error);

    void onLogout(boolean isSuccess, ProxyError error);

    void onChangeAccount(boolean isSuccess, String fid, ProxyError error);

    void onUpdateRole(boolean isSuccess, ProxyRole proxyRole, ProxyError error);

    void onPay(boolean isSuccess, String orderId, ProxyError error);

    void onExit(boolean isSuccess);

    /**
     * Unlike the other methods it carries no success flag and no data.
     */
    void doChangeAccount();
}
