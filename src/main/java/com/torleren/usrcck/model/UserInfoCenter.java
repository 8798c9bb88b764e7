/*
 * Keeps the current game role, product and user info objects in one place, reached through a
 * shared instance; callers store each part with its setter and read it back later, and any part
 * not yet set reads as null.
 */
package com.torleren.usrcck.model;

/**
 * 保存所有登陆信息
 *
 */
public class UserInfoCenter {

    private GameRoleData gameRoleData;

    private SdkProductInfo sdkProductInfo;

    private SdkUserInfo sdkUserInfo;

    private static UserInfoCenter instance;

    /**
     * The instance is created on the first call and the same one is returned on every later call.
     */
    public static UserInfoCenter getInstance() {
        if(instance == null)
            instance = new UserInfoCenter();
        return instance;
    }
    public UserInfoCenter() {

    }
    public GameRoleData getGameRoleData() {
        return gameRoleData;
    }

    public void setGameRoleData(GameRoleData gameRoleData) {
        this.gameRoleData = gameRoleData;
    }

    public SdkProductInfo getSdkProductInfo() {
        return sdkProductInfo;
    }

    public void setSdkProductInfo(SdkProductInfo sdkProductInfo) {
        this.sdkProductInfo = sdkProductInfo;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public void setSdkUserInfo(SdkUserInfo sdkUserInfo) {
        this.sdkUserInfo = sdkUserInfo;
    }
}
