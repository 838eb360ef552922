/*
 * Runs one WeChat or Alipay payment for an order and reports the outcome to an MGPayCallBack. Each
 * pay method first stores the callback. It then starts a background POST that sends the order
 * fields to the pay server and reads back the SDK parameters. The task's completion hands those
 * parameters to the matching SDK. Early failures, server errors, SDK refusals and Alipay results
 * become message codes on mHandler, which maps them to MGPayCallBack codes. A WeChat result
 * arrives instead as a "weixinpay" broadcast caught by a receiver that wXpay registers.
 * payCallBack and receiver are shared by both paths and are cleared once a result has been
 * reported.
 */
package com.oblabex.landlord.pay.paycore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.oblabex.landlord.pay.paymodel.AliPrepayOrderInfoVo;
import com.oblabex.landlord.pay.paymodel.WxPrepayParamsVo;
import com.oblabex.landlord.pay.payutil.Constants;
import com.oblabex.landlord.pay.payutil.PayResult;
import com.oblabex.landlord.pay.payutil.Util;
import com.oblabex.landlord.util.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MGPay {
    /**
     * Host for both prepay endpoints; doInBackground builds plain http URLs from it.
     */
    public static final String MOGO_PAY_HOST = "pay.api.rentpay.example";
    public static final String TAG = "MGPay";

    /**
     * Values for Message.what posted to mHandler; each one handled there selects one branch of
     * handleMessage.
     */
    private static final int ALI_SDK_CHECK_FLAG = 2;
    private static final int ALI_SDK_PAY_FLAG = 1;
    private static final int WX_SDK_PAY_RETURN_FALSE_FLAG = 3;
    private static final int WX_UNINSTALL_FLAG = 4;
    private static final int WX_UNSUPPORTED_FLAG = 5;

    private static final int GET_PREPAY_PRARAM_ERR_FLAG = 10;
    private static final int USER_CANCEL_FLAG = 9;

    /**
     * Context for the WeChat API and for PayTask, and the owner of the receiver registration, so
     * it must outlive the payment.
     */
    private Activity activity;
    /**
     * Listener used by mHandler; each pay call replaces it, and it is set to null after each
     * report so a payment is reported at most once through the handler.
     */
    private MGPayCallBack payCallBack;
    /**
     * The WeChat result receiver currently registered, or null; both unRegisterReceiver and the
     * receiver itself reset it.
     */
    BroadcastReceiver receiver;

    public MGPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Overwrites any earlier listener, so a second pay call before the first finishes sends
     * handler results to the newer callback.
     */
    public void registerPayCallBack(MGPayCallBack callBack) {
        payCallBack = callBack;
    }

    public void unRegisterPayCallBack() {
        if (payCallBack != null)
            payCallBack = null;
    }

    /**
     * Does nothing but reset the field when no receiver is registered; handler error branches call
     * it so no receiver is left waiting for a broadcast that will not come.
     */
    private void unRegisterReceiver() {
        if (receiver != null)
            activity.unregisterReceiver(receiver);
        receiver = null;
    }

    //1，支付流程进来之前通过bizType, orderNum，去确定订单是否是可以支付的（无重复，无过期）
    //2，再向payapi拿到该订单的支付参数：
    //3，拿到参数封装统一微信支付请求，并通过广播监听支付结果
    //4，微信支付结果通过广播返回，通过该函数中的接口回调给订单界面
    public void wXpay(String bizType, String orderNum, String money, String startDate, String body, MGPayCallBack callBack) {

        // Stored before validation so the failure messages posted below still reach this callback.
        registerPayCallBack(callBack);

        // Any empty argument posts the error flag with no obj, which handleMessage maps to
        // PAY_FAILED_CODE "1"; the callback runs later on the main looper, not inside this call.
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(orderNum) || TextUtils.isEmpty(money) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(body)) {
            mHandler.sendEmptyMessage(GET_PREPAY_PRARAM_ERR_FLAG);
            return;
        }

        // Created with a null app id; the id is registered in sendPayReq once the server has
        // returned it.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        if (!msgApi.isWXAppInstalled()) {
            mHandler.sendEmptyMessage(WX_UNINSTALL_FLAG);
            return;
        }

        if (!msgApi.isWXAppSupportAPI()) {
            mHandler.sendEmptyMessage(WX_UNSUPPORTED_FLAG);
            return;
        }

        // Left empty here; genPayReq fills it after the server replies, and the same object is
        // passed on to sendReq.
        PayReq req = new PayReq();

        //请求并获得微信支付参数
        GetWxPrepayIdTask getWxPrepayParam = new GetWxPrepayIdTask(msgApi, req, bizType, orderNum, money, startDate, body);
        // The POST runs in the background; onPostExecute then either builds and sends the pay
        // request or posts an error.
        getWxPrepayParam.execute();

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; they must carry the return code and
        // message extras read below.
        intentFilter.addAction("weixinpay");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String code = intent.getStringExtra("bundle_key_wxpay_return_code");
                    String msg = intent.getStringExtra("bundle_key_wxpay_return_msg");
                    Logger.d(TAG, "wx pay origin result = " + code + msg);
                    String cBackCode;
                    String cBackMsg;
                    // Maps WeChat codes to callback codes: "0" gives "0" (success), "-1" gives
                    // "1", "-2" gives "2" (cancel), and any other value, including a missing
                    // extra, gives "1".
                    if (TextUtils.equals(code, "0")) {
                        cBackCode = MGPayCallBack.PAY_SUCESS_CODE;
                        cBackMsg = MGPayCallBack.PAY_SUCESS_MSG;
                    } else if (TextUtils.equals(code, "-1")) {
                        cBackCode = MGPayCallBack.PAY_FAILED_CODE;
                        cBackMsg = MGPayCallBack.PAY_FAILED_MSG;
                    } else if (TextUtils.equals(code, "-2")) {
                        cBackCode = MGPayCallBack.PAY_CANCEL_CODE;
                        cBackMsg = MGPayCallBack.PAY_CANCEL_MSG;
                    } else {
                        cBackCode = MGPayCallBack.PAY_FAILED_CODE;
                        cBackMsg = MGPayCallBack.PAY_FAILED_MSG;
                    }
                    // Reports to the captured callBack argument rather than the field; clearing
                    // the field afterwards stops a later handler message from reporting the same
                    // payment again.
                    if (callBack != null) {
                        if (TextUtils.equals(cBackCode, MGPayCallBack.PAY_SUCESS_CODE))
                            callBack.success(cBackCode, cBackMsg);
                        else
                            callBack.failed(cBackCode, cBackMsg);

                        unRegisterPayCallBack();
                    }
                    // The receiver removes itself after one result and clears the field only if it
                    // still points here, because a later wXpay call may have replaced it.
                    activity.unregisterReceiver(this);
                    if (receiver == this)
                        receiver = null;
                }
            }
        };
        activity.registerReceiver(receiver, intentFilter);
    }

    //拉支付宝接口给的参数进行调sdk
    public void aliPay(String bizType, String orderNum, String money, String startDate, String body, MGPayCallBack callBack) {

        // No receiver is registered on this path; the Alipay outcome comes back through mHandler
        // as ALI_SDK_PAY_FLAG.
        registerPayCallBack(callBack);

        GetAliPrepayIdTask getAliPrepayParam = new GetAliPrepayIdTask(bizType, orderNum, money, startDate, body);
        getAliPrepayParam.execute();

    }

    //组装请求支付参数接口的参数
    private HashMap<String, String> genProductArgs(String bizType, String orderNum, String money, String startDate, String body) {
        // Keys sent to the pay server; startDate is sent under the key "payDate".
        HashMap<String, String> postData = new HashMap<>();
        postData.put("orderNum", orderNum);
        postData.put("bizType", bizType);
        postData.put("money", money);
        postData.put("payDate", startDate);
        postData.put("body", body);
        return postData;
    }

    //调自己的接口获取订单支付参数
    private class GetAliPrepayIdTask extends AsyncTask<Void, Void, AliPrepayOrderInfoVo> {

        private String bizType;
        private String orderNum;
        private String money;
        private String startDate;
        private String body;

        public GetAliPrepayIdTask(String bizType, String orderNum, String money, String startDate, String body) {
            this.bizType = bizType;
            this.orderNum = orderNum;
            this.money = money;
            this.startDate = startDate;
            this.body = body;
        }

        @Override
        protected void onPostExecute(final AliPrepayOrderInfoVo result) {

            // A null result means the POST returned nothing or the JSON could not be parsed; a
            // non-"0" resultCode is passed as msg.obj so handleMessage can tell duplicate orders
            // ("1") from expired ones ("2").
            if (result == null) {
                mHandler.sendEmptyMessage(GET_PREPAY_PRARAM_ERR_FLAG);
            } else {
                if (!TextUtils.equals(result.resultCode, "0")) {
                    Message msg = Message.obtain();
                    msg.what = GET_PREPAY_PRARAM_ERR_FLAG;
                    msg.obj = result.resultCode;
                    mHandler.sendMessage(msg);
                } else {
                    // The server's reason field carries the order string that is passed unchanged
                    // to PayTask.pay.
                    final String payInfo = result.reason;
                    Logger.d(TAG, "ali payInfo = " + payInfo);

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Runs on its own thread so the main thread is not held while
                            // PayTask.pay waits for a result; the raw result string is posted back
                            // to mHandler.
                            PayTask alipay = new PayTask(activity);
                            String result = alipay.pay(payInfo);
                            Logger.d(TAG, ">>>ali payresult = " + result);

                            Message msg = Message.obtain();
                            msg.what = ALI_SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // If the task is cancelled, the callback receives PAY_CANCEL_CODE "2".
            mHandler.sendEmptyMessage(USER_CANCEL_FLAG);
        }

        @Override
        protected AliPrepayOrderInfoVo doInBackground(Void... params) {
            String endpoint = String.format("http://" + MOGO_PAY_HOST + "/rentpay-payapi/bookOrder/zhifubaoPayParam");

            HashMap<String, String> paramMap = genProductArgs(bizType, orderNum, money, startDate, body);
            Logger.d(TAG, "ali postMap = " + paramMap.toString());

            // A null buffer ends the task with null, which onPostExecute reports as the generic
            // failure "1".
            byte[] buf = Util.httpPost(endpoint, paramMap);
            if (buf == null) {
                return null;
            }
            // Decoded with the platform default charset.
            String content = new String(buf);
            Logger.d(TAG, "ali resp = " + content);

            AliPrepayOrderInfoVo vo = null;

            try {
                // A JSONException leaves vo null, which is then reported the same way as a failed
                // request.
                JSONObject jsn = new JSONObject(content);
                vo = new AliPrepayOrderInfoVo(jsn);
                Logger.d(TAG, "ali vo = " + vo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vo;
        }
    }

    //调自己的接口获取订单支付参数
    private class GetWxPrepayIdTask extends AsyncTask<Void, Void, WxPrepayParamsVo> {

        private String bizType;
        private String orderNum;
        private String money;
        private String startDate;
        private String body;

        private PayReq req;
        private IWXAPI msgApi;

        public GetWxPrepayIdTask(IWXAPI api, PayReq req, String bizType, String orderNum, String money, String startDate, String body) {
            this.req = req;
            this.msgApi = api;

            this.bizType = bizType;
            this.orderNum = orderNum;
            this.money = money;
            this.startDate = startDate;
            this.body = body;
        }

        @Override
        protected void onPostExecute(WxPrepayParamsVo result) {

            if (result == null) {
                mHandler.sendEmptyMessage(GET_PREPAY_PRARAM_ERR_FLAG);
            } else {
                if (!TextUtils.equals(result.resultCode, "0")) {
                    Message msg = Message.obtain();
                    msg.what = GET_PREPAY_PRARAM_ERR_FLAG;
                    msg.obj = result.resultCode;
                    mHandler.sendMessage(msg);
                } else {
                    // The request must be filled before it is sent, because sendPayReq checks the
                    // app id that genPayReq copies in.
                    genPayReq(req, result);
                    sendPayReq(msgApi, req);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mHandler.sendEmptyMessage(USER_CANCEL_FLAG);
        }

        @Override
        protected WxPrepayParamsVo doInBackground(Void... params) {

            String endpoint = String.format("http://" + MOGO_PAY_HOST + "/rentpay-payapi/bookOrder/weixinPayParam");

            HashMap<String, String> paramMap = genProductArgs(bizType, orderNum, money, startDate, body);
            Logger.d(TAG, "wx postParamsMap = " + paramMap.toString());

            byte[] buf = Util.httpPost(endpoint, paramMap);
            if (buf == null) {
                return null;
            }
            String content = new String(buf);
            Logger.d(TAG, ">>>wx resp = " + content);

            WxPrepayParamsVo vo = null;
            try {
                JSONObject jsn = new JSONObject(content);
                vo = new WxPrepayParamsVo(jsn);
                Logger.d(TAG, ">>>wx vo = " + vo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return vo;
        }

        private void genPayReq(PayReq req, WxPrepayParamsVo wxVo) {

            // The server's app id is also stored in the shared static Constants.APP_ID, so any
            // code reading it sees the id of the latest WeChat order.
            Constants.APP_ID = wxVo.appid;

            req.appId = wxVo.appid;
            req.partnerId = wxVo.partnerId;
            req.prepayId = wxVo.prepayId;
            req.packageValue = wxVo.packageValue;
            req.nonceStr = wxVo.nonceStr;
            req.timeStamp = wxVo.timeStamp;
            req.sign = wxVo.sign;
        }

        private void sendPayReq(IWXAPI wxapi, PayReq req) {
            // An empty app id is reported as failure "1" without calling the SDK; otherwise the
            // app id is registered before sendReq.
            if (TextUtils.isEmpty(req.appId)) {
                mHandler.sendEmptyMessage(WX_SDK_PAY_RETURN_FALSE_FLAG);
            } else {
                wxapi.registerApp(req.appId);

                boolean wxreqResult = wxapi.sendReq(req);
                Logger.d(TAG, wxreqResult + "");

                // When sendReq returns false no broadcast will follow, so the handler branch
                // unregisters the receiver and reports failure "1".
                if (!wxreqResult) {
                    mHandler.sendEmptyMessage(WX_SDK_PAY_RETURN_FALSE_FLAG);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so every callback made here runs on the main thread, including
     * Alipay results posted from the pay thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String cBackCode;
            String cBackMsg;
            switch (msg.what) {
                case ALI_SDK_PAY_FLAG: {

                    // Parses the raw string returned by PayTask.pay; only its result status
                    // decides which branch runs below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    Logger.e(TAG, "ALI_PAY_RESULT = " + payResult.toString());

                    payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // Alipay status "9000" goes to success as "0"; "8000" (still confirming) goes
                    // to failed as "7"; "6001" goes to failed as cancel "2"; any other status goes
                    // to failed as "1".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.e(TAG, "支付成功");
                        cBackCode = MGPayCallBack.PAY_SUCESS_CODE;
                        cBackMsg = MGPayCallBack.PAY_SUCESS_MSG;
                        if (payCallBack != null) {
                            payCallBack.success(cBackCode, cBackMsg);
                            unRegisterPayCallBack();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Logger.e(TAG, "支付结果确认中");
                        cBackCode = MGPayCallBack.PAY_MEMO_CODE;
                        cBackMsg = MGPayCallBack.PAY_MEMO_MSG;
                        if (payCallBack != null) {
                            payCallBack.failed(cBackCode, cBackMsg);
                            unRegisterPayCallBack();
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Logger.e(TAG, "支付取消");
                        cBackCode = MGPayCallBack.PAY_CANCEL_CODE;
                        cBackMsg = MGPayCallBack.PAY_CANCEL_MSG;
                        if (payCallBack != null) {
                            payCallBack.failed(cBackCode, cBackMsg);
                            unRegisterPayCallBack();
                        }
                    } else {
                        Logger.e(TAG, "支付失败");
                        cBackCode = MGPayCallBack.PAY_FAILED_CODE;
                        cBackMsg = MGPayCallBack.PAY_FAILED_MSG;
                        if (payCallBack != null) {
                            payCallBack.failed(cBackCode, cBackMsg);
                            unRegisterPayCallBack();
                        }
                    }
                    break;
                }
                case WX_SDK_PAY_RETURN_FALSE_FLAG:
                    Logger.e(TAG, "微信支付返回false");
                    unRegisterReceiver();
                    cBackCode = MGPayCallBack.PAY_FAILED_CODE;
                    cBackMsg = MGPayCallBack.PAY_FAILED_MSG;
                    if (payCallBack != null) {
                        payCallBack.failed(cBackCode, cBackMsg);
                        unRegisterPayCallBack();
                    }
                    break;
                case WX_UNINSTALL_FLAG:
                    Logger.e(TAG, "微信支付未安装");
                    cBackCode = MGPayCallBack.PAY_UNINSTALL_CODE;
                    cBackMsg = MGPayCallBack.PAY_UNINSTALL_MSG;
                    if (payCallBack != null) {
                        payCallBack.failed(cBackCode, cBackMsg);
                        unRegisterPayCallBack();
                    }
                    break;
                case WX_UNSUPPORTED_FLAG:
                    Logger.e(TAG, "微信支付不支持api");
                    cBackCode = MGPayCallBack.PAY_WXUNSUPPORTED_CODE;
                    cBackMsg = MGPayCallBack.PAY_WXUNSUPPORTED_MSG;
                    if (payCallBack != null) {
                        payCallBack.failed(cBackCode, cBackMsg);
                        unRegisterPayCallBack();
                    }
                    break;
                case USER_CANCEL_FLAG:
                    Logger.e(TAG, "支付取消");
                    cBackCode = MGPayCallBack.PAY_CANCEL_CODE;
                    cBackMsg = MGPayCallBack.PAY_FAILED_MSG;
                    if (payCallBack != null) {
                        payCallBack.failed(cBackCode, cBackMsg);
                        unRegisterPayCallBack();
                    }
                    break;
                case GET_PREPAY_PRARAM_ERR_FLAG: {
                    Logger.e(TAG, "获取预支付参数错误");
                    // The pay request was never sent, so any waiting WeChat receiver is removed
                    // before reporting.
                    unRegisterReceiver();
                    String msgCode = (String) msg.obj;
                    cBackMsg = MGPayCallBack.PAY_FAILED_MSG;
                    // msg.obj holds the server resultCode, or null for local failures; for example
                    // "2" gives timeout code "6", "1" gives duplicate code "5", and null or any
                    // other value gives "1".
                    if (TextUtils.isEmpty(msgCode)) {
                        cBackCode = MGPayCallBack.PAY_FAILED_CODE;
                    } else {
                        if (TextUtils.equals(msgCode, "1")) {
                            cBackCode = MGPayCallBack.PAY_ORDER_DEPULICATED_CODE;
                            cBackMsg = MGPayCallBack.PAY_ORDER_DEPULICATED_MSG;
                        } else if (TextUtils.equals(msgCode, "2")) {
                            cBackCode = MGPayCallBack.PAY_ORDER_TIMEOUT_CODE;
                            cBackMsg = MGPayCallBack.PAY_ORDER_TIMEOUT_MSG;
                        } else {
                            cBackCode = MGPayCallBack.PAY_FAILED_CODE;
                        }
                    }
                    if (payCallBack != null) {
                        payCallBack.failed(cBackCode, cBackMsg);
                        unRegisterPayCallBack();
                    }
                }
                break;
            }
        }
    };
}
