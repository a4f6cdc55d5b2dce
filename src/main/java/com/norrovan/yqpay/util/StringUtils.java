/*
 * Offers a null-or-empty string check and a generator of order numbers built from the current
 * time.
 */
package com.norrovan.yqpay.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtils {

	private static final Random RANDOM = new Random();

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 新的订单号/交易号：时间 + 6位随机数，如 20170101120000123456
	 */
	public static String getOrderid() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		// nextInt(1000000) gives 0 to 999999, zero-padded to six digits, so 42 becomes 000042 and
		// every id has 20 digits.
		return time + String.format(Locale.CHINA, "%06d", RANDOM.nextInt(1000000));
	}
}
