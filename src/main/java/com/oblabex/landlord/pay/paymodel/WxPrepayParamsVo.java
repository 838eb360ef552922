/*
 * Copies the pay API's JSON answer into public string fields, one per key, through getString, so a
 * key that is absent gives null instead of an exception; toString joins all eight fields into one
 * line.
 */
package com.oblabex.landlord.pay.paymodel;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPrepayParamsVo {
	public String appid;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String resultCode;

	/**
	 * Keys missing from the response leave the matching field null.
	 */
	public WxPrepayParamsVo(JSONObject dataJo) throws JSONException {
		appid = getString(dataJo, "appid");
		partnerId = getString(dataJo, "partnerId");
		prepayId = getString(dataJo, "prepayId");
		packageValue = getString(dataJo, "packageValue");
		nonceStr = getString(dataJo, "nonceStr");
		timeStamp = getString(dataJo, "timeStamp");
		sign = getString(dataJo, "sign");
		resultCode = getString(dataJo, "resultCode");
	}

	/**
	 * has() is checked first because getString throws JSONException for an absent key, which would
	 * abort the whole constructor.
	 */
	private static String getString(JSONObject dataJo, String key) throws JSONException {
		return dataJo.has(key) ? dataJo.getString(key) : null;
	}

	@Override
	public String toString() {
		return "appid = " + appid + "  partnerId = " + partnerId + "  prepayId = " + prepayId
				+ "  packageValue = " + packageValue + "  nonceStr = " + nonceStr + "  timeStamp = " + timeStamp
				+ "  sign = " + sign + "  resultCode = " + resultCode;
	}
}
