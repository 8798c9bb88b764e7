/*
 * Hosts an Egret native game runtime in a screen-on, immersive, landscape-only activity and
 * connects it to the NorriRiaManager SDK. onCreate configures the runtime, then initSdk registers
 * one GCallback. Only sdk_init_success leads to enterGame, which measures the screen margins,
 * loads the game URL, registers the JavaScript bridge handlers and shows the runtime's view. SDK
 * callbacks set or clear loginInfo, and the ReqLogin handler reads it. getCutoutInfo fills four
 * margin fields that ReqSafeArea reports. Lifecycle, result, key-back and permission events are
 * forwarded to the SDK singleton after the Activity's own handling.
 */
package com.sh.sgccb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.torleren.usrcck.NorriRiaManager;
import com.torleren.usrcck.units.GCallback;
import com.sh.sgccb.data.APPConfig;
import com.sh.sgccb.data.APPVersion;
import com.sh.sgccb.msg.MessageManager;
import com.sh.sgccb.utils.IpUntil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Created in onCreate before initSdk, because the SDK callbacks and bridge handlers both call
     * into it.
     */
    public EgretNativeAndroid nativeAndroid;

    /**
     * SDK login string with ':' appended; null means logged out, which makes ReqLogin open the SDK
     * login UI instead of resending a cached value.
     */
    private String loginInfo;

    /**
     * Pixel insets written by getCutoutInfo. On API 28+ they change only when window insets arrive
     * and report a cutout with bounding rects, so until then they stay 0.
     */
    private int screenTopMargin = 0;
    private int screenBottomMargin = 0;
    private int screenLeftMargin = 0;
    private int screenRightMargin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        APPVersion.ins.init(this);

        nativeAndroid = new EgretNativeAndroid(this);


        // On failure onCreate returns here, so initSdk and enterGame never run and no game view is
        // ever set.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false; // Show the FPS.
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false; // Clear the Cache every time launch the APP.
        nativeAndroid.config.loadingTimeout = 0; // Set to 0 means no timeout.
        nativeAndroid.config.immersiveMode = true; // Full screen mode.
        nativeAndroid.config.useCutout = true; // Use the display cutout area.

        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();

        // Called last, so every config value above is already set if the SDK reports success and
        // enterGame starts the runtime.
        initSdk();
    }

    /**
     * One callback object receives every SDK event. Only sdk_init_success starts the game; an init
     * failure is just logged and leaves the activity without content.
     */
    private void initSdk() {
        NorriRiaManager.getInstance()
                .init(this, new GCallback() {
                    @Override
                    public void sdk_init_success() {
                        //初始化成功
                        Log.e("sdk_init_success", "初始化成功");
                        enterGame();
                    }

                    @Override
                    public void sdk_init_fail() {
                        //初始化失败
                        Log.e("sdk_init_fail", "初始化失败");
                    }

                    @Override
                    public void sdk_login_success(String info) {
                        //登录成功，把登录信息传给游戏端
                        loginInfo = info + ":";
                        nativeAndroid.callExternalInterface("ResLogin", loginInfo);
                        Log.e("sdk_login_success", "登录成功");
                    }

                    @Override
                    public void sdk_login_fail(int code, String msg) {
                        //登录失败
                        Log.e("sdk_login_fail", "登录失败: " + msg);
                    }

                    @Override
                    public void sdk_recharge_success(String msg) {
                        //充值成功
                        Log.e("sdk_recharge_success", "支付成功");
                    }

                    @Override
                    public void sdk_logout() {
                        //退出登陆
                        Log.e("sdk_logout", "退出");
                        // Clearing the cache makes the next ReqLogin show the SDK login UI again
                        // instead of replaying the old login.
                        MainActivity.this.loginInfo = null;
                        nativeAndroid.callExternalInterface("ResLoginOut", "");
                    }

                    @Override
                    public void sdk_recharge_fail(int code, String msg) {
                        //充值失败
                        Log.e("sdk_recharge_fail", "支付失败: " + msg);
                    }

                    @Override
                    public void close_sdk_rechargewindow() {
                        //关闭支付界面回调
                        Log.e("sdk_recharge_fail", "支付取消");
                    }

                    @Override
                    public void hide_sdk_loginwindow() {
                    }

                    @Override
                    public void exit_app() {
                        //退出app游戏
                        System.exit(0);
                    }

                    @Override
                    public void relogin() {
                        // 切换账号，通知游戏端用户已退出登陆
                        NorriRiaManager.getInstance().SdkChangeAccount();
                        loginInfo = null;
                        nativeAndroid.callExternalInterface("ResLoginOut", ""); //用户退出登陆
                    }

                    @Override
                    public void show_float_view(String url) {
                    }

                    @Override
                    public void show_sdk_webview() {
                    }

                    @Override
                    public void show_sdk_webview_width(int model) {
                    }

                    @Override
                    public void js_create_order_success_callback(String createdOrder) {
                    }

                });

    }

    /**
     * Ignores the argument and always requests landscape, so any call, including the one in
     * onCreate, can only keep the landscape orientation.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 始终保持横屏
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void enterGame() {
        // Runs before the URL is built so that safeTop can use screenTopMargin. On API 28+ this
        // only installs a listener, so the value read on the next line may still be 0.
        getCutoutInfo();
        // Builds gameUrl + "?ip=" + address + "&safeTop=" + top + "&time=" + current millis. With
        // top 80 the query reads "?ip=…&safeTop=80&time=…". The time value differs on every call.
        if (!nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl()+ "?ip=" + IpUntil.getIPAddress(this) + "&safeTop=" + screenTopMargin + "&time=" + System.currentTimeMillis())) {
            // Returning here leaves the bridge unregistered and the content view unset.
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // Bridge handlers and messages are set up before the view is shown, so they exist before
        // the game can use them.
        setExternalInterfaces();
        MessageManager.ins.initMsgs(this);
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    private void setExternalInterfaces() {
        //安全区域
        nativeAndroid.setExternalInterface("ReqSafeArea", (content) -> {
            // Uses the real display width in pixels, including system bars, as the divisor for the
            // left inset.
            Point point = new Point();
            this.getWindowManager().getDefaultDisplay().getRealSize(point);
            Log.e("进入游戏,刘海高：", "" + screenLeftMargin * 1136 / point.x);
            // Replies "top:bottom:left:right:". Only the left inset is rescaled to a 1136-wide
            // space with integer division; for example, 88 px on a 2340 px screen gives
            // 88*1136/2340 = 42. The other three values stay raw pixels.
            String contentInfo = screenTopMargin + ":" + screenBottomMargin + ":" + screenLeftMargin * 1136 / point.x + ":" + screenRightMargin + ":";
            nativeAndroid.callExternalInterface("ResSafeArea", contentInfo);
        });

        //登录
        nativeAndroid.setExternalInterface("ReqLogin", (content) -> {
            Log.e("req from js:", content);
            // With no cached login, the SDK login UI opens and the reply comes later through
            // sdk_login_success. Otherwise the cached string is sent back at once.
            if (loginInfo == null || loginInfo.length() == 0) {
                //登录
                NorriRiaManager.getInstance().SdkShowLogin();
            } else {
                nativeAndroid.callExternalInterface("ResLogin", loginInfo);
            }
        });

        //打开url
        nativeAndroid.setExternalInterface("Req_OpenUrl", (content) -> {
            try {
                // Expects JSON with a "linkUrl" string. Malformed JSON or a missing key throws
                // JSONException, which is only printed, and nothing opens.
                JSONObject jo = new JSONObject(content);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(jo.getString("linkUrl")));

                // Starts the intent only if some activity can handle the URI, so startActivity is
                // never called for an unhandled link.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        });
    }

    public void getCutoutInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//获取刘海高度
            // Installs a listener instead of reading insets now, so the margins are filled
            // whenever the system applies insets, which may happen after enterGame has built its
            // URL.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
                // With no insets the listener returns null and changes no margins.
                if (insets == null) {
                    return null;
                }

                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    Log.e("notch", "无刘海");
                } else {
                    // Margins are written only when the cutout has at least one bounding rect;
                    // otherwise the previous values stay.
                    if (displayCutout.getBoundingRects().size() > 0) {
                        Log.e(" ", "该手机有刘海");

                        screenLeftMargin = displayCutout.getSafeInsetLeft();
                        screenBottomMargin = displayCutout.getSafeInsetBottom();
                        screenTopMargin = displayCutout.getSafeInsetTop();
                        screenRightMargin = displayCutout.getSafeInsetRight();
                    }
                }
                return insets;
            });
        } else {
            // Before API 28 the top margin is the status bar height and the bottom margin is 0.
            // Left and right keep their values, which start at 0.
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    //  获取状态栏高度
    public static int getStatusBarHeight(Resources res) {
        // If the "status_bar_height" dimen is missing, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    protected void onStart () {
        super.onStart();
        // Each lifecycle forward below runs after the Activity's own handling, so the SDK sees
        // every state change the activity goes through.
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    protected void onResume () {
        super.onResume();
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    protected void onPause () {
        super.onPause();
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    protected void onStop () {
        super.onStop();
        NorriRiaManager.getInstance().onStop();
    }

    @Override
    protected void onRestart () {
        super.onRestart();
        NorriRiaManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        NorriRiaManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent (Intent intent){
        super.onNewIntent(intent);
        NorriRiaManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        NorriRiaManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so the back key does not finish the activity by itself; the SDK alone
     * decides what back does.
     */
    @Override
    public void onBackPressed () {
        NorriRiaManager.getInstance().onBackPressed();
    }
}
