/*
 * Gathers app configuration and channel attribution at startup and sets up optional attribution
 * SDKs. The constructor fills the static fields from manifest meta-data and from a channel name.
 * That name comes first from a "haowai_" marker file in the app's external files dir, and
 * otherwise from a META-INF/haowai_ entry in the installed APK. The promotion type, id and
 * alliance are then cut from that name at each underscore. Screen helpers size the login and
 * recharge windows from display metrics and a Landscape meta-data flag, and each AppLog, Turbo and
 * Hume call is wrapped in try/catch so a failure is only logged.
 */
package com.torleren.usrcck.units;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.torleren.proxy.ProxyRole;
import com.torleren.usrcck.type.Orientation;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.payload.TurboHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @hide
 */
public class BstConfig {

    public static String clipboardText;
    public static String PROMOTE_TYPE; // 推广渠道类型
    public static String PROMOTE_ID;// 推广渠道的ID
    public static String Alliance;// 分享渠道
    public static String CHANNEL_MODEL; // 系统渠道类型
    public static String BST_NAME; // 渠道全名称
    public static List<String> bstFileList;
    public static String APP_ID;
    public static String CLIENT_KEY;
    public static String DOMAIN;
    public static final String VERSION = "4.5.4";  //版本号
    /**
     * douyin_reg does nothing while either of these two is empty, and empty is their starting
     * value.
     */
    public static String douyin_app_id = "";
    public static String douyin_channel = "";
    public static String kwai_appId = "";
    public static String kwai_appName = "";
    private static String TAG = "BstConfig";

    /**
     * Set to true once TurboAgent.init has returned; kwaiRegist, kwaiPay and upRoleInfo send
     * nothing while it is false.
     */
    private static boolean isKuaishouInit = false;

    private static final String APP_ID_STR = "haowai_app_id";
    private static final String CLIENT_KEY_STR = "haowai_client_key";
    private static final String DOMAIN_STR = "haowai_domain";
    private static final String QQ_STR = "haowai_QQ";
    private static final String WeChat_STR = "haowai_WeChat";
    /**
     * Read with getIntMeta, so it is -1 when the meta-data cannot be read and 0 when the key is
     * absent or not an int.
     */
    public static int QQ;					//QQ群号
    public static String WeChat;			//微信公共号



    /**
     * Every construction rewrites the same static fields, so the last instance built decides their
     * values.
     */
    public BstConfig(Context context) {
        APP_ID = getStringMeta(context, APP_ID_STR);
        CLIENT_KEY = getStringMeta(context, CLIENT_KEY_STR);
        DOMAIN = getStringMeta(context, DOMAIN_STR);
        CHANNEL_MODEL= getChannel(context);
        // getBstFileNames returns the CHANNEL_MODEL stored just above, so this line must stay
        // after getChannel.
        BST_NAME = getBstFileNames(context);
        // The three parsers split BST_NAME, which getChannel leaves as "" rather than null when no
        // channel is found, so an unknown channel gives empty type, id and alliance.
        PROMOTE_TYPE = getPromotionType();
        PROMOTE_ID = getPromotionId(context);
        Alliance = getAlliance();
        QQ = getIntMeta(context, QQ_STR);
        WeChat = getStringMeta(context, WeChat_STR);
    }

    private static boolean isExistFile(){
        return (bstFileList!=null && bstFileList.size() > 0);
    }

    /**
     * 获取到string.xml 里面的数据
     *
     * @param context
     * @return
     */
    private static String getStringResource(Context context, String xml_name) {
        String result = null;
        String package_name = context.getPackageName();
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string of that name exists, and the result then stays
        // null.
        int id = resources.getIdentifier(xml_name, "string", package_name);

        if (id != 0) result = resources.getString(id);
        return result;
    }

    /**
     * 获取到在meta-data中设置的变量
     * @param ctx
     * @return
     */
    public static String getStringMeta(Context ctx, String key){
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key makes get return null and toString then throws; that, a null metaData
            // or a failed lookup all land in the catch, and the method returns "".
            return appInfo.metaData.get(key).toString();
        } catch (Exception e) {
            BstLog.e(TAG, "getMeta error="+e);
        }

