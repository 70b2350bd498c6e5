/*
 * Robolectric tests of the Pay module and WXPayEntryActivity. Each test starts the main screen
 * against a fresh app server and calls pay with an account id, a pay type (1 for WeChat, 2 for
 * Alipay) and an order number. It waits on the main looper until PayEventEmitter events arrive,
 * then checks the last request the server got. What was sent to WeChat is read back from the SDK's
 * log, and what went to Alipay from PayTask.orders.
 */
package com.evrolor.linyiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.evrolor.linyiapp.invokenative.OpenMiniProgram;
import com.evrolor.linyiapp.invokenative.Pay;
import com.evrolor.linyiapp.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** WeChat is not installed here: its SDK refuses every request, as it does on a phone without it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Collects the SDK's sendReq log lines under its tag, so a test sees each request attempted
     * and why it failed.
     */
    private static List<String> weChatSends() {
        List<String> sends = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq")) {
                sends.add(item.msg);
            }
        }
        return sends;
    }

    private ReactApplicationContext ctx;
    private Pay pay;

    @Before
    public void setUp() throws Exception {
        ctx = AppRun.reactContext(AppRun.startMain());
        pay = AppRun.module(ctx, "Pay");
        // Clears what startMain logged and what earlier tests left in the static PayTask.orders
        // list.
        ShadowLog.clear();
        PayTask.orders.clear();
    }

    private List<Object> payStates(int count) {
        // The wait is needed because both pay paths run on a background thread, and idleUntil
        // fails if fewer than count events come.
        AppRun.idleUntil(() -> AppRun.events(ctx, "PayEventEmitter").size() >= count);
        return AppRun.events(ctx, "PayEventEmitter");
    }

    private static String asked(AppServer.Request r) {
        return r.path + " " + r.get("accountId") + " " + r.get("orderNum") + " " + r.get("payType");
    }

    @Test
    public void weChatPayIsHandedToWeChatWhichIsNotThereSoUnpaid() throws Exception {
        pay.pay(1001, 1, "P20190001", null);
        assertEquals("[{isSuccess=false}]", payStates(1).toString());
        // Pay type 1 reaches the server as payType 1, then WeChat refuses the request, and that
        // refusal becomes false.
        assertEquals("/tcmApi/payOrder.tcm 1001 P20190001 1", asked(AppRun.server.requests.get(AppRun.server.requests.size() - 1)));
        assertEquals("[sendReq failed for wechat app signature check failed]", weChatSends().toString());
    }

    @Test
    public void aliPayIsHandedToAlipayWhichAnswersUnpaid() throws Exception {
        // The account id 1001.7 reaches the server as 1001, with its fractional part dropped.
        pay.pay(1001.7, 2, "P20190001", null);
        assertEquals("[{isSuccess=false}]", payStates(1).toString());
        assertEquals("/tcmApi/payOrder.tcm 1001 P20190001 2", asked(AppRun.server.requests.get(AppRun.server.requests.size() - 1)));
        String order = PayTask.orders.get(0);
        // This is the order string from the server's signed result, as payV2 received it.
        assertTrue(order, order.matches("out_trade_no=P20190001&subject=停车费&timestamp=\\d+&total_amount=12.50&sign=[0-9a-f]{64}"));
    }

    @Test
    public void anOrderTheServerDoesNotKnowIsUnpaidWithoutAskingWeChatOrAlipay() throws Exception {
        // The server has no payment for P404, so payOrder gives null and false goes out without
        // WeChat being asked.
        pay.pay(1001, 1, "P404", null);
        payStates(1);
        // For account 1002 the server gives no payment either, so the Alipay path also stops
        // before payV2.
        pay.pay(1002, 2, "P20190001", null);
        assertEquals("[{isSuccess=false}, {isSuccess=false}]", payStates(2).toString());
        assertTrue(weChatSends().isEmpty() && PayTask.orders.isEmpty());
        AppServer.Request last = AppRun.server.requests.get(AppRun.server.requests.size() - 1);
        assertEquals("/tcmApi/payOrder.tcm 1002 P20190001 2", asked(last));
    }

    @Test
    public void weChatsAnswerGoesOnToJs() {
        // 0 equals ERR_OK and -2 does not, so the two answers give true and then false.
        for (int errCode : new int[]{0, -2}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            // onResp is called directly, as the SDK would call it after handleIntent.
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        assertEquals("[{isSuccess=true}, {isSuccess=false}]", AppRun.events(ctx, "PayEventEmitter").toString());
    }

    @Test
    public void openMiniProgramSendsTheLaunchOfTheReleasedMiniProgramToWeChat() throws Exception {
        // Opening a mini program goes through the same SDK sendReq, so it fails the same way here.
        AppRun.<OpenMiniProgram>module(ctx, "OpenMiniProgram").open("gh_d43f693ca31f", "pages/index?id=7");
        assertEquals("[sendReq failed for wechat app signature check failed]", weChatSends().toString());
    }
}
