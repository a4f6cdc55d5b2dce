/*
 * Launches a payment in the WeChat client through its open SDK. One shared instance wraps an API
 * object made from the application context; wxpay copies the gateway's prepay fields into a
 * PayReq, registers that request's app id and sends it. The installed and supported checks let
 * callers test the client before paying.
 */
package com.norrovan.yqpay.wxpay;

import android.content.Context;

import com.norrovan.yqpay.result.PayResult;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付：通过微信开放平台SDK拉起微信客户端
 */
public class WXPay {

	private static WXPay instance;

	private final IWXAPI api;

	private WXPayCallback callback;

	private WXPay(Context context) {
		// The application context keeps the shared instance from holding on to the calling
		// activity.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
	}

	public static synchronized WXPay getInstance(Context context) {
		if (instance == null) {
			instance = new WXPay(context);
		}
		return instance;
	}

	public void setCallback(WXPayCallback callback) {
		this.callback = callback;
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	public boolean isSupportWXPay() {
		// True when the installed client's API level reaches the SDK's minimum for payments.
		return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
	}

	/**
	 * result 的数据为网关返回的 PayInfo
	 */
	public void wxpay(PayResult result) {
		// Each field is cast to String, so a non-string value throws ClassCastException and a
		// missing key leaves that request field null.
		Map data = result.getData();
		PayReq req = new PayReq();
		req.appId = (String) data.get("appid");
		req.partnerId = (String) data.get("partnerid");
		req.prepayId = (String) data.get("prepayid");
		req.packageValue = (String) data.get("package");
		req.nonceStr = (String) data.get("noncestr");
		req.timeStamp = (String) data.get("timestamp");
		req.sign = (String) data.get("sign");
		// Registers with the app id taken from the order itself, right before sending.
		api.registerApp(req.appId);
		api.sendReq(req);
	}
}
