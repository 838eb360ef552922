/*
 * Result listener that MGPay reports to, together with the string codes and Chinese messages it
 * passes. MGPay calls success only with code "0"; every other outcome, including cancel and a
 * pending Alipay confirmation, goes to failed.
 */
package com.oblabex.landlord.pay.paycore;

public interface MGPayCallBack {
    //支付成功
    public static final String PAY_SUCESS_CODE = "0";
    public static final String PAY_SUCESS_MSG = "支付成功";

    //支付失败
    public static final String PAY_FAILED_CODE = "1";
    public static final String PAY_FAILED_MSG = "支付失败";

    //支付取消
    public static final String PAY_CANCEL_CODE = "2";
    public static final String PAY_CANCEL_MSG = "支付取消";

    //微信未安装
    public static final String PAY_UNINSTALL_CODE = "3";
    public static final String PAY_UNINSTALL_MSG = "未安装";

    //微信不支持的api
    public static final String PAY_WXUNSUPPORTED_CODE = "4";
    public static final String PAY_WXUNSUPPORTED_MSG = "微信不支持";

    //重复下单
    public static final String PAY_ORDER_DEPULICATED_CODE = "5";
    public static final String PAY_ORDER_DEPULICATED_MSG = "重复下单";

    //订单超时
    public static final String PAY_ORDER_TIMEOUT_CODE = "6";
    public static final String PAY_ORDER_TIMEOUT_MSG = "订单超时";

    //支付宝支付确定中
    public static final String PAY_MEMO_CODE = "7";
    public static final String PAY_MEMO_MSG = "支付宝支付确定中";


    //code result 0,success,1,failed     msg = "支付成功"，"支付取消"，"支付失败"， "未安装"， “微信不支持”
    public void success(String code, String msg);

    //code result 0,success,1,failed     msg = "支付成功"，"支付取消"，"支付失败"， "未安装"， “微信不支持”
    public void failed(String code, String msg);
}
