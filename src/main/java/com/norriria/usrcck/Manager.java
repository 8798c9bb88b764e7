/*
 * Adapts the Game8USDK to the ThirdProxyManager contract. initSDK reads the appid from an asset
 * JSON and registers one listener before starting SDK init. That listener turns every asynchronous
 * SDK result into the matching base-class report (onInit, onLogin, onPay, onLogout, onExit). The
 * instance keeps shared state between calls: initSuccess gates login; uid and token come from
 * login or account switch and are cleared by logout; ext comes from createOrder; mProxyPay comes
 * from pay. Activity lifecycle events go to the SDK only while mActivity is set, and onCreate only
 * for that same activity.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.torleren.proxy.ProxyLoginInfo;
import com.torleren.proxy.ProxyPay;
import com.torleren.proxy.ProxyRole;
import com.torleren.proxy.ThirdProxyManager;
import com.torleren.usrcck.util.AssetsUtils;
import com.junyu.sdk.Game8USDK;
import com.junyu.sdk.beans.OrderInfo;
import com.junyu.sdk.beans.RoleInfo;
import com.junyu.sdk.beans.UserInfo;
import com.junyu.sdk.interfaces.ISdkResultListener;

import org.json.JSONObject;

public class Manager extends ThirdProxyManager {
    private static final String TAG = "[NorriRia]";
    /**
     * The order from the most recent pay call; the pay callbacks report its fx order id instead of
     * the cpOrderId the SDK hands back.
     */
    private ProxyPay mProxyPay;
    /**
     * Set by login success and by account switch, cleared by logout success; login consumes the
     * token but leaves uid for later orders.
     */
    private String uid, token;
    /**
     * Taken from the asset in initSDK and sent again with every order; optString leaves it "" when
     * the key is absent.
     */
    private String appid;
    /**
     * Becomes true only in onInitSuccess and is not reset anywhere here, so one successful init
     * enables login for the object's lifetime.
     */
    private boolean initSuccess;
    private boolean isSwitchAccount;
    /**
     * Extras of the last order passed to createOrder, read by pay; null until createOrder has run.
     */
    String ext;
    @Override
    public boolean protocol() {
        Log.e(TAG, "protocol:");
        onProtocol(true);
        return true;
    }


    @Override
    public void initSDK(final Context context) {
        Log.e(TAG, "initSDK:");
        try {
            String params = AssetsUtils.readAssetsString(this.mActivity,"bst_params.json");
            JSONObject jsonObject = new JSONObject(params);
            appid = jsonObject.optString("appid");
            Game8USDK.getInstance().setSDKListener(new ISdkResultListener() {
                @Override
                public void onInitSuccess() {
                    Log.e(TAG, "初始化成功");
                    // The flag is set before onInit so a login started from the init report
                    // already passes the check in login.
                    initSuccess = true;
                    onInit(true, newError(1, "init success"));


                }

                @Override
                public void onInitFailed(String msg) {
                    Log.e(TAG, "初始化失败:" + msg);
                    onInit(false, newError(0, "初始化失败:" + msg));
                }

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    Log.e(TAG, "登录成功");
                    uid = userInfo.getUid();
                    token = userInfo.getToken();
                    // The uid and token are kept in the fields as well. A later login call that
                    // finds the token set replays them instead of opening the SDK login again;
                    // the uid stays for pay.
                    doLogin(uid,token);

                }

                @Override
                public void onLoginCancel() {
                    Log.e(TAG, "登录取消");
                    onLogin(false, null, newError(0, "登录取消"));
                }

                @Override
                public void onLoginFailed(String msg) {
                    Log.e(TAG, "登录失败：" + msg);
                    onLogin(false, null, newError(0, "登录失败：" + msg));
                }

                @Override
                public void onSetRoleInfoSuccess() {

                }

                @Override
                public void onSetRoleInfoFailed(String msg) {
                    Log.e(TAG, "角色上报失败："+msg);
                }

                @Override
                public void onPaySuccess(String cpOrderId, String money, String msg) {
                    Log.e(TAG, "支付成功");
                    onPay(true, mProxyPay.getFx_order_id(), newError(1, "pay success"));
                }


                @Override
                public void onPayCancel(String cpOrderId) {
                    Log.e(TAG, "支付取消");
                    onPay(false, mProxyPay.getFx_order_id(), newError(0, "支付取消"));
                }

                @Override
                public void onPayFailed(String cpOrderId, String msg) {
                    Log.e(TAG, "支付失败：" + msg);
                    onPay(false, mProxyPay.getFx_order_id(), newError(0, "支付失败：" + msg));
                }

                @Override
                public void onSwitchAccountSuccess(UserInfo userInfo) {
                    Log.e(TAG, "切换账号成功");
                    isSwitchAccount = true;
                    uid = userInfo.getUid();
                    token = userInfo.getToken();
                    onLogout(true, newError(1, ""));
                    Game8USDK.getInstance().hideFloatWindow(Manager.this.mActivity);
                }

                @Override
                public void onSwitchAccountCancel() {
                    Log.e(TAG, "切换账号取消");
                }

                @Override
                public void onSwitchAccountFailed(String msg) {
                    Log.e(TAG, "切换账号失败："+msg);
                }

                @Override
                public void onLogoutSuccess() {
                    Log.e(TAG, "退出账号成功");
                    // The logged-out account is not replayed by the next login.
                    uid = null;
                    token = null;
                    onLogout(true, newError(1, ""));
                    Game8USDK.getInstance().hideFloatWindow(Manager.this.mActivity);
                }

                @Override
                public void onLogoutFailed(String msg) {
                    Log.e(TAG, "退出账号失败:" + msg);
                    onLogout(false, newError(0, "退出账号失败:" + msg));
                }

                @Override
                public void onExitSuccess() {
                    onExit(true);
                }

                @Override
                public void onExitFailed(String msg) {
                    Log.e(TAG, "退出游戏失败："+msg);
                    onExit(false);
                }
            });
            // The listener has to be registered before init so the init result reaches
            // onInitSuccess or onInitFailed.
            Game8USDK.getInstance().init(appid,mActivity);
        } catch (Exception e) {
            Log.e(TAG, "initSDK error:", e);
            onInit(false, newError(0, "init failed"));
        }
    }

    @Override
    public void login() {
        Log.e(TAG, "login yyyy initSuccess:" + initSuccess);
        // Calling login before onInitSuccess fails right away instead of queuing the request.
        if (!initSuccess) {
            Log.e(TAG, "登录失败，还未初始化完成");
            onLogin(false, null, newError(0, "login error"));
            return;
        }
        // The SDK login UI opens only when the token is empty. Otherwise the cached pair is used
        // once and the token cleared, so the next login opens the UI again; the uid stays for pay.
        if(TextUtils.isEmpty(token)){
            Game8USDK.getInstance().login(mActivity);
        }else{
            String uid=this.uid,token=this.token;
            this.token=null;
            doLogin(uid, token);
        }
    }

    /**
     * Builds the reported login from uid plus an ext JSON holding the token, e.g. token "abc"
     * gives ext {"token":"abc"}; org.json drops a null value, so a null token gives "{}".
     */
    private void doLogin(String uid,String token) {
        try {
            ProxyLoginInfo proxyLoginInfo = new ProxyLoginInfo();
            proxyLoginInfo.setUid(uid);
            JSONObject jo = new JSONObject();
            jo.put("token",token);
            proxyLoginInfo.setExt(jo.toString());
            Log.e(TAG, "login mActivity:" + mActivity);
            onLogin(true, proxyLoginInfo, newError(1, "login success"));
            // The float window is shown only after a successful login report; logout and account
            // switch hide it again.
            Game8USDK.getInstance().showFloatWindow(mActivity);
        } catch (Exception e) {
            Log.e(TAG, "login onFinish error:" + mActivity, e);
            onLogin(false, null, newError(0, "login error"));
        }
    }

    @Override
    public void logout() {
        // No result is reported here; it arrives later through onLogoutSuccess or onLogoutFailed.
        Game8USDK.getInstance().logout(mActivity);
    }

    @Override
    public void switchAccount() {
        isSwitchAccount = true;
        // The outcome arrives through the onSwitchAccount callbacks; only success reports anything
        // to the base class.
        Game8USDK.getInstance().switchAccount(mActivity);
    }

    /**
     * TextUtils.isEmpty covers null too, so null and "" both come back as "".
     */
    private String fmtNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public void updateRole(ProxyRole proxyRole) {
        super.updateRole(proxyRole);
        Log.e(TAG, "updateRole -- proxyRole:" + proxyRole.toString());
        String serverid = proxyRole.getServerid();
        String servername = proxyRole.getServername();
        String rolename = proxyRole.getRolename();
        String roleid = proxyRole.getRoleid();
        String rolelevel = proxyRole.getRolelevel();
        String rolebalance = proxyRole.getRolebalance();
        String viplevel = proxyRole.getViplevel();
        // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000; the same value fills
        // both the creation time and the level-up time.
        long time = System.currentTimeMillis() / 1000;
        String rolepower = proxyRole.getRolepower();
        String partyname = proxyRole.getPartyname();
        String partyid = proxyRole.getPartyid();
        String eventname = proxyRole.getEventname();

        RoleInfo roleInfo = new RoleInfo();
        // 角色Id
        roleInfo.setRoleId(roleid);
        // 角色名称
        roleInfo.setRoleName(rolename);
        // 角色等级
        roleInfo.setRoleLevel(rolelevel);
        // 服务器Id
        roleInfo.setServerId(serverid);
        // 服务器名称
        roleInfo.setServerName(servername);

        // 角色创建时间（时间戳）
        roleInfo.setRoleCreateTime(time + "");

        // 玩家当前总战力
        roleInfo.setFightValue(rolepower);

        // 角色货币余额
        roleInfo.setMoneyNum(rolebalance);

        // vip等级
        roleInfo.setVip(viplevel);

        // 角色等级提升时间
        roleInfo.setRoleLevelTime(time + "");

        // 公会id
        roleInfo.setPartyId(partyid);

        // 公会名称
        roleInfo.setPartyName(partyname);

        // 公会内角色ID
        roleInfo.setPartyRoleId("");

        // 公会内角色名称
        roleInfo.setPartyRoleName("");

        // 性别
        roleInfo.setGender("1");

        // 职业id
        roleInfo.setProfessionId("");

        // 职业名称
        roleInfo.setProfession("");


        // 好友列表
        roleInfo.setFriendList("[{}]");

        // 角色其他数据
        roleInfo.setAttach("{}");

        // Stays 4 when eventname is null or empty or matches neither group, e.g. "创建角色" gives 2,
        // "进入游戏" gives 3, "升级" gives 4.
        int eventType = 4;

        // Matching is by the exact type number or by a keyword character within the name, so a
        // name that contains keywords from both groups resolves to 2.
        if(!TextUtils.isEmpty(eventname)){
            if(   eventname.equals("2")
                    || eventname.contains("建")
                    || eventname.contains("创")
                    || eventname.contains("生")){
                eventType = 2;
                // 角色创建
            }else if(eventname.equals("3")
                    || eventname.contains("入")
                    || eventname.contains("进")
                    || eventname.contains("开")){
                eventType = 3;
                // 进入游戏
            }else{
                eventType = 4;
            }
        }

        Game8USDK.getInstance().setRoleInfo(roleInfo, eventType, mActivity);
        // Success is reported as soon as the request is handed to the SDK; onSetRoleInfoFailed
        // only logs, so a later SDK rejection is not reported back.
        onUpdateRole(true, mProxyRole, newError(1, "update role success"));
    }

    @Override
    public void createOrder(ProxyPay proxyPay, ProxyRole proxyRole) {
        // Each createOrder overwrites ext, so pay sends the extras of the latest order created,
        // not necessarily of the order being paid.
        ext = proxyPay.getExtrasParams();
        super.createOrder(proxyPay, proxyRole);
    }

    @Override
    public void pay(final ProxyRole proxyRole, final ProxyPay proxyPay) {
        Log.e(TAG, "pay -- proxyRole:" + proxyRole.toString());
        Log.e(TAG, "pay -- proxyPay:" + proxyPay.toString());
        // Stored before the SDK call so the pay callbacks can read the order's fx order id; a
        // newer pay call replaces it.
        mProxyPay = proxyPay;
        // The amount goes on in its plain string form with no unit conversion.
        String price = proxyPay.getOrder_amount() + "";
        Log.e(TAG, "pay -- price:" + price);
        String productDesc = proxyPay.getGoods_desc();
        String productId = proxyPay.getGoods_id();
        String productName = proxyPay.getGoods_name();
        String serverid = proxyRole.getServerid();
        String servername = proxyRole.getServername();
        String rolename = proxyRole.getRolename();
        String roleid = proxyRole.getRoleid();
        String rolelevel = proxyRole.getRolelevel();
        long time = System.currentTimeMillis() / 1000;

        OrderInfo orderInfo = new OrderInfo();
        // 用户id
        orderInfo.setUid(uid);
        // 应用id
        orderInfo.setAppId(appid);
        // 服务器Id
        orderInfo.setServerId(serverid);
        // 服务器名称
        orderInfo.setServerName(servername);
        // 角色id
        orderInfo.setRoleId(roleid);
        // 角色名称
        orderInfo.setRoleName(rolename);
        // 角色等级
        orderInfo.setRoleLevel(rolelevel);

        // 厂商的订单号
        orderInfo.setCpOrderId(proxyPay.getFx_order_id());
        // 金额
        orderInfo.setMoney(price);
        // 商品ID
        orderInfo.setProductId(productId);
        // 商品名称
        orderInfo.setProductName(productName);
        // 商品描述
        orderInfo.setProductDesc(productDesc);

        // 购买道具数量
        orderInfo.setCount("1");

        // 购买道具数量单位
        orderInfo.setQuantifier("个");

        // 时间戳（单位：秒）
        orderInfo.setTime(time + "");

        // 扩展参数
        orderInfo.setExtString(ext);

        Game8USDK.getInstance().pay(orderInfo, mActivity);
    }

    @Override
    public boolean exit() {
        // Either path returns true at once; the real outcome comes through onExitSuccess or
        // onExitFailed, and a tap on the local dialog's cancel button only closes it, with no
        // onExit report.
        if (Game8USDK.getInstance().isSupportExitDialog()) {
            Game8USDK.getInstance().exit(mActivity);
        } else {
            new AlertDialog.Builder(mActivity).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Game8USDK.getInstance().exit(mActivity);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        return true;
    }

    /**
     * Application-level hooks below this point (context attach, float toggle, terminate,
     * configuration, memory) do nothing for this SDK beyond what the base class does.
     */
    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void showFloat(boolean show) {

    }

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);

    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // Only the activity held in mActivity is created in the SDK; other activities pass through
        // the base class alone.
        if (activity == mActivity) {
            Game8USDK.getInstance().onCreate(mActivity);
        }
    }

    @Override
    public void onActivityRestart() {
        // The remaining lifecycle hooks forward to the SDK with mActivity whenever it is set,
        // without checking which activity raised the event.
        if (mActivity != null) {
            Game8USDK.getInstance().onRestart(mActivity);
        }
    }

    @Override
    public void onActivityStart() {
        if (mActivity != null) {
            Game8USDK.getInstance().onStart(mActivity);
        }
    }

    @Override
    public void onActivityPause() {
        if (mActivity != null) {
            Game8USDK.getInstance().onPause(mActivity);
        }
    }

    @Override
    public void onActivityResume() {
        if (mActivity != null) {
            Game8USDK.getInstance().onResume(mActivity);
        }
    }

    @Override
    public void onActivityStop() {
        if (mActivity != null) {
            Game8USDK.getInstance().onStop(mActivity);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mActivity != null) {
            Game8USDK.getInstance().onDestroy(mActivity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mActivity != null) {
            // The SDK receives only the intent, not the activity.
            Game8USDK.getInstance().onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity != null) {
            // Results go to the SDK with mActivity, so the SDK's own screens can deliver their
            // outcome; nothing is forwarded while mActivity is null.
            Game8USDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onLowMemory(Application application) {

    }
}
