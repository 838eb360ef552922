package com.tencent.mm.sdk.modelbase;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXAPIFactory): WeChat's answer to a request.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
