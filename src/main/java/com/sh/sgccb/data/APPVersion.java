/*
 * Parses the bundled JSON once and copies two keys into the shared APPConfig instance. The
 * relative preload path becomes a directory under the app's files directory with a trailing slash,
 * e.g. "res" gives <filesDir>/res/.
 */
package com.sh.sgccb.data;

import android.content.Context;
import android.util.Log;

import com.torleren.usrcck.util.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 读取随包的 assets/app_config.json，填入 APPConfig.ins。
 */
public class APPVersion {
    public static final APPVersion ins = new APPVersion();

    public void init(Context context) {
        try {
            JSONObject jo = new JSONObject(AssetsUtils.readAssetsString(context, "app_config.json"));
            // getString throws when a key is missing, so a missing key ends the load. gameUrl may
            // already be set when preloadPath then fails.
            APPConfig.ins.gameUrl = jo.getString("gameUrl");
            // 预加载目录放在应用自己的 files 目录下
            APPConfig.ins.preloadPath = new File(context.getFilesDir(), jo.getString("preloadPath")).getPath() + "/";
        } catch (JSONException e) {
            Log.e("APPVersion", "读取配置失败", e);
        }
    }
}
