// Stand-in for the WeChat SDK (com.tencent.mm.opensdk: sign-in and billing), an outside service not rebuilt here.
// BaseResp: WeChat's answer to a request, with its result code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
