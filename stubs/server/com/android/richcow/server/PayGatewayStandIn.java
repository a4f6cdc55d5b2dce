// Stand-in for the yqpay payment gateway (a billing service that cannot be had here): it checks the
// order's signature and answers every payment as not paid.
package com.android.richcow.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class PayGatewayStandIn implements HttpHandler {

    /** The merchant key that unifiedorder hands out as PAY_KEY. */
    public static final String MERCHANT_KEY = "richcow-merchant-key";

    private final StandInServer server;

    private PayGatewayStandIn(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer server) {
        server.raw("yqpay/", new PayGatewayStandIn(server));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = form(read(exchange.getRequestBody()));
        Map<String, Object> answer = new LinkedHashMap<>();
        if ("page".equals(service)) {
            params = form(exchange.getRequestURI().getRawQuery());
            byte[] html = ("<html><body><h3>收银台</h3><p>订单 " + params.get("OutTradeNo")
                    + "</p><p>本环境不能付款</p></body></html>").getBytes(StandardCharsets.UTF_8);
            send(exchange, "text/html;charset=utf-8", html);
            return;
        }
        if (!sign(params).equals(params.get("Sign"))) {
            answer.put("AcceptStatus", "F");
            answer.put("RetMsg", "签名错误");
        } else if ("alipayOrder".equals(service)) {
            answer.put("AcceptStatus", "S");
            answer.put("RetCode", "SYSTEM_SUCCESS");
            answer.put("RetMsg", "下单成功");
            answer.put("OuterTradeNo", params.get("OutTradeNo"));
            answer.put("PayInfo", server.url() + "yqpay/page?OutTradeNo=" + params.get("OutTradeNo"));
        } else if ("wxPayOrder".equals(service)) {
            Map<String, String> payInfo = new LinkedHashMap<>();
            payInfo.put("appid", params.get("AppId"));
            payInfo.put("partnerid", params.get("MchId"));
            payInfo.put("prepayid", "wx" + params.get("OutTradeNo"));
            payInfo.put("package", "Sign=WXPay");
            payInfo.put("noncestr", Long.toHexString(System.nanoTime()));
            payInfo.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payInfo.put("sign", sign(payInfo));
            answer.put("AcceptStatus", "S");
            answer.put("RetCode", "SYSTEM_SUCCESS");
            answer.put("PayInfo", payInfo);
        } else if ("refundOrder".equals(service)) {
            answer.put("AcceptStatus", "F");
            answer.put("RetMsg", "订单未支付，不能退款");
        } else {
            // queryPayState and the card operations: nothing is ever paid here
            answer.put("AcceptStatus", "S");
            answer.put("Status", "F");
            answer.put("RetMsg", "订单未支付");
        }
        send(exchange, "application/json;charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of the params sorted by name, empty values and Sign left out, then "&key=" + the merchant key. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty() && !"Sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(MERCHANT_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
