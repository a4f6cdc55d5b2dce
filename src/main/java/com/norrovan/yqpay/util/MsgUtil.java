/*
 * Writes a debug-level log line only while LOG.DEBUG is true.
 */
package com.norrovan.yqpay.util;

import android.util.Log;

public class MsgUtil {

	public static void showDebugLog(String tag, String msg) {
		if (LOG.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
