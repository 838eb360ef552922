/*
 * Cuts the raw Alipay answer into status, memo and result by finding each key's "key={" prefix; a
 * null answer leaves all three fields null.
 */
package com.oblabex.landlord.pay.payutil;

/**
 * The Alipay SDK's answer: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0)
			return null;
		start += prefix.length();
		// The last field has no trailing ";", so the final "}" closes it: for "result={ok}" start
		// is 8, no "};" follows, end is 10, giving "ok".
		int end = content.indexOf("};", start);
		if (end < 0)
			end = content.lastIndexOf('}');
		return end < start ? null : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
