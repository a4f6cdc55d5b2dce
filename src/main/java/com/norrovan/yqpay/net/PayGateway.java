/*
 * Signs order parameters and POSTs them as a form to one gateway endpoint per operation, returning
 * the raw response text or null on any failure. One lazily created shared instance holds the
 * gateway base URL, read once from the yqpay.gateway system property with a built-in default.
 * Every public operation method hands its service name to post, which appends it to the base URL,
 * adds a Sign entry computed by sign, form-encodes the sorted parameters and reads the whole
 * response body in the request charset.
 */
package com.norrovan.yqpay.net;

import android.content.Context;

import com.norrovan.yqpay.util.LOG;
import com.norrovan.yqpay.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付网关：每个请求把订单参数签名后 POST 到网关（系统属性 yqpay.gateway），返回网关的原始应答；
 * 请求失败时返回 null。
 */
public class PayGateway {

	/**
	 * Created on the first getInstance call; the synchronized getter keeps two concurrent first
	 * calls from building two instances.
	 */
	private static PayGateway instance;

	private final String gateway;

	private PayGateway(Context context) {
		// Read only here, so changing the property after the shared instance exists has no effect.
		gateway = System.getProperty("yqpay.gateway", "https://gateway.yqpay.example/");
	}

	public static synchronized PayGateway getInstance(Context context) {
		if (instance == null) {
			instance = new PayGateway(context);
		}
		return instance;
	}

	/**
	 * Each operation method differs only in the service name, which becomes the last path segment
	 * of the request URL.
	 */
	public String alipayOrder(Map params, String inputCharset, String key) {
		return post("alipayOrder", params, inputCharset, key);
	}

	public String wxPayOrder(Map params, String inputCharset, String key) {
		return post("wxPayOrder", params, inputCharset, key);
	}

	public String bindCardQuery(Map params, String inputCharset, String key) {
		return post("bindCardQuery", params, inputCharset, key);
	}

	public String bindCard(Map params, String inputCharset, String key) {
		return post("bindCard", params, inputCharset, key);
	}

	public String authConfirm(Map params, String inputCharset, String key) {
		return post("authConfirm", params, inputCharset, key);
	}

	public String requestPay(Map params, String inputCharset, String key) {
		return post("requestPay", params, inputCharset, key);
	}

	public String payConfirm(Map params, String inputCharset, String key) {
		return post("payConfirm", params, inputCharset, key);
	}

	public String resendMessage(Map params, String inputCharset, String key) {
		return post("resendMessage", params, inputCharset, key);
	}

	public String confirmReceipt(Map params, String inputCharset, String key) {
		return post("confirmReceipt", params, inputCharset, key);
	}

	public String queryPayState(Map params, String inputCharset, String key) {
		return post("queryPayState", params, inputCharset, key);
	}

	public String refundOrder(Map params, String inputCharset, String key) {
		return post("refundOrder", params, inputCharset, key);
	}

	/**
	 * 签名：参数按名称排序，去掉空值和 Sign，拼成 k=v&k2=v2，再接 &key=商户密钥，取 MD5。
	 */
	public static String sign(Map params, String inputCharset, String key) {
		// Example: {b=2, a=1, c="", Sign=x} with key k gives the text a=1&b=2&key=k before
		// hashing; the TreeMap copy sorts keys by natural order, so all keys must be mutually
		// comparable.
		StringBuilder text = new StringBuilder();
		for (Object entry : new TreeMap(params).entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			Object value = e.getValue();
			if (value == null || "".equals(value) || "Sign".equals(e.getKey())) {
				continue;
			}
			text.append(e.getKey()).append('=').append(value).append('&');
		}
		text.append("key=").append(key);
		return MD5Util.Encoder(text.toString(), inputCharset);
	}

	private String post(String service, Map params, String inputCharset, String key) {
		// A null or empty charset falls back to UTF-8, which is then used for signing, URL
		// encoding, the request bytes and decoding the reply.
		String charset = inputCharset == null || inputCharset.length() == 0 ? "UTF-8" : inputCharset;
		// A sorted copy leaves the caller's map untouched and also fixes the order of fields in
		// the body.
		Map<Object, Object> signed = new TreeMap<>(params);
		// sign skips any existing Sign key, so a Sign already present in params is replaced here
		// rather than hashed.
		signed.put("Sign", sign(params, charset, key));
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<Object, Object> e : signed.entrySet()) {
				// Null values are left out of the body; empty strings are still sent as key= even
				// though sign leaves them out of the hash.
				if (e.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), charset)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
			}
			connection = (HttpURLConnection) new URL(gateway + service).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// 15-second limits; a timeout throws, and the catch below turns it into null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LOG.logE(service + " http status " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream; the > 0 test ends the loop on that.
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString(charset);
		} catch (Exception e) {
			LOG.logE(service + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
