// Stand-in for the WeChat SDK (com.tencent.mm.opensdk: sign-in and billing), an outside service not rebuilt here.
// SendAuth: the sign-in request (scope, state) and its answer (a one-time code).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
