/*
 * Exercises the YQPay singleton's pay, queryState and refundOrder, each of which answers through
 * an IYQPayCallback. order() logs in a new user, creates a 10.00 consumption and turns the
 * unifiedorder response into the string map those calls take. query() adds a fresh TrxId and waits
 * for the answer. Answer records the callback, and the tests that reach the gateway call await()
 * to poll until it has come.
 */
package com.norrovan.yqpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrovan.yqpay.util.Aes;
import com.norrovan.yqpay.util.MD5Util;
import com.norrovan.yqpay.util.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The payment module's calls through PayGateway against the gateway stand-in, which never takes money. */
@RunWith(RobolectricTestRunner.class)
public class YQPayTest {

    @Test
    public void missingParamsFailAtOnce() {
        // Missing parameters are refused before any request: the text is read without await, so
        // the callback has already run when pay returns.
        Answer answer = new Answer();
        pay().pay(null, answer);
        assertEquals("failed no_param", answer.text);
        answer = new Answer();
        pay().pay(new HashMap<String, String>(), answer);
        assertEquals("failed no_param", answer.text);
        answer = new Answer();
        // A query holding only TrxId lacks the order fields and is refused the same way.
        HashMap<String, String> query = new HashMap<>();
        query.put("TrxId", "Q1");
        pay().queryState(query, answer);
        assertEquals("failed no_param", answer.text);
    }

    @Test
    public void orderIsPlacedButStaysUnpaidAndCannotBeRefunded() {
        // External storage is reported as mounted, so the final check that no log folder exists
        // there does not pass merely because storage is absent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HashMap<String, String> order = order("ALIPAY");
        Answer placed = new Answer();
        pay().pay(order, placed);
        assertEquals("success", placed.await().status);
        // On success the message is a JSON object; it echoes the order number under OuterTradeNo,
        // not OutTradeNo, and its PayInfo contains a yqpay/page address.
        Map<?, ?> result = new Gson().fromJson(placed.message, Map.class);
        assertEquals(order.get("OutTradeNo"), result.get("OuterTradeNo"));
        assertTrue(String.valueOf(result.get("PayInfo")).contains("yqpay/page"));

        // The query reuses the signed order fields and adds the order number as OrderTrxId, with
        // TradeType pay_order.
        HashMap<String, String> query = new HashMap<>(order);
        query.put("OrderTrxId", order.get("OutTradeNo"));
        query.put("TradeType", "pay_order");
        assertEquals("failed 订单未支付", query(query));
        Answer refund = new Answer();
        pay().refundOrder(order, refund);
        assertEquals("failed 订单未支付，不能退款", refund.await().text);
        // the payment log is not written to shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "com.norrovan.auscashier").exists());
    }

    @Test
    public void weChatPayFailsWithoutWeChat() {
        Answer answer = new Answer();
        pay().pay(order("WXPAY"), answer);
        assertEquals("failed failed_pay", answer.await().text);
    }

    @Test
    public void digestsAndCipherRefuseWhatTheyCannotDo() throws Exception {
        // An unknown charset name gives null instead of an exception in both digest helpers.
        assertNull(MD5Util.Encoder("a", "no-such-charset"));
        assertNull(MD5Utils.MD5Encode("a", "no-such-charset"));
        try {
            Aes.encrypt("a", "", "");
            fail("encrypted with no key");
        } catch (InvalidKeyException expected) {
        }
        // A 16-character key works for encryption, but decrypting with null for both key arguments
        // gives null.
        String key = "0102030405060708";
        assertNull(Aes.decrypt(Aes.encrypt("a", key, key), null, null));
    }

    @Test
    public void theGatewayChecksTheSignatureMadeWithTheKey() {
        HashMap<String, String> params = order("ALIPAY");
        // An empty Attach still passes the gateway's checks, so the query gets as far as the
        // unpaid order state.
        params.put("Attach", "");
        assertEquals("failed 订单未支付", query(params));
        params = order("ALIPAY");
        params.put("PAY_KEY", "another-key");
        // With PAY_KEY changed the signature no longer matches; the query gets a copy, so its
        // added TrxId stays out of the map that pay uses next.
        assertEquals("failed 签名错误", query(new HashMap<>(params)));
        Answer placed = new Answer();
        pay().pay(params, placed);
        assertEquals("failed 签名错误", placed.await().text);
    }

    private static YQPay pay() {
        Jobs.server();
        return YQPay.getInstance(App.getInstance());
    }

    private static String query(HashMap<String, String> params) {
        // nanoTime keeps each query's TrxId distinct within a run.
        params.put("TrxId", "Q" + System.nanoTime());
        Answer answer = new Answer();
        pay().queryState(params, answer);
        return answer.await().text;
    }

    /** The signed pay data that unifiedorder hands out for a new unpaid order (PayActivity's map). */
    private static HashMap<String, String> order(String bankCode) {
        Jobs.loginNewUser();
        // A 10.00 consumption with payType 1 at seller s1 gives the order id that unifiedorder
        // then signs.
        String orderId = Jobs.post("saveConsumption", "fdSellerId", "s1", "payType", "1", "fdAmount", "10")
                .getAsJsonObject("data").get("orderId").getAsString();
        JsonObject data = Jobs.post("unifiedorder", "orderType", "mem_consumption", "orderId", orderId,
                "amount", "10", "bankCode", bankCode, "deviceType", "ANDROID").getAsJsonObject("data");
        HashMap<String, String> params = new HashMap<>();
        // Every value is read with getAsString, so the map holds the response's fields as plain
        // strings; a nested object in the data would make this throw.
        for (String key : data.keySet()) {
            params.put(key, data.get(key).getAsString());
        }
        return params;
    }

    private static class Answer implements IYQPayCallback {
        /**
         * The fields are volatile because payResult may run on another thread while await polls
         * them.
         */
        volatile String status;
        volatile String message;
        volatile String text;

        @Override
        public void payResult(String status, String message) {
            this.status = status;
            this.message = message;
            // text is written last, so once await sees it set, status and message are visible too.
            text = status + " " + message;
        }

        Answer await() {
            Jobs.waitFor("the gateway's answer", new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return text != null;
                }
            });
            return this;
        }
    }
}
