package com.tencent.mm.sdk.constants;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXAPIFactory): the command type of a pay request,
 * and the intent extras that carry a request to WeChat and its answer back.
 */
public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    public static final String EXTRA_APP_ID = "wx_app_id";
    public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_ERR_STR = "wx_err_str";
}
