/*
 * Stand-in for the channel SDK's result listener (the real SDK can't be had here): the results
 * that com.norriria.usrcck.Manager handles.
 */
package com.junyu.sdk.interfaces;

import com.junyu.sdk.beans.UserInfo;

public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String msg);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    void onLoginFailed(String msg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String msg);

    void onPaySuccess(String cpOrderId, String money, String msg);

    void onPayCancel(String cpOrderId);

    void onPayFailed(String cpOrderId, String msg);

    void onSwitchAccountSuccess(UserInfo userInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String msg);

    void onLogoutSuccess();

    void onLogoutFailed(String msg);

    void onExitSuccess();

    void onExitFailed(String msg);
}
