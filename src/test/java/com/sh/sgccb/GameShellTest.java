/*
 * Drives MainActivity the way the web game would, through the GameTestBase helpers. Each test
 * calls launch, sends named messages with play, and checks saved preferences, started intents,
 * replies or log lines. await covers results that arrive after the triggering call has returned.
 */
package com.sh.sgccb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.junyu.sdk.Game8USDK;
import com.sh.sgccb.data.APPConfig;
import com.sh.sgccb.utils.IpUntil;
import com.torleren.usrcck.NorriRiaManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Pattern;

/**
 * Tests of the game shell: init and game URL, safe area, links, pay, role report and logout.
 */
public class GameShellTest extends GameTestBase {

    /**
     * A JSON fragment without braces, so it can be spliced into both the pay body and the role
     * bodies.
     */
    private static final String ROLE = "\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\","
            + "\"roleName\":\"勇者\",\"roleLevel\":\"10\"";

    /**
     * pay("6.0","s1") yields one flat object with the ROLE keys, cpOrderID cp-1, goodsID g60,
     * count 60, "amount":6.0, a timestamp and "sign":"s1". amount is inserted unquoted, so it must
     * be valid JSON number text.
     */
    private static String pay(String amount, String sign) {
        return "{" + ROLE + ",\"cpOrderID\":\"cp-1\",\"goodsID\":\"g60\",\"goodsName\":\"60钻石\","
                + "\"count\":60,\"amount\":" + amount + ",\"timestamp\":\"1700000000\",\"sign\":\"" + sign + "\"}";
    }

    private static long channelPays() {
        // Counts channel pay attempts as log lines tagged Game8USDK that start with "pay ".
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals("Game8USDK") && l.msg.startsWith("pay ")).count();
    }

    @Test
    public void initAcceptsTheProtocolOnceAndLoadsTheGame() {
        launch();
        assertTrue(activity.getSharedPreferences("torleren", 0).getBoolean("isProtocol", false));
        assertTrue(logged("Game8USDK", "init appid=sgccb"));
        // Pattern.quote keeps the dots in the URL and IP literal; only the time value is free, as
        // digits.
        assertTrue(game.url, game.url.matches(Pattern.quote(APPConfig.ins.getAPP_gameUrl())
                + "\\?ip=" + Pattern.quote(IpUntil.getIPAddress(activity)) + "&safeTop=0&time=\\d+"));
        assertSame(game.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // a remembered protocol is not shown again
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.equals("protocol:")).count());
    }

    @Test
    public void initFailsWithoutTheApplicationsCreateAndNoGameLoads() throws Exception {
        // newCore is called before launch, so the launch happens without the Application's create
        // and init fails.
        newCore();
        launch();
        assertTrue(logged("sdk_init_fail", "初始化失败"));
        assertNull(game.url);
        // The bridge has no handlers at all after the failed init.
        assertTrue(game.externalInterfaces.isEmpty());
    }

    @Test
    public void safeAreaScalesTheLeftCutoutToTheDesignWidth() {
        launch();
        DisplayCutout cutout = new DisplayCutout(Insets.of(96, 20, 0, 0), new Rect(0, 0, 96, 200), null, null, null);
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        play("ReqSafeArea", "");
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // The top inset 20 is passed through unchanged. The left cutout 96 is scaled to a
        // 1136-wide design with integer division, e.g. on a screen 2272 px wide, 96*1136/2272 =
        // 48.
        assertEquals("20:0:" + 96 * 1136 / size.x + ":0:", last("ResSafeArea"));
    }

    @Test
    public void openUrlStartsAViewIntentAndBadJsonStartsNothing() {
        launch();
        // Consumes the splash start so the checks below see only the link's intent.
        shadowOf(activity).getNextStartedActivity(); // the splash
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/news"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browser so the VIEW intent resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);

        // Malformed JSON must start nothing.
        play("Req_OpenUrl", "{linkUrl");
        assertNull(shadowOf(activity).getNextStartedActivity());
        play("Req_OpenUrl", "{\"linkUrl\":\"http://localhost/news\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://localhost/news", started.getDataString());
    }

    @Test
    public void payOrdersOnTheBackendAndPaysTheFxOrderOnTheChannel() throws Exception {
        launch();
        login();
        // the login replayed after an account switch keeps the user for the channel's pay
        NorriRiaManager.getInstance().SdkChangeAccount();
        login();
        play("ReqPay", pay("6.0", "s1"));
        await(() -> logged("sdk_recharge_fail", "未支付"));
        // The channel is handed an order id starting with FX, not the game's cp-1.
        assertTrue(logged("Game8USDK", "pay cpOrderId=FX"));
        assertTrue(logged("Game8USDK", "money=6.0 paid=false uid=guest"));

        // Only the next channel pay is marked as paid, so the repeated request ends in success.
        Game8USDK.getInstance().markNextPayPaid();
        play("ReqPay", pay("6.0", "s1"));
        await(() -> logged("sdk_recharge_success", "支付成功"));
    }

    @Test
    public void payIsRefusedBeforeTheChannelWhenItsChecksFail() throws Exception {
        launch();
        // An empty sign is refused synchronously, with no await.
        play("ReqPay", pay("6.0", ""));
        assertTrue(logged("sdk_recharge_fail", "sign 不能为空"));
        play("ReqPay", "{amount");
        // The catch in MessageManager logs the bad body under the ReqPay tag.
        assertTrue(logged("ReqPay", "{amount"));
        login();
        play("ReqPay", pay("0", "s1"));
        await(() -> logged("sdk_recharge_fail", "金额错误"));
        // None of the three requests reached the channel.
        assertEquals(0, channelPays());
    }

    @Test
    public void roleReportGivesTheChannelTheEventTypeAndReachesTheBackend() throws Exception {
        launch();
        login();
        // Pairs of event name and the eventType the channel must receive; the bare name "3" passes
        // through as type 3.
        String[][] events = {{"创建角色", "2"}, {"进入游戏", "3"}, {"3", "3"}, {"升级", "4"}};
        for (String[] event : events) {
            // Clearing the log for each event stops one iteration's lines from satisfying the
            // next.
            ShadowLog.clear();
            play("ReqRole", "{" + ROLE + ",\"eventName\":\"" + event[0] + "\"}");
            assertTrue(event[0], logged("Game8USDK", "setRoleInfo eventType=" + event[1]));
            await(() -> logged("torleren", "onUpdateRole - onResult："));
            // The backend reply for this report carries status 1.
            assertTrue(logged("torleren", "\"status\":1"));
        }
    }

    @Test
    public void logoutTellsTheGameAndTheNextLoginLogsInAgain() throws Exception {
        launch();
        String fid = login();
        play("ReqLoginOut", "");
        assertTrue(logged("Game8USDK", "logout"));
        // The game receives an empty ResLoginOut reply.
        assertEquals("", last("ResLoginOut"));
        // the channel signs in again: the logged-out account is not replayed
        Game8USDK.getInstance().setAccount("bob");
        assertNotEquals(fid, login());
    }
}
