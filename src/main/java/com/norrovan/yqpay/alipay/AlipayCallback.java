/*
 * Receives the Alipay client's raw result string, unparsed.
 */
package com.norrovan.yqpay.alipay;

/**
 * 支付宝客户端返回的原始结果
 */
public interface AlipayCallback {

	void onAlipayResult(String result);
}
