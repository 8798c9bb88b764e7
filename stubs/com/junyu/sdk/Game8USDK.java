/*
 * Stand-in for the channel SDK (sign-in and billing can't be had here). It answers through the
 * listener at once: init needs an appid; login and switchAccount sign in this stand-in's account
 * (setAccount, "guest" by default; an empty account cancels) with a token made from appid and
 * account; pay answers unpaid unless a test's own call to markNextPayPaid said otherwise; there is
 * no SDK exit dialog, and exit succeeds. Lifecycle and float window calls only log.
 */
package com.junyu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.junyu.sdk.beans.OrderInfo;
import com.junyu.sdk.beans.RoleInfo;
import com.junyu.sdk.beans.UserInfo;
import com.junyu.sdk.interfaces.ISdkResultListener;

public class Game8USDK {
    private static final String TAG = "Game8USDK";
    private static Game8USDK instance;

    private ISdkResultListener listener;
    private String appid;
    private String account = "guest";
    private boolean nextPayPaid;

    public static Game8USDK getInstance() {
        if (instance == null) {
            instance = new Game8USDK();
        }
        return instance;
    }

    /** The account the next login or account switch signs in; "" cancels it. */
    public void setAccount(String account) {
        this.account = account;
    }

    /** For a test's own call only: the next pay is answered as paid. */
    public void markNextPayPaid() {
        nextPayPaid = true;
    }

    public void setSDKListener(ISdkResultListener listener) {
        this.listener = listener;
    }

    public void init(String appid, Activity activity) {
        this.appid = appid;
        Log.i(TAG, "init appid=" + appid);
        if (TextUtils.isEmpty(appid)) {
            listener.onInitFailed("appid 为空");
        } else {
            listener.onInitSuccess();
        }
    }

    private UserInfo signIn() {
        Log.i(TAG, "sign in account=" + account);
        return TextUtils.isEmpty(account) ? null : new UserInfo(account, appid + ":" + account);
    }

    public void login(Activity activity) {
        UserInfo user = signIn();
        if (user == null) {
            listener.onLoginCancel();
        } else {
            listener.onLoginSuccess(user);
        }
    }

    public void switchAccount(Activity activity) {
        UserInfo user = signIn();
        if (user == null) {
            listener.onSwitchAccountCancel();
        } else {
            listener.onSwitchAccountSuccess(user);
        }
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        listener.onLogoutSuccess();
    }

    public void setRoleInfo(RoleInfo roleInfo, int eventType, Activity activity) {
        Log.i(TAG, "setRoleInfo eventType=" + eventType);
        listener.onSetRoleInfoSuccess();
    }

    public void pay(OrderInfo orderInfo, Activity activity) {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        Log.i(TAG, "pay cpOrderId=" + orderInfo.getCpOrderId() + " money=" + orderInfo.getMoney() + " paid=" + paid + " uid=" + orderInfo.getUid());
        if (paid) {
            listener.onPaySuccess(orderInfo.getCpOrderId(), orderInfo.getMoney(), "paid");
        } else {
            listener.onPayFailed(orderInfo.getCpOrderId(), "未支付");
        }
    }

    public boolean isSupportExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        listener.onExitSuccess();
    }

    public void showFloatWindow(Activity activity) {
        Log.i(TAG, "showFloatWindow");
    }

    public void hideFloatWindow(Activity activity) {
        Log.i(TAG, "hideFloatWindow");
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }
}
