/*
 * Requests a refund from the gateway when run and reports the parsed reply on IYQPayCallback.
 * YQPay.refundOrder moves PAY_KEY out of the caller's map into key and submits the task to
 * ThreadPool.
 */
package com.norrovan.yqpay;

import com.norrovan.yqpay.Constants.CallBackConstants;
import com.norrovan.yqpay.util.LOG;
import com.norrovan.yqpay.util.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class RefundOrderTask implements Runnable {

	final YQPay pay;
	
	final Map params;
	
	final String key;
	
	final IYQPayCallback callback;

	RefundOrderTask(YQPay pay, Map params, String key, IYQPayCallback callback) {
		this.pay = pay;
		this.params = params;
		this.key = key;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		String result = pay.gateway.refundOrder(params, (String) params.get("InputCharset"), key);
		// Null or an empty string is no data, as in QueryStateTask.
		if (StringUtils.isEmpty(result)) {
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_SERVER_NO_PARAM);
		} else {
			// 打印退款后返回的数据
			LOG.logD("refund result : " + result);
			// 接下来把result Json对象转化为Map 类型使用Gson
			HashMap resultMap = new Gson().fromJson(result,
					HashMap.class);
			// Only AcceptStatus is read, never Status: "S" is success and "P" is process, each
			// with the full reply as JSON; anything else is failed with RetMsg.
			if (resultMap.get("AcceptStatus") != null
					&& ((String) resultMap.get("AcceptStatus")).equals("S")) {
				callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
						new Gson().toJson(resultMap));

			} else if (resultMap.get("AcceptStatus") != null
					&& ((String) resultMap.get("AcceptStatus")).equals("P")) {
				callback.payResult(CallBackConstants.CALLBACK_PROCESS,
						new Gson().toJson(resultMap));

			} else {
				callback.payResult(CallBackConstants.CALLBACK_FAILD,
						(String) resultMap.get("RetMsg"));
			}
		}
	}
}