        return "";
    }

    public static int getIntMeta(Context ctx, String key){
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a key that is absent or not an int; -1 comes only from a
            // thrown exception, such as a null metaData.
            return appInfo.metaData.getInt( key );
        } catch (Exception e) {
            BstLog.e(TAG, "getMeta error="+e);
        }
        return -1;
    }

    /*
     * 获取bst_domain
     */
    public String getBstDomain() {
        return DOMAIN;
    }


    /**
     * @param context
     * @return
     * @description :获取渠道信息
     */
    public static String getChannel(Context context) {

        // The marker file wins: a non-empty name from readBstFile is stored and returned without
        // opening the APK.
        if(!TextUtils.isEmpty((CHANNEL_MODEL =readBstFile(context)))){
            return CHANNEL_MODEL;
        }

        ApplicationInfo info;
        ZipFile zipfile = null;
        try {
            info = context.getApplicationInfo();
            // sourceDir is the installed APK path, opened as a zip so its entries can be scanned.
            zipfile = new ZipFile(info.sourceDir);

            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // The test is contains, not startsWith, and the first matching entry wins, e.g.
                // "META-INF/haowai_a_b_c" is stored as "haowai_a_b_c".
                if (entryName.contains("META-INF/haowai_")) {
                    CHANNEL_MODEL = entryName.replaceAll("META-INF/haowai_","haowai_");
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the APK file even when the scan throws.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no marker file and no matching entry, this is still the "" that readBstFile
        // returned.
        return CHANNEL_MODEL;
    }

    /**
     * 获取渠道名
     *
     * @param context
     * @return
     */
    public static String getBstFileNames(Context context) {
        // Returns whatever getChannel last stored; context is not read.
        return CHANNEL_MODEL;
    }

    public static String getIsLandscape(Context context) {
        // Only a meta-data value of exactly 1 means landscape; 0, -1 or any other value gives
        // portrait.
        if (getIntMeta(context, "Landscape") == 1) {
            return Orientation.Landscape;
        } else {
            return Orientation.Portrait;
        }
    }

    /** 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // In portrait the width is scaled by 20/13 in integer math, multiplying first, e.g. 1080
        // gives 21600 / 13 = 1661.
        if (getIsLandscape(context).equals(Orientation.Landscape)) return dm.widthPixels;
        else return dm.widthPixels * 20/13;
    }

    /**
     * 获取登陆窗口的宽度
     * @param context
     * @return
     */
    public static int getLoginScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Raw display width with no orientation scaling, unlike getScreenWidth.
        return dm.widthPixels ;
    }

    /** 获取窗口的宽度
     * @param context
     * @return
     */
    public static int getRechargeWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Landscape takes 3/4 and portrait 4/5 of the width, multiplying before dividing, e.g.
        // 2400 gives 1800 and 1080 gives 864.
        if (getIsLandscape(context).equals(Orientation.Landscape)) return dm.widthPixels * 3/4;
        else return dm.widthPixels * 4/5;
    }

    public static int getRechargeHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Same fractions as the width, applied to heightPixels.
        if (getIsLandscape(context).equals(Orientation.Landscape)) return dm.heightPixels * 3/4;
        else return dm.heightPixels * 4/5;
    }


    /**
     * 获取登陆窗口的高度
     * @param context
     * @return
     */
    public static int getLoginScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /*
     * 获取渠道类型
     */
    public static String getPromotionType(){
        // Second underscore part: "haowai_a_b_c" gives "a"; "" splits to a single element, so the
        // result is "".
        String[] bstName = BST_NAME.split("_");
        if(bstName.length>=2)
            return bstName[1];
        else return "";
    }

    /*
     * 获取渠道ID
     */
    public static String getPromotionId(Context context){
        try {
            // forName throws when the Turbo class is absent, and the catch then moves on to the
            // next source.
            Class<?> targetInit = Class.forName("com.kwai.monitor.payload.TurboHelper");
            if (targetInit != null) {
                String channel = TurboHelper.getChannel(context);
                // Any empty channel falls through to the next source.
                if(!TextUtils.isEmpty(channel))
                    return channel;
            }
        } catch (Exception e) {
        }

        //获取头条系渠道id
        try {
            Class<?> targetInit1= Class.forName("com.bytedance.hume.readapk.HumeSDK");
            if (targetInit1 != null) {
                // Second source is the HumeSDK channel, used only when it is non-empty.
                String channel = HumeSDK.getChannel(context);
                if(!TextUtils.isEmpty(channel))
                    return channel;
            }
        } catch (Exception e) {
        }
        // Last resort is the third part of BST_NAME, "b" for "haowai_a_b_c", or "" when there are
        // fewer than three parts.
        String[] bstName = BST_NAME.split("_");
        if(bstName.length>=3)
            return bstName[2];
        else return "";
    }

    /*
     * 获取分享渠道
     */
    public static String getAlliance(){
        // Fourth part, "c" for "haowai_a_b_c"; fewer than four parts gives "".
        String[] bstName = BST_NAME.split("_");
        if(bstName.length>=4)
            return bstName[3];
        else return "";
    }

    public static void writeBstFile(Context context, String bstname) {
        // The file name itself carries the channel; readBstFile picks it up later only if bstname
        // starts with "haowai_".
        File file = new File(context.getExternalFilesDir(null) + "/" + bstname);
        try {
            PrintWriter outPut = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            // The content is just a line break, and FileWriter replaces any existing file of the
            // same name.
            outPut.println();
            outPut.close();
        } catch (Exception e) {
            BstLog.e(TAG, "write file fail" + e);
        }
    }

    public static String readBstFile(Context context) {
        // getExternalFilesDir returns null when storage is unavailable, and listFiles returns
        // null when the listing fails; either way there is no marker file.
        File file = context.getExternalFilesDir(null);
        File[] tempList = file == null ? null : file.listFiles();
        if (tempList == null) {
            return "";
        }
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isFile()) {
                // Every regular file name is printed to standard output during the scan.
                System.out.println(tempList[i].getName());
                // Returns the first match in listing order; listFiles guarantees no order, so with
                // several marker files the pick can vary.
                if (tempList[i].getName().startsWith("haowai_")) {
                    return tempList[i].getName();
                }
            }
        }
        return "";
    }

    //抖音注册事件上报
    public static void douyin_reg( String channel ){
        // Both static fields start empty, so the report is skipped until both have been given
        // values.
        if(douyin_app_id.equals("") || douyin_channel.equals("")){
            return;
        }
        try {
            Class<?> targetInit = Class.forName("com.bytedance.applog.game.GameReportHelper");
            if (targetInit == null) {
                return ;
            }

            BstLog.e(TAG, "douyin_reg onEventRegister:"+douyin_channel);
            // Sends a registration event with douyin_channel as its method name and true as its
            // flag.
            GameReportHelper.onEventRegister(douyin_channel,true);
        }catch(Exception e){
            BstLog.e(TAG, "douyin_reg error",e);
        }
    }

    //头条AppLog初始化
    public static void appLogInit(Activity activity, String app_id, String activation_key) {
        try {
            Class<?> targetInit = Class.forName("com.bytedance.applog.InitConfig");
            if (targetInit == null) {
                return ;
            }
            // The whole config is built before AppLog.init reads it at the end.
            InitConfig config = new InitConfig(app_id, activation_key);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(true);

            // Static AppLog setting, applied before init runs.
            AppLog.setEncryptAndCompress(true);
            config.setEnablePlay(true);
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable){
                    if (throwable != null) {
                        BstLog.e(TAG,"AppLog init error："+msg, throwable);
                    } else {
                        BstLog.d(TAG,"AppLog ："+msg);
                    }
                }
            });
            try {
                // An UnsatisfiedLinkError is an Error, which the outer catch of Exception would
                // not catch, so it is caught here and AppLog.init still runs.
                BDConvert.getInstance().init(activity);
            } catch (UnsatisfiedLinkError error) {
                BstLog.e(TAG, "BDConvert init error", error);
            }
            AppLog.init(activity, config);
        } catch (Exception e) {
            BstLog.e(TAG, "AppLog init error", e);
        }
    }
    //快手SDK初始化
    public static void kwaiInit(Activity activity,String appId,String appName,String channel){
        try{
            BstLog.e(TAG, "kwaiInit init");
            Class<?> targetInit = Class.forName("com.kwai.monitor.log.TurboAgent");
            if (targetInit == null) {
                return ;
            }

            // An empty or null channel falls back to "kwai".
            if(TextUtils.isEmpty(channel)){
                channel = "kwai";
            }
            // SDK debug output follows BstLog's debug mode.
            boolean debug = BstLog.getDebugMode();
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(channel)
                    .setEnableDebug(debug)
                    .build();
            TurboAgent.init(config);
            // Set only after init returns without throwing, which enables the event methods below.
            isKuaishouInit = true;
            BstLog.e(TAG, "kwaiInit init success appId:"+appId+" -- appName:"+appName+" -- channel:"+channel+" -- enableDebug:"+debug);
        }catch(Exception e){
            BstLog.e(TAG, "kwai init error",e);
        }

    }
    //快手Agent注册事件埋点
    public static void kwaiRegist(){
        try {
            BstLog.e(TAG, "kwaiRegist isKuaishouInit:"+isKuaishouInit);
            //注册事件
            if (isKuaishouInit) {
                TurboAgent.onRegister();
            }
        }catch(Exception e){
            BstLog.e(TAG, "kwaiRegist error",e);
        }
    }
    //快手Agent支付事件埋点
    public static void kwaiPay(double cny){
        try {
            BstLog.e(TAG, "kwaiPay isKuaishouInit:"+isKuaishouInit+" -- price:"+cny);
            // The price is logged and passed to onPay as given, with no conversion.
            if (isKuaishouInit) {
                //用户付费事件
                TurboAgent.onPay(cny);
            }
        }catch(Exception e){
            BstLog.e(TAG, "kwaiPay error",e);
        }

    }

    public static void upRoleInfo(ProxyRole roleData,String channel){
        try {
            BstLog.e(TAG, "upRoleInfo evenName:" + roleData.getEventname());
            // Nothing is sent before kwaiInit has succeeded or when the event name is empty; a
            // null roleData already throws on the log line above and is caught below.
            if (!isKuaishouInit || TextUtils.isEmpty(roleData.getEventname())) {
                return;
            }
            // A name containing 创 or 建 counts as role creation, and any other name as a level-up;
            // that path parses getRolelevel as an int, and a non-numeric level throws
            // NumberFormatException, which the catch logs.
            String eventName = roleData.getEventname();
            //用户创建游戏角色
            if (eventName.contains("创") || eventName.contains("建") ) {
                TurboAgent.onGameCreateRole(roleData.getEventname());
            } else {
                //角色升级
                TurboAgent.onGameUpgradeRole(Integer.parseInt(roleData.getRolelevel()));
            }
        }catch (Exception e){
            BstLog.e(TAG, "upRoleInfo error",e);
        }
    }
}
