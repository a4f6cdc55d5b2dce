/*
 * Entry point of the payment client, kept as one lazily created instance. It holds the first
 * Context, the Alipay and WeChat clients, the PayGateway and a Gson shared with the tasks, and
 * starts ThreadPool when built. pay runs a GenerateOrderTask and registers result handlers on both
 * app clients, bound to the same order map and callback. The task and those handlers later call
 * back into payWeixin and queryState. queryState and refundOrder move PAY_KEY out of the caller's
 * map and run their tasks on ThreadPool.
 */
package com.norrovan.yqpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norrovan.yqpay.Constants.CallBackConstants;
import com.norrovan.yqpay.alipay.AlipayClient;
import com.norrovan.yqpay.net.PayErrorCode;
import com.norrovan.yqpay.net.PayGateway;
import com.norrovan.yqpay.result.PayResult;
import com.norrovan.yqpay.thread.ThreadPool;
import com.norrovan.yqpay.util.LOG;
import com.norrovan.yqpay.wxpay.WXPay;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一支付客户端总入口
 * 
 */
public class YQPay {
	
	private static YQPay instance;

	/**
	 * The Context from the first getInstance call; launchAlipay casts it to Activity, so on that
	 * path it must be one.
	 */
	private Context context;
	
	PayGateway gateway;

	private AlipayClient alipayClient;

	private WXPay wxPay;
	
	Gson gson;

	private YQPay(Context context) {
		this.context = context;
		alipayClient = new AlipayClient();
		wxPay = WXPay.getInstance(context);
		gateway = PayGateway.getInstance(context);
		ThreadPool.startup();
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 *            上下文
	 */
	public static YQPay getInstance(Context context) {
		// Only the first call builds the instance; later calls return it and ignore their context
		// argument.
		if (instance == null) {
			instance = new YQPay(context);
		}
		return instance;
	}

	
	/**
	 * Each element of a JSON array text becomes one cls object, so "[{},{}]" yields two; a JSON
	 * value that is not an array makes getAsJsonArray throw IllegalStateException.
	 */
	public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
		if (gson == null) {
			gson = new Gson();
		}
		ArrayList<T> mList = new ArrayList<T>();
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		for (final JsonElement elem : array) {
			mList.add(gson.fromJson(elem, cls));
		}
		return mList;
	}
	
	/**
	 * 支付
	 * 
	 * @param orderParams
	 *            订单参数
	 * @param callback
	 *            支付回调
	 */
	public void pay(Map<String, String> orderParams, IYQPayCallback callback) {
		// Without a callback nothing can be reported, so the call only logs and returns.
		if (callback == null) {
			LOG.logI("Callback is null!");
			return;
		}
		// Null or empty params report failed with no_param and start no task.
		if (orderParams == null || orderParams.size() == 0) {
			if (callback != null) {
				callback.payResult(CallBackConstants.CALLBACK_FAILD,
						CallBackConstants.CALLBACK_PARAM_FREE);
			}
			return;
		}
		GenerateOrderTask task = new GenerateOrderTask(YQPay.this, callback);
		task.execute(new Map[] { orderParams });
		// The handlers keep this orderParams map itself; GenerateOrderTask works on a copy, so
		// PAY_KEY stays here for WxPayResultHandler.
		registerCallbacks(orderParams, callback);
	}

	private void registerCallbacks(Map<String, String> orderParams,
			IYQPayCallback callback) {
		alipayClient.setCallback(new AlipayResultHandler(YQPay.this,
				orderParams, callback));
		wxPay.setCallback(new WxPayResultHandler(YQPay.this,
				orderParams, callback));
	}

