/*
 * Base for channel adapters that sit between a third-party SDK and the game-facing callback. Each
 * SDK result handed to an on* method is either forwarded to mProxyCallback or first checked with
 * the backend through ProxyHttpHelp. onAppCreate reads the haowai.json asset and must run before
 * any server call, because gameId, merchant and the helper's domain come from it. A successful
 * login or account change stores fid, which later role reports and orders send back. Orders are
 * created on the server first, and only a status of 1 leads to pay() with the server's sign,
 * timestamp and order id.
 */
package com.torleren.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.torleren.usrcck.units.BstLog;
import com.torleren.usrcck.util.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入第三方服务实现此类
 */
public abstract class ThirdProxyManager extends ProxyManager {
    /**
     * Owns the HTTP calls; its fx_domain and mActivity fields are filled in by the lifecycle
     * methods below rather than at construction.
     */
    private ProxyHttpHelp mProxyHttpHelp = new ProxyHttpHelp();
    protected ProxyRole mProxyRole;
    protected JSONObject bstConfig;
    /**
     * gameId, merchant and payCallbackUrl start as empty strings so they stay non-null when the
     * config asset cannot be read; fid and userId stay null until a login succeeds.
     */
    protected String fid, userId, gameId = "", merchant = "", payCallbackUrl = "";

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        try {
            // Any failure reading or parsing the asset is swallowed, leaving the empty defaults
            // and bstConfig null; optString yields an empty string for a missing key, so a partial
            // config does not throw.
            String bstConfigJson = AssetsUtils.readAssetsString(application, "haowai.json");
            bstConfig = new JSONObject(bstConfigJson);
            gameId = bstConfig.optString("fx_game_id");
            merchant = bstConfig.optString("fx_merchant_id");
            payCallbackUrl = bstConfig.optString("fx_merchant_url");
            mProxyHttpHelp.fx_domain = bstConfig.optString("fx_domain");
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // Copies the base class's mActivity field after its own onActivityCreate has run, not the
        // parameter, so the helper uses whatever activity the base class tracks.
        mProxyHttpHelp.mActivity = mActivity;
    }

