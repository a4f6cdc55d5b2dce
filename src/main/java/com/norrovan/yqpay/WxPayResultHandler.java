/*
 * Maps WeChat's payment response, which WXPay passes in, to a report on IYQPayCallback for the
 * order map this handler was built with. Success builds a new state query from that map and hands
 * it to YQPay.queryState, which reports later. A cancel or a common error reports failed at once.
 */
package com.norrovan.yqpay;

import com.norrovan.yqpay.Constants.CallBackConstants;
import com.norrovan.yqpay.util.LOG;
import com.norrovan.yqpay.util.StringUtils;
import com.norrovan.yqpay.wxpay.WXPayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信APP支付回调处理
 * 
 */
class WxPayResultHandler implements WXPayCallback {

	final YQPay pay;

	final Map params;

	final IYQPayCallback callback;

	WxPayResultHandler(YQPay pay, Map params,
			IYQPayCallback callback) {
		this.pay = pay;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void wxPayCallback(BaseResp response) {
		switch (response.errCode) {
		
		case BaseResp.ErrCode.ERR_OK:// 支付成功
			LOG.logE("0");
			Map orderParams = new HashMap();
			orderParams.put("PartnerId", params.get("PartnerId"));
			orderParams.put("InputCharset", params.get("InputCharset"));
			orderParams.put("TrxId", StringUtils.getOrderid());
			orderParams.put("OrderTrxId", params.get("OutTradeNo"));
			orderParams.put("TradeType", "pay_order");
			orderParams.put("MchId", params.get("MchId"));
			// PAY_KEY is still in params because GenerateOrderTask removed it only from its own
			// copy; queryState then strips it from this new map.
			orderParams.put("PAY_KEY", params.get("PAY_KEY"));
			pay.queryState((HashMap<String, String>) orderParams,
					callback);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消支付
			LOG.logE("-2");
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_CANCEL_PAY);
			break;
		case BaseResp.ErrCode.ERR_COMM:// 支付失败
			LOG.logE("-1");
			callback.payResult(CallBackConstants.CALLBACK_FAILD,
					CallBackConstants.CALLBACK_FAILED_PAY);
			break;
		// Any other errCode makes no callback.
		default:
			break;
		}
	}

}
