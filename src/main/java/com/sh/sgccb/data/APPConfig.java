/*
 * Holds the game URL and the preload directory read by APPVersion.init; both stay "" until that
 * load succeeds.
 */
package com.sh.sgccb.data;

/**
 * 应用配置：游戏地址和预加载目录，由 APPVersion.init 从 assets/app_config.json 载入。
 */
public class APPConfig {
    public static final APPConfig ins = new APPConfig();

    /**
     * Package-private so APPVersion, in the same package, can write both fields.
     */
    String gameUrl = "";
    String preloadPath = "";

    public String getAPP_gameUrl() {
        return gameUrl;
    }

    public String getAPP_preloadPath() {
        return preloadPath;
    }
}
