package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for the Alipay SDK's PayTask: no payment is ever made here. pay answers in the
 * SDK's form with status 6001 (the user left without paying); only a test's own call to
 * setResultStatus gives another status.
 */
public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that later answers carry. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo) {
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
