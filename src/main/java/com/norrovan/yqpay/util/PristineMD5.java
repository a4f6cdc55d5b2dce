/*
 * MD5-hashes a string's UTF-8 bytes into 32 uppercase hex digits; any failure returns null.
 */
package com.norrovan.yqpay.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为大写16进制
 */
public class PristineMD5 {

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a byte such as -1 into 255, printed as FF.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
