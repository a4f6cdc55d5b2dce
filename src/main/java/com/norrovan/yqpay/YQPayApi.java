/*
 * Static entry that hands the order parameters and the result callback to the YQPay instance for
 * the given activity.
 */
package com.norrovan.yqpay;

import android.app.Activity;

import java.util.Map;

/**
 * 收银台调用入口
 */
public class YQPayApi {

	public static void doPay(Activity activity, Map<String, String> orderParams, IYQPayCallback callback) {
		YQPay.getInstance(activity).pay(orderParams, callback);
	}
}
