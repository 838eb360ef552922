package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Billing stand-in for the WeChat open SDK: no payment is ever made here. WeChat counts as
 * installed, and as supporting the API, only when the package com.tencent.mm is installed (never
 * here unless a test installs it). sendReq hands the request to that app by an intent; handleIntent
 * reads the answer that WeChat sends back in an intent's extras.
 */
public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled())
                return false;
            Bundle extras = new Bundle();
            req.toBundle(extras);
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(WECHAT_PACKAGE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras)
                    .putExtra(ConstantsAPI.EXTRA_APP_ID, appId)
                    .putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, req.getType());
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(ConstantsAPI.EXTRA_COMMAND_TYPE))
                return false;
            BaseResp resp = new BaseResp(intent.getIntExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, 0));
            resp.errCode = intent.getIntExtra(ConstantsAPI.EXTRA_ERR_CODE, 0);
            resp.errStr = intent.getStringExtra(ConstantsAPI.EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
