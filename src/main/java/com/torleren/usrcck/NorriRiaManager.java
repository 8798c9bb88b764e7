/*
 * Singleton facade the game calls into: it resolves one ProxyManager implementation, forwards
 * application and activity lifecycle events to it, and turns the manager's results into GCallback
 * calls on the UI thread. Startup follows a fixed order: the Application hooks (attachBaseContext,
 * then onAppCreate) run in the main process and hand over mProxyCallback; init then stores the
 * game callback and either shows the protocol or, if it was accepted before, starts SDK
 * initialisation. Each Sdk* request does nothing until init has stored a non-null GCallback, and
 * every result comes back through mProxyCallback.
 */
package com.torleren.usrcck;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.torleren.proxy.ProxyCallback;
import com.torleren.proxy.ProxyError;
import com.torleren.proxy.ProxyManager;
import com.torleren.proxy.ProxyPay;
import com.torleren.proxy.ProxyRole;
import com.torleren.usrcck.floatView.ResUtil;
import com.torleren.usrcck.model.GameRoleData;
import com.torleren.usrcck.model.OrderInfo;
import com.torleren.usrcck.units.BstLog;
import com.torleren.usrcck.units.GCallback;
import com.torleren.usrcck.units.ScreenShotUtil;
import com.torleren.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class NorriRiaManager {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static NorriRiaManager instance;
    private final String TAG = "NorriRiaManager";
    private GCallback gCallback;
    private Context mContext;
    /**
     * Set only by onAppCreate in the main process; init refuses to continue without it.
     */
    private boolean doApplicationCreate;
    /**
     * Limits the splash check in the lifecycle callbacks to the first activity created in the
     * process.
     */
    private boolean firstActivity = true;
    private ProxyManager mProxyManager;
    /**
     * Receives every result the manager reports; it is handed to the manager in onAppCreate.
     */
    private ProxyCallback mProxyCallback = new ProxyCallback() {

        @Override
        public void onProtocol(final boolean isSuccess) {
            // Acceptance continues to initialisation; refusal ends the process without notifying
            // the game.
            if (isSuccess) {
                doInit();
            } else {
                System.exit(0);
            }
        }

        @Override
        public void onInit(final boolean isSuccess, ProxyError error) {
            // Each result is posted to the current activity's UI thread, so getActivity() must
            // return a non-null activity by the time these callbacks fire.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        gCallback.sdk_init_success();
                    } else {
                        gCallback.sdk_init_fail();
                    }
                }
            });
        }

        @Override
        public void onLogin(final boolean isSuccess, final String fid, ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        // An exception thrown by the game's success handler is caught and printed
                        // so it does not escape the posted Runnable.
                        try {
                            gCallback.sdk_login_success(fid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        gCallback.sdk_login_fail(error.code, error.msg);
                    }
                }
            });
        }

        @Override
        public void onLogout(final boolean isSuccess, ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a successful logout is reported; a failed one is dropped.
                    if (isSuccess) {
                        gCallback.sdk_logout();
                    }
                }
            });
        }

        @Override
        public void onChangeAccount(final boolean isSuccess, final String fid, ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An account change reaches the game as a login, carrying the new fid.
                    if (isSuccess) {
                        try {
                            gCallback.sdk_login_success(fid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        gCallback.sdk_login_fail(error.code, error.msg);
                    }
                }
            });
        }

        // Role report results are not passed on to the game.
        @Override
        public void onUpdateRole(boolean isSuccess, ProxyRole proxyRole, ProxyError error) {

        }

        @Override
        public void onPay(final boolean isSuccess, final String orderId, ProxyError error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        gCallback.sdk_recharge_success(orderId);

                    } else {
                        gCallback.sdk_recharge_fail(error.code, error.msg);
                    }
                }
            });
        }

        @Override
        public void onExit(final boolean isSuccess) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        gCallback.exit_app();
                    }
                }
            });
        }

        // A change-account request raised by the manager is handed to the game as relogin, not
        // processed here.
        @Override
        public void doChangeAccount() {
            gCallback.relogin();
        }

    };


    public NorriRiaManager() {
    }

    public static NorriRiaManager getInstance() {
        if (instance == null) {
            instance = new NorriRiaManager();
        }
        return instance;
    }

    public Activity getActivity() {
        return getManager().getActivity();
    }

    /**
     * Resolves the manager once: the class named by third_proxy_manager in the haowai_channel.json
     * asset is created with its no-argument constructor. Reading the asset needs mContext, so the
     * first call must come after attachBaseContext or onAppCreate has set it. A missing asset, an
     * empty or unknown class name, a class that is not a ProxyManager, or a failing constructor
     * all fall back to BstProxyManager. The result is cached, so the asset is read only once.
     */
    private ProxyManager getManager() {
        try {
            if (mProxyManager == null) {
                String bstChannelConfigJson = AssetsUtils.readAssetsString(mContext, "haowai_channel.json");
                JSONObject jsonObject = new JSONObject(bstChannelConfigJson);
                String className = jsonObject.optString("third_proxy_manager");
                Object object = Class.forName(
                        className).newInstance();
                if (object != null) {
                    mProxyManager = (ProxyManager) object;
                } else {
                    mProxyManager = new BstProxyManager();
                }
            }
        } catch (Throwable e) {
            BstLog.e(TAG, "No third-party plugins found", e);
            mProxyManager = new BstProxyManager();
        }
        return mProxyManager;
    }

    /**
     * 初始化sdk
     *
     * @param gCallback
     */
    public void init(Activity activity, GCallback gCallback) {

        BstLog.i("sdk version:4.5.4");
        // The callback is stored before the null check, so a null argument also clears a callback
        // set by an earlier init.
        this.gCallback = gCallback;
        if (gCallback == null) {
            BstLog.e(TAG, "init -- gCallback 不能为空");
            return;
        }
        // mContext now points at the activity instead of the application context set earlier; the
        // preference read in showProtocol uses it.
        this.mContext = activity;
        getManager().onActivityCreate(activity);

        // Covers the case where the Application never forwarded onAppCreate from the main process:
        // the game gets an init failure and the protocol is not shown.
        if (!doApplicationCreate) {
            BstLog.e(TAG, "init -- 请按文档集成，继承BstApp或者实现BstApp的相关方法");
            gCallback.sdk_init_fail();
            return;
        }

        showProtocol();
    }

    private void showProtocol() {
        BstLog.i(TAG, "showProtocol");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("torleren",
                Context.MODE_PRIVATE);
        // The flag defaults to false, so a first launch calls protocol(); its answer returns
        // through mProxyCallback.onProtocol, which calls doInit on acceptance.
        boolean isShowed = sharedPreferences.getBoolean("isProtocol", false);
        if (!isShowed) {
            getManager().protocol();
        } else {
            doInit();
        }
    }

    private void doInit() {
        BstLog.i(TAG, "doInit");
        if (gCallback == null) {
            BstLog.e(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return;
        }
        // The outcome reaches the game through mProxyCallback.onInit as sdk_init_success or
        // sdk_init_fail.
        getManager().initSDK(mContext);
    }

    public void SdkChangeAccount() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return;
        }
        getManager().doChangeAccount();
    }


    public void SdkShowLogin() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowLogin -- gCallback 不能为空");
            return;
        }
        getManager().login();
    }

    public void SdkLogout() {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkLogout -- gCallback 不能为空");
            return;
        }
        getManager().logout();
    }

    /**
     * Each missing argument is reported with code -1 through sdk_recharge_fail and stops the
     * request before any order is created; empty strings count as missing for timestamp and sign.
     */
    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo, String timestamp, String sign) {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return;
        }
        if (roleData == null) {
            BstLog.e(TAG, "SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1, "roleData 不能为空");
            return;
        }
        if (orderInfo == null) {
            BstLog.e(TAG, "SdkShowRecharge -- orderInfo 不能为空");
            gCallback.sdk_recharge_fail(-1, "orderInfo 不能为空");
            return;
        }

        if (TextUtils.isEmpty(timestamp)) {
            BstLog.e(TAG, "SdkShowRecharge -- timestamp 不能为空");
            gCallback.sdk_recharge_fail(-1, "timestamp 不能为空");
            return;
        }

        if (TextUtils.isEmpty(sign)) {
            BstLog.e(TAG, "SdkShowRecharge -- sign 不能为空");
            gCallback.sdk_recharge_fail(-1, "sign 不能为空");
            return;
        }

        // Copies the role field by field into the manager's model; SdkUploadGameRoleInfo repeats
        // the same mapping, so a new role field must be added in both places.
        ProxyRole proxyRole = new ProxyRole();
        proxyRole.setServerid(roleData.getServerId());
        proxyRole.setServername(roleData.getServerName());
        proxyRole.setRoleid(roleData.getRoleId());
        proxyRole.setRolename(roleData.getRoleName());
        proxyRole.setRolebalance(roleData.getRoleBalance());
        proxyRole.setViplevel(roleData.getVipLevel());
        proxyRole.setRolelevel(roleData.getRoleLevel());
        proxyRole.setPartyid(roleData.getPartyId());
        proxyRole.setPartyname(roleData.getPartyName());
        proxyRole.setRolegender(roleData.getRoleGender());
        proxyRole.setRolepower(roleData.getRolePower());
        proxyRole.setPartyroleid(roleData.getPartyRoleId());
        proxyRole.setPartyrolename(roleData.getPartyRoleName());
        proxyRole.setProfessionid(roleData.getProfessionId());
        proxyRole.setProfession(roleData.getProfession());
        proxyRole.setFriendlist(roleData.getFriendList());
        proxyRole.setEventname(roleData.getEventName());

        ProxyPay proxyPay = new ProxyPay();
        String cp_order_id = orderInfo.getCpOrderID();
        BstLog.e(TAG, "getCpOrderID -- id:" + cp_order_id);
        proxyPay.setCp_order_id(cp_order_id);
        // When the manager is a ThirdProxyManager, these caller-supplied sign and timestamp values
        // are replaced by the server's after a successful order creation, and extras are replaced
        // by the server order id.
        proxyPay.setSign(sign);
        proxyPay.setTimestamp(timestamp);
        proxyPay.setGoods_id(orderInfo.getGoodsID());
        proxyPay.setGoods_name(orderInfo.getGoodsName());
        proxyPay.setGoods_desc(orderInfo.getGoodsDesc());
        proxyPay.setGamecount(orderInfo.getCount());
        proxyPay.setOrder_amount(orderInfo.getAmount());
        proxyPay.setExtrasParams(orderInfo.getExtrasParams());
        // Results come back through mProxyCallback.onPay, with creation failures keyed by
        // cp_order_id.
        getManager().createOrder(proxyPay, proxyRole);
    }

    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        if (gCallback == null) {
            BstLog.e(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return;
        }
        // A missing role is reported through the recharge failure callback with code -1.
        if (roleData == null) {
            BstLog.e(TAG, "SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1, "roleData 不能为空");
            return;
        }
        ProxyRole proxyRole = new ProxyRole();
        proxyRole.setServerid(roleData.getServerId());
        proxyRole.setServername(roleData.getServerName());
        proxyRole.setRoleid(roleData.getRoleId());
        proxyRole.setRolename(roleData.getRoleName());
        proxyRole.setRolebalance(roleData.getRoleBalance());
        proxyRole.setViplevel(roleData.getVipLevel());
        proxyRole.setRolelevel(roleData.getRoleLevel());
        proxyRole.setPartyid(roleData.getPartyId());
        proxyRole.setPartyname(roleData.getPartyName());
        proxyRole.setRolegender(roleData.getRoleGender());
        proxyRole.setRolepower(roleData.getRolePower());
        proxyRole.setPartyroleid(roleData.getPartyRoleId());
        proxyRole.setPartyrolename(roleData.getPartyRoleName());
        proxyRole.setProfessionid(roleData.getProfessionId());
        proxyRole.setProfession(roleData.getProfession());
        proxyRole.setFriendlist(roleData.getFriendList());
        proxyRole.setEventname(roleData.getEventName());
        // Only hands the role to the manager; whether it is sent anywhere depends on that
        // manager's updateRole.
        getManager().updateRole(proxyRole);
    }

    public void showFloat(boolean visible) {
        try {
            // Any Exception from resolving the manager or showing the float view is swallowed
            // here.
            if (getManager() != null) {
                getManager().showFloat(visible);
            }
        } catch (Exception e) {
        }
    }

    public void screenshot() {
        ScreenShotUtil.screenshot(getManager().getActivity());
    }


    public void onBackPressed() {
        if (gCallback == null) {
            BstLog.e(TAG, "onBackPressed -- gCallback 不能为空");
            return;
        }
        // When exit() returns false, a local confirm dialog is shown on the manager's current
        // activity.
        if (!getManager().exit()) {
            new AlertDialog.Builder(getManager().getActivity())
                    .setTitle("确认")
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // onClick runs on the UI thread, where runOnUiThread executes its
                            // Runnable immediately, so exit_app reaches the game before
                            // System.exit ends the process.
                            mProxyCallback.onExit(true);
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling reports onExit(false), which the callback ignores, so the
                            // game hears nothing.
                            mProxyCallback.onExit(false);
                        }
                    }).show();
        }
    }

    /**
     * True when called on the main thread of the application's main process; used as the gate for
     * application-level callbacks, which run on the main thread of the app's other processes too.
     */
    public boolean isMainProcess(Context context) {
        String processName = null;
        // From API 28 the name comes directly from Application.getProcessName(); older versions
        // scan the running processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
        // Both checks must pass: the caller is on the main thread, and the process name equals the
        // package name, so a secondary process named package + ":push" fails the equals and is
        // skipped.
        return Looper.getMainLooper() == Looper.myLooper()
                && context.getPackageName().equals(processName);
    }

    public void onAppCreate(Application application) {
        if (isMainProcess(application)) {
            doApplicationCreate = true;
            mContext = application;
            // The callback is handed over before the manager's own onAppCreate, so anything it
            // reports from there already has a receiver.
            getManager().setCallback(mProxyCallback);
            getManager().onAppCreate(application);

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    // The splash activity is started over the first activity only if ResUtil finds
                    // a splash drawable (id above 0); lookup failures skip the splash silently.
                    if (firstActivity) {
                        firstActivity = false;
                        try {
                            int splashDrawId = ResUtil.getSplashDrawId(activity);
                            if (splashDrawId > 0) {
                                Intent intent = new Intent(activity, BstSplashActivity.class);
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }
                    }

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    public void onTerminate(Application application) {
        // Application-level hooks are forwarded only from the main process, matching onAppCreate.
        if (isMainProcess(application)) {
            getManager().onTerminate(application);
        }
    }

    public void attachBaseContext(Application application, Context base) {
        if (isMainProcess(application)) {
            // attachBaseContext runs before Application.onCreate, so this is typically where
            // getManager first reads the channel asset, using the base context.
            mContext = base;
            getManager().attachBaseContext(application, base);
        }
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        if (isMainProcess(application)) {
            getManager().onConfigurationChanged(application, newConfig);
        }
    }

    public void onLowMemory(Application application) {
        if (isMainProcess(application)) {
            getManager().onLowMemory(application);
        }
    }

    public void onTrimMemory(Application application, int level) {
        if (isMainProcess(application)) {
            getManager().onTrimMemory(application, level);
        }
    }

    public void onRestart() {
        // Activity-level hooks are forwarded without the main-process check.
        getManager().onActivityRestart();
    }

    public void onStart() {
        getManager().onActivityStart();
    }

    public void onPause() {
        getManager().onActivityPause();
    }

    public void onResume() {
        getManager().onActivityResume();
    }

    public void onStop() {
        getManager().onActivityStop();
    }

    public void onDestroy() {
        getManager().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        getManager().onNewIntent(intent);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        getManager().onActivityConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        getManager().onWindowFocusChanged(hasFocus);
    }
}
