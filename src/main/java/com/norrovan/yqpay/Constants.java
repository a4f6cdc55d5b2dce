/*
 * Groups the string codes passed to IYQPayCallback.payResult: a first argument such as success,
 * failed or process, and detail codes that go in the second argument when a call fails.
 */
package com.norrovan.yqpay;

public class Constants {

	public static class CallBackConstants {

		public static final String CALLBACK_ERROR = "error";

		public static final String CALLBACK_NONETWORK = "noNetwork";

		public static final String CALLBACK_SUCCESS = "success";

		public static final String CALLBACK_FAILD = "failed";

		/**
		 * Used as the first argument when the gateway returns "P", with the reply as JSON in the
		 * second argument.
		 */
		public static final String CALLBACK_PROCESS = "process";

		public static final String CALLBACK_IOEXCEPTION = "IOException";

		public static final String CALLBACK_HTTPSTATUSEXCEPTION = "HttpStatusException";

		public static final String CALLBACK_DATAERROR = "dataError";

		public static final String CALLBACK_PARAM_FREE = "no_param";

		public static final String CALLBACK_SERVER_NO_PARAM = "server_no_param";

		public static final String CALLBACK_SERVER_ORDER_NOEXIITS = "server_order_no_exitis";

		public static final String CALLBACK_SERVER_ORDER_EXIITS = "server_order_exitis";

		public static final String CALLBACK_SUCCESS_PAY = "success_pay";

		public static final String CALLBACK_FAILED_PAY = "failed_pay";

		public static final String CALLBACK_CANCEL_PAY = "cancel_pay";

		public static final String CALLBACK_PROCESSED_PAY = "processed_pay";

		public static final String CALLBACK_NOT_PAY = "not_pay";

	}
}
