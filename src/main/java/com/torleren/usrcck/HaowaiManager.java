/*
 * Adapts the NorriRiaManager singleton SDK to the ThirdProxyManager contract: requests such as
 * login, pay and role upload are forwarded to the SDK, and its GCallback events are turned back
 * into the inherited onInit, onLogin, onLogout and onPay reports. initSDK must run first, because
 * it registers the only callback through which results come back. pay() keeps the ProxyPay it was
 * given so the later, asynchronous recharge callbacks can name the order. Activity lifecycle,
 * intent, permission and result events are passed straight to the SDK, some after the parent's
 * handler.
 */
package com.torleren.usrcck;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.torleren.usrcck.model.GameRoleData;
import com.torleren.usrcck.model.OrderInfo;
import com.torleren.usrcck.units.GCallback;
import com.torleren.proxy.ProxyLoginInfo;
import com.torleren.proxy.ProxyPay;
import com.torleren.proxy.ProxyRole;
import com.torleren.proxy.ThirdProxyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HaowaiManager extends ThirdProxyManager {

    private static final String TAG = "btsdkThird";
    /**
     * Set only by pay(); the recharge callbacks read its order id, so they expect pay() to have
     * run first.
     */
    private ProxyPay mProxyPay;
    private boolean isSwitchAccount;

    @Override
    public boolean protocol() {
        // Consent is reported as granted at once, with no prompt shown.
        onProtocol(true);
        return true;
    }

    @Override
    public void initSDK(Context context) {
        Log.i(TAG, "initSDK");
        // The SDK is initialised with the inherited mActivity, not the context argument; every
        // result below comes back through this single callback object.
        NorriRiaManager.getInstance().init(mActivity, new GCallback() {
            @Override
            public void relogin() {
                //重新登录
            }

            @Override
            public void sdk_init_success() {
                //初始化成功
                Log.i(TAG, "sdk_init_success");
                // Status codes follow one rule across this class: 1 goes with success, 0 with
                // failure.
                onInit(true, newError(1, "init success"));
            }

            @Override
            public void sdk_init_fail() {
                //初始化失败
                Log.i(TAG, "sdk_init_fail");
                onInit(false, newError(0, "init fail"));
            }

            @Override
            public void sdk_login_success(String uid) throws JSONException {
                //登录成功
                Log.e(TAG, "loginSuccess uid: " + uid);
                try {
                    ProxyLoginInfo loginInfo = new ProxyLoginInfo();
                    loginInfo.setUid(uid);
                    // Ext is always the empty JSON object string {}, as the SDK supplies only a
                    // uid.
                    loginInfo.setExt(new JSONObject().toString());
                    Log.e(TAG, "login mActivity:" + mActivity);
                    onLogin(true, loginInfo, newError(1, "login success"));
                } catch (Exception e) {
                    // Any exception while building the login info or inside onLogin is turned into
                    // a failed login with a null info.
                    Log.e(TAG, "login onFinish error:" + mActivity, e);
                    onLogin(false, null, newError(0, "login error"));
                }
            }

            // The SDK error code is dropped; only its message reaches onLogin.
            @Override
            public void sdk_login_fail(int errcode, String errmessage) {
                //登录错误
                onLogin(false, null, newError(0, errmessage));
            }

            @Override
            public void sdk_logout() {
                //退出成功
                onLogout(true, newError(1, ""));
            }

            // The SDK message is ignored; the result is tied to the order id saved by the latest
            // pay() call.
            @Override
            public void sdk_recharge_success(String msg) {
                //充值成功
                onPay(true, mProxyPay.getFx_order_id(), newError(1, "pay success"));
            }

            // As on success, errcode is dropped and the order id comes from the saved pay request.
            @Override
            public void sdk_recharge_fail(int errcode, String errmessage) {
                //充值失败
                onPay(false, mProxyPay.getFx_order_id(), newError(0, errmessage));
            }

            @Override
            public void close_sdk_rechargewindow() {

            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void exit_app() {
                // 游戏触发退出逻辑，注意：此回调表示确认退出，请进行资源释放防止内存泄漏
                mActivity.finish();
                // System.exit(0) terminates the process immediately after finish() is requested.
                System.exit(0);
            }

            @Override
            public void show_float_view(String url) {
                //显示浮点
            }

            @Override
            public void show_sdk_webview_width(int model) {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void js_create_order_success_callback(String createdOrder) {
                //创建订单成功
            }
        });
    }

    @Override
    public void login() {
        Log.i(TAG, "login");
        // Only opens the SDK login UI; the result arrives later through sdk_login_success or
        // sdk_login_fail.
        NorriRiaManager.getInstance().SdkShowLogin();
    }

    @Override
    public void logout() {
        // The logout result is reported from sdk_logout, not here.
        NorriRiaManager.getInstance().SdkLogout();
    }

    @Override
    public void switchAccount() {
        isSwitchAccount = true;
        NorriRiaManager.getInstance().SdkChangeAccount();
    }

    @Override
    public void updateRole(ProxyRole proxyRole) {
        // The parent handler runs first, before the role is copied into the SDK's model.
        super.updateRole(proxyRole);
        Log.e(TAG, "updateRole -- proxyRole:" + proxyRole.toString());
        // Every role field is copied one to one into GameRoleData; nothing is validated or
        // defaulted, so null fields pass through.
        GameRoleData gameRoleData = new GameRoleData();
        String serverId = proxyRole.getServerid();//区服id
        String serverName = proxyRole.getServername();//区服name
        String roleId = proxyRole.getRoleid();//角色ID
        String roleName = proxyRole.getRolename();//角色name
        String roleLevel = proxyRole.getRolelevel();//角色level
        String roleBalance = proxyRole.getRolebalance();//角色余额
        //
        gameRoleData.setServerId(serverId);
        gameRoleData.setServerName(serverName);
        gameRoleData.setRoleId(roleId);
        gameRoleData.setRoleName(roleName);
        gameRoleData.setRoleLevel(roleLevel);
        gameRoleData.setRoleBalance(roleBalance);
        gameRoleData.setRoleGender(proxyRole.getRolegender());
        gameRoleData.setRolePower(proxyRole.getRolepower());
        gameRoleData.setPartyId(proxyRole.getPartyid());
        gameRoleData.setPartyName(proxyRole.getPartyname());
        gameRoleData.setPartyRoleId(proxyRole.getPartyroleid());
        gameRoleData.setPartyRoleName(proxyRole.getPartyrolename());

        gameRoleData.setProfession(proxyRole.getProfession());
        gameRoleData.setProfessionId(proxyRole.getProfessionid());

        gameRoleData.setVipLevel(proxyRole.getViplevel());

        gameRoleData.setFriendList(proxyRole.getFriendlist());
        gameRoleData.setEventName(proxyRole.getEventname());

        try {
            NorriRiaManager.getInstance().SdkUploadGameRoleInfo(gameRoleData);
            // Success is reported as soon as the upload call returns without throwing, and it
            // reports the inherited mProxyRole rather than the argument.
            onUpdateRole(true, mProxyRole, newError(1, "update role success"));
        } catch (Exception e) {
            e.printStackTrace();
            onUpdateRole(false, mProxyRole, newError(0, "update role fail"));
        }
    }

    @Override
    public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
        Log.e(TAG, "pay -- proxyRole:" + proxyRole.toString());
        Log.e(TAG, "pay -- proxyPay:" + proxyPay.toString());
        // Saved before the SDK is called so the recharge callbacks can report this order's id.
        this.mProxyPay = proxyPay;

        String goods_desc = proxyPay.getGoods_desc();//商品描述
        String goods_id = proxyPay.getGoods_id();//商品ID
        String goods_name = proxyPay.getGoods_name();//商品名
        String serverId = proxyRole.getServerid();//区服id
        String serverName = proxyRole.getServername();//区服name
        String roleName = proxyRole.getRolename();//角色name
        String roleId = proxyRole.getRoleid();//角色ID
        String roleLevel = proxyRole.getRolelevel();//角色level
        String roleBalance = proxyRole.getRolebalance();//角色余额

        String roleUnion = proxyRole.getPartyid();//公会id
        String roleUnionName = proxyRole.getPartyname();//公会name
        String roleVIPLevel = proxyRole.getViplevel();//vip等级
        String rolePower = proxyRole.getRolepower();//战力

        // Falls back to the goods name when the description is empty or the literal text null; for
        // example goods_desc "null" with goods_name "60 Gems" gives "60 Gems".
        String goodsDesc = TextUtils.isEmpty(goods_desc) || goods_desc.equals("null") ? goods_name : goods_desc;

        //
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(serverId);
        gameRoleData.setServerName(serverName);
        gameRoleData.setRoleId(roleId);
        gameRoleData.setRoleName(roleName);
        gameRoleData.setRoleLevel(roleLevel);
        gameRoleData.setRoleBalance(roleBalance);
        gameRoleData.setPartyRoleId(proxyRole.getPartyroleid());
        gameRoleData.setRolePower(rolePower);
        gameRoleData.setVipLevel(roleVIPLevel);
        gameRoleData.setRoleGender(proxyRole.getRolegender());
        gameRoleData.setPartyId(roleUnion);
        gameRoleData.setPartyName(roleUnionName);

        gameRoleData.setProfessionId(proxyRole.getProfessionid());
        gameRoleData.setProfession(proxyRole.getProfession());
        gameRoleData.setFriendList(proxyRole.getFriendlist());
        gameRoleData.setEventName(proxyRole.getEventname());

        //
        OrderInfo orderInfo = new OrderInfo();
        // The game's own order id is sent as the CP order id; it is the same value the recharge
        // callbacks report back.
        orderInfo.setCpOrderID(proxyPay.getFx_order_id());//游戏厂商订单号
        orderInfo.setAmount(proxyPay.getOrder_amount());//游戏币完整价格
        orderInfo.setCount(proxyPay.getGamecount());//游戏货币数量
        orderInfo.setGoodsID(goods_id);//商品ID
        orderInfo.setGoodsName(goods_name);//商品名字
        orderInfo.setGoodsDesc(goodsDesc);//商品描述
        orderInfo.setExtrasParams(proxyPay.getExtrasParams());//透传字段

        // Timestamp and sign are passed through unchanged; the outcome comes back later through
        // sdk_recharge_success or sdk_recharge_fail.
        NorriRiaManager.getInstance().SdkShowRecharge(gameRoleData, orderInfo, proxyPay.getTimestamp(), proxyPay.getSign());
    }

    @Override
    public void showFloat(boolean isShow) {
    }

    @Override
    public boolean exit() {
        // Returns true whatever the SDK does, telling the caller the exit is handled; the process
        // itself is only ended in exit_app.
        NorriRiaManager.getInstance().onBackPressed();
        return true;
    }

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
    }

    /**
     * Restart, start, pause, resume and stop are forwarded to the SDK without calling the parent's
     * handlers.
     */
    @Override
    public void onActivityRestart() {
        NorriRiaManager.getInstance().onRestart();
    }

    @Override
    public void onActivityStart() {
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    public void onActivityPause() {
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    public void onActivityResume() {
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    public void onActivityStop() {
        NorriRiaManager.getInstance().onStop();
    }


    @Override
    public void onActivityDestroy() {
        // The parent's destroy handling runs before the SDK is told.
        super.onActivityDestroy();
        NorriRiaManager.getInstance().onDestroy();
    }

    /**
     * New intents, configuration changes and focus changes reach the parent first, then the SDK.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NorriRiaManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {
        super.onActivityConfigurationChanged(configuration);
        NorriRiaManager.getInstance().onActivityConfigurationChanged(configuration);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NorriRiaManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Permission and activity results go only to the SDK; the parent's handlers are not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These application-level hooks are left empty, so these events reach neither the parent nor
     * the SDK.
     */
    @Override
    public void attachBaseContext(Application application, Context context) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
    }

    @Override
    public void onTerminate(Application application) {
    }
}
