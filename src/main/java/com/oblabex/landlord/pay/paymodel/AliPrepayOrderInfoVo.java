/*
 * Holds three strings, result, reason and resultCode, copied from a JSON object in the
 * constructor; a key the object lacks leaves its field null, and toString then prints "null" for
 * it.
 */
package com.oblabex.landlord.pay.paymodel;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPrepayOrderInfoVo {
	public String result;
	public String reason;
	public String resultCode;

	public AliPrepayOrderInfoVo(JSONObject dataJo) throws JSONException {
		if (dataJo.has("result"))
			this.result = dataJo.getString("result");

		if (dataJo.has("reason"))
			this.reason = dataJo.getString("reason");

		if (dataJo.has("resultCode"))
			this.resultCode = dataJo.getString("resultCode");
	}

	@Override
	public String toString() {
		return "result = " + result + "  reason = " + reason + "  resultCode = " + resultCode;
	}

}
