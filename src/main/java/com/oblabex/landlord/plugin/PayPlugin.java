/*
 * Cordova plugin that starts a payment through MGPay. The alipay and wxpay actions each parse the
 * first argument as a JSON object and read bizType, orderNum, money, payDate and body from it.
 * They pass these to MGPay's aliPay or wXpay together with a callback. That callback logs the code
 * and sends it to JavaScript as an OK or ERROR result, keeping the callback open.
 */
package com.oblabex.landlord.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblabex.landlord.pay.paycore.MGPay;
import com.oblabex.landlord.pay.paycore.MGPayCallBack;
import com.oblabex.landlord.util.Logger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 支付插件类
 */
public class PayPlugin extends CordovaPlugin {
    public static String EXTRA = "Extra";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "alipay":
                toAliPay(args, callbackContext);
                break;
            case "wxpay":
                toWXPay(args, callbackContext);
                break;
            default:
                break;
        }
        // Every action returns true, including unknown ones, so Cordova treats it as handled; an
        // unmatched action sends no result to its callback.
        return true;
    }

    //微信
    private void toWXPay(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // If the first argument is missing or null, no payment starts and no result is ever sent.
        // org.json's isNull also counts an index past the end as null.
        if (!args.isNull(0)) {
            // The string is parsed with fastjson, not org.json; any of the five fields absent from
            // it comes back as null and is passed on as null.
            JSONObject jsonObj = JSON.parseObject(args.getString(0));
            String bizType = jsonObj.getString("bizType");
            String orderNum = jsonObj.getString("orderNum");
            String money = jsonObj.getString("money");
            String payDate = jsonObj.getString("payDate");
            String body = jsonObj.getString("body");
            MGPay mgPay = new MGPay(cordova.getActivity());
            mgPay.wXpay(bizType, orderNum, money, payDate, body, new MGPayCallBack() {
                @Override
                public void success(String code, String message) {
                    Logger.i("wxpay:success", code);
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, code);
                    // Keeping the callback lets the same JavaScript callback receive later
                    // results; only the code reaches JavaScript, and the message is not sent.
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }

                @Override
                public void failed(String code, String message) {
                    Logger.i("wxpay:failed", code);
                    // Sending with ERROR status routes the code to the JavaScript error callback
                    // instead of the success one.
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, code);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
        }
    }

    //支付宝
    private void toAliPay(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Same flow as toWXPay, differing only in the MGPay method called and the log tags.
        if (!args.isNull(0)) {
            JSONObject jsonObj = JSON.parseObject(args.getString(0));
            String bizType = jsonObj.getString("bizType");
            String orderNum = jsonObj.getString("orderNum");
            String money = jsonObj.getString("money");
            String payDate = jsonObj.getString("payDate");
            String body = jsonObj.getString("body");
            MGPay mgPay = new MGPay(cordova.getActivity());
            mgPay.aliPay(bizType, orderNum, money, payDate, body, new MGPayCallBack() {
                @Override
                public void success(String code, String message) {
                    Logger.i("alipay:success", code);
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, code);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }

                @Override
                public void failed(String code, String message) {
                    Logger.i("alipay:failed", code);
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, code);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                }
            });
        }
    }
}
