/*
 * Receives the WeChat client's payment response as the SDK's BaseResp.
 */
package com.norrovan.yqpay.wxpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果回调
 */
public interface WXPayCallback {

	void wxPayCallback(BaseResp response);
}
