/*
 * handleIntent turns an incoming intent into a BaseResp and calls back onResp, which forwards only
 * pay answers, as errCode text and errStr, and then closes the activity.
 */
package com.oblabex.landlord.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblabex.landlord.R;
import com.oblabex.landlord.pay.payutil.Constants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's pay answer and broadcasts it to MGPay's receiver.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_result);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a later answer reaches an existing instance; api
        // was already made in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent(Constants.PayAction.WXPAY);
            // errCode is sent as text, so -2 becomes "-2" and 0 becomes "0".
            result.putExtra("bundle_key_wxpay_return_code", String.valueOf(resp.errCode));
            result.putExtra("bundle_key_wxpay_return_msg", resp.errStr);
            sendBroadcast(result);
        }
        // Any answer that reaches onResp, pay or not, closes the activity.
        finish();
    }
}
