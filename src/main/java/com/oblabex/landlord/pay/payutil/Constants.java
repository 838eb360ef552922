/*
 * Shared constants for the payment code: an APP_ID that is not final and so can be reassigned at
 * runtime, two distinct request codes, two pay action names, and string keys named for pay mode,
 * response bundle, order id and result codes and messages.
 */
package com.oblabex.landlord.pay.payutil;

public class Constants {
	public static String APP_ID = "";
	public static final int WX_PAY_REQ_CODE = 0X111;
	public static final int ALI_PAY_REQ_CODE = 0X112;

	public static final class PayAction {
		public static final String WXPAY = "weixinpay";
		public static final String ALIPAY = "zhifubaopay";
	}
	public static final String PAY_MODE_KEY = "PAY_MODE_KEY";
	public static final String PAY_RESP_BUNDLE_KEY = "PAY_RESP_BUNDLE_KEY";
	public static final String PAY_ORDER_ID_KEY = "PAY_ORDER_ID_KEY";

	public static final String WX_PAY_RESULT_CODE_KEY = "WX_PAY_RESULT_CODE_KEY";
	public static final String WX_PAY_RESULT_MSG_KEY = "WX_PAY_RESULT_MSG_KEY";
	public static final String ALI_PAY_RESULT_CODE_KEY = "ALI_PAY_RESULT_CODE_KEY";
	public static final String ALI_PAY_RESULT_MSG_KEY = "ALI_PAY_RESULT_MSG_KEY";

}