    @Override
    public void onProtocol(boolean isSuccess) {
        // The flag is written only on acceptance; the launch check in NorriRiaManager.showProtocol
        // reads the same "torleren"/"isProtocol" pair to skip the protocol next time.
        if(isSuccess&&mApplication!=null){
            SharedPreferences sharedPreferences = mApplication.getSharedPreferences("torleren",
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isProtocol", true).commit();
        }
        // With no callback registered, declining the protocol closes the current activity and ends
        // the process; accepting with no callback does nothing further.
        if (mProxyCallback != null) {
            mProxyCallback.onProtocol(isSuccess);
        } else if (!isSuccess) {
            if (mActivity != null) {
                mActivity.finish();
            }
            System.exit(0);
        }
    }

    @Override
    public void onInit(boolean isSuccess, ProxyError error) {
        // Re-syncs the helper's activity with the current mActivity before the result is passed
        // on, so requests sent after init use it.
        mProxyHttpHelp.mActivity = mActivity;
        if (mProxyCallback != null) {
            mProxyCallback.onInit(isSuccess, error);
        }
    }

    @Override
    public void onLogin(boolean isSuccess, ProxyLoginInfo info, ProxyError error) {
        // error must be non-null on failure, since its msg is logged; the game gets an empty fid
        // rather than the stored one.
        if (!isSuccess) {
            if (mProxyCallback != null) {
                mProxyCallback.onLogin(false, "", error);
            }
            BstLog.i("torleren","ProxyManager - onLogin - 登录失败：" + error.msg);
            return;
        }
        //在这里调用服务端上报登录信息接口
        mProxyHttpHelp.postLogin(gameId, merchant, info, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("torleren","ProxyManager - onLogin - onResult：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    error.code = jsonObject.optInt("status");
                    error.msg = jsonObject.optString("msg");
                    boolean success = error.code == 1;
                    if (success) {
                        fid = jsonObject.optString("fid");
                        userId = jsonObject.optString("userId");
                    }
                    if (mProxyCallback != null) {
                        mProxyCallback.onLogin(success, fid, error);
                    }
                } catch (Exception e) {
                    // A body that is not JSON reports failure with whatever fid an earlier login
                    // stored, possibly null.
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onLogin(false, fid, error);
                    }
                }
            }
        });
    }

    @Override
    public void onLogout(boolean isSuccess, ProxyError error) {
        if (mProxyCallback != null) {
            mProxyCallback.onLogout(isSuccess, error);
        }
    }

    @Override
    public void onChangeAccount(boolean isSuccess, ProxyLoginInfo info, ProxyError error) {
        if (!isSuccess) {
            if (mProxyCallback != null) {
                mProxyCallback.onChangeAccount(false, "", error);
            }
            BstLog.i("torleren","ProxyManager - onChangeAccount - 切换账号失败：" + error.msg);
            return;
        }
        //在这里调用服务端上报登录信息接口
        mProxyHttpHelp.postLogin(gameId, merchant, info, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("torleren","ProxyManager - onChangeAccount - onResult：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    error.code = jsonObject.optInt("status");
                    error.msg = jsonObject.optString("msg");
                    boolean success = error.code == 1;
                    if (success) {
                        fid = jsonObject.optString("fid");
                    }
                    if (mProxyCallback != null) {
                        mProxyCallback.onChangeAccount(success, fid, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As for login, an unreadable answer still reports a failed account change.
                    if (mProxyCallback != null) {
                        mProxyCallback.onChangeAccount(false, fid, error);
                    }
                }
            }
        });
    }


    @Override
    public void onUpdateRole(boolean isSuccess, ProxyRole proxyRole, ProxyError error) {
        if (!isSuccess) {
            if (mProxyCallback != null) {
                mProxyCallback.onUpdateRole(false, proxyRole, error);
            }
            BstLog.i("torleren","ProxyManager - onUpdateRole - 上报角色失败：" + error.msg);
            return;
        }
        //在这里调用服务端上报角色信息接口
        mProxyHttpHelp.postRole(gameId, merchant, fid, proxyRole, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    BstLog.i("torleren","ProxyManager - onUpdateRole - onResult：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    error.code = jsonObject.optInt("status");
                    error.msg = jsonObject.optString("msg");
                    if (mProxyCallback != null) {
                        // Status 1 is reported as success, and the same role object that was
                        // submitted is passed back.
                        mProxyCallback.onUpdateRole(error.code == 1, proxyRole, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onUpdateRole(false, proxyRole, error);
                    }
                }
            }
        });
    }

    @Override
    public void createOrder(final ProxyPay proxyPay, final ProxyRole proxyRole) {
        //在这里调用服务端充值下单接口
        mProxyHttpHelp.postCreateOrder(gameId, merchant, fid, proxyRole, proxyPay, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                // A fresh error object per order, so a failure of one order never carries another
                // order's code or msg.
                final ProxyError error = new ProxyError();
                try {
                    BstLog.i("torleren","ProxyManager - onCreateOrder - onResult：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    error.code = jsonObject.optInt("status");
                    error.msg = jsonObject.optString("msg");
                    if (error.code == 1) {
                        // The server's sign and timestamp replace the caller's, and its order id
                        // is set both as fx_order_id and as extras params, overwriting the
                        // caller's extras, before the SDK payment starts.
                        String sign = jsonObject.optString("sign");
                        String timestamp = jsonObject.optString("timestamp");
                        String order_id = jsonObject.optString("fx_order_id");
                        proxyPay.setSign(sign);
                        proxyPay.setFx_order_id(order_id);
                        proxyPay.setTimestamp(timestamp);
                        proxyPay.setExtrasParams(order_id);
                        pay(proxyRole, proxyPay);
                    } else {
                        // Failures are keyed by the game's own cp order id, since no server order
                        // id exists yet.
                        if (mProxyCallback != null) {
                            mProxyCallback.onPay(false, proxyPay.getCp_order_id(), error);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onPay(false, proxyPay.getCp_order_id(), error);
                    }
                }
            }
        });
    }

    @Override
    public void onPay(boolean isSuccess, final String orderId, ProxyError error) {
        if (mProxyCallback != null) {
            mProxyCallback.onPay(isSuccess, orderId, error);
        }
    }

    @Override
    public void onExit(boolean isSuccess) {
        if (mProxyCallback != null) {
            mProxyCallback.onExit(isSuccess);
        }
    }

    @Override
    public void updateRole(ProxyRole proxyRole) {
        // Only stores the role; no server report is made here, unlike onUpdateRole.
        this.mProxyRole = proxyRole;
    }

    @Override
    public void clean() {
        // Drops the helper's activity reference until onActivityCreate or onInit assigns one
        // again.
        mProxyHttpHelp.mActivity = null;
    }

    @Override
    public void doChangeAccount() {
        switchAccount();
    }


}
