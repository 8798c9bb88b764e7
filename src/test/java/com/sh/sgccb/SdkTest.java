package com.sh.sgccb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.junyu.sdk.Game8USDK;
import com.norriria.usrcck.Manager;
import com.torleren.usrcck.BstProxyManager;
import com.torleren.usrcck.BstSplashActivity;
import com.sh.sgccb.data.APPConfig;
import com.torleren.proxy.ProxyHttpHelp;
import com.torleren.proxy.ProxyLoginInfo;
import com.torleren.proxy.ThirdProxyManager;
import com.torleren.usrcck.NorriRiaManager;
import com.torleren.usrcck.units.BstConfig;
import com.torleren.usrcck.units.CmdUtil;
import com.torleren.usrcck.util.AssetsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Tests of the SDK: start, splash, login, account switch, exit, screenshot and the fallback.
 */
public class SdkTest extends GameTestBase {

    /**
     * Reads the private mProxyManager of the current core singleton, so tests can see which
     * channel proxy the core built, or that it built none (null).
     */
    private static Object proxyManager() throws Exception {
        Field manager = NorriRiaManager.class.getDeclaredField("mProxyManager");
        manager.setAccessible(true);
        return manager.get(NorriRiaManager.getInstance());
    }

    /**
     * Dispatches both the down and the up event of the back key, as a real press would deliver
     * them.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startBuildsTheConfiguredChannelAndShowsTheSplashFirst() throws Exception {
        launch();
        assertTrue(proxyManager() instanceof Manager);
        // getNextStartedActivity removes the intent it returns, so the splash intent read here is
        // gone for the check after the second launch.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(BstSplashActivity.class.getName(), splash.getComponent().getClassName());
        // only the first activity of the process starts it
        Robolectric.buildActivity(MainActivity.class).setup();
        // A null here means the second MainActivity started no new activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // in another of the app's processes the core builds and hooks nothing
        newCore();
        // The ":push" process name is set only around onAppCreate and restored before the
        // assertion, so the new core sees a non-main process while the rest of the test sees the
        // package name again.
        ShadowApplication.setProcessName(activity.getPackageName() + ":push");
        NorriRiaManager.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        ShadowApplication.setProcessName(activity.getPackageName());
        assertNull(proxyManager());
    }

    @Test
    public void assetTextKeepsCharactersThatStraddleTwoReadChunks() throws Exception {
        // Each of these characters takes three bytes in UTF-8, so 800 of them make 2400 bytes; the
        // test counts on a read-chunk boundary falling inside one character.
        String text = "游戏".repeat(400);
        assertEquals(text, AssetsUtils.toString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void channelConfigReadsTheMarkerFileAndHasNoneWithoutStorage() {
        Context app = RuntimeEnvironment.getApplication();
        // BstConfig's constructor reads the marker back into the static PROMOTE_TYPE and
        // PROMOTE_ID, which the next two lines check.
        BstConfig.writeBstFile(app, "haowai_ks_123_share");
        new BstConfig(app);
        assertEquals("ks", BstConfig.PROMOTE_TYPE);
        assertEquals("123", BstConfig.PROMOTE_ID);
        // A context whose getExternalFilesDir gives null stands for missing storage, and
        // readBstFile must then return "" rather than throw.
        assertEquals("", BstConfig.readBstFile(new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        }));
    }

    @Test
    public void aCommandWritingMoreThanAPipeHoldsIsReadWhole() throws Exception {
        // One shell command writes 100000 bytes of 'a' to stdout and 100000 bytes of 'b' to
        // stderr. It runs in a FutureTask on a daemon thread with a 30-second limit, so a blocked
        // read ends the test with a TimeoutException instead of hanging the JVM.
        FutureTask<CmdUtil.Result> command = new FutureTask<>(() -> CmdUtil.execute(
                "head -c 100000 /dev/zero | tr '\\0' a; head -c 100000 /dev/zero | tr '\\0' b >&2"));
        Thread thread = new Thread(command);
        thread.setDaemon(true);
        thread.start();
        CmdUtil.Result result = command.get(30, TimeUnit.SECONDS);
        // The expected text also pins Result.toString's layout: code, then error from stderr, then
        // success from stdout.
        assertEquals("Result{code=0, error='" + "b".repeat(100000) + "', success='" + "a".repeat(100000) + "'}",
                result.toString());
    }

    @Test
    public void splashShowsItsPictureInLandscapeAndClosesAfterThreeSeconds() {
        BstSplashActivity splash = Robolectric.buildActivity(BstSplashActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The picture must be the first child of the content view, set as the splash's own
        // content.
        ImageView picture = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The drawable is compared by its resource id, looked up by name, not by its pixels.
        assertEquals(splash.getResources().getIdentifier("haowai_splash_land", "drawable", splash.getPackageName()),
                shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.FIT_XY, picture.getScaleType());
        // 2900 ms of looper time leaves the splash open and 100 ms more closes it, so the close
        // delay must fall inside that last 100 ms before the 3000 ms mark.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginReportsTheBackendsFidAndReplaysIt() throws Exception {
        launch();
        String fid = login();
        assertFalse(fid.isEmpty());
        // No await follows this second ReqLogin, so its answer must arrive during play's own
        // looper idle. count then proves both answers carry the same fid.
        play("ReqLogin", "");
        assertEquals(fid + ":", last("ResLogin"));
        assertEquals(2, count("ResLogin=" + fid + ":"));
    }

    @Test
    public void aCancelledOrRefusedLoginGivesTheGameNothing() throws Exception {
        launch();
        Game8USDK.getInstance().setAccount("");
        play("ReqLogin", "");
        assertTrue(logged("sdk_login_fail", "登录取消"));
        // a blank uid is refused by the backend
        Game8USDK.getInstance().setAccount(" ");
        play("ReqLogin", "");
        await(() -> logged("sdk_login_fail", "uid 不能为空"));
        // Neither refusal may send ResLogin to the game.
        assertNull(last("ResLogin"));
    }

    @Test
    public void changingAccountLogsOutAndTheNextLoginBringsTheNewAccount() throws Exception {
        launch();
        String guest = login();
        Game8USDK.getInstance().setAccount("alice");
        NorriRiaManager.getInstance().SdkChangeAccount();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("", last("ResLoginOut"));
        // The backend keys fids by game_id and uid, so alice's fid must differ from the one for
        // the default "guest" account.
        String alice = login();
        assertNotEquals(guest, alice);
        // an unreadable answer to the new account's login report still reaches the game
        ThirdProxyManager manager = (ThirdProxyManager) proxyManager();
        Field help = ThirdProxyManager.class.getDeclaredField("mProxyHttpHelp");
        help.setAccessible(true);
        ((ProxyHttpHelp) help.get(manager)).fx_domain += "/none";
        ProxyLoginInfo bob = new ProxyLoginInfo();
        bob.setUid("bob");
        // onChangeAccount is called directly with success, the user "bob" and an error whose
        // message "切换账号" is the text the log must then show as a login failure.
        manager.onChangeAccount(true, bob, manager.newError(1, "切换账号"));
        await(() -> logged("sdk_login_fail", "切换账号"));
    }

    @Test
    public void backKeyAsksBeforeTheChannelExits() {
        launch();
        pressBack();
        // The first press must open a dialog titled "退出"; its negative button must close it and
        // leave the activity running.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        pressBack();
        SecurityManager before = System.getSecurityManager();
        // This SecurityManager allows every permission but turns System.exit into a
        // SecurityException, so the positive button's exit cannot end the test JVM. The previous
        // manager is put back in finally for later tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
            // Reaching this line means the positive button never tried to exit.
            fail("确定 should end the app");
        } catch (SecurityException expected) {
            assertTrue(logged("Game8USDK", "exit"));
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void screenshotSavesAPngOfTheScreen() throws Exception {
        launch();
        // The shot is written to the activity's external Pictures directory as exactly one .png
        // file.
        NorriRiaManager.getInstance().screenshot();
        File[] shots = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png"));
        byte[] png = Files.readAllBytes(shots[0].toPath());
        // Only the first four bytes of the PNG signature are checked, before the file is decoded.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // the picture shows the screen, not one blank colour
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        // More than one distinct pixel value rules out an image filled with a single colour.
        assertTrue(Arrays.stream(pixels).distinct().count() > 1);
    }

    @Test
    public void withoutAUsableChannelTheFallbackStartsTheGameButCannotLogin() throws Exception {
        // a core that can't read haowai_channel.json
        newCore();
        // newCore drops the core that had already seen the application's start, so
        // attachBaseContext, with null as its second argument, and onAppCreate are replayed here
        // before launch.
        NorriRiaManager.getInstance().attachBaseContext(RuntimeEnvironment.getApplication(), null);
        NorriRiaManager.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        launch();
        assertTrue(proxyManager() instanceof BstProxyManager);
        // Even the fallback proxy loads the game at the URL from APPConfig.
        assertTrue(game.url.startsWith(APPConfig.ins.getAPP_gameUrl()));
        play("ReqLogin", "");
        // Login fails with "未配置渠道" and the game gets no ResLogin.
        assertTrue(logged("sdk_login_fail", "未配置渠道"));
        assertNull(last("ResLogin"));
        pressBack();
        // The fallback's exit dialog is titled "确认", not the channel's "退出", which tells the two
        // exit paths apart.
        assertEquals("确认", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
