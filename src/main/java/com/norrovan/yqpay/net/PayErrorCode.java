/*
 * Names the reasons a gateway request can fail, each paired with a fixed integer code.
 */
package com.norrovan.yqpay.net;

/**
 * 网关请求失败的原因
 */
public enum PayErrorCode {
	NO_NETWORK(0), HTTP_STATUS(1), CONNECT_TIMEOUT(2), SOCKET_TIMEOUT(3), IO(4), DATA(5);

	private final int code;

	PayErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
