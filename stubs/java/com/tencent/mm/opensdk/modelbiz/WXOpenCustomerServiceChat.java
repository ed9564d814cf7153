// Stand-in for the WeChat SDK (com.tencent.mm.opensdk: sign-in and billing), an outside service not rebuilt here.
// WXOpenCustomerServiceChat: the request that opens a customer-service chat (company id and chat url).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXOpenCustomerServiceChat {

    private WXOpenCustomerServiceChat() {
    }

    public static class Req extends BaseReq {
        public String corpId;
        public String url;
    }
}
