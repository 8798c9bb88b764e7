/*
 * Connects three named messages from the game's web page to NorriRiaManager calls. Each handler
 * gets the raw string the page sent and logs it. For pay and role, one shared Gson turns the JSON
 * into the SDK's model objects. initMsgs must run after the activity's nativeAndroid bridge
 * exists, since every handler is registered on it.
 */
package com.sh.sgccb.msg;

import android.util.Log;

import com.google.gson.Gson;
import com.sh.sgccb.MainActivity;
import com.torleren.usrcck.NorriRiaManager;
import com.torleren.usrcck.model.GameRoleData;
import com.torleren.usrcck.model.OrderInfo;

import org.json.JSONObject;

/**
 * 注册游戏端的支付、角色上报和退出登录请求。
 */
public class MessageManager {
    public static final MessageManager ins = new MessageManager();

    private final Gson gson = new Gson();

    public void initMsgs(MainActivity activity) {
        //支付
        activity.nativeAndroid.setExternalInterface("ReqPay", (content) -> {
            Log.e("req from js:", content);
            try {
                // 角色和订单字段平铺在同一个 JSON 里，另带 timestamp 和 sign
                JSONObject jo = new JSONObject(content);
                // Gson maps the same text twice: each class takes only the keys matching its own
                // field names, and missing keys stay null or 0. optString gives "" for an absent
                // timestamp or sign.
                NorriRiaManager.getInstance().SdkShowRecharge(gson.fromJson(content, GameRoleData.class),
                        gson.fromJson(content, OrderInfo.class), jo.optString("timestamp"), jo.optString("sign"));
            } catch (Exception ex) {
                Log.e("ReqPay", "支付参数错误: " + content, ex);
            }
        });

        //角色上报
        activity.nativeAndroid.setExternalInterface("ReqRole", (content) -> {
            Log.e("req from js:", content);
            try {
                // The catch around this call turns malformed JSON into a log line instead of an
                // exception in the bridge callback.
                NorriRiaManager.getInstance().SdkUploadGameRoleInfo(gson.fromJson(content, GameRoleData.class));
            } catch (Exception ex) {
                Log.e("ReqRole", "角色参数错误: " + content, ex);
            }
        });

        //退出登录
        activity.nativeAndroid.setExternalInterface("ReqLoginOut", (content) -> {
            Log.e("req from js:", content);
            // The message body is not read; any content triggers the logout.
            NorriRiaManager.getInstance().SdkLogout();
        });
    }
}
