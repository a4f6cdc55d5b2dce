/*
 * Places an order or card request with the payment gateway on a worker thread, then turns the JSON
 * reply into a report on IYQPayCallback. generateOrder copies the first parameter map, takes out
 * PAY_KEY and calls the PayGateway method named by BankCode. It parses the reply with YQPay's
 * shared Gson into a PayResult tagged with that BankCode. handleOrderResult then reads
 * AcceptStatus, BankCode, RetCode and Status to report success, process or failed; a successful
 * WXPAY order goes to YQPay.payWeixin instead. As an AsyncTask, each instance can be executed only
 * once.
 */
package com.norrovan.yqpay;

import android.os.AsyncTask;

import com.norrovan.yqpay.Constants.CallBackConstants;
import com.norrovan.yqpay.result.PayResult;
import com.norrovan.yqpay.util.LOG;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: parameters arrive as Object[] and the result as Object, and both are cast back in
 * doInBackground and onPostExecute.
 */
public class GenerateOrderTask extends AsyncTask {

	final YQPay pay;
	
	// 异步请求的回调接口
	private IYQPayCallback callback;

	public GenerateOrderTask(YQPay pay, IYQPayCallback callback) {
		super();
		this.pay = pay;
		this.callback = callback;
	}

	/**
	 * 按BankCode选择接口下单
	 * 
	 * @param params
	 *            订单参数，取第一个
	 * @return 下单结果，无返回数据时为null
	 */
	protected PayResult generateOrder(Map<String, String>... params) {
		// Works on a copy, so removing PAY_KEY and BankCode leaves the caller's map intact;
		// WxPayResultHandler later reads PAY_KEY from that same caller map.
		Map<String, String> orderParams = new HashMap<String, String>();
		orderParams.putAll(params[0]);
		final String key = orderParams.get("PAY_KEY");
		orderParams.remove("PAY_KEY");
		Map map = null;
		String data = "";
		// BankCode is read before any branch removes it, so it can be put back into the parsed
		// reply; it must be present, because the checks call equals on its value.
		String bankcode = orderParams.get("BankCode");
		// ALIPAY and WXPAY keep BankCode in the map sent to the gateway; every other known code
		// removes it first.
		if (orderParams.get("BankCode").equals("ALIPAY")) {
			data = pay.gateway.alipayOrder(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("WXPAY")) {
			data = pay.gateway.wxPayOrder(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("BindCardQuery")) {
			orderParams.remove("BankCode");
			data = pay.gateway.bindCardQuery(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("BindCard")) {
			orderParams.remove("BankCode");
			data = pay.gateway.bindCard(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("AuthConfirm")) {
			orderParams.remove("BankCode");
			data = pay.gateway.authConfirm(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("RequestPay")) {
			orderParams.remove("BankCode");
			data = pay.gateway.requestPay(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("PayConfirm")) {
			orderParams.remove("BankCode");
			data = pay.gateway.payConfirm(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("ResendMessage")) {
			orderParams.remove("BankCode");
			data = pay.gateway.resendMessage(orderParams,
					orderParams.get("InputCharset"), key);
		} else if (orderParams.get("BankCode").equals("ConfirmReceipt")) {
			orderParams.remove("BankCode");
			data = pay.gateway.confirmReceipt(orderParams,
					orderParams.get("InputCharset"), key);
		} else {
			// An unknown BankCode calls no gateway method, so the empty data gives a null result,
			// which is reported as failed with server_no_param.
			data = "";
		}

		LOG.logD("generate order result : " + data);
		PayResult result = null;
		if (data == null || "".equals(data)) {
			return null;
		}
		// 接下来把返回的Json对象转化为Map 类型使用Gson
		result = new PayResult();
		if (pay.gson == null) {
			pay.gson = new Gson();
		}
		// A raw HashMap gets Gson's default types: nested objects become maps and numbers become
		// Double, so only string fields suit the (String) casts in handleOrderResult.
		map = pay.gson.fromJson(data, HashMap.class);
		// Overwrites any BankCode in the reply with the request's own, so a BindCard request
		// yields BankCode "BindCard" for routing.
		map.put("BankCode", bankcode);
		result.setData((HashMap) map);
		return result;
	}

	/**
	 * Runs on the main thread from onPostExecute; each path reports once, except a successful
	 * WXPAY order, which carries on in payWeixin.
	 */
	protected void handleOrderResult(PayResult result) {
		LOG.logE("onPostExecute:" + result);
		if (result != null) {
			// An AcceptStatus other than "S", or none at all, reports failed with the reply's
			// RetMsg.
			if (result.getData().get("AcceptStatus") != null
					&& ((String) result.getData().get("AcceptStatus"))
							.equals("S")) {
				// ALIPAY and WXPAY are judged by RetCode alone, which must then be present; Status
				// is read only for the other codes.
				if (result.getData().get("BankCode") != null
						&& ((String) result.getData().get("BankCode"))
								.equals("ALIPAY")) {
					if (((String) result.getData().get("RetCode"))
							.equals("SYSTEM_SUCCESS")) {
						callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
								new Gson().toJson(result.getData()));
						LOG.logD("result is : " + result.getData().toString());
					} else {
						callback.payResult(CallBackConstants.CALLBACK_FAILD,
								(String) result.getData().get("RetMsg"));
					}
				} else if (result.getData().get("BankCode") != null
						&& ((String) result.getData().get("BankCode"))
								.equals("WXPAY")) {
					if (((String) result.getData().get("RetCode"))
							.equals("SYSTEM_SUCCESS")) {
						Map map = null;
						Map<String, String> resultMap = result.getData();
						JSONObject jsonObject = new JSONObject(resultMap);
						try {
							String payInfo = jsonObject.getJSONObject(
									"PayInfo").toString();
							if (pay.gson == null) {
								pay.gson = new Gson();
							}
							map = pay.gson.fromJson(payInfo, HashMap.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The reply is replaced by the PayInfo fields alone, which payWeixin hands
						// to WXPay; if parsing failed, map is still null here.
						result.setData((HashMap) map);
						// No callback is sent here; the outcome comes later through
						// WxPayResultHandler, or from payWeixin as failed_pay if WeChat cannot pay.
						pay.payWeixin(callback, result);
						LOG.logD("result is : " + result.getData().toString());
					} else {
						callback.payResult(CallBackConstants.CALLBACK_FAILD,
								(String) result.getData().get("RetMsg"));
					}
				} else if (result.getData().get("Status") != null
						&& ((String) result.getData().get("Status"))
								.equals("S")) {
					// BindCardQuery succeeds only when BindingCards is present and non-empty;
					// otherwise it reports failed with RetMsg.
					if ("BindCardQuery".equals(result.getData()
							.get("BankCode"))) {
						if (result.getData().get("BindingCards") == null
								|| "".equals(result.getData()
										.get("BindingCards"))) {
							callback.payResult(CallBackConstants.CALLBACK_FAILD,
									(String) result.getData().get("RetMsg"));
						} else {
							callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
									new Gson().toJson(result.getData()));
						}
					} else if ("BindCard".equals(result.getData()
							.get("BankCode"))) {
						callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
								new Gson().toJson(result.getData()));
					} else if ("BindCard".equals(result.getData()
							.get("BankCode"))) {
						callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
								new Gson().toJson(result.getData()));
					} else if ("AuthConfirm".equals(result.getData().get(
							"BankCode"))
							|| "PayConfirm".equals(result.getData().get(
									"BankCode"))) {
						callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
								new Gson().toJson(result.getData()));
					} else {
						// Other codes with Status "S", such as RequestPay or ResendMessage, report
						// success with the full reply as JSON.
						callback.payResult(CallBackConstants.CALLBACK_SUCCESS,
								new Gson().toJson(result.getData()));
					}
				} else if (result.getData().get("Status") != null
						&& ((String) result.getData().get("Status"))
								.equals("P")) {
					callback.payResult(CallBackConstants.CALLBACK_PROCESS,
							new Gson().toJson(result.getData()));
				} else {
					callback.payResult(CallBackConstants.CALLBACK_FAILD,
							(String) result.getData().get("RetMsg"));
				}
			} else {
				callback.payResult(CallBackConstants.CALLBACK_FAILD,
						(String) result.getData().get("RetMsg"));
			}
		} else {
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_SERVER_NO_PARAM);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast succeeds because YQPay.pay passes a Map[] to execute, and that array becomes
		// the varargs array itself; passing a bare map would build an Object[] and throw
		// ClassCastException here.
		return generateOrder((Map<String, String>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
        handleOrderResult((PayResult) result);
	}
}
