/*
 * Maps the result string from the Alipay client to a report on IYQPayCallback.
 * YQPay.registerCallbacks builds one handler per pay call. Status "9000" does not report success
 * directly; it starts a state query through YQPay.queryState, which reports later.
 */
package com.norrovan.yqpay;

import android.text.TextUtils;

import com.norrovan.yqpay.Constants.CallBackConstants;
import com.norrovan.yqpay.alipay.AlipayCallback;
import com.norrovan.yqpay.result.AlipayResult;
import com.norrovan.yqpay.util.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端支付宝APP回调处理
 * 
 */
class AlipayResultHandler implements AlipayCallback {

	final YQPay pay;

	final Map params;

	final IYQPayCallback callback;

	AlipayResultHandler(YQPay pay, Map params,
			IYQPayCallback callback) {
		this.pay = pay;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void onAlipayResult(String result) {
		AlipayResult resultObj = new AlipayResult(result);
		LOG.logE("resultObj =====> " + resultObj);
		// For "9000", params must be a HashMap that holds TrxId and MchId, or queryState reports
		// no_param; queryState also removes PAY_KEY from this same map.
		String resultStatus = resultObj.resultStatus;
		// 判断resultStatus 为“9000”则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			// 业务逻辑调用查询订单状态
			pay.queryState((HashMap<String, String>) params, callback);
		} else if (TextUtils.equals(resultStatus, "8000")) {
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_PROCESSED_PAY);// 支付结果确认中
		} else if (TextUtils.equals(resultStatus, "4000")) {
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_FAILED_PAY);
		} else if (TextUtils.equals(resultStatus, "6001")) {
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_CANCEL_PAY);
		} else {
			// Any status outside these four, null included, is reported with the
			// HttpStatusException detail.
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_HTTPSTATUSEXCEPTION);
		}
	};
}
