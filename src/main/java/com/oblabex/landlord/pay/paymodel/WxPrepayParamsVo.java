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
		appid = dataJo.has("appid") ? dataJo.getString("appid") : null;
		partnerId = dataJo.has("partnerId") ? dataJo.getString("partnerId") : null;
		prepayId = dataJo.has("prepayId") ? dataJo.getString("prepayId") : null;
		packageValue = dataJo.has("packageValue") ? dataJo.getString("packageValue") : null;
		nonceStr = dataJo.has("nonceStr") ? dataJo.getString("nonceStr") : null;
		timeStamp = dataJo.has("timeStamp") ? dataJo.getString("timeStamp") : null;
		sign = dataJo.has("sign") ? dataJo.getString("sign") : null;
		resultCode = dataJo.has("resultCode") ? dataJo.getString("resultCode") : null;
	}

	@Override
	public String toString() {
		return "appid = " + appid + "  partnerId = " + partnerId + "  prepayId = " + prepayId
				+ "  packageValue = " + packageValue + "  nonceStr = " + nonceStr + "  timeStamp = " + timeStamp
				+ "  sign = " + sign + "  resultCode = " + resultCode;
	}
}
