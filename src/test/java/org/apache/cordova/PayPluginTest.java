/*
 * setUp starts a fresh PayApiServer, routes HTTP through it and builds MainActivity. Each action's
 * outcome arrives later in a Captured callback, which await polls. WeChat is played by installing
 * its package, so the request is sent, then by launching WXPayEntryActivity with an answer intent;
 * Alipay's outcome comes from PayTask's static status.
 */
package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.oblabex.landlord.MainActivity;
import com.oblabex.landlord.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.function.Supplier;

import payapi.PayApiServer;

/**
 * PayPlugin as MainActivity's PluginManager gives it, against the pay API replacement, which the
 * JVM's proxy setting puts in the way of MGPay's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {
    private PayApiServer payApi;
    private MainActivity activity;

    /**
     * Keeps the last PluginResult instead of sending it to the web view, so tests read the
     * plugin's status and code.
     */
    private static class Captured extends CallbackContext {
        PluginResult result;

        Captured(CordovaWebView webView) {
            super("PayPlugin1", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    @Before
    public void setUp() throws Exception {
        payApi = new PayApiServer("wx-app-test", "partner-test", "sign-key-test");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(payApi.start()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        payApi.stop();
        // Clearing the proxy keeps later tests from sending requests to the stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // PayTask's status is static, so it goes back to its default for the next test.
        PayTask.setResultStatus("6001");
    }

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper each round so posted results
     * and started activities appear; a value still null at the deadline fails the test.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.get()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result);
        return result;
    }

    private Captured pay(String action, String orderNum, LocalDate payDate) throws Exception {
        JSONObject order = new JSONObject().put("bizType", "rent").put("orderNum", orderNum)
                .put("money", "0.01").put("payDate", payDate.toString()).put("body", "rent for May");
        return execute(action, order.toString());
    }

    private Captured execute(String action, String orderJson) throws Exception {
        Captured callback = new Captured(activity.appView);
        activity.appView.getPluginManager().getPlugin("PayPlugin")
                .execute(action, new JSONArray().put(orderJson), callback);
        return callback;
    }

    private static void assertResult(PluginResult.Status status, String code, Captured callback) throws Exception {
        PluginResult result = await(() -> callback.result);
        // getStatus gives the Status enum's ordinal, hence the comparison with ordinal(); the
        // message is the plugin's code string.
        assertEquals(status.ordinal(), result.getStatus());
        assertEquals(code, result.getStrMessage());
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer, as it arrives at the app's WXPayEntryActivity. */
    private void weChatAnswers(int errCode) {
        // The intent carries only the command type and errCode, which is all the WXAPIFactory
        // stub's handleIntent reads.
        Intent answer = new Intent(activity, WXPayEntryActivity.class)
                .putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(ConstantsAPI.EXTRA_ERR_CODE, errCode);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    @Test
    public void wxpayRefusesMissingFieldAndMissingWeChat() throws Exception {
        // An order with only bizType and orderNum gives code 1; a complete order without WeChat
        // installed gives 3.
        assertResult(PluginResult.Status.ERROR, "1", execute("wxpay", "{\"bizType\":\"rent\",\"orderNum\":\"W0\"}"));

        assertResult(PluginResult.Status.ERROR, "3", pay("wxpay", "W1", LocalDate.now()));
    }

    @Test
    public void wxpayHandsPayApiParamsToWeChatAndReportsItsAnswer() throws Exception {
        installWeChat();

        Captured paid = pay("wxpay", "W2", LocalDate.now());
        Intent toWeChat = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("wx-app-test", toWeChat.getStringExtra(ConstantsAPI.EXTRA_APP_ID));
        // The pay API builds prepayId as "wx" + bizType + "_" + orderNum, so rent and W2 give
        // wxrent_W2, showing its answer reached WeChat.
        assertEquals("wxrent_W2", toWeChat.getStringExtra("prepayId"));
        weChatAnswers(0);
        assertResult(PluginResult.Status.OK, "0", paid);

        Captured cancelled = pay("wxpay", "W3", LocalDate.now());
        await(() -> shadowOf(activity).getNextStartedActivity());
        weChatAnswers(-2);
        assertResult(PluginResult.Status.ERROR, "2", cancelled);

        // W3 was already given pay parameters, so it gives 5; afterwards no receiver for the
        // weixinpay action may remain registered.
        assertResult(PluginResult.Status.ERROR, "5", pay("wxpay", "W3", LocalDate.now()));
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("weixinpay")));
    }

    @Test
    public void alipayReportsPayTaskStatus() throws Exception {
        assertResult(PluginResult.Status.ERROR, "2", pay("alipay", "A1", LocalDate.now()));

        PayTask.setResultStatus("9000");
        assertResult(PluginResult.Status.OK, "0", pay("alipay", "A2", LocalDate.now()));
    }

    @Test
    public void payApiRefusalsAndOutage() throws Exception {
        // The first A3 uses up the order number at the pay API, so the second gets code 5;
        // yesterday's payDate gives 6, and a stopped server gives 1.
        assertResult(PluginResult.Status.ERROR, "2", pay("alipay", "A3", LocalDate.now()));
        assertResult(PluginResult.Status.ERROR, "5", pay("alipay", "A3", LocalDate.now()));
        assertResult(PluginResult.Status.ERROR, "6", pay("alipay", "A4", LocalDate.now().minusDays(1)));

        payApi.stop();
        assertResult(PluginResult.Status.ERROR, "1", pay("alipay", "A5", LocalDate.now()));
    }
}
