package com.norrovan.yqpay;

/**
 * 支付结果回调：status 为 Constants.CallBackConstants 中的 success、failed 或 process
 */
public interface IYQPayCallback {

	void payResult(String status, String message);
}
