/*
 * Holds the gateway's returned fields as a raw map; data stays null until setData is called.
 */
package com.norrovan.yqpay.result;

import java.util.HashMap;

/**
 * 下单结果：网关返回的字段
 */
public class PayResult {

	private HashMap data;

	public HashMap getData() {
		return data;
	}

	public void setData(HashMap data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PayResult" + data;
	}
}
