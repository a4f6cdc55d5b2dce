/*
 * Splits a semicolon-separated result string into its resultStatus, memo and result parts, each
 * written as name={value}; malformed or unknown parts are skipped and absent ones stay null.
 */
package com.norrovan.yqpay.result;

/**
 * 支付宝原始结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

	public String resultStatus;
	public String memo;
	public String result;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// A value containing ';' is cut apart: memo={a;b} splits into memo={a and b}, neither
		// passes the check below, so memo stays null.
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String value = part.substring(start + 2, part.length() - 1);
			String name = part.substring(0, start).trim();
			if ("resultStatus".equals(name)) {
				resultStatus = value;
			} else if ("memo".equals(name)) {
				memo = value;
			} else if ("result".equals(name)) {
				result = value;
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
