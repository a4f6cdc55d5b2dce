package com.norrovan.yqpay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alipay SDK (a billing service that cannot be had here): no payment is made, so
 * every pay answers that the user did not pay (resultStatus 6001, cancelled).
 */
public class AlipayClient {

	private AlipayCallback callback;

	public void setCallback(AlipayCallback callback) {
		this.callback = callback;
	}

	public void pay(Activity activity, String payContent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onAlipayResult("resultStatus={6001};memo={用户中途取消};result={}");
				}
			}
		});
	}
}