	/**
	 * 微信支付
	 */
	final void payWeixin(IYQPayCallback callback, PayResult result) {
		// If WeChat is missing or cannot pay, or the pay call throws, the callback gets failed_pay.
		try {
			if (callback != null && result != null) {
				// flag stays true only when WeChat is installed and supports payment, and only
				// then is wxpay called.
				boolean flag = wxPay.isWXAppInstalled();
				if (flag) {
					flag = wxPay.isSupportWXPay();
					if (flag) {
						wxPay.wxpay(result);
					}
				}
				if (!flag) {
					callback.payResult(CallBackConstants.CALLBACK_FAILD,
							CallBackConstants.CALLBACK_FAILED_PAY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_FAILED_PAY);
		}
	}

	/**
	 * 查询订单状态
	 * 
	 * @param orderParams
	 *            订单参数
	 * @param callback
	 *            回调
	 */
	public void queryState(HashMap<String, String> orderParams,
			IYQPayCallback callback) {
		if (callback == null) {
			LOG.logI("Callback is null!");
			return;
		}
		// orderParams must not be null; if TrxId or MchId is empty, failed with no_param is
		// reported and no task runs.
		if (TextUtils.isEmpty(orderParams.get("TrxId"))
				|| TextUtils.isEmpty(orderParams.get("MchId"))) {
			if (callback != null) {
				callback.payResult(CallBackConstants.CALLBACK_FAILD,
						CallBackConstants.CALLBACK_PARAM_FREE);
			}
			return;
		}
		final String key = orderParams.get("PAY_KEY");
		// PAY_KEY is removed from the caller's own map, so after this call that map no longer
		// carries it.
		orderParams.remove("PAY_KEY");
		// 运行线程池
		ThreadPool.runOnPool(new QueryStateTask(YQPay.this, orderParams, key, callback));
	}

	/**
	 * 订单退款
	 */
	public void refundOrder(Map<String, String> orderParams,
			IYQPayCallback callback) {
		// orderParams must be non-null and mutable, since PAY_KEY is removed from it directly;
		// callback must be non-null, because RefundOrderTask calls it directly.
		final String key = orderParams.get("PAY_KEY");
		orderParams.remove("PAY_KEY");
		ThreadPool.runOnPool(new RefundOrderTask(YQPay.this, orderParams, key, callback));
	}
	
	private void launchAlipay(IYQPayCallback callback, PayResult result) {
		if (callback != null && result != null) {
			try {
				// Starts Alipay with the reply's payContent; any failure is only logged and
				// reaches no callback.
				String payContent = (String) result.getData().get("payContent");
				alipayClient.pay((Activity) context, payContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyCodeUrl(IYQPayCallback callback, PayResult result) {
		if (callback != null && result != null) {
			try {
				// Reports success with CodeUrl as the message, which is null when the reply lacks
				// it.
				String codeUrl = (String) result.getData().get("CodeUrl");
				callback.payResult(CallBackConstants.CALLBACK_SUCCESS, codeUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 快捷支付下单成功返回支付页面
	 * 
	 * @param result
	 *            下单结果
	 */

	private void notifyQuickPaymentUrl(IYQPayCallback callback,
			PayResult result) {
		try {
			String quickPaymentUrl = (String) result.getData().get(
					"quickPaymentUrl");
			LOG.logI("PayResult:" + result);
			callback.payResult(CallBackConstants.CALLBACK_SUCCESS, quickPaymentUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void notifyPayOrderNo(IYQPayCallback callback, PayResult result) {
		try {
			String payorderno = (String) result.getData().get("payorderno");
			String outtradeno = (String) result.getData().get("outtradeno");
			LOG.logI("PayResult:" + result);
			// Payorderno "P1" and outtradeno "O1" give "payorderno=P1&outtradeno=O1"; a missing
			// field shows as "null".
			String message = "payorderno=" + payorderno + "&outtradeno=" + outtradeno;
			callback.payResult(CallBackConstants.CALLBACK_SUCCESS, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void notifyError(IYQPayCallback callback,
			PayErrorCode errorCode) {
		// Codes 1, 2 and 3 share the HttpStatusException detail; a code outside 0 to 5 reports
		// nothing.
		switch (errorCode.getCode()) {
		case 0:
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_NONETWORK);
			break;

		case 1:
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_HTTPSTATUSEXCEPTION);
			break;

		case 2:
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_HTTPSTATUSEXCEPTION);
			break;

		case 3:
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_HTTPSTATUSEXCEPTION);
			break;

		case 4:
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_IOEXCEPTION);
			break;

		case 5:
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_DATAERROR);
			break;
		}
	}

}
