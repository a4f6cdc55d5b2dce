/*
 * Fetches an order's payment state from the gateway when run and reports it on IYQPayCallback.
 * YQPay.queryState creates the task after checking TrxId and MchId and moving PAY_KEY into key,
 * then submits it to ThreadPool. The callback is therefore called from whichever thread runs the
 * task. The parsed reply is judged first by AcceptStatus, then by Status.
 */
package com.norrovan.yqpay;

import com.norrovan.yqpay.Constants.CallBackConstants;
import com.norrovan.yqpay.util.LOG;
import com.norrovan.yqpay.util.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;

class QueryStateTask implements Runnable {

	final YQPay pay;
	
	final HashMap params;
	
	final String key;
	
	final IYQPayCallback callback;

	QueryStateTask(YQPay pay, HashMap params, String key, IYQPayCallback callback) {
		this.pay = pay;
		this.params = params;
		this.key = key;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		String result = pay.gateway.queryPayState(params, (String) params.get("InputCharset"), key);
		if (StringUtils.isEmpty(result)) {
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_SERVER_NO_PARAM);
		} else {
			// 打印获取到的数据
			LOG.logD("query result : " + result);
			// 接下来把result Json对象转化为Map 类型使用Gson
			HashMap resultMap = new Gson().fromJson(
					result,
					HashMap.class);

			if (resultMap.get("AcceptStatus") != null
					&& ((String) resultMap.get("AcceptStatus"))
							.equals("S")) {
				// Once AcceptStatus is "S", Status must be present; a Status other than S, P or F
				// makes no callback at all.
				if (((String) resultMap.get("Status"))
						.equals("S")) {
					callback.payResult(
							CallBackConstants.CALLBACK_SUCCESS,
							new Gson().toJson(resultMap));
				} else if (((String) resultMap.get("Status"))
						.equals("P")) {
					callback.payResult(
							CallBackConstants.CALLBACK_PROCESS,
							new Gson().toJson(resultMap));
				} else if (((String) resultMap.get("Status"))
						.equals("F")) {
					callback.payResult(
							CallBackConstants.CALLBACK_FAILD,
							(String) resultMap.get("RetMsg"));
				}
			} else {
				// A missing AcceptStatus, or any value other than "S", reports failed with RetMsg,
				// which may be null.
				callback.payResult(CallBackConstants.CALLBACK_FAILD,
						(String) resultMap.get("RetMsg"));
			}
		}
	}
}
