package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXAPIFactory): a request handed to WeChat.
 */
public abstract class BaseReq {
    public abstract int getType();

    /** Writes the request's fields into the intent extras handed to WeChat. */
    public abstract void toBundle(Bundle bundle);
}
