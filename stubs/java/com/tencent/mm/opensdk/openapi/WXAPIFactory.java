// Stand-in for the WeChat SDK (com.tencent.mm.opensdk: sign-in and billing), an outside service not rebuilt here.
// WXAPIFactory: makes the app's IWXAPI. There is no WeChat here, so the handle answers requests itself:
// - SendAuth.Req: starts the app's <package>.wxapi.WXEntryActivity with a sign-in answer (a fresh
//   random code, ERR_OK);
// - PayReq: starts <package>.wxapi.WXPayEntryActivity with an unpaid answer (ERR_USER_CANCEL);
// - WXOpenCustomerServiceChat.Req: opens the chat's url in WeChat (com.tencent.mm).
// handleIntent turns such an intent back into the answer and hands it to the handler's onResp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private static final String KIND = "_wxapi_kind";
        private static final String ERR = "_wxapi_errcode";
        private static final String DATA = "_wxapi_data";

        private final Context mContext;

        Api(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true here; nothing is registered with WeChat.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                // Signs in at once with a random code, where WeChat would first ask the user.
                answer("WXEntryActivity", "auth", BaseResp.ErrCode.ERR_OK, UUID.randomUUID().toString().replace("-", ""));
                return true;
            }
            if (req instanceof PayReq) {
                // Always answers as cancelled, so no payment ever succeeds here.
                answer("WXPayEntryActivity", "pay", BaseResp.ErrCode.ERR_USER_CANCEL, ((PayReq) req).extData);
                return true;
            }
            if (req instanceof WXOpenCustomerServiceChat.Req) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((WXOpenCustomerServiceChat.Req) req).url))
                        .setPackage("com.tencent.mm").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return true;
            }
            return false;
        }

        private void answer(String activity, String kind, int errCode, String data) {
            String pkg = mContext.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi." + activity)
                    .putExtra(KIND, kind).putExtra(ERR, errCode).putExtra(DATA, data);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String kind = intent == null ? null : intent.getStringExtra(KIND);
            BaseResp resp;
            if ("auth".equals(kind)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(DATA);
                resp = auth;
            } else if ("pay".equals(kind)) {
                PayResp pay = new PayResp();
                pay.extData = intent.getStringExtra(DATA);
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
